package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over an ArrayList of rows. Subclasses build each row's view in getView(View, T, int)
 * and may give view types and enabled states per row.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflate;
	protected ViewFormatter format;

	private ArrayList<T> items;

	public ArrayListAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public ArrayListAdapter(Context context, ArrayList<T> items) {
		this.context = context;
		this.inflate = LayoutInflater.from(context);
		this.format = new ViewFormatter();
		this.items = items;
	}

	/**
	 * Replaces the rows and redraws the list (call on the UI thread).
	 */
	public void setItems(ArrayList<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public T itemAtIndex(int index) {
		return items.get(index);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return itemAtIndex(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(convertView, itemAtIndex(position), position);
	}

	/**
	 * Builds (convertView null) or refills (a recycled view of the same view type) the row's view.
	 */
	protected abstract View getView(View convertView, T item, int position);

	@Override
	public int getItemViewType(int position) {
		return getItemViewType(itemAtIndex(position));
	}

	public int getItemViewType(T item) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return isEnabled(itemAtIndex(position));
	}

	public boolean isEnabled(T item) {
		return true;
	}

	/**
	 * False, so that the list asks isEnabled for each row.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
}
