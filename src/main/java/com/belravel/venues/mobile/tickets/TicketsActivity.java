/*
 * A ticket-purchase screen with a background image and a column of buttons described by a raw XML
 * config. onCreate reads the config into the button list before calling super.onCreate.
 * populateViews inflates one view per button and records it in buttonsMap. onClick uses that map
 * to either open the phone dialer or open WebActivity. When DOWNLOAD_IMAGE is true, the buttons
 * stay hidden behind a spinner until onImageRetreived delivers the downloaded image; otherwise the
 * background is decoded from the config's Background URI.
 */
package com.belravel.venues.mobile.tickets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobile.web.WebActivity;
import com.belravel.venues.mobileapp.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class TicketsActivity extends YinzMenuActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
    private ArrayList<TicketButton> buttons;
    /**
     * Maps each inflated button view back to its TicketButton; onClick relies on it to tell ticket
     * buttons apart from any other clicked view.
     */
    private HashMap<View,TicketButton> buttonsMap;

    private ImageView background;
    private Bitmap background_bitmap;
    private LinearLayout button_frame;
    
    private String bg_uri;

    private String text;    
    
    public static String IMAGE_URL;
    /**
     * Chooses the background source: true downloads IMAGE_URL, false decodes bg_uri locally.
     */
    public static boolean DOWNLOAD_IMAGE = true;

    public TicketsActivity()
    {
    	this.buttons = new ArrayList<TicketButton>();
    	this.buttonsMap = new HashMap<View,TicketButton>();
    }
    
    
	public void onCreate(Bundle savedInstanceState)
	{
		// Config.isMDPI picks which string resource supplies the feature image URL.
		IMAGE_URL = this.getResources().getString(Config.isMDPI ? R.string.url_tickets_feature_image_mdpi : R.string.url_tickets_feature_image);

		Node n = NodeFactory.nodeFromRawXmlResource(this, R.raw.tickets_config);
		this.bg_uri = n.getTextForChild("Background");
		for(Node buttonNode : n.getChildrenWithName("Button"))
		{
			this.buttons.add(new TicketButton(buttonNode));
		}
		// This call comes last, so the button list is already filled when the parent class's setup
		// runs.
		super.onCreate(savedInstanceState);
		
	};

	protected void populateTitlebar()
	{
		super.populateTitlebar();
		titlebar.setCenterTitle("Purchase Tickets"); 
	};

	@Override
	public void populateViews()
	{
		setContentView(R.layout.tickets_activity); // inflate the layout
		new ViewFormatter();
		background = (ImageView) childView.findViewById(R.id.tickets_activity_image);
		button_frame = (LinearLayout) findViewById(R.id.tickets_activity_button_frame);

		for(TicketButton n : this.buttons)
		{
			View b = inflate.inflate(R.layout.view_button_full, null);
		    TextView tv = (TextView)b.findViewById(R.id.button_full_text);
		    tv.setText(n.label);
		    b.setOnClickListener(this);
		    this.buttonsMap.put(b, n);
			this.button_frame.addView(b);
			// After each button, a 10-pixel-high TextView holding "." is added as a spacer, so
			// consecutive buttons never touch.
			TextView tv2 = new TextView(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 10);
			tv2.setLayoutParams(params);
			tv2.setText(".");
			this.button_frame.addView(tv2);
		}
		
		if (DOWNLOAD_IMAGE) {

			// The spinner and hidden frame are undone only in onImageRetreived, so the buttons
			// appear once the download callback arrives.
			this.showLoadingSpinner();
			this.button_frame.setVisibility(View.INVISIBLE);

			DLog.v("Retrieving image...");

			/* setup image loader */
			ImageCache.retreiveImage(this.mainHandler, IMAGE_URL, this /*image loaded listener */, null);
		} else {
			try
			{
				// Local path: bg_uri is opened through the content resolver, so it can be any URI
				// the resolver can open.
				InputStream in = getContentResolver().openInputStream(Uri.parse(bg_uri));
				try
				{
					background_bitmap = BitmapFactory.decodeStream(in);
				}
				finally
				{
					if (in != null)
					{
						// A failure to close is ignored because decoding has already finished by
						// then.
						try { in.close(); } catch (IOException ignored) { }
					}
				}
			}
			catch (FileNotFoundException e)
			{
				// If the URI cannot be opened, the method returns and the image view keeps
				// whatever the layout gave it.
				return;
			}
			// decodeStream returns null for data it cannot decode, so the image is set only on
			// success.
			if(background_bitmap != null)
			{
				background.setImageBitmap(background_bitmap);
			}
		}
	}



	@Override
	public void onClick(View v)
	{
		if(this.buttonsMap.containsKey(v))
		{
			//the click is in the view
			TicketButton b = this.buttonsMap.get(v);
			if(b.is_call_button)
			{
				//handle click as a phone call
				try
				{
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call; the unformatted number is used so the tel: URI has no display
					// punctuation.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:"+b.unformatted_phone));
					startActivity(callIntent); 
				}
				catch (ActivityNotFoundException activityException) 
				{
					DLog.v("Caught error invoking the phone app");
					// If no app can handle the dial intent, the formatted number is shown so the
					// user can dial it by hand.
					Popup.popup(this, "Error Invoking Phone", "There was a problem initiating this phone call. Please call "+b.formatted_phone+" to purchase tickets now.");
				}
			}
			else
			{
				//bring up web activity with the referenced URL
				Intent intent = new Intent(this, WebActivity.class);
				// The receiving activity looks these values up by these exact key strings.
				intent.putExtra("Web activity extra title", b.alt_name);
				intent.putExtra("Web activity extra url", b.url);
				intent.putExtra("Web activity extra analytics major res", b.analyticsMajor);
				intent.putExtra("Web activity extra analytics minor res", b.analyticsMinor);		
				startActivity(intent);	
			}
		}
		else
		{
			super.onClick(v);
		}

	}



	@Override
	public void onImageRetreived(String url, Bitmap image, Object data)
	{
	    // Even when the image is null, the buttons are shown and the spinner hidden, so a failed
	    // download still leaves the screen usable.
	    this.background_bitmap = image;
	
	    // load the image
	    if(this.background_bitmap != null)
	    {
		background.setImageBitmap(this.background_bitmap);
	    }
	
	    this.button_frame.setVisibility(View.VISIBLE);
	    this.postHideSpinner();
	}
	

	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_tickets_feature;
	}

};
