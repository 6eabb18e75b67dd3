// Stand-in for AChartEngine's org.achartengine.ChartFactory (the pie chart alone).
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public final class ChartFactory {
	private ChartFactory() {
	}

	public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
		// AChartEngine throws IllegalArgumentException for a null dataset or renderer, or when
		// their counts differ; this stub checks nothing.
		return new GraphicalView(context, dataset, renderer);
	}
}
