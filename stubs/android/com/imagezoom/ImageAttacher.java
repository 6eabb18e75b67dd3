// Stand-in for the ImageZoom library's com.imagezoom.ImageAttacher: pinch zoom of an ImageView's
// picture between MIN_ZOOM and MAX_ZOOM times its laid-out size, with matrix and photo-tap callbacks.
package com.imagezoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ImageAttacher implements View.OnTouchListener {
	public static float MIN_ZOOM = 1.0f;
	public static float MAX_ZOOM = 3.0f;

	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private final ImageView mImageView;
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mTapDetector;
	private final Matrix mMatrix = new Matrix();
	private float mZoom = 1;
	private OnMatrixChangedListener mMatrixChangeListener;
	private OnPhotoTapListener mPhotoTapListener;

	public ImageAttacher(ImageView imageView) {
		mImageView = imageView;
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		mTapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
				}
				return true;
			}
		});
		imageView.setOnTouchListener(this);
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		mMatrixChangeListener = listener;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mTapDetector.onTouchEvent(event);
		return true;
	}

	/** The picture's rectangle on the view, or null without a picture. */
	private RectF getDisplayRect() {
		if (mImageView.getDrawable() == null) {
			return null;
		}
		RectF rect = new RectF(mImageView.getDrawable().getBounds());
		mImageView.getImageMatrix().mapRect(rect);
		rect.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
		return rect;
	}

	private void zoom(float factor, float focusX, float focusY) {
		if (mImageView.getDrawable() == null) {
			return;
		}
		if (mImageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			// zoom 1 is the picture as the layout's scale type placed it
			mMatrix.set(mImageView.getImageMatrix());
			mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
		float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mZoom * factor));
		mMatrix.postScale(zoom / mZoom, zoom / mZoom, focusX - mImageView.getPaddingLeft(),
				focusY - mImageView.getPaddingTop());
		mZoom = zoom;
		mImageView.setImageMatrix(mMatrix);
		if (mMatrixChangeListener != null) {
			mMatrixChangeListener.onMatrixChanged(getDisplayRect());
		}
	}
}
