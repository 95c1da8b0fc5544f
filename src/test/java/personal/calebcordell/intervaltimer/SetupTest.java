/*
 * Exercises the setup screen on a MainActivity built and resumed when the test object is made; one
 * test uses TimerHost to go past Start. The tests cover the sets counter by tap and by
 * hold-to-repeat, its floor at zero, the interval and rest time pickers, keeping values through
 * PreferencesRepository across recreate, the zero-interval error, and TimeUtils parsing and
 * formatting.
 */
package personal.calebcordell.intervaltimer;

import android.app.Application;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ikovac.timepickerwithseconds.MyTimePickerDialog;
import com.ikovac.timepickerwithseconds.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The setup screen: sets, interval and rest, Start.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final PreferencesRepository mPreferences = new PreferencesRepository(mApp);
    /**
     * Building the activity in the field means each test starts on the setup screen. Tests that
     * change saved values recreate it so the values are read again.
     */
    private final ActivityController<MainActivity> mController =
            Robolectric.buildActivity(MainActivity.class).setup();
    private MainActivity mActivity = mController.get();

    private TextView text(int id) {
        return mActivity.findViewById(id);
    }

    private int sets() {
        return Integer.parseInt(text(R.id.sets_text_view).getText().toString());
    }

    private void click(int id) {
        mActivity.findViewById(id).performClick();
        shadowOf(mActivity.getMainLooper()).idle();
    }

    /**
     * The repeat started by performLongClick is ended by this touch-up event, sent straight to the
     * button at 0,0.
     */
    private void release(int id) {
        long now = SystemClock.uptimeMillis();
        mActivity.findViewById(id).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private void idleFor(long millis) {
        shadowOf(mActivity.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Searches the dialog's view tree depth first and returns the first TimePicker found, or null
     * if there is none.
     */
    private static TimePicker picker(View view) {
        if (view instanceof TimePicker) {
            return (TimePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TimePicker found = picker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private TimePicker openPicker(int id) {
        click(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MyTimePickerDialog);
        return picker(dialog.getWindow().getDecorView());
    }

    /**
     * Hours, minutes and seconds with no zero padding, for example 0:5:0 for five minutes.
     */
    private static String time(TimePicker picker) {
        return picker.getCurrentHour() + ":" + picker.getCurrentMinute() + ":"
                + picker.getCurrentSeconds();
    }

    @Test
    public void setsChangeByTapAndHoldAndComeBack() {
        // Sets start at 0, so one tap gives 1, which is saved at once.
        click(R.id.sets_up_button);
        assertEquals("1", text(R.id.sets_text_view).getText().toString());
        assertEquals(1, mPreferences.getSavedSets());

        // Held, it repeats faster and faster: the third second adds more than the first.
        mActivity.findViewById(R.id.sets_up_button).performLongClick();
        idleFor(1000);
        // One less than the count, leaving out the earlier tap, gives what the first held second
        // added.
        int first = sets() - 1;
        idleFor(1000);
        int second = sets();
        idleFor(1000);
        // The repeat speeds up, so the third second must add more than the first. The first second
        // must also add more than 5.
        assertTrue(first > 5 && sets() - second > first);
        release(R.id.sets_up_button);
        int held = sets();
        // After the release a further second adds nothing, so the repeat has stopped.
        idleFor(1000);
        assertEquals(held, sets());
        assertEquals(held, mPreferences.getSavedSets());

        // Recreating throws away the old views, so the count shown afterwards must come from what
        // was saved.
        mController.recreate();
        mActivity = mController.get();
        assertEquals(held, sets());
    }

    @Test
    public void setsStopAtZeroWhichShowsInfinity() {
        click(R.id.sets_up_button);
        click(R.id.sets_up_button);
        mActivity.findViewById(R.id.sets_down_button).performLongClick();
        // Holding Down from 2 for a second goes down to 0 and stops there. 0 means sets without
        // end, shown as ∞.
        idleFor(1000);
        release(R.id.sets_down_button);
        assertEquals("∞", text(R.id.sets_text_view).getText().toString());
        assertEquals(0, mPreferences.getSavedSets());

        click(R.id.sets_down_button);
        assertEquals("∞", text(R.id.sets_text_view).getText().toString());
        assertEquals(0, mPreferences.getSavedSets());
    }

    @Test
    public void pickedTimesShowAndAreSaved() {
        TimePicker picker = openPicker(R.id.interval_text_view);
        // The picker opens on the saved interval, by default five minutes.
        assertEquals("0:5:0", time(picker));
        picker.setCurrentHour(1);
        picker.setCurrentMinute(2);
        picker.setCurrentSecond(3);
        ((MyTimePickerDialog) ShadowDialog.getLatestDialog())
                .getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(mActivity.getMainLooper()).idle();
        assertEquals("01:02:03", text(R.id.interval_text_view).getText().toString());
        // 1 h 2 min 3 s is 3600 + 120 + 3 = 3723 s, saved as 3723000 ms.
        assertEquals(3723000L, mPreferences.getSavedIntervalTime());
        assertEquals("1:2:3", time(openPicker(R.id.interval_text_view)));

        picker = openPicker(R.id.rest_text_view);
        // The rest picker defaults to 30 seconds.
        assertEquals("0:0:30", time(picker));
        picker.setCurrentSecond(45);
        ((MyTimePickerDialog) ShadowDialog.getLatestDialog())
                .getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(mActivity.getMainLooper()).idle();
        assertEquals("00:00:45", text(R.id.rest_text_view).getText().toString());
        assertEquals(45000L, mPreferences.getSavedRestTime());
    }

    @Test
    public void startOpensTimerWithTheChosenValues() {
        TimerHost host = new TimerHost().start(2, 300000, 30000);

        assertTrue(host.mActivity.getFragmentManager().findFragmentById(R.id.content_frame)
                instanceof LoopTimerFragment);
        // Start puts the timer on the back stack above setup, so Back can return to setup.
        assertEquals(1, host.mActivity.getFragmentManager().getBackStackEntryCount());
        assertEquals("2", host.text(R.id.sets_text_view));
        assertEquals("05:00.000", host.text(R.id.time_text_view));
        assertEquals(300000L, host.mService.get().getIntervalTime());
        assertEquals(30000L, host.mService.get().getRestTime());
    }

    @Test
    public void zeroIntervalShowsOneErrorToastInstead() {
        mPreferences.setSavedIntervalTime(0);
        mController.recreate();
        mActivity = mController.get();

        // The saved interval is 0, so Start shows a toast and does not open the timer.
        click(R.id.open_loop_timer_button);
        assertEquals("The interval must be longer than zero", ShadowToast.getTextOfLatestToast());
        Toast first = ShadowToast.getLatestToast();
        click(R.id.open_loop_timer_button);
        // A second Start cancels the first toast, so only one error shows at a time; no timer
        // screen opens and no service starts.
        assertTrue(shadowOf(first).isCancelled());
        assertTrue(mActivity.getFragmentManager().findFragmentById(R.id.content_frame)
                instanceof LoopTimerSetupFragment);
        assertNull(shadowOf(mApp).getNextStartedService());
    }

    @Test
    public void timeUtilsParseAndFormatBothForms() {
        assertEquals(3723000L, TimeUtils.getTime("01:02:03"));
        // 3723456 ms is 1 h 2 min 3 s 456 ms. The hour here is padded with a space, not a zero.
        assertEquals(" 1:02:03.456", TimeUtils.getTimeString(3723456L, false, true));
        assertEquals("02:05", TimeUtils.getTimeString(125000L, false, false));
        assertEquals("00:02:05", TimeUtils.getTimeString(125000L, true, false));
        // This overload carries the 60 over, so 59 and 60 make one full hour: " 1:00:00".
        assertEquals(" 1:00:00", TimeUtils.getTimeString(0, 59, 60, false));
    }
}
