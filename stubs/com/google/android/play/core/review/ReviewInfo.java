// Stand-in for Play In-App Review (served, but its manager binds to the Play Store, which isn't here): a granted review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {}
}
