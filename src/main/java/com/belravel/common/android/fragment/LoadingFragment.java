package com.belravel.common.android.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.belravel.common.android.fragment.support.SupportLoadingFragment;
import com.belravel.common.android.xml.Node;

/**
 * A fragment filled by DataLoaders. initLoaders (from onCreate) makes them, dispatchLoaders
 * (once the activity is created, after populateViews) starts them, and each finished load calls
 * loadWithNode(type, node) off the UI thread, then populate(type) on the UI thread. An activity
 * implementing SupportLoadingFragment.LoadListener is told when loads begin and end.
 */
public abstract class LoadingFragment extends Fragment
{
	protected LayoutInflater inflate;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inflate = LayoutInflater.from(getActivity());
		initLoaders();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		populateViews();
		dispatchLoaders();
	}
	
	protected void initLoaders()
	{
	}
	
	protected void dispatchLoaders()
	{
	}
	
	protected void dispatchLoadersRefresh(boolean background)
	{
	}
	
	protected void populateViews()
	{
	}
	
	protected void loadWithNode(int type, Node node)
	{
	}
	
	protected void populate(int type)
	{
	}
	
	public boolean isLoading()
	{
		return false;
	}
	
	/**
	 * Reloads every loader, showing the activity's spinner.
	 */
	public void refresh()
	{
		dispatchLoadersRefresh(false);
	}
	
	void notifyLoadBegin()
	{
		Activity activity = getActivity();
		if (activity instanceof SupportLoadingFragment.LoadListener)
		{
			((SupportLoadingFragment.LoadListener) activity).onLoadBegin();
		}
	}
	
	void notifyLoadComplete()
	{
		Activity activity = getActivity();
		if (activity instanceof SupportLoadingFragment.LoadListener)
		{
			((SupportLoadingFragment.LoadListener) activity).onLoadComplete();
		}
	}
}
