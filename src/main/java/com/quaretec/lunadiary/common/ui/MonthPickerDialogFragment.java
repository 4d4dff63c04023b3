/*
 * Builds two number wheels, reads them when the done button is pressed, and passes a Date to the
 * listener given to setOnMonthPickedListener. release drops that listener.
 */
package com.quaretec.lunadiary.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quaretec.lunadiary.R;

import java.util.Calendar;
import java.util.Date;

import app.ui.binding.NumberPickerBinding;

/**
 * Bottom sheet with a year wheel and a month wheel, starting on the current month. The done button
 * reports the first day of the chosen month and closes the sheet.
 */
public class MonthPickerDialogFragment extends BottomSheetDialogFragment {

    public interface OnMonthPickedListener {
        void onMonthPicked(Date date);
    }

    private OnMonthPickedListener listener;

    public static MonthPickerDialogFragment newInstance() {
        return new MonthPickerDialogFragment();
    }

    public void setOnMonthPickedListener(OnMonthPickedListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NumberPickerBinding binding = NumberPickerBinding.inflate(inflater, container, false);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        binding.firstMainItemTextView.setText(R.string.month_picker_year);
        binding.secondMainItemTextView.setText(R.string.month_picker_month);
        // Years run from 50 before to 10 after the current year, 61 values in all.
        binding.firstMainItemNumberPicker.setMinValue(year - 50);
        binding.firstMainItemNumberPicker.setMaxValue(year + 10);
        binding.firstMainItemNumberPicker.setValue(year);
        binding.secondMainItemNumberPicker.setMinValue(1);
        binding.secondMainItemNumberPicker.setMaxValue(12);
        // Calendar months count from 0 while the wheel shows 1 to 12, hence the +1 here and the -1
        // when the value is read back.
        binding.secondMainItemNumberPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        binding.firstMainItemImageView.setOnClickListener(v -> {
            // clear resets every field, time of day included, so the result is midnight on the
            // first of the month. For example, year Y with month 12 on the wheel sets Calendar
            // month 11, day 1.
            calendar.clear();
            calendar.set(binding.firstMainItemNumberPicker.getValue(), binding.secondMainItemNumberPicker.getValue() - 1, 1);
            // Without a listener the sheet still closes and reports nothing.
            if (listener != null) {
                listener.onMonthPicked(calendar.getTime());
            }
            dismiss();
        });
        return binding.getRoot();
    }
}
