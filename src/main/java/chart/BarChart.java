/*
 * Contract for a bar chart, adding bar drawing flags and typed bar data.
 */
package chart;

import data.BarData;

public interface BarChart extends Chart {
    boolean isDrawValueAboveBar();
    boolean isBarShadowEnabled();
    boolean isDrawHighlightArrow();
    BarData getBarData();
}
