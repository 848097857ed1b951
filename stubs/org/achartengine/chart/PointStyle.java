/*
 * Stand-in for the AChartEngine chart library, which no package registry serves: only the members
 * that the app calls, keeping the data it is given and drawing each series as a plain line.
 */
package org.achartengine.chart;

public enum PointStyle {
	POINT, X
}
