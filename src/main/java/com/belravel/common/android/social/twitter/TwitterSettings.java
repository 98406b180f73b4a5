package com.belravel.common.android.social.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.util.ResourceCache;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The linked Twitter account: PIN-based OAuth (getAuthorizationUrl, then authorizeTwitter with the
 * PIN the user read on that page) and tweets, through twitter4j. The access token is kept in
 * preferences. The consumer key and secret are the strings RESOURCE_ID_TWITTER_KEY/SECRET; when the
 * string setting "twitter_base_url" exists (found by name), the REST, upload and OAuth URLs are
 * under it (base + "1.1/", base + "oauth/..."), else twitter4j's own.
 */
public class TwitterSettings
{
	public static int RESOURCE_ID_TWITTER_KEY;
	public static int RESOURCE_ID_TWITTER_SECRET;

	private static final String PREFS_FILE_NAME = "Twitter settings prefs";
	private static final String PREF_TOKEN = "access token";
	private static final String PREF_TOKEN_SECRET = "access token secret";
	private static final String PREF_USER_NAME = "user name";

	public enum AuthState
	{
		UNAUTHORIZED,
		/** The authorization URL was handed out; the PIN is awaited. */
		AUTHORIZING,
		AUTHORIZED
	}

	public interface TwitterSettingsListener
	{
		public void onAcquiredAuthUrl(String url, TwitterException e);
		public void onAuthorized(TwitterException e);
	}

	public interface TweetSentListener
	{
		public void onTweetSent(TwitterException e);
	}

	private final Context context;
	private final SharedPreferences prefs;
	private TwitterSettingsListener listener;
	private volatile Twitter authTwitter;
	private volatile RequestToken requestToken;

	public TwitterSettings(Context context)
	{
		this.context = context.getApplicationContext();
		this.prefs = this.context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
	}

	public void setTwitterSettingsListener(TwitterSettingsListener listener)
	{
		this.listener = listener;
	}

	public boolean isAuthorized()
	{
		return prefs.getString(PREF_TOKEN, null) != null;
	}

	public String getUserName()
	{
		return prefs.getString(PREF_USER_NAME, "");
	}

	public AuthState getAuthState()
	{
		if (isAuthorized())
		{
			return AuthState.AUTHORIZED;
		}
		return (requestToken != null) ? AuthState.AUTHORIZING : AuthState.UNAUTHORIZED;
	}

	public void deauthorize()
	{
		prefs.edit().clear().commit();
		requestToken = null;
	}

	/** Gets a request token on a worker thread; the listener receives its authorization URL. */
	public void getAuthorizationUrl()
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					authTwitter = newTwitter(null, null);
					requestToken = authTwitter.getOAuthRequestToken();
					// twitter4j's authorization URL does not follow the configured one.
					String base = baseUrl();
					notifyAuthUrl((base == null) ? requestToken.getAuthorizationURL() : base + "oauth/authorize?oauth_token=" + requestToken.getToken(), null);
				}
				catch (TwitterException e)
				{
					requestToken = null;
					notifyAuthUrl(null, e);
				}
			}
		}.start();
	}

	/** Trades the PIN for an access token on a worker thread, then tells the listener. */
	public void authorizeTwitter(final String pin)
	{
		new Thread()
		{
			public void run()
			{
				TwitterException error = null;
				try
				{
					if (requestToken == null)
					{
						throw new TwitterException("No authorization under way: get the authorization URL first");
					}
					AccessToken token = authTwitter.getOAuthAccessToken(requestToken, pin.trim());
					prefs.edit()
						.putString(PREF_TOKEN, token.getToken())
						.putString(PREF_TOKEN_SECRET, token.getTokenSecret())
						.putString(PREF_USER_NAME, token.getScreenName())
						.commit();
					requestToken = null;
				}
				catch (TwitterException e)
				{
					error = e;
				}
				if (listener != null)
				{
					listener.onAuthorized(error);
				}
			}
		}.start();
	}

	/** Sends on the calling thread (callers use a worker thread), then tells the listener. */
	public void sendTweet(String text, TweetSentListener l)
	{
		sendTweet(text, null, l);
	}

	public void sendTweet(String text, File picture, TweetSentListener l)
	{
		TwitterException error = null;
		try
		{
			if (!isAuthorized())
			{
				throw new TwitterException("No Twitter account is authorized");
			}
			StatusUpdate update = new StatusUpdate(text);
			if (picture != null)
			{
				update.media(picture);
			}
			newTwitter(prefs.getString(PREF_TOKEN, null), prefs.getString(PREF_TOKEN_SECRET, null)).updateStatus(update);
		}
		catch (TwitterException e)
		{
			error = e;
		}
		if (l != null)
		{
			l.onTweetSent(error);
		}
	}

	private void notifyAuthUrl(String url, TwitterException e)
	{
		if (listener != null)
		{
			listener.onAcquiredAuthUrl(url, e);
		}
	}

	private Twitter newTwitter(String token, String secret)
	{
		ConfigurationBuilder cb = new ConfigurationBuilder()
			.setOAuthConsumerKey(context.getString(RESOURCE_ID_TWITTER_KEY))
			.setOAuthConsumerSecret(context.getString(RESOURCE_ID_TWITTER_SECRET))
			.setOAuthAccessToken(token)
			.setOAuthAccessTokenSecret(secret);
		String base = baseUrl();
		if (base != null)
		{
			cb.setRestBaseURL(base + "1.1/")
				.setUploadBaseURL(base + "1.1/")
				.setOAuthRequestTokenURL(base + "oauth/request_token")
				.setOAuthAuthorizationURL(base + "oauth/authorize")
				.setOAuthAccessTokenURL(base + "oauth/access_token")
				.setOAuthAuthenticationURL(base + "oauth/authenticate");
		}
		return new TwitterFactory(cb.build()).getInstance();
	}

	/** The "twitter_base_url" string setting, or null when there is none. */
	private String baseUrl()
	{
		int base_id = ResourceCache.retrieveStringResourceId(context, "twitter_base_url");
		return (base_id == 0) ? null : context.getString(base_id);
	}
}
