/*
 * Parses the Events/Event children into a list of VenueEvent objects. The first event is also
 * parsed a second time, with an extra true argument, into feature.
 */
package com.belravel.venues.mobile.home.venue;

import com.belravel.common.android.xml.Node;
import com.belravel.venues.mobile.calendar.data.VenueEvent;

import java.text.ParseException;
import java.util.ArrayList;

public class VenueHomeData extends ArrayList<VenueEvent> {

	private static final long serialVersionUID = 1462175853180834296L;

	public VenueEvent feature;
	
	public VenueHomeData(Node node) {
		super(node.getChildWithName("Events").countChildrenWithName("Event"));
		ArrayList<Node> events = node.getChildWithName("Events").getChildrenWithName("Event");

		// feature stays null when there are no events or when the first one fails to parse.
		try {
			if (events.size() > 0) {
				this.feature = new VenueEvent(events.get(0), true);
			} else {
				this.feature = null;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		
		// An event that throws ParseException is skipped, so size() can be smaller than the number
		// of Event children.
		for (int i=0;i<events.size();i++) {
			try {
				VenueEvent e = new VenueEvent(events.get(i));
				super.add(e);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
}
