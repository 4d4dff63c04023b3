package com.quaretec.lunadiary.taro.model;

import android.content.Context;

import com.quaretec.lunadiary.R;

import app.diary.AppUtils;

/**
 * A card of the deck, by its index among the major arcana (majorCardIndex of the readings). Its
 * meaning is the string tarot_card_desc_<index>; its front image is in Storage under tarot/.
 */
public class TarotCard {
    private static final int[] NAMES = {R.string.tarot_card_0, R.string.tarot_card_1, R.string.tarot_card_2};

    private final int value;

    private TarotCard(int value) {
        this.value = value;
    }

    public static TarotCard random() {
        return new TarotCard(AppUtils.randomInt(NAMES.length) - 1);
    }

    public String getUrlCardFront() {
        return "tarot/card_" + value + ".png";
    }

    public int getNameResId() {
        return NAMES[value];
    }

    public int getDescriptionId(Context context) {
        return AppUtils.getResourceId(context, "string", "tarot_card_desc_" + value);
    }

    public int getValue() {
        return value;
    }
}
