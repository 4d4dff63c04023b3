// Stand-in for EasingInterpolator (com.daasuu:EasingInterpolator, not served here; ShineButton uses
// it): Penner's quartic ease-out, the only curve ShineButton asks for.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    public EasingInterpolator(Ease ease) {
    }

    @Override
    public float getInterpolation(float t) {
        t -= 1f;
        return 1f - t * t * t * t;
    }
}
