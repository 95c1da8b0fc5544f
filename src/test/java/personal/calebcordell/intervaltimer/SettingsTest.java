/*
 * Opens Settings from the toolbar menu, changes choices through the real Preference objects, and
 * checks that each reaches PreferencesRepository and, through it, the timer screen's drawables and
 * sizes. progressDrawable reads which drawable resource the progress bar was built from, so each
 * animation choice can be matched to its interval and rest drawables.
 */
package personal.calebcordell.intervaltimer;

import android.app.Fragment;
import android.preference.ListPreference;
import android.preference.SwitchPreference;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Settings screen and what its choices change.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final TimerHost mHost = new TimerHost();

    private Fragment shownFragment() {
        return mHost.mActivity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private int progressDrawable() {
        ProgressBar bar = mHost.mActivity.findViewById(R.id.progress_bar);
        // Robolectric's drawable shadow records the resource id the drawable came from, so
        // comparing ids avoids comparing Drawable objects.
        return shadowOf(bar.getProgressDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsMenuChoicesAreSavedAndChangeTheTimer() {
        // The toolbar fills its menu once the window shows; no timer runs, so frames may move the
        // clock on.
        ShadowChoreographer.setPaused(false);
        mHost.launch();
        mHost.mController.visible();
        mHost.idle();
        Toolbar toolbar = mHost.mActivity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        mHost.idle();
        assertEquals("Settings", toolbar.getTitle().toString());
        SettingsFragment settings = (SettingsFragment) shownFragment();
        ListPreference animation = (ListPreference) settings.findPreference("pref_progress_animation");
        SwitchPreference sound = (SwitchPreference) settings.findPreference("pref_sound_enabled");
        // The defaults are the vertical drain animation with sound and vibrate on.
        assertEquals("verticaldrain", animation.getValue());
        assertTrue(sound.isChecked());
        assertTrue(((SwitchPreference) settings.findPreference("pref_vibrate_enabled")).isChecked());

        // Setting a preference's value writes it to storage at once. The repository reads the new
        // values with no Back or save step.
        animation.setValue("circulardrain");
        sound.setChecked(false);
        assertEquals(PreferencesRepository.PROGRESS_ANIMATION_CIRCULAR_DRAIN,
                mHost.mPreferences.getProgressAnimation());
        assertFalse(mHost.mPreferences.getSoundEnabled());

        // Back from Settings returns to the setup screen, and the setup screen puts its own title
        // back.
        mHost.mActivity.onBackPressed();
        mHost.idle();
        assertTrue(shownFragment() instanceof LoopTimerSetupFragment);
        assertEquals("Interval Timer", toolbar.getTitle().toString());

        mHost.pressStart();
        assertEquals(R.drawable.progress_bar_circular_drain_interval, progressDrawable());
        // In portrait the circle spans the width less two 16 dp margins.
        DisplayMetrics metrics = mHost.mActivity.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds the dp to the nearest pixel. For example, at density
        // 1.33, 16 × 1.33 = 21.28, plus 0.5 is 21.78, giving 21.
        int margin = (int) (16 * metrics.density + 0.5f);
        int size = metrics.widthPixels - 2 * margin;
        assertEquals(size, mHost.mActivity.findViewById(R.id.progress_bar).getLayoutParams().width);
        assertEquals(size, mHost.mActivity.findViewById(R.id.progress_bar).getLayoutParams().height);
        // The time text is narrower than the circle by two more margins and a tenth of the width.
        // For example, at 320 px wide and density 1: margin 16, circle 288, text 288 − 32 − 32 =
        // 224.
        assertEquals(size - 2 * margin - metrics.widthPixels / 10,
                mHost.mActivity.findViewById(R.id.time_text_view).getLayoutParams().width);
    }

    @Test
    public void eachAnimationHasItsIntervalAndRestDrawables() {
        String[] values = {"none", "verticaldrain", "circulardrain"};
        int[][] drawables = {
                {R.drawable.progress_bar_none_interval, R.drawable.progress_bar_none_rest},
                {R.drawable.progress_bar_vertical_drain_interval,
                        R.drawable.progress_bar_vertical_drain_rest},
                {R.drawable.progress_bar_circular_drain_interval,
                        R.drawable.progress_bar_circular_drain_rest}};
        // Each row pairs an animation value with its interval drawable and, after Next moves into
        // the rest, its rest drawable.
        for (int i = 0; i < values.length; i++) {
            mHost.mPreferences.setProgressAnimation(values[i]);
            mHost.start(2, 2000, 1000);
            assertEquals(drawables[i][0], progressDrawable());
            mHost.click(R.id.next_interval_button);
            assertEquals(drawables[i][1], progressDrawable());
            // Cancelling ends this timer, so the next pass starts a new one that picks up the
            // newly saved animation.
            mHost.mService.get().cancel();
        }
    }
}
