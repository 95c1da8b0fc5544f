/*
 * Runs the screen for a loop timer held in the bound LoopTimer service. It reads sets, interval
 * time and rest time from saved state or from its arguments, and binds to the service in onResume.
 * It then shows the service's state as a time label, a sets label, an interval/rest label and a
 * progress bar. A full redraw runs through updateScreen once the connection hands over mLoopTimer,
 * and smaller updates come from tick, next-interval, next-rest and finished broadcasts. onPause
 * stops polling, unregisters the receiver, unbinds, and asks the service to move to the
 * foreground. A finished timer replaces this screen with LoopTimerFinishedFragment.
 */
package personal.calebcordell.intervaltimer;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Timer;
import java.util.TimerTask;

public class LoopTimerFragment extends BaseFragment {
    /**
     * Bundle keys shared by the creation arguments and the saved instance state; only the first
     * three are put into arguments.
     */
    private static final String EXTRA_SETS = "SETS";
    private static final String EXTRA_INTERVAL_TIME = "INTERVAL_TIME";
    private static final String EXTRA_REST_TIME = "REST_TIME";
    private static final String EXTRA_IS_REST = "IS_REST";
    private static final String EXTRA_CURRENT_TIME = "CURRENT_TIME";

    /**
     * Margin around the circular progress bar in dp, turned into pixels with the display density
     * in onCreateView.
     */
    private static final float PROGRESS_MARGIN = 16.0f;
    /**
     * Progress scale set as the bar's max, so remaining-time ratios are multiplied by 10000; 30
     * left of 60 gives 5000.
     */
    private static final int PROGRESS_MAX = 10000;
    /**
     * Polling period in milliseconds used by refreshScreen while waiting for the service binding.
     */
    private static final long UPDATE_INTERVAL = 100L;

    @BindString(R.string.loop_timer_rest_label) protected String mRestLabel;
    @BindString(R.string.loop_timer_interval_label) protected String mIntervalLabel;
    @BindString(R.string.loop_timer_start_button_label) protected String mStartButtonLabel;
    @BindString(R.string.loop_timer_pause_button_label) protected String mPauseButtonLabel;
    @BindString(R.string.loop_timer_resume_button_label) protected String mResumeButtonLabel;

    @BindView(R.id.layout) protected ConstraintLayout mLayout;

    @BindView(R.id.timer_control_button)
    protected Button mTimerControlButton;
    @BindView(R.id.finish_button)
    protected Button mFinishButton;
    @BindView(R.id.next_interval_button)
    protected ImageButton mNextIntervalButton;
    @BindView(R.id.previous_interval_button)
    protected ImageButton mPreviousIntervalButton;

    @BindView(R.id.time_text_view)
    protected AppCompatTextView mTimeTextView;
    @BindView(R.id.sets_text_view)
    protected TextView mSetsTextView;
    @BindView(R.id.interval_type_text_view)
    protected TextView mIntervalTypeTextView;

    @BindView(R.id.progress_bar)
    protected ProgressBar mProgressBar;

    /**
     * Chosen by the progress-animation preference and swapped onto the bar whenever the phase
     * changes between interval and rest.
     */
    protected Drawable mProgressBarIntervalDrawable;
    protected Drawable mProgressBarRestDrawable;

    /**
     * Bar side and time-label width in pixels, set only for the circular style; a bar size of 0
     * makes updateScreen skip resizing.
     */
    private int mProgressBarSize;
    private int mTimeTextViewSize;

    /**
     * Cached settings plus the last known phase and remaining time, so broadcasts can compute
     * progress without querying the service.
     */
    private int mInitialSets;
    private long mIntervalTime;
    private long mRestTime;
    private boolean mIsRest;
    private long mCurrentTime;

    private Unbinder mUnbinder;
    private PreferencesRepository mPreferenceRepository;

    /**
     * True when no positive interval time was supplied; updateScreen then copies interval and rest
     * times from the service.
     */
    private boolean mUpdateFromLoopTimer;
    private MainActivity mActivity;
    private LoopTimer mLoopTimer;
    /**
     * The same instance must reach both bindService and unbindService.
     */
    private ServiceConnection mServiceConnection = new LoopTimerServiceConnection();
    private Timer mTimer;
    private Intent mLoopTimerIntent;
    private IntentFilter mIntentFilter;
    private LoopTimerFragmentReceiver mReceiver = new LoopTimerFragmentReceiver();
    private SpannableString timeStr;
    /**
     * Created on the thread that builds the fragment; the poll in refreshScreen posts its redraw
     * through it.
     */
    private Handler handler = new Handler();

