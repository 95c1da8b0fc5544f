/*
 * Runs an interval workout timer as an Android service. Each set starts with an interval phase,
 * optionally followed by a rest phase, and phases alternate until a count-down of sets reaches
 * zero or, in count-up mode, until the user ends it. A client binds with the set count and phase
 * lengths in the intent extras, then drives the timer through start, stop, next, previous and
 * cancel, while a CountDownTimer calls next whenever a phase runs out. Progress goes out as
 * broadcasts until sendServiceToForeground is called; after that it goes to an ongoing custom
 * notification, whose buttons reach the same methods through the static INSTANCE.
 */
package personal.calebcordell.intervaltimer;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.widget.RemoteViews;

public class LoopTimer extends Service {
    /**
     * Tick period in milliseconds given to each CountDownTimer, so mCurrentTime stays close to the
     * real remaining time for pause and resume.
     */
    static final long COUNT_DOWN_INTERVAL = 1;

    public static final String INTENT_BASE_NAME = "personal.calebcordell.intervaltimer.LoopTimer";
    /**
     * Actions of the broadcasts sent while the service is not in the foreground: ON_TICK carries
     * EXTRA_CURRENT_TIME, NEXT_INTERVAL and NEXT_REST carry EXTRA_CURRENT_SETS, and TIMER_FINISHED
     * carries EXTRA_SETS_COMPLETED.
     */
    public static final String ACTION_ON_TICK = INTENT_BASE_NAME + ".ON_TICK";
    public static final String ACTION_NEXT_INTERVAL = INTENT_BASE_NAME +
            ".NEXT_INTERVAL";
    public static final String ACTION_NEXT_REST = INTENT_BASE_NAME + ".NEXT_REST";
    public static final String ACTION_TIMER_FINISHED = INTENT_BASE_NAME +
            ".TIMER_FINISHED";

    /**
     * EXTRA_CURRENT_SETS, EXTRA_INTERVAL_TIME and EXTRA_REST_TIME are also read from the bind
     * intent; all times are milliseconds.
     */
    public static final String EXTRA_CURRENT_TIME = "CURRENT_TIME";
    public static final String EXTRA_CURRENT_SETS = "CURRENT_SETS";
    public static final String EXTRA_INTERVAL_TIME = "INTERVAL_TIME";
    public static final String EXTRA_REST_TIME = "REST_TIME";
    public static final String EXTRA_SETS_COMPLETED = "SETS_COMPLETED";

    /**
     * One id is used for every post, foreground start and cancel, so each notification update
     * replaces the previous one.
     */
    private static final int NOTIFICATION_ID = 80085;

    private final IBinder mLoopTimerBinder = new LoopTimerBinder();
    private CustomCountDownTimer mCountDownTimer;
    private RemoteViews mIntervalView;
    private RemoteViews mRestView;
    private RemoteViews mPausedView;
    private RemoteViews mFinishedView;
    private PreferencesRepository mPreferencesRepository;
    private NotificationUtils mNotificationUtils;

    /**
     * Running service reached by the static notification button receivers; set in onCreate only
     * when empty and cleared in onDestroy.
     */
    static LoopTimer INSTANCE;

    /**
     * Remaining milliseconds of the current phase, updated on every tick, so start() resumes where
     * stop() left off.
     */
    private long mCurrentTime;
    private long mIntervalTime;
    private long mRestTime;
    /**
     * In count-down mode, the sets still to go, counting down from mInitialSets; in count-up mode,
     * the number of the current set, starting at 1.
     */
    private int mCurrentSets;
    private int mInitialSets;
    /**
     * True when the bind asked for zero or fewer sets; next() then never finishes the timer.
     */
    private boolean mIsCountUp;
    private boolean mHasStarted;
    private boolean mIsFinished;
    private boolean mIsRunning;
    private boolean mIsRest;
    /**
     * Set by onStartCommand; once true, onBind no longer resets the timer from intent extras.
     */
    private boolean mServiceHasBeenStarted;
    /**
     * Chooses the output channel: true sends updates to the notification, false sends broadcasts.
     */
    private boolean mServiceIsInForeground;

