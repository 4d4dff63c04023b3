// Stand-in for Play In-App Review (served, but its manager binds to the Play Store, which isn't here): hands out the stand-in manager.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
