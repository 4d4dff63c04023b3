/*
 * Shows the lock settings screen: a password entry, a password on/off switch, a hint entry and a
 * fingerprint option. Turning the password on while the stored password is still "0000", the value
 * read when none is stored, first opens PasswordActivity for setup. Its result, matched by request
 * code 7878, decides whether the switch ends checked. The fingerprint option is enabled only while
 * the password switch is checked. It is removed below API 23, or when BiometricManager reports
 * that the device cannot authenticate. The hint entry opens a text dialog that saves the hint
 * under "hint".
 */
package com.quaretec.lunadiary.fragment.settings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.activity.PasswordActivity;

import compat.ColorCompat;
import preferences.AppPreferences;

public class LockSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {
    /**
     * Enabled and disabled to follow the password switch, so it must be assigned before that
     * switch is clicked or a result arrives.
     */
    private Preference fingerPrintPreference = null;
    /**
     * Its checked state is read to enable or disable the fingerprint option, and is set from the
     * setup result.
     */
    private SwitchPreference enablePasswordPreference = null;

    @TargetApi(23)
    private void updateFingerprintAvailability() {
        try {
            if (BiometricManager.from(getActivity()).canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS) {
                getPreferenceScreen().removePreference(findPreference("finger_print"));
            }
        } catch (SecurityException e) {
            getPreferenceScreen().removePreference(findPreference("finger_print"));
            Toast.makeText(getActivity(), getString(R.string.ui_no_fingerprint), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 비밀번호 힌트 입력 다이얼로그 표시
     */
    private void showHintDialog() {
        final EditText editText = new EditText(getActivity());
        editText.setTextColor(ColorCompat.getColor(getContext(), R.color.black));
        editText.setBackgroundResource(R.drawable.viewline_round_box);
        // Converts 16 dp to pixels. At a density of 3.0, for example, each side gets 48 pixels of
        // padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics());
        editText.setPadding(padding, padding, padding, padding);

        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.password_hint)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Editable editable = editText.getText();
                        // The hint is stored as typed, including an empty string. Cancel leaves
                        // the stored hint unchanged.
                        if (editable != null) {
                            AppPreferences.putString(getActivity(), "hint", editable.toString());
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setView(editText)
                .create();

        dialog.getWindow().setBackgroundDrawableResource(R.drawable.popup_background);
        // The background and no-title feature are applied before show(), so the dialog first
        // appears with them.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    //==============================================================================================
    // Override Method Area
    //==============================================================================================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the setup request started from the password switch are handled. The
        // switch ends checked only on RESULT_OK, and the fingerprint option follows it.
        if (requestCode == 7878) {
            enablePasswordPreference.setChecked(resultCode == Activity.RESULT_OK);
            fingerPrintPreference.setEnabled(enablePasswordPreference.isChecked());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color.paper));
        return view;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final String tag = preference.getKey();
        if ("password".equals(tag)) {
            Intent intent = new Intent(getActivity(), PasswordActivity.class);
            // The "setting" extra is passed to PasswordActivity both here and in the setup path
            // below.
            intent.putExtra("setting", true);
            startActivity(intent);
        } else if ("enable_password".equals(tag)) {
            String password = AppPreferences.getString(getActivity(), "password", "0000");
            // "0000" is also the default read when no password is stored, so this path covers both
            // an unset password and one stored as "0000". Here the switch's final state is decided
            // later in onActivityResult.
            if ("0000".equals(password)) {
                Intent intent = new Intent(getActivity(), PasswordActivity.class);
                intent.putExtra("setting", true);
                startActivityForResult(intent, 7878);
                // Returning true consumes the click, so no further default click handling runs
                // while setup is pending.
                return true;
            }
            // With a password already set, the switch keeps its clicked state and the fingerprint
            // option is enabled only if the switch is now checked.
            fingerPrintPreference.setEnabled(enablePasswordPreference.isChecked());
        } else if ("hint".equals(tag)) {
            showHintDialog();
        }
        return false;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preference_lock, rootKey);
        findPreference("password").setOnPreferenceClickListener(this);
        findPreference("hint").setOnPreferenceClickListener(this);

        // The switch is looked up before the fingerprint entry because the fingerprint setup below
        // reads its checked state.
        enablePasswordPreference = findPreference("enable_password");
        enablePasswordPreference.setOnPreferenceClickListener(this);

        fingerPrintPreference = findPreference("finger_print");
        // Biometric checks are used only from API 23, matching the @TargetApi(23) on
        // updateFingerprintAvailability. Older versions drop the fingerprint entry outright.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerPrintPreference.setEnabled(enablePasswordPreference.isChecked());
            // The entry is enabled first and may then be removed entirely if biometrics are
            // unavailable.
            updateFingerprintAvailability();
        } else {
            getPreferenceScreen().removePreference(fingerPrintPreference);
        }
    }
}
