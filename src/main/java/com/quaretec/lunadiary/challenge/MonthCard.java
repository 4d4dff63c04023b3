/*
 * Realm record for one monthly challenge card, keyed by its month string, holding a completion
 * count and a title derived from the month. The static helpers build Firebase Storage paths for
 * the current month, while the instance getters build the same kinds of paths from the stored
 * month and count.
 */
package com.quaretec.lunadiary.challenge;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MonthCard extends RealmObject {
    private String title;
    /**
     * Month key, zero-padded ("2023_05") or not ("2022_9"); it is the primary key and also names
     * the storage folder.
     */
    @PrimaryKey
    private String month;
    /**
     * Progress toward the challenge; CollectionFragment treats five or more as complete.
     */
    private int count;

    /**
     * No-argument constructor for Realm.
     */
    public MonthCard() {}

    public MonthCard(String month, int count) {
        this.month = month;
        // Fixed at construction from the month; CollectionFragment uses it as the preference key
        // for the chosen cover.
        this.title = titleForMonth(month);
        this.count = count;
    }

    /**
     * Only the listed keys match; any other string gives "invalid_card_title", and a null month
     * throws NullPointerException.
     */
    public static String titleForMonth(String month) {
        switch (month) {
            default: return "invalid_card_title";

            case "2023_09":
            case "2022_9":
                return "fairy";
            case "2022_10":
            case "2023_10":
                return "hawk";
            case "2022_11":
            case "2023_11":
                return "fish";
            case "2022_12":
            case "2023_12":
                return "cake";
            case "2023_01":
                return "corridor";
            case "2023_02":
                return "sealight";
            case "2023_03":
                return "mushroom";
            case "2023_04":
            case "2022_3":
            case "2022_4":
                return "greenhouse";
            case "2023_05":
            case "2022_5":
                return "rivulet";
            case "2023_06":
            case "2022_6":
                return "jacaranda";
            case "2023_07":
            case "2022_7":
                return "mermaid";
            case "2023_08":
            case "2022_8":
                return "window";
        }
    }

    public static String buildCardPath(long itemCount) {
        // current month folder, formatted as yyyy_MM
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM", Locale.US);
        // Locale.US keeps ASCII digits in the folder name.
        String fileName = sdf.format(System.currentTimeMillis());

        // image index is capped at 5 (e.g. "challenge/yyyy_MM/5.png")
        itemCount = itemCount < 5 ? itemCount : 5;
        return "challenge/" + fileName + "/" + itemCount + ".png";
    }

    /**
     * Always points at the coloured thumbnail for the current month.
     */
    public static String currentThumbPath() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM", Locale.US);
        String fileName = sdf.format(System.currentTimeMillis());
        return "challenge/thumb/" + fileName + "_color.png";
    }

    public String getImagePath() {
        // Same cap as buildCardPath, so a card for the current month with the same count yields
        // the same path.
        return "challenge/" + month + "/" + Math.min(count, 5) + ".png";
    }

    public String getLabel() {
        return month;
    }

    public int getCount() {
        return count;
    }

    public String getThumbPath() {
        // The coloured thumbnail needs more than five: count 5 gives
        // "challenge/thumb/2023_05.png", count 6 gives "challenge/thumb/2023_05_color.png".
        return "challenge/thumb/" + month + (count <= 5 ? "" : "_color") + ".png";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
