/*
 * Shows the special-thanks screen by inflating activity_special_thanks in onCreate; it keeps no
 * state and defines no other callbacks.
 */
package com.quaretec.lunadiary.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.quaretec.lunadiary.R;

public class SpecialThanksActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_thanks);
    }
}
