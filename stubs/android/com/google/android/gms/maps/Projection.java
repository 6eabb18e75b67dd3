// Stand-in for Google Maps' com.google.android.gms.maps.Projection: Web Mercator pixels
// (256 * 2^zoom for the whole world) with the camera's target in the middle of the view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
	private final double mWorld;
	private final double mLeft;
	private final double mTop;

	/**
	 * This uses only the camera's target and zoom and ignores its bearing and tilt, which Google
	 * Maps' projection takes into account.
	 */
	Projection(CameraPosition camera, int width, int height) {
		mWorld = 256 * Math.pow(2, camera.zoom);
		mLeft = x(camera.target) - width / 2.0;
		mTop = y(camera.target) - height / 2.0;
	}

	private double x(LatLng location) {
		return (location.longitude + 180) / 360 * mWorld;
	}

	private double y(LatLng location) {
		double sin = Math.sin(Math.toRadians(location.latitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * mWorld;
	}

	public Point toScreenLocation(LatLng location) {
		return new Point((int) Math.round(x(location) - mLeft), (int) Math.round(y(location) - mTop));
	}

	public LatLng fromScreenLocation(Point point) {
		double x = (point.x + mLeft) / mWorld;
		double y = (point.y + mTop) / mWorld;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
	}
}
