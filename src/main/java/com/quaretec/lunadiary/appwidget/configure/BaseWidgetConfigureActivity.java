/*
 * Lets the user choose a background transparency for a home-screen widget. onCreate reads the
 * widget id from the launching intent and asks the subclass, through transit(), for a preview
 * layout. It then wires a 0–255 seek bar to a percentage label and to the alpha of the preview's
 * background. Save stores the value under "transparency_" plus the id in "AppWidgetPrefs", has the
 * subclass refresh the widget through updateWidget, and returns RESULT_OK with the id. Cancel,
 * back or a missing id end with the RESULT_CANCELED set at the start. clearTransparency removes
 * one widget's stored value.
 */
package com.quaretec.lunadiary.appwidget.configure;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.binding.MediaPlayerBinding;

public abstract class BaseWidgetConfigureActivity extends AppCompatActivity {

	protected MediaPlayerBinding binding;

	private RelativeLayout previewLayout;

	protected int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	public static void clearTransparency(final Context context, final int appWidgetId) {
		SharedPreferences.Editor editor = context.getSharedPreferences("AppWidgetPrefs", Context.MODE_PRIVATE).edit();
		editor.remove("transparency_" + appWidgetId);
		editor.apply();
	}

	private void onSaveClick(View view) {
		saveSettings();
	}

	private void onCancelClick(View view) {
		finish();
	}

	/**
	 * Called once from onCreate after binding is inflated, so subclasses may use binding; the
	 * returned layout must be non-null because its background is read right away.
	 */
	abstract RelativeLayout transit();

	abstract void updateWidget(Context context, AppWidgetManager appWidgetManager);

	private void saveSettings() {
		int transparency = binding.seekBar.getProgress();

		SharedPreferences.Editor editor = getSharedPreferences("AppWidgetPrefs", Context.MODE_PRIVATE).edit();
		editor.putInt("transparency_" + widgetId, transparency);
		editor.apply();

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

		updateWidget(this, appWidgetManager);


		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first so that any exit before Save reports a cancel to the widget host.
		setResult(RESULT_CANCELED);

		binding = MediaPlayerBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// The range 0–255 matches Drawable alpha, and the bar starts fully opaque.
		binding.seekBar.setMax(255);
		binding.seekBar.setProgress(255);

		previewLayout = transit();

		Drawable background = previewLayout.getBackground();

		binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Example: progress 128 gives 128 / 255 × 100 = 50.19, which is truncated and
				// shown as "50%".
				binding.playButton.setText(((int) (progress / 255.0 * 100.0)) + "%");

				if (background != null) {
					background.setAlpha(progress);
					previewLayout.setBackground(background);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Not in use
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Not in use
			}
		});

		binding.subtitle.setOnClickListener(this::onSaveClick);
		binding.title.setOnClickListener(this::onCancelClick);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
	}
}
