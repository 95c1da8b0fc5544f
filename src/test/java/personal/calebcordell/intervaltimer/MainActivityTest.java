/*
 * Launches MainActivity on its own and checks its first screen: the setup fragment in the content
 * frame, under a visible toolbar titled Interval Timer, with the ad shown. A service-cancelled
 * flag left in preferences must be cleared by the launch.
 */
package personal.calebcordell.intervaltimer;

import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchShowsSetupUnderTitledToolbarWithAd() {
        PreferencesRepository preferences =
                new PreferencesRepository(RuntimeEnvironment.getApplication());
        // The flag is set before the activity is built, so starting the activity is what must
        // clear it.
        preferences.setServiceWasCancelled(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.content_frame)
                instanceof LoopTimerSetupFragment);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Interval Timer", toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
        assertFalse(preferences.getServiceWasCancelled());
    }
}
