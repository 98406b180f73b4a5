/*
 * Records reach the queue in one of two ways. Events are finished at once, while page views and
 * requests wait in the open map under a random key until their end or error call closes them.
 * finish appends to unsent and hands a report to a single-thread executor. Each report sends a
 * snapshot of unsent and removes those records only after a 200, so records from a failed report
 * go out again with the next one. The session id, sequence counter and rank clock are static state
 * changed under the class lock.
 */
package com.belravel.common.android.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The in-house analytics reporter. Page views, requests and events become AnalyticsAction records;
 * each finished record is POSTed, with those not yet accepted, to the URL in the string
 * RES_STRING_URL_REPORT, as
 * &lt;Analytics ReportVersion ClientVersion AppId GanId UserId SessionId&gt; with one &lt;Action&gt; per
 * record (Type, Minor, ResourceMajor, ResourceMinor, TeamId, InVenue, Sequence, Rank, Path, and the
 * Request/Response/Invisible times in epoch milliseconds). Sending waits for init(Context).
 * A session lasts while the app is in the foreground (BaseApplication); the app launch or
 * foreground registration starts it.
 */
public class AnalyticsManager
{
	/**
	 * When true, finish logs each record and report logs a failed send; records are queued and
	 * sent the same way either way.
	 */
	public static boolean LOGGING = false;

	public static int RES_STRING_APP_ID;
	/** 0: no AppVersion attribute (the version goes as a url parameter). */
	public static int RES_STRING_APP_VERSION;
	/**
	 * A string resource id; while it is 0, report returns before building anything, so records
	 * keep piling up in unsent.
	 */
	public static int RES_STRING_URL_REPORT;
	public static int RES_STRING_GAN_ID;
	public static String REPORT_VERSION = "";
	public static String CLIENT_ANALYTICS_VERSION = "";

	private static final String PREFS_FILE_NAME = "Analytics manager prefs";
	private static final String PREF_USER_ID = "user id";
	private static final String RES_MAJOR_APP = "APP";

	/**
	 * Only page views carry a path (the gan given to startPageView); other records hold null,
	 * which is sent as an empty Path.
	 */
	private static class Record
	{
		AnalyticsAction action;
		String path;

		Record(AnalyticsAction action, String path)
		{
			this.action = action;
			this.path = path;
		}
	}

	/**
	 * The application context from init; until it is set, report returns early and every record
	 * stays queued.
	 */
	private static Context context;
	private static String sessionId;
	/**
	 * Counts the records of the current session; startSession resets it, so Sequence restarts at 0
	 * after each launch or foreground.
	 */
	private static int sequence;
	private static long lastActionTime;
	/**
	 * Page views and requests still running, by the key open() returned; an entry stays here until
	 * its key is closed.
	 */
	private static final HashMap<String, Record> open = new HashMap<String, Record>();
	private static final ArrayList<Record> unsent = new ArrayList<Record>();
	/**
	 * A single worker, so a report starts only after the previous one has removed what it sent.
	 */
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();

	public static void init(Context c)
	{
		context = c.getApplicationContext();
		send();
	}

	public static boolean hasCurrentSession()
	{
		// sessionId is never cleared, so this also checks the foreground count: false while every
		// activity is stopped.
		return sessionId != null && BaseApplication.isInForeground();
	}

