package com.belravel.common.android.radio;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * Drives a radio button made of a play view, a stop view, a buffering view and a label: a tap plays
 * the stream, or stops the radio when it is on. The views follow RadioService's state; the buffering
 * view runs RESOURCE_ID_RADIO_ANIMATION. Call detach when the button goes away.
 */
public class RadioButtonListener implements View.OnClickListener, RadioService.StateListener
{
	public static int RESOURCE_ID_RADIO_ANIMATION;

	private final View play;
	private final View stop;
	private final View buffer;
	private final TextView label;
	private Stream stream;

	public RadioButtonListener(View play, View stop, View buffer, TextView label)
	{
		this.play = play;
		this.stop = stop;
		this.buffer = buffer;
		this.label = label;
		RadioService.addStateListener(this);
		onRadioStateChanged(RadioService.getState(), RadioService.getCurrentName());
	}

	public void setStream(Stream stream)
	{
		this.stream = stream;
		onRadioStateChanged(RadioService.getState(), RadioService.getCurrentName());
	}

	public void detach()
	{
		RadioService.removeStateListener(this);
	}

	public void onClick(View v)
	{
		if (RadioService.getState() == RadioService.State.STOPPED)
		{
			RadioService.play(v.getContext(), stream);
		}
		else
		{
			RadioService.stop(v.getContext());
		}
	}

	public void onRadioStateChanged(final RadioService.State state, final String name)
	{
		play.post(new Runnable()
		{
			public void run()
			{
				play.setVisibility(state == RadioService.State.STOPPED ? View.VISIBLE : View.GONE);
				stop.setVisibility(state == RadioService.State.PLAYING ? View.VISIBLE : View.GONE);
				buffer.setVisibility(state == RadioService.State.BUFFERING ? View.VISIBLE : View.GONE);
				if (state == RadioService.State.BUFFERING && RESOURCE_ID_RADIO_ANIMATION != 0)
				{
					buffer.startAnimation(AnimationUtils.loadAnimation(buffer.getContext(), RESOURCE_ID_RADIO_ANIMATION));
				}
				else
				{
					buffer.clearAnimation();
				}
				if (label != null)
				{
					String text = (state != RadioService.State.STOPPED) ? name : (stream == null ? null : stream.name);
					label.setText(text == null ? "" : text);
				}
			}
		});
	}
}
