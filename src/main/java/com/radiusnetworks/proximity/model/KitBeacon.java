/*
 * Each identifier getter returns an empty string rather than null.
 */
package com.radiusnetworks.proximity.model;

public class KitBeacon {

    public String getProximityUuid() {
        return "";
    }

    public String getMajor() {
        return "";
    }

    public String getMinor() {
        return "";
    }

}
