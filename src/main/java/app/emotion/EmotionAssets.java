/*
 * Maps a theme key to the images, resource ids and colours a screen shows for it, in one of two
 * ways. Keys containing "emotion_" are drawn from PNG asset paths built by buildPath and loaded
 * through ImageLoader; all other keys use the drawable ids in resIds, chosen by setEmotion. The
 * constructors call setEmotion, which sets imageTypeKey and resIds; every other method reads
 * imageTypeKey, so the key must be non-null, since a string switch or contains on null throws
 * NullPointerException. Several path builders add a random variant suffix, so repeated calls can
 * return different paths.
 */
package app.emotion;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.diary.ImageLoader;
import app.prefs.PrefHelper;

import java.util.Random;

public class EmotionAssets {

    /**
     * Every non-empty id table here has five entries, so getResId's clamp keeps lookups within
     * indexes 0 to 4.
     */
    public static final int[] windowIds = new int[]{
        2131231507,
        2131231508,
        2131231509,
        2131231510,
        2131231511};

    public static final int[] classicIds = new int[]{
            2131231231,
            2131231232,
            2131231234,
            2131231236,
            2131231238};

    /**
     * Shares its first and last ids with classicIds and differs only in the middle three, so only
     * those images change when the alternate set is chosen.
     */
    public static final int[] classicAltIds = new int[]{
            2131231231,
            2131231233,
            2131231235,
            2131231237,
            2131231238};

    public static final int[] flowerIds = new int[]{
            2131231150,
            2131231151,
            2131231152,
            2131231153,
            2131231154};

    public static final int[] noIds = new int[]{};

    public static final int[] mermaidIds = new int[]{
            2131230954,
            2131230956,
            2131230958,
            2131230960,
            2131230962};

    public static final int[] mermaidAltIds = new int[]{
            2131230955,
            2131230957,
            2131230959,
            2131230961,
            2131230963};

    public static final int[] deluxIds = new int[]{
            2131231083,
            2131231084,
            2131231085,
            2131231086,
            2131231087};

    public static final int[] deluxAltIds = new int[]{};

    /**
     * Twelve mood suffixes indexed by the callers' mood index; index 1 is empty, so its path is
     * just the bare key name. The same index also selects from the twelve-entry primaryColors and
     * secondaryColors tables.
     */
    public static final String[] suffixes = new String[]{
        "_anger",
        "",
        "_less",
        "_excit",
        "_laugh",
        "_surp",
        "_happy",
        "_proud",
        "_expt",
        "_petu",
        "_pain",
        "_peace"
    };

    /**
     * Theme key that every switch below tests; "emotion_" keys select asset paths, all others
     * select drawable resources.
     */
    public String imageTypeKey;

    /**
     * Drawable ids for non-emotion keys, set only by setEmotion, never empty because both chooser
     * methods return five-entry tables.
     */
    public int[] resIds;

    /**
     * isNight picks chooseStyleIds instead of chooseDefaultIds when filling resIds.
     */
    public EmotionAssets(String key, boolean isNight) {
        setEmotion(key, isNight);
    }

    /**
     * Same as passing isNight false, so resIds comes from chooseDefaultIds.
     */
    public EmotionAssets(String key) {
        setEmotion(key,false);
    }

    // Resource set used when the alternate flag is set.
    private int[] chooseStyleIds(String key) {
        // Only classic_yellow and the mermaid/default branch differ from chooseDefaultIds;
        // delux_blue, window and flower_sefil get the same tables either way.
        switch (key) {
            case "classic_yellow":
                return classicAltIds;
            case "delux_blue":
                return deluxIds;
            case "window":
                return windowIds;
            case "flower_sefil":
                return flowerIds;
            case "mermaid":
            default:
                return mermaidAltIds;
        }
    }

