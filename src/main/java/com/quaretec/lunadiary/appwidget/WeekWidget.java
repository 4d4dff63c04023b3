/*
 * Draws the week-calendar widget: a year.month header, one-letter weekday headers and a grid
 * filled by WeekWidgetRemoteService. updateWeekWidget binds that adapter per widget, applies the
 * theme colours and stored opacity, requests a grid reload, and finally pushes the layout.
 * onUpdate redraws every WeekWidget instance, and onDeleted clears the stored transparency of
 * removed widgets.
 */
package com.quaretec.lunadiary.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.appwidget.configure.BaseWidgetConfigureActivity;
import com.quaretec.lunadiary.appwidget.remote.WeekWidgetRemoteService;
import com.quaretec.lunadiary.home.IntroActivity;

import app.prefs.PrefHelper;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.emotion.EmotionAssets;

public class WeekWidget extends AppWidgetProvider {

    public static void updateWeekWidget(Context context, AppWidgetManager appWidgetManager,
                                        int appWidgetId) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_week);
        // The month is shifted from zero-based to human numbering: Calendar.MONTH 11 is shown as
        // 12.
        String month = cal.get(Calendar.YEAR) + "." + (cal.get(Calendar.MONTH) + 1);
        views.setTextViewText(R.id.week_monthText, month);
        Intent introIntent = new Intent(context, IntroActivity.class);
        introIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with an equal intent yields one shared PendingIntent; it handles taps on
        // the frame and acts as the template that grid cells fill in.
        PendingIntent introPendingIntent =
                PendingIntent.getActivity(context, 0, introIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.w_calendar_grid, introPendingIntent);
        views.setPendingIntentTemplate(R.id.wgrid, introPendingIntent);
        // 스마트폰에서 설정한 표시 언어에 따라서 요일명을 구하기 위함.
        DateFormatSymbols symbols =
                new DateFormatSymbols(Locale.getDefault());
        // Index 0 of getWeekdays() is empty and 1–7 run from Sunday to Saturday, so week_column_0
        // shows Sunday's first letter.
        String[] weekDays = symbols.getWeekdays();
        views.setTextViewText(R.id.week_column_0, weekDays[1].substring(0, 1));
        views.setTextViewText(R.id.week_column_1, weekDays[2].substring(0, 1));
        views.setTextViewText(R.id.week_column_2, weekDays[3].substring(0, 1));
        views.setTextViewText(R.id.week_column_3, weekDays[4].substring(0, 1));
        views.setTextViewText(R.id.week_column_4, weekDays[5].substring(0, 1));
        views.setTextViewText(R.id.week_column_5, weekDays[6].substring(0, 1));
        views.setTextViewText(R.id.week_column_6, weekDays[7].substring(0, 1));
        Intent serviceIntent = new Intent(context, WeekWidgetRemoteService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The intent is turned into its own data URI so that widgets with different ids compare as
        // different intents; otherwise all widgets would share one remote adapter.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.wgrid, serviceIntent);

        String moonTheme = PrefHelper.getStringPref(context, "moon_theme", "default");
        EmotionAssets emotionAssets = new EmotionAssets(moonTheme, false);
        SharedPreferences prefs = context.getSharedPreferences("AppWidgetPrefs", Context.MODE_PRIVATE);
        // Each widget's opacity is stored under "transparency_" plus its id, and defaults to 255
        // (opaque).
        int alpha = prefs.getInt("transparency_" + appWidgetId, 255);
        if (emotionAssets.hasPreview()) {
            // The alpha is shifted into the top byte and the colour's own alpha is masked off, so
            // alpha 64 over 0xFFFFFFFF yields 0x40FFFFFF.
            views.setInt(R.id.w_calendar_grid, "setBackgroundColor", (alpha << 24) | (emotionAssets.getBgColor() & 0x00FFFFFF));
            int textColor = emotionAssets.getTextColor();
            views.setTextColor(R.id.week_monthText, textColor);
            views.setTextColor(R.id.week_column_0, textColor);
            views.setTextColor(R.id.week_column_1, textColor);
            views.setTextColor(R.id.week_column_2, textColor);
            views.setTextColor(R.id.week_column_3, textColor);
            views.setTextColor(R.id.week_column_4, textColor);
            views.setTextColor(R.id.week_column_5, textColor);
            views.setTextColor(R.id.week_column_6, textColor);
        } else {
            // Themes without a preview keep the layout's text colours and only get the default
            // background at the chosen opacity.
            int defaultBgColor = ContextCompat.getColor(context, R.color.prev_default_bg_color);
            views.setInt(R.id.w_calendar_grid, "setBackgroundColor", (alpha << 24) | (defaultBgColor & 0x00FFFFFF));
        }
        // The grid reload is requested here so its cells are re-queried along with the rest of the
        // layout.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.wgrid);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            BaseWidgetConfigureActivity.clearTransparency(context, appWidgetId);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every placed WeekWidget is looked up and redrawn, whichever ids the broadcast named.
        int[] appWidgetIds1 = appWidgetManager.getAppWidgetIds(
                new ComponentName(context.getPackageName(), WeekWidget.class.getName()));
        for (int appWidgetId : appWidgetIds1) {
            updateWeekWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds1);
    }

}
