package com.belravel.common.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

/**
 * One feed of a LoadingFragment (or of an activity): BASE_URL + getString(getLoadingPath()) +
 * the loading id, or getLoadingUrl() when that is not null. Each load runs on its own thread; the
 * result goes to the wrapper passed with it, or else to the fragment's loadWithNode(type, node)
 * and populate(type). A reply that starts with '{' or '[' is JSON and goes to loadJSONCallback.
 * In canned mode (BaseConfig.CANNED and cannedEnabled()) the raw resource getCannedLoadingId() is
 * read instead.
 */
public abstract class DataLoader
{
	public interface LoadFunctionWrapper
	{
		/** On the UI thread, after the load. */
		public void populateCallback();
		
		/** Off the UI thread, with the parsed feed. */
		public void loadCallback(Node node);
		
		/** Off the UI thread, with a JSON reply. */
		public void loadJSONCallback(String jsonString);
	}
	
	protected final int type;
	protected String loadingId;
	
	private final LoadingFragment fragment;
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean reportLocation;
	private int loadsRunning;
	
	public DataLoader(int type, LoadingFragment fragment)
	{
		this.type = type;
		this.fragment = fragment;
		this.context = fragment.getActivity();
	}
	
	public DataLoader(int type, Activity activity)
	{
		this.type = type;
		this.fragment = null;
		this.context = activity;
	}
	
	protected String getLoadingUrl()
	{
		return null;
	}
	
	protected int getLoadingPath()
	{
		return 0;
	}
	
	protected String getLoadingId()
	{
		return loadingId == null ? "" : loadingId;
	}
	
	protected boolean loadRequired()
	{
		return true;
	}
	
	protected boolean cannedEnabled()
	{
		return true;
	}
	
	/** The raw resource named after the loading path and id, as LoadingActivity names it. */
	protected int getCannedLoadingId()
	{
		int path = getLoadingPath();
		return path == 0 ? 0 : LoadingActivity.cannedResourceId(context, context.getString(path), getLoadingId());
	}
	
	/** Send the current location (a, b, error) with every load, when the server asks for it. */
	public void reportLocationParameters(boolean report)
	{
		this.reportLocation = report;
	}
	
	public synchronized boolean isLoading()
	{
		return loadsRunning > 0;
	}
	
	/**
	 * Loads when loadRequired(); otherwise only populates.
	 */
	public void dispatchLoad(boolean showSpinner)
	{
		dispatchLoad(null, showSpinner);
	}
	
	public void dispatchLoad(String id, LoadFunctionWrapper wrapper, boolean showSpinner)
	{
		this.loadingId = id;
		dispatchLoad(wrapper, showSpinner);
	}
	
	public void dispatchLoad(LoadFunctionWrapper wrapper, boolean showSpinner)
	{
		if (loadRequired())
		{
			load(wrapper, showSpinner);
		}
		else
		{
			populate(wrapper);
		}
	}
	
	/**
	 * Loads again whatever loadRequired() says; a background refresh tells the activity nothing.
	 */
	public void refresh(boolean background)
	{
		load(null, !background);
	}
	
	private void load(final LoadFunctionWrapper wrapper, final boolean notify)
	{
		final String url = getLoadingUrl() != null ? getLoadingUrl() : BaseConfig.urlWithPath(context, getLoadingPath()) + getLoadingId();
		final int canned = (BaseConfig.CANNED && cannedEnabled()) ? getCannedLoadingId() : 0;
		
		synchronized (this)
		{
			loadsRunning++;
		}
		if (notify && fragment != null)
		{
			fragment.notifyLoadBegin();
		}
		
		new Thread()
		{
			@Override
			public void run()
			{
				Connection connection = canned != 0 ? ConnectionFactory.openResource(context, canned)
						: ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, reportLocation);
				
				boolean success = connection.successfulResponse();
				if (success)
				{
					try
					{
						String text = new String(connection.data, "UTF-8").trim();
						if (wrapper != null && (text.startsWith("{") || text.startsWith("[")))
						{
							wrapper.loadJSONCallback(text);
						}
						else
						{
							Node node = NodeFactory.nodeFromBytes(connection.data);
							if (wrapper != null)
							{
								wrapper.loadCallback(node);
							}
							else if (fragment != null)
							{
								fragment.loadWithNode(type, node);
							}
						}
					}
					catch (Exception e)
					{
						DLog.e("Unable to read the feed from " + url, e);
						success = false;
					}
				}
				else
				{
					DLog.v("Loading", "Load failed (" + connection.code + ") for " + url);
				}
				
				final boolean loaded = success;
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						synchronized (DataLoader.this)
						{
							loadsRunning--;
						}
						if (loaded)
						{
							populate(wrapper);
						}
						if (notify && fragment != null)
						{
							fragment.notifyLoadComplete();
						}
					}
				});
			}
		}.start();
	}
	
	private void populate(LoadFunctionWrapper wrapper)
	{
		if (wrapper != null)
		{
			wrapper.populateCallback();
		}
		else if (fragment != null && fragment.getActivity() != null)
		{
			fragment.populate(type);
		}
	}
}
