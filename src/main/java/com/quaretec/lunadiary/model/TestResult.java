package com.quaretec.lunadiary.model;

import io.realm.RealmObject;

/**
 * The result text of one type of a mind test (mymind.realm); type is what Question.calculateResult
 * gives.
 */
public class TestResult extends RealmObject {
    private int type;
    private String testName;
    private String title;
    private String description;
    private String advice;
    private String character;
    private int iconRes;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdvice() {
        return advice;
    }

    public String getCharacter() {
        return character;
    }

    public int getIconRes() {
        return iconRes;
    }
}