    /**
     * Any key not listed, including every "emotion_" key and "default", "bed" and "rose", falls to
     * mermaidIds.
     */
    private int[] chooseDefaultIds(String key) {
        switch (key) {
            case "delux_blue":
                return deluxIds;
            case "window":
                return windowIds;
            case "classic_yellow":
                return classicIds;
            case "flower_sefil":
                return flowerIds;
            case "mermaid":
            default:
                return mermaidIds;
        }
    }

    // Returns a random value in [1, count - 1].
    private int randomIndex(int count) {
        Random random = new Random();
        // count must be at least 2, since nextInt(0) throws IllegalArgumentException.
        // nextInt(count - 1) gives 0..count-2 and the +1 shifts it, so randomIndex(2) yields only
        // 1 and randomIndex(6) yields 1 to 5.
        return random.nextInt(count - 1) + 1;
    }

    /**
     * Static so callers can test a raw key before building an instance; isDefaultType applies it
     * to imageTypeKey.
     */
    public static boolean isDefaultKey(String key) {
        switch (key) {
            case "default":
            case "bed":
            case "rose":
                return true;
            default:
                return false;
        }
    }

    /**
     * Uses contains rather than a prefix test, so "emotion_" anywhere in the key counts; this
     * choice routes every load method between asset paths and drawable ids.
     */
    public boolean isEmotion() {
        return imageTypeKey.contains("emotion_");
    }

    /**
     * Emotion keys load a random empty-list variant from getEmptyListPath, which needs the view's
     * Context for the premium check; others show getPlaceholderRes.
     */
    public void loadImage(ImageView imageView) {
        if (isEmotion()) {
            ImageLoader.load(imageView, getEmptyListPath(imageView.getContext()));
        } else {
            imageView.setImageResource(getPlaceholderRes());
        }
    }

    /**
     * bg is passed as ImageLoader's placeholder, with a fixed resource as the error image;
     * non-emotion keys ignore bg.
     */
    public void loadImageWithBg(ImageView img, int bg) {
        if (isEmotion()) {
            ImageLoader.loadImageWithPlaceholderAndError(img, getEmptyListPath(img.getContext()), bg, 2131230964);
        } else {
            img.setImageResource(getPlaceholderRes());
        }
    }

