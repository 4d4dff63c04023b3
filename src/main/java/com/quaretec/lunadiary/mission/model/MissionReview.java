/*
 * A Realm row holding a user's review of one mission: the mission's id, a title, a rating, a date
 * and free text, each behind a getter and a setter.
 */
package com.quaretec.lunadiary.mission.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * The rating and text left on a completed mission. A new review takes the creation time as its id.
 */
public class MissionReview extends RealmObject {
    @PrimaryKey
    private long id = System.currentTimeMillis();
    private long missionId;
    private String title;
    private float rating;
    private Date date;
    private String review;

    public long getId() {
        return id;
    }

    public long getMissionId() {
        return missionId;
    }

    public void setMissionId(long missionId) {
        this.missionId = missionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * The text is stored in the field review but read and written as content.
     */
    public String getContent() {
        return review;
    }

    public void setContent(String review) {
        this.review = review;
    }
}
