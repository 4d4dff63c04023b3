/*
 * Maps a theme identifier string to the layout, background, figure and icon resources and the
 * asset file paths used to draw that theme, and also holds static arithmetic that turns day or
 * note counts into stages, badges and countdowns. The constructor switches on the identifier and
 * hands off to one of several private init helpers, and each helper fills a different subset of
 * the instance fields. Fields a helper skips keep 0, null or their field initializer, and the icon
 * getters report a null array as -1. The path builders combine the stored theme name with a stage
 * number to form strings under "theme/<name>/". The static helpers read only their arguments,
 * except getRecentNoteIcon, which counts notes in the Realm store.
 */
package app.emotion;

import android.content.Context;

import com.quaretec.lunadiary.common.model.Note;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.diary.DatabaseHelper;
import app.prefs.PrefHelper;
import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ThemeConfig{

    /**
     * Star arrays need at least six entries, because getLastStarIcon and getStarIcon with a
     * non-positive level read index 5.
     */
    public final static int[] butterflyStars = {
            2131231173,
            2131231168,
            2131231169,
            2131231170,
            2131231171,
            2131231172};
    /**
     * The moon getters read index 4 as the last moon, and getMoonIcon(n) reads index n-1, so this
     * six-entry array also serves a level of 6.
     */
    public final static int[] flowerMoons = {
            2131231138,
            2131231139,
            2131231140,
            2131231141,
            2131231142,
            2131231143};
    public final static int[] flowerStars = {
            2131231149,
            2131231144,
            2131231145,
            2131231146,
            2131231147,
            2131231148};
    public final static int[] plainStars = {
            2131231077,
            2131231078,
            2131231079,
            2131231080,
            2131231081,
            2131231082};
    /**
     * Five entries are enough for levels 2 to 5 (indexes 1 to 4) and for the index-4 fallback that
     * getMoonIcon and getLastMoonIcon use.
     */
    public final static int[] commonMoons = {
            2131231088,
            2131231089,
            2131231090,
            2131231091,
            2131231092};

    private String themeName;
    /**
     * These initializers stay in effect whenever the chosen init path does not overwrite them; for
     * example, "crayon" sets only the name, phase and layout, so it keeps this backgroundRes.
     */
    private int layoutRes = 2131558541;
    private int backgroundRes = 2131231197;

    /**
     * levelIcons is assigned only by initWithLevelIcons, initNightTheme, initNavyTheme and
     * initFullTheme; otherwise it stays null and the level getters return -1.
     */
    private int[] levelIcons;
    /**
     * starIcons is assigned only in initFullTheme, so only "flower", "butterfly" and "default" get
     * star icons from getStarIcon.
     */
    private int[] starIcons;
    /**
     * moonIcons is assigned only by the night and full init helpers; getMoonIcons returns it
     * unchanged, so it may be null.
     */
    private int[] moonIcons;
    /**
     * girlRes stays 0 for themes that don't pass through the girl, navy or full init helpers.
     */
    private int girlRes;
    private int phase; //0: full theme, 1: simple, 2: night theme

    /**
     * A switch on a String throws NullPointerException when themeType is null. Any identifier not
     * listed falls to the default branch, which derives its layout from a naming convention
     * instead of a fixed resource.
     */
    public ThemeConfig (Context context, String themeType) {
        switch (themeType) {
            case "window":
            case "magnolia":
            case "rivulet":
            case "mushroom": {
                initWithLevelIcons(context, themeType, EmotionAssets.windowIds);
                break;
            }

            case "lapunzel":
            case "night_whale":
            case "dawn_whale": {
                initNightTheme(themeType, 2131558546);
                break;
            }
            case "pilgrim":
                initNightTheme(themeType, 2131558548);
                break;

            case "rabbit":
            case "sofa":
            case "bird":
            case "tree":
            case "witch":
            case "skyangel":
            case "angelcat":
            case "cake":
            case "seatree":

                initSimple(themeType);
                break;

            // These themes set their fields inline and receive no icon arrays, so every icon
            // getter returns -1 for them.
            case "crayon":
            case "school":
            case "band":
                this.themeName = themeType;
                this.phase = 1;
                this.layoutRes = 2131558561;
                break;

            case "couple":
                initGirlTheme(themeType, 2131231010, 2131558519);
                break;
            case "desert":
                initGirlTheme(themeType, 2131231012, 2131558516);
                break;
            case "garden":
                initGirlTheme(themeType, 2131231016, 2131558516);
                break;
            case "lantern":
                initGirlTheme(themeType, 2131231019, 2131558516);
                break;
            case "cat":
                initGirlTheme(themeType, 2131231009, 2131558516);
                break;
            case "fish":
                initGirlTheme(themeType, 2131231023, 2131558525);
                break;
            case "lady":
                initGirlTheme(themeType, 2131231018, 2131558541);
                break;
            case "fairy":
                initGirlTheme(themeType, 2131231025, 2131558524);
                break;
            case "jelly":
                initGirlTheme(themeType, 2131231017, 2131558516);
                break;
            case "mucha":
                initGirlTheme(themeType, 2131231022, 2131558542);
                break;
            case "parfumeur":
                initGirlTheme(themeType, 2131100504, 2131558543);
                this.backgroundRes = 2131231197;
                break;

            case "navy":
                initNavyTheme(themeType, 2131231026, 2131558516, EmotionAssets.classicIds);
                break;
            case "flower":
                initFullTheme(themeType, 2131231023, flowerStars, flowerMoons, 2131558526, EmotionAssets.deluxIds);
                this.backgroundRes = 2131231197;
                break;
            case "butterfly":
                initFullTheme(themeType, 2131231023, butterflyStars, commonMoons, 2131558541, EmotionAssets.classicIds);
                break;
            case "default":
                initFullTheme(themeType, 2131231074, plainStars, commonMoons, 2131558523, EmotionAssets.deluxIds);
                this.backgroundRes = 2131231197;
                break;

            case "bed":
            case "rose": {
                initWithLevelIcons(context, themeType, EmotionAssets.mermaidIds);
                break;
            }

            // Unlisted names, such as "forest" or "only_moon", resolve their layout at runtime
            // through initPhaseLayout.
            default:

                initPhaseLayout(context, themeType);
        }
    }


    /**
     * Used by the simple themes: one shared layout, phase 1, and no icon arrays or girl resource.
     */
    private void initSimple(String theme) {
        this.backgroundRes = 2131231197;
        this.themeName = theme;
        this.layoutRes = 2131558560;
        this.phase = 1;
    }

    /**
     * getIdentifier returns 0 when no layout with that name exists, so an unrecognised theme ends
     * up with layoutRes 0. For example, "forest" looks up "fragment_phase_forest" in the app's own
     * package.
     */
    private void initPhaseLayout(Context context, String theme){
        this.backgroundRes = 2131231197;
        this.themeName = theme;
        this.phase = 1;
        this.layoutRes = context.getResources().getIdentifier(
                "fragment_phase_" + theme, "layout", context.getPackageName());
    }

    /**
     * Combines the convention-based layout with a level icon array from EmotionAssets.
     * getLevelIcon and getLastLevelIcon read that array up to index 4.
     */
    private void initWithLevelIcons(Context context, String theme, int[] levelIcons) {
        initPhaseLayout(context, theme);
        this.levelIcons = levelIcons;
    }

    /**
     * Night themes get phase 2, the deluxe level icons and commonMoons, but no stars or girl
     * resource. backgroundRes is left at its initializer.
     */
    private void initNightTheme(String theme, int layoutRes) {
        this.themeName = theme;
        this.layoutRes = layoutRes;
        this.levelIcons = EmotionAssets.deluxIds;
        this.moonIcons = ThemeConfig.commonMoons;
        this.phase = 2;
    }

    /**
     * Girl themes set no icon arrays, so getStarIcon, getMoonIcon and getLevelIcon all return -1
     * for them.
     */
    private void initGirlTheme(String theme, int girl, int layout) {
        this.themeName = theme;
        this.layoutRes = layout;
        this.girlRes = girl;
        this.phase = 1;
    }

    /**
     * The array passed as stars is stored in levelIcons, not starIcons, so getStarIcon still
     * returns -1 for "navy".
     */
    private void initNavyTheme(String theme, int girl, int layout, int[] stars){
        this.girlRes = girl;
        this.themeName = theme;
        this.layoutRes = layout;
        this.levelIcons = stars;
        this.phase = 1;
    }


    /**
     * Sets every field except backgroundRes and is the only helper that assigns starIcons. It is
     * the one path that sets phase 0.
     */
    private void initFullTheme(String theme, int girl, int[] stars, int[] moons, int layout, int[] levels){
        this.girlRes = girl;
        this.starIcons = stars;
        this.moonIcons = moons;
        this.themeName = theme;
        this.layoutRes = layout;
        this.levelIcons = levels;
        this.phase = 0;
    }

    /**
     * Returns true only for the listed identifiers. Unknown names return false, and a null name
     * throws.
     */
    public static boolean isLightTheme(String themeId) {

        switch (themeId){ case "couple":
            case "greenhouse":
            case "art":
            case "parfumeur":
            case "jacaranda":
            case "tree":
            case "knitting":
            case "snowmountain":
            case "bird":
            case "cafe":
            case "flower_fairy":
            case "mucha":
            case "lady":
            case "sofa":
            case "hanbok":
            case "hawk":
            case "humpback":
            case "flower":
        case "straw":
        case "garden":
        case "picnic":
        case "rabbit":
            case "magnolia":
                return true;
            default: return false;
        }
    }

    /**
     * Returns false for the listed identifiers and true for every other string, including unknown
     * ones.
     */
    public static boolean isLockedByDefault(String themeId) {

        switch (themeId){ case "only_moon":
            case "parfumeur":
            case "dawn_whale":
            case "lapunzel":
            case "night_whale":
            case "prince":

            case "butterfly":

            case "flower":
            case "jelly":
            case "mucha":
            case "fish":
            case "lady":
            case "desert":
            case "garden":

            case "lantern":
            case "navy":
            case "cat":
            case "pilgrim":
            case "default_classic":
            case "default":
                return false;
            default: return true;
        }
    }

    /**
     * Picks a color resource ID per theme, falling back to one default ID for unlisted names, and
     * resolves it to a color int through ContextCompat.getColor. Several themes share one ID; for
     * example, "mermaid" and "mushroom" resolve to the same color.
     */
    public static int themeColor(Context context, String theme) {
        int colorId;
        switch (theme) {
            case "mushforest":
            case "picnic":
            case "rabbit":
            case "art":
            case "straw":
            case "mandarin":
                colorId = 2131100516;
                break;
            case "night_whale":
            case "navy":
                colorId = 2131100590;
                break;
            case "couple":
            case "humpback":
                colorId = 2131099725;
                break;
            case "desert":
                colorId = 2131099734;
                break;
            case "flower":
                colorId = 2131100592;
                break;
            case "garden":
            case "snowmountain":
                colorId = 2131099813;
                break;
            case "prince":
                colorId = 2131100529;
                break;
            case "window":
                colorId = 2131100594;
                break;
            case "knitting":
            case "jacaranda":
            case "parfumeur":
                colorId = 2131100504;
               break;
            case "mermaid2":
            case "water_color":
            case "mushroom":
            case "mermaid":
                colorId = 2131099684;
                break;
            case "flower_fairy":
                colorId = 2131099789;
                break;
            case "greenhouse":
            case "bird":
            case "deer":
                colorId = 2131099822;
                break;
            case "magnolia":
                colorId = 2131100282;
                break;
            case "lantern":
                colorId = 2131099835;
                break;
            case "cat":
                colorId = 2131099706;
                break;
            case "top":
                colorId = 2131100562;
                break;
            case "cafe":
                colorId = 2131099697;
                break;
            case "hawk":
                colorId = 2131099823;
                break;
            case "lady":
                colorId = 2131099832;
                break;
            case "rose":
            case "fairy":
            case "dawn_whale":
                colorId = 2131100587;
                break;
            case "sofa":
            case "mucha":
                colorId = 2131100508;
                break;
            case "tree":
            case "rivulet":
                colorId = 2131100534;
                break;
            case "cloud":
                colorId = 2131099712;
                break;
            case "jelly":
                colorId = 2131099830;
                break;
            default: colorId = 2131099798;
        }
        return androidx.core.content.ContextCompat.getColor(context, colorId);
    }



    /**
     * Groups theme names into three style values: 1 and 0 for the listed names, and 2 for
     * everything else, including unknown names.
     */
    public static int getStyleType(String themeId ) {
        switch (themeId){
            case "deepsleep":
            case "mushroom":
            case "window":
            case "knitting":
            case "jacaranda":
            case "couple":
            case "cloud":
            case "cafe":
            case "tree":
            case "bird":
            case "sofa":
            case "flower":
            case "bed":
            case "art":
            case "mucha":
            case "snowmountain":
            case "livingroom":
            case "pray":
            case "lady":
            case "crystal":
                return 1;
            case "humpback":
            case "rabbit":
            case "mandarin":
            case "picnic":
            case "straw":
            case "cake":
            case "parfumeur":
            case "hanbok":
            case "purpleangel":
            case "mushforest":
                return 0;
            default:
                return 2;
        }
    }

    /**
     * Thresholds are strict: 51 or more days gives -1, 41–50 gives 5, 31–40 gives 4, 16–30 gives
     * 3, 4–15 gives 2, and 3 or fewer (including 0 or negative) gives 1. For example, 20 days
     * gives 3.
     */
    public static int daysToBadgeLevel(long days) {
        if (days > 50) 
            return -1;
        if (days > 40) 
            return 5;
        if (days > 30) 
            return 4;
        if (days > 15) 
            return 3;
        if (days > 3)  
            return 2;
        return 1;
    }

    /**
     * Index 5 is the sixth star, which is also the fallback getStarIcon uses for non-positive
     * levels.
     */
    public int getLastStarIcon() {
        if (this.starIcons == null) return -1;
        return starIcons[5];
    }

    public int getLastMoonIcon() {
        if (this.moonIcons == null) return -1;
        return moonIcons[4];
    }

    public int getLastLevelIcon() {
        if (this.levelIcons == null) return -1;
        return levelIcons[4];
    }

    /**
     * Level 1 has no moon and yields -1. Level n ≥ 2 reads index n-1 (level 3 → moonIcons[2]), and
     * level 0 or a negative level reads the last entry, index 4.
     */
    public int getMoonIcon(int level) {
        if (this.moonIcons == null) return -1;
        if (level > 0) {
            if (level == 1) return -1;
            return moonIcons[level - 1];
        }
        return moonIcons[4];
    }

    /**
     * A positive level n reads index n-1, so levels 1–6 cover a six-entry array. A non-positive
     * level, such as the -1 that daysToBadgeLevel returns past 50 days, selects the last star at
     * index 5.
     */
    public int getStarIcon(int level) {
        if (this.starIcons == null) return -1;
        if (level > 0) return starIcons[level - 1];
        return starIcons[5];
    }

    /**
     * Same mapping as getStarIcon, but the last level icon is at index 4, so valid positive levels
     * are 1–5.
     */
    public int getLevelIcon(int level) {
        if (this.levelIcons == null) return -1;
        if (level > 0) return levelIcons[level - 1];
        return levelIcons[4];
    }

    public int getLayoutRes() {
        return this.layoutRes;
    }

    public int getPhase() {
        return this.phase;
    }


    public int getBackgroundRes() {
        return backgroundRes;
    }

    /**
     * A positive stage that is not the last uses its own number; the last stage, or a stage of 0
     * or below, uses "6". For example, "jelly" at stage 3 gives "theme/jelly/jelly_hill_3.webp".
     */
    public String getHillPath(boolean isLastMoon, int moonStage) {
        String hillStage;
        if (moonStage > 0 && !isLastMoon) {
            hillStage = "" + moonStage;
        } else {
            hillStage = "6";
        }

        return "theme/" + themeName + "/" + themeName + "_hill_" + hillStage + getHillExtension(themeName);
    }

    /**
     * Always a .png in the theme's own folder, whatever hasNoGirlImage reports.
     */
    public String getGirlPath() {
        return "theme/" + themeName + "/" + themeName + "_girl.png";
    }

    /**
     * Converts the badge to a zero-based file number, so badge 2 becomes "_star_1". The last star,
     * or a badge of 0 or below, uses "5". The folder can be a shared one: "cat" at badge 2 gives
     * "theme/delux/delux_star_1.webp".
     */
    public String getStarPath(boolean isLastStar, int badge) {
        String starTheme = getStarTheme(themeName);
        String starStage;
        if (badge > 0 && !isLastStar) {
            starStage = "" + (badge - 1);
        } else {
            starStage = "5";
        }
        // The extension is chosen from the resolved star folder, not the theme name, so only the
        // shared "orora" and "delux" folders give .webp.
        return "theme/" + starTheme + "/" + starTheme + "_star_" + starStage + getMoonExtension(starTheme);
    }

    /**
     * Uses the stage number directly, with "5" for the last moon or a non-positive stage. The
     * extension is always .png.
     */
    public String getMoonPath(boolean isLastMoon, int moonStage) {
        String moonPickedStage;
        if (moonStage > 0 && !isLastMoon) {
            moonPickedStage = "" + moonStage;
        } else {
            moonPickedStage = "5";
        }
        return "theme/" + themeName + "/" + themeName + "_moon_" + moonPickedStage + ".png";
    }

    /**
     * For "level_star", isLastMoon is passed as getStarPath's isLastStar and moonStage as the
     * badge. Every other imageType returns a moon path, or null when hasMoonImage is false, so
     * callers must handle null.
     */
    public String getLevelPath(String imageType, boolean isLastMoon, int moonStage) {

        switch (imageType) {
            case "level_star": return getStarPath(isLastMoon, moonStage);
            case "level_hill": return getHillPath(isLastMoon, moonStage);
            default: return hasMoonImage() ? getMoonPath(isLastMoon, moonStage) : null;
        }
    }

    // Some themes share their star images with a common star theme folder
    private String getStarTheme(String theme) {
        if ("jelly".equals(theme) || "desert".equals(theme)) {
            return "orora";
        }
        if ("lantern".equals(theme) || "cat".equals(theme)) {
            return "delux";
        }
        return theme;
    }

    /**
     * Decided by the theme name itself; star images use getMoonExtension on the shared star folder
     * instead.
     */
    private String getHillExtension(String theme) {
        switch (theme) {
            case "jelly":
            case "lantern":
            case "desert": return ".webp";
            default: return ".png";
        }
    }

    private String getMoonExtension(String theme) {
        switch (theme) {
            case "orora":
            case "delux": return ".webp";
            default: return ".png";
        }
    }

    /**
     * Returns false for the listed names and true for all others, including unknown ones.
     */
    public boolean usesStandardLayout() {
        switch (this.themeName) {
            case "corridor":
            case "sealight":
            case "window":
            case "rivulet":
            case "jacaranda":
            case "greenhouse":
            case "forest":
            case "picnic":
            case "knitting":
            case "hawk":
            case "fish":
            case "mermaid": {
                return false;
            }
            default: return true;
        }
    }

    /**
     * Reads only themeName and ignores girlRes. It returns false for the listed names and true
     * otherwise, so it is maintained separately from the constructor's girl assignments.
     */
    public boolean hasNoGirlImage() {
        switch (this.themeName) {
            case "couple":
            case "desert":
            case "flower":
            case "garden":
            case "lantern":
            case "cat":
            case "butterfly":
            case "lady":
            case "navy":
            case "fairy":
            case "jelly":
            case "mucha":
            case "only_moon":
            case "default_classic":
            case "default":
            case "parfumeur": {
                return false;
            }
            default: return true;
        }
    }

    /**
     * Returns false for the listed names and true for every other theme name.
     */
    public boolean isPlainTheme() {
        switch (this.themeName) {
            case "parfumeur":
                case "default_classic":
                case "dawn_whale":
                case "jelly":
                case "lady":
                case "straw":
                case "mucha":
                case "lantern":
                case "desert":
                case "cat":
                case "only_moon":
                case "cafe":
                case "bed":
                case "cake":
                case "sofa":
                case "angelcat":
                case "swan":
                case "rabbit":
                case "picnic":
                case "pilgrim":
                case "flower":
                case "default":
                case "night_whale":
                case "butterfly":
                case "mandarin":
                case "purpleangel":
                case "mushforest":
                case "crystal":
                case "snowmountain":
                case "garden": {
                return false;
            }
            default: return true;
        }
    }

    /**
     * When this returns false, getLevelPath returns null for any image type other than
     * "level_star" and "level_hill".
     */
    public boolean hasMoonImage() {
        switch (this.themeName) {
            case "only_moon":
                case "dawn_whale":
                case "lapunzel":
                case "flower":
                case "default":
                case "pilgrim":
                case "navy":
                case "night_whale": {
                return false;
            }
            default: return true;
        }
    }

    public int getGirlRes() {
        return girlRes;
    }

    /**
     * The listed themes count as unlocked without a lookup. Any other name is checked through
     * PrefHelper by its theme name.
     */
    public boolean isUnlocked(Context context) {
        switch (this.themeName) {
            case "only_moon":
                case "parfumeur":
                case "dawn_whale":
                case "lapunzel":
                case "night_whale":
                case "prince":
                case "pilgrim":
                case "navy":
                case "butterfly":
                case "flower":
                case "jelly":
                case "mucha":
                case "fish":
                case "lady":
                case "desert":
                case "garden":
                case "lantern":
                case "cat":
                case "default_classic":
                case "default": {
                return true;
            }
            default: return PrefHelper.isPremiumItemUnlocked(context, this.themeName);
        }
    }

    /**
     * Returns false for the listed names, true otherwise.
     */
    public boolean showsStars() {
        switch (this.themeName) {
            case "humpback":
                case "mushforest":
                case "couple":
                case "crayon":
                case "forest":
                case "school":
                case "roof":
                case "art":
                case "band":
                case "fairy":
                case "tower":
                case "mushroom":
                case "crystal":
                case "cloud":
                case "knitting":
                case "fish":
                case "hawk":
                case "default": {
                return false;
            }
            default: return true;
        }
    }

    /**
     * Returns false for the listed names, true otherwise.
     */
    public boolean hasHillImage() {
        switch (this.themeName) {
            case "butterfly":
                case "night_whale":
                case "lapunzel":
                case "prince":
                case "dawn_whale":
                case "default_classic":
                case "pilgrim": {
                return false;
            }
            default: return true;
        }
    }

    /**
     * Returns true only for the listed names.
     */
    public boolean hasSpecialLayout() {
        switch (this.themeName) {
            case "tower":
                case "magician":
                case "crystal":
                case "couple":
                case "magnolia":
                case "mushforest":
                case "knitting":
                case "forest":
                case "rivulet": {
                return true;
            }
            default: return false;
        }
    }

    /**
     * Always a .png in the theme's own folder.
     */
    public String getBackgroundPath() {
        return "theme/" + themeName + "/" + themeName + "_background.png";
    }

    /**
     * Returns false for the listed names and true for all other names.
     */
    public boolean hasNoHillScene() {
        switch (this.themeName) {
            case "sunflower":
                case "deepsleep":
                case "mushforest":
                case "rose":
                case "magician":
                case "cloud":
                case "humpback": {
                return false;
            }
            default: return true;
        }
    }

    /**
     * The listed themes never show a moon. "default_classic" shows one only for a negative stage
     * (-1 gives true, 0 gives false); the break leads to the final return true.
     */
    public boolean shouldShowMoon(int moonStage) {
        switch (this.themeName) {
            case "flower":
                case "only_moon":
                case "parfumeur": {
                return false;
            }
            case "default_classic": {
                if (moonStage >= 0) return false;
                else break;
            }
        }
        return true;
    }

    public String getThemeName() {
        return this.themeName;
    }

    /**
     * Returns a color resource ID rather than a resolved color, unlike themeColor, so the caller
     * must resolve it. Its table differs from themeColor's for several themes.
     */
    public int getTitleColorRes() {
        switch (this.themeName) {
            case "deepsleep":
            case "window": {
                return 2131100594;
            }
            case "mushforest":
            case "picnic":
            case "rabbit":
            case "angelcat":
            case "art":
            case "humpback": {
                return 2131100516;
            }
            case "lapunzel":
            case "prince":
            case "cake":
            case "purpleangel": {
                return 2131100530;
            }
            case "night_whale":
            case "navy": {
                return 2131100588;
            }
            case "couple": {
                return 2131099725;
            }
            case "desert": {
                return 2131099732;
            }
            case "flower": {
                return 2131100592;
            }
            case "garden":
            case "knitting":
            case "jacaranda":
            case "snowmountain": {
                return 2131099813;
            }
            case "hanbok":
            case "parfumeur": {
                return 2131100504;
            }
            case "flower_fairy": {
                return 2131099787;
            }
            case "greenhouse":
            case "deer":
            case "mandarin": {
                return 2131099822;
            }
            case "magnolia": {
                return 2131100282;
            }
            case "lantern": {
                return 2131099833;
            }
            case "cat": {
                return 2131099704;
            }
            case "top":
            case "tree":
            case "rivulet": {
                return 2131100534;
            }
            case "cafe": {
                return 2131099697;
            }
            case "hawk": {
                return 2131099823;
            }
            case "lady": {
                return 2131099831;
            }
            case "fairy":
            case "dawn_whale": {
                return 2131100585;
            }
            case "jelly": {
                return 2131099828;
            }
            case "mucha": {
                return 2131100508;
            }
            default: {
                return 2131100542;
            }
        }
    }

    /**
     * Uses six-day bands with strict thresholds: 1–6 gives 1, 7–12 gives 2, 13–18 gives 3, 19–24
     * gives 4, 25–30 gives 5, and more than 30 gives -1. For example, 13 days gives 3.
     */
    public static int daysToStage(long diary_days) {
        if (diary_days > 30) 
            return -1;
        if (diary_days > 24) 
            return 5;
        if (diary_days > 18) 
            return 4;
        if (diary_days > 12) 
            return 3;
        if (diary_days > 6)  
            return 2;
        return 1;
    }

    /**
     * Counts upward within the same bands as daysToBadgeLevel: 35 falls in the 31–40 band, so it
     * gives 41 - 35 = 6, and 50 gives 1. Anything above 50 gives 0, 3 gives 1, and 0 gives 4.
     */
    public static int remainingToStart(int remaining) {
        if (remaining > 50)
             return 0;
        else if (remaining > 40)
             return 51 - remaining;
        else if (remaining > 30)
             return 41 - remaining;
        else if (remaining > 15)
             return 31 - remaining;
        else if (remaining > 3)
             return 16 - remaining;
        return 4 - remaining;
    }

    /**
     * Any count of 36 days or more gives -1; every smaller count, including negatives, gives 6.
     */
    public static long daysToFinalStage(long days) {
        return days >= 36 ? -1 : 6;
    }

    /**
     * Gives the days left until the next stage boundary. For example, 20 days gives 25 - 20 = 5,
     * 33 gives 37 - 33 = 4, and 0 gives 7.
     */
    public static long daysUntilNextBadge(long diary_days) {
        if (diary_days >= 36)
            return 0;

        // 7, 13, 19, 25 and 31 are the first days of daysToStage's bands 2 to 5 and of its -1
        // range. The 37 applies only to 31–35, because 36 and above already returned 0.
        long next = diary_days > 30 ? 37 :
                    (diary_days > 24 ? 31 :
                    (diary_days > 18 ? 25 :
                    (diary_days > 12 ? 19 :
                    (diary_days > 6 ? 13 : 7))));
        return next - diary_days;
    }

    /**
     * 50 or more gives -1, 31–49 gives 10, 16–30 gives 15, 4–15 gives 12, and 3 or fewer gives 3.
     */
    public static int levelToPoints(int badge) {
        if (badge >= 50) 
            return -1;
        if (badge > 40) 
            return 10;
        if (badge > 30) 
            return 10;
        if (badge > 15) 
            return 15;
        if (badge > 3)  
            return 12;
        return 3;

    }

    /**
     * 14 or more gives -1, 5–13 gives 5, 2–4 gives 3, and 1 or fewer gives 1.
     */
    public static long daysToRemaining(long diary_days) {
        if (diary_days >= 14) 
            return -1;
        if (diary_days > 9)  
            return 5;
        if (diary_days > 4)  
            return 5;
        if (diary_days > 1)  
            return 3;
        return 1;
        
    }

    /**
     * Gives the days left before the next band edge: 7 gives 10 - 7 = 3, 12 gives 3, and 14 gives
     * 1. More than 14 gives 0, and 1 or fewer gives 1.
     */
    public static long daysUntilNext(long diary_days) {
        if (diary_days > 14) 
            return 0;
        if (diary_days > 9) 
             return 15 - diary_days;
        if (diary_days > 4)
             return 10 - diary_days;
        if (diary_days > 1) 
            return 5 - diary_days;
        return 1;
    }

    /**
     * Resolves a single accent color for "flower" and another for every other name, including
     * null.
     */
    public static int getThemeAccentColor(Context context, String themeName){
        if("flower".equals(themeName)){
            return androidx.core.content.ContextCompat.getColor(context, 2131100592);
        }else {
            return androidx.core.content.ContextCompat.getColor(context, 2131099803);
        }
    }

    /**
     * Uses the same strict thresholds (>14, >9, >4, >1) as the note-count bands in
     * getRecentNoteIcon: 2–4 gives 2, 5–9 gives 3, 10–14 gives 4, 1 or fewer gives 1, and more
     * than 14 gives -1.
     */
    public static int daysToIndex(long diary_days) {
        if (diary_days > 14) 
            return -1;
        if (diary_days > 9)  
            return 4;
        if (diary_days > 4)  
            return 3;
        if (diary_days > 1)  
            return 2;
        return 1;
    }

    // Icon chosen by the number of notes written in the last 30 days
    public static int getRecentNoteIcon(Context context) {
        // Try-with-resources closes the Realm when the method returns, including on the early
        // returns; a null resource is simply not closed.
        try (Realm realm = DatabaseHelper.getRealm(context)) {
            // Without a usable Realm, the lowest-band icon is returned without querying.
            if (realm == null || realm.isClosed()) {
                return 2131231231;
            }
            // The cutoff is now minus 30 calendar days in the default time zone, keeping the
            // current time of day. Only notes whose "day" is strictly after that instant are
            // counted.
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            cal.add(Calendar.DATE, -30);
            Date dayBefore30 = cal.getTime();
            long count = realm.where(Note.class).greaterThan("day", dayBefore30).count();

            // Bands match daysToIndex: 12 recent notes passes > 9 but not > 14, so the
            // second-highest icon is chosen, and 0 or 1 notes gives the same icon as the fallback.
            if (count > 14) 
                return 2131231238;
            if (count > 9) 
                return 2131231236;
            if (count > 4) 
                return 2131231234;
            if (count > 1)  
                return 2131231232;
            return 2131231231;
        } catch (Exception e) {
            // Any exception during the query is reported to Crashlytics, and the same lowest-band
            // icon is returned, so callers always receive an icon.
            FirebaseCrashlytics.getInstance().recordException(e);
            return 2131231231;
        }
    }

    /**
     * Returns the field itself, which may be null or one of the shared static arrays such as
     * commonMoons; writing into the returned array changes it for every ThemeConfig.
     */
    public int[] getMoonIcons() {
        return moonIcons;
    }
}
