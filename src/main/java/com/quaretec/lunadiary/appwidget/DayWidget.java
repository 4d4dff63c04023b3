/*
 * Draws the one-day home-screen widget: the weekday name, the day of the month, and a moon image
 * picked from today's stored note value under the user's moon theme. The background opacity is
 * stored per widget. onUpdate redraws every DayWidget through updateDayWidget, which builds one
 * RemoteViews and pushes it to the manager. For emotion themes, the image arrives later through an
 * asynchronous Glide load into the same views.
 */
package com.quaretec.lunadiary.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.appwidget.configure.BaseWidgetConfigureActivity;
import com.quaretec.lunadiary.appwidget.configure.DayWidgetConfigureActivity;
import com.quaretec.lunadiary.home.IntroActivity;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import app.prefs.PrefHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.emotion.EmotionAssets;

import app.diary.DatabaseHelper;

import com.bumptech.glide.request.target.AppWidgetTarget;

public class DayWidget extends AppWidgetProvider {

    public static void updateDayWidget(Context context, AppWidgetManager appWidgetManager,
                                       int appWidgetId) {
        // The theme key falls back to "default" when unset, and EmotionAssets then decides the
        // image source and the colours used below.
        String moonTheme = PrefHelper.getStringPref(context, "moon_theme", "default");
        EmotionAssets emotionAssets = new EmotionAssets(moonTheme, false);
        Date today = new Date();
        // Both formatters use the default locale, so the weekday name follows the device language;
        // "d" has no leading zero, so the fifth prints as 5.
        DateFormat dayOfWeek = new SimpleDateFormat("EEEE", Locale.getDefault());
        DateFormat day = new SimpleDateFormat("d", Locale.getDefault());
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_day);
        views.setTextViewText(R.id.dayofweek, dayOfWeek.format(today));
        views.setTextViewText(R.id.day, day.format(today));
        // A value of -1 selects the empty or placeholder image in both branches below; any other
        // value indexes the theme's images.
        int todayNote = DatabaseHelper.getTodayNoteValue(context);
        if (emotionAssets.isEmotion()) {
            String path = todayNote == -1 ?
                    emotionAssets.getEmptyListPath(context)
                    : emotionAssets.getSequencePath(todayNote);
            // Glide loads the Firebase Storage path asynchronously, and AppWidgetTarget writes the
            // bitmap into R.id.moon of this widget id on arrival, usually after updateAppWidget
            // below has pushed the rest.
            StorageReference storageRef = FirebaseStorage.getInstance().getReference(path);
            AppWidgetTarget target = new AppWidgetTarget(context, R.id.moon, views, appWidgetId);
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(storageRef)
                    .into(target);
        } else {
            views.setImageViewResource(R.id.moon,
                    todayNote == -1 ?
                            emotionAssets.getPlaceholderRes()
                            : emotionAssets.getResId(todayNote)
            );
        }
        Intent introIntent = new Intent(context, IntroActivity.class);
        introIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and an equal intent make every DayWidget share one PendingIntent, which
        // FLAG_UPDATE_CURRENT refreshes in place.
        PendingIntent introPendingIntent = PendingIntent.getActivity(context,
                0,
                introIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.moon, introPendingIntent);

        SharedPreferences prefs = context.getSharedPreferences("AppWidgetPrefs", Context.MODE_PRIVATE);
        int alpha = prefs.getInt("transparency_" + appWidgetId, 255);
        if (emotionAssets.hasPreview()) {
            // The stored alpha replaces the colour's own alpha byte: 128 (0x80) with 0xFF1A2B3C
            // gives 0x801A2B3C, so stored values must stay within 0–255; the default 255 is
            // opaque.
            views.setInt(R.id.container, "setBackgroundColor", (alpha << 24) | (emotionAssets.getBgColor() & 0x00FFFFFF));
            int textColor = emotionAssets.getTextColor();
            views.setTextColor(R.id.dayofweek, textColor);
            views.setTextColor(R.id.day, textColor);
        } else {
            int defaultBgColor = ContextCompat.getColor(context, R.color.prev_default_bg_color);
            views.setInt(R.id.container, "setBackgroundColor", (alpha << 24) | (defaultBgColor & 0x00FFFFFF));
        }
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            BaseWidgetConfigureActivity.clearTransparency(context, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard broadcasts to onUpdate and onDeleted first, so
        // any configuration launch below comes on top of the normal redraw.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            // Standard update broadcasts carry the plural EXTRA_APPWIDGET_IDS, so they read
            // INVALID_APPWIDGET_ID here and skip the launch.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) { // only updates carrying a single widget id open the configuration
                Intent configIntent = new Intent(context, DayWidgetConfigureActivity.class);
                configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                configIntent.putExtra("WIDGET_TYPE", "DayWidget");
                configIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(configIntent);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The passed ids are ignored: every placed DayWidget is looked up and redrawn.
        int[] ids = appWidgetManager.getAppWidgetIds(
                new ComponentName(context.getPackageName(), DayWidget.class.getName()));
        for (int appWidgetId : ids) {
            updateDayWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
