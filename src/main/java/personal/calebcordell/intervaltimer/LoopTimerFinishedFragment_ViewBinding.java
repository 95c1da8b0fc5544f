/*
 * Connects LoopTimerFinishedFragment's annotated fields to its layout: the constructor looks up
 * the button and text view by id and loads both strings from the view's resources, and unbind
 * clears the view fields again. Lookup throws an exception naming the field when an id is missing
 * or has the wrong type.
 */
package personal.calebcordell.intervaltimer;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoopTimerFinishedFragment_ViewBinding implements Unbinder {
    private LoopTimerFinishedFragment target;

    @UiThread
    public LoopTimerFinishedFragment_ViewBinding(LoopTimerFinishedFragment target, View source) {
        this.target = target;

        target.mNewTimerButton = Utils.findRequiredViewAsType(source,
                R.id.new_timer_button, "field 'mNewTimerButton'", Button.class);
        target.mSetsCompletedTextView = Utils.findRequiredViewAsType(source,
                R.id.sets_completed_text_view, "field 'mSetsCompletedTextView'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();

        // Strings are read once at bind time, and unbind leaves them in place.
        target.mSetsCompletedText = res.getString(R.string.loop_timer_finished_set_complete_text);
        target.mLoopTimerFinishedTitle = res.getString(R.string.app_name);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoopTimerFinishedFragment target = this.target;
        // Clearing target makes a second unbind detectable, and that second call is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNewTimerButton = null;
        target.mSetsCompletedTextView = null;
    }
}
