/*
 * getAttributes returns null, while the inner Attributes.get simply returns the key it is given.
 */
package com.radiusnetworks.proximity;

public class ProximityKitBeaconRegion {

    public Attributes getAttributes() {
        return null;
    }
    public class Attributes { 
        public String get(String string) {
            return string;
    }
    }
}
