/*
 * Callback contract for region entry, exit, state, ranging, per-region messages and sync outcomes.
 */
package com.radiusnetworks.proximity;

import java.util.Collection;

public interface ProximityKitMonitorNotifier {
    /**
     * INSIDE and OUTSIDE are the two values the interface defines for the state argument of
     * didDetermineStateForRegion.
     */
    public static final int INSIDE = 0;
    public static final int OUTSIDE = 1;
    public void didEnterRegion(ProximityKitBeaconRegion region);
    public void didExitRegion(ProximityKitBeaconRegion region);
    public void addMessageForRegion(ProximityKitBeacon proximityKitBeacon, ProximityKitBeaconRegion region);
    public void didDetermineStateForRegion(int state, ProximityKitBeaconRegion region);
    public void didRangeBeaconsInRegion(Collection<ProximityKitBeacon> nearestKitBeacons, ProximityKitBeaconRegion nearestKitBeaconRegion);
    public void didSync();
    public void didFailSync(Exception e);
}
