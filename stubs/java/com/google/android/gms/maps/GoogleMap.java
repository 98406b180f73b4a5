// Stand-in for Google Maps (com.google.android.gms.maps.GoogleMap): the map of a MapFragment. It keeps the
// camera position and shows it in the fragment's view; no tiles are drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap
{
	private final MapFragment fragment;
	private LatLng target = new LatLng(0, 0);
	private float zoom = 2.0F;

	GoogleMap(MapFragment fragment)
	{
		this.fragment = fragment;
	}

	public void moveCamera(CameraUpdate update)
	{
		target = update.target;
		zoom = update.zoom;
		fragment.showCamera();
	}

	String describeCamera()
	{
		return "Map centred at " + target.latitude + ", " + target.longitude + " (zoom " + zoom + ")";
	}
}
