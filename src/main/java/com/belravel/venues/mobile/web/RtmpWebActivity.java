/*
 * Shows an rtmp stream by loading a small HTML page, built here around an HTML5 video element,
 * into the inherited WebView instead of browsing to the url. A missing title extra is filled in
 * with a default before super.onCreate runs. JavaScript is enabled and autoplay is let run without
 * a tap; a spinner covers the view until the page has finished loading.
 */
package com.belravel.venues.mobile.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belravel.common.android.util.DLog;
import com.belravel.venues.mobileapp.R;

/**
 * Plays an rtmp:// stream in a WebView page that holds the stream in a video player. Takes the
 * extras of {@link WebActivity} (url, title, analytics major and minor).
 */
public class RtmpWebActivity extends WebActivity {

	private View spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!getIntent().hasExtra(EXTRA_TITLE))
			getIntent().putExtra(EXTRA_TITLE, "Live Video");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean hideTitlebarInLandscape() {
		return true;
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.rtmp_web_activity);
		webView = (WebView) findViewById(R.id.rtmp_activity_web);
		spinner = findViewById(R.id.rtmp_activity_frame_spinner);
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Lets the page's autoplay attribute start the video without the user first touching it.
		settings.setMediaPlaybackRequiresUserGesture(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// This fires when the page is loaded, which can be before the stream itself starts
				// to play.
				spinner.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		
		DLog.v("Playing rtmp stream: " + url);
		spinner.setVisibility(View.VISIBLE);
		// The page is passed as a string with no base URL, so the stream address inside it is the
		// only source it uses.
		webView.loadDataWithBaseURL(null, playerPage(url), "text/html", "utf-8", null);
	}

	/** The page: a full-window player for the stream. */
	private static String playerPage(String streamUrl) {
		// htmlEncode escapes quotes and angle brackets, so the url cannot close the src attribute
		// or add markup; null becomes an empty src.
		String src = TextUtils.htmlEncode(streamUrl == null ? "" : streamUrl);
		return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
				+ "<body style=\"margin:0;background:#000\">"
				+ "<video src=\"" + src + "\" controls autoplay style=\"width:100%;height:100%\"></video>"
				+ "</body></html>";
	}
}
