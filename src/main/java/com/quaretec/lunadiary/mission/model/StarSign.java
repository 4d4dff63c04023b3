package com.quaretec.lunadiary.mission.model;

import android.content.Context;

import app.diary.AppUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A star sign filled in by completed missions; progress runs from 0 to 5.
 */
public class StarSign extends RealmObject {
    /** The signs in the order they are filled; "whale" is the first. */
    public static final String[] SIGNS = {"whale", "rabbit", "swan", "deer", "fox", "bear"};

    @PrimaryKey
    private long id;
    private int progress;
    private String title;
    private String musicResource;
    private Date startDate;
    private Date endDate;
    /** Progress changed since the sign was read (not stored). */
    private transient boolean dirty;

    public static List<StarSign> defaultSigns() {
        List<StarSign> signs = new ArrayList<>();
        for (int i = 0; i < SIGNS.length; i++) {
            StarSign sign = new StarSign();
            sign.id = i + 1;
            sign.title = SIGNS[i];
            sign.musicResource = "starsign_" + SIGNS[i] + ".mp3";
            signs.add(sign);
        }
        return signs;
    }

    public long getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    /** One more star for a completed mission, up to 5; the first and the fifth stamp the dates. */
    public void addProgress() {
        if (progress >= 5) return;
        if (progress++ == 0) startDate = new Date();
        if (progress == 5) endDate = new Date();
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public String getName() {
        return title;
    }

    /** The string resource of the sign's name, starsign_<title>; 0 when there is none. */
    public int getName(Context context) {
        return AppUtils.getResourceId(context, "string", "starsign_" + title);
    }

    public int getPadding(Context context) {
        return AppUtils.dpToPx(context, 12f);
    }

    /** The sign with its stars so far, e.g. "starsign/whale_3.png". */
    public String getImagePath() {
        return "starsign/" + title + "_" + progress + ".png";
    }

    public String getImage() {
        return "starsign/" + title + ".png";
    }

    /** The sign's music: its file name under the app's files dir. */
    public String getMusicFile() {
        return musicResource;
    }

    /** The sign's music in Firebase Storage. */
    public String getMusicPath() {
        return "starsign/music/" + musicResource;
    }
}
