/*
 * Runs the RESOURCE_ID_ANIMATION animation only while the image is visible and attached. Attaching
 * and each setVisibility call go through updateAnimation, and detaching clears the animation.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * An image that turns (RESOURCE_ID_ANIMATION) while it is visible.
 */
public class ProgressSpinner extends ImageView
{
	public static int RESOURCE_ID_ANIMATION;
	
	public ProgressSpinner(Context context)
	{
		super(context);
	}
	
	public ProgressSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ProgressSpinner(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Visibility may have been set before the view was attached, so the current value decides
		// whether to start.
		updateAnimation(getVisibility());
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		clearAnimation();
		super.onDetachedFromWindow();
	}
	
	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		updateAnimation(visibility);
	}
	
	private void updateAnimation(int visibility)
	{
		if (visibility == View.VISIBLE && RESOURCE_ID_ANIMATION != 0)
		{
			// Skipping when an animation is already set keeps repeated VISIBLE calls from
			// restarting the turn.
			if (getAnimation() == null)
			{
				startAnimation(AnimationUtils.loadAnimation(getContext(), RESOURCE_ID_ANIMATION));
			}
		}
		else
		{
			clearAnimation();
		}
	}
}
