/*
 * Configures the month widget: transit() fills the preview list with sample moons, sets the month
 * description, shows the controls layout and returns it as the preview that the base seek bar
 * fades. updateWidget refreshes through MonthWidget.updateMonthWidget.
 */
package com.quaretec.lunadiary.appwidget.configure;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.emotion.EmotionAssets;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.appwidget.MonthWidget;
import com.quaretec.lunadiary.theme.fragment.MoonSampleFragment.MoonSampleAdapter;

public class MonthWidgetConfigureActivity extends BaseWidgetConfigureActivity {

	@Override
	RelativeLayout transit() {
		// Seven columns, so the sample moons wrap into week rows.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
		gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
		binding.queueList.setLayoutManager(gridLayoutManager);
		// The preview always uses the "default" moon theme, not the user's "moon_theme"
		// preference.
		EmotionAssets theme = new EmotionAssets("default");
		RecyclerView.Adapter adapter = new MoonSampleAdapter(this, theme);
		binding.queueList.setAdapter(adapter);
		binding.previousButton.setText(R.string.widget_month_description);

		binding.controlsLayout.setVisibility(View.VISIBLE);

		return binding.controlsLayout;
	}

	@Override
	void updateWidget(Context context, AppWidgetManager appWidgetManager) {
		MonthWidget.updateMonthWidget(this, appWidgetManager, widgetId);
	}
}
