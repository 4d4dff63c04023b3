/*
 * Draws a sine-wave water surface clipped to a circle or a square. The three Property constants
 * let an ObjectAnimator drive the shift, level and amplitude from outside. initAnimation and
 * startWave instead run a built-in shift animator. Both paths write waveShiftRatio, and each
 * change calls invalidate so that onDraw repaints with the new values.
 */
package com.quaretec.lunadiary.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Water standing in a circle or square up to a level ratio; its surface is a sine wave that the
 * animation shifts sideways.
 */
public class WaveView extends View {

    public enum ShapeType {CIRCLE, SQUARE}

    /** The wave's sideways shift in wave lengths (0..1). */
    public static final Property<WaveView, Float> PHASE = new Property<WaveView, Float>(Float.class, "phase") {
        @Override public Float get(WaveView view) { return view.waveShiftRatio; }
        @Override public void set(WaveView view, Float value) { view.waveShiftRatio = value; view.invalidate(); }
    };
    /** The water level as a part of the height. */
    public static final Property<WaveView, Float> WATER_LEVEL_RATIO = new Property<WaveView, Float>(Float.class, "waterLevelRatio") {
        @Override public Float get(WaveView view) { return view.waterLevelRatio; }
        @Override public void set(WaveView view, Float value) { view.setWaterLevelRatio(value); }
    };
    /** The wave's height as a part of the view's height. */
    public static final Property<WaveView, Float> AMPLITUDE = new Property<WaveView, Float>(Float.class, "amplitudeRatio") {
        @Override public Float get(WaveView view) { return view.amplitudeRatio; }
        @Override public void set(WaveView view, Float value) { view.amplitudeRatio = value; view.invalidate(); }
    };

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waveTopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path shapePath = new Path();
    private ShapeType shapeType = ShapeType.CIRCLE;
    /**
     * The level and amplitude are parts of the height. A level of 0 is the bottom and 1 is the
     * top.
     */
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio;
    private float amplitudeRatio = 0.05f;
    private boolean showWave = true;
    private ValueAnimator waveAnimator;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0x88FFFFFF);
        waveTopPaint.setColor(0x88FFFFFF);
    }

    /** The water's colour and the colour of the band along its surface. */
    public void setColors(int waveColor, int waveTopColor) {
        wavePaint.setColor(waveColor);
        waveTopPaint.setColor(waveTopColor);
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    /** Builds the endless animation that moves the wave by one length a second. */
    public void initAnimation() {
        // Any earlier animator is cancelled before it is replaced, so two never write the shift at
        // once.
        cancelWave();
        waveAnimator = ValueAnimator.ofFloat(0f, 1f);
        waveAnimator.setDuration(1000);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(animation -> {
            waveShiftRatio = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void startWave() {
        // The animator is built lazily, so startWave works without a prior initAnimation call.
        if (waveAnimator == null) initAnimation();
        waveAnimator.start();
    }

    public void cancelWave() {
        if (waveAnimator != null) waveAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Nothing is drawn, not even the shape, while the view has no size or the wave is hidden.
        if (w == 0 || h == 0 || !showWave) return;
        shapePath.reset();
        if (shapeType == ShapeType.CIRCLE) {
            // The radius is half the shorter side and the circle is centred, so in a non-square
            // view the water shows only inside that circle.
            shapePath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            shapePath.addRect(0, 0, w, h, Path.Direction.CW);
        }
        // Converts the ratio to a y measured from the top: h 200 with ratio 0.25 puts the surface
        // at 150. Ratios outside 0..1 place it beyond the edge, where the clip hides it.
        float level = (1f - waterLevelRatio) * h;
        // Amplitude ratio 0.05 with h 200 gives peaks of 10 px on either side of the level.
        float amplitude = h * amplitudeRatio;
        wavePath.reset();
        wavePath.moveTo(0, h);
        // Samples every 4 px, with one full sine spanning the width. A shift of 1 draws the same
        // as 0, so a repeating 0..1 animation loops without a jump. When w isn't a multiple of 4,
        // the last sample falls short of w and the next lineTo runs straight to the bottom-right
        // corner.
        for (int x = 0; x <= w; x += 4) {
            double angle = 2 * Math.PI * ((double) x / w + waveShiftRatio);
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        canvas.save();
        canvas.clipPath(shapePath);
        // The top colour is drawn first. The main colour is drawn over it, moved down by 2% of the
        // height, which leaves a band of the top colour along the surface; h 200 gives a 4 px
        // band.
        canvas.drawPath(wavePath, waveTopPaint);
        canvas.translate(0, h * 0.02f);
        canvas.drawPath(wavePath, wavePaint);
        // Undoes both the clip and the translate.
        canvas.restore();
    }
}
