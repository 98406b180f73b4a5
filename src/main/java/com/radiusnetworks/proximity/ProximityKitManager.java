/*
 * Declares a manager whose notifier setters and start have empty bodies. getKit returns null, and
 * the inner Kit's getBeacons returns null as well. Kit is a non-static inner class, so creating
 * one needs an enclosing manager instance.
 */
package com.radiusnetworks.proximity;

import android.content.Context;

import com.radiusnetworks.proximity.model.KitBeacon;

import java.util.ArrayList;

public class ProximityKitManager {
    /**
     * Returns null for every context, so chained calls such as getKit on the result throw
     * NullPointerException.
     */
    public static ProximityKitManager getInstanceForApplication(Context context) {
        return null;
    }

    public void setProximityKitRangeNotifier(ProximityKitRangeNotifier nearestKitRangeNotifier) {
        
    }

    public void setProximityKitMonitorNotifier(ProximityKitMonitorNotifier nearestKitMonitorNotifier) {
        
    }

    public void setProximityKitSyncNotifier(ProximityKitSyncNotifier locationSyncNotifier) {
        
    }

    public void start() {
        
    }
    public Kit getKit() {
        return null;
    }
    public class Kit {
        public ArrayList<KitBeacon> getBeacons() {
            return null;
        }
    }

}
