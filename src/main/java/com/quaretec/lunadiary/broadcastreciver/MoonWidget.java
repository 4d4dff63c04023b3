/*
 * Home-screen widget that shows the moon image returned by LunaDiary.getMoonImageResource and
 * opens LunaActivity when tapped. Every update builds fresh RemoteViews for each widget id and
 * pushes them through the AppWidgetManager.
 */
package com.quaretec.lunadiary.broadcastreciver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.quaretec.lunadiary.LunaDiary;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.activity.LunaActivity;

public class MoonWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id gets the same layout, image and tap target.
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDisabled(Context context) {

    }


    /**
     * Static, so it can be called without a provider instance.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        RemoteViews moonWidget = new RemoteViews(context.getPackageName(), R.layout.moon_widget);

        moonWidget.setImageViewResource(R.id.widget_img_moon,
                LunaDiary.getMoonImageResource(context));

        Intent launchIntent = new Intent(context, LunaActivity.class);
        // Request code 0 and the same intent give every widget the same PendingIntent, which is
        // enough because they all launch the same screen.
        PendingIntent launchPendingIntent = PendingIntent.getActivity(context,
                0, launchIntent, 0);


        moonWidget.setOnClickPendingIntent(R.id.widget_img_moon, launchPendingIntent);

        // Replaces the widget's whole view state with these RemoteViews.
        appWidgetManager.updateAppWidget(appWidgetId, moonWidget);
    }
}
