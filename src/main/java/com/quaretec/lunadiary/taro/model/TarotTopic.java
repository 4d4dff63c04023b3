package com.quaretec.lunadiary.taro.model;

import android.content.Context;

import app.diary.AppUtils;

/**
 * A topic to ask about: its title string and its gem drawable, found by name.
 */
public class TarotTopic {
    private final int textId;
    private final int gemId;

    public TarotTopic(Context context, String topicKey, String gemKey) {
        textId = AppUtils.getResourceId(context, "string", topicKey);
        gemId = AppUtils.getResourceId(context, "drawable", gemKey);
    }

    public int getTopicTextId() {
        return textId;
    }

    public int getTopicGemId() {
        return gemId;
    }
}
