package com.belravel.common.android.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Custom wrapper for the Android LocationManager that provides an
 * accuracy and time based replacement for single-location fix requests
 */
@Deprecated
public class BetterGeoLocationManager{

	/**
	 * Upper bound on accuracy, in meters, used to mean no accuracy limit.
	 */
	public static final int ACCURACY_MAX_VALUE = 100000000;

	protected static String SINGLE_LOCATION_UPDATE_ACTION = "com.belravel.SINGLE_LOCATION_UPDATE_ACTION";

	/** Locations that always represent the most accurate known as determined by isBetterLocation. */
	private static Location currentBestLocation;

	private static LocationManager locationManager;


	private static Context context;

	private static ArrayList<GeoFixRecord> pendingRecords;

	private static HashMap<String,OneShotBroadcastRetriever> pendingReceivers;
	private static HashMap<String, PendingIntent> pendingIntents;

	/**
	 * Must run before any register or cancel call, since the pending collections only exist after
	 * this. Calling it again replaces them and drops any pending bookkeeping.
	 */
	public static void init(Context appContext)
	{
		context = appContext;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		pendingRecords = new ArrayList<GeoFixRecord>();
		pendingReceivers = new HashMap<String,OneShotBroadcastRetriever>();
		pendingIntents = new HashMap<String,PendingIntent>();
	}

	public enum Provider
	{
		NETWORK,
		GPS,
		NETWORK_AND_GPS,
	}


	public static class Params
	{
		/** the amount of time before which a location fix should be considered out of date */
		public long out_of_date;
		public float significant_accuracy;
		/** the maximum amount of time which should be spent trying to get a result */
		public long max_fix_duration;
		/** the best accuracy level which is acceptble (meters)*/
		public float acceptible_accuracy;

		/** How often system checks for a location update
		 Default = 0, meaning the system checks as often as possible.
		 */
		public long check_interval;

		/**
		 * Defaults: a fix older than 60 s is stale. A request gives up after 60 s. 1500 m is
		 * accurate enough. A check interval of 0 asks for updates as often as possible.
		 */
		public Params()
		{
			out_of_date = 60000;
			significant_accuracy = 100;
			max_fix_duration = 60000;
			acceptible_accuracy = 1500;
			check_interval = 0;
		}

		/**
		 * Only accuracy and duration are overridden. For example, Params(50, 30000) still treats
		 * fixes older than 60000 ms as stale.
		 */
		public Params(int accuracy, long max_duration)
		{
			this();
			acceptible_accuracy = accuracy;
			max_fix_duration = max_duration;
		}
	}


	public static class GeoFixRequest {

		/** a unique identifier for the request */
		public String id;

		public GeoDispatcher.UseType useType;

		public GeoDispatcher.FixRequestType type;

		/** the listener to return the result to */
		public GeoPositionFixClientListener listener;

		/**the set of parameters which define acceptible position fix */
		public Params params;

		/** the preferred providers for initial position fix */
		public Provider provider;

		/** flag to indicate that a GPS fix is preferred when accepting an accurate position fix */
		public boolean prefersGpsFix;

		public long monitorPeriod;

		/** time at which the request was received */
		public long time_of_request;

		public int tries;

		public boolean force_update;

		public long timeToFix;

		public AcceptanceReason reason;

		public static enum AcceptanceReason {
			TIMEOUT,ACCURATE,GOOD_ENOUGH
		}

		/**
		 * The timeout clock starts here at construction, not when the request is registered.
		 */
		public GeoFixRequest (GeoDispatcher.UseType type,  GeoPositionFixClientListener list, Provider provider ,  Params params, GeoDispatcher.FixRequestType requestType)
		{
			prefersGpsFix = false;
			id = UUID.randomUUID().toString();
			useType = type;
			listener  = list;
			this.params = params;
			this.provider = provider;
			this.type = requestType;
			prefersGpsFix = false;
			time_of_request = System.currentTimeMillis();
		}
	}

