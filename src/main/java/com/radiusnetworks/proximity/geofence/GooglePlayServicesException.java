/*
 * Extends Throwable directly rather than Exception, so catch (Exception e) does not catch it.
 */
package com.radiusnetworks.proximity.geofence;

public class GooglePlayServicesException extends Throwable {

}
