package com.quaretec.lunadiary.common.view.grav;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Random;

/**
 * Star particles falling down the view: each starts at a random place with a random size and speed
 * and comes back at the top after leaving the bottom.
 */
public class GravView extends View {
    private static final int STAR_COUNT = 40;

    private final Paint starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] starX = new float[STAR_COUNT];
    private final float[] starY = new float[STAR_COUNT];
    private final float[] starRadius = new float[STAR_COUNT];
    private final float[] starSpeed = new float[STAR_COUNT];
    private boolean placed;
    private ValueAnimator animator;

    public GravView(Context context, AttributeSet attrs) {
        super(context, attrs);
        starPaint.setColor(0xCCFFFFFF);
    }

    public void start() {
        if (animator != null && animator.isStarted()) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> fall());
        animator.start();
    }

    /** Freezes the stars where they are. */
    public void stopAnimation() {
        if (animator != null) animator.cancel();
    }

    /** Stops and clears the stars; the next start places new ones. */
    public void stop() {
        stopAnimation();
        placed = false;
        invalidate();
    }

    /** Moves every star down by its speed, one step per animation frame. */
    private void fall() {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < STAR_COUNT; i++) {
            if (!placed) {
                starY[i] = random.nextFloat() * h;
                starRadius[i] = (1 + random.nextFloat() * 2) * density;
                starSpeed[i] = (0.3f + random.nextFloat()) * density;
            } else {
                starY[i] += starSpeed[i];
            }
            if (!placed || starY[i] > h + starRadius[i]) {
                starX[i] = random.nextFloat() * w;
                if (placed) starY[i] = -starRadius[i];
            }
        }
        placed = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!placed) return;
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.drawCircle(starX[i], starY[i], starRadius[i], starPaint);
        }
    }
}
