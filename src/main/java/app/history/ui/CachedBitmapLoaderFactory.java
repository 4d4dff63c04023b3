package app.history.ui;

import load.RequestTarget;
import transition.CrossFadeTransition;
import transition.Transition;
import transition.TransitionFactory;

public class CachedBitmapLoaderFactory implements TransitionFactory {

    private int maxSize = 1000;
    private final CrossFadeTransition cache = new CrossFadeTransition(1000, true);

    public CachedBitmapLoaderFactory() {
    }

    public CachedBitmapLoaderFactory(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Each call returns a new CrossFadeTransition with maxSize (1000 unless given) and true. The
     * target and the flag don't change the result.
     */
    @Override
    public Transition build(RequestTarget target, boolean isAllNecessaryTransformationsApplied) {
        return new CrossFadeTransition(maxSize, true);
    }
}
