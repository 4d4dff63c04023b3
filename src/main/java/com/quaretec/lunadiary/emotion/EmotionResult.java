/*
 * Holds one emotion label with its score and confidence as a Realm-storable object, with
 * realmGet$/realmSet$ accessors that read and write the public fields directly.
 */
package com.quaretec.lunadiary.emotion;

import io.realm.RealmObject;

public class EmotionResult extends RealmObject {
    public String label; // 감정의 레이블

    public double score;
    public double confidence;

    /**
     * The no-argument constructor leaves label null and both numbers at 0.0.
     */
    public EmotionResult() {
    }


    public double realmGet$score() {
        return score;
    }

    public void realmSet$label(String value) {
        label = value;
    }

    public String realmGet$label() {
        return label;
    }


    public void realmSet$score(double score) {
        this.score = score;
    }

    public double realmGet$confidence() {
        return confidence;
    }

    public void realmSet$confidence(double confidence) {
        this.confidence = confidence;
    }
}
