package com.quaretec.lunadiary.mission.model;

/**
 * A mission as the realtime database holds it under missions/<language>: its number and what to do.
 */
public class MissionData {
    public long id;
    public String todo;

    public long getId() {
        return id;
    }
}
