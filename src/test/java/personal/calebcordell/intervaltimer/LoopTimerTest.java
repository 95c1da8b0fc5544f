/*
 * Drives the running timer through MainActivity using a TimerHost, which starts a timer from sets,
 * interval milliseconds and rest milliseconds, clicks views, moves the main looper's clock on and
 * reads back texts, progress and the last vibration. Each test checks one rule of the countdown:
 * phase changes, set counting, pause and resume, skipping phases, the finished screen, which
 * alerts the sound and vibrate settings allow, how Back is handled, and each screen's window mode.
 * The three patterns below tell which alert fired.
 */
package personal.calebcordell.intervaltimer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The running timer and its end, through MainActivity and the real LoopTimer service.
 */
@RunWith(RobolectricTestRunner.class)
public class LoopTimerTest {
    /**
     * Android vibration patterns are delay, on, off, on and so on, in ms. This one is a single 375
     * ms buzz, seen when an interval ends. DOUBLE, two 125 ms buzzes, is seen when a rest ends.
     * TRIPLE, two short buzzes and one long one, is seen when the last set finishes.
     */
    private static final long[] SINGLE = {0, 375};
    private static final long[] DOUBLE = {0, 125, 125, 125};
    private static final long[] TRIPLE = {0, 125, 125, 125, 125, 375};

    private final TimerHost mHost = new TimerHost();

    /**
     * The bar holds time left on a 0 to 10000 scale: 500 ms into a 2000 ms interval, 1500 ms are
     * left, and 1500 / 2000 × 10000 = 7500.
     */
    private int progress() {
        return ((ProgressBar) mHost.mActivity.findViewById(R.id.progress_bar)).getProgress();
    }

    private boolean onScreen(Class<?> screen) {
        return screen.isInstance(
                mHost.mActivity.getFragmentManager().findFragmentById(R.id.content_frame));
    }

    /**
     * Waits through awaitTrue, not a single check, until the last recorded vibration equals the
     * given pattern.
     */
    private void awaitAlert(long[] pattern) {
        mHost.awaitTrue(() -> Arrays.equals(pattern, mHost.vibration()));
    }

    @Test
    public void loopCountsDownIntervalsAndRests() {
        List<MediaPlayer> sounds = mHost.recordSounds();
        // Until the control button is pressed the screen shows the whole first interval: sets 2,
        // 00:02.000 and a full bar.
        mHost.start(2, 2000, 1000);
        assertEquals("2", mHost.text(R.id.sets_text_view));
        assertEquals("Interval", mHost.text(R.id.interval_type_text_view));
        assertEquals("00:02.000", mHost.text(R.id.time_text_view));
        assertEquals(10000, progress());

        mHost.click(R.id.timer_control_button);
        assertEquals("Pause", mHost.text(R.id.timer_control_button));
        mHost.idleFor(500);
        assertEquals("00:01.500", mHost.text(R.id.time_text_view));
        assertEquals(7500, progress(), 10);

        // 1500 more ms reaches the end of the 2000 ms interval. The counter drops from 2 to 1 as
        // the rest begins, so it shows the sets still to finish.
        mHost.idleFor(1500);
        assertEquals("Rest", mHost.text(R.id.interval_type_text_view));
        assertEquals("1", mHost.text(R.id.sets_text_view));
        awaitAlert(SINGLE);
        mHost.awaitTrue(() -> !sounds.isEmpty());

        mHost.click(R.id.timer_control_button);
        assertEquals("Resume", mHost.text(R.id.timer_control_button));
        assertEquals(View.VISIBLE, mHost.mActivity.findViewById(R.id.finish_button).getVisibility());
        String paused = mHost.text(R.id.time_text_view);
        // While paused the clock may move 2000 ms, past the 1000 ms rest, and the time must not
        // change.
        mHost.idleFor(2000);
        assertEquals(paused, mHost.text(R.id.time_text_view));

        mHost.click(R.id.timer_control_button);
        assertEquals(View.GONE, mHost.mActivity.findViewById(R.id.finish_button).getVisibility());
        // The 1000 ms rest runs out and a new interval starts. The counter stays at 1 because only
        // an interval's end lowers it.
        mHost.idleFor(1000);
        assertEquals("Interval", mHost.text(R.id.interval_type_text_view));
        assertEquals("1", mHost.text(R.id.sets_text_view));
        awaitAlert(DOUBLE);
    }

    @Test
    public void lastSetEndsOnFinishedScreenAndNewTimerReturns() {
        mHost.start(1, 1000, 1000);
        mHost.click(R.id.timer_control_button);
        // 1100 ms passes the single 1000 ms interval. The last set skips its 1000 ms rest and goes
        // straight to the finished screen.
        mHost.idleFor(1100);

        assertTrue(onScreen(LoopTimerFinishedFragment.class));
        assertEquals("Sets completed 1", mHost.text(R.id.sets_completed_text_view));
        awaitAlert(TRIPLE);
        mHost.click(R.id.new_timer_button);
        assertTrue(onScreen(LoopTimerSetupFragment.class));
    }

    @Test
    public void infiniteSetsCountUpWithoutRestsUntilFinished() {
        // With 0 sets the count runs upward from 1. With 0 rest, each interval follows the one
        // before: after 3500 ms, intervals have ended at 1000, 2000 and 3000, so it shows 4.
        mHost.start(0, 1000, 0);
        assertEquals("1", mHost.text(R.id.sets_text_view));
        mHost.click(R.id.timer_control_button);
        mHost.idleFor(3500);
        assertEquals("4", mHost.text(R.id.sets_text_view));
        assertEquals("Interval", mHost.text(R.id.interval_type_text_view));

        mHost.click(R.id.timer_control_button);
        // Finish counts only completed intervals: 3, not the 4th that was in progress.
        mHost.click(R.id.finish_button);
        assertEquals("Sets completed 3", mHost.text(R.id.sets_completed_text_view));
    }

