package app.emotion;

import android.app.Activity;
import android.content.Context;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.theme.fragment.ThemeShopFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.prefs.PrefHelper;
import launcher.ContainerLauncher;

/**
 * One theme of the theme screens, by name. The built-in themes draw bundled drawables; the others
 * load "theme/<name>/<name>_<part>.png" from Firebase Storage. A theme is free, needs premium
 * (unlock type 1: the premium shop) or is bought with star points (unlock type 3: the theme shop).
 */
public class ThemeItem {
    private static final List<String> LOCAL = Arrays.asList("default", "flower", "parfumeur");
    /** The locked themes that ThemeShopFragment sells for points. */
    private static final List<String> POINT = Arrays.asList("fairy", "mermaid", "window", "greenhouse", "hawk");

    private final String name;

    public ThemeItem(String name) {
        this.name = name;
    }

    private static ArrayList<ThemeItem> list(String... names) {
        ArrayList<ThemeItem> items = new ArrayList<>();
        for (String name : names) items.add(new ThemeItem(name));
        return items;
    }

    public static ArrayList<ThemeItem> getCompactThemes() {
        return list("default", "flower", "parfumeur");
    }

    public static ArrayList<ThemeItem> getFirstTabThemes() {
        return list("garden", "lady", "mucha", "fish", "prince");
    }

    public static ArrayList<ThemeItem> getSecondTabThemes() {
        return list("rose", "bed", "cake", "couple");
    }

    public static ArrayList<ThemeItem> getThirdTabThemes() {
        return list("fairy", "mermaid", "window", "greenhouse", "hawk");
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return name;
    }

    private String path(String part) {
        return "theme/" + name + "/" + name + "_" + part + ".png";
    }

    public boolean isRemote() {
        return !LOCAL.contains(name);
    }

    public String getRemoteBackground() {
        return path("background");
    }

    public boolean hasCustomImages() {
        return isRemote();
    }

    public String getMainImage() {
        return path("girl");
    }

    public String getCroppedOverlay() {
        return path("hill_6");
    }

    public String getAlignedOverlay() {
        return path("moon_5");
    }

    public int getBackgroundRes() {
        switch (name) {
            case "flower":
                return R.drawable.theme_bg_flower;
            case "parfumeur":
                return R.drawable.theme_bg_parfumeur;
            default:
                return R.drawable.theme_bg_default;
        }
    }

    /** The bundled icon set, or -1 for none. */
    public int getIconRes() {
        switch (name) {
            case "default":
                return R.drawable.theme_icon_default;
            case "flower":
                return R.drawable.theme_icon_flower;
            default:
                return -1;
        }
    }

    public int getImageRes() {
        return getIconRes();
    }

    public boolean hasRemoteBackground() {
        return isRemote();
    }

    public String getRemoteBackgroundUrl() {
        return getRemoteBackground();
    }

    public boolean hasRemoteImage() {
        return hasCustomImages();
    }

    public String getRemoteImageUrl() {
        return getMainImage();
    }

    /** Star points; an ad earns 5. */
    public int getPrice() {
        return 30;
    }

    /** The boolean pref that the theme shop sets when the theme is bought. */
    public String getUnlockKey() {
        return name;
    }

    /** 0 free, 1 premium, 3 star points. */
    public int getUnlockType() {
        if (!ThemeConfig.isLockedByDefault(name)) return 0;
        return POINT.contains(name) ? 3 : 1;
    }

    public boolean isUnlocked(Context context) {
        return getUnlockType() == 0 || PrefHelper.isPremiumItemUnlocked(context, getUnlockKey());
    }

    /** The lock message and the label of the button that unlocks. */
    public String[] getLockTexts(Context context) {
        if (getUnlockType() == 3) {
            return new String[]{context.getString(R.string.theme_lock_point), context.getString(R.string.unlock)};
        }
        return new String[]{context.getString(R.string.theme_lock_premium), context.getString(R.string.btn_purchase)};
    }

    /** Opens the theme shop, where star points buy the theme. */
    public void purchase(Activity activity) {
        ContainerLauncher.launch(activity, ThemeShopFragment.class, "ThemeShopFragment");
    }
}
