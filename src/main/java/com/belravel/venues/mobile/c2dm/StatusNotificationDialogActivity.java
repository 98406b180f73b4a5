package com.belravel.venues.mobile.c2dm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.venues.mobile.home.HomeActivity;
import com.belravel.venues.mobile.util.YCUrlResolver;
import com.belravel.venues.mobileapp.R;

/**
 * Shown when the user taps a push notification. The message is split the way the notification
 * split it: the first line is the title, the rest the text. Launch follows the push's action
 * link, or opens the app when the push has none (and the box score of the push's game).
 */
public class StatusNotificationDialogActivity extends Activity implements View.OnClickListener
{
	public static final String EXTRA_MESSAGE = "notification dialog extra message";
	public static final String EXTRA_ACTION = "notification dialog extra action";
	public static final String EXTRA_GAME_ID = "notification dialog extra game id";

	private String action;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.status_notification_dialog_activity);

		String message = getIntent().getStringExtra(EXTRA_MESSAGE);
		if (message == null) message = "";
		action = getIntent().getStringExtra(EXTRA_ACTION);

		String[] lines = BetterC2DMManager.NotificationUtils.getLines(message);
		String title = lines[0];
		String text = (lines.length > 1) ? BetterC2DMManager.NotificationUtils.getStringForMessage(lines, ' ') : "";

		((TextView) findViewById(R.id.dialog_title)).setText(R.string.push_app_name);
		setText(R.id.dialog_subtitle, title);
		setText(R.id.dialog_message, text);

		findViewById(R.id.dialog_button_dismiss).setOnClickListener(this);
		findViewById(R.id.dialog_button_launch).setOnClickListener(this);
	}

	private void setText(int id, String text)
	{
		TextView view = (TextView) findViewById(id);
		view.setText(text);
		view.setVisibility(text.trim().length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.dialog_button_launch)
		{
			if (action != null && action.length() > 0)
			{
				YCUrlResolver.resolveUrl(new YCUrl(action), this);
			}
			else
			{
				// Home opens the box score of the push's game, if it names one.
				HomeActivity.LAUNCH_BOX_ID = getIntent().getStringExtra(EXTRA_GAME_ID);
				startActivity(new Intent(this, HomeActivity.class));
			}
		}
		finish();
	}
}
