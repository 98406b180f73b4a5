package com.belravel.venues.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The filter buttons of the media feed: Buttons/Button, in feed order.
 */
public class ButtonData extends ArrayList<ButtonItem> {

	private static final long serialVersionUID = 8186339263092187806L;
	
	public ButtonData(Node node) {
		super(node.countChildrenWithName("Button"));
		for (Node n : node.getChildrenWithName("Button")) {
			super.add(new ButtonItem(n));
		}
	}
}