    @Test
    public void finishWhilePausedCountsSetsDone() {
        mHost.start(5, 1000, 500);
        mHost.click(R.id.timer_control_button);
        // Trace with 5 sets, 1000 ms intervals and 500 ms rests: interval 0 to 1000, rest to 1500,
        // interval to 2500, then a rest. At 2700 ms the counter reads 3, so 5 − 3 = 2 sets are
        // completed.
        mHost.idleFor(2700);
        assertEquals("3", mHost.text(R.id.sets_text_view));
        mHost.click(R.id.timer_control_button);
        mHost.click(R.id.finish_button);
        assertEquals("Sets completed 2", mHost.text(R.id.sets_completed_text_view));
    }

    @Test
    public void nextAndPreviousStepOnePhaseNeverBeforeTheFirstSet() {
        mHost.start(3, 2000, 1000);
        // Previous on the first interval of the first set does nothing.
        mHost.click(R.id.previous_interval_button);
        assertEquals("3", mHost.text(R.id.sets_text_view));
        assertEquals("Interval", mHost.text(R.id.interval_type_text_view));

        mHost.click(R.id.next_interval_button);
        assertEquals("2", mHost.text(R.id.sets_text_view));
        assertEquals("Rest", mHost.text(R.id.interval_type_text_view));
        // Skipping into a rest shows the whole 1000 ms rest, not what was left of the interval.
        assertEquals("00:01.000", mHost.text(R.id.time_text_view));
        mHost.click(R.id.next_interval_button);
        assertEquals("Interval", mHost.text(R.id.interval_type_text_view));

        mHost.click(R.id.previous_interval_button);
        assertEquals("Rest", mHost.text(R.id.interval_type_text_view));
        assertEquals("2", mHost.text(R.id.sets_text_view));
        mHost.click(R.id.previous_interval_button);
        assertEquals("Interval", mHost.text(R.id.interval_type_text_view));
        assertEquals("3", mHost.text(R.id.sets_text_view));
        mHost.click(R.id.previous_interval_button);
        assertEquals("3", mHost.text(R.id.sets_text_view));
        assertEquals("Interval", mHost.text(R.id.interval_type_text_view));
    }

    @Test
    public void alertsFollowTheSoundAndVibrateSettings() {
        List<MediaPlayer> sounds = mHost.recordSounds();
        mHost.mPreferences.setVibrateEnabled(false);
        mHost.start(0, 1000, 0);
        // With sets at 0 and rest at 0, Next ends an interval and starts another, which fires the
        // end-of-interval alert.
        mHost.click(R.id.next_interval_button);
        mHost.awaitTrue(() -> !sounds.isEmpty());
        mHost.awaitSoundsMade();
        assertNull(mHost.vibration());

        mHost.mPreferences.setVibrateEnabled(true);
        ((AudioManager) mHost.mApp.getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // With the ringer silenced, a new sound player is still recorded, but no vibration happens
        // even though vibrate is enabled.
        int played = sounds.size();
        mHost.click(R.id.next_interval_button);
        mHost.awaitTrue(() -> sounds.size() > played);
        mHost.awaitSoundsMade();
        assertNull(mHost.vibration());

        ((AudioManager) mHost.mApp.getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        mHost.mPreferences.setSoundEnabled(false);
        sounds.clear();
        mHost.click(R.id.next_interval_button);
        awaitAlert(SINGLE);
        // The vibration shows the alert has fired. The 300 ms wait then gives a sound time to
        // appear, so its absence means the sound setting is obeyed.
        TimerHost.sleep(300);
        assertTrue(sounds.isEmpty());
    }

    @Test
    public void backCancelsPausedTimerButIsConsumedWhileRunning() {
        mHost.start(2, 2000, 1000);
        mHost.click(R.id.timer_control_button);
        // While the timer runs, Back is consumed and the timer screen stays.
        mHost.mActivity.onBackPressed();
        mHost.idle();
        assertTrue(onScreen(LoopTimerFragment.class));

        mHost.click(R.id.timer_control_button);
        // Once paused, Back leaves for the setup screen and the service stops itself.
        mHost.mActivity.onBackPressed();
        mHost.idle();
        assertTrue(onScreen(LoopTimerSetupFragment.class));
        assertTrue(shadowOf(mHost.mService.get()).isStoppedBySelf());
    }

    @Test
    public void backBeforeTheServiceReconnectsIsConsumed() {
        mHost.start(2, 2000, 1000);
        // Stopping and restarting the activity drops its link to the service. Back pressed before
        // the link returns must still be consumed, and the service later leaves the foreground.
        mHost.mController.pause().stop().restart().start().resume();
        mHost.mActivity.onBackPressed();
        mHost.idle();
        assertTrue(onScreen(LoopTimerFragment.class));
        mHost.awaitTrue(() -> !mHost.mPreferences.getServiceInForeground());
    }

    @Test
    public void onlyTheTimerScreenIsFullscreenAndOthersLockPortrait() {
        mHost.start(1, 1000, 0);
        assertEquals(View.GONE, mHost.mActivity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, mHost.mActivity.findViewById(R.id.ad_view).getVisibility());
        assertTrue((mHost.mActivity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // With one set and no rest, Next ends the last set, which opens the finished screen.
        mHost.click(R.id.next_interval_button);
        assertTrue(onScreen(LoopTimerFinishedFragment.class));
        assertEquals(View.VISIBLE, mHost.mActivity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, mHost.mActivity.findViewById(R.id.ad_view).getVisibility());
        assertFalse((mHost.mActivity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                mHost.mActivity.getRequestedOrientation());
    }
}
