// Stand-in for the Baidu location SDK (not served): locates through Android's LocationManager
// (GPS when setOpenGps(true), and the network provider). start() hands the listeners the newest
// last-known fix, or else waits for the next fix; with a scan span it keeps delivering fixes until
// stop(). The address comes from Android's Geocoder when the option asks for it. Listeners are
// called on the main thread. Without location permission nothing is delivered.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static final String TAG = "LocationClient";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.scanSpan < 1000) {
                locationManager().removeUpdates(this);
            }
            deliver(location);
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
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = locationManager();
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        try {
            Location newest = null;
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (newest != null) {
                deliver(newest);
                if (option.scanSpan < 1000) {
                    return;
                }
            }
            for (String provider : providers) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, Math.max(0, option.scanSpan), 0, updates,
                            Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // Without location permission nothing reaches the listeners in this stub, not even a
            // failure; Baidu's client calls the listener with a location whose type reports the
            // error.
            Log.w(TAG, "no location permission", e);
        }
    }

    public void stop() {
        started = false;
        locationManager().removeUpdates(updates);
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void deliver(final Location location) {
        final boolean needAddress = option.needAddress;
        new Thread(() -> {
            Address address = null;
            if (needAddress && Geocoder.isPresent()) {
                try {
                    List<Address> found = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        address = found.get(0);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "no address for the location", e);
                }
            }
            final BDLocation result = new BDLocation(location, address);
            mainHandler.post(() -> {
                if (started) {
                    for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(result);
                    }
                }
            });
        }).start();
    }
}
