package com.quaretec.lunadiary.emotion;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * @desc DB 저장을 위해 분석 결과를 변수로 가지고 있는 객체
 */
public class EmotionAnalysis  extends RealmObject {
    private int noteId;
    @PrimaryKey
    private long id;

    private RealmList<EmotionResult> primaryResults;
    private RealmList<EmotionResult> secondaryResults;

    public EmotionAnalysis() {
        // Both lists start empty rather than null, so an unmanaged instance can be read through
        // b0() and W() straight away.
        C(new RealmList<>());
        a0(new RealmList<>());
    }

    public RealmList<EmotionResult> b0() {
        return primaryResults;
    }

    public void C(RealmList<EmotionResult> data) {
        this.primaryResults = data;
    }

    public RealmList<EmotionResult> W() {
        return secondaryResults;
    }

    public void a0(RealmList<EmotionResult> data) {
        this.secondaryResults = data;
    }

    public long c() {
        return id;
    }

    public void d(long timestamp) {
        this.id = timestamp;
    }

    public int x() {
        return noteId;
    }

    public void C0(int position) {
        this.noteId = position;
    }
}
