// Stand-in for CardStackLayoutManager (com.yuyakaido.android:card-stack-view, not served here): lays
// out the next visibleCount cards centred on top of each other, each one below scaled down by
// scaleInterval (and raised for StackFrom.Top); no dragging. The top position moves on when a swipe's
// animation ends, as in the library.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final float stackOffset;
    private int topPosition;
    private int visibleCount = 3;
    private float scaleInterval = 0.95f;
    private StackFrom stackFrom = StackFrom.None;
    private boolean canScrollVertical = true;
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();

    public CardStackLayoutManager(Context context) {
        stackOffset = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting setting) {
        this.swipeAnimationSetting = setting;
    }

    public int getTopPosition() {
        return topPosition;
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertical;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int end = Math.min(topPosition + visibleCount, state.getItemCount());
        // the deepest card first, so the top card is drawn over the others
        for (int position = end - 1; position >= topPosition; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int width = getDecoratedMeasuredWidth(card);
            int height = getDecoratedMeasuredHeight(card);
            int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
            layoutDecoratedWithMargins(card, left, top, left + width, top + height);
            int depth = position - topPosition;
            // The scale here is scaleInterval raised to the depth, so 0.95 gives 0.9025 two cards
            // down; the library instead shrinks linearly by 1 - depth * (1 - scaleInterval), which
            // gives 0.90.
            float scale = (float) Math.pow(scaleInterval, depth);
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationX(0);
            card.setTranslationY(stackFrom == StackFrom.Top ? -depth * stackOffset : 0);
        }
    }

    void swipe() {
        if (topPosition >= getItemCount()) {
            return;
        }
        Runnable next = () -> {
            topPosition++;
            requestLayout();
        };
        View card = findViewByPosition(topPosition);
        if (card == null) {
            next.run();
            return;
        }
        Direction direction = swipeAnimationSetting.direction;
        int sign = direction == Direction.Left || direction == Direction.Top ? -1 : 1;
        boolean horizontal = direction == Direction.Left || direction == Direction.Right;
        card.animate()
                .translationX(horizontal ? sign * getWidth() : 0)
                .translationY(horizontal ? 0 : sign * getHeight())
                .setDuration(swipeAnimationSetting.duration)
                .setInterpolator(swipeAnimationSetting.interpolator)
                .withEndAction(next);
    }

    /**
     * This steps back at once with no animation, whereas the library animates the returning card
     * using its rewind animation setting.
     */
    void rewind() {
        if (topPosition > 0) {
            topPosition--;
            requestLayout();
        }
    }
}
