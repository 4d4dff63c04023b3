// Stand-in for Google Mobile Ads (not served here): the SDK's global settings; there is no ad network to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }

    public static void setAppVolume(float volume) {
    }
}
