package com.selvezo.sdk;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

/**
 * Results go into the static Config location and cell fields; nothing is returned.
 */
class LocationUtils {

	private String provider_gps_network;
	private LocationManager locationManager;
	private Location location = null;
	private Context context;

	private String provider;

	public LocationUtils(Context context) throws Exception {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 判断是否可以使用gps或 网络定位 才会执行定位
	 * 
	 * @return
	 * @throws Exception
	 */
	public boolean isEnbled() throws Exception {
		// Sets provider_gps_network, which gps_or_network_exec falls back on when there is no last
		// fix, so call this first. GPS is chosen if enabled or if CommonUtils.onOffGps returns
		// true. Otherwise the network provider is chosen only when a network is available.
		if (CommonUtils.hasGPSDevice(context)) {
			if (locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)
					|| CommonUtils.onOffGps(context)) {
				provider_gps_network = LocationManager.GPS_PROVIDER;
				return true;
			}
			else {
				return onNetwork();
			}

		}
		else {
			return onNetwork();
		}

	}

	private boolean onNetwork() throws Exception {
		if(!CommonUtils.isNetworkAvailable(context)){
			return false;
		}
		
		provider_gps_network = LocationManager.NETWORK_PROVIDER;
		return true;
	}

	/**
	 * 移动网络定位(方式1)
	 * 
	 * @throws Exception
	 */
	public void cell_exec() throws Exception {
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int networkType = mTelephonyManager.getNetworkType();
		// Only these network types are handled; any other type leaves LAC and CID unchanged.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) mTelephonyManager
					.getCellLocation();
			// On CDMA, LAC holds the network id.
			Config.LAC = cdmaCellLocation.getNetworkId();
			int basId = cdmaCellLocation.getBaseStationId();
			// Integer division, e.g. base station id 1000 gives CID 62.
			Config.CID = basId / 16;
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
			GsmCellLocation gsmCellLocation = (GsmCellLocation) mTelephonyManager
					.getCellLocation();
			Config.LAC = gsmCellLocation.getLac();
			Config.CID = gsmCellLocation.getCid();
			break;

		}

	}

	public void gps_or_network_exec() throws Exception {
		// With GPS enabled, the last fix of the best enabled provider matching these criteria is
		// used. If there is none, updates are requested from the provider chosen in isEnbled. With
		// GPS disabled, network updates are requested.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(false);
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			provider = locationManager.getBestProvider(criteria, true);
			location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				Config.LONGITUDE = location.getLongitude();
				Config.LATITUDE = location.getLatitude();
			}
			else {
				if (provider_gps_network == LocationManager.GPS_PROVIDER) {
					GpsForArea();
				}
				else if (provider_gps_network == LocationManager.NETWORK_PROVIDER) {
					NetWorkForArea();
				}
			}

		}
		else {
			NetWorkForArea();
		}

	}

	/**
	 * 位置变化时更新经纬度
	 */
	private final LocationListener locationListener = new LocationListener() {
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		public void onProviderEnabled(String provider) {

		}

		public void onProviderDisabled(String provider) {

		}

		public void onLocationChanged(Location location) {
			if (location != null) {
				Config.LONGITUDE = location.getLongitude();
				Config.LATITUDE = location.getLatitude();
			}

		}
	};

	/**
	 * Requests updates every 1000 ms with no minimum distance. This overload needs a Looper on the
	 * calling thread.
	 */
	private void NetWorkForArea() throws Exception {
		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
		// The last known fix gives an immediate value; later fixes arrive through
		// locationListener.
		location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			Config.LONGITUDE = location.getLongitude();
			Config.LATITUDE = location.getLatitude();
		}
	}

	private void GpsForArea() throws Exception {
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				1000, 0, locationListener);
		location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			Config.LONGITUDE = location.getLongitude();
			Config.LATITUDE = location.getLatitude();
		}
	}

}
