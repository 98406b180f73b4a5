package com.belravel.venues.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One filter button of the media screen: Button@Type, a one-letter code (L, N, V, G, B...).
 */
public class ButtonItem implements Serializable {

	private static final long serialVersionUID = -2630812146700937035L;
	
	public String type;
	
	public ButtonItem(Node node) {
		this.type = node.getAttributeWithName("Type");
	}
}
