/*
 * Declares an empty interface with no methods, so any class implements it trivially.
 */
package com.radiusnetworks.proximity;

public interface ProximityKitRangeNotifier {
}
