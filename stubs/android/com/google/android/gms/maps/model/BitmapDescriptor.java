// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor: names a drawable.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
