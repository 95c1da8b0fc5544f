/*
 * Puts MainActivity's toolbar and banner ad into its fields by looking each id up under the given
 * source view, and sets both fields back to null on unbind. Unbind works once per binding: it
 * drops the stored target, so a second call finds null and throws.
 */
package personal.calebcordell.intervaltimer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

/**
 * Binds MainActivity's toolbar and banner ad from its window's decor view. ButterKnife.bind(this)
 * in onCreate finds this class by name.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name when the id is missing or the
        // view has another type, so a layout without these views breaks binding at once.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
                "field 'mToolbar'", Toolbar.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view,
                "field 'mAdView'", AdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mAdView = null;
    }
}
