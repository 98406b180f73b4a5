package com.belravel.venues.mobile.checkin.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.venues.mobile.checkin.LocationsActivity;
import com.belravel.venues.mobileapp.R;

/**
 * Customized ListAdapter class that allows for populating the top list of CheckinActivity
 * with a summary and the rest of the list according to a formatting in the get<ListEntry>View
 * functions.
 */
public class CheckinAdapter extends ArrayListAdapter<CheckinRow> implements View.OnClickListener {
	
	/**
	 * Kept to start LocationsActivity from onClick.
	 */
	private Context context;
	/**
	 * Button of the most recently bound summary view; onClick compares the clicked view against
	 * it.
	 */
	private Button checkinButton;
	
	/**
	 * Same values as Gravity.LEFT | Gravity.CENTER_VERTICAL and Gravity.CENTER.
	 */
	private static final int GRAVITY_LEFT_VERT_CENTER = 0x13;
	private static final int GRAVITY_CENTER = 0x11;
	
	/**
	  * context: The Context to create this adapter from.
	  */
	public CheckinAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	  * Creates the view for a CheckinRow, choosing the layout by the row's type.
	  * - convertView: The current view to convert.
	  * - row: The CheckinRow to be displayed.
	  * - position: The position of the row in the list.
	  */
	@Override
	protected View getView(View convertView, CheckinRow row, int position) {
		
		// Types not listed here, such as the venue ones, get no layout; convertView is returned as
		// passed.
		switch (row.type) {
			case SUMMARY :
				convertView = getSummaryView(convertView, row);
				break;
			case HEADER :
				convertView = getHeaderView(convertView, row);
				break;
			case CHECK_IN :
				convertView = getListItemView(convertView, row);
				break;
			case NO_CHECK_INS :
				convertView = getNoItemsView(convertView, row);
				break;
			default:
				break;
		}
		
		return convertView;
	}
	
	/** {@inheritDoc} */
	@Override
	public int getViewTypeCount() {
		// One recycled-view slot per row type. getItemViewType returns the ordinal, so both follow
		// the enum when types are added.
		return CheckinRow.Type.values().length;
	}

	/** {@inheritDoc} */
	@Override
	public int getItemViewType(CheckinRow row) {
		return row.type.ordinal();
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isEnabled(CheckinRow row) {
		// No row is selectable; taps reach only the summary button.
		return false;
	}
	
	/** {@inheritDoc} */
	@Override
	public void onClick(View view) {
		//handle the intent required to call Location intent
		if (view.equals(checkinButton)){
			Intent i = new Intent(context, LocationsActivity.class);
			context.startActivity(i);
		}
	}

	/** Defining the summary view */
	private View getSummaryView(View convertView, CheckinRow row){
		if(convertView == null){
			convertView = inflate.inflate(R.layout.checkin_activity_summary, null);
		}
		
		//format text of summary
		format.formatTextView(convertView, R.id.checkin_activity_summary_total, row.check_in.count);
		format.formatTextView(convertView, R.id.checkin_activity_summary_event, row.check_in.event);
		format.formatTextView(convertView, R.id.checkin_activity_summary_date, row.check_in.date);
		
		//format check in button
		checkinButton = (Button)convertView.findViewById(R.id.checkin_activity_summary_button);
		// The row, not this adapter, is set as the button's click listener.
		checkinButton.setOnClickListener(row);
		row.addCheckinButton(checkinButton);
		
		View v = convertView.findViewById(R.id.checkin_activity_summary_button_icon);
		
		// Available and not checked in: enabled, left-aligned, icon shown. Checked in: disabled,
		// centered, padding cleared, icon hidden. Unavailable: always disabled and centered with
		// no icon.
		if (row.check_in.available){
			checkinButton.setText((row.checked_in ? "Checked-in" : "Check-in now"));
			checkinButton.setEnabled(row.checked_in ? false : true);
			checkinButton.setGravity(row.checked_in ? GRAVITY_CENTER : GRAVITY_LEFT_VERT_CENTER);
			if(row.checked_in){
				checkinButton.setPadding(0, 0, 0, 0);
			}
			v.setVisibility(row.checked_in ? View.GONE : View.VISIBLE); 
		}
		else {
			checkinButton.setText((row.checked_in ? "Checked-in" : "Check-in unavailable"));
			checkinButton.setEnabled(false);
			checkinButton.setGravity(GRAVITY_CENTER);
			checkinButton.setPadding(0, 0, 0, 0);
			v.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/** Defining the header view */
	private View getHeaderView(View convertView, CheckinRow row){
		if(convertView == null){
			convertView = inflate.inflate(R.layout.list_item_header_simple, null);
		}
		
		// Fixed text; the row's content is not used.
		format.formatTextView(convertView, R.id.list_item_header_simple_header, "PAST CHECK-INS");
		
		return convertView;
	}
	
	/** Defining the view if no past check ins are available */
	private View getNoItemsView(View convertView, CheckinRow row) {
		if(convertView == null){
			// Static layout; nothing from the row is bound.
			convertView = inflate.inflate(R.layout.checkin_activity_no_past_checkins, null);
		}
		
		return convertView;
	}
	
	/** Defining the standard checkin list item view */
	private View getListItemView(View convertView, CheckinRow row){
		if(convertView == null){
			convertView = inflate.inflate(R.layout.checkin_activity_past_list_item, null);
		}
		
		// The image is the game's logo, and is cleared when the game has none.
		format.formatImageView(convertView, R.id.checkin_activity_past_list_item_logo, row.check_in.logo);
		format.formatTextView(convertView, R.id.checkin_activity_past_list_item_event, row.check_in.event);
		format.formatTextView(convertView, R.id.checkin_activity_past_list_item_location, row.check_in.location);
		format.formatTextView(convertView, R.id.checkin_activity_past_list_item_date, row.check_in.date);
		format.formatTextView(convertView, R.id.checkin_activity_past_list_item_result, row.check_in.result);
		return convertView;
	}
	
}
