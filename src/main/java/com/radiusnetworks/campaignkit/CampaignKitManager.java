/*
 * Offers a factory and campaign controls with empty bodies: the setters and start do nothing, and
 * setCampaignViewed returns false for every campaign.
 */
package com.radiusnetworks.campaignkit;

import android.app.Activity;

import com.radiusnetworks.proximity.geofence.GooglePlayServicesException;

public class CampaignKitManager {
    /**
     * Returns null for any activity, so calling a method on the result throws
     * NullPointerException.
     */
    public static CampaignKitManager getInstanceForApplication(Activity activity) {
        return null;
    }

    public void enableGeofences() throws GooglePlayServicesException {
        
    }

    public void setNotifier(CampaignKitNotifier campaignKitNotifier) {
        
    }

    public void start() {
        
    }

    public boolean setCampaignViewed(Campaign campaign) {
        return false;
    }
}
