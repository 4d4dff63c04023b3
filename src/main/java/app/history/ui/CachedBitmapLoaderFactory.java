package app.history.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

public class CachedBitmapLoaderFactory implements TransitionFactory<Drawable> {

    private int maxSize = 1000;
    private final DrawableCrossFadeTransition cache = new DrawableCrossFadeTransition(1000, true);

    public CachedBitmapLoaderFactory() {
    }

    public CachedBitmapLoaderFactory(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Each call returns a new DrawableCrossFadeTransition with maxSize (1000 unless given) and true. The
     * target and the flag don't change the result.
     */
    @Override
    public Transition<Drawable> build(DataSource target, boolean isAllNecessaryTransformationsApplied) {
        return new DrawableCrossFadeTransition(maxSize, true);
    }
}
