package personal.calebcordell.intervaltimer;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the system's part for the LoopTimer service, which Robolectric never creates by itself:
 * when the timer screen binds, it creates the real service, hands its binder over, and replays
 * the start request.
 */
class TimerHost {
    final Application mApp = RuntimeEnvironment.getApplication();
    final PreferencesRepository mPreferences = new PreferencesRepository(mApp);
    ActivityController<MainActivity> mController;
    MainActivity mActivity;
    ServiceController<LoopTimer> mService;
    private final List<Thread> mSoundThreads = new CopyOnWriteArrayList<>();

    TimerHost() {
        // As on a phone: unbinding calls no onServiceDisconnected, frames wait for the clock
        // instead of moving it on, and the alerts' sounds can be played.
        shadowOf(mApp).setUnbindServiceCallsOnServiceDisconnected(false);
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // A new process: no service from an earlier test is alive.
        LoopTimer.INSTANCE = null;
    }

    /**
     * Launches MainActivity with these saved choices and presses Start.
     */
    TimerHost start(int sets, long interval, long rest) {
        mPreferences.setSavedSets(sets);
        mPreferences.setSavedIntervalTime(interval);
        mPreferences.setSavedRestTime(rest);
        launch();
        pressStart();
        return this;
    }

    /**
     * Presses Start on the setup screen that is showing.
     */
    void pressStart() {
        mService = Robolectric.buildService(LoopTimer.class).create();
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName(mApp, LoopTimer.class), mService.get().onBind(new Intent()));
        mActivity.findViewById(R.id.open_loop_timer_button).performClick();
        mActivity.getFragmentManager().executePendingTransactions();
        connect();
    }

    void launch() {
        mController = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        mActivity = mController.get();
        mActivity.getFragmentManager().executePendingTransactions();
    }

    /**
     * The timer screen has asked to bind: the system hands the service the binding intent, and
     * starts it when the screen asks.
     */
    void connect() {
        TextView sets = mActivity.findViewById(R.id.sets_text_view);
        sets.setText("");
        mService.get().onBind(shadowOf(mApp).getNextStartedService());
        idle();
        if (shadowOf(mApp).getNextStartedService() != null) {
            mService.startCommand(0, 1);
        }
        // The screen polls for the binding from a timer thread of its own.
        awaitTrue(() -> sets.length() > 0 || !(mActivity.getFragmentManager()
                .findFragmentById(R.id.content_frame) instanceof LoopTimerFragment));
    }

    /**
     * Alerts and the screen's poll run on threads of their own: waits up to 5 s for them.
     */
    void awaitTrue(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    long[] vibration() {
        return shadowOf((Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
    }

    /**
     * Collects the players that the alerts' sounds make.
     */
    List<MediaPlayer> recordSounds() {
        List<MediaPlayer> sounds = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            sounds.add(player);
            mSoundThreads.add(Thread.currentThread());
        });
        return sounds;
    }

    /**
     * A ringtone may make more than one player: waits until the alerts that made any are done.
     */
    void awaitSoundsMade() {
        awaitTrue(() -> mSoundThreads.stream().noneMatch(Thread::isAlive));
    }

    String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    void click(int id) {
        mActivity.findViewById(id).performClick();
        idle();
    }

    void idle() {
        shadowOf(mActivity.getMainLooper()).idle();
    }

    void idleFor(long millis) {
        shadowOf(mActivity.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
