/*
 * Hosts the standings fragment and builds a three-segment switch in the titlebar's center.
 * populateViews inflates the layout and finds the fragment. populateTitlebar then inflates the
 * segments and passes the left, center and right views to the fragment as its division, conference
 * and playoff buttons, so the fragment handles their clicks and selection. The fragment's load
 * callbacks show and hide the activity's spinner.
 */
package com.belravel.venues.mobile.standings;

import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.fragment.support.SupportLoadingFragment;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.venues.mobileapp.R;

public class StandingsActivity extends YinzMenuActivity implements View.OnClickListener, SupportLoadingFragment.LoadListener
{
	
	public enum StandingsViewType {
		Division,
		League,
		Playoffs
	}
	
	private View titlebarLeft;
	private View titlebarCenter;
	private View titlebarRight;
	
	private StandingsFragment standingsFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		// Inflated without a parent; it is attached only when set as the titlebar's center view.
		View titlebarSegmented = inflate.inflate(R.layout.standings_segmented_l_c_r, null);
		titlebar.setCenterView(titlebarSegmented);
		
		titlebarLeft = titlebarSegmented.findViewById(R.id.standings_segmented_left);
		titlebarCenter = titlebarSegmented.findViewById(R.id.standings_segmented_center);
		titlebarRight = titlebarSegmented.findViewById(R.id.standings_segmented_right);
		
		
		// standingsFragment is assigned in populateViews, so that must have run before this. The
		// fragment also needs these buttons before it populates, because its selectType sets their
		// selected state.
		standingsFragment.setDivisionButton(titlebarLeft);
		standingsFragment.setConferenceButton(titlebarCenter);
		standingsFragment.setPlayoffsButton(titlebarRight);
		
	}
	
	@Override
	protected void populateViews() {
		setContentView(R.layout.standings_activity);
		
		standingsFragment = (StandingsFragment) getFragmentManager().findFragmentById(R.id.standings_fragment);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	private void setSegButtons(Titlebar.Position p) {
		
		
	}
	
	private void selectStandingsViewType(StandingsViewType vt) {
		
	}
	
	@Override
	protected int getAnalyticsMajorResource()
	{
		return R.string.analytics_res_major_standings;
	}

	@Override
	public void onLoadBegin()
	{
		postShowSpinner();
	}

	@Override
	public void onLoadComplete()
	{
		postHideSpinner();
	}

}
