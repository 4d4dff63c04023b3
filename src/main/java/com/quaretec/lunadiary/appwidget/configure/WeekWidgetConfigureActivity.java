/*
 * Configures the week widget: transit() sets the week description, shows the footer layout and
 * returns it as the preview that the base seek bar fades, and updateWidget refreshes through
 * WeekWidget.updateWeekWidget.
 */
package com.quaretec.lunadiary.appwidget.configure;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.appwidget.WeekWidget;

public class WeekWidgetConfigureActivity extends BaseWidgetConfigureActivity {

	@Override
	RelativeLayout transit() {
		binding.previousButton.setText(R.string.widget_week_description);

		binding.footerLayout.setVisibility(View.VISIBLE);

		return binding.footerLayout;
	}

	@Override
	void updateWidget(Context context, AppWidgetManager appWidgetManager) {
		WeekWidget.updateWeekWidget(this, appWidgetManager, widgetId);
	}
}
