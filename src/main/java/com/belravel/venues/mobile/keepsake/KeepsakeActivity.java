/*
 * Hosts the keepsake flow in one frame that swaps among a result, a pick and an edit fragment kept
 * on the fragment back stack. A fragment asks for another through requestFragmentForResult.
 * Results come back through onFragmentResult, which switches to the pick or result fragment
 * depending on single_keepsake and then calls that fragment's onResult. The flow state and the
 * current fragment type survive configuration changes through onRetainNonConfigurationInstance and
 * are read back in onCreate. Static helpers build the output file and URI under a media directory
 * in external storage.
 */
package com.belravel.venues.mobile.keepsake;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.venues.mobile.util.config.Config;
import com.belravel.venues.mobileapp.R;

import java.io.File;

public class KeepsakeActivity extends YinzMenuActivity implements View.OnClickListener {
	public static final String EXTRA_TITLE = "Keepsake Activity title";

	public static final int REQUEST_PICK_KEEPSAKE = 1;
	public static final int REQUEST_EDIT_KEEPSAKE = 2;

	public static final int RESULT_MEMORY_ERROR = 291;
	public static final int RESULT_WRITE_ERROR = 292;

	public enum State{ NEED_PREVIEW,
		S0_NEED_PHOTO, S1_EDIT, S2_SUBMITTING, S3_WAIT_SAVE, S4_SAVING
	}

	public enum FragmentType{ RESULT,EDIT,PICK }

	private static String RESULT_FRAG_TAG = "";
	private static String PICK_FRAG_TAG = "";
	private static String EDIT_FRAG_TAG = "";

	private State state;
	private boolean single_keepsake;
	private FragmentType currentFragType;

	private KeepsakeResultFragment resultFragment;
	private KeepsakePickFragment pickFragment;
	private KeepsakeEditFragment editFragment;

	private Keepsake selectedKeepsake;

	//Title bar
	private View submitButton;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DLog.v("Keepsake", "Calling onCreate() in Result Activity");

		// The tags come from resources on every create and are kept in static fields. Every
		// findFragmentByTag and popBackStack call in selectFragment depends on them being set
		// first.
		RESULT_FRAG_TAG = getResources().getString(R.string.keepsake_result_fragment_tag);
		PICK_FRAG_TAG= getResources().getString(R.string.keepsake_pick_fragment_tag);
		EDIT_FRAG_TAG = getResources().getString(R.string.keepsake_edit_fragment_tag);
		
		// do this before super class on create
		KeepsakeState data = (KeepsakeState) getLastNonConfigurationInstance();

		// A null retained object means a fresh start rather than a rotation. In that case the
		// image cache is cleared, and the flow starts at NEED_PREVIEW on the result fragment.
		if(data == null) {
			ImageCache.clearCache();
			DLog.v("Keepsake", "state was null");
			state = State.NEED_PREVIEW;
			currentFragType = FragmentType.RESULT;
		}
		else {
			state = data.state;
			currentFragType = data.fragType;
			DLog.v("Keepsake", "Found state in on create: " + state);
		}

		// An EXTRA_TITLE intent extra overrides the resource title that populateTitlebar puts in
		// the centre of the titlebar.
		if (getIntent().hasExtra(EXTRA_TITLE)) {
			title = getIntent().getStringExtra(EXTRA_TITLE);
		} else {
			title = getResources().getString(R.string.keepsake_titlebar_title);
		}