    /**
     * Emotion keys load the single "_empty" asset scaled FIT_CENTER; others always show the same
     * fixed resource regardless of key.
     */
    public void loadEmptyImage(ImageView imageView) {
        if (isEmotion()) {
            ImageLoader.loadImageWithScaleType(imageView, getEmptyPath(), ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView.setImageResource(2131230964);
        }
    }

    /**
     * Negative indexes clamp to 0, but the emotion branch indexes suffixes directly, so an index
     * above 11 throws ArrayIndexOutOfBoundsException there; the resource branch clamps high
     * indexes through getResId.
     */
    public void loadIndexedImage(ImageView toolbarImage, int index) {
        if (index < 0) index = 0;

        if (isEmotion()) {
            ImageLoader.loadImageWithError(toolbarImage, getIndexPath(index), 2131230964);
        } else {
            toolbarImage.setImageResource(getResId(index));
        }
    }

    /**
     * Same clamping and branching as loadIndexedImage, but without an error image; getSequencePath
     * builds the same string as getIndexPath.
     */
    public void loadSequenceImage(ImageView imageView, int index) {
        if (index < 0) index = 0;

        if (isEmotion()) {
            ImageLoader.load(imageView, getSequencePath(index));
        } else {
            imageView.setImageResource(getResId(index));
        }
    }

    /**
     * For key "emotion_cat" this yields "emotion/emotion_cat/emotion_cat_bg_thumb_list.png".
     */
    public String getThumbListPath() {
        return buildPath("_bg_thumb_list");
    }

    /**
     * placeholder is only used for emotion keys; resource keys show getResId(index) directly.
     */
    public void loadSequenceImageWithBg(ImageView imageView, int index, int placeholder) {
        if (index < 0) index = 0;

        if (isEmotion()) {
            ImageLoader.loadImageWithPlaceholderAndError(imageView, getSequencePath(index), placeholder, 2131230964);
        } else {
            imageView.setImageResource(getResId(index));
        }
    }

    /**
     * Unlike buildPath, this uses the "moon" root with a "thumbnail" folder and no per-key
     * subfolder.
     */
    public String getThumbnailPath() {
        return "moon//thumbnail/" + imageTypeKey + "_bg_thumbnail.png";
    }

    /**
     * Light per-theme colour; any key not listed, including every non-emotion key, gets #F5F5F5.
     */
    public int getBgColor() {
        switch (imageTypeKey) {
            case "emotion_ccat":
                return Color.parseColor("#EBF5D6");
            case "emotion_cookie":
                return Color.parseColor("#E4F5D6");
            case "emotion_theater":
                return Color.parseColor("#F5D6DD");
            case "emotion_cat":
                return Color.parseColor("#F1F5D6");
            case "emotion_dessert":
                return Color.parseColor("#DDF5D6");
            case "emotion_meka":
                return Color.parseColor("#D6F1F5");
            case "emotion_mush":
                return Color.parseColor("#D6E4F5");
            case "emotion_bbear":
                return Color.parseColor("#FFEEE9");
            case "emotion_sea":
                return Color.parseColor("#F5D6F1");
            case "emotion_rodent":
                return Color.parseColor("#F1D6F5");
            case "emotion_ham":
                return Color.parseColor("#D6F5EB");
            case "emotion_pizza":
                return Color.parseColor("#D6D6F5");
            case "emotion_anicup":
                return Color.parseColor("#F5D6D6");
            case "emotion_anifat":
                return Color.parseColor("#F5DDD6");
            case "emotion_pool":
                return Color.parseColor("#DDD6F5");
            case "emotion_mususbi":
                return Color.parseColor("#D6DDF5");
            case "emotion_dora":
                return Color.parseColor("#DADAD6");
            case "emotion_fruits":
                return Color.parseColor("#D6F5E4");
            case "emotion_rabbit":
                return Color.parseColor("#E4D6F5");
            case "emotion_rabbitdoll":
                return Color.parseColor("#EBD6F5");
            case "emotion_lastham":
                return Color.parseColor("#D6F5F1");
            case "emotion_seacat":
                return Color.parseColor("#F5D6EB");
            case "emotion_capsule":
                return Color.parseColor("#F5F1D6");
            case "emotion_dog":
                return Color.parseColor("#D6F5D6");
            case "emotion_spa":
                return Color.parseColor("#F5D6E4");
            case "emotion_bear":
                return Color.parseColor("#F5EBD6");
        }
        return Color.parseColor("#F5F5F5");
    }

    /**
     * Returns a path with no file extension under "moon/", unlike buildPath, e.g.
     * "moon/emotion_cat_empty" for suffix "_empty".
     */
    public String getPath(String suffix) {
        return "moon/" + imageTypeKey + suffix;
    }

    /**
     * index selects one of twelve colours, so it must be 0 to 11 or the array lookup throws;
     * emotion_moon ignores index and always returns one colour.
     */
    public int getPatternColor(int index) {
        switch (imageTypeKey) {
            case "emotion_planet":
                return Color.parseColor(primaryColors[index]);
            case "emotion_moon":
                return Color.parseColor("#66AACC");
            case "emotion_pixel":
                return Color.parseColor(primaryColors[index]);
            case "emotion_loaf":
                return Color.parseColor(primaryColors[index]);
            case "emotion_pizza":
                return Color.parseColor(primaryColors[index]);
            case "emotion_cookie":
                return Color.parseColor(primaryColors[index]);
            case "emotion_xmas":
                return Color.parseColor(secondaryColors[index]);
            case "emotion_rearm":
                return Color.parseColor(secondaryColors[index]);
            case "emotion_retro":
                return Color.parseColor(secondaryColors[index]);
            case "emotion_mush":
                return Color.parseColor(primaryColors[index]);
            case "emotion_cup":
                return Color.parseColor(secondaryColors[index]);
            case "emotion_ccup":
                return Color.parseColor(secondaryColors[index]);
            case "emotion_mususbi":
                return Color.parseColor(primaryColors[index]);
            case "emotion_dessert":
                return Color.parseColor(primaryColors[index]);
            case "emotion_bigeye":
                return Color.parseColor(secondaryColors[index]);
        }
        // Keys without a pattern table, including all non-emotion keys, get a single grey
        // regardless of index.
        return Color.parseColor("#9E9E9E");
    }

    /**
     * The suffix may carry a random variant number, so two calls can return different files.
     */
    public String getEmptyListPath(Context context) {
        return buildPath(getEmptyListSuffix(context));
    }

    public String getEmptyPath() {
        return buildPath("_empty");
    }

    public String getSequencePath(int index) {
        // For emotion_pizza the appended "_" + randomIndex(2) is always "_1", so index 6 gives
        // "emotion/emotion_pizza/emotion_pizza_happy_1.png"; other keys get no variant.
        return buildPath(suffixes[index] + "" + (imageTypeKey.equals("emotion_pizza") ? "_" + randomIndex(2) : ""));
    }

    /**
     * Produces exactly the same string as getSequencePath for the same index.
     */
    public String getIndexPath(int index) {
        return buildPath(suffixes[index] + (imageTypeKey.equals("emotion_pizza") ? "_" + randomIndex(2) : ""));
    }

    /**
     * The key appears twice, as folder and file prefix: key "emotion_sea" with suffix "_empty"
     * gives "emotion/emotion_sea/emotion_sea_empty.png".
     */
    public String buildPath(String suffix) {
        return "emotion/" + imageTypeKey + "/" + imageTypeKey + suffix + ".png";
    }

    /**
     * The number passed to randomIndex is one more than the highest variant, so randomIndex(6)
     * picks "_empty_list_1" to "_empty_list_5" and randomIndex(2) always picks "_1". Unlisted keys
     * use the plain "_empty_list" file.
     */
    public String getEmptyListSuffix(Context context) {
        switch (imageTypeKey) {
            case "emotion_loaf":
                // emotion_loaf has a numbered variant only with premium; otherwise it uses the
                // plain file name.
                if (PrefHelper.hasPremium(context))
                    return "_empty_list_" + randomIndex(2);
                else
                    return "_empty_list";
            case "emotion_cat":
                return "_empty_list_" + randomIndex(2);
            case "emotion_pool":
                return "_empty_list_" + randomIndex(2);
            case "emotion_lastham":
                return "_empty_list_" + randomIndex(2);
            case "emotion_sea":
                return "_empty_list_" + randomIndex(5);
            case "emotion_fruits":
                return "_empty_list_" + randomIndex(2);
            case "emotion_dog":
                return "_empty_list_" + randomIndex(6);
            case "emotion_rabbitdoll":
                return "_empty_list_" + randomIndex(2);
            case "emotion_rodent":
                return "_empty_list_" + randomIndex(3);
            case "emotion_theater":
                return "_empty_list_" + randomIndex(3);
            case "emotion_bear":
                return "_empty_list_" + randomIndex(6);
            case "emotion_planet":
                return "_empty_list_" + randomIndex(3);
            case "emotion_capsule":
                return "_empty_list_" + randomIndex(3);
            case "emotion_ccat":
                return "_empty_list_" + randomIndex(6);
            case "emotion_anifat":
                return "_empty_list_" + randomIndex(6);
            case "emotion_rabbit":
                // randomIndex(10) returns 1 to 9, and values 3 to 9 choose "_1", so "_1" is picked
                // seven times in nine and "_2" twice.
                return "_empty_list" + (randomIndex(10) > 2 ? "_1" : "_2");
        }

        return "_empty_list";
    }

    /**
     * Used for non-emotion keys in loadImage and loadImageWithBg; unlisted keys fall back to the
     * same resource used as the error image elsewhere.
     */
    public int getPlaceholderRes() {
        switch (imageTypeKey) {
            case "window":
                return 2131231506;
            case "rivulet":
                return 2131231506;
            case "delux_red":
                return 2131231244;
            case "delux_blue":
                return 2131231244;
            case "flower_sefil":
                return 2131231158;
        }

        return 2131230964;
    }

    /**
     * Themes without a background get a colour from the app's resources via ContextCompat, so this
     * needs a Context even for the fixed table below.
     */
    public int getBackgroundColor(Context context) {
        // hasBackground is false for every non-emotion key, so those keys always take this branch.
        if (!hasBackground(context)) {
            return ContextCompat.getColor(context, 2131100557);
        }
        switch (imageTypeKey) {
            case "emotion_fruits":
                return Color.parseColor("#BAE8CF");
            case "emotion_rabbitdoll":
                return Color.parseColor("#D9BAE8");
            case "emotion_lastham":
                return Color.parseColor("#BAE8E3");
            case "emotion_dog":
                return Color.parseColor("#BAE8BA");
            case "emotion_cookie":
                return Color.parseColor("#CFE8BA");
            case "emotion_theater":
                return Color.parseColor("#E8BAC4");
            case "emotion_sea":
                return Color.parseColor("#E8BAE3");
            case "emotion_rabbit":
                return Color.parseColor("#CFBAE8");
            case "emotion_rodent":
                return Color.parseColor("#E3BAE8");
            case "emotion_bear":
                return Color.parseColor("#E8D9BA");
            case "emotion_pool":
                return Color.parseColor("#C4BAE8");
            case "emotion_ham":
                return Color.parseColor("#BAE8D9");
            case "emotion_anicup":
                return Color.parseColor("#E8BABA");
            case "emotion_seacat":
                return Color.parseColor("#E8BAD9");
            case "emotion_dora":
                return Color.parseColor("#BAE8C4");
            case "emotion_dessert":
                return Color.parseColor("#C4E8BA");
            case "emotion_mush":
                return Color.parseColor("#BACFE8");
            case "emotion_meka":
                return Color.parseColor("#BAE3E8");
            case "emotion_mususbi":
                return Color.parseColor("#BAC4E8");
            case "emotion_ccat":
                return Color.parseColor("#D9E8BA");
            case "emotion_bbear":
                return Color.parseColor("#E8CFBA");
            case "emotion_pizza":
                return Color.parseColor("#BABAE8");
        }
        // Emotion keys with a background but no table entry get #EEEEEE.
        return Color.parseColor("#EEEEEE");
    }

    /**
     * Negative indexes return the first id and indexes past the end return the last, so for a
     * five-entry table index 9 gives resIds[4].
     */
    public int getResId(int index) {
        if (index < 0) return resIds[0];

        return resIds[Math.min(index, resIds.length - 1)];
    }

    /**
     * Four grid columns for emotion themes, five for drawable themes.
     */
    public int getColumnCount() {
        return isEmotion() ? 4 : 5;
    }

    /**
     * Dark text colour per theme; any key not listed gets #333333.
     */
    public int getTextColor() {
        switch (imageTypeKey) {
            case "emotion_mush":
                return Color.parseColor("#193B66");
            case "emotion_ccat":
                return Color.parseColor("#4C6619");
            case "emotion_ham":
                return Color.parseColor("#19664D");
            case "emotion_pizza":
                return Color.parseColor("#191966");
            case "emotion_rabbit":
                return Color.parseColor("#3B1966");
            case "emotion_lastham":
                return Color.parseColor("#19665E");
            case "emotion_theater":
                return Color.parseColor("#66192B");
            case "emotion_cookie":
                return Color.parseColor("#3B6619");
            case "emotion_sea":
                return Color.parseColor("#66195D");
            case "emotion_dessert":
                return Color.parseColor("#2B6619");
            case "emotion_mususbi":
                return Color.parseColor("#192A66");
            case "emotion_bear":
                return Color.parseColor("#664D19");
            case "emotion_meka":
                return Color.parseColor("#195E66");
            case "emotion_rodent":
                return Color.parseColor("#5E1966");
            case "emotion_anicup":
                return Color.parseColor("#661919");
            case "emotion_bbear":
                return Color.parseColor("#663B19");
            case "emotion_dora":
                return Color.parseColor("#19662A");
            case "emotion_fruits":
                return Color.parseColor("#19663B");
            case "emotion_dog":
                return Color.parseColor("#196619");
        }
        return Color.parseColor("#333333");
    }

    /**
     * Themes listed here have no background image, so getBackgroundColor falls back to the
     * resource colour; emotion_loaf has one only when the premium theme is held.
     */
    public boolean hasBackground(Context context) {
        if (!isEmotion()) return false;

        switch (imageTypeKey) {
            case "emotion_ccup":
            case "emotion_bigeye":
            case "emotion_moon":
            case "emotion_xmas":
            case "emotion_rearm":
            case "emotion_pixel":
            case "emotion_retro":
            case "emotion_cup":
                return false;
            case "emotion_loaf":
                return PrefHelper.hasPremiumTheme(context);
        }
        return true;
    }

    /**
     * Instance form of isDefaultKey for the current key.
     */
    public boolean isDefaultType() {
        return isDefaultKey(imageTypeKey);
    }

    /**
     * true only for the exact key "emotion_seacat".
     */
    public boolean isSeaCat() {
        switch (imageTypeKey) {
            case "emotion_seacat":
                return true;
        }
        return false;
    }

    /**
     * Matches hasBackground's exclusions except that emotion_loaf is always excluded here, with no
     * premium check.
     */
    public boolean hasPreview() {
        if (!isEmotion()) return false;

        switch (imageTypeKey) {
            case "emotion_ccup":
            case "emotion_bigeye":
            case "emotion_loaf":
            case "emotion_moon":
            case "emotion_xmas":
            case "emotion_rearm":
            case "emotion_pixel":
            case "emotion_retro":
            case "emotion_cup":
                return false;
        }
        return true;
    }

    /**
     * Can be called again to switch themes; both fields are replaced together, so resIds always
     * matches the current key's night flag.
     */
    public void setEmotion(String key, boolean isNight) {
        imageTypeKey = key;

        // Only the key chosen here decides resIds; emotion keys still receive a table through the
        // default branch even though their loads use asset paths.
        if (isNight) resIds = chooseStyleIds(key);
        else resIds = chooseDefaultIds(key);
    }

    /**
     * The premium theme unlocks every key; without it only the listed keys are available and all
     * others return false.
     */
    public boolean isUnlocked(Context context) {
        if (PrefHelper.hasPremiumTheme(context)) return true;
        switch (imageTypeKey) {
            case "delux_blue":
            case "emotion_bigeye":
            case "emotion_moon":
            case "bed":
            case "window":
            case "emotion_loaf":
            case "classic_yellow":
            case "flower_sefil":
                return true;
        }
        return false;
    }

    /**
     * Twelve saturated colours aligned with the suffixes order, used by getPatternColor for the
     * primary pattern themes.
     */
    public static String[] primaryColors = new String[] {
            "#DD3C3C", "#DD8C3C", "#DDDD3C", "#8CDD3C", "#3CDD3C", "#3CDD8C", "#3CDDDD", "#3C8CDD", "#3C3CDD", "#8C3CDD", "#DD3CDD", "#DD3C8C"
    };

    /**
     * Paler twelve-colour counterpart of primaryColors, in the same mood order, used by the other
     * pattern themes in getPatternColor.
     */
    public static String[] secondaryColors = new String[] {
            "#DF9F9F", "#DFBF9F", "#DFDF9F", "#BFDF9F", "#9FDF9F", "#9FDFBF", "#9FDFDF", "#9FBFDF", "#9F9FDF", "#BF9FDF", "#DF9FDF", "#DF9FBF"
    };
}
