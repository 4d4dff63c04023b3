/*
 * Draws a single-image widget whose moon picture is chosen from the current streak level under the
 * user's moon theme, and opens IntroActivity when tapped. onUpdate redraws every MoonWidget
 * instance.
 */
package com.quaretec.lunadiary.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.home.IntroActivity;

import app.prefs.PrefHelper;

import app.emotion.EmotionAssets;

import app.diary.DatabaseHelper;

public class MoonWidget extends AppWidgetProvider {

    void updateMoonWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_moon);
        String moonTheme = PrefHelper.getStringPref(context, "moon_theme", "default");
        EmotionAssets emotionAssets = new EmotionAssets(moonTheme, false);
        // The streak level from DatabaseHelper is used directly as the image index, so it must
        // fall within the theme's range.
        views.setImageViewResource(R.id.moon_widget, emotionAssets.getResId(DatabaseHelper.getStreakLevel(context)));
        Intent intent = new Intent(context, IntroActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.moon_widget, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The passed ids are ignored; all MoonWidget instances of this package are redrawn.
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), MoonWidget.class.getName()));
        for (int appWidgetId : widgetIds) {
            updateMoonWidget(context, appWidgetManager, appWidgetId);
        }
    }


}
