/*
 * Configures the day widget: transit() sets the day description, shows the header layout and
 * returns it as the preview that the base seek bar fades, and updateWidget refreshes the widget
 * through DayWidget.updateDayWidget.
 */
package com.quaretec.lunadiary.appwidget.configure;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.appwidget.DayWidget;

public class DayWidgetConfigureActivity extends BaseWidgetConfigureActivity {

	@Override
	RelativeLayout transit() {
		binding.previousButton.setText(R.string.widget_day_description);

		binding.headerLayout.setVisibility(View.VISIBLE);

		return binding.headerLayout;
	}

	@Override
	void updateWidget(Context context, AppWidgetManager appWidgetManager) {
		DayWidget.updateDayWidget(this, appWidgetManager, widgetId);
	}
}
