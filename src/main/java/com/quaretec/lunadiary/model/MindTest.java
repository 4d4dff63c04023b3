package com.quaretec.lunadiary.model;

import io.realm.RealmObject;

/**
 * The name and introduction of a mind test (mymind.realm).
 */
public class MindTest extends RealmObject {
    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
