package com.quaretec.lunadiary.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.home.IntroActivity;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Implementation of App Widget functionality.
 */
public class CalendarWidget extends AppWidgetProvider {

    /**
     * Zero-based Calendar.MONTH gets +1 for display, so MONTH 2 with year 2030 reads "2030.3". The
     * grid contents come from CalendarWidgetRemoteService, not from here.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // Construct the RemoteViews object
        Calendar std = Calendar.getInstance(TimeZone.getDefault());
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.calendar_widget);
        views.setTextViewText(R.id.year_month, std.get(Calendar.YEAR) + "." + (std.get(Calendar.MONTH) + 1));

        Intent stubIntent = new Intent(context, IntroActivity.class);

        // Set the CalendarWidgetRemoteService to be the RemoteAdapter for the grid view
        Intent intent = new Intent(context, CalendarWidgetRemoteService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent equality ignores extras, so the widget id extra alone does not tell adapter
        // intents apart; only this data URI takes part in matching.
        intent.setData(Uri.parse(stubIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.gridView, intent);

        // Request code 0 with the same stub intent gives every widget one shared PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes that one instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, stubIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Opens the app when the widget is clicked
        views.setOnClickPendingIntent(R.id.widget_container, pendingIntent);

        // Template of the pending intents to fire when a grid view items are clicked
        views.setPendingIntentTemplate(R.id.gridView, pendingIntent);

        // Ask the grid view to reload its data
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.gridView);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Drops each removed widget's stored text so its preference key does not outlive the id.
        for (int appWidgetId : appWidgetIds) {
            CalendarWidgetConfigureActivity.removeWidgetText(context, appWidgetId);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The ids passed in are replaced by every instance the manager lists for this provider, so
        // each call redraws all of them.
        ComponentName who = new ComponentName(context.getPackageName(), CalendarWidget.class.getName());
        int[] widgetIds = appWidgetManager.getAppWidgetIds(who);

        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : widgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }

        super.onUpdate(context, appWidgetManager, widgetIds);
    }
}
