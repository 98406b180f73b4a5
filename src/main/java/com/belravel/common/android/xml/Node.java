package com.belravel.common.android.xml;

import android.text.TextUtils;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Simple XML tree. Children are grouped by name and kept in insertion order within each name.
 * Order across different names follows the HashMap.
 */
public class Node
{
	public String name;
	public String text;

	private Map<String,ArrayList<Node>> children;
	private Map<String,String> attributes;
	
	public Node(String name, String text)
	{
		this.name = name;
		this.text = text;
		
		children = new HashMap<String,ArrayList<Node>>();
		attributes = new HashMap<String,String>();
	}
	
	public Node(String name)
	{
		this(name,"");
	}
	
	public Node()
	{
		this("");
	}
	
	/**
	 * Never returns null. A missing child yields a new detached Node whose name and text are
	 * empty.
	 */
	public Node getChildWithName(String name)
	{
		ArrayList<Node> childs = children.get(name);
		return ((childs == null || childs.size() == 0) ? new Node() : childs.get(0));
	}
	
	public ArrayList<Node> getChildrenWithName(String name)
	{
		// Returns the stored list itself when present, so changes to it alter this node. A missing
		// name gives a fresh empty list.
		return (children.containsKey(name) ? children.get(name) : new ArrayList<Node>());
	}
	
	public int countChildrenWithName(String name)
	{
		return getChildrenWithName(name).size();
	}
	
	public boolean hasChildWithName(String name)
	{
		return (countChildrenWithName(name) > 0);
	}
	
	public String getTextForChild(String name)
	{
		Node child = getChildWithName(name);
		return child.text;
	}
	
	public String getAttributeWithName(String name)
	{
		// An absent attribute reads the same as an empty one. Use hasAttributeWithName to tell
		// them apart.
		return (attributes.containsKey(name) ? attributes.get(name) : "");
	}
	
	public boolean hasAttributeWithName(String name)
	{
		return attributes.containsKey(name);
	}
	
	public void addChild(Node child)
	{
		// Children with the same name are appended in arrival order.
		if (!children.containsKey(child.name))
			children.put(child.name, new ArrayList<Node>());
		
		ArrayList<Node> children = getChildrenWithName(child.name);
		children.add(child);
	}
	
	public void setAttribute(String name, String value)
	{
		attributes.put(name, value);
	}
	
	/**
	 * Safely turns a named child to an integer. If not a valid value, returns
	 * the given default value.<br>
	 * <i>Section: Helper Methods</i>
	 * @param child The name of the node to convert to an integer.
	 * @param default_value The value to use if this conversion is not valid.
	 * @return
	 */
	public int getIntChildWithName(String child, int default_value)
	{
		int val = default_value;
		
		try
		{
			// A missing child, empty text or surrounding whitespace all fail to parse, so the
			// default is returned.
			val = Integer.valueOf(getTextForChild(child));
		}
		catch (NumberFormatException nfe)
		{
			DLog.v("Unable to parse (" + getTextForChild(child) + ") as integer");
		}
		
		return val;
	}
	
	/**
	 * Safely turns a named attribute to an integer. If not a valid value, returns
	 * the given default value.<br>
	 * <i>Section: Helper Methods</i>
	 * @param attributeName The name of the attribute to convert to an integer.
	 * @param default_value The value to use if this conversion is not valid.
	 * @return
	 */
	public int getIntAttributeWithName(String attributeName, int default_value)
	{
		int val = default_value;
		
		try
		{
			val = Integer.valueOf(getAttributeWithName(attributeName));
		}
		catch (NumberFormatException nfe)
		{
			DLog.v("Unable to parse (" + getAttributeWithName(attributeName) + ") as integer");
		}
		
		return val;
	}
	
	public long getLongChildWithName(String child,long default_val)
	{
		long val = default_val;
		
		String text = getTextForChild(child);
		
		try
		{
			val = Long.valueOf(text);
		}
		catch(NumberFormatException nfe)
		{
			DLog.e("Unable to parse (" + text + ") as long",nfe);
		}
		
		return val;
	}
	
