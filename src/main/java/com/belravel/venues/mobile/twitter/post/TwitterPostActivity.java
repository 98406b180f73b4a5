/*
 * Lets the user compose and send a tweet of at most 140 characters, optionally with a picture.
 * onCreate reads the intent extras into fields, populateViews builds the screen, and populateInput
 * prefills the text from the prefix and hashtag and shows the picture. A web picture is fetched
 * through ImageCache and written to a temp file so it can be attached by path. The send button
 * leads to requestSubmit, which checks authorization, logs analytics and runs submit on a new
 * thread; TwitterSettings reports back through onTweetSent, which records contest entry, removes
 * the temp file and tells the user.
 */
package com.belravel.venues.mobile.twitter.post;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.TwitterSettings;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.BitmapUtils;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.venues.mobile.settings.social.TwitterSettingsActivity;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import twitter4j.TwitterException;

public class TwitterPostActivity extends YinzMenuActivity implements View.OnClickListener, TwitterSettings.TweetSentListener 
{
	/**
	 * Intent extra keys read in onCreate; a missing string extra becomes an empty string, except
	 * the picture path, web URL and contest id, which stay null.
	 */
	public static final String EXTRA_PREFIX = "Twitter post activity prefix";
	public static final String EXTRA_HASHTAGS = "Twitter post activity extra hashtags";
	public static final String EXTRA_APPEND_HASHTAG = "Twitter post activity extra append hashtag";
	public static final String EXTRA_SHARE_PIC_URI = "Twitter post activity share pic file uri";
	public static final String EXTRA_SHARE_PIC_WEB_URL = "Twitter post activity share pic web url";
	public static final String EXTRA_SHARE_PIC_IS_TEMP_FILE = "Twitter post activity share pic is temp file";
	public static final String EXTRA_CONTEST_ID = "Twitter post activity contest id";
	
	
	/**
	 * Analytics keys passed to AnalyticsManager when a tweet is submitted.
	 */
	public static final String EXTRA_SHARE_MAJOR = "Twitter post activity extra share major";
	public static final String EXTRA_SHARE_MINOR = "Twitter post activity extra share minor";
	
	private TextView charsLeft;
	private EditText input;
	private View buttonSend;
	
	private String prefix;
	private String hashtag;
	/**
	 * Local path of the picture to attach; saveTempDownloadImage replaces it with the temp file's
	 * path once a web picture has been saved.
	 */
	private String share_picture_uri;
	private String share_picture_web_url;
	private String share_major;
	private String share_minor;
	
	private String contest_id;
	
	/**
	 * True when the attached file is a temp copy to delete after a successful send; set by the
	 * extra or by saveTempDownloadImage.
	 */
	private boolean isTempImageFile;
	private ImageView imageView;
	private File shareImageFile;
	
	
	/**
	 * Blocks a second send while one is in flight; requestSubmit sets it and onTweetSent clears
	 * it.
	 */
	private boolean submitting;
	private TwitterSettings settings;
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		Intent intent = super.getIntent();
		share_picture_uri = intent.getStringExtra(EXTRA_SHARE_PIC_URI);
		share_picture_web_url = intent.getStringExtra(EXTRA_SHARE_PIC_WEB_URL);
		isTempImageFile = intent.getBooleanExtra(EXTRA_SHARE_PIC_IS_TEMP_FILE, false);
		
		if (intent.hasExtra(EXTRA_PREFIX))
		{
			this.prefix = intent.getStringExtra(EXTRA_PREFIX);
		}
		else
		{
			this.prefix = "";
		}
		
		boolean append_hashtag = intent.getBooleanExtra(EXTRA_APPEND_HASHTAG, false);
		if (append_hashtag)
		{
			// The hashtag text is used only when the append flag is set, and a missing hashtags
			// extra yields an empty string.
			this.hashtag = intent.getStringExtra(EXTRA_HASHTAGS) == null?"":intent.getStringExtra(EXTRA_HASHTAGS);
		}
		else 
		{
			hashtag = "";
		}
		if (intent.hasExtra(EXTRA_SHARE_MAJOR))
		{
			this.share_major = intent.getStringExtra(EXTRA_SHARE_MAJOR);
		}
		else
		{
			this.share_major = "";
		}
		if (intent.hasExtra(EXTRA_SHARE_MINOR))
		{
			this.share_minor = intent.getStringExtra(EXTRA_SHARE_MINOR);
		}
		else
		{
			this.share_minor = "";
		}
		if (intent.hasExtra(EXTRA_CONTEST_ID))
		{
			this.contest_id = intent.getStringExtra(EXTRA_CONTEST_ID);
		}
		else
		{
			// A null contest id means onTweetSent records no contest entry.
			this.contest_id = null;
		}
		
		this.submitting = false;
		this.settings = new TwitterSettings(this);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume()
	{
		this.checkAuthorization();
		this.settings = new TwitterSettings(this);
		
		super.onResume();
	}
	
