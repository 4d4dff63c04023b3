/*
 * Axis-based chart contract that narrows getData to axis data and adds per-side transformers,
 * per-side highlight permission and the visible X range.
 */
package chart;

import axis.Axis;

import data.AxisChartData;

import transform.Transformer;

public interface Chart extends ChartBase {
    AxisChartData getData();
    Transformer getTransformer(Axis.Side axis);
    boolean canHighlight(Axis.Side highlight);

    float getHighestVisibleX();
    float getLowestVisibleX();
}
