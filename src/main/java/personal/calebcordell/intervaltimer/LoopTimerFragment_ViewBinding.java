/*
 * Wires LoopTimerFragment's annotated fields for ButterKnife. The constructor finds each required
 * view in the inflated layout by id and type, and loads the five label strings from that view's
 * resources. unbind clears the view fields and the stored target. The fragment gets this Unbinder
 * from ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package personal.calebcordell.intervaltimer;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoopTimerFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which marks the bindings as already cleared.
     */
    private LoopTimerFragment target;

    @UiThread
    public LoopTimerFragment_ViewBinding(LoopTimerFragment target, View source) {
        this.target = target;

        // Each lookup carries the field's name, so a missing or wrongly typed view fails with a
        // message naming that field.
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout,
                "field 'mLayout'", ConstraintLayout.class);
        target.mTimerControlButton =
                Utils.findRequiredViewAsType(source, R.id.timer_control_button,
                "field 'mTimerControlButton'", Button.class);
        target.mFinishButton = Utils.findRequiredViewAsType(source, R.id.finish_button,
                "field 'mFinishButton'", Button.class);
        target.mNextIntervalButton =
                Utils.findRequiredViewAsType(source, R.id.next_interval_button,
                "field 'mNextIntervalButton'", ImageButton.class);
        target.mPreviousIntervalButton =
                Utils.findRequiredViewAsType(source, R.id.previous_interval_button,
                "field 'mPreviousIntervalButton'", ImageButton.class);
        target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view,
                "field 'mTimeTextView'", AppCompatTextView.class);
        target.mSetsTextView = Utils.findRequiredViewAsType(source, R.id.sets_text_view,
                "field 'mSetsTextView'", TextView.class);
        target.mIntervalTypeTextView =
                Utils.findRequiredViewAsType(source, R.id.interval_type_text_view,
                "field 'mIntervalTypeTextView'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar,
                "field 'mProgressBar'", ProgressBar.class);

        // Strings are resolved once, at bind time, from the source view's resources; unbind leaves
        // these string fields set.
        Context context = source.getContext();
        Resources res = context.getResources();

        target.mRestLabel = res.getString(R.string.loop_timer_rest_label);
        target.mIntervalLabel = res.getString(R.string.loop_timer_interval_label);
        target.mStartButtonLabel = res.getString(R.string.loop_timer_start_button_label);
        target.mPauseButtonLabel = res.getString(R.string.loop_timer_pause_button_label);
        target.mResumeButtonLabel = res.getString(R.string.loop_timer_resume_button_label);
    }

    @CallSuper
    @Override
    public void unbind() {
        LoopTimerFragment target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Only view references are cleared, so the fragment holds no views after its view is
        // destroyed.
        target.mLayout = null;
        target.mTimerControlButton = null;
        target.mFinishButton = null;
        target.mNextIntervalButton = null;
        target.mPreviousIntervalButton = null;
        target.mTimeTextView = null;
        target.mSetsTextView = null;
        target.mIntervalTypeTextView = null;
        target.mProgressBar = null;
    }
}
