package com.quaretec.lunadiary.emotion;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.u1_2;

public class EmotionResult extends RealmObject implements u1_2 {
    public String label; // 감정의 레이블

    public double score;
    public double confidence;

    public EmotionResult() {
        // The object context must be injected here when this instance is a generated proxy
        // subclass; plain instances skip it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }


    @Override
    public double D() {
        return score;
    }

    @Override
    public void a(String value) {
        label = value;
    }

    @Override
    public String b() {
        return label;
    }


    @Override
    public void j0(double p0) {
        score = p0;
    }

    @Override
    public double l0() {
        return confidence;
    }

    @Override
    public void t0(double p0) {
        confidence = p0;
    }
}
