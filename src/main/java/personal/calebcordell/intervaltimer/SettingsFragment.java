/*
 * Shows the settings as a preference screen built from an XML resource, and sets the activity
 * title to a bound string whenever the screen resumes. The string is bound in onCreateView, which
 * runs before onResume reads it.
 */
package personal.calebcordell.intervaltimer;

import android.app.Fragment;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;
import butterknife.ButterKnife;

/**
 * Sound, vibrate and progress animation settings, stored under PreferencesRepository's keys.
 */
public class SettingsFragment extends PreferenceFragment {
    @BindString(R.string.title_settings) protected String mSettingsTitle;

    public static Fragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife needs a source view even for a string resource, so binding waits until the
        // superclass has made the list view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not once, so the title is right again each time this screen
        // returns to the front.
        getActivity().setTitle(mSettingsTitle);
    }
}
