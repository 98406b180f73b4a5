package com.belravel.common.android.ui.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.belravel.common.android.ui.fonts.FontTextView;

/**
 * One tab of a TabBar: a label on a state background, sharing the bar's width with its siblings.
 */
public class TextTab extends FontTextView {

	/**
	 * The screen a tab stands for (config Item@Type).
	 */
	public enum TabType {
		BOXSCORE, PLAYERS, DRIVES, TRACKER, PREVIEW, RECAP, PLAYS, UNKNOWN;

		/**
		 * The constant of that name in any case; UNKNOWN for anything else.
		 */
		public static TabType fromString(String s) {
			for (TabType t : values()) {
				if (t.name().equalsIgnoreCase(s)) {
					return t;
				}
			}
			return UNKNOWN;
		}
	}

	public TabType id;

	public TextTab(Context context, TabType id, String label, int background_res_id, ColorStateList text_colors) {
		super(context);
		this.id = id;
		setText(label);
		setGravity(Gravity.CENTER);
		setClickable(true);
		if (background_res_id != 0) {
			setBackgroundResource(background_res_id);
		}
		if (text_colors != null) {
			setTextColor(text_colors);
		}
		setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
	}
}
