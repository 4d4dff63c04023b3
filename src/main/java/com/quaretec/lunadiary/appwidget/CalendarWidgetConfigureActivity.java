package com.quaretec.lunadiary.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.github.glomadrian.grav.R;

/**
 * The configuration screen for the {@link CalendarWidget CalendarWidget} AppWidget.
 */
public class CalendarWidgetConfigureActivity extends Activity {

    /**
     * Stays INVALID until onCreate reads an id from the launch extras; without one the activity
     * finishes before any save can run.
     */
    int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    EditText editText;

    /**
     * Order matters: store the text, redraw the widget, then return the same id with RESULT_OK.
     * The host needs that id in the result to keep the placement.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Context context = CalendarWidgetConfigureActivity.this;

            // When the button is clicked, store the string locally
            String widgetText = editText.getText().toString();
            saveWidgetText(context, widgetId, widgetText);

            // It is the responsibility of the configuration activity to update the app widget
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            CalendarWidget.updateWidget(context, appWidgetManager, widgetId);

            // Make sure we pass back the original appWidgetId
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    };

    /**
     * One preference file, key "appwidget_" + id (id 7 gives "appwidget_7"). Remove, load and save
     * must use the same file name and prefix or they miss each other.
     */
    static void removeWidgetText(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("com.quaretec.lunadiary.appwidget.CalendarWidget", Context.MODE_PRIVATE).edit();
        prefs.remove("appwidget_" + appWidgetId);
        // apply() writes to disk in the background. A read right after still sees the change
        // through the in-memory copy.
        prefs.apply();
    }

    // Read the text from the SharedPreferences object for this widget.
    // If there is no preference saved, get the default from a resource
    static String loadWidgetText(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences("com.quaretec.lunadiary.appwidget.CalendarWidget", Context.MODE_PRIVATE);
        // The null default separates "never saved" from a saved empty string. A saved empty string
        // is returned as is, not replaced by the resource.
        String textValue = prefs.getString("appwidget_" + appWidgetId, null);
        if (textValue != null) {
            return textValue;
        } else {
            return context.getString(R.string.app_name);
        }
    }

    static void saveWidgetText(Context context, int appWidgetId, String textValue) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("com.quaretec.lunadiary.appwidget.CalendarWidget", Context.MODE_PRIVATE).edit();
        prefs.putString("appwidget_" + appWidgetId, textValue);
        prefs.apply();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A bundle without the key also yields INVALID, which finishes below.
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        editText.setText(loadWidgetText(CalendarWidgetConfigureActivity.this, widgetId));
    }
}
