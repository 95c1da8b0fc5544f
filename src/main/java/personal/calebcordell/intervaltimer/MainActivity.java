/*
 * Hosts the timer screens in one content frame, together with a toolbar and a banner ad. On a
 * fresh start it shows the setup screen. When preferences say the timer service is in the
 * foreground, it also stacks the loop timer screen on top. Fragments report themselves through
 * setSelectedFragment, which sets the orientation and switches a fullscreen mode that hides the
 * toolbar and ad and keeps the screen on. Back presses check the settings flag first, then the
 * selected fragment.
 */
package personal.calebcordell.intervaltimer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity implements BaseFragment.BackHandlerInterface {
    /**
     * Set by the setup fragment's openSettingsUI and cleared when Back pops the settings screen.
     */
    private boolean mInSettingsFragment = false;
    private static final String EXTRA_IS_FULLSCREEN = "IS_FULLSCREEN";

    @BindView(R.id.toolbar) protected Toolbar mToolbar;
    @BindView(R.id.ad_view) protected AdView mAdView;

    private BaseFragment mSelectedFragment;
    /**
     * Saved across recreation so that onResume does not resume the hidden ad while in fullscreen.
     */
    private boolean mIsFullScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        PreferencesRepository preferencesRepository = new PreferencesRepository(MainActivity.this);
        // Fragments are added only on a fresh start. After recreation the fragment manager
        // restores them, and only the fullscreen flag is read back.
        if (savedInstanceState == null) {
            if(preferencesRepository.getServiceInForeground()) {
                getFragmentManager().beginTransaction().replace(R.id.content_frame, LoopTimerSetupFragment.newInstance(), LoopTimerSetupFragment.class.getName()).commit();
                // Setup is committed first and the loop timer is pushed onto the back stack, so
                // Back from the running timer returns to setup. Zeros are passed as its sets,
                // interval and rest.
                getFragmentManager().beginTransaction().replace(R.id.content_frame, LoopTimerFragment.newInstance(0, 0, 0), LoopTimerFragment.class.getName()).addToBackStack(LoopTimerFragment.class.getName()).commit();
            }
            else {
                // With no service in the foreground, the cancelled flag is reset before setup is
                // shown.
                preferencesRepository.setServiceWasCancelled(false);
                getFragmentManager().beginTransaction().replace(R.id.content_frame, LoopTimerSetupFragment.newInstance(), LoopTimerSetupFragment.class.getName()).commit();
            }
        } else {
            mIsFullScreen = savedInstanceState.getBoolean(EXTRA_IS_FULLSCREEN);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if(!mIsFullScreen) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdView.pause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(EXTRA_IS_FULLSCREEN , mIsFullScreen);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdView.destroy();
    }

    @Override
    public void onBackPressed() {
        // Settings is popped directly without asking the selected fragment. Otherwise the fragment
        // may consume Back, and default handling runs only when it returns false.
        if(mInSettingsFragment) {
            mInSettingsFragment = false;
            getFragmentManager().popBackStackImmediate();
        }
        else if (mSelectedFragment != null && !mSelectedFragment.onBackPressed()) {
            // Selected fragment did not consume the back press event.
            super.onBackPressed();
        }
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.mSelectedFragment = selectedFragment;
        // The setup and finished screens lock portrait and leave fullscreen. The running timer
        // goes fullscreen and keeps whatever orientation is current.
        if(mSelectedFragment instanceof LoopTimerSetupFragment) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setFullscreen(false);
        } else if (mSelectedFragment instanceof LoopTimerFragment) {
            setFullscreen(true);
        } else if(mSelectedFragment instanceof LoopTimerFinishedFragment) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setFullscreen(false);
        }
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    public void setFullscreen(boolean isFullscreen) {
        // Entering fullscreen hides the toolbar, pauses and hides the ad, and keeps the screen on.
        // Leaving fullscreen reverses each of these steps.
        if(isFullscreen) {
            mIsFullScreen = true;
            mToolbar.setVisibility(View.GONE);
            mAdView.pause();
            mAdView.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            mIsFullScreen = false;
            mToolbar.setVisibility(View.VISIBLE);
            mAdView.resume();
            mAdView.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Returning true keeps the options menu enabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Options menu is created in the individual fragments
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    void setInSettingsFragment() {
        mInSettingsFragment = true;
    }

}
