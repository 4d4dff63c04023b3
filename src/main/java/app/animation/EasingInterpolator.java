package app.animation;

import android.view.animation.Interpolator;

/**
 * Interpolator wrapper for interpolators from EasingFunctions to make
 * them available as standard Android interpolators.
 */
public class EasingInterpolator implements Interpolator {

    private final EasingType type;

    /**
     * The type is fixed at construction, so each instance applies one easing curve to every frame.
     */
    public EasingInterpolator(EasingType type) {
        this.type = type;
    }

    @Override
    public float getInterpolation(final float input) {
        return EasingFunctions.interpolate(type, input);
    }
}
