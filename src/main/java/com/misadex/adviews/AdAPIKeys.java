/*
 * Holds shared ad settings as static strings: per-network keys and unit IDs, short network names,
 * and the matching ad view class names.
 */
package com.misadex.adviews;

public class AdAPIKeys {
    /**
     * These fields are public, static and not final, so any code can reassign them at runtime.
     */
    public static String ADAM = "YOUR_ADAM_CLIENT_ID";

    public static String ADMOB = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String ADMOB_DIALOG = "YOUR_ADMOB_DIALOG_UNIT_ID";
    public static String ADMOB_INTER = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    public static String MISADEX = "YOUR_MISADEX_API_KEY";
    public static String FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";

    public static String ADX_BOX = "YOUR_ADX_BOX_KEY";
    public static String ADX_BANNER = "YOUR_ADX_BANNER_KEY";
    public static String TABANDJOY = "YOUR_TAPJOY_SDK_KEY";

    /**
     * Each network name matches the suffix of one class name below.
     */
    public static String NAME_ADAM = "ADAM";
    public static String NAME_ADMOB = "ADMOB";
    public static String NAME_FACEBOOK = "FACEBOOK";

    /**
     * Fully qualified class names within this same package.
     */
    public static String AD_CLASS_ADAM = "com.misadex.adviews.SubMisadexAdViewAdam";
    public static String AD_CLASS_ADMOB = "com.misadex.adviews.SubMisadexAdViewAdmob";
    public static String AD_CLASS_FACEBOOK = "com.misadex.adviews.SubMisadexAdViewFacebook";
}
