/*
 * Wraps one venue event as a home-list row; an event whose image URL is empty becomes
 * SIMPLE_EVENT, and any other event becomes EVENT.
 */
package com.belravel.venues.mobile.home.venue;

import com.belravel.venues.mobile.calendar.data.VenueEvent;

public class VenueHomeRow
{
    public enum Type
    {
        EVENT,
        SIMPLE_EVENT,   
    }

    public Type type;
    public VenueEvent event;

    public VenueHomeRow(VenueEvent event) {
        this.event = event;
        this.type = event.image_url.length() > 0 ? Type.EVENT : Type.SIMPLE_EVENT;
    }
}
