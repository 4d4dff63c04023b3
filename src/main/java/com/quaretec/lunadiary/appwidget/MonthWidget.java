/*
 * Draws the month-calendar widget: a year.month header, seven one-letter weekday headers and a
 * grid whose cells are supplied by MonthWidgetRemoteService. updateMonthWidget binds the grid
 * adapter, applies the theme colours and per-widget opacity, asks the grid to reload, then pushes
 * the layout. onUpdate redraws every MonthWidget instance, and onDeleted drops the stored
 * transparency of removed ones.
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
import com.quaretec.lunadiary.appwidget.remote.MonthWidgetRemoteService;
import com.quaretec.lunadiary.home.IntroActivity;

import app.prefs.PrefHelper;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.emotion.EmotionAssets;

public class MonthWidget extends AppWidgetProvider {

    public static void updateMonthWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_month);
        // Calendar.MONTH is zero-based, hence the +1; January yields the year followed by ".1",
        // with no zero padding.
        String month = cal.get(Calendar.YEAR) + "." + (cal.get(Calendar.MONTH) + 1);
        views.setTextViewText(R.id.monthText, month);
        Intent introIntent = new Intent(context, IntroActivity.class);
        introIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The same PendingIntent serves the whole calendar and, as a template, the grid cells,
        // whose fill-in intents merge into it.
        PendingIntent introPendingIntent = PendingIntent.getActivity(context, 0,
                introIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.m_calendar_grid, introPendingIntent);
        views.setPendingIntentTemplate(R.id.mgrid, introPendingIntent);
        // 스마트폰에서 설정한 표시 언어에 따라서 요일명을 구하기 위함.
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        // getWeekdays() leaves index 0 empty and puts Sunday at 1 through Saturday at 7, so
        // column_0 is Sunday; each header keeps only the first character.
        String[] weekDays = symbols.getWeekdays();
        views.setTextViewText(R.id.column_0, weekDays[1].substring(0, 1));
        views.setTextViewText(R.id.column_1, weekDays[2].substring(0, 1));
        views.setTextViewText(R.id.column_2, weekDays[3].substring(0, 1));
        views.setTextViewText(R.id.column_3, weekDays[4].substring(0, 1));
        views.setTextViewText(R.id.column_4, weekDays[5].substring(0, 1));
        views.setTextViewText(R.id.column_5, weekDays[6].substring(0, 1));
        views.setTextViewText(R.id.column_6, weekDays[7].substring(0, 1));
        Intent serviceIntent = new Intent(context, MonthWidgetRemoteService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Extras are ignored when intents are compared, so encoding the intent, widget id
        // included, into its data URI gives each widget its own remote adapter instead of one
        // shared by all.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.mgrid, serviceIntent);

        String moonTheme = PrefHelper.getStringPref(context, "moon_theme", "default");
        EmotionAssets emotionAssets = new EmotionAssets(moonTheme, false);
        SharedPreferences prefs = context.getSharedPreferences("AppWidgetPrefs", Context.MODE_PRIVATE);
        // The opacity is read under "transparency_" plus the widget id, with 255 (opaque) when
        // absent, and replaces the colour's top byte.
        int alpha = prefs.getInt("transparency_" + appWidgetId, 255);
        if (emotionAssets.hasPreview()) {
            views.setInt(R.id.m_calendar_grid, "setBackgroundColor", (alpha << 24) | (emotionAssets.getBgColor() & 0x00FFFFFF));
            int textColor = emotionAssets.getTextColor();
            views.setTextColor(R.id.monthText, textColor);
            views.setTextColor(R.id.column_0, textColor);
            views.setTextColor(R.id.column_1, textColor);
            views.setTextColor(R.id.column_2, textColor);
            views.setTextColor(R.id.column_3, textColor);
            views.setTextColor(R.id.column_4, textColor);
            views.setTextColor(R.id.column_5, textColor);
            views.setTextColor(R.id.column_6, textColor);
        } else {
            int defaultBgColor = ContextCompat.getColor(context, R.color.prev_default_bg_color);
            views.setInt(R.id.m_calendar_grid, "setBackgroundColor", (alpha << 24) | (defaultBgColor & 0x00FFFFFF));
        }
        // This asks the grid's remote adapter to reload its cells, so the grid also refreshes when
        // the month or stored entries change.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.mgrid);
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
        // The incoming ids are replaced by every placed MonthWidget, so any update redraws all
        // instances.
        int[] appWidgetIds1 = appWidgetManager.getAppWidgetIds(
                new ComponentName(context.getPackageName(), MonthWidget.class.getName()));
        for (int appWidgetId : appWidgetIds1) {
            updateMonthWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds1);
    }

}
