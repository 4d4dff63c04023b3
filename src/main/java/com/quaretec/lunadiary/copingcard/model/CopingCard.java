package com.quaretec.lunadiary.copingcard.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Realm coping card. dates is an untyped RealmList that is read as Date values.
 */
public class CopingCard extends RealmObject {
    @PrimaryKey
    private long id;
    private String title;
    private int order;
    private String text;
    private RealmList dates;

    public CopingCard() {
        // New instances start with an empty dates list instead of null, so countDatesWithinDays
        // can iterate it directly.
        K(new RealmList());
    }

    /**
     * Returns the text field, not title.
     */
    public String getTitleText() {
        return B0();
    }

    public RealmList getDates() {
        return G();
    }

    public long getId() {
        return c();
    }

    public String getTitle() {
        return o();
    }

    public int getOrder() {
        return R();
    }

    public String B0() {
        return text;
    }

    public void F(String str) {
        text = str;
    }

    public RealmList G() {
        return dates;
    }

    public void K(RealmList dateList) {
        dates = dateList;
    }

    public int R() {
        return order;
    }

    /**
     * Counts dates under `days` whole days from now, in either direction, because of Math.abs.
     * With days 7, a date 6d23h ago counts and one 7d ago does not. days 0 always yields 0.
     */
    public int countDatesWithinDays(long days) {
        long now = System.currentTimeMillis();
        int count = 0;

        for (Date date : (Iterable<Date>) G()) {
            long diff = Math.abs(now - date.getTime());
            if (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) < days) {
                count++;
            }
        }

        return count;
    }

    /**
     * Writes the same text field that getTitleText reads.
     */
    public void setNote(String note) {
        F(note);
    }

    public void setId(long id) {
        d(id);
    }

    public void U(int i) {
        order = i;
    }

    public void setTitle(String title) {
        u(title);
    }

    public void setOrder(int order) {
        U(order);
    }

    public long c() {
        return id;
    }

    public void d(long id) {
        this.id = id;
    }

    public String o() {
        return title;
    }

    public void u(String str) {
        title = str;
    }
}
