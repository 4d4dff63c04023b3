/*
 * Displays the static special-thanks layout and does nothing else.
 */
package com.quaretec.lunadiary.settings.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quaretec.lunadiary.R;

public class SpecialThanksActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_thanks);
    }
}
