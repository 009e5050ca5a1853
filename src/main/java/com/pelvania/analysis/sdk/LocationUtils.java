package com.pelvania.analysis.sdk;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

/**
 * Writes location and cell data into Config fields instead of returning them.
 */
final class LocationUtils {

    private LocationManager locationManager = null;
    private Location location = null;
    private String provider;
    private String provider_gps_network;

    private Context context;
    /**
     * Every fix delivered to this listener overwrites the global coordinates. Callbacks run on the
     * main looper given in the requests below.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            if (fix != null) {
                Config.LONGITUDE = fix.getLongitude();
                Config.LATITUDE = fix.getLatitude();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    public LocationUtils(Context context) throws Exception {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
    }

    /**
     * Picks the provider that gps_or_network_exec falls back to: GPS if the device has it and it
     * is on, otherwise network if one is reachable. It must run first, or provider_gps_network
     * stays null and neither fallback runs.
     */
    public boolean isEnbled() throws Exception {
        if (CommonUtils.hasGPSDevice(context)) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || CommonUtils.onOffGps(context)) {
                this.provider_gps_network = LocationManager.GPS_PROVIDER;
                return true;
            } else {
                return this.onNetwork();
            }
        } else {
            return this.onNetwork();
        }
    }

    private boolean onNetwork() throws Exception {
        if (CommonUtils.isNetworkAvailable(context)) {
            provider_gps_network = LocationManager.NETWORK_PROVIDER;
            return true;
        }
        return false;
    }

    public void cell_exec() throws Exception {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        // Only the CDMA and GPRS/EDGE types listed update LAC and CID. Other network types leave
        // the previous values in place.
        int type = telManager.getNetworkType();
        // CDMA networks
        if (type == TelephonyManager.NETWORK_TYPE_EVDO_A
                || type == TelephonyManager.NETWORK_TYPE_CDMA
                || type == TelephonyManager.NETWORK_TYPE_1xRTT) {
            // The cast relies on the cell location matching the network type. A null cell location
            // throws at the next line.
            CdmaCellLocation location = (CdmaCellLocation) telManager
                    .getCellLocation();
            Config.LAC = location.getNetworkId();
            // Stored as the base station id divided by 16, using integer division.
            Config.CID = location.getBaseStationId() / 16;
        } else if (type == TelephonyManager.NETWORK_TYPE_GPRS
                || type == TelephonyManager.NETWORK_TYPE_EDGE) {
            GsmCellLocation gsmCellLocation = (GsmCellLocation) telManager
                    .getCellLocation();
            Config.LAC = gsmCellLocation.getLac();
            Config.CID = gsmCellLocation.getCid();
        }
    }

    public void gps_or_network_exec() throws Exception {
        // The whole method does nothing unless the GPS provider is enabled.
        if (this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(false);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            provider = locationManager.getBestProvider(criteria, true);
            // 0 is PERMISSION_GRANTED. This branch runs when neither location permission is
            // granted. NetWorkForArea checks again and then does nothing.
            if (ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_FINE_LOCATION) != 0 && ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
                this.NetWorkForArea();
            } else {

                this.location = locationManager.getLastKnownLocation(this.provider);
                if (this.location != null) {
                    Config.LONGITUDE = this.location.getLongitude();
                    Config.LATITUDE = this.location.getLatitude();
                } else if (this.provider_gps_network == LocationManager.GPS_PROVIDER) {
                    this.GpsForArea();
                } else if (this.provider_gps_network == LocationManager.NETWORK_PROVIDER) {
                    this.NetWorkForArea();
                }

            }
            // This removes the listener registered earlier in this same call. Only last-known
            // fixes and any callbacks delivered before this point reach Config.
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Requests network location updates and takes the last known network location.
     *
     * @throws Exception
     */
    public void NetWorkForArea() throws Exception {
        if (ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_FINE_LOCATION) == 0 || ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == 0) {
            // Asks for updates at most every 60,000 ms (one minute) and only after 1,000 m of
            // movement.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 1000, locationListener, Looper.getMainLooper());
            this.location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (this.location != null) {
                Config.LONGITUDE = this.location.getLongitude();
                Config.LATITUDE = this.location.getLatitude();
            }
        }
    }

    /**
     * Requests GPS location updates and takes the last known GPS location, then falls back to the network.
     *
     * @throws Exception
     */
    private void GpsForArea() throws Exception {
        if (ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_FINE_LOCATION) == 0 || ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == 0) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 1000, locationListener, Looper.getMainLooper());


            this.location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (this.location != null) {
                Config.LONGITUDE = this.location.getLongitude();
                Config.LATITUDE = this.location.getLatitude();
            }
            // A non-null network fix overwrites the GPS fix just stored.
            this.NetWorkForArea();
        }
    }

}
