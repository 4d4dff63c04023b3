/*
 * Shared chart contract for the data, Y bounds, highlight distance and visible-count limit.
 */
package chart;

import data.ChartData;

public interface ChartBase {
    ChartData getData();

    float getYChartMin();
    float getYChartMax();

    float getMaxHighlightDistance();
    int getMaxVisibleCount();
}
