/*
 * Offers a string lookup whose get returns null for every key.
 */
package com.radiusnetworks.campaignkit;

public class ContextCoreConnectorFactory {

    public String get(String string) {
        return null;
    }

}
