/*
 * Line-chart contract that adds typed access to the chart's line data.
 */
package chart;

import data.LineData;

public interface LineChart extends Chart {
    LineData getLineData();
}
