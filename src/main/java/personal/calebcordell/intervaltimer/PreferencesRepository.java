/*
 * Gives typed access to the app's settings and saved timer values, all kept in the default
 * SharedPreferences for the context. Each getter pairs a private key with a default that is
 * returned when the key has never been written, and each setter writes one key and persists it
 * with apply. Because every instance reads the same default preferences file, a value written
 * through one instance is visible to any other, such as the short-lived instance that
 * NotificationUtils.sendAlert creates. The progress-animation setting is a free string limited to
 * three constants by a source-only annotation.
 */
package personal.calebcordell.intervaltimer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

class PreferencesRepository {

    /**
     * The three strings that can be stored under the progress-animation key; ProgressAnimation
     * groups them for lint checks.
     */
    static final String PROGRESS_ANIMATION_NONE = "none";
    static final String PROGRESS_ANIMATION_VERTICAL_DRAIN = "verticaldrain";
    static final String PROGRESS_ANIMATION_CIRCULAR_DRAIN = "circulardrain";
    private static final String KEY_SOUND_ENABLED = "pref_sound_enabled";
    private static final boolean DEFAULT_SOUND_ENABLED = true;
    private static final String KEY_VIBRATE_ENABLED = "pref_vibrate_enabled";
    private static final boolean DEFAULT_VIBRATE_ENABLED = true;
    private static final String KEY_PROGRESS_ANIMATION = "pref_progress_animation";
    /**
     * Vertical drain is used until the user picks another animation.
     */
    private static final String DEFAULT_PROGRESS_ANIMATION = PROGRESS_ANIMATION_VERTICAL_DRAIN;
    private static final String KEY_SETS_SAVED = "pref_sets_saved";
    /**
     * Zero sets is returned until a count has been saved.
     */
    private static final int DEFAULT_SETS_SAVED = 0;
    private static final String KEY_INTERVAL_TIME_SAVED = "pref_interval_time_saved";
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes. The long literals keep the product in long
     * arithmetic.
     */
    private static final long DEFAULT_INTERVAL_TIME_SAVED = 5L * 60L * 1000L;
    private static final String KEY_REST_TIME_SAVED = "pref_rest_time_saved";
    /**
     * 30 * 1000 = 30000 ms, thirty seconds.
     */
    private static final long DEFAULT_REST_TIME_SAVED = 30L * 1000L;
    private static final String KEY_SERVICE_IN_FOREGROUND =
            "pref_service_in_foreground";
    /**
     * Both service flags read false until they are first written.
     */
    private static final boolean DEFAULT_SERVICE_IN_FOREGROUND = false;
    private static final String KEY_SERVICE_WAS_CANCELLED =
            "pref_service_was_cancelled";
    private static final boolean DEFAULT_SERVICE_WAS_CANCELLED = false;
    /**
     * The default preferences file for the context, shared by every instance of this class.
     */
    private SharedPreferences mPreferences;

    PreferencesRepository(@NonNull Context context) {
        // The context is only used here, so the instance keeps no reference to it.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    boolean getSoundEnabled() {
        return mPreferences.getBoolean(KEY_SOUND_ENABLED, DEFAULT_SOUND_ENABLED);
    }

    void setSoundEnabled(boolean soundEnabled) {
        // Persist the change asynchronously
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(KEY_SOUND_ENABLED, soundEnabled);
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right after sees the new value even if the write has not reached disk.
        editor.apply();
    }

    boolean getVibrateEnabled() {
        return mPreferences.getBoolean(KEY_VIBRATE_ENABLED, DEFAULT_VIBRATE_ENABLED);
    }

    void setVibrateEnabled(boolean vibrateEnabled) {
        // Persist the change asynchronously
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(KEY_VIBRATE_ENABLED, vibrateEnabled);
        editor.apply();
    }

    @ProgressAnimation
    String getProgressAnimation() {
        // Returns whatever string is stored. The annotation is checked only by lint, so a value
        // outside the three constants is passed through unchanged.
        return mPreferences.getString(KEY_PROGRESS_ANIMATION, DEFAULT_PROGRESS_ANIMATION);
    }

    void setProgressAnimation(@ProgressAnimation String progressAnimation) {
        // Persist the change asynchronously
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(KEY_PROGRESS_ANIMATION, progressAnimation);
        editor.apply();
    }

    int getSavedSets() {
        return mPreferences.getInt(KEY_SETS_SAVED, DEFAULT_SETS_SAVED);
    }

    void setSavedSets(int sets) {
        // Persist the change asynchronously
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(KEY_SETS_SAVED, sets);
        editor.apply();
    }

    long getSavedIntervalTime() {
        // Milliseconds; the saved value is returned as stored, with no range check.
        return mPreferences.getLong(KEY_INTERVAL_TIME_SAVED, DEFAULT_INTERVAL_TIME_SAVED);
    }

    void setSavedIntervalTime(long intervalTime) {
        // Persist the change asynchronously
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(KEY_INTERVAL_TIME_SAVED, intervalTime);
        editor.apply();
    }

    long getSavedRestTime() {
        return mPreferences.getLong(KEY_REST_TIME_SAVED, DEFAULT_REST_TIME_SAVED);
    }

    void setSavedRestTime(long restTime) {
        // Persist the change asynchronously
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(KEY_REST_TIME_SAVED, restTime);
        editor.apply();
    }

    boolean getServiceInForeground() {
        return mPreferences.getBoolean(KEY_SERVICE_IN_FOREGROUND, DEFAULT_SERVICE_IN_FOREGROUND);
    }

    void setServiceInForeground(boolean serviceInForeground) {
        // Persist the change asynchronously
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(KEY_SERVICE_IN_FOREGROUND, serviceInForeground);
        editor.apply();
    }

    boolean getServiceWasCancelled() {
        // Falls back to false when the key is absent.
        return mPreferences.getBoolean(KEY_SERVICE_WAS_CANCELLED, DEFAULT_SERVICE_WAS_CANCELLED);
    }

    void setServiceWasCancelled(boolean serviceWasCancelled) {
        // Persist the change asynchronously
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(KEY_SERVICE_WAS_CANCELLED, serviceWasCancelled);
        editor.apply();
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time and has no runtime effect.
     */
    @StringDef({
            PROGRESS_ANIMATION_NONE,
            PROGRESS_ANIMATION_VERTICAL_DRAIN,
            PROGRESS_ANIMATION_CIRCULAR_DRAIN
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ProgressAnimation {
    }

}
