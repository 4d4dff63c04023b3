// Stand-in for card-stack-view's Direction (not served here): the way a card is swiped away.
package com.yuyakaido.android.cardstackview;

public enum Direction {
    Left, Right, Top, Bottom
}
