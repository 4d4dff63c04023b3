// Stand-in for card-stack-view's SwipeAnimationSetting (not served here): direction, duration and
// interpolator of CardStackView.swipe().
package com.yuyakaido.android.cardstackview;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

public class SwipeAnimationSetting {
    final Direction direction;
    /**
     * This is fixed at 200 ms; the library's Builder also has setDuration, which this stub lacks.
     */
    final int duration = 200;
    final Interpolator interpolator;

    private SwipeAnimationSetting(Direction direction, Interpolator interpolator) {
        this.direction = direction;
        this.interpolator = interpolator;
    }

    public static class Builder {
        private Direction direction = Direction.Right;
        private Interpolator interpolator = new AccelerateInterpolator();

        public Builder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public SwipeAnimationSetting build() {
            return new SwipeAnimationSetting(direction, interpolator);
        }
    }
}
