// Stand-in for AChartEngine's org.achartengine.GraphicalView showing a pie chart: the series'
// values as slices in their renderers' colours from the start angle (clockwise), under the chart
// title, each slice labelled with its category (and value) when the renderer asks for it.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {
	private final CategorySeries mSeries;
	private final DefaultRenderer mRenderer;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mPie = new RectF();
	private float mTouchX = Float.NaN;
	private float mTouchY;

	/**
	 * This takes the pie's series and renderer directly and draws only a pie, with no legend,
	 * while AChartEngine's view takes any chart object and draws whatever that chart draws.
	 */
	GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
		super(context);
		mSeries = series;
		mRenderer = renderer;
	}

	private double total() {
		double total = 0;
		for (int i = 0; i < mSeries.getItemCount(); i++) {
			total += mSeries.getValue(i);
		}
		return total;
	}

	/** The pie lies centred below the title. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		float top = mRenderer.getChartTitleTextSize() * 1.5f, radius = Math.min(w, h - top) * 0.3f;
		mPie.set(w / 2f - radius, (top + h) / 2f - radius, w / 2f + radius, (top + h) / 2f + radius);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float titleSize = mRenderer.getChartTitleTextSize();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(titleSize);
		mPaint.setColor(mRenderer.getLabelsColor());
		canvas.drawText(mRenderer.getChartTitle(), getWidth() / 2f, titleSize, mPaint);
		float radius = mPie.width() / 2;
		mPaint.setTextSize(mRenderer.getLabelsTextSize());
		double total = total();
		float angle = mRenderer.getStartAngle();
		for (int i = 0; i < mSeries.getItemCount(); i++) {
			float sweep = (float) (mSeries.getValue(i) / total * 360);
			mPaint.setColor(mRenderer.getSeriesRendererAt(i).getColor());
			canvas.drawArc(mPie, angle, sweep, true, mPaint);
			if (mRenderer.isShowLabels()) {
				double middle = Math.toRadians(angle + sweep / 2);
				float cos = (float) Math.cos(middle), sin = (float) Math.sin(middle);
				float x = mPie.centerX() + cos * radius * 1.15f, y = mPie.centerY() + sin * radius * 1.15f;
				mPaint.setColor(mRenderer.getLabelsColor());
				canvas.drawLine(mPie.centerX() + cos * radius, mPie.centerY() + sin * radius, x, y, mPaint);
				mPaint.setTextAlign(cos < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
				canvas.drawText(mSeries.getCategory(i)
						+ (mRenderer.isDisplayValues() ? " " + mSeries.getValue(i) : ""), x, y, mPaint);
			}
			angle += sweep;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mTouchX = event.getX();
		mTouchY = event.getY();
		return super.onTouchEvent(event);
	}

	/** The slice under the last touch, or null when it was outside the pie (or none yet). */
	public SeriesSelection getCurrentSeriesAndPoint() {
		double dx = mTouchX - mPie.centerX(), dy = mTouchY - mPie.centerY();
		if (Float.isNaN(mTouchX) || Math.hypot(dx, dy) > mPie.width() / 2 + mRenderer.getSelectableBuffer()) {
			return null;
		}
		double angle = ((Math.toDegrees(Math.atan2(dy, dx)) - mRenderer.getStartAngle()) % 360 + 360) % 360;
		double total = total(), end = 0;
		for (int i = 0; i < mSeries.getItemCount(); i++) {
			end += mSeries.getValue(i) / total * 360;
			if (angle < end) {
				return new SeriesSelection(i, mSeries.getValue(i));
			}
		}
		return null;
	}
}
