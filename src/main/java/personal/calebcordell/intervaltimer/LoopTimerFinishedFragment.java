/*
 * Shows the number of sets completed after a timer finishes, as a label followed by the count. The
 * count arrives in the arguments from newInstance and is kept across recreation through the saved
 * state. Both the new timer button and the back button pop the back stack immediately.
 */
package personal.calebcordell.intervaltimer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Locale;

public class LoopTimerFinishedFragment extends BaseFragment {

    /**
     * Holds the same string as LoopTimer.EXTRA_SETS_COMPLETED and serves as both the argument key
     * and the saved-state key.
     */
    private static final String EXTRA_SETS_COMPLETED = "SETS_COMPLETED";
    @BindView(R.id.sets_completed_text_view)
    protected TextView mSetsCompletedTextView;

    @BindView(R.id.new_timer_button)
    protected Button mNewTimerButton;

    @BindString(R.string.loop_timer_finished_set_complete_text)
    protected String mSetsCompletedText;

    @BindString(R.string.app_name)
    protected String mLoopTimerFinishedTitle;

    private int mSetsCompleted;

    private Unbinder mUnbinder;
    private MainActivity mActivity;

    public static Fragment newInstance(int setsCompleted) {
        Bundle args = new Bundle();
        Fragment fragment = new LoopTimerFinishedFragment();
        args.putInt(EXTRA_SETS_COMPLETED, setsCompleted);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for setting the title in onResume; the cast fails unless the host is a
        // MainActivity.
        mActivity = (MainActivity) getActivity();

        // After recreation, saved state takes priority over arguments; with neither, the count
        // stays 0.
        if (savedInstanceState != null) {
            mSetsCompleted = savedInstanceState.getInt(EXTRA_SETS_COMPLETED);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mSetsCompleted = bundle.getInt(EXTRA_SETS_COMPLETED);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loop_timer_finished, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // The count is formatted in the default locale after a space; for example, 4 sets gives
        // the label text followed by " 4".
        final String setsCompleteText = String.format(Locale.getDefault(), "%s %d",
                mSetsCompletedText, mSetsCompleted);
        mSetsCompletedTextView.setText(setsCompleteText);

        mNewTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLoopTimerSetupUI();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.setTitle(mLoopTimerFinishedTitle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(EXTRA_SETS_COMPLETED, mSetsCompleted);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so they do not outlive the view hierarchy.
        mUnbinder.unbind();
    }

    /**
     * Returns true after popping the back stack, the same step the new timer button takes.
     */
    @Override
    public boolean onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStackImmediate();
        return true;
    }

    protected void openLoopTimerSetupUI() {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStackImmediate();
    }
}
