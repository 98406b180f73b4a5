// Stand-in for the nativemedia multicast video player (com.belravel.nativemedia.app.MulticastPlayerActivity):
// a plain screen that shows the stream it was asked to play: the String extra it was given (the player's
// extra keys are not known; FencedCameraSelectionActivity puts the URL and two flags all under "").
package com.belravel.nativemedia.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MulticastPlayerActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String stream = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			for (String key : extras.keySet())
			{
				if (extras.get(key) instanceof String)
				{
					stream = (String) extras.get(key);
				}
			}
		}
		TextView view = new TextView(this);
		view.setText("Multicast player (stand-in): " + (stream == null ? "no stream given" : stream));
		setContentView(view);
	}
}
