// Stand-in for the Baidu map SDK (not served): a marker image; the map here draws no images.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
