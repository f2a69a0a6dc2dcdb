/*
 * Settings screen that shows the preferences declared in the pref XML resource.
 */
package info.androidx.premamacalenf;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Preference
 * 
 * 
 */
public class PreferenceAppActivity extends PreferenceActivity {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref);
	}

}
