package app.emoji;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.diary.AppUtils;

/**
 * Emoji categories and related paths.
 */
public abstract class EmojiCategories {

    /**
     * The asset path to all emojis
     */
    public static final String emojiPath(final String path) {
        return "emoji/" + path;
    }

    /**
     * The asset path for category including emoji name
     *
     * @param emojiName Emoji name
     */
    public static String emojiPathWithCategory(final String emojiName) {
        // A name that resolves to "" yields "emoji//" followed by the name.
        return emojiPath(resolveCategory(emojiName) + "/" + emojiName);
    }

    /**
     * Resolves full category string from emoji name.
     *
     * @param emojiName Emoji name
     * @return Category string
     */
    public static String resolveCategory(final String emojiName) {
        // The category is the second "_" part, and at least three parts are required. For example
        // "emoji_sns_x" resolves to "hobby", while "a_b" gives "". A null name throws
        // NullPointerException.
        final String[] parts = emojiName.split("_");
        if (parts.length <= 2) {
            return "";
        }
        String category = parts[1];
        // Handle special cases
        switch (category) {
            case "relationship":
                category = "event";
                break;
            case "sns":
            case "trip":
                category = "hobby";
                break;
            case "sports":
                category = "workout";
                break;
            case "beauty":
                category = "health";
                break;
            case "job":
                category = "work";
                break;
            case "number":
                category = "alphabet";
                break;
            case "star":
                category = "weather";
                break;
        }
        return category;
    }

    /**
     * Is category (from tag) emoji alphabet category.
     *
     * @param category Category string
     * @return true if it is
     */
    public static boolean isAlphabetOrNumber(final String category) {
        // Matches substrings, so any category containing either word counts. Tags may still say
        // "number" even though resolveCategory maps it to "alphabet". A null category throws.
        return (category.contains("alphabet") ||
                category.contains("number"));
    }

    /**
     * Does the category need download.
     *
     * @param category Category string
     * @return true if it needs download
     */
    public static boolean needsDownload(final String category) {
        // Only the listed names return false. Every other string, including "" and unknown names,
        // returns true.
        switch (category) {
            case "sleep":
            case "hobby":
            case "health":
            case "study":
            case "work":
            case "weather":
            case "recent":
                return false;
            default:
                return true;
        }
    }

    /**
     * Helper class to handle emoji category string stuff.
     */
    public static abstract class CategoryHelper {

        /**
         * Get category icon id using category string and its selection state.
         *
         * @param context    App context
         * @param category   Category string
         * @param isSelected Is category selected
         * @return The icon id or -1 if context was null
         */
        public static int categoryIconId(final Context context, final String category,
                                         final boolean isSelected) {
            if (null == context) {
                return -1;
            }
            // Example resource name: "emoji_category_pet_icon_select" when the category is
            // selected.
            return AppUtils.getResourceId(context, "drawable",
                    "emoji_category_" + category + "_icon" + (isSelected ? "_select" : ""));
        }

        /**
         * Get category title id using category string.
         *
         * @param context  App context
         * @param category Category string
         * @return The title id
         */

        public static int categoryTitleId(final Context context, final String category) {
            // The category string itself is used as the string resource name.
            return AppUtils.getResourceId(context, "string", category);
        }

        /**
         * Get list of default categories.
         *
         * @return List of default categories
         */
        public static List defaultCategories() {
            // Builds a new mutable list on each call. "recent" comes first, in insertion order.
            final List<String> categories = new ArrayList<>();
            categories.add("recent");
            categories.add("weather");

            categories.add("health");
            categories.add("study");
            categories.add("work");
            categories.add("hobby");
            categories.add("sleep");

            categories.add("event");
            categories.add("workout");
            categories.add("housework");
            categories.add("pet");
            categories.add("object");
            categories.add("food");
            categories.add("vehicle");
            categories.add("place");

            categories.add("alphabet");

            return categories;
        }
    }
}
