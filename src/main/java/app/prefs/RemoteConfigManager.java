/*
 * Fetches Firebase Remote Config and copies a fixed set of its values into the default
 * SharedPreferences, so other code reads them as ordinary preferences. fetchConfig must run first,
 * because it assigns the remoteConfig field that saveConfigToPrefs reads without a null check.
 * Each value is stored under the same key it has remotely, with the matching string, boolean or
 * long type.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.quaretec.lunadiary.R;

public class RemoteConfigManager {
    /**
     * Assigned only inside fetchConfig.
     */
    private FirebaseRemoteConfig remoteConfig;

    public boolean saveConfigToPrefs(final Context context) {
        // Every value goes into one editor, so the whole set is saved by the single commit at the
        // end.
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // String
        editor.putString("mediation_banner", remoteConfig.getString("mediation_banner"));
        editor.putString("mediation_dialog_quit_190811", remoteConfig.getString("mediation_dialog_quit_190811"));
        editor.putString("init_ad", remoteConfig.getString("init_ad"));
        editor.putString("video_ad", remoteConfig.getString("video_ad"));
        editor.putString("config_mediation_intro_ad", remoteConfig.getString("config_mediation_intro_ad"));
        editor.putString("promote_app_name", remoteConfig.getString("promote_app_name"));
        editor.putString("promote_package_name", remoteConfig.getString("promote_package_name"));
        // Boolean
        editor.putBoolean("preload_ad", remoteConfig.getBoolean("preload_ad"));
        editor.putBoolean("ad_prediction_inter_theme", remoteConfig.getBoolean("ad_prediction_inter_theme"));
        editor.putBoolean("daily_notification", remoteConfig.getBoolean("daily_notification"));
        editor.putBoolean("config_level_max", remoteConfig.getBoolean("config_level_max"));
        editor.putBoolean("config_shooting_star", remoteConfig.getBoolean("config_shooting_star"));
        editor.putBoolean("auto_sticker", remoteConfig.getBoolean("auto_sticker"));
        editor.putBoolean("background_loading_banner_ad", remoteConfig.getBoolean("background_loading_banner_ad"));
        // Long
        editor.putLong("theme_count_new", remoteConfig.getLong("theme_count_new"));
        editor.putLong("new_theme_version_code", remoteConfig.getLong("new_theme_version_code"));
        editor.putLong("sticker", remoteConfig.getLong("sticker"));
        // Boolean
        editor.putBoolean("preload_native_ad", remoteConfig.getBoolean("preload_native_ad"));
        editor.putBoolean("apply_lifecycle_to_banner", remoteConfig.getBoolean("apply_lifecycle_to_banner"));
        editor.putBoolean("refresh_ad_on_dismiss", remoteConfig.getBoolean("refresh_ad_on_dismiss"));
        editor.putBoolean("show_phase_sentence", remoteConfig.getBoolean("show_phase_sentence"));
        editor.putBoolean("default_layer_animation", remoteConfig.getBoolean("default_layer_animation"));
        editor.putString("chllenge_card_shadow_color", remoteConfig.getString("chllenge_card_shadow_color"));
        editor.putBoolean("config_apply_adsize_to_container", remoteConfig.getBoolean("config_apply_adsize_to_container"));
        editor.putString("month_card_title", remoteConfig.getString("month_card_title"));
        editor.putBoolean("new_theme_2304", remoteConfig.getBoolean("new_theme_2304"));
        editor.putBoolean("hide_writing_button", remoteConfig.getBoolean("hide_writing_button"));
        editor.putBoolean("hide_no_cover_option", remoteConfig.getBoolean("hide_no_cover_option"));
        editor.putBoolean("delay_load_native_ad", remoteConfig.getBoolean("delay_load_native_ad"));
        editor.putBoolean("enable_open_ad_fixed", remoteConfig.getBoolean("enable_open_ad_fixed"));
        editor.putBoolean("enable_mbti", remoteConfig.getBoolean("enable_mbti"));
        editor.putString("challenge_current_title", remoteConfig.getString("challenge_current_title"));
        editor.putString("ad_default_type", remoteConfig.getString("ad_default_type"));
        editor.putBoolean("enable_writing_ad", remoteConfig.getBoolean("enable_writing_ad"));
        // Mission Config
        editor.putLong("mission_total_count", remoteConfig.getLong("mission_total_count"));
        // commit writes synchronously; a false result means nothing from this batch was saved,
        // though the activated values remain in Remote Config.
        boolean commit = editor.commit();
        return commit;
    }

    public void fetchConfig(final OnCompleteListener completeListener) {
        try {
            // Taken from the shared singleton, so repeated calls reuse the same instance.
            remoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            // The XML resource supplies the values used for keys that have not been fetched.
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            remoteConfig.setConfigSettingsAsync(configSettings);

            // Fetched values become active for the getters once this task completes, and the
            // caller's listener is then invoked with the task.
            remoteConfig.fetchAndActivate()
                    .addOnCompleteListener(completeListener);
        } catch (final IllegalStateException | NullPointerException | NoClassDefFoundError e) {
            // On these failures the error is only recorded, and the listener is never registered
            // or called.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
