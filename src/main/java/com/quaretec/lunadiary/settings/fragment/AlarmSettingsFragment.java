/*
 * Shows the alarm preference screen: a switch that schedules or cancels the reminder through
 * AlarmReceiver, and an alarm-time entry whose summary shows the stored time. Clicking the time
 * reads alarm_hour and alarm_min (21:00 when unset) and opens a time picker. Picking a time stores
 * both values and updates the summary. When the alarm switch is on, it also reschedules the alarm
 * so the new time takes effect. The dialog is kept in a field so onStop can dismiss it.
 */
package com.quaretec.lunadiary.settings.fragment;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.diary.AppUtils;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.broadcastreciver.AlarmReceiver;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AlarmSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private TimePickerDialog timePickerDialog = null;
    private Preference alarmPreference = null;

    private void updateAlarmSummary(Preference alarmPref) {
        // set alarm summary
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Formats the stored hour and minute, with defaults 21 and 0, into the summary; called
        // once when the screen is built.
        alarmPref.setSummary(
                AppUtils.formatTime(
                        pref.getInt("alarm_hour", 21),
                        pref.getInt("alarm_min", 0)
                ));
    }

    private void showTimePicker(int hourOfDay, int minute) {

        Activity activity = getActivity();

        // A dialog needs a live window; returning early for a missing, finishing or destroyed
        // activity avoids attaching one to a dead window when a click arrives late.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Building or showing the 12-hour picker (the final false argument) can still fail with a
        // bad window token, an inflation error or a null. The user then gets a toast, and the
        // error is logged instead of crashing the app.
        try {
            // show picker
            timePickerDialog = new TimePickerDialog(activity, R.style.BaseTimePickerTheme, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hh, int mm) {
                    // update model obj
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = pref.edit();
                    // Writes the same keys that updateAlarmSummary and onPreferenceClick read.
                    // apply saves in the background, but the in-memory values change at once.
                    editor.putInt("alarm_hour", hh);
                    editor.putInt("alarm_min", mm);
                    editor.apply();

                    // update ui
                    alarmPreference.setSummary(AppUtils.formatTime(hh, mm));

                    // Cancelling and then scheduling replaces the pending alarm with one at the
                    // new time. With the switch off, the time is only stored for later.
                    if (pref.getBoolean("alarm", false)) {
                        // set new alarm
                        AlarmReceiver.cancelAlarm(getActivity());
                        AlarmReceiver.scheduleAlarm(getActivity());
                    }
                }
            }, hourOfDay, minute, false);

            timePickerDialog.show();
        } catch (WindowManager.BadTokenException | NullPointerException | InflateException ex) {
            Toast.makeText(getContext(), R.string.exception_unavailable_time_picker, Toast.LENGTH_LONG).show();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_alarm, rootKey);

        // alarm time
        findPreference("alarm").setOnPreferenceChangeListener(this);
        alarmPreference = findPreference("alarm_time");
        alarmPreference.setOnPreferenceClickListener(this);
        updateAlarmSummary(alarmPreference);
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object value) {
        String stringValue = value.toString();

        // For list preferences, update prefs screen
        if (pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            // A list preference shows the label of the chosen entry. A value not among the entries
            // gives index -1 and clears the summary.
            int prefIndex = listPref.findIndexOfValue(stringValue);
            pref.setSummary((prefIndex >= 0) ? listPref.getEntries()[prefIndex] : null);
        } else {
            String prefKey = pref.getKey();
            // The alarm switch's new value arrives as a Boolean and takes effect at once. Any
            // other preference shows its raw value as its summary.
            if ("alarm".equals(prefKey)) {
                // alarm default off
                if ((Boolean) value) {
                    // set alarm
                    AlarmReceiver.scheduleAlarm(getActivity());
                } else {
                    // cancel alarm
                    AlarmReceiver.cancelAlarm(getActivity());
                }
            } else {
                pref.setSummary(stringValue);
            }
        }
        // Returning true lets the preference store the new value.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String prefKey = preference.getKey();
        if ("alarm_time".equals(prefKey)) {
            // update model obj
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int hh = pref.getInt("alarm_hour", 21);
            int mm = pref.getInt("alarm_min", 0);

            // show picker
            showTimePicker(hh, mm);
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color.colorBACKGROUND));
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing an open picker when the screen stops keeps the dialog from outliving the
        // activity's window.
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            timePickerDialog.dismiss();
        }
    }
}
