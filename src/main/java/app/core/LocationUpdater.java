/*
 * Location listener that keeps only the latest coordinates as decimal strings and ignores provider
 * and status callbacks.
 */
package app.core;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Keeps the last reported position as strings.
 */
public final class LocationUpdater implements LocationListener {
    /**
     * Both fields stay null until the first update arrives.
     */
    public String latitude;
    public String longitude;

    @Override
    public void onLocationChanged(Location location) {
        // For example, a latitude of -34.5 becomes "-34.5".
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
