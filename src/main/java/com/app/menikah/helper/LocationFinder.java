/*
 * First tries the last known location of each enabled provider and posts the first non-null one to
 * the main thread. Only when none has a location does it request live GPS updates, delivering the
 * first fix and unregistering so the callback fires once.
 */
package com.app.menikah.helper;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

// Gets one location fix from LocationManager and hands it to the callback on the main thread.
public class LocationFinder {

    public interface LocationCallback {
        void onLocationFound(Location location);
    }

    public void getLocation(Context context, final LocationCallback callback) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            final Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                // Posting instead of calling directly means the callback always arrives after
                // getLocation returns, as it does on the live-update path.
                new Handler(Looper.getMainLooper()).post(() -> callback.onLocationFound(last));
                return;
            }
        }
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Unregistering before the callback keeps later fixes from calling it again.
                manager.removeUpdates(this);
                callback.onLocationFound(location);
            }
        }, Looper.getMainLooper());
    }
}
