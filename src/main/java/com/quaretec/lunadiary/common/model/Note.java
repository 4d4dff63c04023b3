package com.quaretec.lunadiary.common.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One diary entry. Photo paths and video paths are each one string joined by "//%//", and the
 * ornaments (emoji keys) are kept joined the same way in emojis.
 */
public class Note extends RealmObject {
    private static final String SEPARATOR = "//%//";

    @PrimaryKey
    private int id;
    private Date day;
    private String title;
    private String content;
    private int moonPhase;
    private String imagePaths;
    private String videoUrl;
    private String audioPath;
    private String emojis;
    private String weather;
    private String location;
    private boolean cardLayout;

    public int getId() {
        return id;
    }

    public Date getDate() {
        return day;
    }

    public void setDate(Date day) {
        this.day = day;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Compat mode's setters write the same fields as setTitle/setContent, so every screen reads a
     * note back with getTitle/getContent whichever mode wrote it.
     */
    public void setTitleCompat(String title) {
        setTitle(title);
    }

    public void setContentCompat(String content) {
        setContent(content);
    }

    public int getMoonPhase() {
        return moonPhase;
    }

    public void setMoonPhase(int moonPhase) {
        this.moonPhase = moonPhase;
    }

    public String getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(String imagePaths) {
        this.imagePaths = imagePaths;
    }

    public String getVideoPaths() {
        return videoUrl;
    }

    public void setVideoPaths(String videoPaths) {
        this.videoUrl = videoPaths;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public List<String> getOrnaments() {
        return toMediaPaths(emojis);
    }

    public void setOrnaments(List<String> ornaments) {
        emojis = String.join(SEPARATOR, ornaments);
    }

    public String getWeather() {
        return weather;
    }

    public String getLocation() {
        return location;
    }

    public boolean isCardLayout() {
        return cardLayout;
    }

    /**
     * The photo and video paths together, joined by "//%//".
     */
    public String getMediaData() {
        return (imagePaths == null ? "" : imagePaths) + SEPARATOR + (videoUrl == null ? "" : videoUrl);
    }

    /**
     * Splits a string joined by "//%//", skipping empty entries; null gives an empty list.
     */
    public List<String> toMediaPaths(String data) {
        List<String> paths = new ArrayList<>();
        if (data != null) {
            for (String path : data.split(SEPARATOR)) {
                if (!path.isEmpty()) paths.add(path);
            }
        }
        return paths;
    }
}
