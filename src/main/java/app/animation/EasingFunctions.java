/*
 * Maps an animation progress t in 0..1 to an eased value, choosing a curve formula by EasingType.
 * interpolate is the only entry point. It either computes the value inline or dispatches to
 * stateless private helpers for the power, back, bounce and elastic families. In-out variants
 * split at t = 0.5, double t for each half, then scale the result into 0..0.5 and 0.5..1. Any type
 * not listed falls to the default and returns t unchanged, which is linear.
 */
package app.animation;

/**
 * Easing functions.
 */
abstract class EasingFunctions {

    /**
     * Interpolate float value between 0..1
     *
     * @param type Interpolation type from EasingType enum
     * @param t    value between 0..1
     * @return Interpolated float value float
     */
    static float interpolate(final EasingType type, final float t) {
        // Each case returns directly, so no case falls through into the next one.
        switch (type) {
            case QUAD_IN:
                return powerIn(t, 2);
            case QUAD_OUT:
                return powerOut(t, 2);
            case QUAD_IN_OUT:
                return powerInOut(t, 2);
            case CUBIC_IN:
                return powerIn(t, 3);
            case CUBIC_OUT:
                return powerOut(t, 3);
            case CUBIC_IN_OUT:
                return powerInOut(t, 3);
            case QUART_IN:
                return powerIn(t, 4);
            case QUART_OUT:
                return powerOut(t, 4);
            case QUART_IN_OUT:
                return powerInOut(t, 4);
            case QUINT_IN:
                return powerIn(t, 5);
            case QUINT_OUT:
                return powerOut(t, 5);
            case QUINT_IN_OUT:
                return powerInOut(t, 5);
            case SINE_IN:
                return (float) (1 - Math.cos(t * Math.PI / 2));
            case SINE_OUT:
                return (float) (Math.sin(t * Math.PI / 2));
            case SINE_IN_OUT:
                return (float) (-0.5 * (Math.cos(Math.PI * t) - 1));
            case BACK_IN:
                // The value dips below 0 before rising. For example, t = 0.5 gives 0.25 * (1.35 -
                // 1.7) = -0.0875, while t = 1 gives 1 * 1 * 1.0 = 1.
                return (float) (t * t * (2.7 * t - 1.7));
            case BACK_OUT:
                // Mirrors BACK_IN by shifting t to t - 1. At t = 1 the product is 0, giving 1. At
                // t = 0 it gives 1 * (-2.7 + 1.7) + 1 = 0.
                final float tm1 = t - 1;
                return (float) (tm1 * tm1 * (2.7 * tm1 + 1.7) + 1);
            case BACK_IN_OUT:
                return backInOut(t, 1.7f);
            case CIRC_IN:
                return (float) -(Math.sqrt(1 - t * t) - 1);
            case CIRC_OUT:
                return (float) Math.sqrt(1 - (t - 1) * (t - 1));
            case CIRC_IN_OUT:
                if ((t * 2) < 1) {
                    return (float) (-0.5 * (Math.sqrt(1 - (t * 2) * (t * 2)) - 1));
                }
                return (float) (0.5 * (Math.sqrt(1 - (2 - t * 2) * (2 - t * 2)) + 1));
            case BOUNCE_IN:
                return bounceIn(t);
            case BOUNCE_OUT:
                return bounceOut(t);
            case BOUNCE_IN_OUT:
                // Each half runs a full bounce on doubled t and then halves the result. For
                // example, t = 0.75 becomes bounceOut(0.5) * 0.5 + 0.5.
                if (t < 0.5f) {
                    return bounceIn(t * 2) * 0.5f;
                } else {
                    return bounceOut(t * 2 - 1) * 0.5f + 0.5f;
                }
            case ELASTIC_IN:
                return elasticIn(t, 1, 0.3);
            case ELASTIC_OUT:
                return elasticOut(t, 1, 0.3);
            case ELASTIC_IN_OUT:
                return elasticInOut(t, 1, 0.45);
            case EASE_IN_EXPO:
                // At t = 1 this is 2^0 = 1, while at t = 0 it is 2^-10, about 0.001.
                return (float) Math.pow(2, (t - 1) * 10);
            case EASE_OUT_EXPO:
                // At t = 0 this is -1 + 1 = 0, and it approaches 1 as t grows.
                return (float) -Math.pow(2, t * -10) + 1;
            case EASE_IN_OUT_EXPO:
                if ((t * 2) < 1) {
                    return ((float) Math.pow(2, ((t * 2) - 1) * 10) * 0.5f);
                }
                return ((float) (-1 * Math.pow(2, ((t * 2) - 1) * -10) + 2) * 0.5f);
            default:
                break;
        }
        return t;
    }

