/*
 * Shows the alarm settings screen: an on/off switch and a time entry whose summary shows the
 * stored hour and minute. Clicking the time entry reads "alarm_hour" and "alarm_min" from the
 * default shared preferences, with 21:00 when neither is stored, and opens a time picker. Picking
 * a time writes both keys back and refreshes the summary. When the "alarm" switch is on, it also
 * cancels and re-sets the alarm through AlarmReceiver. Toggling the switch sets or cancels the
 * alarm directly. The open picker is kept in a field so it can be dismissed when the view is
 * destroyed.
 */
package com.quaretec.lunadiary.fragment.settings;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.broadcastreciver.AlarmReceiver;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AlarmSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    /**
     * Held so that onDestroyView can dismiss a picker that is still on screen.
     */
    private TimePickerDialog timePickerDialog = null;

    /**
     * Assigned in onCreatePreferences. The picker callback writes the new time into its summary,
     * so it must be set before any picker opens.
     */
    private Preference alarmTimePreference = null;

    /**
     * 시간 선택 다이얼로그 열기
     *
     * @params hour 시
     * @params minute 분
     */
    private void showTimePicker(int hour, int minute) {
        Activity activity = getActivity();
        // Showing a dialog for an activity that is finishing or destroyed can throw
        // BadTokenException, so the picker is built only for a live activity. Otherwise the click
        // does nothing.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            try {
                timePickerDialog = new TimePickerDialog(activity,
                        R.style.AlarmDialogTheme,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putInt("alarm_hour", hourOfDay);
                                editor.putInt("alarm_min", minute);
                                // apply() updates the in-memory preferences at once and writes to
                                // disk later, so reads through the same preferences right after
                                // this see the new hour and minute.
                                editor.apply();

                                // Only the minute is zero-padded: hour 7 and minute 5 give "7:05",
                                // and 21 and 30 give "21:30".
                                alarmTimePreference.setSummary(hourOfDay + ":" + ( minute > 9 ? minute : "0" + minute));
                                // The alarm is cancelled and set again only while the "alarm"
                                // switch is on. When it is off, the new time is just stored.
                                if (sharedPreferences.getBoolean("alarm", false)) {
                                    AlarmReceiver.cancelAlarm(getActivity());
                                    AlarmReceiver.setAlarm(getActivity());
                                }
                            }
                        },
                        hour,
                        minute,
                        false);
                timePickerDialog.show();
            } catch (WindowManager.BadTokenException | NullPointerException | InflateException e) {
                // If the dialog cannot be created or shown, the user gets a long toast and the
                // exception is recorded in Crashlytics instead of crashing the screen.
                Toast.makeText(getContext(), R.string.ui_error, Toast.LENGTH_LONG).show();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * 알람 다이얼로그 설정값 갱신
     *
     * @params preference
     */
    private void updateAlarmTimeSummary(Preference preference) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
        // These defaults, 21 and 0, match the ones in onPreferenceClick, so the summary and the
        // picker agree before any time has been saved.
        int hour = sharedPreferences.getInt("alarm_hour", 21);
        int minute = sharedPreferences.getInt("alarm_min", 0);
        preference.setSummary(hour + ":" + ( minute > 9 ? minute : "0" + minute));
    }

    //==============================================================================================
    // Override Method Area
    //==============================================================================================
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color.paper));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a picker that is still showing is dismissed, so it does not outlive the fragment's
        // view.
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            timePickerDialog.dismiss();
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        String valueTemp = value.toString();
        // For a list preference, the summary becomes the entry value at the index of the new
        // value. If the value is not found, findIndexOfValue returns -1 and the summary is
        // cleared.
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            int prefIndex = listPreference.findIndexOfValue(valueTemp);
            preference.setSummary(prefIndex >= 0 ? listPreference.getEntryValues()[prefIndex] : null);
        } else if ("alarm".equals(preference.getKey())) {
            // For the "alarm" switch the new value is a Boolean: true schedules the alarm and
            // false cancels it.
            boolean isChecked = (Boolean)value;
            if (isChecked) {
                AlarmReceiver.setAlarm(getActivity());
            } else {
                AlarmReceiver.cancelAlarm(getActivity());
            }
        } else {
            preference.setSummary(valueTemp);
        }
        // Returning true accepts the change, so the new value is persisted.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if ("alarm_time".equals(preference.getKey())) {
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int hour = sharedPreferences.getInt("alarm_hour",21);
            int minute = sharedPreferences.getInt("alarm_min",0);
            showTimePicker(hour, minute);
        }
        // Returning false leaves the click unconsumed, so the default preference click handling
        // still runs.
        return false;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preference_alarm, rootKey);

        // Only the switch gets the change listener. The time entry is driven by clicks instead,
        // because its hour and minute are stored under separate keys by the picker.
        Preference alarm = findPreference("alarm");
        alarm.setOnPreferenceChangeListener(this);

        alarmTimePreference = findPreference("alarm_time");
        alarmTimePreference.setOnPreferenceClickListener(this);
        // Fills the summary from stored values when the screen is built, so it is correct before
        // the picker is ever used.
        updateAlarmTimeSummary(alarmTimePreference);
    }
}
