package com.belravel.common.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.HashMap;

/**
 * Demo-expiry check. The time fuse server decides, for this app id, whether the demo may still run:
 * a GET of time_fuse_url with the parameter id must answer 200 with an XML document whose
 * Authorized child is "true". Anything else (another answer, no network) counts as not authorized.
 * The result goes, on the main thread, to the context given to initializeTimeFuse when that context
 * is a TimeFuseListener.
 */
public class TimeFuse {

	public interface TimeFuseListener {
		public void onFuseStatusUpdated(boolean authorized);
	}

	public static String id = "";
	public static String time_fuse_url = "";

	public static void initializeTimeFuse(Context context) {
		final TimeFuseListener listener = (context instanceof TimeFuseListener) ? (TimeFuseListener) context : null;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final boolean authorized = checkFuse();
				DLog.v("TimeFuse", "Authorized: " + authorized);
				if (listener != null) {
					handler.post(new Runnable() {
						public void run() {
							listener.onFuseStatusUpdated(authorized);
						}
					});
				}
			}
		}.start();
	}

	private static boolean checkFuse() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		Connection con = ConnectionFactory.getConnection(time_fuse_url, ConnectionFactory.RequestMethod.GET, null, null, params, true, true);
		if (!con.successfulResponse()) {
			return false;
		}
		Node node = NodeFactory.nodeFromBytes(con.data);
		return node.getTextForChild("Authorized").equals("true");
	}
}
