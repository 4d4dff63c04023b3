/*
 * Biometric unlock screen built on PasswordActivity. A recognised biometric sets RESULT_OK and
 * finishes, which BaseMainActivity's onActivityResult treats as an unlock. The prompt is prepared
 * in onCreate when the "finger_print" setting is on, or in onStart if still missing. It is shown
 * on every start when the device check passes.
 */
package com.quaretec.lunadiary.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.quaretec.lunadiary.R;

import java.util.concurrent.Executor;

import util.AppPreferences;

public class FingerprintLockActivity extends PasswordActivity {
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;

    private boolean isFingerprintAvailable() {
        BiometricManager biometricManager = BiometricManager.from(this);
        return biometricManager.a() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    private void setupBiometricPrompt() {
        Executor executor = ContextCompat.h(this);
        biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Errors, including the user closing the prompt, only show the message; the screen
                // stays open.
                super.onAuthenticationError(errorCode, errString);
                mExplainView.setText(errString.toString());
            }

            @Override
            public void onAuthenticationFailed() {
                // A biometric that is not recognised only shows a toast; the prompt stays up for
                // another try.
                super.onAuthenticationFailed();
                Toast.makeText(getApplicationContext(),
                        getString(R.string.finger_print_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                setResult(RESULT_OK, null);
                finish();
            }
        });

        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .c(getString(R.string.fingerprint_bar_title))
                .b(getString(R.string.finger_print_description))
                .a();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppPreferences.getBoolean(this, "finger_print", false)) {
            setupBiometricPrompt();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Makes sure the prompt exists before authenticate, even when the setting was off during
        // onCreate.
        if (null == biometricPrompt) {
            setupBiometricPrompt();
        }
        // When a() does not report BIOMETRIC_SUCCESS, no prompt is shown.
        if (isFingerprintAvailable()) {
            biometricPrompt.authenticate(promptInfo);
        }
    }
}
