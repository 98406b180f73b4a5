/*
 * Fetches XML config files from remote directories on background threads and caches each
 * downloaded text in private SharedPreferences, keyed by its full URL. init must run first,
 * because both the preferences lookup and the bundled-resource fallback use the stored Context.
 * retrieveConfig prefers the cached text and falls back to a raw resource named after the file, or
 * to an empty Node. Reads and writes of the cache are synchronized on the shared SharedPreferences
 * instance.
 */
package com.belravel.common.android.util.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;

public class ConfigLoader {

    /*
     * Data Structures
     */

    public static class Batch {
        public String directory;
        public ArrayList<String> files = new ArrayList<String>();

        /**
         * Appends a trailing slash to the directory if it has none, so "configs" becomes
         * "configs/". A null file list keeps the empty list, and a null directory throws at
         * endsWith.
         */
        public Batch(String directory, ArrayList<String> files) {
            super();
            this.directory = directory;
            if (!directory.endsWith("/")) this.directory += "/";
            if (files != null) this.files = files;
        }
    }

    /*
     * Static Vars
     */
    private static ArrayList<Batch> config_batches = new ArrayList<Batch>();

    private static Context context = null;

    private static final String PREFS_FILE = "Config Loader shared prefs file";

    private static SharedPreferences preferences = null;


    /*
     * Public methods
     */

    public static void init(Context c, ArrayList<Batch> batches) {
        // A null batch list keeps the existing batches, which start as an empty list.
        context = c;
        if (batches != null) config_batches = batches;
    }

    public static void loadConfigs() {
        // Starts one unjoined thread per listed file, so downloads finish in any order and this
        // method returns at once; retrieveConfig called right afterwards may still see older
        // cached text or the bundled file.
        for (final Batch b : config_batches) {
            for (String file : b.files) {
                final String url = urlForFile(b, file);
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        loadConfigSync(url, context);
                    }
                };
                t.start();
            }
        }
    }

    public static Node retrieveConfig(String file) {
        DLog.v("ConfgLoader", "Retrieving config file: " + file);
        Node node = null;
        SharedPreferences prefs = getPreferences();
        // Null when no batch lists the file, in which case the cache check below is skipped and
        // only the bundled resource is used.
        String url = urlForFile(file);

        synchronized (getPreferences()) {
            if (url != null && url.length() > 0 && prefs != null && prefs.contains(url)) {
                String nodeStr = prefs.getString(url, null);

                // An empty or missing cached string is treated as corrupt and deleted.
                if (nodeStr != null && !nodeStr.equals("")) {
                    DLog.v("ConfgLoader", "Loaded config found in Prefs: " + nodeStr);
                    node = NodeFactory.nodeFromString(nodeStr);

                    // Unparsable or childless cached text is deleted, so this call and later ones
                    // use the bundled file until a new download succeeds.
                    if (node == null || node.getAllChildren().isEmpty()) {
                        DLog.v("ConfgLoader", "Node parsing failed.  Removing empty or corrupted pref for key: " + url);
                        removePrefsEntry(prefs, url);
                        node = null;
                    }
                } else {
                    DLog.v("ConfgLoader", "Removing empty or corrupted pref for key: " + url);
                    removePrefsEntry(prefs, url);
                }

            }
        }

        if (node == null) {
            //If there is no loaded node, then load from the static files
            DLog.v("ConfgLoader", "No loaded config found for " + file + ". Returning static config");
            // The raw resource is found by the bare file name without ".xml", for example raw
            // resource "teams" for file "teams".
            int res_id = ResourceCache.retrieveRawResourceId(context, file);

            if (res_id != 0) {
                node = NodeFactory.nodeFromRawXmlResource(context, res_id);
            } else {
                //XML Resource file not found, return an empty node
                node = new Node();
            }
        }

        return node;
    }

    private static synchronized void removePrefsEntry(SharedPreferences prefs, String key) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(key);
        edit.commit();
    }

    /*
     * Helper methods
     */

    private static String urlForFile(String filename) {
        // The first batch listing the name wins, so a duplicate name in a later batch never gets
        // its URL cached.
        for (Batch b : config_batches) {
            for (String file : b.files) {
                if (file.equals(filename)) {
                    return urlForFile(b, file);
                }
            }
        }
        return null;
    }

    private static String urlForFile(Batch b, String file) {
        return urlForFile(b,file,".xml");
    }
    private static String urlForFile(Batch b, String file, String extension) {
        // Directory "configs/" with file "teams" gives "configs/teams.xml", which is both the
        // download URL and the preferences key.
        return b.directory + file + extension;
    }

    private static void loadConfigSync(String url, Context context) {
        DLog.v("ConfgLoader", "Loading config file: " + "url: " + url);

        Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true);

        // Both an HTTP 200 code and successfulResponse are required before storing. On any failure
        // only a log line is written, and previously cached text for that URL is kept.
        if (conn.code == 200) {
            if (conn.successfulResponse()) {
                DLog.v("ConfgLoader", "Succesfully loaded " + url + ".  Storing to prefs");

                synchronized (getPreferences()) {
                    SharedPreferences prefs = getPreferences();
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putString(url, new String(conn.data));
                    edit.commit();
                }
            } else {
                DLog.v("ConfgLoader", "Loading " + url + " failed: connection data not valid");
            }
        } else {
            DLog.v("ConfgLoader", "Loading " + url + " failed: response code: " + conn.code);
        }
    }

    private static SharedPreferences getPreferences() {
        if (preferences == null) {
            // Creates the preferences lazily from the Context given to init; calling this before
            // init throws a NullPointerException.
            preferences = context.getSharedPreferences(PREFS_FILE,Context.MODE_PRIVATE);
        }
        return preferences;
    }
}
