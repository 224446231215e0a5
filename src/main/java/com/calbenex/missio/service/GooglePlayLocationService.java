package com.calbenex.missio.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, from Android's LocationManager.
 */
public class GooglePlayLocationService {

    private static GooglePlayLocationService instance;

    private final LocationManager locationManager;

    private GooglePlayLocationService(Context context) {
        // The application context, so the singleton does not keep an activity alive.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The context is used only on the first call; later calls ignore it.
     */
    public static GooglePlayLocationService getInstance(Context context) {
        if (instance == null) {
            instance = new GooglePlayLocationService(context);
        }
        return instance;
    }

    /**
     * The newest fix of the enabled providers, or null when there is none or the app may not
     * read the location. Does not wait for a fix.
     */
    public Location getLastKnownLocation() {
        Location best = null;
        try {
            // Only enabled providers are asked; with none enabled the loop is skipped and null is
            // returned.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Newest by fix time, not by accuracy: a newer network fix wins over an older GPS
                // fix.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Thrown when the location permission is not granted.
            return null;
        }
        return best;
    }
}
