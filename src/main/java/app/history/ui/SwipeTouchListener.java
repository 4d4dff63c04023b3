/*
 * Turns touches on a view into left or right swipe callbacks. onTouch feeds every event to a
 * GestureDetector whose inner listener judges flings. Subclasses override onSwipeLeft or
 * onSwipeRight, which do nothing by default.
 */
package app.history.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class SwipeTouchListener implements View.OnTouchListener {
    private final  GestureDetector detector;

    public SwipeTouchListener(Context context) {
        detector = new GestureDetector(context, new SwipeGestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return detector.onTouchEvent(motionEvent);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    private final  class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            if (motionEvent == null || motionEvent2 == null) {
                return false;
            }
            float diffX = motionEvent2.getX() - motionEvent.getX();
            float diffY = motionEvent2.getY() - motionEvent.getY();
            // A fling counts only if it is mostly horizontal and both its distance and its
            // horizontal speed exceed 100. For example, 150 px right with 40 px vertical at 300
            // px/s calls onSwipeRight, while an 80 px move is rejected.
            if (Math.abs(diffX) <= Math.abs(diffY) || Math.abs(diffX) <= 100.0f || Math.abs(velocityX) <= 100.0f) {
                return false;
            }
            if (diffX > 0.0f) {
                onSwipeRight();
            } else {
                onSwipeLeft();
            }
            return true;
        }
    }
}
