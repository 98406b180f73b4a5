// Stand-in for the cyberen Sonic SDK (com.cyberen.sdk.ui.activities.SonicContentNavigatorActivity): the list
// of content cards heard. It builds the header the app decorates (LinearLayout > RelativeLayout > title
// TextView, id sonic_content_navigator_header) and lets the UI client decorate it.
package com.cyberen.sdk.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyberen.sdk.ui.SonicUI;

public class SonicContentNavigatorActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(this);
		header.setId(com.cyberen.samples.ui.R.id.sonic_content_navigator_header);
		RelativeLayout bar = new RelativeLayout(this);
		TextView title = new TextView(this);
		title.setText("Content");
		bar.addView(title);
		header.addView(bar);
		root.addView(header);
		TextView empty = new TextView(this);
		empty.setText("No content yet.");
		root.addView(empty);
		setContentView(root);
		if (SonicUI.get().getClient() != null)
		{
			SonicUI.get().getClient().decorateContentNavigatorActivity(this);
		}
	}
}
