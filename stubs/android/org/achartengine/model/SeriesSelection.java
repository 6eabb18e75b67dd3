// Stand-in for AChartEngine's org.achartengine.model.SeriesSelection: the touched pie slice.
package org.achartengine.model;

public class SeriesSelection {
	private final int mPointIndex;
	private final double mXValue;

	/**
	 * AChartEngine's constructor also takes a series index and a value, and has getters for both;
	 * this stub has neither.
	 */
	public SeriesSelection(int pointIndex, double xValue) {
		mPointIndex = pointIndex;
		mXValue = xValue;
	}

	public int getPointIndex() {
		return mPointIndex;
	}

	public double getXValue() {
		return mXValue;
	}
}
