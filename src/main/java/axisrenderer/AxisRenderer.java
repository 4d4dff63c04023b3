package axisrenderer;

import android.graphics.Paint;

/**
 * Abstract base class for rendering chart axes.
 */
public abstract class AxisRenderer extends g6.i_2 {

    protected h6.e_2 transformer;  // Transformer for coordinate conversion
    protected Paint gridPaint;      // Paint for grid lines
    protected Paint axisLinePaint;  // Paint for axis lines
    protected Paint labelPaint;     // Paint for axis labels
    protected Paint limitLinePaint; // Paint for limit lines
    protected y5.a_2 axis;          // Reference to the axis model

    /**
     * Computes the axis range based on min and max values.
     * When the content area is large enough, the bounds are taken from the
     * transformed content edges instead.
     *
     * @param min        The minimum value of the axis
     * @param max        The maximum value of the axis
     * @param inverted   Whether the axis is inverted
     */
    public void computeAxisRange(float min, float max, boolean inverted) {
        float minBound, maxBound;
        h6.g_2 handler = this.a_5;
        // Only when this.a_5 is set, its k() exceeds 10 and v() is false are the passed min and
        // max replaced by transformer values at two points.
        if (handler != null && handler.k() > 10.0f && !this.a_5.v()) {
            h6.b_2 leftTop = this.transformer.d(this.a_5.h(), this.a_5.j());
            h6.b_2 leftBottom = this.transformer.d(this.a_5.h(), this.a_5.f());
            // Without inversion, the second point supplies min and the first supplies max;
            // inverted swaps them.
            if (!inverted) {
                minBound = (float) leftBottom.d;
                maxBound = (float) leftTop.d;
            } else {
                minBound = (float) leftTop.d;
                maxBound = (float) leftBottom.d;
            }
            h6.b_2.c(leftTop);
            h6.b_2.c(leftBottom);
            min = minBound;
            max = maxBound;
        }
        computeAxisSteps(min, max);
    }

    /**
     * Computes the axis steps based on min and max values.
     * Calculates the range and step size for the axis.
     *
     * @param min the minimum value of the axis
     * @param max the maximum value of the axis
     */
    protected void computeAxisSteps(float min, float max) {
        int count;
        int labelCount = axis.s();
        double range = (double) Math.abs(max - min);
        // Zero labels, or a zero or infinite span, leave empty arrays and a count of 0.
        if (labelCount == 0 || range <= 0.0 || Double.isInfinite(range)) {
            axis.l = new float[0];
            axis.m = new float[0];
            axis.n = 0;
            return;
        }
        double rawInterval = h6.f_2.w(range / ((double) labelCount));
        if (axis.D() && rawInterval < ((double) axis.o())) {
            rawInterval = (double) axis.o();
        }
        // The int cast truncates toward zero, so below 1 the exponent rounds up. For example, 0.05
        // gives log10 of -1.3, exponent -1 and magnitude 0.1.
        double intervalMagnitude = h6.f_2.w(Math.pow(10.0d, (double) ((int) Math.log10(rawInterval))));
        // With an interval of 70 and magnitude 10 the leading digit is 7, so the interval grows to
        // 100; an interval of 50 stays.
        if (((int) (rawInterval / intervalMagnitude)) > 5) {
            rawInterval = Math.floor(10.0d * intervalMagnitude);
        }
        boolean centeringInterval = axis.w();
        // Centered labels start with one extra entry
        int labelsFound = centeringInterval ? 1 : 0;
        if (axis.C()) {
            // In the C() branch, exactly labelCount evenly spaced values start at min. For
            // example, min 0, range 100 and 5 labels give 0, 25, 50, 75, 100.
            rawInterval = (float) range / (labelCount - 1);
            axis.n = labelCount;
            if (axis.l.length < labelCount) {
                // Arrays are only grown, never shrunk, so entries past axis.n may hold values from
                // an earlier call.
                axis.l = new float[labelCount];
            }
            for (int j = 0; j < labelCount; j++) {
                axis.l[j] = min;
                min = (float) (min + rawInterval);
            }
        } else {
            // first is the smallest multiple of the interval at or above min. For example, min 3
            // with interval 10 gives 10; last is likewise the largest multiple at or below max.
            double first = rawInterval == 0.0d ? 0.0d : Math.ceil(((double) min) / rawInterval) * rawInterval;
            // Centering moves the start back one step, matching the extra label already counted in
            // labelsFound.
            if (centeringInterval) {
                first -= rawInterval;
            }
            double last = rawInterval == 0.0d ? 0.0d : h6.f_2.u(Math.floor(((double) max) / rawInterval) * rawInterval);
            if (rawInterval != 0.0d) {
                // For example, first 10, last 50 and interval 10 count 5 labels, plus one when
                // centering.
                for (double value = first; value <= last; value += rawInterval) {
                    labelsFound++;
                }
            }
            axis.n = labelsFound;
            if (axis.l.length < labelsFound) {
                axis.l = new float[labelsFound];
            }
            double current = first;
            for (int j = 0; j < labelsFound; j++) {
                // Turns -0.0 into 0.0
                if (current == 0.0d) {
                    current = 0.0d;
                }
                axis.l[j] = (float) current;
                current += rawInterval;
            }
            labelCount = labelsFound;
        }
        count = labelCount;
        // For example, an interval of 0.05 gives ceil(1.30) = 2; intervals of 1 or more give 0.
        if (rawInterval < 1.0d) {
            axis.o = (int) Math.ceil(-Math.log10(rawInterval));
        } else {
            axis.o = 0;
        }
        if (centeringInterval) {
            if (axis.m.length < count) {
                axis.m = new float[count];
            }
            // Each centered value sits half an interval after its entry, e.g. entry 10 with
            // interval 20 gives 20.
            float offset = ((float) rawInterval) / 2.0f;
            for (int j = 0; j < count; j++) {
                y5.a_2 axisModel = axis;
                axisModel.m[j] = axisModel.l[j] + offset;
            }
        }
    }

    /**
     * Returns the paint object used for axis labels.
     *
     * @return The Paint object for drawing axis labels
     */
    public Paint getLabelPaint() {
        return labelPaint;
    }

    /**
     * Constructor for AxisRenderer.
     *
     * @param viewPortHandler The viewport handler for managing the visible chart area
     * @param transformer     The transformer for converting between data and pixel coordinates
     * @param axis            The axis model to render
     */
    public AxisRenderer(h6.g_2 viewPortHandler, h6.e_2 transformer, y5.a_2 axis) {
        super(viewPortHandler);
        this.transformer = transformer;
        this.axis = axis;
        // Paints are created only when this.a_5 is set; otherwise all four paint fields stay null.
        if (this.a_5 != null) {
            this.labelPaint = new Paint(1);
            Paint paint = new Paint();
            this.gridPaint = paint;
            paint.setColor(-7829368);
            this.gridPaint.setStrokeWidth(1.0f);
            this.gridPaint.setStyle(Paint.Style.STROKE);
            this.gridPaint.setAlpha(90);
            Paint paint2 = new Paint();
            this.axisLinePaint = paint2;
            paint2.setColor(-16777216);
            this.axisLinePaint.setStrokeWidth(1.0f);
            this.axisLinePaint.setStyle(Paint.Style.STROKE);
            this.limitLinePaint = new Paint(1);
            this.limitLinePaint.setStyle(Paint.Style.STROKE);
        }
    }
}
