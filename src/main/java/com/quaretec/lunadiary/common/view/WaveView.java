package com.quaretec.lunadiary.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Water standing in a circle or square up to a level ratio; its surface is a sine wave that the
 * animation shifts sideways.
 */
public class WaveView extends View {

    public enum ShapeType {CIRCLE, SQUARE}

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path shapePath = new Path();
    private ShapeType shapeType = ShapeType.CIRCLE;
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio;
    private ValueAnimator waveAnimator;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(0x88FFFFFF);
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
        if (waveAnimator == null) initAnimation();
        waveAnimator.start();
    }

    public void cancelWave() {
        if (waveAnimator != null) waveAnimator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        shapePath.reset();
        if (shapeType == ShapeType.CIRCLE) {
            shapePath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            shapePath.addRect(0, 0, w, h, Path.Direction.CW);
        }
        float level = (1f - waterLevelRatio) * h;
        float amplitude = h * 0.05f;
        wavePath.reset();
        wavePath.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            double angle = 2 * Math.PI * ((double) x / w + waveShiftRatio);
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        canvas.save();
        canvas.clipPath(shapePath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
    }
}
