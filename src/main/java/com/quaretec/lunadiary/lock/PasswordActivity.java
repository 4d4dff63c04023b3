/*
 * Four-digit keypad screen that either unlocks the app or, when started with a "setting" extra,
 * lets the user change the password. Key presses build the entry in inputField. At four digits,
 * onKeypadClicked either compares it with the stored password and finishes with RESULT_OK, or
 * hands it to verifyOrConfirmPassword, which verifies the old password and then asks for a new one
 * twice. Wrong entries go through onWrongPassword, whose counter escalates from messages to a
 * hint, then to a restore snackbar and a biometric prompt that resets the password on success.
 * When fingerprint unlock is on outside settings mode, a biometric prompt is also offered on each
 * resume.
 */
package com.quaretec.lunadiary.lock;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.prefs.FontManager;
import app.prefs.PrefHelper;
import app.ui.binding.KeypadBinding;
import com.quaretec.lunadiary.R;
import com.quaretec.lunadiary.settings.backup.GoogleBackUpRestActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.Executor;

public class PasswordActivity extends AppCompatActivity {

    private KeypadBinding binding;

    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;

    /**
     * Counts wrong four-digit entries for the lifetime of this activity. Nothing resets it, so
     * each further mistake keeps escalating.
     */
    private int failedAttempts = 0;

    /**
     * Set from the "setting" extra in handleIntent. It decides whether a complete entry unlocks or
     * goes through the change-password flow.
     */
    private boolean fromSettings = false;
    private boolean isChangingPassword = false;
    /**
     * First entry of the new password, kept until a confirmation matches. A mismatched
     * confirmation clears the field but keeps this value.
     */
    private String firstPassword = null;

