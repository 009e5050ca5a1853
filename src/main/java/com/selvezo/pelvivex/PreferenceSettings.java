/*
 * Settings screen that shows the stored id-bit length, timestamp-bit length, license and loop flag
 * for detectors 0 and 1, plus a shared log flag and a reset entry. onCreate loads the layout,
 * gathers each detector's preferences into a DetectorSettings, registers for preference changes,
 * then replays a change for each text key so summaries show current values. Each later edit goes
 * through onSharedPreferenceChanged, which rewrites that row's summary. Clicking reset writes
 * resource defaults back into every preference. Defaults come from resources named key +
 * "DefaultValue" + index, looked up by name at run time.
 */
package com.selvezo.pelvivex;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Vector;

//用于界面参数设置
public class PreferenceSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	// ----------------------------------------------
	// Settings Section
	// ----------------------------------------------
	/** Preference log key. */
	public static final String PREF_KEY_LOG = "log";

	/** Preference Timestamp Looping key. */
	public static final String PREF_KEY_LOOP = "loop";

	/** Preference License key. */
	public static final String PREF_KEY_LICENSE = "license";

	/** Preference number of Identifier bits key. */
	public static final String PREF_KEY_CONTENT_ID_BITS_LENGTH = "numIdentifierBits";

	/** Preference number of TimeStamp bits key. */
	public static final String PREF_KEY_TIMESTAMP_BITS_LENGTH = "numTimeStampBits";

	/** Preference Reset settings key. */
	public static final String PREF_KEY_RESET_SETTINGS = "resetSettingsPref";



	/** Preference toggle log key. */
	private CheckBoxPreference mLogFilePref;

	/** Preference reset settings key. */
	private Preference mResetToDefaultValuesPref;//重置按钮

	/** Resources object to retrieve default settings values */
	private Resources mResources;

	/** Preferences of one detector */
	static class DetectorSettings {
		private EditTextPreference IdBitsLength;
		private EditTextPreference TstBitsLength;
		private EditTextPreference License;
		private CheckBoxPreference TimestampLoopingPref;
	}

	/**
	 * Indexed by detector number, 0 or 1, and filled once in onCreate.
	 */
	private Vector<DetectorSettings> m_detectorSettings;

	// ----------------------------------------------
	// Activity Functions
	// ----------------------------------------------

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		//activity加载一组xml界面；
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);//把preference中的组件控件添加到统一界面中
		mResources = getResources();//获得资源；
		m_detectorSettings = new Vector<DetectorSettings>(
				2, 1);//list队列
		SharedPreferences sharedPreferences ;
		DetectorSettings detectorSetting;
		for (int index = 0; index < 2; index++) {
			detectorSetting = new DetectorSettings();
			// Keys carry the detector index, as in "numIdentifierBits0", and must match the keys
			// in the preference XML for the casts to find a widget.
			detectorSetting.IdBitsLength = (EditTextPreference) findPreference(PREF_KEY_CONTENT_ID_BITS_LENGTH + index);//数字参数
			detectorSetting.TstBitsLength = (EditTextPreference) findPreference(PREF_KEY_TIMESTAMP_BITS_LENGTH + index);//时间戳
			detectorSetting.License = (EditTextPreference) findPreference(PREF_KEY_LICENSE + index);//使用的秘钥
			detectorSetting.TimestampLoopingPref = (CheckBoxPreference) findPreference(PREF_KEY_LOOP + index);//是否循环检测
			m_detectorSettings.add(detectorSetting);
		}
		mLogFilePref = (CheckBoxPreference) findPreference(PREF_KEY_LOG);//日志开关
		mResetToDefaultValuesPref = (Preference) findPreference(PREF_KEY_RESET_SETTINGS);//重置按钮
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);//获得默认参数设置
		// Registered before the replay below, so later edits also update summaries.
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);

		// Set last settings used
		for (int index = 0; index < 2; index++) {
			// Replays only the three text keys; the loop and log checkboxes have no summary
			// handling.
			this.onSharedPreferenceChanged(sharedPreferences, PREF_KEY_CONTENT_ID_BITS_LENGTH + index);
			this.onSharedPreferenceChanged(sharedPreferences, PREF_KEY_TIMESTAMP_BITS_LENGTH + index);
			this.onSharedPreferenceChanged(sharedPreferences, PREF_KEY_LICENSE + index);
		}
		// Only the reset entry gets this listener, so onPreferenceClick treats every click as a
		// reset without checking which preference was clicked.
		mResetToDefaultValuesPref.setOnPreferenceClickListener(this);
	}

	/** Called when a Preference is clicked. */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		int id = 0;
		for (int index = 0; index < 2; index++) {
			// Defaults for the bit lengths are integer resources, but they are read with getString
			// so the text can be set into the EditTextPreference.
			id = getResources().getIdentifier(PREF_KEY_CONTENT_ID_BITS_LENGTH + "DefaultValue" + index, "integer", getPackageName());
			// setText persists the value, and the registered listener then rebuilds that row's
			// summary.
			m_detectorSettings.elementAt(index).IdBitsLength.setText(mResources.getString(id));//恢复默认值
			id = getResources().getIdentifier(PREF_KEY_TIMESTAMP_BITS_LENGTH + "DefaultValue" + index, "integer", getPackageName());
			m_detectorSettings.elementAt(index).TstBitsLength.setText(mResources.getString(id));
			id = getResources().getIdentifier(PREF_KEY_LICENSE + "DefaultValue" + index, "string", getPackageName());
			m_detectorSettings.elementAt(index).License.setText(mResources.getString(id));
			m_detectorSettings.elementAt(index).TimestampLoopingPref.setChecked(mResources.getBoolean(R.bool.loopDefaultValue));
			// The license summary is set directly to the default wording because the value was
			// just restored to its default.
			m_detectorSettings.elementAt(index).License.setSummary(mResources.getString(R.string.licenseSummaryDefaultValue));
		}
		mLogFilePref.setChecked(mResources.getBoolean(R.bool.logDefaultValue));
		return true;
	}

	/** Called when Shared Preferences values are changed. */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// A key is compared with the suffixed names for each index; keys that match none, such as
		// the log and loop keys, change nothing.
		for (int index = 0; index < 2; index++) {
			if (key.equals(PREF_KEY_CONTENT_ID_BITS_LENGTH + index)) {//如果key一样的话
				String summary = "";
				int id = getResources().getIdentifier(PREF_KEY_CONTENT_ID_BITS_LENGTH + "DefaultValue" + index, "integer", getPackageName());
				String def = mResources.getString(id);//从资源中取出默认值
				// With no stored value the default is shown; a stored "16" and a default "8" give
				// "Value=16 (default = 8bits)".
				String value = sharedPreferences.getString(key, def);//保存好的参数会覆盖掉默认的参数；
				summary = "Value=" + value + " (default = " + def + "bits)";
				m_detectorSettings.elementAt(index).IdBitsLength.setSummary(summary);
			} else if (key.equals(PREF_KEY_TIMESTAMP_BITS_LENGTH + index)) {
				String summary = "";
				int id = getResources().getIdentifier(PREF_KEY_TIMESTAMP_BITS_LENGTH + "DefaultValue" + index, "integer", getPackageName());
				String def = mResources.getString(id);
				String value = sharedPreferences.getString(key, def);
				summary = "Value=" + value + " (default = " + def + "bits)";
				m_detectorSettings.elementAt(index).TstBitsLength.setSummary(summary);
			} else if (key.equals(PREF_KEY_LICENSE + index)) {
				int id = getResources().getIdentifier(PREF_KEY_LICENSE + "DefaultValue" + index, "string", getPackageName());
				// Only whether the license equals its default decides the summary; the license
				// text itself is never shown.
				if (mResources.getString(id).equals(
						sharedPreferences.getString(key, mResources.getString(id))))
					m_detectorSettings.elementAt(index).License.setSummary(mResources.getString(R.string.licenseSummaryDefaultValue));
				else
					m_detectorSettings.elementAt(index).License.setSummary(mResources.getString(R.string.licenseSummaryChangedValue));
			}
		}
	}
}
