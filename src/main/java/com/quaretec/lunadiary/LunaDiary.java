package com.quaretec.lunadiary;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.diary.DatabaseHelper;
import app.prefs.PrefHelper;
import io.realm.Realm;

/** The application: the database, the notification channel and the day/night mode, set up once at start. */
public class LunaDiary extends Application {

    private static boolean adsStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        Realm.setDefaultConfiguration(DatabaseHelper.getDefaultConfig());
        // The channel the daily reminder and the export/backup services post to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    "lunadiary_channel", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        applyTheme(PrefHelper.getStringPref(this, "ui_theme", "ui_theme_night"));
    }

    /** The "ui_theme" setting: "ui_theme_day" is the light mode, any other value the night mode. */
    public static void applyTheme(String uiTheme) {
        AppCompatDelegate.setDefaultNightMode("ui_theme_day".equals(uiTheme)
                ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
    }

    /** Starts the ads SDK on the first ad request. */
    public static void initAds(Activity activity) {
        if (!adsStarted) {
            adsStarted = true;
            MobileAds.initialize(activity);
        }
    }

    public static boolean isAdFree(Context context) {
        return PrefHelper.hasPremium(context);
    }

    /** As LunaActivity's window: from API 30 the content draws behind the system bars. */
    public static void configureWindow(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= 30) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setDecorFitsSystemWindows(false);
        }
    }

    /**
     * Keeps a screen's content below the status bar: its top padding grows by the status-bar
     * height (LunaActivity pads the bottom for the navigation bar).
     */
    public static void setupRootView(View root) {
        final int top = root.getPaddingTop();
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
            view.setPadding(view.getPaddingLeft(), top + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                    view.getPaddingRight(), view.getPaddingBottom());
            return insets;
        });
    }

    /**
     * Whether the date stored under the key (yyyy-MM-dd) is missing or not today, i.e. whether
     * today's first time still has to be recorded there.
     */
    public static boolean hasStoredDate(Context context, String key) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        return !today.equals(PrefHelper.getStringPref(context, key, ""));
    }
}
