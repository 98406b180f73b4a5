package com.belravel.common.android.fragment.support;

/**
 * What a loading fragment tells the activity that holds it: an activity implementing
 * LoadListener hears when the fragment's loads begin and end (to show its spinner). Both calls
 * come on the UI thread.
 */
public class SupportLoadingFragment
{
	public interface LoadListener
	{
		public void onLoadBegin();
		
		public void onLoadComplete();
	}
}
