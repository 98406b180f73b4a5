package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.util.DLog;

import java.util.ArrayList;

/**
 * The stack of open screens, oldest first. Every YinzActivity adds itself when created; Back pops
 * the top one. The bottom entry is the root (the home screen) unless a screen makes itself root.
 */
public class NavigationManager
{
	private static final ArrayList<Activity> stack = new ArrayList<Activity>();
	
	public static void addActivity(Activity activity)
	{
		prune();
		stack.remove(activity);
		stack.add(activity);
		DLog.v("Navigation", "Added " + activity.getClass().getSimpleName() + ", depth " + stack.size());
	}
	
	/**
	 * Finishes the top open screen. Screens already finishing or destroyed are dropped first.
	 */
	public static void popActivity()
	{
		prune();
		if (!stack.isEmpty())
		{
			Activity top = stack.remove(stack.size() - 1);
			DLog.v("Navigation", "Popping " + top.getClass().getSimpleName());
			top.finish();
		}
	}
	
	/**
	 * Starts the intent in place of the given screen, so the stack does not grow.
	 */
	public static void replaceTopActivity(Activity current, Intent intent)
	{
		stack.remove(current);
		current.startActivity(intent);
		current.finish();
	}
	
	/**
	 * Makes the given screen the only one on the stack, finishing every other open screen.
	 */
	public static void setRootActivity(Activity root)
	{
		for (Activity a : new ArrayList<Activity>(stack))
		{
			if (a != root)
			{
				a.finish();
			}
		}
		stack.clear();
		stack.add(root);
	}
	
	/**
	 * Opens the intent directly above the root: every screen above the root is finished first.
	 * An intent for the root's own class only returns to the root. With no open screen, the
	 * intent starts as a new task.
	 */
	public static void setSecondIntent(Context context, Intent intent)
	{
		prune();
		Activity root = stack.isEmpty() ? null : stack.get(0);
		for (int i = stack.size() - 1; i > 0; i--)
		{
			stack.remove(i).finish();
		}
		
		if (root != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(root.getClass().getName()))
		{
			return;
		}
		if (root != null)
		{
			root.startActivity(intent);
		}
		else
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	public static void setSecondIntentDelayed(final Context context, final Intent intent, long delayMillis)
	{
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				setSecondIntent(context, intent);
			}
		}, delayMillis);
	}
	
	private static void prune()
	{
		for (int i = stack.size() - 1; i >= 0; i--)
		{
			Activity a = stack.get(i);
			if (a.isFinishing() || a.isDestroyed())
			{
				stack.remove(i);
			}
		}
	}
}