    private static float backInOut(final float t, final float overshoot) {
        // Scales the overshoot for the in-out form. With 1.7 this gives s = 2.5925.
        final float s = (float) (overshoot * 1.525);
        final float t2 = t * 2;
        if (t2 < 1) {
            return (float) (0.5 * (t2 * t2 * ((s + 1) * t2 - s)));
        }
        // Shifts the second half into -1..0, so t = 1 gives t3 = 0 and a result of 0.5 * 2 = 1.
        final float t3 = t2 - 2;
        return (float) (0.5 * (t3 * t3 * ((s + 1) * t3 + s) + 2));
    }

    private static float bounceIn(final float t) {
        // Mirrors bounceOut in both time and value, so the bounces happen at the start instead of
        // the end.
        return (1 - bounceOut(1 - t));
    }

    private static float bounceOut(final float t) {
        final double d;
        final double c1 = 7.5625;
        final double c2 = 2.75;

        // Uses four parabolic segments split at 1/2.75, 2/2.75 and 2.5/2.75, with 7.5625 = 2.75^2.
        // The first segment reaches exactly 1 at t = 1/2.75. Each later segment dips to its offset
        // (0.75, 0.9375, 0.984375) and returns to 1 at its end. For example, the second ends with
        // 7.5625 * (0.5/2.75)^2 + 0.75 = 1.
        if (t < (1 / c2)) {
            d = c1 * t * t;
        } else if (t < (2 / c2)) {
            final double shifted = (float) (t - 1.5 / c2);
            d = c1 * shifted * shifted + 0.75;
        } else if (t < (2.5 / c2)) {
            final double shifted = (float) (t - 2.25 / c2);
            d = c1 * shifted * shifted + 0.9375;
        } else {
            final double shifted = (float) (t - 2.625 / c2);
            d = c1 * shifted * shifted + 0.984375;
        }
        return (float) d;
    }

    private static float elasticIn(final float t, final double amplitude, final double period) {
        // Returns the endpoints as they are, so the curve starts and ends exactly at 0 and 1.
        if (t == 0 || t == 1) {
            return t;
        }
        // s is the phase offset. With amplitude 1, asin(1) = pi/2, so s = period / 4, which is
        // 0.075 for period 0.3.
        final double s = (period / (2 * Math.PI)) * Math.asin(1 / amplitude);
        final float tm1 = t - 1;
        return (float) -(amplitude * Math.pow(2, 10 * tm1) * Math.sin((tm1 - s) * (2 * Math.PI) / period));
    }

    private static float elasticInOut(final float t, final double amplitude, final double period) {
        final double s = (period / (2 * Math.PI)) * Math.asin(1 / amplitude);
        final float shifted = t * 2 - 1;
        // shifted runs -1..0 in the first half and 0..1 in the second. Each half uses the in or
        // out elastic form, scaled by 0.5.
        if ((t * 2) < 1) {
            return (float) (-0.5 * (amplitude * Math.pow(2, 10 * shifted) * Math.sin((shifted - s) * (2 * Math.PI) / period)));
        }
        return (float) (amplitude * Math.pow(2, -10 * shifted) * Math.sin((shifted - s) * (2 * Math.PI) / period) * 0.5 + 1);
    }

    private static float elasticOut(final float t, final double amplitude, final double period) {
        if (t == 0 || t == 1) {
            return t;
        }
        final double s = (period / (2 * Math.PI)) * Math.asin(1 / amplitude);
        return (float) (amplitude * Math.pow(2, -10 * t) * Math.sin((t - s) * (2 * Math.PI) / period) + 1);
    }

    /**
     * Computes t raised to power, so t = 0.5 with power 3 gives 0.125.
     */
    private static float powerIn(final float t, final double power) {
        return (float) Math.pow(t, power);
    }

    private static float powerInOut(final float t, final double power) {
        if ((t * 2) < 1) {
            return (float) (0.5 * Math.pow((t * 2), power));
        }
        // The second half mirrors the first. For example, t = 0.75 with power 2 gives 1 - 0.5 *
        // 0.5^2 = 0.875.
        return (float) (1 - 0.5 * Math.abs(Math.pow((2 - t * 2), power)));
    }

    private static float powerOut(final float t, final double power) {
        // Reverses powerIn in time and value. For example, t = 0.5 with power 3 gives 1 - 0.125 =
        // 0.875.
        return (float) (1 - Math.pow((1 - t), power));
    }
}
