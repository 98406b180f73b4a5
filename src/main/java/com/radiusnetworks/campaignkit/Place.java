/*
 * Declares an empty class with no fields or methods.
 */
package com.radiusnetworks.campaignkit;

public class Place {
}
