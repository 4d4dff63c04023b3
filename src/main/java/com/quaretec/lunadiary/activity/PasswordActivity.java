/*
 * Shows a four-digit keypad lock that either unlocks the app or, when started with the boolean
 * extra "setting", changes the stored password. Digits arrive through enterPassword; once the
 * entry would reach four characters it is compared with the "password" preference, and in setting
 * mode a correct entry leads to choosing a new password and typing it a second time. Wrong entries
 * are counted, and from the fifth one on a snackbar offers a reset through GoogleAuthActivity. The
 * account choice and the reset both return through onActivityResult, told apart by request codes
 * 777 and 888.
 */
package com.quaretec.lunadiary.activity;

import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaretec.lunadiary.FontUtils;
import com.quaretec.lunadiary.PrefsHelper;
import com.quaretec.lunadiary.R;
import com.google.android.gms.common.AccountPicker;

public class PasswordActivity extends AppCompatActivity {
    @BindView(value = R.id.lock_edit_password)
    EditText mPasswordText;
    @BindView(value = R.id.lock_text_explain)
    TextView mExplainView;
    @BindView(value = R.id.lock_text_password)
    TextView mTitleView;
    @BindView(value = R.id.lock_frame_root)
    RelativeLayout mMainFrame;
    /**
     * Stays null until the fifth wrong entry; afterwards it holds the most recent snackbar.
     */
    private Snackbar snackbar = null;
    /**
     * Counts wrong entries for the life of this activity instance; nothing resets it.
     */
    private int failCount = 0;
    private boolean isSettingMode = false;
    /**
     * Becomes true once the current password has been entered correctly in setting mode.
     */
    private boolean isConfirmingNew = false;
    /**
     * First entry of the new password; null until it is typed, then kept while the second entry is
     * checked against it.
     */
    private String newPassword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "flower" theme picks another layout, so both layouts must carry every view id bound
        // by ButterKnife below, or binding throws.
        setContentView(("flower".equals(PrefsHelper.getString(this, "theme", "default")))
                ? R.layout.activity_password_flower
                : R.layout.activity_password);
        ButterKnife.bind(this);
        // With no stored account email the account picker is started; its result is saved under
        // request code 777.
        if (PrefsHelper.getString(this, "account_email", null)  == null) {
            selectGoogleAccount();
        }
        Intent intent = getIntent();
        // Setting mode is only switched on by an explicit true extra; without it the screen just
        // unlocks.
        if (intent.hasExtra("setting")) {
            isSettingMode = intent.getBooleanExtra("setting", false);
        }
        // Without hardware keys the navigation bar overlaps the layout
        boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (!hasMenuKey && !hasBackKey) {
            findViewById(R.id.lock_frame_root).setFitsSystemWindows(true);
        }
        mTitleView.setTypeface(FontUtils.getTypeface("malam.ttf", null, this));
    }

    @OnClick
    void removePassword() {
        // Drops the last typed character; an empty field is left as it is.
        String oldText = mPasswordText.getText().toString();
        if (oldText != null && oldText.length() > 0) {
            String displayedText = oldText.substring(0, oldText.length() - 1);
            mPasswordText.setText(displayedText);
        }
    }

    @OnClick
    void enterPassword(View view) {
        // Appends the pressed button's label to what is shown, so the button text is the digit
        // entered.
        String displayedText = mPasswordText.getText().toString() + ((Button)view).getText().toString();
        // Up to three characters are only displayed; the fourth triggers the check without being
        // written to the field.
        if (displayedText.length() < 4) {
            mPasswordText.setText(displayedText);
            if (snackbar != null) {
                snackbar.c();
            }
        } else {
            if (!isSettingMode) {
                // When no password is stored, the entry is compared against the fallback string
                // passed here.
                if (displayedText.equals(PrefsHelper.getString(this, "password", "0000"))) {
                    setResult(RESULT_OK, null);
                    finish();
                } else {
                    onWrongPassword();
                }
            } else {
                // Setting mode: check the current password, then enter the new one twice
                if (isConfirmingNew) {
                    // First full entry stores the candidate; the next is compared with it. For
                    // example, 1234 then 1243 shows the warning and clears the field, but 1234
                    // stays stored, so the next entry is again checked against it.
                    if (newPassword == null) {
                        newPassword = displayedText;
                        mPasswordText.setText("");
                        mExplainView.setText(getResources().getString(R.string.info_confirm_new_password));
                    } else {
                        if (displayedText.equals(newPassword)) {
                            // The new password is saved with the lock enabled before the screen
                            // closes.
                            savePassword(newPassword, true);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.warning_invalid_password), Toast.LENGTH_SHORT).show();
                            mPasswordText.setText("");
                        }
                    }
                } else {
                    if (displayedText.equals(PrefsHelper.getString(this, "password", "0000"))) {
                        isConfirmingNew = true;
                        mPasswordText.setText("");
                        mExplainView.setText(getResources().getString(R.string.info_set_new_password));
                    } else {
                        onWrongPassword();
                    }
                }
            }
        }
    }

    private void onWrongPassword() {
        Toast.makeText(this, getResources().getString(R.string.warning_invalid_password), Toast.LENGTH_SHORT).show();
        mExplainView.setText(getResources().getString(R.string.warning_invalid_password));
        mPasswordText.setText("");
        // failCount goes 1, 2, 3, 4 with no snackbar; at 5 and on every later failure a fresh
        // snackbar is built.
        failCount++;
        // After repeated failures offer a reset through the Google account
        if (failCount > 4) {
            snackbar = Snackbar.make(findViewById(R.id.lock_frame_root), getString(R.string.warning_auth_fail), Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A successful authentication comes back as request code 888 and resets the
                    // password.
                    startActivityForResult(new Intent(PasswordActivity.this, GoogleAuthActivity.class), 888);
                }
            });
            snackbar.b();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 777: account chosen, 888: password reset after authentication
        if (requestCode == 777) {
            if (resultCode == RESULT_OK) {
                // The picker returns the chosen account name under
                // AccountManager.KEY_ACCOUNT_NAME, stored as account_email.
                String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putString("account_email", email);
                editor.commit();
            } else {
                Toast.makeText(this, getString(R.string.error_no_email), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 888) {
            if (resultCode == RESULT_OK) {
                // The reset writes the same fallback string used in enterPassword and stores the
                // lock as disabled.
                String password = "0000";
                savePassword(password, false);
                Toast.makeText(this, getString(R.string.reset_success), Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, getString(R.string.reset_fail), Toast.LENGTH_LONG).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void savePassword(String newPassword, boolean enable) {
        // commit writes synchronously, so the new values are in place before the caller finishes
        // the activity.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putString("password", newPassword);
        editor.putBoolean("enable_password", enable);
        editor.commit();
    }

    private void selectGoogleAccount() {
        try {
            // Only accounts of type "com.google" are offered; if no activity can handle the intent
            // the error is swallowed, account_email stays unset and the picker is tried again on
            // the next onCreate.
            Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"},
                    false, null, null, null, null);
            startActivityForResult(intent, 777);
            Toast.makeText(this, getString(R.string.info_select_account), Toast.LENGTH_LONG).show();
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
