package com.belravel.common.android.loading;

import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;

/**
 * A loading screen whose content is one list: RESOURCE_LAYOUT holds the ListView
 * RESOURCE_ID_LIST, filled by the adapter getAdapter() makes. Item taps go to onItemClick.
 */
public abstract class ListLoadingActivity<T> extends LoadingActivity implements AdapterView.OnItemClickListener
{
	public static int RESOURCE_LAYOUT;
	public static int RESOURCE_ID_LIST;
	
	protected ListView list;
	protected ArrayListAdapter<T> listAdapter;
	
	protected abstract ArrayListAdapter<T> getAdapter();
	
	@Override
	protected void populateViews()
	{
		setContentView(RESOURCE_LAYOUT);
		list = (ListView) findViewById(RESOURCE_ID_LIST);
		listAdapter = getAdapter();
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}
}
