/*
 * Caches one MoPub native ad per ad unit id and hands each cached ad out once. preloadAd starts a
 * request unless an ad is cached or a request is already in flight, and stores the result in
 * mNativeAdMap. loadAd reports a cached ad to every listener at once, or marks the unit as waiting
 * and preloads, so that the callback notifies listeners. getNativeAdView renders the cached ad
 * with the unit's ViewBinder, removes it and preloads a replacement. init and setViewBinder must
 * run before requests, which use the stored Context and that binder.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.adxcorp.base.TtlHashMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class NativeAdFactory {
    private static Context mContext;
    /**
     * Bound to the looper of the thread that first loads this class; deferring removals through it
     * keeps the listener set from changing during an iteration already running on that thread.
     */
    private static Handler mHandler = new Handler();
    private static TtlHashMap<String, NativeAd> mNativeAdMap = new TtlHashMap<>(TimeUnit.MINUTES, 60L);
    private static HashMap<String, ViewBinder> mViewBinderMap = new HashMap<>();
    /**
     * Loading marks a unit whose caller waits for a callback; preloading marks a request in
     * flight. Keeping them separate lets a background preload notify listeners only if loadAd
     * asked for that unit in the meantime.
     */
    private static HashMap<String, Boolean> mLoadingMap = new HashMap<>();
    private static HashMap<String, Boolean> mPreloadingMap = new HashMap<>();
    private static Set<NativeAdListener> mSetListener = new HashSet<>();

    public static void init(Context context) {
        mContext = context;
    }

    public static void addListener(final NativeAdListener listener) {
        mSetListener.add(listener);
    }

    public static void removeListener(final NativeAdListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSetListener.remove(listener);
            }
        });
    }

    public static void preloadAd(final String adUnitId) {
        // Skips the request when an ad is cached or one is in flight, so at most one request runs
        // per unit.
        if (mNativeAdMap.get(adUnitId) == null) {
            if (!isPreloading(adUnitId)) {
                setIsPreloading(adUnitId, true);

                MoPubNative moPubNative = new MoPubNative(mContext, adUnitId,
                        new MoPubNative.MoPubNativeNetworkListener() {
                            @Override
                            public void onNativeLoad(NativeAd nativeAd) {
                                setIsPreloading(adUnitId, false);
                                mNativeAdMap.put(adUnitId, nativeAd);

                                // Listeners hear the result only when loadAd is waiting; a plain
                                // preload just fills the cache.
                                if (isLoading(adUnitId)) {
                                    setIsLoading(adUnitId, false);
                                    fireOnSuccess(adUnitId, nativeAd);
                                }
                            }

                            @Override
                            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                                // Nothing is cached on failure, so the next preloadAd or loadAd
                                // requests again.
                                setIsPreloading(adUnitId, false);

                                if (isLoading(adUnitId)) {
                                    setIsLoading(adUnitId, false);
                                    fireOnFailure(adUnitId);
                                }
                            }
                        }
                );

                // Each renderer reads the binder at request time, so setViewBinder must be called
                // for this unit before preloadAd.
                moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(getViewBinder(adUnitId)));
                moPubNative.registerAdRenderer(new FacebookAdRenderer(getViewBinder(adUnitId)));
                moPubNative.registerAdRenderer(new GooglePlayServicesAdRenderer(getViewBinder(adUnitId)));


                moPubNative.makeRequest(new RequestParameters.Builder().build());
            }
        }
    }

    public static void loadAd(String adUnitId) {
        // A cached ad is reported but kept; only getNativeAdView removes it.
        if (mNativeAdMap.get(adUnitId) != null) {
            fireOnSuccess(adUnitId, mNativeAdMap.get(adUnitId));
        } else {
            // Repeated calls while waiting start nothing new: two loadAd calls before the response
            // give one request and one round of notifications.
            if (!isLoading(adUnitId)) {
                setIsLoading(adUnitId, true);
                preloadAd(adUnitId);
            }
        }
    }

    public static NativeAd getNativeAd(String adUnitId) {
        return mNativeAdMap.get(adUnitId);
    }

    public static ViewBinder setViewBinder(String adUnitId, ViewBinder viewBinder) {
        return mViewBinderMap.put(adUnitId, viewBinder);
    }

    public static ViewBinder getViewBinder(String adUnitId) {
        return mViewBinderMap.get(adUnitId);
    }

    public static View getNativeAdView(Context context, String adUnitId, ViewGroup container, final NativeAd.MoPubNativeEventListener clickListener) {
        View view = null;

        if (getNativeAd(adUnitId) != null) {
            NativeAd nativeAd = getNativeAd(adUnitId);
            ViewBinder viewBinder = getViewBinder(adUnitId);
            AdapterHelper adapterHelper = new AdapterHelper(context, 0, 2);

            view = adapterHelper.getAdView(null, container, nativeAd, viewBinder);

            // Replaces any earlier event listener on this ad and forwards events to clickListener,
            // which may be null.
            nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                @Override
                public void onImpression(View view) {
                    if (clickListener != null) {
                        clickListener.onImpression(view);
                    }
                }

                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                }
            });

            // 한번만 사용
            mNativeAdMap.remove(adUnitId);

            // preload 새로 받아두기
            preloadAd(adUnitId);
        }

        // Null when no ad is cached for the unit, in which case no preload is started here.
        return view;
    }

    private static void fireOnSuccess(final String adUnitId, final NativeAd nativeAd) {
        try {
            // An exception from one listener ends the loop, so listeners later in the set miss
            // this result.
            for (NativeAdListener listener : mSetListener) {
                listener.onSuccess(adUnitId, nativeAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void fireOnFailure(final String adUnitId) {
        try {
            for (NativeAdListener listener : mSetListener) {
                listener.onFailure(adUnitId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isLoading(String adUnitId) {
        Boolean isLoading = mLoadingMap.get(adUnitId);

        // An absent entry counts as false, so a unit never seen reads as idle.
        return isLoading != null ? isLoading : false;
    }

    private static void setIsLoading(String adUnitId, boolean isLoading) {
        mLoadingMap.put(adUnitId, isLoading);
    }

    private static boolean isPreloading(String adUnitId) {
        Boolean isPreloading = mPreloadingMap.get(adUnitId);

        return isPreloading != null ? isPreloading : false;
    }

    private static void setIsPreloading(String adUnitId, boolean isPreloading) {
        mPreloadingMap.put(adUnitId, isPreloading);
    }

    public interface NativeAdListener {
        void onSuccess(String adUnitId, NativeAd nativeAd);

        void onFailure(String adUnitId);
    }
}
