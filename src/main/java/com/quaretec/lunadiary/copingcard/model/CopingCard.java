/*
 * Realm model of a coping card with a title, a text, an order value and a list of dates.
 * countDatesWithinDays counts how many stored dates lie fewer than a given number of whole days
 * from now. The constructor starts the date list empty, so counting a new card gives zero.
 */
package com.quaretec.lunadiary.copingcard.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CopingCard extends RealmObject {
    @PrimaryKey
    private long id;
    private String title;
    private int order;
    private String text;
    /**
     * A raw RealmList; countDatesWithinDays treats each element as a Date.
     */
    private RealmList dates;

    public CopingCard() {
        realmSet$dates(new RealmList());
    }

    /**
     * Returns the text field, which setNote also writes; getTitle reads the separate title field.
     */
    public String getTitleText() {
        return realmGet$text();
    }

    public RealmList getDates() {
        return realmGet$dates();
    }

    public long getId() {
        return realmGet$id();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public int getOrder() {
        return realmGet$order();
    }

    public String realmGet$text() {
        return text;
    }

    public void realmSet$text(String str) {
        text = str;
    }

    public RealmList realmGet$dates() {
        return dates;
    }

    public void realmSet$dates(RealmList dateList) {
        dates = dateList;
    }

    public int realmGet$order() {
        return order;
    }

    public int countDatesWithinDays(long days) {
        long now = System.currentTimeMillis();
        int count = 0;

        for (Date date : (Iterable<Date>) realmGet$dates()) {
            // abs counts past and future dates alike. TimeUnit.convert truncates, so for days = 7
            // a date 6.9 days away becomes 6 and counts, while one 7.2 days away becomes 7 and
            // does not.
            long diff = Math.abs(now - date.getTime());
            if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) < days) {
                count++;
            }
        }

        return count;
    }

    public void setNote(String note) {
        realmSet$text(note);
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public void realmSet$order(int i) {
        order = i;
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setOrder(int order) {
        realmSet$order(order);
    }

    public long realmGet$id() {
        return id;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    public String realmGet$title() {
        return title;
    }

    public void realmSet$title(String str) {
        title = str;
    }
}
