// Stand-in for BlurView (com.eightbitlab:blurview, not served here): a FrameLayout that draws a
// translucent overlay (the frame-clear drawable, else white), more opaque for a larger blur radius;
// the content behind it is not blurred.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private Drawable frameClearDrawable;
    private float blurRadius = 16f;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView setupWith(ViewGroup rootView, RenderScriptBlur algorithm) {
        invalidate();
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable drawable) {
        // a copy: the window's own background drawable keeps its bounds
        frameClearDrawable = drawable == null || drawable.getConstantState() == null
                ? null : drawable.getConstantState().newDrawable();
        invalidate();
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        blurRadius = radius;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int alpha = (int) (Math.min(blurRadius, 25f) / 25f * 0x99);
        if (frameClearDrawable == null) {
            canvas.drawARGB(alpha, 255, 255, 255);
            return;
        }
        canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), alpha);
        frameClearDrawable.setBounds(0, 0, getWidth(), getHeight());
        frameClearDrawable.draw(canvas);
        canvas.restore();
    }
}
