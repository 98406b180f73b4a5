// Stand-in for the cyberen Sonic SDK (com.cyberen.sdk.ui.activities.SonicContentWebViewActivity): shows a
// content card's page (intent data) in a WebView and lets the UI client decorate it.
package com.cyberen.sdk.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.cyberen.sdk.ui.SonicUI;

public class SonicContentWebViewActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WebView web = new WebView(this);
		setContentView(web);
		if (getIntent().getData() != null)
		{
			web.loadUrl(getIntent().getData().toString());
		}
		if (SonicUI.get().getClient() != null)
		{
			SonicUI.get().getClient().decorateContentWebViewActivity(this);
		}
	}
}
