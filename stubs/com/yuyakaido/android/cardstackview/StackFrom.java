// Stand-in for card-stack-view's StackFrom (not served here): where the cards below the top one show.
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None, Top
}
