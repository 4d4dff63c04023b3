package com.quaretec.lunadiary.emotion;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.t1_2;

/**
 * @desc DB 저장을 위해 분석 결과를 변수로 가지고 있는 객체
 */
public class EmotionAnalysis  extends RealmObject implements t1_2 {
    private int position;
    private long timestamp;

    private RealmList<EmotionResult> primaryResults;
    private RealmList<EmotionResult> secondaryResults;

    public EmotionAnalysis() {
        // Generated proxy subclasses need their object context injected before the setters below
        // run on the lists.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
        // Both lists start empty rather than null, so an unmanaged instance can be read through
        // b0() and W() straight away.
        C(new RealmList<>());
        a0(new RealmList<>());
    }

    @Override
    public RealmList<EmotionResult> b0() {
        return primaryResults;
    }

    @Override
    public void C(RealmList<EmotionResult> data) {
        this.primaryResults = data;
    }

    @Override
    public RealmList<EmotionResult> W() {
        return secondaryResults;
    }

    @Override
    public void a0(RealmList<EmotionResult> data) {
        this.secondaryResults = data;
    }

    @Override
    public long c() {
        return timestamp;
    }

    @Override
    public void d(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int x() {
        return position;
    }

    @Override
    public void C0(int position) {
        this.position = position;
    }
}
