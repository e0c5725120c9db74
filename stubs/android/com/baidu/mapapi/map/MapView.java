// Stand-in for the Baidu map SDK (not served): a map view without map tiles. It draws the map
// centre and zoom as text and, when the user's location is shown, a dot for it placed by its
// distance from the centre at the current zoom.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Locale;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2EFE9);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        dotPaint.setColor(0xFF3385FF);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** There is no scale bar to show or hide. */
    public void showScaleControl(boolean show) {
    }

    /** There are no zoom buttons to show or hide. */
    public void showZoomControls(boolean show) {
    }

    /** No tiles are loaded, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.myLocationData = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MapStatus status = map.status;
        float density = getResources().getDisplayMetrics().density;
        String centre = status.target == null ? "-" : String.format(Locale.US, "%.6f, %.6f",
                status.target.latitude, status.target.longitude);
        canvas.drawText(centre + "  z" + status.zoom, 8 * density, 20 * density, textPaint);
        MyLocationData data = map.myLocationData;
        if (map.myLocationEnabled && data != null) {
            float x = getWidth() / 2f;
            float y = getHeight() / 2f;
            if (status.target != null) {
                // Web-mercator pixels per degree at this zoom: 256 * 2^zoom / 360.
                double perDegree = 256 * Math.pow(2, status.zoom) / 360 * density;
                x += (float) ((data.longitude - status.target.longitude) * perDegree);
                y -= (float) ((data.latitude - status.target.latitude) * perDegree);
            }
            canvas.drawCircle(x, y, 6 * density, dotPaint);
        }
    }
}