    /**
     * Packs the workout settings into arguments, which onCreate reads when there is no saved
     * state.
     */
    public static Fragment newInstance(int sets, long intervalTime, long restTime) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_SETS, sets);
        args.putLong(EXTRA_INTERVAL_TIME, intervalTime);
        args.putLong(EXTRA_REST_TIME, restTime);

        Fragment fragment = new LoopTimerFragment();
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a MainActivity; it is used for binding, receivers, drawables and window
        // metrics.
        mActivity = (MainActivity) getActivity();

        // The receiver registered in onResume matches exactly these four service actions.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(LoopTimer.ACTION_ON_TICK);
        mIntentFilter.addAction(LoopTimer.ACTION_NEXT_INTERVAL);
        mIntentFilter.addAction(LoopTimer.ACTION_NEXT_REST);
        mIntentFilter.addAction(LoopTimer.ACTION_TIMER_FINISHED);

        mUpdateFromLoopTimer = false;
        mProgressBarSize = 0;

        // Saved state takes priority over arguments, so a recreated fragment keeps its settings.
        if (savedInstanceState != null) {
            mInitialSets = savedInstanceState.getInt(EXTRA_SETS);
            mIntervalTime = savedInstanceState.getLong(EXTRA_INTERVAL_TIME);
            mRestTime = savedInstanceState.getLong(EXTRA_REST_TIME);
            mIsRest = savedInstanceState.getBoolean(EXTRA_IS_REST);
            mCurrentTime = savedInstanceState.getLong(EXTRA_CURRENT_TIME);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mInitialSets = bundle.getInt(EXTRA_SETS);
                mIntervalTime = bundle.getLong(EXTRA_INTERVAL_TIME);
                mRestTime = bundle.getLong(EXTRA_REST_TIME);
            }
        }

        // A zero or negative interval, including the 0 left by absent arguments, means the
        // durations must come from the service.
        if (mIntervalTime <= 0L) {
            mUpdateFromLoopTimer = true;
        }

        // Starts in the interval phase at full time; the real phase and time arrive with the first
        // updateScreen or broadcast.
        mCurrentTime = mIntervalTime;
        mIsRest = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loop_timer, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // Supplies the progress style and the service's cancelled and foreground flags.
        mPreferenceRepository = new PreferencesRepository(mActivity.getApplicationContext());

        String progressAnimation = mPreferenceRepository.getProgressAnimation();
        // Only circular drain sizes the bar; the other styles keep mProgressBarSize at 0, and a
        // value matching no case leaves both drawables null.
        switch (progressAnimation) {
            case PreferencesRepository.PROGRESS_ANIMATION_CIRCULAR_DRAIN:
                mProgressBarIntervalDrawable = mActivity.getDrawable(
                        R.drawable.progress_bar_circular_drain_interval);
                mProgressBarRestDrawable = mActivity.getDrawable(
                        R.drawable.progress_bar_circular_drain_rest);

                DisplayMetrics metrics = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

                // Converts dp to px with rounding: at density 3.0, 16 * 3 + 0.5 = 48.5, truncated
                // to 48.
                int margin = (int) (PROGRESS_MARGIN * metrics.density + 0.5f);

                // Portrait fills the width minus both margins, e.g. 1080 - 2 * 48 = 984 px.
                if (metrics.widthPixels < metrics.heightPixels) {
                    mProgressBarSize = metrics.widthPixels;
                    mProgressBarSize -= 2 * margin;
                } else {
                    // Landscape uses the height minus the platform's status bar dimension, looked
                    // up by name in the android package, then minus both margins.
                    final int statusBarHeight =
                            getResources().getDimensionPixelSize(
                            getResources().getIdentifier(
                            "status_bar_height", "dimen", "android"));
                    mProgressBarSize = metrics.heightPixels - statusBarHeight;
                    mProgressBarSize -= 2 * margin;
                }

                // The label is two margins and a tenth of the width narrower than the bar: 984 -
                // 96 - 108 = 780 on a 1080 px wide screen.
                mTimeTextViewSize = mProgressBarSize - 2 * margin - (metrics.widthPixels / 10);

                break;

            case PreferencesRepository.PROGRESS_ANIMATION_VERTICAL_DRAIN:
                mProgressBarIntervalDrawable = mActivity.getDrawable(
                        R.drawable.progress_bar_vertical_drain_interval);
                mProgressBarRestDrawable = mActivity.getDrawable(
                        R.drawable.progress_bar_vertical_drain_rest);
                break;

            case PreferencesRepository.PROGRESS_ANIMATION_NONE:
                mProgressBarIntervalDrawable = mActivity.getDrawable(
                        R.drawable.progress_bar_none_interval);
                mProgressBarRestDrawable = mActivity.getDrawable(
                        R.drawable.progress_bar_none_rest);
                break;
        }

        // mLoopTimer must be bound when any of these buttons is tapped. Pausing shows the finish
        // button, and it is hidden again while running.
        mTimerControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLoopTimer.isRunning()) {
                    mLoopTimer.stop(false);
                    mTimerControlButton.setText(mResumeButtonLabel);
                    mFinishButton.setVisibility(View.VISIBLE);
                } else {
                    mLoopTimer.start();
                    mTimerControlButton.setText(mPauseButtonLabel);
                    mFinishButton.setVisibility(View.GONE);
                }
            }
        });

        mFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen changes only later, through the finished broadcast or updateScreen's
                // isFinished check.
                mLoopTimer.finish(false);
            }
        });

        mNextIntervalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoopTimer.next();
            }
        });

        mPreviousIntervalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoopTimer.previous();
            }
        });

        // Every progress value in this class is computed on this scale, so the max must stay
        // PROGRESS_MAX.
        setProgressMax(PROGRESS_MAX);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();

        // If the service was cancelled while away, the flag is cleared and the screen is left
        // instead of rebinding.
        if (!mPreferenceRepository.getServiceWasCancelled()) {
            // Hands the orientation choice back to the system while the timer is shown.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            // A new receiver is needed each time because onPause nulls the field after
            // unregistering.
            mReceiver = new LoopTimerFragmentReceiver();
            mLoopTimerIntent = new Intent(mActivity, LoopTimer.class);

            // Settings are attached only when the service is not in the foreground; otherwise the
            // intent just names the service.
            if (!mPreferenceRepository.getServiceInForeground()) {
                mLoopTimerIntent.putExtra(LoopTimer.EXTRA_CURRENT_SETS, mInitialSets);
                mLoopTimerIntent.putExtra(LoopTimer.EXTRA_INTERVAL_TIME, mIntervalTime);
                mLoopTimerIntent.putExtra(LoopTimer.EXTRA_REST_TIME, mRestTime);
            }

            // BIND_AUTO_CREATE creates the service if needed; onServiceConnected then starts it
            // with this same intent when it is not running, which delivers the extras.
            mActivity.bindService(mLoopTimerIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

            mActivity.registerReceiver(mReceiver, mIntentFilter);

            // Binding is asynchronous, so refreshScreen usually has to poll until mLoopTimer is
            // set.
            refreshScreen();
        } else {
            mPreferenceRepository.setServiceWasCancelled(false);
            goBack();
        }
    }
    @Override
    public void onPause() {
        // Stops any pending poll so no redraw is posted after the fragment leaves.
        if (mTimer != null) {
            mTimer.cancel();
        }

        // Unregistering a receiver or unbinding a connection that is not registered throws
        // IllegalArgumentException, which is swallowed here.
        try {
            mActivity.unregisterReceiver(mReceiver);
            mActivity.unbindService(mServiceConnection);
        } catch (IllegalArgumentException ignored) {}

        mReceiver = null;

        // While the screen is away the service is asked into the foreground; updateScreen removes
        // it again.
        if (mLoopTimer != null) {
            mLoopTimer.sendServiceToForeground();
        }

        super.onPause();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores settings plus the last phase and time under the same keys onCreate restores from.
        outState.putInt(EXTRA_SETS, mInitialSets);
        outState.putLong(EXTRA_INTERVAL_TIME, mIntervalTime);
        outState.putLong(EXTRA_REST_TIME, mRestTime);
        outState.putBoolean(EXTRA_IS_REST, mIsRest);
        outState.putLong(EXTRA_CURRENT_TIME, mCurrentTime);
    }
    @Override
    public void onStop() {
        // After this, button taps and back presses see no service until onServiceConnected runs
        // again.
        mLoopTimer = null;
        super.onStop();
    }
    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }
    @Override
    public boolean onBackPressed() {
        // Back leaves only when the timer is bound and not running, cancelling it first; true is
        // returned in every case.
        if (mLoopTimer != null && !mLoopTimer.isRunning()) {
            mLoopTimer.cancel();
            goBack();
        }

        return true;
    }

    private void goBack() {
        // Pops the top entry of the fragment back stack.
        getFragmentManager().popBackStack();
    }

    private void refreshScreen() {
        if (mLoopTimer == null) {
            // Poll until the service is bound, then update once on the UI thread
            mTimer = new Timer();
            // First check after 10 ms, then every UPDATE_INTERVAL; the check runs on the Timer
            // thread, so views are touched only inside the posted Runnable.
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (mLoopTimer != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateScreen();
                            }
                        });
                        // Cancels only this task; the Timer itself is cancelled in onPause.
                        cancel();
                    }
                }
            }, 10L, UPDATE_INTERVAL);
        } else {
            updateScreen();
        }
    }

    /**
     * Full redraw from the service's state; it must run on the UI thread with mLoopTimer bound. It
     * first takes the service out of the foreground because the screen is visible again.
     */
    public void updateScreen() {
        mLoopTimer.removeServiceFromForeground();

        // A finished run opens the results screen with the service's set count, then cancels the
        // service.
        if (mLoopTimer.isFinished()) {
            openLoopTimerFinishedUI(mLoopTimer.getSetsFinished());
            mLoopTimer.cancel();
        } else {
            mSetsTextView.setText(String.valueOf(mLoopTimer.getCurrentSets()));

            timeStr = new SpannableString(
                    TimeUtils.getTimeString(mLoopTimer.getCurrentTime(), false, true));

            // Shrinks the last four characters to 35% size; the string must be at least four
            // characters long, or setSpan gets a negative start.
            timeStr.setSpan(new RelativeSizeSpan(0.35f), timeStr.length() - 4,
                    timeStr.length(), 0);

            mTimeTextView.setText(timeStr);

            // Only durations taken from the service are refreshed, so the progress ratios below
            // divide by the service's values.
            if (mUpdateFromLoopTimer) {
                mIntervalTime = mLoopTimer.getIntervalTime();
                mRestTime = mLoopTimer.getRestTime();
            }

            // Circular style only: squares the bar and narrows the time label by cloning the
            // layout's constraints, editing them and applying them back.
            if (mProgressBarSize > 0) {
                ConstraintSet constraints = new ConstraintSet();
                constraints.clone(mLayout);

                constraints.constrainWidth(R.id.progress_bar, mProgressBarSize);
                constraints.constrainHeight(R.id.progress_bar, mProgressBarSize);

                constraints.constrainWidth(R.id.time_text_view, mTimeTextViewSize);

                constraints.applyTo(mLayout);
            }

            // Progress is remaining time over phase length on the 0 to 10000 scale; 15000 left of
            // a 60000 rest gives 2500.
            if (mLoopTimer.isRest()) {
                mIsRest = true;
                mProgressBar.setProgressDrawable(mProgressBarRestDrawable);
                setProgressImmediate((int) (
                        (float) mLoopTimer.getCurrentTime() / (float) mRestTime * PROGRESS_MAX));
                mIntervalTypeTextView.setText(mRestLabel);
            } else {
                mIsRest = false;
                mProgressBar.setProgressDrawable(mProgressBarIntervalDrawable);
                setProgressImmediate((int) (
                        (float) mLoopTimer.getCurrentTime() /
                                (float) mIntervalTime * PROGRESS_MAX));
                mIntervalTypeTextView.setText(mIntervalLabel);
            }

            // A timer that has not started shows Start and a full bar, overriding the ratio just
            // set.
            if (mLoopTimer.hasStarted()) {
                if (mLoopTimer.isRunning()) {
                    mTimerControlButton.setText(mPauseButtonLabel);
                    mFinishButton.setVisibility(View.GONE);
                } else {
                    mTimerControlButton.setText(mResumeButtonLabel);
                    mFinishButton.setVisibility(View.VISIBLE);
                }
            } else {
                mTimerControlButton.setText(mStartButtonLabel);
                mFinishButton.setVisibility(View.GONE);
                setProgressImmediate(PROGRESS_MAX);
            }
        }
    }

    private void setProgressMax(int max) {
        mProgressBar.setMax(max);
    }

    /**
     * Animates from the current progress to the target with deceleration over the given duration.
     */
    private void setProgressAnimate(int progressTo, long duration) {
        int progressFrom = mProgressBar.getProgress();
        ObjectAnimator animation = ObjectAnimator.ofInt(mProgressBar,
                "progress", progressFrom, progressTo);

        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * Sets progress through a zero-length ObjectAnimator on the "progress" property, so the value
     * is applied at once.
     */
    private void setProgressImmediate(int progressTo) {
        mProgressBar.clearAnimation();
        ObjectAnimator animation = ObjectAnimator.ofInt(mProgressBar,
                "progress", mProgressBar.getProgress(), progressTo);

        animation.setDuration(0);
        animation.setInterpolator(new LinearInterpolator());
        animation.start();
    }

    protected void openLoopTimerFinishedUI(int setsCompleted) {
        // Views may already be unbound when a broadcast triggers this, hence the null check.
        if (mTimerControlButton != null) {
            mTimerControlButton.setClickable(false);
            mTimerControlButton.setEnabled(false);
        }

        FragmentManager fragmentManager = getFragmentManager();
        Fragment loopTimerFinishedFragment = LoopTimerFinishedFragment.newInstance(setsCompleted);

        // Pops this screen's entry before adding the finished screen, so the finished screen takes
        // its place instead of stacking above it.
        fragmentManager.popBackStack();

        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, loopTimerFinishedFragment,
                        LoopTimerFinishedFragment.class.getName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(LoopTimerFinishedFragment.class.getName())
                .commit();
    }

    /**
     * Keeps the service returned through the binder and starts it with mLoopTimerIntent if it is
     * not running yet. A started service keeps running after onPause unbinds.
     */
    private final class LoopTimerServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mLoopTimer = ((LoopTimer.LoopTimerBinder) service).getService();

            if (!mLoopTimer.serviceIsRunning()) {
                mActivity.startService(mLoopTimerIntent);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Asks the service into the foreground, then drops the reference.
            mLoopTimer.sendServiceToForeground();
            mLoopTimer = null;
        }
    }

    /**
     * Applies broadcasts incrementally using the fragment's cached phase and durations, without
     * calling the service.
     */
    private class LoopTimerFragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null) {
                switch (action) {
                    case LoopTimer.ACTION_ON_TICK:
                        // Keeps the previous time when the extra is missing.
                        mCurrentTime = intent.getLongExtra(LoopTimer.EXTRA_CURRENT_TIME,
                                mCurrentTime);

                        timeStr = new SpannableString(
                                TimeUtils.getTimeString(mCurrentTime, false, true));
                        timeStr.setSpan(new RelativeSizeSpan(0.35f), timeStr.length() - 4,
                                timeStr.length(), 0);
                        mTimeTextView.setText(timeStr);

                        // At 2 or less the bar shows empty; otherwise 20000 left of a 40000
                        // interval gives 5000.
                        if (mCurrentTime > 2L) {
                            if (mIsRest) {
                                setProgressImmediate((int) ((float) mCurrentTime / (float) mRestTime
                                        * PROGRESS_MAX));
                            } else {
                                setProgressImmediate((int) (
                                        (float) mCurrentTime / (float) mIntervalTime * PROGRESS_MAX));
                            }
                        } else {
                            setProgressImmediate(0);
                        }
                        break;

                    // A new phase resets the bar to full, switches drawable and label, and shows
                    // the full phase length until the next tick.
                    case LoopTimer.ACTION_NEXT_INTERVAL:
                        mProgressBar.setProgressDrawable(mProgressBarIntervalDrawable);
                        setProgressImmediate(PROGRESS_MAX);
                        mIsRest = false;
                        // The set count defaults to 0 when the extra is absent.
                        mSetsTextView.setText(
                                String.valueOf(intent.getIntExtra(
                                        LoopTimer.EXTRA_CURRENT_SETS, 0)));
                        timeStr = new SpannableString(
                                TimeUtils.getTimeString(mIntervalTime, false, true));
                        timeStr.setSpan(new RelativeSizeSpan(0.35f), timeStr.length() - 4,
                                timeStr.length(), 0);
                        mTimeTextView.setText(timeStr);
                        mIntervalTypeTextView.setText(mIntervalLabel);
                        break;

                    case LoopTimer.ACTION_NEXT_REST:
                        mProgressBar.setProgressDrawable(mProgressBarRestDrawable);
                        setProgressImmediate(PROGRESS_MAX);
                        mIsRest = true;
                        mSetsTextView.setText(
                                String.valueOf(intent.getIntExtra(
                                        LoopTimer.EXTRA_CURRENT_SETS, 0)));
                        timeStr = new SpannableString(
                                TimeUtils.getTimeString(mRestTime, false, true));
                        timeStr.setSpan(new RelativeSizeSpan(0.35f), timeStr.length() - 4,
                                timeStr.length(), 0);
                        mTimeTextView.setText(timeStr);
                        mIntervalTypeTextView.setText(mRestLabel);
                        break;

                    case LoopTimer.ACTION_TIMER_FINISHED:
                        // Falls back to the initial set count when the broadcast carries none.
                        openLoopTimerFinishedUI(intent.getIntExtra(
                                LoopTimer.EXTRA_SETS_COMPLETED, mInitialSets));
                        break;
                }
            }
        }
    }
}
