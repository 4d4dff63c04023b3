/*
 * Describes one ornament style selected by a name string. From that name it derives drawable and
 * color ids, a localized name id and asset paths under ornament/<name>/. The name must be
 * non-null, because the constructor calls equals on it. The beads and random ornament paths pick a
 * new variant 1..5 on each call, so repeated calls can return different files. The unlock check
 * reads the premium-theme preference each time it is called.
 */
package app.emoji;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import app.diary.AppUtils;
import app.prefs.PrefHelper;

public class Ornament {

    public abstract static class OrnamentTypes {
        /**
         * Lists the five names that the switches in this class branch on.
         */
        public static List allTypes() {
            return Arrays.asList("moon", "jade", "mobile", "film", "tessel");
        }
    }

    private int moonState;
    private String moniker;

    public Ornament(String moniker) {
        this.moniker = moniker;
        // Sets moonState to 0 only for "moon" and to 1 for every other name; isMoon reads this
        // value.
        this.moonState = this.moniker.equals("moon") ? 0: 1;
    }

    private int randomBetween(int min, int max) {
        // Both bounds are inclusive. For example, (1, 5) gives a range of 5, nextInt yields 0..4,
        // and the result is 1..5.
        int range = (max - min) + 1;
        return new Random().nextInt(range) + min;
    }

    public int getImageResId() {
        switch (this.moniker) {
            // The default branch covers "moon" and any name that is not listed.
            default:
            return 2131231302;
            case "jade":
            case "mobile":
            case "tessel":
                return 2131231300;
            case "film":
                return 2131231299;
        }
    }

    public int getThumbnailResId() {
        switch (this.moniker) {
            // Every name except "film" shares the default id.
            default:
                return 2131231301;
            case "film":
                return 2131231298;
        }
    }

    public int getTintColor(Context context) {
        switch (this.moniker) {
            default:
                // "moon", "film", "tessel" and any unknown name all get the default color.
                return ContextCompat.getColor(context, 2131099677);
            case "jade":
                return ContextCompat.getColor(context, 2131100504);
            case "mobile":
                return ContextCompat.getColor(context, 2131100589);
        }
    }

    public int getNameResId(Context context) {
        // Looks up a string resource whose name equals the ornament name.
        return AppUtils.getResourceId(context, "string", this.moniker);
    }

    public String beadsImagePath() {
        return "ornament/" + this.moniker + "/ornament_" + this.moniker + "_beads_" + randomBetween(1, 5) + ".png";
    }

    public String randomOrnamentPath() {
        return "ornament/" + this.moniker + "/ornament_" + this.moniker + "_" + randomBetween(1, 5) + ".png";
    }

    public String topImagePath() {
        return "ornament/" + this.moniker + "/ornament_" + this.moniker + "_1_top.png";
    }

    public String windowImagePath() {
        return "ornament/" + this.moniker + "/ornament_" + this.moniker + "_window.png";
    }

    public boolean isMoon() {
        return this.moonState == 0;
    }

    public boolean isUnlocked(Context context) {
        // A premium theme unlocks every ornament; otherwise only "moon" is unlocked.
        if (PrefHelper.hasPremiumTheme(context)) return true;
        switch (this.moniker) {
            default:
                return false;
            case "moon":
                return true;
        }
    }
}
