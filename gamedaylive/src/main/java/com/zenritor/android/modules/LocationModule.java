/*
 * Supplies a one-off device location to callers. The constructor subscribes this listener to both
 * network and GPS updates with no minimum time or distance, and the first fix delivered is kept in
 * lastLocation and ends the subscription. getLocation prefers that kept fix, falls back to the
 * providers' last known fixes, and also unsubscribes once it has any result.
 */
package com.zenritor.android.modules;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationModule implements LocationListener {

    Context context;
    LocationManager locationManager;
    /**
     * Set only by onLocationChanged; once set, getLocation returns it even if the providers hold
     * newer last known fixes.
     */
    private Location lastLocation;

    public LocationModule(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0 , 0, this);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    public Location getLocation() {
        Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        Location bestLocation = null;

        if (lastLocation != null) {
            bestLocation = lastLocation;
        } else {
            if (gpsLocation == null) {
                bestLocation = networkLocation;
            } else  {
                bestLocation = gpsLocation;
            }
        }
        // removeUpdates detaches this listener from both providers, so after any non-null result
        // no further fixes arrive.
        if (bestLocation != null) {
            locationManager.removeUpdates(this);
        }
        return bestLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        locationManager.removeUpdates(this);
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
