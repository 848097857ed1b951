/*
 * Stand-in for the AChartEngine chart library, which no package registry serves: only the members
 * that the app calls, keeping the data it is given and drawing each series as a plain line.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	/** xmin, xmax, ymin, ymax; NaN where the data decides. */
	private final double[] range = {Double.NaN, Double.NaN, Double.NaN, Double.NaN};

	public synchronized void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public synchronized int getSeriesRendererCount() {
		return renderers.size();
	}

	public synchronized XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setYAxisMin(double min) {
		range[2] = min;
	}

	public void setYAxisMax(double max) {
		range[3] = max;
	}

	public void setRange(double[] range) {
		System.arraycopy(range, 0, this.range, 0, 4);
	}

	public double[] getRange() {
		return range.clone();
	}
}
