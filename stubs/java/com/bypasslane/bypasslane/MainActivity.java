// Stand-in for the Bypass concession-ordering SDK's screen (com.bypasslane.bypasslane.MainActivity): a plain
// screen, in the colours set on Bypass, saying what it stands in for and which venue it would order from.
package com.bypasslane.bypasslane;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Bypass.MAIN_BG);
		TextView bar = new TextView(this);
		bar.setText("Order food & drinks");
		bar.setBackgroundColor(Bypass.ACTIONBAR_BG);
		bar.setTextColor(Bypass.ACTIONBAR_FONT_COLOR);
		if (Bypass.ACTIONBAR_LOGO != 0)
		{
			bar.setCompoundDrawablesWithIntrinsicBounds(Bypass.ACTIONBAR_LOGO, 0, 0, 0);
		}
		root.addView(bar);
		TextView body = new TextView(this);
		body.setTextColor(Bypass.TABLE_FONT_BOLD_COLOR);
		body.setText(Bypass.initialized
				? "Concession ordering (Bypass stand-in) for partner " + Bypass.PARTNER_ID + ", venue " + Bypass.VENUE_ID
						+ (Bypass.HAS_ALCOHOL ? ", alcohol served" : "") + ". Ordering is not available here."
				: "Concession ordering (Bypass stand-in) is not set up.");
		root.addView(body);
		setContentView(root);
	}
}