		super.onCreate(savedInstanceState);
		// On a first creation no transaction is made; the result fragment is only looked up by tag
		// and may stay null. On recreation, selectFragment restores whichever fragment type was
		// retained, or RESULT when nothing was retained.
		if(savedInstanceState == null) {
			DLog.v("Keepsake", "Looking for fragment in the support manager");
			FragmentManager fm = getFragmentManager();
			resultFragment = (KeepsakeResultFragment) fm.findFragmentByTag(RESULT_FRAG_TAG);

			DLog.v("Keepsake", "Found result fragment in layout: " + (resultFragment != null));
		}
		else {
			selectFragment(currentFragType,null);
			DLog.v("Keepsake","Save instance state not null");
		}
	}

	@Override
	protected void populateViews() {
		setContentView(R.layout.keepsake_activity);
	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		titlebar.setCenterTitleAndWidth(title, Titlebar.LABEL_WIDTH_ONE_BUTTON);
		submitButton = titlebar.setRightIconButton(R.drawable.icon_check,
				R.layout.button_icon_titlebar, R.id.view_button_titlebar_icon, null, Config.RESOURCE_VERSION);
		// The check button starts hidden, and showSubmitButton toggles it later.
		submitButton.setVisibility(View.GONE);
	}

    /*
	 * Refreshes the content of the current fragment unless it is already loading.
	 * Returns whether the current fragment is one that can be refreshed.
	 */
	protected boolean refreshKeepsakes(boolean hasPopup){
		boolean valid = false;
		
		// Only the RESULT and PICK cases set valid, so the method returns false when no type is
		// set or the edit fragment is current. A fragment that is already loading is not reloaded
		// but still counts as valid.
		if(currentFragType != null){
			switch(currentFragType){
				case RESULT: {
					if(!resultFragment.isLoading()) {
						resultFragment.dispatchLoadersRefresh(true);
					}
					valid = true;
					break;
				}
				
				case PICK: {
					if(!pickFragment.isLoading()) {
						pickFragment.refresh();
					}
					valid = true;
					break;
				}
			}
		}

		return valid;
	}

	/*
	 * Control for fragments.  Checks the back stack to see if the fragment exists and pops to it
	 * or creates a new transaction and puts it onto the back stack.
	 */
	private void selectFragment(FragmentType newType, Bundle extras) {
		currentFragType = newType;
		
		// All three fragment fields are looked up again by tag on every call. This means they
		// reflect what the fragment manager holds now, and a null field leads to a new instance
		// being created below.
		resultFragment = (KeepsakeResultFragment) getFragmentManager().findFragmentByTag(RESULT_FRAG_TAG);
		editFragment = (KeepsakeEditFragment) getFragmentManager().findFragmentByTag(EDIT_FRAG_TAG);
		pickFragment = (KeepsakePickFragment) getFragmentManager().findFragmentByTag(PICK_FRAG_TAG);

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		String tag = "";

		DLog.v("Keepsake", "Selecting fragment type: " + currentFragType);
		switch(newType) {
			case RESULT: {
				if(resultFragment == null) {
					resultFragment = KeepsakeResultFragment.newInstance();
					ft.replace(R.id.keepsake_activity_frame, resultFragment, RESULT_FRAG_TAG);
					tag = RESULT_FRAG_TAG;
					DLog.v("Keepsake","Adding Fragment to back stack: " + RESULT_FRAG_TAG);
				}
				else {
					// An existing result fragment is reached with a plain popBackStack, which
					// removes only the top entry. The method then returns without committing the
					// prepared transaction, and the delayed runnable only logs the stack count.
					DLog.v("Keepsake","Found frag already on back stack and popping to: " + RESULT_FRAG_TAG);
					getFragmentManager().popBackStack();
					Runnable r = new Runnable() {
						@Override
						public void run() {
							DLog.v("Keepsake","Back stack count after popping: " + getFragmentManager().getBackStackEntryCount());
						}
					};
					mainHandler.postDelayed(r, 1000);
					return;
				}
				break;
			}
			case PICK: {
				if(pickFragment == null) {
					DLog.v("Keepsake", "Pick was null: " + PICK_FRAG_TAG);
					pickFragment = KeepsakePickFragment.newInstance(extras);
					ft.replace(R.id.keepsake_activity_frame, pickFragment, PICK_FRAG_TAG);
					tag = PICK_FRAG_TAG;
					DLog.v("Keepsake","Adding Fragment to back stack: " + PICK_FRAG_TAG);
				}
				else {
					DLog.v("Keepsake","Found frag already on back stack and popping to: " + PICK_FRAG_TAG);
					// popBackStack with the pick tag and flag 0 pops every entry above the one
					// added under PICK_FRAG_TAG, which leaves that entry on top.
					getFragmentManager().popBackStack(PICK_FRAG_TAG, 0);
					Runnable r = new Runnable() {
						@Override
						public void run() {
							DLog.v("Keepsake","Back stack count after popping: " + getFragmentManager().getBackStackEntryCount());
						}
					};
					mainHandler.postDelayed(r, 1000);
					return;
				}

				break;
			}
			case EDIT: {
				// Unlike the other two cases, edit never pops. An existing edit fragment is
				// reused, marked to be retained across configuration changes, and replaced into
				// the frame as a new back stack entry.
				if(editFragment == null) {
					editFragment = KeepsakeEditFragment.newInstance(extras);
				}
				editFragment.setRetainInstance(true);

				ft.replace(R.id.keepsake_activity_frame, editFragment, EDIT_FRAG_TAG);
				tag = EDIT_FRAG_TAG;

				DLog.v("Keepsake","Adding Fragment to back stack: " + EDIT_FRAG_TAG);
				break;
			}
		}

		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// The entry is named with the fragment's tag, which lets later popBackStack(tag, 0) calls
		// find it.
		ft.addToBackStack(tag);
		ft.commit();

		Runnable r = new Runnable() {
			@Override
			public void run() {
				DLog.v("Keepsake","Committed frag transaction.  Back stack count: " + getFragmentManager().getBackStackEntryCount());
			}
		};

		mainHandler.postDelayed(r, 1000);
	}

	public void showSubmitButton(boolean show) {
		// submitButton is null until populateTitlebar has run, so calls made before then do
		// nothing.
		if (submitButton != null) {
			submitButton.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public View getSubmitButton() {
		return submitButton;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DLog.v("Keepsake", "CALLING ON DESTROY IN RESULT ACTIVITY");
	}
	
	public void setState(State newState) {
		state = newState;
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Only the flow state and the fragment type carry over. The fragment references are
		// recovered by tag in selectFragment.
		return new KeepsakeState(state, currentFragType);
	}

	/*
	 * Communication with fragments (ie fragment 1 calls a fragment 2 for result)
	 */
	public void requestFragmentForResult(int requestCode, Bundle extras) {
		// Unknown request codes are ignored.
		switch(requestCode) {
			case REQUEST_PICK_KEEPSAKE: {
				currentFragType = FragmentType.PICK;
				selectFragment(currentFragType, extras);
				break;
			}
			case REQUEST_EDIT_KEEPSAKE: {
				currentFragType = FragmentType.EDIT;
				selectFragment(currentFragType,extras);
				break;
			}
		}
	}
	
	/*
	 * Returning the results of a fragment call (ie pop to back stack and accept result)
	 */
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		DLog.v("Keepsake", "Calling on Fragment result: " + currentFragType);
		switch(requestCode) {
			case REQUEST_PICK_KEEPSAKE: {
				// Returning from pick always goes back to the result fragment before the result is
				// delivered. resultFragment is the reference that selectFragment has just looked
				// up or created.
				currentFragType = FragmentType.RESULT;
				selectFragment(currentFragType,null);
				
				resultFragment.onResult(requestCode, resultCode, data);
				
				break;
			}
			case REQUEST_EDIT_KEEPSAKE: {
				/*If there was only 1 keepsake in the experience, send the results
				back to the result fragment*/
				if(single_keepsake) {
					currentFragType = FragmentType.RESULT;
					selectFragment(currentFragType, null);

					resultFragment.onResult(requestCode, resultCode, data);
				}

				//otherwise if there was a keepsake selection then send the results back to the pick(selection fragment)
				else {
					DLog.v("Keepsake", "Calling PickFragment onResult for request code: " + requestCode + " resultCOde: " + resultCode);
					currentFragType = FragmentType.PICK;
					selectFragment(currentFragType,null);

					pickFragment.onResult(requestCode, resultCode, data);
				}

				break;
			}
		}
	}

	/**
	 * A fragment sets this to decide where onFragmentResult sends edit results. It is not part of
	 * KeepsakeState, so after recreation it starts as false until it is set again.
	 */
	public void setSingleKeepsake(boolean single) {
		single_keepsake = single;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	public static Uri getOutputMediaFileUri(Context c,String filename){
		return Uri.fromFile(getOutputMediaFile(c,filename));
	}

	/**
	 * Returns null when the media directory is missing and cannot be created. Otherwise it returns
	 * the path inside that directory without creating the file itself.
	 */
	public static File getOutputMediaFile(Context c, String filename){
		File mediaDir = Environment.getExternalStorageDirectory();

		File mediaStorageDir = new File(mediaDir, c.getResources().getString(R.string.media_directory_name));

		// Create the storage directory if it does not exist
		File mediaFile = new File(mediaStorageDir,filename);
		if (! mediaStorageDir.exists()){
			if (! mediaStorageDir.mkdirs()){
				mediaFile = null;
			}
		}
		
		return mediaFile;
	}
	
	/**
	 * Plain holder passed between activity instances by the framework, carrying just the two
	 * values that onCreate reads back.
	 */
	private class KeepsakeState {
		public State state;
		public FragmentType fragType;
		
		public KeepsakeState(State newState,FragmentType type) {
			state = newState;
			fragType = type;
		}
	}

	@Override
	public int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_keepsake;
	}

}
