// Stand-in for AChartEngine's org.achartengine.renderer.SimpleSeriesRenderer: a slice's colour.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
	private int mColor = Color.BLUE;

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	/** Chart values are for XY charts; a pie shows its values by DefaultRenderer.setDisplayValues. */
	public void setDisplayChartValues(boolean display) {
	}
}