    @Override
    public IBinder onBind(Intent intent) {
        // Only a bind before onStartCommand configures the timer, so a client that rebinds to a
        // started service finds the running state untouched. Missing extras read as 0; for
        // example, a sets extra of 0 turns on count-up mode starting at set 1.
        if (!mServiceHasBeenStarted && intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mCurrentSets = bundle.getInt(EXTRA_CURRENT_SETS);
                mIntervalTime = bundle.getLong(EXTRA_INTERVAL_TIME);
                mRestTime = bundle.getLong(EXTRA_REST_TIME);
                mIsCountUp = false;
                if (mCurrentSets <= 0) {
                    mIsCountUp = true;
                    mCurrentSets = 1;
                }
                // Kept for the sets-completed count and for the bounds used in previous().
                mInitialSets = mCurrentSets;
                mIsRest = false;
                mHasStarted = false;
                mIsFinished = false;
                mIsRunning = false;
                // Every run begins with a full interval phase, not yet running.
                mCurrentTime = mIntervalTime;
            }
        }
        return mLoopTimerBinder;
    }

    /**
     * All six PendingIntents use request code 0, but each targets a different component, so they
     * stay distinct. The finished view has no play, pause, previous or next button.
     */
    private void setupNotifications() {
        Intent buttonPauseIntent = new Intent(this, NotificationPauseButtonHandler.class);
        PendingIntent buttonPausePendingIntent =
                PendingIntent.getBroadcast(this, 0, buttonPauseIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Intent buttonPlayIntent = new Intent(this, NotificationPlayButtonHandler.class);
        PendingIntent buttonPlayPendingIntent =
                PendingIntent.getBroadcast(this, 0, buttonPlayIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        Intent buttonCloseIntent = new Intent(this, NotificationCloseButtonHandler.class);
        PendingIntent buttonClosePendingIntent =
                PendingIntent.getBroadcast(this, 0, buttonCloseIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        Intent buttonPreviousIntent = new Intent(this, NotificationPreviousButtonHandler.class);
        PendingIntent buttonPreviousPendingIntent =
                PendingIntent.getBroadcast(this, 0, buttonPreviousIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        Intent buttonNextIntent = new Intent(this, NotificationNextButtonHandler.class);
        PendingIntent buttonNextPendingIntent =
                PendingIntent.getBroadcast(this, 0, buttonNextIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        Intent openAppIntent = new Intent(this, MainActivity.class);
        PendingIntent openAppPendingIntent =
                PendingIntent.getActivity(this, 0, openAppIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        // Interval and rest layouts share the same buttons; the paused layout swaps pause for
        // play, so the button shown matches what a tap does.
        mIntervalView = new RemoteViews(getPackageName(),
                R.layout.notification_loop_timer_interval);
        mIntervalView.setOnClickPendingIntent(R.id.notification_pause_button,
                buttonPausePendingIntent);
        mIntervalView.setOnClickPendingIntent(R.id.notification_previous_button,
                buttonPreviousPendingIntent);
        mIntervalView.setOnClickPendingIntent(R.id.notification_next_button, buttonNextPendingIntent);
        mIntervalView.setOnClickPendingIntent(R.id.notification_close_button,
                buttonClosePendingIntent);
        mIntervalView.setOnClickPendingIntent(R.id.notification_background,
                openAppPendingIntent);

        mRestView = new RemoteViews(getPackageName(), R.layout.notification_loop_timer_rest);
        mRestView.setOnClickPendingIntent(R.id.notification_pause_button,
                buttonPausePendingIntent);
        mRestView.setOnClickPendingIntent(R.id.notification_previous_button,
                buttonPreviousPendingIntent);
        mRestView.setOnClickPendingIntent(R.id.notification_next_button, buttonNextPendingIntent);
        mRestView.setOnClickPendingIntent(R.id.notification_close_button,
                buttonClosePendingIntent);
        mRestView.setOnClickPendingIntent(R.id.notification_background, openAppPendingIntent);

        mPausedView = new RemoteViews(getPackageName(), R.layout.notification_loop_timer_paused);
        mPausedView.setOnClickPendingIntent(R.id.notification_play_button, buttonPlayPendingIntent);
        mPausedView.setOnClickPendingIntent(R.id.notification_previous_button,
                buttonPreviousPendingIntent);
        mPausedView.setOnClickPendingIntent(R.id.notification_next_button, buttonNextPendingIntent);
        mPausedView.setOnClickPendingIntent(R.id.notification_close_button,
                buttonClosePendingIntent);
        mPausedView.setOnClickPendingIntent(R.id.notification_background, openAppPendingIntent);

        mFinishedView = new RemoteViews(getPackageName(), R.layout.notification_loop_timer_finished);
        mFinishedView.setOnClickPendingIntent(R.id.notification_close_button, buttonClosePendingIntent);
        mFinishedView.setOnClickPendingIntent(R.id.notification_background, openAppPendingIntent);
    }

    @Override
    public void onCreate() {
        mPreferencesRepository = new PreferencesRepository(this);
        mNotificationUtils = new NotificationUtils(this);
        mServiceHasBeenStarted = false;
        mServiceIsInForeground = false;
        if (INSTANCE == null) {
            INSTANCE = this;
        }
        // Layouts are built once here and reused; buildNotification only changes their text.
        setupNotifications();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        mServiceHasBeenStarted = true;
        // Ask the system to restart the service if it gets killed
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling first keeps later onTick and onFinish callbacks from reaching the fields
        // nulled below.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Clears the stored foreground flag so it does not outlive the service.
        mPreferencesRepository.setServiceInForeground(false);
        mPreferencesRepository = null;
        mIntervalView = null;
        mRestView = null;
        mPausedView = null;
        mFinishedView = null;
        mNotificationUtils = null;
        INSTANCE = null;
    }

    /**
     * Returned by onBind so a client in the same process can call the package-private control
     * methods directly.
     */
    class LoopTimerBinder extends Binder {
        LoopTimer getService() {
            return LoopTimer.this;
        }
    }

    /**
     * CountDownTimer for one phase; start() replaces it with a new instance each time.
     */
    private class CustomCountDownTimer extends CountDownTimer {
        /**
         * Remaining time at the last notification redraw. Starting it a second above
         * millisInFuture makes the first tick redraw at once: for a 30000 ms phase, lastTime is
         * 31000, a first tick at 29999 gives a gap of 1001 and redraws, and the next redraw waits
         * until the remaining time drops below 28999.
         */
        private long lastTime;

        CustomCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.lastTime = millisInFuture + 1000L;
        }

        @Override
        public void onTick(long time) {
            mCurrentTime = time;
            // In the foreground the notification is redrawn about once a second rather than on
            // every tick; otherwise every tick is broadcast.
            if (mServiceIsInForeground) {
                if (lastTime - time > 1000) {
                    mNotificationUtils.sendNotification(NOTIFICATION_ID, buildNotification());
                    lastTime = time;
                }
            } else {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(ACTION_ON_TICK);
                broadcastIntent.putExtra(EXTRA_CURRENT_TIME, time);
                sendBroadcast(broadcastIntent);
            }

        }

        @Override
        public void onFinish() {
            next();
        }
    }

    /**
     * Creates a fresh CountDownTimer from mCurrentTime, so resuming after stop() continues with
     * the remaining time. Does nothing while running or after finishing.
     */
    void start() {
        if (!mIsRunning && !mIsFinished) {
            mCountDownTimer = new CustomCountDownTimer(mCurrentTime, COUNT_DOWN_INTERVAL);
            mCountDownTimer.start();
            mHasStarted = true;
            mIsRunning = true;
        }
    }

    /**
     * keepRunning true skips the paused-layout redraw, for callers that restart the timer at once
     * or draw the finished layout next. Does nothing when not running.
     */
    void stop(boolean keepRunning) {
        if (mIsRunning) {
            mCountDownTimer.cancel();
            mIsRunning = false;
            if (mServiceIsInForeground && !keepRunning) {
                mNotificationUtils.sendNotification(NOTIFICATION_ID, buildNotification());
            }
        }
    }

    /**
     * Runs at most once. mIsFinished is set before sendAlert, so the finish sound is chosen, and
     * before the redraw, so buildNotification picks the finished layout.
     */
    void finish(boolean sendAlert) {
        if (!mIsFinished) {
            stop(true);
            mIsFinished = true;
            // When next() finishes a count-down run of 3 sets, this gives 3 - 0 = 3; in count-up
            // mode at set 5 it gives 4, because the set in progress is not counted.
            int setsCompleted;
            if (mIsCountUp) {
                setsCompleted = mCurrentSets - 1;
            } else {
                setsCompleted = mInitialSets - mCurrentSets;
            }
            if (sendAlert) {
                sendAlert();
            }
            // In the foreground the service stays alive showing the finished layout until it is
            // closed; otherwise the client gets the result and the service stops itself.
            if (mServiceIsInForeground) {
                mNotificationUtils.sendNotification(NOTIFICATION_ID, buildNotification());
            } else {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(ACTION_TIMER_FINISHED);
                broadcastIntent.putExtra(EXTRA_SETS_COMPLETED, setsCompleted);
                sendBroadcast(broadcastIntent);

                stopSelf();
            }
        }
    }

    /**
     * Moves to the following phase; onFinish also calls this when a phase runs out. The alert
     * sounds before mIsRest changes, so the sound marks the phase that ended. The timer restarts
     * only if it was running, so skipping while paused stays paused. With 3 count-down sets and a
     * rest, the phases run: interval 3, rest 2, interval 2, rest 1, interval 1, then finish.
     */
    void next() {
        if (!mIsFinished) {
            String broadcastAction;

            // Read before stop() clears mIsRunning.
            boolean timerIsRunning = mIsRunning;
            stop(mIsRunning);      // Keep Running

            // Going from rest to interval keeps the set count, because the set was already counted
            // when the interval before the rest ended.
            if (mIsRest) {
                sendAlert();
                mIsRest = false;
                mCurrentTime = mIntervalTime;
                broadcastAction = ACTION_NEXT_INTERVAL;
            } else {
                // Ending an interval advances the set count. In count-down mode, reaching zero
                // ends the timer with the finish alert instead of a phase change.
                if (mIsCountUp) {
                    sendAlert();
                    mCurrentSets++;
                } else {
                    mCurrentSets--;
                    if (mCurrentSets == 0) {
                        finish(true);
                        return;
                    } else {
                        sendAlert();
                    }
                }
                // A rest length of 0 skips the rest phase, so the next set starts with its
                // interval at once.
                if (mRestTime > 0) {
                    mIsRest = true;
                    mCurrentTime = mRestTime;
                    broadcastAction = ACTION_NEXT_REST;
                } else {
                    mCurrentTime = mIntervalTime;
                    broadcastAction = ACTION_NEXT_INTERVAL;
                }

            }
            // The set count in the broadcast lets the client update its display.
            if (!mServiceIsInForeground) {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(broadcastAction);
                broadcastIntent.putExtra(EXTRA_CURRENT_SETS, mCurrentSets);
                sendBroadcast(broadcastIntent);
            }

            if (timerIsRunning) {
                start();
            }
        }
    }

    /**
     * Steps back one phase, mirroring next() without alerts. From a rest it returns to the
     * interval before it and undoes that interval's set change, never past the starting set. From
     * an interval it either restarts the same interval at the first set, goes back to the
     * preceding rest when rests exist, or goes back to the previous set's interval. For 3
     * count-down sets with a rest, interval 2 goes back to rest 2, then to interval 3, where
     * further steps just restart interval 3.
     */
    void previous() {
        if (!mIsFinished) {
            // Redraw to set play icon
            if (mServiceIsInForeground) {
                mNotificationUtils.sendNotification(NOTIFICATION_ID, buildNotification());
            }
            String broadcastAction;

            boolean timerIsRunning = mIsRunning;
            stop(mIsRunning);      // Keep Running
            if (mIsRest) {
                mIsRest = false;
                mCurrentTime = mIntervalTime;
                broadcastAction = ACTION_NEXT_INTERVAL;
                if (mIsCountUp) {
                    if (mCurrentSets > 1) {
                        mCurrentSets--;
                    }
                } else {
                    if (mCurrentSets < mInitialSets) {
                        mCurrentSets++;
                    }
                }
            } else {
                // At the first set there is no earlier phase, so the current interval restarts
                // from its full length.
                boolean first = false;
                if (mIsCountUp) {
                    if (mCurrentSets <= 1) {
                        first = true;
                    }
                } else {
                    if (mCurrentSets >= mInitialSets) {
                        first = true;
                    }
                }

                if (first) {
                    mCurrentTime = mIntervalTime;
                    broadcastAction = ACTION_NEXT_INTERVAL;
                } else {
                    // The rest before this interval carries the same set count, so only the phase
                    // changes.
                    if (mRestTime > 0) {
                        mIsRest = true;
                        mCurrentTime = mRestTime;
                        broadcastAction = ACTION_NEXT_REST;
                    } else {
                        // Without rests, the previous phase is the previous set's interval, so the
                        // count moves back.
                        if (mIsCountUp) {
                            mCurrentSets--;
                        } else {
                            mCurrentSets++;
                        }
                        mCurrentTime = mIntervalTime;
                        broadcastAction = ACTION_NEXT_INTERVAL;
                    }
                }
            }
            if (!mServiceIsInForeground) {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(broadcastAction);
                broadcastIntent.putExtra(EXTRA_CURRENT_SETS, mCurrentSets);
                sendBroadcast(broadcastIntent);
            }

            if (timerIsRunning) {
                start();
            }
        }
    }


    /**
     * Ends the run without a finish alert or a TIMER_FINISHED broadcast, and mIsFinished blocks
     * any later start, next or previous. In the foreground it also removes the notification and
     * records the cancellation in preferences before stopping the service.
     */
    void cancel() {
        stop(true);
        mIsFinished = true;
        if (mServiceIsInForeground) {
            removeServiceFromForeground();
            mNotificationUtils.cancelNotifications(NOTIFICATION_ID);
            mPreferencesRepository.setServiceWasCancelled(true);
        }
        stopSelf();
    }

    boolean hasStarted() {
        return mHasStarted;
    }

    boolean isFinished() {
        return mIsFinished;
    }

    boolean isRunning() {
        return mIsRunning;
    }

    boolean isRest() {
        return mIsRest;
    }

    long getIntervalTime() {
        return mIntervalTime;
    }

    long getRestTime() {
        return mRestTime;
    }

    long getCurrentTime() {
        return mCurrentTime;
    }

    int getCurrentSets() {
        return mCurrentSets;
    }

    /**
     * Same count as finish(): it counts only sets whose interval has ended. For example,
     * count-down with 3 sets and 2 left gives 1.
     */
    int getSetsFinished() {
        int setsFinished;
        if (mIsCountUp) {
            setsFinished = mCurrentSets - 1;
        } else {
            setsFinished = mInitialSets - mCurrentSets;
        }
        return setsFinished;
    }

    /**
     * Plays a single beep while an interval is current, a double beep during rest and a triple
     * beep once finished. next() calls this before switching phase, so the sound tells which phase
     * ended.
     */
    private void sendAlert() {
        final int finalSoundFileId;
        final long[] finalVibratePattern;

        if (!mIsFinished) {
            if (!mIsRest) {
                finalSoundFileId = R.raw.beep;
                finalVibratePattern = new long[]{0, 375};
            } else {
                finalSoundFileId = R.raw.beep_double;
                finalVibratePattern = new long[]{0, 125, 125, 125};
            }
        } else {
            finalSoundFileId = R.raw.beep_triple_v2;
            finalVibratePattern = new long[]{0, 125, 125, 125, 125, 375};
        }

        // Context and NotificationUtils are copied into finals so the thread does not read fields
        // that onDestroy sets to null. The alert runs on its own thread rather than the caller's.
        final Context context = getApplicationContext();
        final NotificationUtils notificationUtils = mNotificationUtils;
        Thread notificationSoundThread = new Thread(new Runnable() {
            @Override
            public void run() {
                notificationUtils.sendAlert(context, finalSoundFileId, finalVibratePattern);
            }
        });
        notificationSoundThread.start();
    }

    /**
     * Reports whether onStartCommand has run, not whether the service object exists.
     */
    boolean serviceIsRunning() {
        return mServiceHasBeenStarted;
    }

    @SuppressWarnings("deprecation")
    private Notification buildNotification() {
        RemoteViews view;
        if (mIsRunning) {
            if (mIsRest) {
                mRestView.setTextViewText(R.id.notification_time_text_view,
                        TimeUtils.getTimeString(mCurrentTime + 1000L,
                                false, false));
                mRestView.setTextViewText(R.id.notification_icon,
                        String.valueOf(mCurrentSets));
                view = mRestView;
            } else {
                mIntervalView.setTextViewText(R.id.notification_time_text_view,
                        TimeUtils.getTimeString(mCurrentTime + 1000L,
                                false, false));
                mIntervalView.setTextViewText(R.id.notification_icon,
                        String.valueOf(mCurrentSets));
                view = mIntervalView;
            }
        } else {
            if (mIsFinished) {
                view = mFinishedView;
            } else {
                mPausedView.setTextViewText(R.id.notification_icon,
                        String.valueOf(mCurrentSets));
                view = mPausedView;
            }
        }

        Notification.Builder builder;
        // API 26 and up needs a notification channel; API 24 to 25 use setCustomContentView; older
        // versions use setContent.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(this, NotificationUtils.INTERVAL_TIMER_CHANNEL_ID)
                    .setCustomContentView(view)
                    .setChannelId(NotificationUtils.INTERVAL_TIMER_CHANNEL_ID);
        } else if (Build.VERSION.SDK_INT >= 24) {
            builder =  new Notification.Builder(this)
                    .setCustomContentView(view)
                    .setPriority(Notification.PRIORITY_DEFAULT);
        } else {
            builder =  new Notification.Builder(this)
                    .setContent(view)
                    .setPriority(Notification.PRIORITY_DEFAULT);
        }

        // Ongoing, so the notification cannot be swiped away while the timer runs.
        builder.setContentTitle("Interval Timer")
                .setTicker("Interval Timer")
                .setContentText("Interval Timer")
                .setSmallIcon(R.drawable.ic_timer_white_24dp)
                .setOngoing(true);

        return builder.build();
    }

    /**
     * From here on, progress goes to the notification instead of broadcasts; the flag is also
     * stored in preferences.
     */
    void sendServiceToForeground() {
        startForeground(NOTIFICATION_ID, buildNotification());
        mServiceIsInForeground = true;
        mPreferencesRepository.setServiceInForeground(true);
    }

    /**
     * stopForeground(true) also removes the notification, and broadcasts resume after this.
     */
    void removeServiceFromForeground() {
        stopForeground(true);
        mServiceIsInForeground = false;
        mPreferencesRepository.setServiceInForeground(false);
    }

    /**
     * Each notification button receiver calls one control method on the running service through
     * INSTANCE; pause passes false so the paused layout is drawn.
     */
    public static class NotificationPauseButtonHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            INSTANCE.stop(false);
        }
    }

    public static class NotificationPlayButtonHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            INSTANCE.start();
        }
    }

    public static class NotificationPreviousButtonHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            INSTANCE.previous();
        }
    }

    public static class NotificationNextButtonHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            INSTANCE.next();
        }
    }

    public static class NotificationCloseButtonHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            INSTANCE.cancel();
        }
    }

}
