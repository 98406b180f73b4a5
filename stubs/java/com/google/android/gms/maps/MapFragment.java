// Stand-in for Google Maps (com.google.android.gms.maps.MapFragment): a Fragment whose view is a plain
// text view showing the camera position that GoogleMap.moveCamera set.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MapFragment extends Fragment
{
	private final GoogleMap map = new GoogleMap(this);
	private TextView view;

	public GoogleMap getMap()
	{
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = new TextView(inflater.getContext());
		view.setGravity(Gravity.CENTER);
		showCamera();
		return view;
	}

	void showCamera()
	{
		if (view != null)
		{
			view.setText(map.describeCamera());
		}
	}
}
