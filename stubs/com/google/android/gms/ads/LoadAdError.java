// Stand-in for Google Mobile Ads (not served here): a load error (the stand-in ads never fail to load).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
