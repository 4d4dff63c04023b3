/*
 * A Realm row for one mission, keyed by id, holding its title, a bookmark flag and a number read
 * back through getNumber.
 */
package com.quaretec.lunadiary.mission.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A mission the user picked or bookmarked, keyed by its number in the mission list.
 */
public class Mission extends RealmObject {
    @PrimaryKey
    private long id;
    private String title;
    private boolean bookmarked;
    private int globalId;

    /**
     * Realm needs a no-argument constructor to build the rows it reads.
     */
    public Mission() {
    }

    public Mission(String title, long id) {
        this.title = title;
        this.id = id;
        // The number is the id copied as an int, so a mission made with id 12 reports number 12.
        this.globalId = (int) id;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getNumber() {
        return globalId;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }
}
