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
        // realmGet$primaryResults() and realmGet$secondaryResults() straight away.
        realmSet$primaryResults(new RealmList<>());
        realmSet$secondaryResults(new RealmList<>());
    }

    public RealmList<EmotionResult> realmGet$primaryResults() {
        return primaryResults;
    }

    public void realmSet$primaryResults(RealmList<EmotionResult> data) {
        this.primaryResults = data;
    }

    public RealmList<EmotionResult> realmGet$secondaryResults() {
        return secondaryResults;
    }

    public void realmSet$secondaryResults(RealmList<EmotionResult> data) {
        this.secondaryResults = data;
    }

    public long realmGet$id() {
        return id;
    }

    public void realmSet$id(long timestamp) {
        this.id = timestamp;
    }

    public int realmGet$noteId() {
        return noteId;
    }

    public void realmSet$noteId(int noteId) {
        this.noteId = noteId;
    }
}
