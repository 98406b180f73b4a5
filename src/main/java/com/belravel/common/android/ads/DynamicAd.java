package com.belravel.common.android.ads;

import com.belravel.common.android.xml.Node;

/**
 * One ad from the ad server: an Ad element with Id, Type and Title attributes and ImageUrl and Url
 * children. For media types the url is what plays (a YouTube video id for YOUTUBE); for the others it
 * is the page a tap opens.
 */
public class DynamicAd
{
	public String id;
	public String image_uri;
	public String url;
	public String title;
	public AdData.Type type;

	public DynamicAd(Node node)
	{
		id = node.getAttributeWithName("Id");
		title = node.getAttributeWithName("Title");
		type = AdData.Type.fromString(node.getAttributeWithName("Type"));
		image_uri = node.getTextForChild("ImageUrl");
		url = node.getTextForChild("Url");
	}
}
