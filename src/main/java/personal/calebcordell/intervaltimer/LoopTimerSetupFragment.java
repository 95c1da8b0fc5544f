/*
 * Lets the user choose a number of sets, an interval length and a rest length, then opens the loop
 * timer with them. All three values are read from PreferencesRepository when the fragment or its
 * view is created, and each change is written back, so the choices survive restarts. The sets
 * count changes by tapping or holding the up and down buttons. While a button is held, a Handler
 * keeps reposting LongClickRunnable with a shrinking delay until the touch is released. Interval
 * and rest are picked in a time-picker dialog that opens at the stored hour, minute and second
 * fields, and the start button reads both values back from the text views.
 */
package personal.calebcordell.intervaltimer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ikovac.timepickerwithseconds.MyTimePickerDialog;
import com.ikovac.timepickerwithseconds.TimePicker;

import java.util.Locale;

public class LoopTimerSetupFragment extends BaseFragment {
    /**
     * Number of sets, where 0 is shown as the infinity string. The down-button paths never take it
     * below 0.
     */
    private int mCurrentSets;
    private PreferencesRepository mPreferencesRepository;
    @BindView(R.id.sets_up_button) protected ImageButton mSetsUpButton;
    @BindView(R.id.sets_down_button) protected ImageButton mSetsDownButton;
    @BindView(R.id.open_loop_timer_button) protected Button mOpenLoopTimerButton;
    @BindView(R.id.sets_text_view) protected TextView mSetsTextView;
    @BindView(R.id.interval_text_view) protected TextView mIntervalTextView;
    @BindView(R.id.rest_text_view) protected TextView mRestTextView;
    @BindString(R.string.app_name) protected String mLoopTimerSetupTitle;
    @BindString(R.string.interval_is_zero_error_text) protected String mIntervalIsZeroErrorText;
    /**
     * Kept so that a new error toast can cancel the one still on screen.
     */
    private Toast mIntervalIsZeroErrorToast;
    /**
     * Current repeat delay in milliseconds for the hold-to-repeat loop. Each long click resets it
     * to DELAY_INITIAL.
     */
    private long mDelay;
    /**
     * Created with the no-argument constructor, so LongClickRunnable runs on the thread whose
     * Looper was current when this fragment was constructed.
     */
    private Handler mRepeatUpdateHandler = new Handler();
    /**
     * Set by the long-click listeners and cleared on ACTION_UP or ACTION_CANCEL. LongClickRunnable
     * keeps rescheduling itself only while one of these flags is true.
     */
    private boolean mIsAutoIncrement = false;
    private boolean mIsAutoDecrement = false;
    /**
     * The repeat delay starts at 100 ms and drops by 2 ms per step: 98, 96, ..., 12, 10. It
     * reaches the 10 ms floor after 45 steps and then stays there.
     */
    private static final long DELAY_INITIAL = 100L;
    private static final long DELAY_FINAL = 10L;
    private static final long DELAY_DECREASE = 2L;
    private Unbinder mUnbinder;
    private static final long MILLISECONDS_PER_SECOND = 1000L;
    private static final long MILLISECONDS_PER_MINUTE = 1000L * 60L;
    private static final long MILLISECONDS_PER_HOUR = 1000L * 60L * 60L;
    private MainActivity mActivity;

    /**
     * Interval and rest split into hours, minutes and seconds. They seed the picker dialogs and
     * are replaced whenever a time is picked.
     */
    private int mIntervalHour = 0;
    private int mIntervalMinute = 0;
    private int mIntervalSecond = 0;
    private int mRestHour = 0;
    private int mRestMinute = 0;
    private int mRestSecond = 0;

    public static Fragment newInstance() {
        return new LoopTimerSetupFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is MainActivity. It is used later for the title, the settings
        // flag and as the Context for dialogs and toasts.
        mActivity = (MainActivity) getActivity();
        setHasOptionsMenu(true);
        mPreferencesRepository = new PreferencesRepository(getActivity().getApplicationContext());
        // The sets count is loaded once per fragment instance, so it survives view recreation.
        mCurrentSets = mPreferencesRepository.getSavedSets();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loop_timer_setup, container, false);
        // Fills the view and string fields, so it must run before any view is touched here.
        // onDestroyView undoes it.
        mUnbinder = ButterKnife.bind(this, view);

        mSetsTextView.setText(String.valueOf(mCurrentSets));
        // A count of 0 means unlimited sets, so the number is replaced by the infinity text.
        if (mCurrentSets == 0) {
            mSetsTextView.setText(getString(R.string.infinity));
        }

        mSetsUpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCurrentSets++;
                mSetsTextView.setText(String.valueOf(mCurrentSets));
                // A single tap saves the new count straight away.
                mPreferencesRepository.setSavedSets(mCurrentSets);
            }
        });

        mSetsUpButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Releasing or cancelling the touch stops auto-repeat and saves the count, because
                // LongClickRunnable only updates the field and the label. Returning false leaves
                // the event to default handling, so the click and long-click listeners still fire.
                if (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mIsAutoIncrement = false;
                    mPreferencesRepository.setSavedSets(mCurrentSets);
                }
                return false;
            }
        });

        mSetsUpButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                mIsAutoIncrement = true;
                mDelay = DELAY_INITIAL;
                // The first step runs at once, and each step schedules the next.
                mRepeatUpdateHandler.post(new LongClickRunnable());
                return true;
            }
        });

        mSetsDownButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // At 0 nothing is changed or saved. The second check then shows infinity whether 0
                // was just reached or was already the value.
                if (mCurrentSets != 0) {
                    mCurrentSets--;
                    mSetsTextView.setText(String.valueOf(mCurrentSets));
                    mPreferencesRepository.setSavedSets(mCurrentSets);
                }
                if(mCurrentSets == 0) {
                    mSetsTextView.setText(getString(R.string.infinity));
                }
            }
        });

        mSetsDownButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP ||
                        event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mIsAutoDecrement = false;
                    mPreferencesRepository.setSavedSets(mCurrentSets);
                }
                return false;
            }
        });

        mSetsDownButton.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                mIsAutoDecrement = true;
                mDelay = DELAY_INITIAL;
                mRepeatUpdateHandler.post(new LongClickRunnable());
                return true;
            }
        });

        // The saved milliseconds are split into whole hours, minutes and seconds to seed the
        // picker. For example, 3,725,000 ms gives 1 h with 125,000 left, then 2 min with 5,000
        // left, then 5 s. Anything under a second is dropped, and a field stays 0 when the value
        // is below its unit.
        long savedIntervalTime = mPreferencesRepository.getSavedIntervalTime();
        mIntervalTextView.setText(TimeUtils.getTimeString(savedIntervalTime, true, false));
        if(savedIntervalTime >= MILLISECONDS_PER_HOUR) {
            mIntervalHour = (int)(savedIntervalTime / MILLISECONDS_PER_HOUR);
            savedIntervalTime = savedIntervalTime % MILLISECONDS_PER_HOUR;
        }
        if(savedIntervalTime >= MILLISECONDS_PER_MINUTE) {
            mIntervalMinute = (int)(savedIntervalTime / MILLISECONDS_PER_MINUTE);
            savedIntervalTime = savedIntervalTime % MILLISECONDS_PER_MINUTE;
        }
        if(savedIntervalTime >= MILLISECONDS_PER_SECOND) {
            mIntervalSecond = (int)(savedIntervalTime / MILLISECONDS_PER_SECOND);
        }
        mIntervalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the current interval fields. Confirming it updates those
                // fields, the label and the saved preference together.
                MyTimePickerDialog timePickerDialog = new MyTimePickerDialog(mActivity, new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                        mIntervalTextView.setText(String.format(Locale.getDefault(), "%02d", hourOfDay) + ":" +
                                String.format(Locale.getDefault(), "%02d", minute) + ":" +
                                String.format(Locale.getDefault(), "%02d", seconds));
                        mIntervalHour = hourOfDay;
                        mIntervalMinute = minute;
                        mIntervalSecond = seconds;

                        // The label ends up in TimeUtils' format, and the start button later
                        // parses this same text with TimeUtils.getTime.
                        mIntervalTextView.setText(TimeUtils.getTimeString(hourOfDay, minute, seconds, true));

                        mPreferencesRepository.setSavedIntervalTime(TimeUtils.getTime(hourOfDay, minute, seconds));
                    }
                }, mIntervalHour, mIntervalMinute, mIntervalSecond, true);
                timePickerDialog.show();
            }
        });

        // Same hour, minute and second split as for the interval, here for the rest time.
        long savedRestTime = mPreferencesRepository.getSavedRestTime();
        mRestTextView.setText(TimeUtils.getTimeString(savedRestTime, true, false));
        if(savedRestTime >= MILLISECONDS_PER_HOUR) {
            mRestHour = (int)(savedRestTime / MILLISECONDS_PER_HOUR);
            savedRestTime = savedRestTime % MILLISECONDS_PER_HOUR;
        }
        if(savedRestTime >= MILLISECONDS_PER_MINUTE) {
            mRestMinute = (int)(savedRestTime / MILLISECONDS_PER_MINUTE);
            savedRestTime = savedRestTime % MILLISECONDS_PER_MINUTE;
        }
        if(savedRestTime >= MILLISECONDS_PER_SECOND) {
            mRestSecond = (int)(savedRestTime / MILLISECONDS_PER_SECOND);
        }
        mRestTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTimePickerDialog timePickerDialog = new MyTimePickerDialog(mActivity, new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                        mRestTextView.setText(String.format(Locale.getDefault(), "%02d", hourOfDay) + ":" +
                                String.format(Locale.getDefault(), "%02d", minute) + ":" +
                                String.format(Locale.getDefault(), "%02d", seconds));
                        mRestHour = hourOfDay;
                        mRestMinute = minute;
                        mRestSecond = seconds;

                        mRestTextView.setText(TimeUtils.getTimeString(hourOfDay, minute, seconds, true));

                        mPreferencesRepository.setSavedRestTime(TimeUtils.getTime(hourOfDay, minute, seconds));
                    }
                }, mRestHour, mRestMinute, mRestSecond, true);
                timePickerDialog.show();
            }
        });

        mOpenLoopTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Interval and rest are taken from the labels' text, not from the hour, minute and
                // second fields.
                int sets = mCurrentSets;
                long interval = TimeUtils.getTime(mIntervalTextView.getText().toString());
                long rest = TimeUtils.getTime(mRestTextView.getText().toString());

                openLoopTimerUI(sets, interval, rest);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // The title is set on every resume, so it comes back when this screen returns from the
        // back stack.
        super.onResume();
        //Set the action bar title on the main activity
        mActivity.setTitle(mLoopTimerSetupTitle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. A second call throws IllegalStateException.
        mUnbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the main options menu, which holds the settings item handled below.
        inflater.inflate(R.menu.options_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        // Only the settings item is handled here. Every other item goes to the default handling.
        switch (item.getItemId()) {
            case R.id.action_settings:
                openSettingsUI();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    //Returns false if not handled by the fragment
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * One step of the hold-to-repeat loop. It shortens the delay, applies one increment or
     * decrement, and posts a fresh instance after the new delay. Increment wins if both flags are
     * set, and nothing is saved here because the touch listeners save on release.
     */
    private class LongClickRunnable implements Runnable {

        @Override
        public void run() {
            if(mDelay > DELAY_FINAL) {
                mDelay = mDelay - DELAY_DECREASE;
            }
            if(mIsAutoIncrement) {
                mCurrentSets++;
                mSetsTextView.setText(String.valueOf(mCurrentSets));
                mRepeatUpdateHandler.postDelayed(new LongClickRunnable(), mDelay);
            }
            else if(mIsAutoDecrement) {
                // Once the count reaches 0, the loop stops rescheduling even while the button is
                // still held, and infinity is shown.
                if (mCurrentSets != 0) {
                    mCurrentSets--;
                    mSetsTextView.setText(String.valueOf(mCurrentSets));
                    mRepeatUpdateHandler.postDelayed(new LongClickRunnable(), mDelay);
                }
                if(mCurrentSets == 0) {
                    mSetsTextView.setText(getString(R.string.infinity));
                }
            }
        }
    }

    /**
     * Only a positive interval opens LoopTimerFragment with the given sets, interval and rest, and
     * the transaction goes on the back stack so Back returns here. A rest of 0 is allowed, but an
     * interval of 0 shows an error toast instead.
     */
    protected void openLoopTimerUI(int sets, long interval, long rest) {
        if (interval > 0) {
            Fragment fragment = LoopTimerFragment.newInstance(sets, interval, rest);
            getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, LoopTimerFragment.class.getName())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(LoopTimerFragment.class.getName())
                    .commit();
        }
        else {
            // Cancelling the previous toast makes repeated taps replace the message instead of
            // queueing more toasts.
            if(mIntervalIsZeroErrorToast != null) {
                mIntervalIsZeroErrorToast.cancel();
            }
            mIntervalIsZeroErrorToast = Toast.makeText(mActivity, mIntervalIsZeroErrorText, Toast.LENGTH_SHORT);
            mIntervalIsZeroErrorToast.show();
        }
    }

    public void openSettingsUI() {
        // The activity is flagged before the transaction, so its onBackPressed pops the settings
        // screen directly instead of asking a selected fragment.
        mActivity.setInSettingsFragment();
        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = SettingsFragment.newInstance();
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment, SettingsFragment.class.getName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(SettingsFragment.class.getName())
                .commit();
    }
}
