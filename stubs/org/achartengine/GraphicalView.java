/*
 * Stand-in for the AChartEngine chart library, which no package registry serves: only the members
 * that the app calls, keeping the data it is given and drawing each series as a plain line.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		setMinimumHeight(300);
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	/** Redraws with the current data; callable from any thread. */
	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		double[] range = renderer.getRange();
		// Series beyond the shorter of the two lists are skipped here, while AChartEngine's
		// ChartFactory throws when the dataset and renderer hold different numbers of series.
		int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
		for (int s = 0; s < count; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			synchronized (series) {
				for (int i = 0; i < series.getItemCount(); i++) {
					// Only the x bounds are filled in from the data in this stub; AChartEngine
					// also takes unset y bounds from the data.
					range[0] = Double.isNaN(range[0]) ? series.getX(i) : Math.min(range[0], series.getX(i));
					range[1] = Double.isNaN(range[1]) ? series.getX(i) : Math.max(range[1], series.getX(i));
				}
			}
		}
		double width = Math.max(range[1] - range[0], 1);
		double height = Math.max(range[3] - range[2], 1);
		for (int s = 0; s < count; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
			paint.setColor(seriesRenderer.getColor());
			paint.setStrokeWidth(seriesRenderer.getLineWidth());
			float lastX = 0, lastY = 0;
			synchronized (series) {
				for (int i = 0; i < series.getItemCount(); i++) {
					float x = (float) ((series.getX(i) - range[0]) / width * getWidth());
					float y = (float) (getHeight() - (series.getY(i) - range[2]) / height * getHeight());
					if (seriesRenderer.getPointStyle() == PointStyle.X) {
						float r = 3 * seriesRenderer.getPointStrokeWidth();
						canvas.drawLine(x - r, y - r, x + r, y + r, paint);
						canvas.drawLine(x - r, y + r, x + r, y - r, paint);
					} else if (i > 0) {
						canvas.drawLine(lastX, lastY, x, y, paint);
					}
					lastX = x;
					lastY = y;
				}
			}
		}
	}
}
