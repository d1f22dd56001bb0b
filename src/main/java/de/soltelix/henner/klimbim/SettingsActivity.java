package de.soltelix.henner.klimbim;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the default values for new registers. The framework's preference screen writes them to
 * getPackageName() + "_preferences", the file MainActivity and the other screens read.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
