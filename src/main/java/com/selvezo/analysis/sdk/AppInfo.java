package com.selvezo.analysis.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 应用与设备信息
 */
class AppInfo {

	/**
	 * 清单 meta-data SELVEZO_APPKEY
	 */
	public static String getAppKey(Context context) throws Exception {
		return getMetaData(context, "SELVEZO_APPKEY");
	}

	/**
	 * 清单 meta-data SELVEZO_CHANNEL
	 */
	public static String getChannel(Context context) throws Exception {
		return getMetaData(context, "SELVEZO_CHANNEL");
	}

	private static String getMetaData(Context context, String name) throws Exception {
		return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
	}

	public static String getAppVersionName(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public static int getAppVersionCode(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getProductModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 宽*高（像素），如 "1080*1920"
	 */
	public static String getResolution(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * 定位可用时刷新 Config 中的经纬度（基站信息由 cell_exec 取得）
	 */
	public static void getLongitudeAndLatitudeOrCell(Context context) throws Exception {
		LocationUtils locationUtils = new LocationUtils(context);
		if (locationUtils.isEnbled()) {
			locationUtils.gps_or_network_exec();
		}
	}
}
