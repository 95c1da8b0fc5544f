package personal.calebcordell.intervaltimer;

import android.app.Fragment;

/**
 * Base of the three timer screens. Each screen reports itself to the hosting activity when it
 * starts, so the activity can pass Back presses to it and set its orientation and fullscreen mode.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Returns true when the fragment consumed the Back press.
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        ((BackHandlerInterface) getActivity()).setSelectedFragment(this);
    }

    public interface BackHandlerInterface {
        void setSelectedFragment(BaseFragment selectedFragment);
    }
}
