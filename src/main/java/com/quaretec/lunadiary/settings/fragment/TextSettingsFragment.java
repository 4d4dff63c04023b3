/*
 * Shows the text settings screen from its preference resource. When FontManager reports the
 * current language as unsupported, the "font" entry is removed. Otherwise clicking it asks the
 * host IntentHandler, held between onAttach and onDetach, to open the font settings screen.
 */
package com.quaretec.lunadiary.settings.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.prefs.FontManager;
import app.prefs.IntentHandler;

import com.quaretec.lunadiary.settings.activity.FontSettingsActivity;

public class TextSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {
    private IntentHandler listener;

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        // Passing the root key through lets this fragment show a nested screen of the resource
        // when one is requested.
        setPreferencesFromResource(2132148234, s);

        // The listener is set before the supported-language check, so findPreference has to find
        // "font" even when the entry is then removed.
        findPreference("font")
                .setOnPreferenceClickListener(this);

        if (!FontManager.isSupportedLanguage()) {
            getPreferenceScreen().removePreference(findPreference("font"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(2131099803));

        return view;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();

        // Clicks are ignored while no host is attached, and false is always returned.
        if ("font".equals(key) && listener != null) {
            Intent intent = new Intent(getActivity(), FontSettingsActivity.class);
            listener.handleIntent(intent);
        }

        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement IntentHandler stops attachment with a RuntimeException.
        if (context instanceof IntentHandler) {
            listener = (IntentHandler) context;
        } else {
            throw new RuntimeException(context + " must implement OnSettingsEventListener");
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }
}
