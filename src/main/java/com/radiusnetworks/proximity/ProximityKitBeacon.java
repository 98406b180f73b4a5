/*
 * Declares an empty beacon class with no fields or methods.
 */
package com.radiusnetworks.proximity;

public class ProximityKitBeacon {

}