    // =========================
    // Bio Metrics
    // =========================
    private boolean canUseBiometric() {
        BiometricManager biometricManager = BiometricManager.from(this);
        // Accepts the weak biometric class, the same authenticator the prompt in setupBiometric
        // allows.
        return biometricManager.canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_WEAK
        ) == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /**
     * Rebuilds the prompt and its info on each call. fromFailedAttempts decides whether a
     * successful scan also resets the stored password before unlocking.
     */
    private void setupBiometric(boolean fromFailedAttempts) {

        Executor executor = ContextCompat.getMainExecutor(this);

        biometricPrompt = new BiometricPrompt(
                this,
                executor,
                new BiometricPrompt.AuthenticationCallback() {

                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        // Errors, including the user pressing the negative button, are shown as
                        // the heading text and leave the keypad usable.
                        binding.textView1.setText(errString.toString());
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        Toast.makeText(
                                getApplicationContext(),
                                2131952462,
                                Toast.LENGTH_SHORT
                        ).show();
                    }

                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);

                        if (fromFailedAttempts) {
                            resetPasswordWithFingerprint();
                        }

                        // A successful scan always unlocks: the caller gets RESULT_OK whether or
                        // not the password was reset first.
                        setResult(RESULT_OK, null);
                        finish();
                    }
                }
        );

        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(2131951834))
                .setNegativeButtonText(getString(2131951801))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                .build();
    }

    // =========================
    // Setup UI
    // =========================
    private void handleIntent(Intent intent) {

        if (intent == null) return;

        // The branch is chosen by whether the extra is present, while its value sets fromSettings.
        // An extra of false therefore takes this branch but later behaves as a plain unlock.
        if (intent.hasExtra("setting")) {

            fromSettings = intent.getBooleanExtra("setting", false);

            // With the password still at the default "0000", there is nothing to verify, so
            // settings mode goes straight to entering a new one.
            if ("0000".equals(PrefHelper.getStringPref(this, "password", "0000"))) {
                enterPasswordChangeMode();
            } else {
                binding.textView1.setText(getString(2131951801));
            }

        } else {

            if ("0000".equals(PrefHelper.getStringPref(this, "password", "0000"))) {
                // Outside settings mode with the default password, the lock is switched on and the
                // screen closes at once as unlocked.
                PrefHelper.setBooleanPref(this, "enable_password", true);
                Toast.makeText(this, 2131952042, Toast.LENGTH_SHORT).show();

                setResult(RESULT_OK, null);
                finish();
            }
        }
    }

    private void enterPasswordChangeMode() {
        isChangingPassword = true;
        binding.inputField.setText("");
        binding.textView1.setText(getString(2131951875));
    }

    private void setupButtons() {

        // deletes the last digit
        binding.imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteLastDigit();
            }
        });

        // common onClickListener for other buttons
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeypadClicked(v);
            }
        };
        binding.button2.setOnClickListener(listener);
        binding.button3.setOnClickListener(listener);
        binding.button4.setOnClickListener(listener);
        binding.button5.setOnClickListener(listener);
        binding.button6.setOnClickListener(listener);
        binding.button7.setOnClickListener(listener);
        binding.button8.setOnClickListener(listener);
        binding.button9.setOnClickListener(listener);
        binding.button10.setOnClickListener(listener);
        // All digit buttons share one listener that appends the button's own label, so the digit a
        // button enters comes from its text in the layout.
        binding.button1.setOnClickListener(listener);
    }

    // =========================
    // Password logic
    // =========================
    private void resetPasswordWithFingerprint() {
        // Restores the default password and turns fingerprint unlock on, so later launches go
        // through the biometric prompt.
        PrefHelper.setBooleanPref(this, "finger_print", true);
        PrefHelper.setStringPref(this, "password", "0000");

        Toast.makeText(this, 2131952169, Toast.LENGTH_LONG).show();
    }

    private void verifyOrConfirmPassword(String input) {

        // The change flow has three steps: verify the current password (else branch), enter the
        // new one, then confirm it. Example: with 1234 stored, entering 1234 starts change mode,
        // 5678 is kept as firstPassword, and a second 5678 saves it.
        if (isChangingPassword) {
            if (firstPassword == null) {
                firstPassword = input;
                binding.inputField.setText("");
                binding.textView1.setText(getString(2131951873));

            } else {
                if (input.equals(firstPassword)) {
                    // Saving also turns the lock on. The activity finishes only from the hint
                    // dialog's positive button.
                    savePassword(firstPassword, true);
                    setResult(RESULT_OK);
                    showHintDialog();

                } else {
                    Toast.makeText(getApplicationContext(),
                            2131952463,
                            Toast.LENGTH_SHORT).show();

                    binding.inputField.setText("");
                }
            }

        } else {
            if (input.equals(PrefHelper.getStringPref(this, "password", "0000"))) {
                enterPasswordChangeMode();
            } else {
                onWrongPassword();
            }
        }
    }

    private void savePassword(String password, boolean enable) {

        // Both keys go into one editor, and apply() commits them together, writing to disk in the
        // background.
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        prefs.putString("password", password);
        prefs.putBoolean("enable_password", enable);
        prefs.apply();
    }

    private void showHintDialog() {

        EditText editText = new EditText(this);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle(2131952109)
                .setPositiveButton(2131952069,
                        (dialogInterface, i) -> {

                            Editable text = editText.getText();
                            // The hint is saved as typed, possibly empty. onWrongPassword displays
                            // it only when it is non-empty.
                            if (text != null) {
                                PrefHelper.setStringPref(this, "hint", text.toString());
                            }

                            finish();
                        })
                .setView(editText)
                .create();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(2131230977);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        dialog.show();
    }

    // =========================
    // Keypad logic
    // =========================
    void onKeypadClicked(View view) {

        Button btn = (Button) view;
        String input = binding.inputField.getText().toString() + btn.getText().toString();

        binding.inputField.setText(input);

        // Nothing is checked until the entry reaches exactly four characters.
        if (input.length() != 4) return;

        if (fromSettings) {
            verifyOrConfirmPassword(input);

        } else {
            if (input.equals(
                    PrefHelper.getStringPref(this, "password", "0000"))) {

                setResult(RESULT_OK, null);
                finish();

            } else {
                onWrongPassword();
            }
        }
    }

    private void onWrongPassword() {

        binding.inputField.setText("");
        failedAttempts++;

        // Escalation by count: attempts 1, 2 and 4 show the error text. Attempt 3 reveals the hint
        // instead, or changes no text when none is saved. Attempt 5 and every later one show the
        // restore snackbar and the biometric fallback.
        if (failedAttempts == 3) {
            String hint = PrefHelper.getStringPref(this, "hint", "");
            if (!hint.isEmpty()) {
                binding.textView2.setVisibility(View.VISIBLE);
                binding.textView2.setText(String.format("\nHint :%s", hint));
            }

        } else if (failedAttempts >= 5) {

            Snackbar snackbar = Snackbar.make(
                    findViewById(R.id.snack_bar_root),
                    getString(2131951812),
                    Snackbar.LENGTH_LONG);

            // The snackbar action opens the backup and restore screen.
            snackbar.setAction(2131952069,
                    view -> startActivity(
                            new Intent(this, GoogleBackUpRestActivity.class)));

            snackbar.show();
            binding.textView1.setText(getString(2131952463));

            // Replaces the prompt built in onCreate. From here on, including later resumes, a
            // successful scan also resets the password.
            setupBiometric(true);

            // The prompt is built even when biometrics are unavailable; only showing it depends on
            // canUseBiometric.
            if (canUseBiometric() && biometricPrompt != null) {
                biometricPrompt.authenticate(promptInfo);
            }

        } else {
            binding.textView1.setText(getString(2131952463));
        }
    }

    void deleteLastDigit() {

        Editable text = binding.inputField.getText();
        // Deleting from an empty field changes nothing.
        if (text == null) return;

        String digits = text.toString();
        if (digits.length() > 0) {
            binding.inputField.setText(digits.substring(0, digits.length() - 1));
        }
    }

    // =========================
    // Lifecycle
    // =========================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = KeypadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must run after the binding is set, since it writes to views, and before the biometric
        // check below, which reads fromSettings.
        handleIntent(getIntent());

        binding.textView3.setTypeface(FontManager.loadTypeface(this, "rajdhani_sb.ttf"));

        // Settings mode never offers biometric unlock, so the current password must be typed
        // there.
        if (PrefHelper.getBooleanPref(this, "finger_print", false) && !fromSettings) {
            setupBiometric(false);
        }

        setupButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (PrefHelper.getBooleanPref(this, "finger_print", false) && !fromSettings) {

            // Builds the prompt if onCreate did not.
            if (biometricPrompt == null) {
                setupBiometric(false);
            }

            if (canUseBiometric()) {
                // Runs on every resume, so returning to this screen opens the prompt again.
                biometricPrompt.authenticate(promptInfo);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
