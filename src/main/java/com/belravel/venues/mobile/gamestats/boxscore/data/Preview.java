package com.belravel.venues.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The pre-game note of a box score: Preview with children Headline and Text.
 */
public class Preview implements Serializable {
	private static final long serialVersionUID = 2750112981553213622L;
	
	public String headline;
	public String text;
	
	public Preview(Node node) {
		this.headline = node.getTextForChild("Headline");
		this.text = node.getTextForChild("Text");
	}
}
