package com.quaretec.lunadiary.taro.model;

import java.util.List;

/**
 * A reading of the Firestore collection tarot, for one card (majorCardIndex), major and minor
 * topic and language; its text comes in paragraphs.
 */
public class TarotResult {
    public List<String> readings;

    public String getMergedReading() {
        return String.join("\n\n", readings);
    }
}
