/*
 * Callback interface through which a tab reports to its listener that it was clicked.
 */
package com.belravel.common.android.ui.tabs;

public interface OnTabClickListener {
	public void onTabClick(TextTab tab);
}
