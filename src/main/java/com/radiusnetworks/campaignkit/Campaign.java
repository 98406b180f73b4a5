/*
 * Declares campaign accessors whose bodies all return null, so callers never receive attributes, a
 * title, a message or a body.
 */
package com.radiusnetworks.campaignkit;

public class Campaign {
    public ContextCoreConnectorFactory getAttributes() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getMessage() {
        return null;
    }

    public String getBody() {
        return null;
    }
}
