// Stand-in for BubbleLayout (com.daasuu:BubbleLayout, not served here): a FrameLayout that lays out
// its children (no bubble outline is drawn).
package com.daasuu.bl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