	/**
	 * The record has its own UUID, separate from the request id. Dispatch listeners receive this
	 * record id.
	 */
	public static class GeoFixRecord
	{
		public String id;
		public GeoFixRequest request;
		public GeoPositionFixDispatchListener listener;

		public GeoFixRecord (GeoFixRequest request, GeoPositionFixDispatchListener dispatchListener)
		{
			id = UUID.randomUUID().toString();
			this.request = request;
			listener = dispatchListener;
		}
	}


	public interface GeoPositionFixClientListener
	{
		public void onAcceptiblePositionFix(Location location, GeoFixRequest request);
	}

	public interface GeoPositionFixDispatchListener
	{
		public void onAcceptiblePositionFix(Location location, String recordId);
	}

	//registerRecord

	public static void registerRecord(BetterGeoLocationManager.GeoFixRecord rec)
	{
		// GeoFixRecord does not override equals, so only the same instance registered twice is
		// ignored.
		if (!pendingRecords.contains(rec))
		{
			DLog.v("------------BetterGeoLocationManager----------------------");
			pendingRecords.add(rec);

			long now = System.currentTimeMillis();


			// A request built more than max_fix_duration before registration resolves at once with
			// currentBestLocation, which may still be null.
			boolean timeout = ((now- rec.request.time_of_request) > rec.request.params.max_fix_duration);
			DLog.v("GeoCheck","Timeout Check: now: " + now + " rec start: " + rec.request.time_of_request + " : rec diff: " + (now - rec.request.time_of_request) + " max allowable: " + rec.request.params.max_fix_duration + " TIMEOUT: " + timeout);
			if (timeout)
			{
				rec.request.reason = GeoFixRequest.AcceptanceReason.TIMEOUT;
				rec.request.timeToFix = now - rec.request.time_of_request;
				if (rec.listener != null)
				{
					rec.listener.onAcceptiblePositionFix(currentBestLocation, rec.id);
				}

				pendingRecords.remove(rec);
			}
			else if (currentBestIsGoodEnough(rec))
			{
				DLog.v("GeoCheck","Current Best Location was good enough for record id: " + rec.id);
				rec.request.timeToFix = System.currentTimeMillis() - rec.request.time_of_request;
				rec.request.reason = GeoFixRequest.AcceptanceReason.GOOD_ENOUGH;
				if (rec.listener != null)
				{
					rec.listener.onAcceptiblePositionFix(currentBestLocation, rec.id);
				}
				pendingRecords.remove(rec);
			}
			else
			{
				// A minimum distance of 0 delivers every update. For NETWORK_AND_GPS the same
				// listener is added to both providers, but GPS only when the device has a GPS
				// unit, enabled or not.
				LocationManager locationManager = getLocationManager();
				BetterGeoLocationManager.GeoLocationListener locationListener = new BetterGeoLocationManager.GeoLocationListener(rec, locationManager);
				switch (rec.request.provider)
				{
					case NETWORK:
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, rec.request.params.check_interval, 0, locationListener);
						break;
					case GPS:
						locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, rec.request.params.check_interval, 0, locationListener);
						break;
					case NETWORK_AND_GPS:
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, rec.request.params.check_interval, 0, locationListener);
						if (BetterGeoLocationManager.hasGps()) {
							locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, rec.request.params.check_interval, 0, locationListener);
						}

