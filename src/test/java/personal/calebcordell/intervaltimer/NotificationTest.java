/*
 * Checks the timer's foreground notification while MainActivity is stopped. leave() pauses and
 * stops the activity so the service moves to the foreground. comeBack() resumes the activity and
 * reconnects it through TimerHost. shown() inflates the newest posted notification's custom view
 * into mShown, which shownText reads. press clicks a view in it, runs the looper and inflates
 * again, so later reads see the state after the press.
 */
package personal.calebcordell.intervaltimer;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The timer away from its screen: the service's own notification, its buttons, coming back.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final TimerHost mHost = new TimerHost();
    private View mShown;

    private NotificationManager manager() {
        return (NotificationManager) mHost.mApp.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Inflates the notification that is showing now.
     */
    private View shown() {
        List<Notification> all = shadowOf(manager()).getAllNotifications();
        // With nothing posted, as after the close button, this returns null and mShown keeps the
        // last view.
        if (all.isEmpty()) {
            return null;
        }
        Notification notification = all.get(all.size() - 1);
        assertEquals(NotificationUtils.INTERVAL_TIMER_CHANNEL_ID, notification.getChannelId());
        // contentView is a RemoteViews. Applying it builds real views, so the test can read their
        // texts and click their buttons.
        mShown = notification.contentView.apply(mHost.mApp, new FrameLayout(mHost.mApp));
        return mShown;
    }

    private String shownText(int id) {
        return ((TextView) mShown.findViewById(id)).getText().toString();
    }

    private void press(int id) {
        shown().findViewById(id).performClick();
        mHost.idle();
        shown();
    }

    private void leave() {
        mHost.mController.pause().stop();
    }

    private void comeBack() {
        mHost.mController.start().resume();
        mHost.connect();
    }

    @Test
    public void notificationCountsAndItsButtonsActOnTheTimer() {
        mHost.start(2, 3000, 1000);
        mHost.click(R.id.timer_control_button);
        leave();
        assertNotNull(manager().getNotificationChannel(NotificationUtils.INTERVAL_TIMER_CHANNEL_ID));
        assertNotNull(shadowOf(mHost.mService.get()).getLastForegroundNotification());
        assertTrue(mHost.mPreferences.getServiceInForeground());

        // 1500 ms of the 3000 ms interval are left. The notification shows sets still to do in its
        // icon and the time in a minutes and seconds form, here 00:02.
        mHost.idleFor(1500);
        shown();
        assertEquals("2", shownText(R.id.notification_icon));
        assertEquals("00:02", shownText(R.id.notification_time_text_view));

        press(R.id.notification_pause_button);
        assertFalse(mHost.mService.get().isRunning());
        // Paused, the layout has no pause button, only play.
        assertNull(mShown.findViewById(R.id.notification_pause_button));
        press(R.id.notification_play_button);
        assertTrue(mHost.mService.get().isRunning());

        // Next moves into the rest. 500 ms later the icon shows 1, because starting the rest
        // lowered the count.
        press(R.id.notification_next_button);
        assertTrue(mHost.mService.get().isRest());
        mHost.idleFor(500);
        shown();
        assertEquals("1", shownText(R.id.notification_icon));
        // Previous goes from the rest back to the interval and restores the count to 2.
        press(R.id.notification_previous_button);
        assertFalse(mHost.mService.get().isRest());
        assertEquals(2, mHost.mService.get().getCurrentSets());

        // Coming back takes the service out of the foreground, removes the notification, and the
        // screen shows where the timer is: still running, so the button reads Pause.
        comeBack();
        assertFalse(mHost.mPreferences.getServiceInForeground());
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());
        assertEquals("2", mHost.text(R.id.sets_text_view));
        assertEquals("Interval", mHost.text(R.id.interval_type_text_view));
        assertEquals("Pause", mHost.text(R.id.timer_control_button));
    }

    @Test
    public void closeEndsTheServiceAndTheAppReturnsToSetup() {
        mHost.start(2, 3000, 1000);
        mHost.click(R.id.timer_control_button);
        leave();
        // Close stops the service and removes its notification. The activity, resumed afterwards,
        // falls back to setup and leaves the cancelled flag false.
        press(R.id.notification_close_button);

        assertTrue(shadowOf(mHost.mService.get()).isStoppedBySelf());
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());
        mHost.mController.start().resume();
        mHost.idle();
        assertTrue(mHost.mActivity.getFragmentManager().findFragmentById(R.id.content_frame)
                instanceof LoopTimerSetupFragment);
        assertFalse(mHost.mPreferences.getServiceWasCancelled());
    }

    @Test
    public void timerThatEndedAwayShowsFinishedViewThenFinishedScreen() {
        mHost.start(1, 1000, 0);
        mHost.click(R.id.timer_control_button);
        leave();
        // 1500 ms passes the only 1000 ms interval, so the timer ends while away. The notification
        // switches to a layout with a close button and no time text.
        mHost.idleFor(1500);
        shown();
        assertNull(mShown.findViewById(R.id.notification_time_text_view));
        assertNotNull(mShown.findViewById(R.id.notification_close_button));

        comeBack();
        assertEquals("Sets completed 1", mHost.text(R.id.sets_completed_text_view));
    }

    @Test
    public void tappingTheNotificationOpensTheAppWithTheTimerOverSetup() {
        mHost.start(3, 3000, 1000);
        mHost.click(R.id.timer_control_button);
        leave();
        // Destroying the activity leaves only the notification to reopen the timer.
        mHost.mController.destroy();
        mHost.idleFor(500);

        shown().performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(mHost.mApp).getNextStartedActivity().getComponent().getClassName());
        // A new activity is launched to stand for the started intent. It shows the running timer
        // with the setup screen below it on the back stack, which popping then shows.
        mHost.launch();
        mHost.connect();
        assertEquals("3", mHost.text(R.id.sets_text_view));
        assertEquals("Pause", mHost.text(R.id.timer_control_button));
        mHost.mActivity.getFragmentManager().popBackStackImmediate();
        assertTrue(mHost.mActivity.getFragmentManager().findFragmentById(R.id.content_frame)
                instanceof LoopTimerSetupFragment);
    }
}
