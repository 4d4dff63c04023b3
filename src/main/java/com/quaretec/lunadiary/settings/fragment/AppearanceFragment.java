/*
 * Shows the appearance preference screen, where three entries react to clicks. The list-style
 * entry asks the host activity, through its IntentHandler, to open ListSettingActivity. The
 * diary-title and intro-sentence entries each open a text dialog. The dialog is prefilled with the
 * value stored under that entry's key, or with a default string, and OK writes the edited text
 * back under the same key. The host is checked and kept in onAttach and released in onDetach, so
 * the list-style entry does nothing while detached.
 */
package com.quaretec.lunadiary.settings.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.diary.AppUtils;
import app.prefs.IntentHandler;
import app.prefs.PrefHelper;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.settings.activity.ListSettingActivity;

public class AppearanceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

    private IntentHandler listener;

    /**
     * key is both the stored preference read for the prefill and the one written on OK, so each
     * entry edits its own value; Cancel leaves it unchanged.
     */
    private void showEditDialog(String key, int titleId, int defValId) {
        final FrameLayout frameLayout = new FrameLayout(getContext());
        final EditText editText = createEditText();
        frameLayout.addView(editText);
        editText.setText(PrefHelper.getStringPref(getActivity(), key, getString(defValId)));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Dialog dialog = new AlertDialog.Builder(getActivity()).setView(frameLayout)
                .setTitle(getString(titleId))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is saved as typed, so an empty field stores an empty string
                        // rather than the default.
                        if (editText.getText() != null) {
                            String title = editText.getText().toString();
                            PrefHelper.setStringPref(getActivity(), key, title);
                        }
                    }
                })
                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                }).create();
        // A window feature must be requested before the dialog sets up its content, which happens
        // on first show, so this call comes between create and show.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Builds the styled input: full width, with padding of 16dp converted to pixels on the sides
     * and half that at top and bottom, and dp_17 margins on the left, right and top inside the
     * frame.
     */
    private EditText createEditText() {
        EditText editText = new EditText(getActivity());
        editText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTEXT_PRIMARY));
        editText.setBackgroundResource(R.drawable.bg_passcode);
        int padding = AppUtils.dpToPx(getContext(), 16.0F);
        editText.setPadding(padding, padding / 2, padding, padding / 2);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_17);
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_17);
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_17);
        editText.setLayoutParams(layoutParams);
        return editText;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_appearance, rootKey);
        findPreference("list_item_type").setOnPreferenceClickListener(this);
        findPreference("diary_title").setOnPreferenceClickListener(this);
        findPreference("intro_sentence").setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String prefKey = preference.getKey();
        if ("list_item_type".equals(prefKey)) {
            // While no host is attached, listener is null and this entry does nothing.
            if (listener != null) {
                Intent intent = new Intent(getActivity(), ListSettingActivity.class);
                listener.handleIntent(intent);
            }
        } else if ("diary_title".equals(prefKey)) {
            showEditDialog(prefKey, R.string.set_diary_title, R.string.default_diary_title);
        } else if ("intro_sentence".equals(prefKey)) {
            showEditDialog(prefKey, R.string.set_delusive_sentence, R.string.default_delusive_sentence);
        }
        // Returning false leaves the preference's default click handling in place after the custom
        // action.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container context has implemented
        // the callback interface. If not, it throws an exception
        if (!(context instanceof IntentHandler)) {
            throw new RuntimeException(context + " must implement OnSettingsEventListener");
        }
        listener = (IntentHandler) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Gives the preference list the app's background colour.
        view.setBackgroundColor(getResources().getColor(R.color.colorBACKGROUND));
        return view;
    }

    @Override
    public void onDetach() {
        // Dropping the host reference means the fragment holds no activity after it is detached.
        listener = null;
        super.onDetach();
    }
}
