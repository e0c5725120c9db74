/*
 * Shows a Baidu map centred on one location fix, together with the address worked out from that
 * fix. initView configures the map and starts the LocationClient. MyLocationListener then moves
 * the map, fills the address and accuracy labels, and stores latitude, longitude and address,
 * which the downArr button passes to DangerPoitCreatActivity. A RESULT_OK from that screen posts a
 * refresh event on the default EventBus and closes this one. onDestroy stops location and nulls
 * mapView, and the listener checks mapView before touching the map.
 */
package com.lanveren.prevention.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.lanveren.prevention.R;

import io.galvafen.library.ui.extend.BaseBusEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DangerLocationActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.accuracy)
    TextView accuracy;
    @BindView(R.id.addressTv)
    TextView addressTv;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    private MyLocationListener myLocationListener;
    private MyLocationConfiguration.LocationMode currentMode;
    /**
     * Map status for the latest fix, replayed by iv_back_location to re-centre the map. It is null
     * until the first fix arrives.
     */
    private MapStatusUpdate myLocationUpdate;
    /**
     * These fields hold the latest fix. They stay 0.0, 0.0 and null until the first callback, so
     * pressing downArr earlier passes those defaults.
     */
    private double latitude;
    private double longitude;
    private String address;

    @Override
    protected void initView() {
        tvToolTitle.setText("事故多发区创建");

        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        mBaiduMap = mapView.getMap();
        //显示定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //定位时，地图缩放级别为17
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .zoomTo(17.0f);
        mBaiduMap.setMapStatus(mapStatusUpdate);

        //默认普通类型
        currentMode = MyLocationConfiguration.LocationMode.NORMAL;
        //改变地图状态
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                currentMode, true, null));
        initLocation();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //定位初始化
        mLocationClient = new LocationClient(this);

        //设置定位参数包
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is the coordinate type the listener passes straight into LatLng. The address,
        // description and POI flags supply the data the listener reads from BDLocation.
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        //定位请求间隔，单位ms，0表示仅定位一次
        option.setScanSpan(0);
        option.setLocationMode(LocationClientOption.LocationMode.
                Hight_Accuracy);//设置定位模式
        mLocationClient.setLocOption(option);
        //注册定位监听
        myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        //开始定位
        mLocationClient.start();
    }

    /**
     * 地图定位监听器
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // onDestroy sets mapView to null, so a fix arriving after that is ignored.
            if (location == null || mapView == null)
                return;
            // The drawn location marker uses a fixed accuracy of 50, while the accuracy label
            // below shows the fix's own radius.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(50)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            //设置地图中心点以及缩放级别
            mBaiduMap.setMyLocationData(locData);
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            setMapCenterPoint(point, 17);
            List<Poi> list = location.getPoiList();
            // With POIs present, the address is province, city, district and street joined with no
            // separator, followed by the first POI's name. Otherwise the SDK's full address string
            // is used.
            if (list != null && list.size() > 0) {
                address = location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet() + list.get(0).getName();
            } else {
                address = location.getAddrStr();
            }
            addressTv.setText("当前位置：" + address);
            accuracy.setText("精度：" + location.getRadius() + "m");
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    /**
     * 设置地图中心点
     *
     * @param point
     */
    private void setMapCenterPoint(LatLng point, float zoom) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point).zoom(zoom);
        myLocationUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        mBaiduMap.animateMapStatus(myLocationUpdate);
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        //在activity执行onResume时必须调用mMapView. onResume ()
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        //在activity执行onPause时必须调用mMapView. onPause ()
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    protected int inflateView() {
        return R.layout.activity_danger_location;
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back_location, R.id.downArr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.downArr:
                Intent intent = new Intent(this, DangerPoitCreatActivity.class);
                intent.putExtra("address", address);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                // Request code 110 is the one onActivityResult checks for.
                startActivityForResult(intent,110);
                break;
            case R.id.iv_back_location:
                if (myLocationUpdate != null)
                    mBaiduMap.animateMapStatus(myLocationUpdate);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 110 acts; any other result leaves this screen open.
        switch (resultCode){
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 110:
                        EventBus.getDefault().post(new BaseBusEvent("refreshDangerUI"));
                        finish();
                        break;
                }
                break;
        }
    }
}
