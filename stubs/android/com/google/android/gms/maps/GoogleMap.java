// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap. No map is rendered: its view is
// a plain area showing the markers around the camera target. A touch that starts on a draggable
// marker drags it (drag listener), a tap on another marker calls the click listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final View view;
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2);
	private OnMarkerDragListener mDragListener;
	private OnMarkerClickListener mClickListener;

	GoogleMap(Context context) {
		view = new MapArea(context);
	}

	/**
	 * The camera jumps here at once; Google Maps animates it over time.
	 */
	public void animateCamera(CameraUpdate update) {
		mCamera = update.position;
		view.invalidate();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, view);
		mMarkers.add(marker);
		view.invalidate();
		return marker;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		mDragListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mClickListener = listener;
	}

	public Projection getProjection() {
		return new Projection(mCamera, view.getWidth(), view.getHeight());
	}

	private class MapArea extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float mTouchRadius;
		private Marker mTouched;
		private boolean mDragging;

		MapArea(Context context) {
			super(context);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
			mTouchRadius = 40 * getResources().getDisplayMetrics().density;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(0xFFE5E3DF);
			Projection projection = getProjection();
			for (Marker marker : mMarkers) {
				marker.draw(canvas, projection.toScreenLocation(marker.getPosition()), mPaint);
			}
		}

		/** The topmost marker within the touch radius of the point, or null. */
		private Marker markerAt(Point point) {
			Projection projection = getProjection();
			for (int i = mMarkers.size() - 1; i >= 0; i--) {
				Point p = projection.toScreenLocation(mMarkers.get(i).getPosition());
				if (Math.hypot(p.x - point.x, p.y - point.y) <= mTouchRadius) {
					return mMarkers.get(i);
				}
			}
			return null;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			Point point = new Point((int) event.getX(), (int) event.getY());
			int action = event.getActionMasked();
			// A drag begins on the press itself; Google Maps starts one only after a long press on
			// the marker.
			if (action == MotionEvent.ACTION_DOWN) {
				mTouched = markerAt(point);
				mDragging = mTouched != null && mTouched.isDraggable();
				if (mDragging && mDragListener != null) {
					mDragListener.onMarkerDragStart(mTouched);
				}
			} else if (mDragging && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)) {
				mTouched.setPosition(getProjection().fromScreenLocation(point));
				if (mDragListener != null && action == MotionEvent.ACTION_MOVE) {
					mDragListener.onMarkerDrag(mTouched);
				} else if (mDragListener != null) {
					mDragListener.onMarkerDragEnd(mTouched);
				}
			} else if (mTouched != null && action == MotionEvent.ACTION_UP && mClickListener != null) {
				// The returned value is ignored, so false triggers no default action, unlike
				// Google Maps, which then centres the camera and opens the info window.
				mClickListener.onMarkerClick(mTouched);
			}
			return mTouched != null;
		}
	}
}