						break;
				}

				// A provider may deliver no fix at all, so the request also times out here, once
				// max_fix_duration has passed, on the thread that receives the updates.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (pendingRecords.contains(rec)) {
							rec.request.reason = GeoFixRequest.AcceptanceReason.TIMEOUT;
							rec.request.timeToFix = System.currentTimeMillis() - rec.request.time_of_request;
							if (rec.listener != null) {
								rec.listener.onAcceptiblePositionFix(currentBestLocation, rec.id);
							}
							locationListener.removeUpdates();
							pendingRecords.remove(rec);
						}
					}
				}, rec.request.params.max_fix_duration - (now - rec.request.time_of_request));
			}
		}

		//Compute delta between current time and starting time, if difference is greater than max delta then accept current location as best fix

	}

	/**
	 * Picks the most accurate last-known fix from all providers that is newer than out_of_date. It
	 * asks for one new fix by broadcast only when forced, when nothing fresh exists, or when the
	 * best fix is too coarse. Uses the static locationManager directly, so init must have run.
	 */
	public static void registerSingleFixRecord(GeoFixRecord rec) {

		DLog.v("GeoCheck", "------------BetterGeoLocationManager (SingleFixRequest) ----------------------");

		Location currentBestLocation = null;
		float currentBestAccuraryEstimate = Float.MAX_VALUE;
		// Sentinels: with no usable fix, the time stays below earliestNonstaleTime and the
		// accuracy stays above any limit. So the else branch below is only reached with a non-null
		// location.
		long currentBestLocationTime = Long.MIN_VALUE;

		// For example, at now = 1,000,000 ms with out_of_date 60000, fixes at or before 940,000 ms
		// are ignored.
		long earliestNonstaleTime = System.currentTimeMillis() - rec.request.params.out_of_date;

		List<String> providers = locationManager.getAllProviders();

		for (String provider : providers) {

			Location available_location = locationManager.getLastKnownLocation(provider);

			if (available_location != null) {
				DLog.v("GeoCheck", "Got location from " + provider + " provider: " + available_location.getLatitude() + ", " + available_location.getLongitude() + "(" + available_location.getAccuracy() + ")");
				float accuracy = available_location.getAccuracy();
				long locTime = available_location.getTime();

				DLog.v("GeoCheck","Location time: " + locTime + ", earliest time location is good: " + earliestNonstaleTime);
				if (locTime > earliestNonstaleTime){
					if (accuracy < currentBestAccuraryEstimate) {
						DLog.v("GeoCheck","Setting new best location value");

						currentBestLocation = available_location;
						currentBestAccuraryEstimate = accuracy;
						currentBestLocationTime = locTime;
					}
				}
			} else {
				DLog.v("GeoCheck", "Got null location for " + provider + " provider");
			}
		}

		DLog.v("GeoCheck", "Accuracy is : " + currentBestAccuraryEstimate + " vs acceptible: " + rec.request.params.acceptible_accuracy);

		DLog.v("GeoCheck","Has existing location? " + (currentBestLocation != null) + ", best time after min? " + (currentBestLocationTime > earliestNonstaleTime) + ", best acc better than acceptable? " + (currentBestAccuraryEstimate <= rec.request.params.acceptible_accuracy));

		if (rec.request.force_update || currentBestLocationTime < earliestNonstaleTime || (currentBestAccuraryEstimate > rec.request.params.acceptible_accuracy) ) {

			DLog.v("GeoCheck", "Making new location request");

			String SINGLE_LOCATION_UPDATE_PROVIDER = null;
			// Any provider other than NETWORK, including NETWORK_AND_GPS, uses gps for the single
			// update.
			if (rec.request.provider == Provider.NETWORK) {
				SINGLE_LOCATION_UPDATE_PROVIDER = "network";
			} else {
				SINGLE_LOCATION_UPDATE_PROVIDER = "gps";
			}

			// The record id in the action gives each request its own broadcast. Because of that, a
			// request code of 0 with FLAG_UPDATE_CURRENT does not reuse another record's
			// PendingIntent.
			String INTENT_ACTION = SINGLE_LOCATION_UPDATE_ACTION + "|" + SINGLE_LOCATION_UPDATE_PROVIDER + "|" + rec.id;
			IntentFilter locIntentFilter = new IntentFilter(INTENT_ACTION);
			OneShotLocationListener listener = new OneShotLocationListener(rec);

			BetterGeoLocationManager.OneShotBroadcastRetriever singleUpdateReceiver = new OneShotBroadcastRetriever(listener);
			// Stored before registration so cancelSingleFixRequest can find and unregister it.
			pendingReceivers.put(rec.id, singleUpdateReceiver);
			context.registerReceiver(singleUpdateReceiver,locIntentFilter);

			Intent in = new Intent(INTENT_ACTION);
			PendingIntent singleUpdatePI = PendingIntent.getBroadcast(context, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);

			pendingIntents.put(rec.id, singleUpdatePI);

			locationManager.requestSingleUpdate(SINGLE_LOCATION_UPDATE_PROVIDER, singleUpdatePI);

		} else {

			DLog.v("GeoCheck", "Existing location is sufficient " + currentBestLocation.getLatitude() + ", " + currentBestLocation.getLongitude());

			// Delivered synchronously on the calling thread, to the request's client listener
			// rather than the record's dispatch listener.
			rec.request.listener.onAcceptiblePositionFix(currentBestLocation, rec.request);
		}

	}

	protected static class OneShotLocationListener implements LocationListener {

		private GeoFixRecord record;

		public OneShotLocationListener(GeoFixRecord record){
			this.record = record;
		}

		@Override
		public void onLocationChanged(Location location) {
			record.request.listener.onAcceptiblePositionFix(location, record.request);
		}
		@Override
		public void onProviderDisabled(String provider) {
			//Do nothing
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			//Do nothing
		}
		@Override
		public void onProviderEnabled(String provider) {
			//Do nothing
		}

	}

	/**
	 * Receives the single-update broadcast and passes the location on, then unregisters itself so
	 * it fires once.
	 */
	protected static class OneShotBroadcastRetriever extends BroadcastReceiver {

		private OneShotLocationListener listener;

		public OneShotBroadcastRetriever(OneShotLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			context.unregisterReceiver(this);
			String key = LocationManager.KEY_LOCATION_CHANGED;
			// The broadcast may carry no location; in that case the listener is not called.
			Location location = (Location)intent.getExtras().get(key);
			if ((listener != null) && (location != null)) {
				listener.onLocationChanged(location);
			}

			PendingIntent singleUpdatePI = pendingIntents.get(listener.record.id);
			if (singleUpdatePI != null) {
				pendingIntents.remove(listener.record.id);
				locationManager.removeUpdates(singleUpdatePI);
			}
		}
	}

	/**
	 * Returns true when a receiver for this id was still recorded. The entry stays recorded even
	 * after the receiver has fired.
	 */
	public static synchronized boolean cancelSingleFixRequest(String recordId) {
		DLog.v("GeoCheck", "Got cancel request for recordId: " + recordId);

		OneShotBroadcastRetriever receiver = pendingReceivers.get(recordId);

		if (receiver != null) {

			DLog.v("GeoCheck", "Unregistering single location update receiver");

			pendingReceivers.remove(recordId);

			try {
				// Throws IllegalArgumentException if the receiver already unregistered itself in
				// onReceive.
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				DLog.e("Broadcast receiver not registered", e);
			}

			PendingIntent singleUpdatePI = pendingIntents.get(recordId);

			if (singleUpdatePI != null) {
				DLog.v("GeoCheck", "Unregistering single location update pending intent");
				locationManager.removeUpdates(singleUpdatePI);
			}

			return true;

		} else {
			DLog.v("GeoCheck", "Ignoring cancel request since original request is no longer pending");
			return false;
		}
	}


	// Does device with GPS have GPS turned on?
	public static boolean gpsEnabled() {

		LocationManager lm = getLocationManager();

		// true lists only enabled providers.
		List<String> list = lm.getProviders(true);
		return list.contains(LocationManager.GPS_PROVIDER);

	}

	public static boolean networkEnabled() {
		LocationManager lm = getLocationManager();
		List<String> list = lm.getProviders(true);
		return list.contains(LocationManager.NETWORK_PROVIDER);
	}

	// Is there a GPS unit in the device?
	public static boolean hasGps() {

		LocationManager lm = getLocationManager();

		// false lists every provider, enabled or not, so this reports hardware presence.
		List<String> list = lm.getProviders(false);
		return list.contains(LocationManager.GPS_PROVIDER);

	}

	// Is a GPS or network location provider enabled?
	public static boolean lbsEnabled() {

		boolean lbsEnabled = false;

		LocationManager lm = getLocationManager();

		if (lm != null) {
			List<String> list = lm.getProviders(true);

			if (list.contains(LocationManager.GPS_PROVIDER) || list.contains(LocationManager.NETWORK_PROVIDER))
				lbsEnabled = true;

		}

		return lbsEnabled;
	}

	/**
	 * Determines whether one Location reading is better than the current Location fix
	 *
	 * @param location  The new Location that you want to evaluate
	 * @param currentBestLocation  The current Location fix, to which you want to compare the new one
	 * @return true if the new Location should replace the current fix
	 */
	private static boolean isBetterLocation(Location location, Location currentBestLocation, Params params) {
		if (currentBestLocation == null) {
			// A new location is always better than no location
			return true;
		}

		// Check whether the new location fix is newer or older
		long timeDelta = location.getTime() - currentBestLocation.getTime();
		// For example, with out_of_date 60000, a fix 90 s newer wins regardless of accuracy, and
		// one 90 s older always loses.
		boolean isSignificantlyNewer = timeDelta > params.out_of_date;
		boolean isSignificantlyOlder = timeDelta < -params.out_of_date;
		boolean isNewer = timeDelta > 0;

		// If the new fix is newer than the current one by more than out_of_date, use the new location
		// because the user has likely moved
		if (isSignificantlyNewer) {
			return true;
			// If the new location is older by more than out_of_date, it must be worse
		} else if (isSignificantlyOlder) {
			return false;
		}

		// Check whether the new location fix is more or less accurate
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;

		// Determine location quality using a combination of timeliness and accuracy
		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else {
			return false;
		}
	}

	/** Checks whether two providers are the same */
	private static boolean isSameProvider(String provider1, String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	/**
	 * Tries GPS, then network, then passive. It seeds currentBestLocation only when none exists
	 * and never overwrites one.
	 */
	public static Location getLastKnownLocation() {
		LocationManager locationManager = BetterGeoLocationManager.getLocationManager();
		Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (loc == null) {
			loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (loc == null) {
			loc = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		}
		if (BetterGeoLocationManager.currentBestLocation == null) {
			BetterGeoLocationManager.currentBestLocation = loc;
		}
        return loc;
	}

	public static float getCurrentBestLocationAccuracy() {
		// 10000 m is reported when there is no fix yet.
		if (currentBestLocation == null) return 10000;
		return currentBestLocation.getAccuracy();
	}

	public static boolean isGpsFix(Location loc) {
		return loc.getProvider().equals(LocationManager.GPS_PROVIDER);
	}

	public static class GeoLocationListener implements LocationListener {

		public BetterGeoLocationManager.GeoFixRecord record;
		public LocationManager locationManager;

		public GeoLocationListener(BetterGeoLocationManager.GeoFixRecord rec, LocationManager mgr) {
			record = rec;
			locationManager = mgr;
		}

		public void removeUpdates() {
			LocationManager location_manager = getLocationManager();
			location_manager.removeUpdates(this);
		}

		/**
		 * Updates the shared best fix and resolves the record on timeout or acceptable accuracy.
		 * If neither holds, updates keep coming until registerRecord's timer ends the request.
		 */
		public void onLocationChanged(Location location) {

			DLog.v("GeoCheck", "BetterGeoLocationManager------- Location update: accuracy: " + location.getAccuracy() + " lat: " + location.getLatitude() + " long: " + location.getLongitude());

			boolean is_better = isBetterLocation(location, currentBestLocation, record.request.params);

			long loctime = location.getTime();
			// Elapsed time here is measured from the fix's own timestamp, not the wall clock.
			boolean timeout = ((loctime - record.request.time_of_request) > record.request.params.max_fix_duration);

			DLog.v("GeoCheck", "Timeout: " + timeout + "  loc time: " + loctime + " req start: " + record.request.time_of_request + " : req diff: " + (loctime - record.request.time_of_request));

			//If this location is better than the current best, make it the current best
			if (is_better) {
				currentBestLocation = location;
			}

			// currentBestLocation is non-null here, because isBetterLocation returns true when it
			// was null.
			boolean accurate = currentBestLocation.getAccuracy() < record.request.params.acceptible_accuracy;
			boolean gpsFix = isGpsFix(currentBestLocation);

			long now = System.currentTimeMillis();

			//If request is timed out, return current best location and remove update
			if (timeout) {
				record.request.reason = GeoFixRequest.AcceptanceReason.TIMEOUT;
				record.request.timeToFix = now - record.request.time_of_request;
				if (record.listener != null) {
					record.listener.onAcceptiblePositionFix(currentBestLocation, record.id);
				}
				locationManager.removeUpdates(this);
				pendingRecords.remove(record);
			}
			//If location is accurate, return it if GPS fix is preferred and we are in GPS or the elapsed time is > timeout - 5 seconds
			else if (accurate) {
				record.request.reason = GeoFixRequest.AcceptanceReason.ACCURATE;
				record.request.timeToFix = now - record.request.time_of_request;

				if (record.request.prefersGpsFix) {
					//If we are not using gps, but have exceeded accuracy, return current best anyway within 5 seconds of the time limit
					if (gpsFix || record.request.timeToFix > (record.request.params.max_fix_duration -  5000)) {
						if (record.listener != null) {
							record.listener.onAcceptiblePositionFix(currentBestLocation, record.id);
						}
						locationManager.removeUpdates(this);
						pendingRecords.remove(record);
					}
				} else {
					if (record.listener != null) {
						record.listener.onAcceptiblePositionFix(currentBestLocation, record.id);
					}
					locationManager.removeUpdates(this);
					pendingRecords.remove(record);
				}

			}
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	}

	/**
	 * Created lazily from the context saved by init.
	 */
	private static LocationManager getLocationManager() {
		if (locationManager == null)
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		return locationManager;
	}

	private static boolean currentBestIsGoodEnough(BetterGeoLocationManager.GeoFixRecord rec) {

		Location loc = currentBestLocation;
		DLog.v("GeoCheck", "Checking Best is Good engouh");

		if (loc == null) {
			DLog.v("GeoCheck", "Current Best is null");
			return false;
		} else {

			DLog.v("GeoCheck", "Current Best estimate: " + currentBestLocation.getLatitude() + "  " + currentBestLocation.getLongitude() + " " + currentBestLocation.getAccuracy() + " ");

			DLog.v("GeoCheck", "Expiration check: request: " + rec.request.time_of_request + " fix time: " + loc.getTime() + " diff: " + (rec.request.time_of_request - loc.getTime()));

			// For example, a request at 100,000 ms with a fix at 30,000 ms and out_of_date 60000
			// gives a difference of 70000, so the fix is expired.
			boolean not_expired = (rec.request.time_of_request - loc.getTime()) < rec.request.params.out_of_date;
			boolean accurate = loc.getAccuracy() < rec.request.params.acceptible_accuracy;


			DLog.v("GeoCheck", "Not expired: " + not_expired + " accurate: " + accurate);

			// When a GPS fix is preferred, a non-GPS best fix is never good enough.
			return (not_expired && accurate && (!rec.request.prefersGpsFix || rec.request.prefersGpsFix && isGpsFix(loc)));
		}
	}
}
