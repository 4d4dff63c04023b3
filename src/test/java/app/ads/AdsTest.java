package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final List<String> events = new ArrayList<>();
    private final InterstitialAdManager.InterstitialCallback callback = new InterstitialAdManager.InterstitialCallback() {
        @Override
        public void onAdFailedToLoad2() {
            events.add("failed");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerInterstitialRewardedAndExitAdsReachTheApp() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        new BannerAdManager("banner").load(host, container);
        idle();
        assertTrue(container.getChildAt(0) instanceof AdView);

        new InterstitialAdManager(callback).load(host, "interstitial");
        idle();
        new RewardedAdManager(host, reward -> events.add("reward")).show(host);
        idle();
        assertEquals("[loaded, closed, reward]", events.toString());

        new MediumRectangleAdDialog(host).show(host);
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(2131363024).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void anInterstitialHeldForLaterOrNotReadyStillLetsTheAppGoOn() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InterstitialAdManager held = new InterstitialAdManager(callback);
        held.show(host);
        held.setShowWhenLoaded(true);
        held.load(host, "interstitial");
        idle();
        assertEquals("[closed, loaded]", events.toString());
        held.show(host);
        idle();
        assertEquals("[closed, loaded, closed]", events.toString());
    }
}
