/*
 * Adapts MobVista native ads to MoPub's custom-event interface. loadNativeAd checks three server
 * extras, initializes the SDK and requests one campaign. It pre-caches that campaign's main image
 * and icon, and only then reports a MobvistaStaticNativeAd to the MoPub listener. A missing extra,
 * an empty result or a load error is reported as a failure instead. The wrapper copies the
 * campaign's fields into the static ad, replaces the handler's listener to forward clicks, and
 * registers views with both the handler and an ImpressionTracker so MoPub can record impressions.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Mobvista-MoPub Adapter
 */

public class MobvistaNative extends CustomEventNative {
    /**
     * Keys read from serverExtras; all three must be present for a load to start.
     */
    private static final String APP_ID = "app_id";
    private static final String APP_KEY = "app_key";
    private static final String ADUNIT_ID = "adunit_id";

    @Override
    protected void loadNativeAd(final Context context,
                                final CustomEventNativeListener customEventNativeListener,
                                final Map<String, Object> localExtras,
                                final Map<String, String> serverExtras) {
        // A missing key fails at once with a configuration error, so the SDK is never initialized
        // with partial credentials.
        if (!extrasAreValid(serverExtras)) {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        final String appId = serverExtras.get(APP_ID);
        final String appKey = serverExtras.get(APP_KEY);
        final String unitId = serverExtras.get(ADUNIT_ID);

        MobVistaSDK mobVistaSDK = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, String> map = mobVistaSDK.getMVConfigurationMap(appId, appKey);
        mobVistaSDK.init(map, context);

        // onAdLoaded uses only the first campaign, and its images are cached through
        // NativeImageHelper there rather than by the SDK.
        final Map<String, Object> nativeProperties = MvNativeHandler.getNativeProperties(unitId);
        nativeProperties.put("ad_num", 1);              // 요청수를 1로 설정
        nativeProperties.put("isPreloadImg", false);    // image auto cache off

        final MvNativeHandler nativeHandler = new MvNativeHandler(nativeProperties, context);
        nativeHandler.setAdListener(new MvNativeHandler.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> campaigns, int i) {
                List<String> imgList = new ArrayList<>();

                // A null or empty list, for example zero campaigns returned, ends in
                // EMPTY_AD_RESPONSE; otherwise only element 0 is used.
                if (campaigns != null && campaigns.size() > 0) {
                    final Campaign campaign = campaigns.get(0);

                    // The ad is delivered only from onImagesCached; if caching fails, the helper's
                    // error code is passed straight to MoPub instead.
                    imgList.add(campaign.getImageUrl());
                    imgList.add(campaign.getIconUrl());
                    NativeImageHelper.preCacheImages(
                            context,
                            imgList,
                            new NativeImageHelper.ImageListener() {
                                @Override
                                public void onImagesCached() {
                                    // The same handler is given to the wrapper, whose constructor
                                    // replaces this listener with one that forwards clicks.
                                    customEventNativeListener.onNativeAdLoaded(new MobvistaStaticNativeAd(campaign, new ImpressionTracker(context), nativeHandler));
                                }

                                @Override
                                public void onImagesFailedToCache(NativeErrorCode nativeErrorCode) {
                                    customEventNativeListener.onNativeAdFailed(nativeErrorCode);
                                }
                            }

                    );
                } else {
                    customEventNativeListener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE);
                }
            }

            @Override
            public void onAdLoadError(String message) {
                // The SDK's message is dropped; MoPub only ever sees UNSPECIFIED for a load error.
                customEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }

            @Override
            public void onAdFramesLoaded(List<Frame> list) {

            }

            @Override
            public void onAdClick(Campaign campaign) {

            }
        });

        // Starts the request; results arrive through the listener set above, so that listener has
        // to be attached before this call.
        nativeHandler.load();

    }

    /**
     * Checks only that the keys exist; a key present with a null or empty value still passes.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        return (serverExtras != null) &&
                serverExtras.containsKey(APP_ID) &&
                serverExtras.containsKey(APP_KEY) &&
                serverExtras.containsKey(ADUNIT_ID);
    }

    /**
     * Inner, non-static class that holds the campaign together with the handler and tracker it
     * needs to report clicks and impressions.
     */
    class MobvistaStaticNativeAd extends StaticNativeAd {
        private final ImpressionTracker mImpressionTracker;
        private Campaign mCampaign;
        private MvNativeHandler mNativeHandler;

        public MobvistaStaticNativeAd(Campaign campaign, ImpressionTracker impressionTracker, final MvNativeHandler nativeHandler) {
            mCampaign = campaign;
            mNativeHandler = nativeHandler;
            mImpressionTracker = impressionTracker;

            // Fills MoPub's static ad fields so the renderer can bind them; the icon and main
            // image URLs are the ones cached in loadNativeAd.
            setIconImageUrl(mCampaign.getIconUrl());
            setMainImageUrl(mCampaign.getImageUrl());
            setTitle(mCampaign.getAppName());
            setCallToAction(mCampaign.getAdCall());
            setText(mCampaign.getAppDesc());

            // After this replacement, further load callbacks from this handler do nothing; only
            // onAdClick acts, turning a MobVista click into MoPub's click notification.
            mNativeHandler.setAdListener(new MvNativeHandler.NativeAdListener() {
                @Override
                public void onAdLoaded(List<Campaign> campaigns, int i) {

                }

                @Override
                public void onAdLoadError(String message) {

                }

                @Override
                public void onAdFramesLoaded(List<Frame> list) {

                }

                @Override
                public void onAdClick(Campaign campaign) {
                    notifyAdClicked();
                }
            });
        }

        @Override
        public void prepare(View view) {
            // The handler attaches click handling for this campaign to the view, while the tracker
            // watches the view and calls recordImpression once MoPub counts it as seen.
            mNativeHandler.registerView(view, mCampaign);
            mImpressionTracker.addView(view, this);
        }

        @Override
        public void clear(View view) {
            // Undoes both registrations made in prepare, so the view can be reused or released.
            mNativeHandler.unregisterView(view, mCampaign);
            mImpressionTracker.removeView(view);
        }

        @Override
        public void recordImpression(View view) {
            notifyAdImpressed();
        }

        @Override
        public void destroy() {
            // Only the tracker is torn down here; the handler and campaign stay referenced by this
            // object.
            mImpressionTracker.destroy();
        }
    }
}
