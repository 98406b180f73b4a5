package com.belravel.venues.mobile.locator.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.venues.mobile.locator.data.Amenity;
import com.belravel.venues.mobile.locator.data.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The venue map, drawn by a web page. The app drives the page through its script object
 * "locator" (setAmenities(json), setLevel(id), setSeat(level, x, y), snapTo(locationId),
 * zoom(steps)); the page reports a tapped place by calling LocatorApp.onAmenityTapped(locationId).
 * Calls made before the page has loaded are sent once it has.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MapWebView extends WebView
{
	public interface AmenityDetailRequestListener
	{
		public void onAmenityDetailRequested(Location loc);
	}
	
	/** Told when the map page starts and finishes loading. */
	public interface MapLoadListener
	{
		public void onMapLoadStarted();
		public void onMapLoaded();
	}
	
	private ArrayList<Amenity> amenities = new ArrayList<Amenity>();
	private AmenityDetailRequestListener detailListener;
	private MapLoadListener loadListener;
	private boolean loaded;
	private ArrayList<String> pending = new ArrayList<String>();
	
	public MapWebView(Context context)
	{
		this(context, null);
	}
	
	public MapWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(this, "LocatorApp");
		setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				loaded = false;
				if (loadListener != null)
					loadListener.onMapLoadStarted();
			}
			
			@Override
			public void onPageFinished(WebView view, String url)
			{
				loaded = true;
				for (String js : pending)
					loadUrl("javascript:" + js);
				pending.clear();
				if (loadListener != null)
					loadListener.onMapLoaded();
			}
		});
	}
	
	public void setAmenityDetailRequestListener(AmenityDetailRequestListener listener)
	{
		this.detailListener = listener;
	}
	
	public void setMapLoadListener(MapLoadListener listener)
	{
		this.loadListener = listener;
	}
	
	/**
	 * Marks these amenities' places on the map.
	 */
	public void setAmenities(ArrayList<Amenity> amenities)
	{
		this.amenities = amenities;
		JSONArray list = new JSONArray();
		try
		{
			for (Amenity a : amenities)
			{
				for (Location l : a)
				{
					JSONObject o = new JSONObject();
					o.put("id", l.id);
					o.put("name", a.name);
					o.put("type", a.type.name());
					o.put("level", l.level);
					o.put("x", l.x);
					o.put("y", l.y);
					list.put(o);
				}
			}
		}
		catch (JSONException e)
		{
			// put only throws for non-finite numbers; such a place is left out.
		}
		run("locator.setAmenities(" + list.toString() + ")");
	}
	
	/**
	 * Sends a call to the page's script (quoted strings must be escaped by the caller).
	 */
	public void run(String js)
	{
		if (loaded)
			loadUrl("javascript:" + js);
		else
			pending.add(js);
	}
	
	static String quote(String s)
	{
		return JSONObject.quote(s);
	}
	
	@JavascriptInterface
	public void onAmenityTapped(String locationId)
	{
		if (detailListener == null)
			return;
		for (Amenity a : amenities)
		{
			for (Location l : a)
			{
				if (l.id.equals(locationId))
				{
					detailListener.onAmenityDetailRequested(l);
					return;
				}
			}
		}
	}
}
