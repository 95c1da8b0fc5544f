package personal.calebcordell.intervaltimer;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * Binds the fragment's title string; no views are held, so unbind has nothing to release.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Let ButterKnife handle XML resource binding
     *
     * @param target The Fragment to bind to (Title)
     * @param source The root view of the fragment
     */
    @SuppressWarnings("UnusedDeclaration")
    @Deprecated
    @UiThread
    public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
        // Only the view's context is needed, because the binding reads a resource string.
        this(target, source.getContext());
    }

    /**
     * Let ButterKnife handle XML resource binding
     *
     * @param target  The Fragment to bind to (Title)
     * @param context The context of the fragment
     */
    @UiThread
    public SettingsFragment_ViewBinding(SettingsFragment target, Context context) {
        Resources res = context.getResources();
        // Assigns the field directly, so mSettingsTitle must stay accessible from this package.
        target.mSettingsTitle = res.getString(R.string.title_settings);
    }

    @CallSuper
    @Override
    public void unbind() {
    }
}
