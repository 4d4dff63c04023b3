/*
 * Shows the lock preference screen: set the password, edit a password hint, an enable-password
 * switch and a biometric option. Password setup goes to the host activity as a PasswordActivity
 * intent with the setting extra, through the IntentHandler kept from onAttach. The biometric entry
 * is enabled only while the password switch is on. Each onStart re-applies that rule and removes
 * the entry when weak biometric authentication is not available. A stored password of "0000"
 * counts as no password, so using the switch with it opens password setup.
 */
package com.quaretec.lunadiary.settings.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import app.diary.AppUtils;
import app.prefs.IntentHandler;
import app.prefs.PrefHelper;

import com.quaretec.lunadiary.lock.PasswordActivity;
import com.quaretec.lunadiary.R;

public class LockSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {
    
    private IntentHandler listener;
    /**
     * Both fields are set in onCreatePreferences and read in onStart and on clicks, so they need
     * the screen to be built first.
     */
    private Preference fingerPrintPreference = null;
    private SwitchPreference enablePasswordPreference = null;
    
    /**
     * Asks for a hint and stores it under the hint key on save. The field starts empty, not with
     * the stored hint, and Cancel leaves the stored hint unchanged.
     */
    private void showHintDialog() {
        
        final FrameLayout frameLayout = new FrameLayout(getContext());
        final EditText editText = createEditText();
        frameLayout.addView(editText);
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.question_for_password)
                .setPositiveButton(R.string.report_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Editable hint = editText.getText();
                        if (hint != null) {
                            PrefHelper.setStringPref(getActivity(), "hint", hint.toString());
                        }
                    }
                })
                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setView(frameLayout)
                .create();
        // The window feature must be requested before the dialog sets up its content on show.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }
    
    /**
     * Same styled input as the appearance dialogs: full width, with 16dp side padding, half that
     * vertically, and dp_17 margins.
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
    
    private void checkBiometric() {
        try {
            // check fingerprint available
            int result = BiometricManager.from(getActivity()).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
            if (result != BiometricManager.BIOMETRIC_SUCCESS) {
                // no fingerprints registered on device, remove biometric setting
                getPreferenceScreen().removePreference(fingerPrintPreference);
            }
        } catch (SecurityException e) {
            // there is no security api, remove biometric setting
            getPreferenceScreen().removePreference(fingerPrintPreference);
            Toast.makeText(getActivity(), R.string.security_api_missing, Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_lock, rootKey);
        // password setting
        findPreference("password").setOnPreferenceClickListener(this);
        // password hint
        findPreference("hint").setOnPreferenceClickListener(this);
        // enable password setting
        enablePasswordPreference = (SwitchPreference) findPreference("enable_password");
        enablePasswordPreference.setOnPreferenceClickListener(this);
        // enable biometric security
        fingerPrintPreference = findPreference("finger_print");
    }
    
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String prefKey = preference.getKey();
        if ("password".equals(prefKey)) {
            // Without an attached host the click starts nothing.
            if (listener != null) {
                Intent passcodeIntent = new Intent(getActivity(), PasswordActivity.class)
                        .putExtra("setting", true);
                listener.handleIntent(passcodeIntent);
            }
        } else if ("enable_password".equals(prefKey)) {
            // '0000' is default password so it does not mean user wants to set password
            String oldPassword = PrefHelper.getStringPref(getActivity(), "password", "0000");
            if ("0000".equals(oldPassword)) {
                if (listener != null) {
                    Intent passcodeIntent = new Intent(getActivity(), PasswordActivity.class)
                            .putExtra("setting", true);
                    listener.handleIntent(passcodeIntent);
                }
                return true;
            } else {
                // The switch has already toggled when this listener runs, so isChecked is the new
                // state; switching it off greys out the fingerprint entry.
                fingerPrintPreference.setEnabled(enablePasswordPreference.isChecked());
            }
        } else if ("hint".equals(prefKey)) {
            showHintDialog();
        }
        // false leaves the preference's default click handling in place.
        return false;
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement IntentHandler because password setup is started through it; a
        // host without it fails here at attach time.
        if (!(context instanceof IntentHandler)) {
            throw new RuntimeException(context + " must implement OnSettingsEventListener");
        }
        listener = (IntentHandler) context;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color.colorBACKGROUND));
        return view;
    }
    
    @Override
    public void onDetach() {
        // After this no activity is held, and clicks that need the host start nothing.
        listener = null;
        super.onDetach();
    }
    
    @Override
    public void onStart() {
        // Runs on every return to the screen, so changes made in PasswordActivity or in the
        // device's biometric settings show up.
        super.onStart();
        // enable fingerprint
        fingerPrintPreference.setEnabled(enablePasswordPreference.isChecked());
        // check if fingerprint registered on device
        checkBiometric();
    }
}
