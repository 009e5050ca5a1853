/*
 * Finds the device position and writes it into the static Config.LONGITUDE and Config.LATITUDE
 * fields, or writes cell identifiers into Config.LAC and Config.CID. isEnbled chooses GPS or
 * network and stores that choice in provider_gps_network, which gps_or_network_exec reads, so
 * isEnbled should be called first on the same instance. gps_or_network_exec uses a last known fix
 * when one exists; otherwise it requests updates through locationListener, and it unregisters that
 * listener before returning.
 */
package com.selvezo.analysis.sdk;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.selvezo.sdk.Config;

/**
 * 定位工具类
 */
class LocationUtils {

	// 定位管理
	private LocationManager locationManager;

	// 定位数据
	private Location location = null;

	/**
	 * Used for system services and the CommonUtils checks for the whole life of the object.
	 */
	private Context context;

	// 定位方式（GPS或网络）
	private String provider_gps_network;

	// 定位类型
	private String provider;

	// 定位监听
	private final LocationListener locationListener = new LocationListener() {

		// Each fix delivered while the listener is registered overwrites the shared coordinates; a
		// null fix is ignored.
		public void onLocationChanged(Location location) {
			if (location != null) {
				Config.LONGITUDE = location.getLongitude();
				Config.LATITUDE = location.getLatitude();
			}
		}

		public void onProviderDisabled(String provider) {

		}

		public void onProviderEnabled(String provider) {

		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	public LocationUtils(Context context) throws Exception {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * （GPS模块|| WiFi || Network）GPS定位没有打开，WiFi或mobile network定位也没有打开
	 */
	public boolean isEnbled() throws Exception {

		// Returns true when the device has GPS hardware and GPS is usable (the provider is enabled
		// or CommonUtils.onOffGps reports true); otherwise it returns true only if a network is
		// available. On a false result provider_gps_network keeps its previous value.
		boolean falg = false;

		// 系统是否有GPS模块
		if (CommonUtils.hasGPSDevice(context)) {
			// GPS是否打开
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || CommonUtils.onOffGps(context)) {
				falg = true;
				provider_gps_network = LocationManager.GPS_PROVIDER;
			} else {
				falg = onNetwork();
			}
		} else {
			falg = onNetwork();
		}

		return falg;
	}

	/**
	 * （ WiFi || Network）GPS定位没有打开，WiFi或mobile network定位也没有打开
	 * 
	 * @return
	 * @throws Exception
	 */
	private boolean onNetwork() throws Exception {
		boolean flag = false;
		if (CommonUtils.isNetworkAvailable(context)) {// 网络是否可用
			provider_gps_network = LocationManager.NETWORK_PROVIDER;
			flag = true;
		}
		return flag;
	}

	/**
	 * 基站计算位置
	 */
	public void cell_exec() throws Exception {
		// Only CDMA types (CDMA, EVDO_A, 1xRTT) and GSM types (GPRS, EDGE) update Config.LAC and
		// Config.CID; any other type, such as UMTS or LTE, leaves them unchanged.
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int type = mTelephonyManager.getNetworkType();
		// 判断网络类型
		if (type == TelephonyManager.NETWORK_TYPE_CDMA
				|| type == TelephonyManager.NETWORK_TYPE_EVDO_A
				|| type == TelephonyManager.NETWORK_TYPE_1xRTT) {

			CdmaCellLocation location = (CdmaCellLocation) mTelephonyManager
					.getCellLocation();
			Config.LAC = location.getNetworkId();
			int cid = location.getBaseStationId();
			Config.CID = cid / 16;

		} else if (type == TelephonyManager.NETWORK_TYPE_GPRS
				|| type == TelephonyManager.NETWORK_TYPE_EDGE) {
			GsmCellLocation location = (GsmCellLocation) mTelephonyManager.getCellLocation();
			Config.LAC = location.getLac();
			Config.CID = location.getCid();
		}
	}

	/**
	 * 如果不支持GPS定位直接进行网络定位
	 */
	public void gps_or_network_exec() throws Exception {

		if (locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);// 较高精度
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(false);
			criteria.setPowerRequirement(Criteria.POWER_LOW);// 较低电量

			// 只返回当前可用的Provider
			provider = locationManager.getBestProvider(criteria, true);

			// A cached fix, if one exists, is used at once without waiting for a new one.
			location = locationManager.getLastKnownLocation(provider);

			if (location != null) {
				Config.LONGITUDE = location.getLongitude();
				Config.LATITUDE = location.getLatitude();
			} else {
				// With no cached fix, the choice stored by isEnbled decides between GPS plus
				// network and network alone; if isEnbled was never called, neither branch runs.
				if (provider_gps_network == LocationManager.GPS_PROVIDER) {
					GpsForArea();
				} else if (provider_gps_network == LocationManager.NETWORK_PROVIDER) {
					NetWorkForArea();
				}
			}

		} else {
			// 网络定位
			NetWorkForArea();
		}

		// Unregistering here ends the updates requested above once this call finishes.
		locationManager.removeUpdates(locationListener);
	}
	
	/**
	 * 网络（wifi和Network）
	 * @throws Exception
	 */
	public void NetWorkForArea() throws Exception{
		
		// Requests network fixes at most every 60000 ms or every 1000 m of movement, delivered on
		// the main looper. It then reads the last known network fix straight away, because the
		// listener may not have fired yet.
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER,
				60000, 1000, locationListener, Looper.getMainLooper());

		location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		
		if (location != null) {
			Config.LONGITUDE = location.getLongitude();
			Config.LATITUDE = location.getLatitude();
		}
		
	}
	
	/**
	 * GPS + 网络（wifi和Network）
	 * @throws Exception
	 */
	private void GpsForArea() throws Exception {

		// Requests GPS fixes with the same limits, then also runs NetWorkForArea, so a network fix
		// read afterwards overwrites a GPS one.
		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER,
				60000, 1000, locationListener, Looper.getMainLooper());

		location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		if (location != null) {
			Config.LONGITUDE = location.getLongitude();
			Config.LATITUDE = location.getLatitude();
		}
		
		NetWorkForArea();
	}
}