	/**
	 * Safely turns a named child to a float. If not a valid value, returns
	 * the given default value.<br>
	 * <i>Section: Helper Methods</i>
	 * @param child The name of the node to convert to a float.
	 * @param default_value The value to use if this conversion is not valid.
	 * @return
	 */
	public float getFloatChildWithName(String child, float default_value)
	{
		float val = default_value;
		
		try
		{
			getTextForChild(child);
			val = Float.valueOf(getTextForChild(child));
		}
		catch (NumberFormatException nfe)
		{
			DLog.v("Unable to parse (" + getTextForChild(child) + ") as float");
		}
		
		return val;
	}
	
	/**
	 * Case-insensitive match on "true". Any other text, including a missing child, gives false.
	 */
	public boolean getBooleanChildWithName(String child)
	{
		return (getTextForChild(child).toLowerCase().equals("true"));
	}
	
	public boolean getBooleanAttributeWithName(String name)
	{
		return (getAttributeWithName(name).toLowerCase().equals("true"));
	}
	
	public float getFloatAttributeWithName(String attribute, float default_value)
	{
		float val = default_value;
		
		try
		{
			String attr_val_str = getAttributeWithName(attribute);
			val = Float.valueOf(attr_val_str);
		}
		catch (NumberFormatException nfe)
		{
			DLog.e("Unable to parse attribute ("+attribute+") of node ("+name+") as float",nfe);
		}
		
		return val;
	}
	
	public float getFloatAttributeWithName(String attribute)
	{
		return getFloatAttributeWithName(attribute, 0f);
	}
	
	public ArrayList<String> getCSVText()
	{
		// StringTokenizer skips empty fields and does not trim, so "a,,b" gives [a, b] and " a"
		// keeps its space.
		StringTokenizer st = new StringTokenizer(text,",");
		
		ArrayList<String> a = new ArrayList<String>();
		
		while (st.hasMoreTokens())
			a.add(st.nextToken());
		
		return a;
	}
	
	public ArrayList<String> getCSVTextForChild(String name)
	{
		Node child = getChildWithName(name);
		return child.getCSVText();
	}
	
	public boolean hasChildren()
	{
		for (String childName : children.keySet())
		{
			ArrayList<Node> ch = children.get(childName);
			if(ch != null && ch.size() > 0) return true;
		}
		
		return false;
	}
	
	/**
	 * Grouped by name in HashMap order, not in document order.
	 */
	public ArrayList<Node> getAllChildren()
	{
		ArrayList<Node> all_children = new ArrayList<Node>();
		for (String childName : children.keySet())
		{
			ArrayList<Node> ch = children.get(childName);
			if(ch != null && ch.size() > 0) all_children.addAll(ch);
		}
		return all_children;
	}
	
	public boolean hasAttributes()
	{
		return !(attributes.isEmpty());
	}
	
	public boolean hasText()
	{
		return (text!=null && text.length()>0);
	}
	
	/**
	 * Returns the contents of the node, as it would appear if read only from
	 * the network. No 'prettying' involved.
	 */
	public String toNetworkString()
	{
		StringBuffer sb = new StringBuffer();
		printNetworkString(this,sb);
		return sb.toString();
	}
	
	/**
	 * An element with neither text nor children is written self-closed. Text is always written
	 * before all children, so interleaved text and elements come out in a different order. The
	 * parser's text and comment children ("#text", "#comment") are not elements: the text is
	 * already in the node's own text, so they are left out.
	 */
	private static void printNetworkString(Node n, StringBuffer sb)
	{
		sb.append('<');
		sb.append(n.name);
		
		if (n.hasAttributes())
		{
			for (String attrName : n.attributes.keySet())
			{
				sb.append(' ');
				sb.append(attrName);
				sb.append("=\"");
				sb.append(TextUtils.htmlEncode(n.attributes.get(attrName)));
				sb.append('"');
			}
		}
		
		if (n.hasChildren() || n.hasText())
		{
			sb.append('>');
			
			if (n.hasText())
				sb.append(TextUtils.htmlEncode(n.text));
			
			for (Node a : n.getAllChildren())
			{
				if (!a.name.startsWith("#"))
					printNetworkString(a,sb);
			}
			
			sb.append("</");
			sb.append(n.name);
			sb.append('>');
		}
		else
		{
			sb.append("/>");
		}
		
	}
}
