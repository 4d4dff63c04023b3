package com.quaretec.lunadiary.emotion;

import io.realm.RealmObject;

public class EmotionResult extends RealmObject {
    public String label; // 감정의 레이블

    public double score;
    public double confidence;

    public EmotionResult() {
    }


    public double D() {
        return score;
    }

    public void a(String value) {
        label = value;
    }

    public String b() {
        return label;
    }


    public void j0(double p0) {
        score = p0;
    }

    public double l0() {
        return confidence;
    }

    public void t0(double p0) {
        confidence = p0;
    }
}
