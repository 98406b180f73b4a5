// Stand-in for the Gimbal/qsl device-context SDK internals that CoreContextConnector (first commit) builds on:
// the consent dialog, which reports its window focus changes.
package com.dorrizo.usercontext.view.privateapi;

import android.app.Activity;
import android.app.Dialog;

public class ContextDialog extends Dialog
{
	public interface OnWindowFocusChangeListener
	{
		void onWindowFocusChanged(boolean hasFocus);
	}

	private OnWindowFocusChangeListener focusListener;

	public ContextDialog(Activity activity)
	{
		super(activity);
	}

	public void setOnWindowFocusChangeListener(OnWindowFocusChangeListener listener)
	{
		focusListener = listener;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (focusListener != null)
		{
			focusListener.onWindowFocusChanged(hasFocus);
		}
	}
}
