/*
 * Builds a settings screen for two detectors, whose preference keys end in 0 or 1, plus a log-file
 * switch and a reset entry. onCreate looks up each detector's widgets into a list indexed by that
 * suffix, then registers itself as the shared-preference listener. It calls the change handler by
 * hand so summaries are filled before any edit. onSharedPreferenceChanged turns a changed key back
 * into its detector index and its default-value resource, then rewrites that widget's summary.
 * onPreferenceClick writes every detector setting and the log switch back to its resource default.
 */
package com.pelvania.cctv5ultimate.syncnow;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.pelvania.cctv5ultimate.R;

import java.util.Vector;

public class PreferenceSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener
{

    /**
     * These are key prefixes. Detector keys get the index appended, such as "numIdentifierBits0",
     * and default-value resources are named prefix + "DefaultValue" + index.
     */
    public static final String PREF_KEY_CONTENT_ID_BITS_LENGTH = "numIdentifierBits";
    public static final String PREF_KEY_TIMESTAMP_BITS_LENGTH = "numTimeStampBits";
    public static final String PREF_KEY_LICENSE = "license";
    public static final String PREF_KEY_LOOP = "loop";
    public static final String PREF_KEY_LOG = "log";

    public static final String PREF_KEY_RESET_SETTINGS = "resetSettingsPref";
    private Preference mResetToDefaultValuesPref;
    private CheckBoxPreference mLogFilePref;
    private Resources mResources;
    /**
     * Holds one entry per detector, and the vector index equals the key suffix; both callbacks
     * rely on this to find a detector's widgets.
     */
    private Vector<DetectorSettings> m_detectorSettings;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference);

        mResources = getResources();

        // Setup preferences
        m_detectorSettings = new Vector<>(2, 1);
        // The bound of 2 must match the suffixed keys in the preference XML. findPreference
        // returns null for an absent key, and the later setText or setSummary on that null field
        // would throw.
        for (int i = 0; i < 2; i++) {
            DetectorSettings detectorSettings = new DetectorSettings();

            detectorSettings.IdBitsLength = (EditTextPreference) findPreference(PREF_KEY_CONTENT_ID_BITS_LENGTH + i);
            detectorSettings.TstBitsLength = (EditTextPreference) findPreference(PREF_KEY_TIMESTAMP_BITS_LENGTH + i);
            detectorSettings.License = (EditTextPreference) findPreference(PREF_KEY_LICENSE + i);
            detectorSettings.TimestampLoopingPref = (CheckBoxPreference) findPreference(PREF_KEY_LOOP + i);
 
            m_detectorSettings.add(detectorSettings);
        }
        mLogFilePref = (CheckBoxPreference) findPreference(PREF_KEY_LOG);
        mResetToDefaultValuesPref = (Preference) findPreference(PREF_KEY_RESET_SETTINGS);

        // Set up a listener whenever a key changes
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // The listener only fires on later changes, so these calls seed the summaries when the
        // screen opens. Loop and log keys get no summary.
        for (int i = 0; i < 2; i++) {
            onSharedPreferenceChanged(sharedPreferences, PREF_KEY_CONTENT_ID_BITS_LENGTH + i);
            onSharedPreferenceChanged(sharedPreferences, PREF_KEY_TIMESTAMP_BITS_LENGTH + i);
            onSharedPreferenceChanged(sharedPreferences, PREF_KEY_LICENSE + i);
        }

        mResetToDefaultValuesPref.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        for (int i = 0; i < 2; i++) {
            // getIdentifier returns 0 when no resource has that name and type, and getString(0)
            // then throws NotFoundException. The name built here is the same one
            // onSharedPreferenceChanged builds, so both read the same default.
            int defaultValueId = getResources().getIdentifier("numIdentifierBitsDefaultValue" + i, "integer", getPackageName());
            // setText stores the text in shared preferences, so when the stored value changes the
            // registered listener rebuilds this summary.
            m_detectorSettings.elementAt(i).IdBitsLength.setText(mResources.getString(defaultValueId));
            defaultValueId = getResources().getIdentifier("numTimeStampBitsDefaultValue" + i, "integer", getPackageName());
            m_detectorSettings.elementAt(i).TstBitsLength.setText(mResources.getString(defaultValueId));
            defaultValueId = getResources().getIdentifier("licenseDefaultValue" + i, "string", getPackageName());
            m_detectorSettings.elementAt(i).License.setText(mResources.getString(defaultValueId));

            m_detectorSettings.elementAt(i).TimestampLoopingPref.setChecked(mResources.getBoolean(R.bool.loopDefaultValue));

            // The license summary is also set directly here, because the listener may not fire
            // when the stored license already equals the default.
            m_detectorSettings.elementAt(i).License.setSummary(mResources.getString(R.string.licenseSummaryDefaultValue));
        }

        mLogFilePref.setChecked(mResources.getBoolean(R.bool.logDefaultValue));

        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Tries both indices, and the first matching key handles the change before break. Example:
        // for "numTimeStampBits1", index 0 matches nothing and index 1 hits the second branch.
        // That branch reads "numTimeStampBitsDefaultValue1" and sets "Value=<stored> (default =
        // <default>bits)". Keys such as "loop0" or "log" match nothing and change no summary.
        for (int i = 0; i < 2; i++) {
            if (key.equals(PREF_KEY_CONTENT_ID_BITS_LENGTH + i)) {
                int defaultValueId = getResources().getIdentifier(PREF_KEY_CONTENT_ID_BITS_LENGTH+"DefaultValue"+i, "integer", getPackageName());
                String defaultValue = mResources.getString(defaultValueId);
                // The default is the fallback when the key is unset, so an untouched setting shows
                // its default as its value.
                String value = sharedPreferences.getString(key, defaultValue);
                m_detectorSettings.elementAt(i).IdBitsLength.setSummary("Value="+value+" (default = "+defaultValue+"bits)");
                break;
            } else if (key.equals(PREF_KEY_TIMESTAMP_BITS_LENGTH + i)) {
                int defaultValueId = getResources().getIdentifier(PREF_KEY_TIMESTAMP_BITS_LENGTH+"DefaultValue"+i, "integer", getPackageName());
                String defaultValue = mResources.getString(defaultValueId);
                String value = sharedPreferences.getString(key, defaultValue);
                m_detectorSettings.elementAt(i).TstBitsLength.setSummary("Value="+value+" (default = "+defaultValue+"bits)");
                break;
            } else if (key.equals(PREF_KEY_LICENSE + i)) {
                int defaultValueId = getResources().getIdentifier(PREF_KEY_LICENSE+"DefaultValue"+i, "string", getPackageName());
                String defaultValue = mResources.getString(defaultValueId);
                String value = sharedPreferences.getString(key, defaultValue);
                // The license text itself is never shown; the summary only says whether it still
                // equals the default.
                if (defaultValue.equals(value)) {
                    m_detectorSettings.elementAt(i).License.setSummary(mResources.getString(R.string.licenseSummaryDefaultValue));
                } else {
                    m_detectorSettings.elementAt(i).License.setSummary(mResources.getString(R.string.licenseSummaryChangedValue));
                }
                break;
            }
        }
    }

    /**
     * Groups the four widgets of one detector. Its private fields are still reachable from the
     * enclosing activity because the class is nested.
     */
    static class DetectorSettings {
        private EditTextPreference IdBitsLength;
        private EditTextPreference TstBitsLength;
        private CheckBoxPreference TimestampLoopingPref;
        private EditTextPreference License;
    }
}
