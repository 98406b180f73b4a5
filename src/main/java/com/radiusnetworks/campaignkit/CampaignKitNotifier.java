/*
 * Callback contract for detected places, found campaigns and sync results; both nested enums
 * declare no constants.
 */
package com.radiusnetworks.campaignkit;

public interface CampaignKitNotifier {
    void didDetectPlace(Place place, CKEventType eventType);
    void didFindCampaign(Campaign campaign);
    void didSync();
    void didFailSync(Exception e);
    public enum CKEventType {
    }
    public enum CKAnalyticsType {
    }
    
}
