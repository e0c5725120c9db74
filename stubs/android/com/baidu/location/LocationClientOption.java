// Stand-in for the Baidu location SDK (not served): how a LocationClient should locate.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;
    boolean needAddress;
    int scanSpan;
    String coorType;
    boolean needLocationDescribe;
    boolean needPoiList;
    LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Coordinates are always Android's WGS-84 values; no conversion to Baidu's bd09ll is made. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }

    /** 0 locates once; 1000 ms or more keeps locating at that interval until stop(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /**
     * Stored but never read; only setOpenGps picks the providers, unlike Baidu's location modes.
     */
    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
