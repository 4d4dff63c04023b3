/*
 * Shows the appearance settings screen, where three entries react to clicks. The list layout entry
 * opens ListSettingActivity. The diary title and intro sentence entries open a one-field text
 * dialog, prefilled with the value stored under the entry's own key or with a string-resource
 * default. Pressing OK saves the edited text back under that same key through AppPreferences.
 * Cancel closes the dialog without writing anything.
 */
package com.quaretec.lunadiary.fragment.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.activity.settings.ListSettingActivity;

import compat.ColorCompat;
import preferences.AppPreferences;

public class AppearanceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {
    /**
     * Holds the most recently created text dialog. Each click replaces it with a new one.
     */
    private AlertDialog editDialog;

    private Preference introSentencePreference = null;

    /**
     * 문구 변경 다이얼로그 열기
     *
     * @params tag 설정 키
     */
    private void showEditDialog(String tag, int title, int defaultValue) {
        final EditText editText = new EditText(getActivity());
        // Converts 16 dp to pixels for the current screen. For example, at a density of 2.0 this
        // gives 32 pixels on each side.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics());
        editText.setPadding(padding, padding, padding, padding);
        editText.setBackgroundResource(R.drawable.viewline_round_box);
        editText.setTextColor(ColorCompat.getColor(getContext(), R.color.black));
        editText.setText(AppPreferences.getString(getActivity(), tag, getString(defaultValue)));
        // IME_ACTION_DONE shows a Done key on the soft keyboard instead of a newline key.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        editDialog = new AlertDialog.Builder(getActivity())
                .setView(editText)
                .setTitle(getString(title))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The text is saved as typed, including an empty string, so clearing the
                        // field and pressing OK stores an empty value rather than the default.
                        if (editText.getText() != null) {
                            String value = editText.getText().toString();
                            AppPreferences.putString(getActivity(), tag, value);
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();

        // The window background and no-title feature are applied after create() and before show(),
        // so they take effect when the dialog first appears.
        editDialog.getWindow().setBackgroundDrawableResource(R.drawable.popup_background);
        editDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        editDialog.show();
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
    public boolean onPreferenceClick(Preference preference) {
        String tag = preference.getKey();
        // The key chooses the action. The two editable keys pass their own title and default
        // resources, and any other key falls through with no action.
        if ("list_item_type".equals(tag)) {
            startActivity(new Intent(getActivity(), ListSettingActivity.class));
        } else if("diary_title".equals(tag)) {
            showEditDialog(tag, R.string.app_title, R.string.app_name);
        } else if("intro_sentence".equals(tag)) {
            showEditDialog(tag, R.string.common_tab_intro, R.string.init_intro);
        }
        // Returning false leaves the click unconsumed, so the preference's default handling still
        // runs.
        return false;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preference_appearance, rootKey);
        // Each entry looked up here must exist in preference_appearance, or the chained call on
        // the null result throws.
        findPreference("list_item_type").setOnPreferenceClickListener(this);
        findPreference("diary_title").setOnPreferenceClickListener(this);
        introSentencePreference = findPreference("intro_sentence");
        introSentencePreference.setOnPreferenceClickListener(this);
    }
}
