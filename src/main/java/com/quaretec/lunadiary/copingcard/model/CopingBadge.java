/*
 * Realm model of a collectable badge with a title and a progress count that advanceProgress raises
 * one step at a time up to 7, the completed value. seedBadges inserts the thirteen default names
 * in one transaction. loadCurrentBadge resolves the active badge from a saved preference id, seeds
 * the table when it is empty, and writes the resolved id back. The path helpers turn a title and a
 * progress value into image paths under "glass/". Public getters and setters go through the
 * realmGet$/realmSet$ accessors, which read and write the fields.
 */
package com.quaretec.lunadiary.copingcard.model;

import android.content.Context;
import android.widget.ImageView;

import app.diary.AppUtils;
import app.diary.ImageLoader;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;

import app.prefs.PrefHelper;

public class CopingBadge extends RealmObject {
    @PrimaryKey
    private long id;
    private String title;
    private int progress;
    private Date createdAt;
    private Date startedAt;
    private Date completedAt;

    public CopingBadge() {
    }

    public static void seedBadges(Realm realm) {
        // A null realm makes seeding a no-op.
        if (realm == null) {
            return;
        }

        ArrayList<String> badgeNames = defaultBadgeNames();
        // All badges are written in a single transaction; as usual for Realm, the caller must not
        // already be inside a transaction.
        realm.beginTransaction();

        for (String badgeName : badgeNames) {
            CopingBadge badge = new CopingBadge();
            // Ids are random rather than sequential, and copyToRealmOrUpdate would overwrite an
            // existing row if an id repeated.
            badge.setId(AppUtils.generateRandomId());
            badge.setTitle(badgeName);
            // "completed" starts at 6 and every other badge at 0, so each seeded badge still
            // matches the progress < 7 query in loadCurrentBadge.
            badge.setProgress("completed".equals(badgeName) ? 6 : 0);

            realm.copyToRealmOrUpdate(badge);
        }

        realm.commitTransaction();
    }

    /**
     * Returns a raw ArrayList of thirteen titles; seedBadges iterates it as Strings.
     */
    public static ArrayList defaultBadgeNames() {
        ArrayList<String> names = new ArrayList<>();
        names.add("moon");
        names.add("house");
        names.add("moonhill");
        names.add("piano");
        names.add("rabbit");
        names.add("tulip");
        names.add("red");
        names.add("sofa");
        names.add("window");
        names.add("yellow");
        names.add("mountain");
        names.add("grass");
        names.add("completed");
        return names;
    }

    public static CopingBadge loadCurrentBadge(Context context, Realm realm) {
        long savedBadgeId = PrefHelper.getLongPref(
                context,
                "coping_badge_id",
                -1L
        );

        CopingBadge selectedBadge;
        // With no saved id, the first badge still below 7 is used; otherwise the badge with the
        // saved id is looked up.
        if (savedBadgeId == -1L) {
            selectedBadge = realm.where(CopingBadge.class)
                    .lessThan("progress", 7)
                    .findFirst();
        } else {
            selectedBadge = realm.where(CopingBadge.class)
                    .equalTo("id", savedBadgeId)
                    .findFirst();
        }

        // If nothing is found, an empty table is seeded and its first badge taken; a non-empty
        // table falls back to the "completed" badge.
        if (selectedBadge == null) {
            if (realm.where(CopingBadge.class).count() == 0) {
                seedBadges(realm);
                selectedBadge = realm.where(CopingBadge.class).findFirst();
            } else {
                selectedBadge = realm.where(CopingBadge.class)
                        .equalTo("title", "completed")
                        .findFirst();
            }
        }

        // The resolved id is written back, or -1 if none was found; a null context skips the
        // write.
        if (context != null) {
            PrefHelper.setLongPref(
                    context,
                    "coping_badge_id",
                    selectedBadge != null ? selectedBadge.getId() : -1L
            );
        }

        return selectedBadge;
    }

    /**
     * Example: "moon" gives "glass/collection/glasscard_moon.png".
     */
    public static String glassCardPath(String imageName) {
        return "glass/" + "collection" + "/" + "glasscard_" + imageName + ".png";
    }

    public static String badgeImagePath(String badgeName) {
        StringBuilder path = new StringBuilder();
        path.append("glass").append("/");
        path.append(badgeName).append("/");

        // Ordinary names always use image 6, so "tulip" gives "glass/tulip/6.png". Only
        // "completed" gets an index from AppUtils.randomInt(6).
        int imageIndex = 6;
        if ("completed".equals(badgeName)) {
            imageIndex = AppUtils.randomInt(6);
        }

        path.append(imageIndex).append(".png");
        return path.toString();
    }

    public static void loadBadgeImage(ImageView imageView, String badgeName) {
        ImageLoader.load(imageView, badgeImagePath(badgeName));
    }

    public Date realmGet$completedAt() {
        return completedAt;
    }

    public void realmSet$completedAt(Date date) {
        completedAt = date;
    }

    public String imagePath(String badgeName) {
        StringBuilder path = new StringBuilder();
        path.append("glass").append("/");
        path.append(badgeName).append("/");

        // Progress 7 is capped to 6, so "moon" gives "glass/moon/6.png"; progress 3 gives
        // "glass/moon/3.png".
        int imageIndex = realmGet$progress();
        if (imageIndex > 6) {
            imageIndex = 6;
        }

        path.append(imageIndex).append(".png");
        return path.toString();
    }

    public long getId() {
        return realmGet$id();
    }

    public Date getCompletedAt() {
        return realmGet$completedAt();
    }

    /**
     * Counts badges in this object's Realm matched by greaterThanOrEqualTo("progress", 7).
     */
    public long countCompleted() {
        // getRealm comes from this managed object, so the count runs against the same Realm that
        // holds this badge.
        return getRealm()
                .where(CopingBadge.class)
                .greaterThanOrEqualTo("progress", 7)
                .count();
    }

    public int getProgress() {
        return realmGet$progress();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void loadImage(ImageView imageView) {
        ImageLoader.load(imageView, imagePath(getTitle()));
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public void realmSet$title(String title) {
        this.title = title;
    }

    public void setCompletedAt(Date date) {
        realmSet$completedAt(date);
    }

    public String realmGet$title() {
        return title;
    }

    public void setProgress(int progress) {
        realmSet$progress(progress);
    }

    public long realmGet$id() {
        return id;
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    /**
     * Worked cases: progress 3 becomes 4; progress 7 returns without writing; progress 9 is set to
     * 7. Every path returns true, and the write path opens its own transaction, so callers must
     * not hold one.
     */
    public boolean advanceProgress(Realm realm) {
        int currentProgress = getProgress();
        // Progress above the maximum is clamped back to 7.
        int nextProgress = 7;
        if (currentProgress <= 7) {
            if (currentProgress == 7) {
                return true;
            }
            nextProgress = currentProgress + 1;
        }

        realm.beginTransaction();
        setProgress(nextProgress);
        // The completedAt timestamp is refreshed on every step, not only when progress reaches 7.
        setCompletedAt(new Date());
        realm.commitTransaction();
        return true;
    }

    public int realmGet$progress() {
        return progress;
    }

    public void realmSet$progress(int progress) {
        this.progress = progress;
    }

    public Date realmGet$createdAt() {
        return createdAt;
    }

    public void realmSet$startedAt(Date date) {
        startedAt = date;
    }

    public void realmSet$createdAt(Date date) {
        createdAt = date;
    }

    public Date realmGet$startedAt() {
        return startedAt;
    }
}
