/*
 * Parses XML from a raw resource, a content URI, bytes or a string into a Node tree. Every source
 * ends up in nodeFromStream, which wraps nodeFromStreamThrow and turns a null stream or a parse
 * failure into an empty Node. nodeFromStreamThrow builds a DOM and converts it recursively,
 * starting at the document element: each Node takes the element's attributes, its direct text, and
 * one child for every DOM child, text nodes included.
 */
package com.belravel.common.android.xml;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.belravel.common.android.util.DLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NodeFactory
{
	/**
	 * Static variable for toggling XML printouts on/off.
	 */
	public static boolean PRINT_XML = false;
	
	public static Node nodeFromRawXmlResource(Context context, int resource)
	{
		Node n = null;
		
		try
		{
			// The stream is closed in finally, whether or not parsing succeeds.
			InputStream is = context.getResources().openRawResource(resource);
			try
			{
				n = NodeFactory.nodeFromStream(is);
			}
			finally
			{
				closeQuietly(is);
			}
		}
		catch (Resources.NotFoundException e)
		{
			// A missing resource id gives an empty Node rather than an exception.
			n = new Node();
		}

		return n;
	}
	
	public static Node nodeFromRawXmlUri(Context context, String resource)
	{
		InputStream is = null;
		
		try
		{
			is = context.getContentResolver().openInputStream(Uri.parse(resource));
		} catch (IOException e) {
			// An IOException while opening, including a file that cannot be found, gives an empty
			// Node.
			return new Node();
		}
		
		try
		{
			return nodeFromStream(is);
		}
		finally
		{
			closeQuietly(is);
		}
	}
	
	public static Node nodeFromBytes(byte[] data)
	{
		if(PRINT_XML)
			DLog.v("Got xml (" + new String(data) + ")");
		
		return nodeFromStream(new ByteArrayInputStream(data));
	}
	
	public static Node nodeFromString(String xml)
	{
		// The string is encoded with the platform default charset before parsing.
		return nodeFromBytes(xml.getBytes());
	}
	
	public static Node nodeFromStreamThrow(InputStream is) throws XmlParseException
	{
		Node node = null;	
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Refuse external entities where the parser supports it
			try
			{
				// setFeature throws when the parser does not support a feature, and parsing then
				// goes ahead without it.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (ParserConfigurationException unsupported)
			{
				// Parser does not support these features
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(is);
			
			// Pick up at the document element.
			Element el = doc.getDocumentElement();
			node = nodeFromW3CNode(el);
			
		}
		catch (SAXException saxe)
		{
			throw new XmlParseException("Sax error", saxe);
		}
		catch (IOException ioe)
		{
			throw new XmlParseException("IO error", ioe);
		} 
		catch (ParserConfigurationException pce)
		{
			throw new XmlParseException("Parser configuration", pce);
		}
		
		return node;
		
	}
	
	public static Node nodeFromStream(InputStream is)
	{
		// A null stream, for example from a content resolver, gives an empty Node.
		if(is == null) return new Node();
		
		Node node;
		
		try{
			node = nodeFromStreamThrow(is);
		}
		catch(XmlParseException xpe)
		{
			node = new Node();
		}
		
		return node;
	}
	
	/**
	 * Example: <a>x<b/>y</a> becomes a Node named a with text "xy" and children named #text, b and
	 * #text, because every DOM child is added.
	 */
	private static Node nodeFromW3CNode(org.w3c.dom.Node nd)
	{
		Node ret = new Node(nd.getNodeName(),textFromW3CNode(nd));
		
		NamedNodeMap nnp = nd.getAttributes();
		
		if (nnp != null)
		{
			for (int i=0; i<nnp.getLength(); i++)
			{
				org.w3c.dom.Node n = nnp.item(i);
				ret.setAttribute(n.getNodeName(), n.getNodeValue());
			}
		}

		NodeList nds = nd.getChildNodes();
		
		for (int i=0; i<nds.getLength(); i++)
		{
			ret.addChild(nodeFromW3CNode(nds.item(i)));
		}
		
		return ret;
	}
	
	private static String textFromW3CNode(org.w3c.dom.Node nd)
	{
		NodeList nds = nd.getChildNodes();
		StringBuffer sb = new StringBuffer();
		
		for (int i=0; i<nds.getLength(); i++)
		{
			org.w3c.dom.Node n = nds.item(i);
			
			// Only direct text and CDATA children are joined, so text inside nested elements is
			// left out of this node's text.
			if (n.getNodeType() == org.w3c.dom.Node.TEXT_NODE
			|| n.getNodeType() == org.w3c.dom.Node.CDATA_SECTION_NODE)
			{
				sb.append(n.getNodeValue());
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * A failure to close is ignored, so cleanup cannot replace the parse result or its exception.
	 */
	private static void closeQuietly(InputStream is)
	{
		if (is == null) return;
		try
		{
			is.close();
		}
		catch (IOException e)
		{
			// Nothing more to do
		}
	}
	
	public static class XmlParseException extends Exception
	{
		private static final long serialVersionUID = -5995064265821588003L;


		public XmlParseException(String message, Throwable cause)
		{
			super(message, cause);
		}
	}
	
}
