package com.belravel.common.android.ui.flinger;

public interface FlingerListener {

	/**
	 * The pages were added or removed; selected is the page shown.
	 */
	public void onChildCountChanged(int children, int selected);

	public void onSelectedChildChanged(int index);

	public void onFlingerClicked();
}
