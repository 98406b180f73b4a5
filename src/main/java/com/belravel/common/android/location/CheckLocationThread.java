/*
 * Runs one geofence check on its own thread and reports the result through a callback on that
 * thread. The location is sent as a GET request with three params. The first is latitude minus
 * longitude and the second is their sum, each with at most five decimals. The third is accuracy in
 * whole meters. A successful reply is parsed into a Node. Each run calls the callback exactly
 * once, including when there is no location.
 */
package com.belravel.common.android.location;

import android.location.Location;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Asynchronously asks the server at the given url whether the given
 * location lies inside a geofenced venue and reports the result to a
 * {@link GeoFencedVenueActivity.CheckLocationCallback}.
 */
public class CheckLocationThread extends Thread {
    /**
     * A fixed int taken from the hash of its own name, passed as the response code when there is
     * no location to check.
     */
    public static final int RESPONSE_CODE_NULL_LOCATION = "RESPONSE_CODE_NULL_LOCATION".hashCode();

    protected GeoFencedVenueActivity.CheckLocationCallback callback;
    protected Location location;
    protected String url;

    public CheckLocationThread(String url, Location location, GeoFencedVenueActivity.CheckLocationCallback cback) {
        callback = cback;
        this.location = location;
        this.url = url;
    }

    @Override
    public void run() {
        if (location == null) {

            DLog.v("Geo", "FOund null location in check thread");
            // No request is made. The callback gets an empty Node, zero coordinates,
            // Integer.MAX_VALUE as accuracy and the current time.
            callback.onCheckLocationComplete(RESPONSE_CODE_NULL_LOCATION, new Node(), 0, 0, Integer.MAX_VALUE,  Calendar.getInstance());

        } else {
            HashMap<String, String> params = new HashMap<String, String>(3);

            // For example, lat 40.44 and lon -79.99 give a = 120.43 and b = -39.55. Then lat = (b
            // + a) / 2 and lon = (b - a) / 2.
            double diff = location.getLatitude() - location.getLongitude();
            double sum = location.getLatitude() + location.getLongitude();

            DecimalFormatSymbols sym = new DecimalFormatSymbols();
            // The separator is forced to '.' so locales that use a comma do not change the sent
            // numbers.
            sym.setDecimalSeparator('.');
            DecimalFormat formatter1 = new DecimalFormat("#.#####", sym);
            String a_str = formatter1.format(diff);
            String b_str = formatter1.format(sum);

            // No fraction digits, so accuracy is rounded to an integer, e.g. 12.7 becomes "13".
            DecimalFormat formatter2 = new DecimalFormat("#");
            String err_str = formatter2.format(location.getAccuracy());

            DLog.v("GeoCheck", "Checking a/b/error: a=" + a_str + " b=" + b_str + " error=" + err_str);

            params.put("a", a_str);
            params.put("b", b_str);
            params.put("error", err_str);

            Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, params, true, true, false);
            Node geofenceNode = null;
            // Carries the fix time of the location, not the time of this request.
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(location.getTime());

            DLog.v("GeoCheck", "Check connection data valid: " + connection.successfulResponse());

            // On a failed response geofenceNode stays null, and the callback gets null alongside
            // connection.code.
            if (connection.successfulResponse())
                geofenceNode = NodeFactory.nodeFromBytes(connection.data);

            if (geofenceNode != null)
                DLog.v("GeoCheck", "Check connection responnse network string: " + geofenceNode.toNetworkString());

            callback.onCheckLocationComplete(connection.code, geofenceNode, location.getLatitude(), location.getLongitude(), location.getAccuracy(), time);
        }
    }
}
