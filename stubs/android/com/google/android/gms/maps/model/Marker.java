// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker: a marker on the stand-in map
// view, drawn there as its icon standing on its position, with its title once the info window shows.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class Marker {
	private final View mMap;
	private final Drawable mIcon;
	private LatLng mPosition;
	private String mTitle;
	private boolean mDraggable;
	private boolean mInfoWindowShown;

	/** Made by the stand-in GoogleMap.addMarker for its view. */
	public Marker(MarkerOptions options, View map) {
		mMap = map;
		mIcon = options.icon == null ? null : map.getContext().getDrawable(options.icon.resId);
		mPosition = options.position;
		mTitle = options.title;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public void setPosition(LatLng position) {
		mPosition = position;
		mMap.invalidate();
	}

	public void setDraggable(boolean draggable) {
		mDraggable = draggable;
	}

	public boolean isDraggable() {
		return mDraggable;
	}

	public void setTitle(String title) {
		mTitle = title;
		mMap.invalidate();
	}

	public void showInfoWindow() {
		mInfoWindowShown = true;
		mMap.invalidate();
	}

	/** Draws the marker standing on the screen point p (paint: centred text). */
	public void draw(Canvas canvas, Point p, Paint paint) {
		int top = p.y;
		if (mIcon != null) {
			top -= mIcon.getIntrinsicHeight();
			mIcon.setBounds(p.x - mIcon.getIntrinsicWidth() / 2, top, p.x + mIcon.getIntrinsicWidth() / 2, p.y);
			mIcon.draw(canvas);
		} else {
			// Without an icon this draws a red circle, where Google Maps shows its default marker.
			paint.setColor(Color.RED);
			canvas.drawCircle(p.x, p.y, 10, paint);
		}
		if (mInfoWindowShown && mTitle != null) {
			float half = paint.measureText(mTitle) / 2 + 8;
			paint.setColor(Color.WHITE);
			canvas.drawRect(p.x - half, top - paint.getTextSize() - 16, p.x + half, top, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(mTitle, p.x, top - 8, paint);
		}
	}
}
