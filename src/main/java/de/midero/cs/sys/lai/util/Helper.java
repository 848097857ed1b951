package de.midero.cs.sys.lai.util;

import android.content.Context;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class Helper {

	/**
	 * Builds a line chart view over the dataset, with the y axis from ymin to ymax. Series added to
	 * the dataset later show at the next repaint.
	 */
	public static GraphicalView createChart(Context context, XYMultipleSeriesRenderer renderer,
			XYMultipleSeriesDataset dataset, int ymin, int ymax) {
		renderer.setYAxisMin(ymin);
		renderer.setYAxisMax(ymax);
		return ChartFactory.getLineChartView(context, dataset, renderer);
	}
}