	/** An id made on first use and kept for the life of the install. */
	public static String getUserId(Context c)
	{
		SharedPreferences prefs = c.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(PREF_USER_ID, null);
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the next call reads the same id; report calls this
			// on the sender thread for every batch.
			prefs.edit().putString(PREF_USER_ID, id).commit();
		}
		return id;
	}

	public static void registerAppLaunch()
	{
		// The new session starts first, so the launch event gets Sequence 0 and Rank 0.
		startSession();
		registerAppEvent("launch");
	}

	public static void registerAppForeground()
	{
		startSession();
		registerAppEvent("foreground");
	}

	public static void registerAppInstall()
	{
		// Unlike launch and foreground, no new session is started: the event continues the current
		// sequence and rank clock.
		registerAppEvent("install");
	}

	public static void registerAppUpdate()
	{
		registerAppEvent("update");
	}

	public static void registerEvent(String resourceMajor, String resourceMinor, String eventMinor)
	{
		registerEvent(resourceMajor, resourceMinor, eventMinor, null);
	}

	public static void registerEvent(String resourceMajor, String resourceMinor, String eventMinor, String teamId)
	{
		finish(new Record(newAction(AnalyticsAction.ActionType.EVENT, resourceMajor, resourceMinor, eventMinor, teamId), null));
	}

	public static void registerInlineImpressionEvent(String resourceMajor, String resourceMinor, String adId, String teamId)
	{
		finish(new Record(newAction(AnalyticsAction.ActionType.INLINE_IMP, resourceMajor, resourceMinor, adId, teamId), null));
	}

	public static void registerInlineClickEvent(String resourceMajor, String resourceMinor, String adId, String teamId)
	{
		finish(new Record(newAction(AnalyticsAction.ActionType.INLINE_CLICK, resourceMajor, resourceMinor, adId, teamId), null));
	}

	/** Returns the key that endPageView takes; gan is the page's path. */
	public static String startPageView(String resourceMajor, String resourceMinor, String gan, String teamId)
	{
		// The random key lets several views of the same resource be open at once, each ended
		// separately.
		return open(new Record(newAction(AnalyticsAction.ActionType.PAGE_VIEW, resourceMajor, resourceMinor, null, teamId), gan));
	}

	/** Ignores a null or unknown key. */
	public static void endPageView(String key)
	{
		Record r = close(key);
		if (r != null)
		{
			r.action.setLoaded();
			r.action.setInvisible();
			finish(r);
		}
	}

	/** Returns the key that endRequest or errorRequest takes. */
	public static String startRequest(String resourceMajor, String resourceMinor, String requestMinor)
	{
		return open(new Record(newAction(AnalyticsAction.ActionType.REQUEST, resourceMajor, resourceMinor, requestMinor, null), null));
	}

	public static void endRequest(String key)
	{
		Record r = close(key);
		if (r != null)
		{
			r.action.setLoaded();
			finish(r);
		}
	}

	/** The record becomes an ERROR whose minor type is the code. */
	public static void errorRequest(String key, int code)
	{
		Record r = close(key);
		if (r != null)
		{
			r.action.setErrorType(String.valueOf(code));
			finish(r);
		}
	}

	private static synchronized void startSession()
	{
		sessionId = UUID.randomUUID().toString();
		sequence = 0;
		lastActionTime = 0;
	}

	private static void registerAppEvent(String minor)
	{
		finish(new Record(newAction(AnalyticsAction.ActionType.EVENT, RES_MAJOR_APP, null, minor, null), null));
	}

	/** Rank is the milliseconds since the session's previous record (0 for the first). */
	private static synchronized AnalyticsAction newAction(AnalyticsAction.ActionType type, String major, String minor, String typeMinor, String teamId)
	{
		long now = System.currentTimeMillis();
		// Example: records at 1000 and 1250 ms give the second a Rank of 250; a gap above
		// Integer.MAX_VALUE ms, about 24.8 days, wraps in the int cast.
		int delta = (lastActionTime == 0) ? 0 : (int) (now - lastActionTime);
		lastActionTime = now;
		AnalyticsAction action = new AnalyticsAction(type, delta, major, minor, typeMinor, teamId);
		action.setSequenceNum(sequence++);
		return action;
	}

	private static synchronized String open(Record r)
	{
		String key = UUID.randomUUID().toString();
		open.put(key, r);
		return key;
	}

	private static synchronized Record close(String key)
	{
		// A second close of the same key returns null, so ending a view or request twice sends it
		// only once.
		return (key == null) ? null : open.remove(key);
	}

	private static void finish(Record r)
	{
		if (LOGGING)
		{
			AnalyticsAction a = r.action;
			DLog.v("Analytics", a.getMajorType() + " " + a.getMajorResource() + "/" + a.getMinorResource() + " " + a.getMinorType());
		}
		synchronized (AnalyticsManager.class)
		{
			unsent.add(r);
		}
		// Each finished record queues its own report; one that finds unsent already empty returns
		// at once.
		send();
	}

	private static void send()
	{
		sender.execute(new Runnable()
		{
			public void run()
			{
				report();
			}
		});
	}

	/** Runs on the sender thread. Records stay queued until the server answers 200. */
	private static void report()
	{
		ArrayList<Record> batch;
		Node root;
		synchronized (AnalyticsManager.class)
		{
			if (context == null || unsent.isEmpty() || RES_STRING_URL_REPORT == 0)
			{
				return;
			}
			// Records added while the POST is in flight stay in unsent for the next report;
			// removeAll later drops only this snapshot.
			batch = new ArrayList<Record>(unsent);
			root = new Node("Analytics");
			root.setAttribute("ReportVersion", REPORT_VERSION);
			root.setAttribute("ClientVersion", CLIENT_ANALYTICS_VERSION);
			root.setAttribute("SessionId", (sessionId == null) ? "" : sessionId);
		}
		root.setAttribute("AppId", string(RES_STRING_APP_ID));
		if (RES_STRING_APP_VERSION != 0)
		{
			root.setAttribute("AppVersion", string(RES_STRING_APP_VERSION));
		}
		root.setAttribute("GanId", string(RES_STRING_GAN_ID));
		root.setAttribute("UserId", getUserId(context));
		for (Record r : batch)
		{
			AnalyticsAction a = r.action;
			Node n = new Node("Action");
			n.setAttribute("Type", a.getMajorType().toString());
			n.setAttribute("Minor", orEmpty(a.getMinorType()));
			n.setAttribute("ResourceMajor", orEmpty(a.getMajorResource()));
			n.setAttribute("ResourceMinor", orEmpty(a.getMinorResource()));
			n.setAttribute("TeamId", orEmpty(a.getTeamId()));
			n.setAttribute("InVenue", String.valueOf(a.inVenue));
			n.setAttribute("Sequence", String.valueOf(a.getSequenceNum()));
			n.setAttribute("Rank", String.valueOf(a.getRank()));
			n.setAttribute("Path", orEmpty(r.path));
			n.setAttribute("Request", time(a.getTimeRequest()));
			n.setAttribute("Response", time(a.getTimeResponse()));
			n.setAttribute("Invisible", time(a.getTimeInvisible()));
			root.addChild(n);
		}
		// String.getBytes() without a charset uses the platform default, which is UTF-8 on
		// Android.
		byte[] body = root.toNetworkString().getBytes();
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "text/xml");
		Connection con = ConnectionFactory.getConnection(context.getString(RES_STRING_URL_REPORT), ConnectionFactory.RequestMethod.POST, body, headers, null, true, false);
		// Only exactly 200 counts; any other code, other 2xx included, keeps the whole batch
		// queued.
		if (con.code == 200)
		{
			synchronized (AnalyticsManager.class)
			{
				// Record does not override equals, so removeAll matches by identity and removes
				// exactly the objects sent.
				unsent.removeAll(batch);
			}
		}
		else if (LOGGING)
		{
			DLog.v("Analytics", "Report failed: " + con.code + ", " + batch.size() + " records kept");
		}
	}

	private static String string(int res_id)
	{
		return (res_id == 0) ? "" : context.getString(res_id);
	}

	private static String time(GregorianCalendar c)
	{
		return (c == null) ? "" : String.valueOf(c.getTimeInMillis());
	}

	private static String orEmpty(String s)
	{
		return (s == null) ? "" : s;
	}
}
