package de.midero.cs.sys.lai;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Shows the preference screen. The other screens read the values from the default shared
 * preferences.
 */
public class Settings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
