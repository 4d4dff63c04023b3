package com.quaretec.lunadiary.mission.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A star sign filled in by completed missions; progress runs from 0 to 5.
 */
public class StarSign extends RealmObject {
    @PrimaryKey
    private long id;
    private int progress;
    private String title;
    private String musicResource;
    private Date startDate;
    private Date endDate;

    public long getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }
}
