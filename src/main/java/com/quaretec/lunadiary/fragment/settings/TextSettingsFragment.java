/*
 * Shows the text settings list from text_preferences and opens FontSettingsActivity when the
 * "font" entry is tapped. The font entry is removed from the list when FontHelper reports that
 * font selection is unavailable.
 */
package com.quaretec.lunadiary.fragment.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.quaretec.lunadiary.activity.settings.FontSettingsActivity;
import com.karumi.dexter.R;

import util.FontHelper;

public class TextSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

    @Override
    public void F0(Bundle savedInstanceState) {
        super.F0(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        v.setBackgroundColor(X().getColor(R.color.translucent));
        return v;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        String key = pref.n();
        // Only the "font" key is handled, and returning false leaves the click to the rest of the
        // preference handling.
        if ("font".equals(key)) {
            Intent intent = new Intent(s(), FontSettingsActivity.class);
            startActivity(intent);
        }
        return false;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.text_preferences, rootKey);
        // The listener is set before the entry may be removed, so this lookup must find "font" in
        // the resource or it throws a NullPointerException.
        findPreference("font").setOnPreferenceClickListener(this);

        if (!FontHelper.isFontSelectionAvailable()) {
            Preference font = findPreference("font");
            k2().M0(font);
        }
    }

}
