// Stand-in for Google Maps' com.google.android.gms.maps.SupportMapFragment: a support Fragment
// (placed by a layout's <fragment> tag) whose view is the stand-in map's.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private GoogleMap mMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return getMap().view;
	}

	/**
	 * Never null here; the real fragment can return null until its map view is ready.
	 */
	public GoogleMap getMap() {
		if (mMap == null) {
			mMap = new GoogleMap(getActivity());
		}
		return mMap;
	}
}