	@Override
	protected void populateViews()
	{
		super.setContentView (R.layout.twitter_pic_post_activity);
		
		charsLeft = (TextView) findViewById(R.id.twitter_post_chars_left);
		
		input = (EditText) findViewById(R.id.twitter_post_input);
		input.addTextChangedListener (new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			public void afterTextChanged(Editable s) 
			{
				// Shows characters typed against 140, so 12 typed characters show as 12/140.
				charsLeft.setText(String.valueOf(input.getText().length()) + "/140");
			}
		});
		
		imageView = (ImageView) findViewById(R.id.share_pic);
		
		// The picture view is hidden only when neither a file path nor a web URL was given.
		if (this.share_picture_uri == null && this.share_picture_web_url == null)
			this.imageView.setVisibility(View.GONE);
		else
			this.imageView.setVisibility(View.VISIBLE);
		
		populateInput();
	}
	
	@Override
	protected void populateTitlebar() 
	{
		super.populateTitlebar();
		
		titlebar.setCenterTitleAndWidth("NEW TWEET", Titlebar.LABEL_WIDTH_ONE_BUTTON);
		buttonSend = titlebar.setRightIconButton(R.drawable.icon_check, this, Config.RESOURCE_VERSION);
	}
	
	private void populateInput ()
	{
		String content;
		if (this.hashtag.length() > 0)
		{
			// Keeps prefix, two spaces and hashtag within 140: a 150-character prefix with a
			// 10-character hashtag gives 162, so the prefix is cut to 128 and the text totals 140.
			if ((this.prefix.length()+2+this.hashtag.length()) > 140)
			{
				this.prefix = this.prefix.substring(0, 138 - this.hashtag.length());
			}
			content = this.prefix + "  " + this.hashtag;
		} 
		else 
		{
			if (this.prefix.length() > 140)
			{
				this.prefix = this.prefix.substring(0, 140);
			}
			content = this.prefix;
		}
		
		input.setText (content);
		if (this.prefix.length() > 0 && this.hashtag.length() > 0)
		{
			// Puts the cursor between the two spaces, so for prefix "Hi" it lands at 3 and typed
			// text has a space on each side.
			input.setSelection(this.prefix.length() + 1); 
		}
		else if (this.prefix.length() > 0)
		{
			input.setSelection(this.prefix.length());
		}
		else
		{
			input.setSelection(0);
		}
		
		if (this.share_picture_uri != null)
		{
			Bitmap b = BitmapUtils.decodeFile(this.share_picture_uri, 2);
			this.imageView.setImageBitmap(b);
		}
		else if (share_picture_web_url != null && share_picture_web_url.length() > 0)
		{
			// The spinner shown here is hidden by postHideSpinner in both branches, after the
			// picture is saved.
			showSpinner();
			if (ImageCache.containsImageForUrl(this.share_picture_web_url))
			{
				Bitmap b = ImageCache.cachedImageForUrl(this.share_picture_web_url);
				this.imageView.setImageBitmap(b);
				// The picture is saved to a temp file because submit attaches a picture only by
				// file path.
				this.saveTempDownloadImage(b, this.getImageFileExtension(this.share_picture_web_url));
				this.postHideSpinner();
			}
			else
			{
				// On a cache miss the picture arrives later in this callback, which shows it,
				// saves it and hides the spinner.
				ImageCache.retreiveImage(mainHandler, share_picture_web_url, new ImageCache.ImageCacheListener() {

					@Override
					public void onImageRetreived(String url, Bitmap img, Object o) 
					{
						imageView.setImageBitmap(img);
						
						Log.v("FF","Image url for share image: " + url);
						
						saveTempDownloadImage(img, getImageFileExtension(share_picture_web_url));
						postHideSpinner();
					}
					
				}, null);
			}
		}
	}
	
	/**
	 * Returns ".png" only for URLs longer than 4 characters ending in ".png"; null, short or other
	 * URLs give ".jpg", and since the check is case-sensitive "a/b.PNG" also gives ".jpg".
	 */
	private String getImageFileExtension(String imageUrl)
	{
		String ext = ".jpg";
		
		if (imageUrl != null && imageUrl.length() > 4)
		{
			if (imageUrl.endsWith(".png"))
			{
				ext = ".png";
			}
			else
			{
				ext = ".jpg";
			}
		}
		
		return ext;
	}
	
	private void saveTempDownloadImage (Bitmap b, String extension)
	{
		File temp = null;
		try
		{
			// Creates a file whose name starts with "temp" and ends with the extension, in the
			// app's external cache directory.
			temp = File.createTempFile("temp", extension, this.getExternalCacheDir());
			// Write the downloaded bitmap into the temp file so it can be attached to the tweet
			FileOutputStream out = new FileOutputStream(temp);
			try
			{
				if (b != null)
				{
					b.compress(".png".equals(extension) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
				}
			}
			finally
			{
				// Closing in finally releases the stream even if compress throws.
				out.close();
			}
		}
		catch (IOException e)
		{
			Log.v("FF", "IO Error creating temp file");
			e.printStackTrace();
			// On failure the path is left unchanged, so a picture given only by web URL is not
			// attached and the tweet goes out as text.
			return;
		}
		if (temp != null)
		{
			this.isTempImageFile = true;
			this.share_picture_uri = temp.getAbsolutePath();
			
			Log.v("FF", "Tmep file created at : " + share_picture_uri);
		}
		else
		{
			Log.v("FF", "Temp file was null");
		}
	}

	public void onClick(View v) 
	{
		// Only the send button starts a submit, and every click is still passed to the superclass.
		if (v.equals(buttonSend))
		{
			requestSubmit();
		}
		
		super.onClick(v);
	}
	
	private void requestSubmit()
	{
		// checkAuthorization shows a prompt to authorize when it returns false, so nothing is sent
		// until an account is set up.
		if (!submitting && checkAuthorization())
		{
			String minor = this.getResources().getString(R.string.analytics_event_minor_tweet_submit);
			AnalyticsManager.registerEvent(this.share_major, this.share_minor, minor);
			
			this.submitting = true;
			super.showSpinner();
			// submit runs on a new thread so the send does not run on the UI thread.
			new Thread () { public void run() { submit(); } }.start();
		}
	}
	
	private boolean checkAuthorization()
	{
		boolean authorized = true;

		// With Config.CANNED set, authorization is treated as granted.
		if (!this.settings.isAuthorized() && !Config.CANNED)
		{
			authorized  = false;
			Popup.actionPopup(TwitterPostActivity.this, "Not authorized", "You have not yet authorized a twitter account.  Would you like to do so now?", new Runnable () { public void run() { launchSettings(); } }, "Authorize", new Runnable () { public void run () { } }, "Cancel" );
		}
		
		return authorized;
	}
	
	private void launchSettings ()
	{
		Intent intent = new Intent (this, TwitterSettingsActivity.class );
		// The settings object is handed over through a static field on TwitterSettingsActivity
		// before that screen starts.
		TwitterSettingsActivity.SETTINGS = this.settings;
		super.startActivity(intent);
	}
	
	private void submit()
	{
		this.submitting = true;
		String tweet = input.getText().toString();
		// Sends at most 140 characters: a 150-character text loses its last 10.
		if (tweet.length() > 140)
		{
			tweet = tweet.substring(0, 140);
		}

		if (Config.CANNED)
		{
			// In canned mode nothing is sent and success is reported at once with a null error.
			this.onTweetSent(null);
		}
		else
		{
			if (this.share_picture_uri != null)
			{
				this.shareImageFile = new File(share_picture_uri);
				this.settings.sendTweet(tweet, shareImageFile, this);
			}
			else
			{
				this.settings.sendTweet (tweet, this);
			}
		}
	}

	public void onTweetSent(TwitterException e)
	{
		// This callback runs on the submit thread in canned mode, so the spinner is hidden through
		// runOnUiThread.
		runOnUiThread(new Runnable() { public void run() { hideSpinner(); } });

		this.submitting = false;
		
		SharedPreferences prefs = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
		
		if (this.contest_id != null && e == null)
		{
			// Success is stored as a true flag keyed by the contest id in preferences named after
			// the package.
			prefs.edit().putBoolean(this.contest_id, true).apply();
		}
		
		// shareImageFile is set only when a picture was attached, and only temp files are deleted,
		// after a successful send so that a retry can still attach them.
		if (this.isTempImageFile && this.shareImageFile != null && e == null)
			this.shareImageFile.delete();
		
		ComponentName cn = getCallingActivity();
		//If this was started for result, handle that case
		if (cn != null)
		{
			// getCallingActivity is non-null only when this screen was started for a result, so
			// the popup then closes the screen with RESULT_OK or RESULT_CANCELED.
			if (e == null)
			{
				Popup.popup(this, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						setResult(RESULT_OK);
						finish();
					}
				}, "Tweet sent", "Tweet successfully sent!");
			}
			else
			{
				Popup.popup(this, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						setResult(RESULT_CANCELED);
						finish();
					}
				}, "Error sending tweet", "An error occurred while sending your tweet.  Please try again later." );
				// The canceled result is set at once, so leaving without tapping the popup still
				// reports a cancel.
				setResult(RESULT_CANCELED);
			}
		}
		else
		{
			if (e == null)
			{
				Popup.popupAndPop(this, "Tweet sent", "Tweet successfully sent!" );
			}
			else
			{
				// The error is logged only in this branch, when the screen was not started for a
				// result.
				DLog.e ("Error sending tweet", e );
				Popup.popup(this, "Error sending tweet", "An error occurred while sending your tweet.  Please try again later." );
			}
		}
	}
	
	@Override
	protected int getAnalyticsMajorResource() 
	{
		return R.string.analytics_res_major_twitter_post;
	}
}
