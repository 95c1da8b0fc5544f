/*
 * Binds LoopTimerSetupFragment. The constructor looks up the six views by id with their expected
 * types and loads the two string resources into the fragment's fields, and unbind clears the view
 * fields again. The fragment gets an instance from ButterKnife.bind in onCreateView and calls
 * unbind in onDestroyView.
 */
package personal.calebcordell.intervaltimer;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoopTimerSetupFragment_ViewBinding implements Unbinder {
    private LoopTimerSetupFragment target;

    @UiThread
    public LoopTimerSetupFragment_ViewBinding(LoopTimerSetupFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the view is missing or is of another
        // type.
        target.mSetsUpButton = Utils.findRequiredViewAsType(source, R.id.sets_up_button, "field 'mSetsUpButton'", ImageButton.class);
        target.mSetsDownButton = Utils.findRequiredViewAsType(source, R.id.sets_down_button, "field 'mSetsDownButton'", ImageButton.class);
        target.mOpenLoopTimerButton = Utils.findRequiredViewAsType(source, R.id.open_loop_timer_button, "field 'mOpenLoopTimerButton'", Button.class);
        target.mSetsTextView = Utils.findRequiredViewAsType(source, R.id.sets_text_view, "field 'mSetsTextView'", TextView.class);
        target.mIntervalTextView = Utils.findRequiredViewAsType(source, R.id.interval_text_view, "field 'mIntervalTextView'", TextView.class);
        target.mRestTextView = Utils.findRequiredViewAsType(source, R.id.rest_text_view, "field 'mRestTextView'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.mLoopTimerSetupTitle = res.getString(R.string.app_name);
        target.mIntervalIsZeroErrorText = res.getString(R.string.interval_is_zero_error_text);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoopTimerSetupFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of running again. The string
        // fields are left set, since they do not hold views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSetsUpButton = null;
        target.mSetsDownButton = null;
        target.mOpenLoopTimerButton = null;
        target.mSetsTextView = null;
        target.mIntervalTextView = null;
        target.mRestTextView = null;
    }
}
