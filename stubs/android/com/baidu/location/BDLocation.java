// Stand-in for the Baidu location SDK (not served): one location fix (from Android's
// LocationManager) and, when asked for, its address (from Android's Geocoder). There is no POI
// search, so the POI list is empty.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final Address address;

    BDLocation(Location location, Address address) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
        direction = location.getBearing();
        this.address = address;
    }

    /**
     * These are Android's raw WGS-84 values; the Baidu SDK returns the coorType asked for, such as
     * bd09ll.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }

    public String getAddrStr() {
        return address == null || address.getMaxAddressLineIndex() < 0 ? null : address.getAddressLine(0);
    }

    public List<Poi> getPoiList() {
        return new ArrayList<>();
    }
}
