package com.belravel.common.android.radio;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One radio stream: a Stream element with a Name attribute and a Url child.
 */
public class Stream implements Serializable
{
	public String name;
	public String url;

	public Stream(Node node)
	{
		name = node.getAttributeWithName("Name");
		url = node.getTextForChild("Url");
	}

	public Stream(String name, String url)
	{
		this.name = name;
		this.url = url;
	}
}
