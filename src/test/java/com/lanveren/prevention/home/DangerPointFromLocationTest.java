/*
 * Tests creating a danger point from the device's position without a real device. setUp grants the
 * location permissions and sets a last known GPS fix, and the CityGeocoder shadow turns any
 * position into PLACE. openForm waits until the location screen shows that address, follows the
 * arrow to the creation form and opens it. Each test then fills in or leaves the form, checks the
 * store or the validation toasts, and feeds a result back to the location screen.
 */
package com.lanveren.prevention.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.DangerLocationActivity;
import com.lanveren.prevention.activity.DangerPoitCreatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;


import static com.lanveren.prevention.TestSupport.waitUntil;
import static com.lanveren.prevention.UnwiredSteps.click;
import static com.lanveren.prevention.UnwiredSteps.open;
import static com.lanveren.prevention.UnwiredSteps.text;
import static com.lanveren.prevention.UnwiredSteps.toast;
import static com.lanveren.prevention.UnwiredSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B5: create a danger point (accident-prone area) at the place the device is. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DangerPointFromLocationTest.CityGeocoder.class)
public class DangerPointFromLocationTest {
    private static final String PLACE = "上海市浦东新区世纪大道100号";

    /** The device's geocoding service: every position lies at PLACE. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Returning true lets code that checks for a geocoder go on to call getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, PLACE);
            return Collections.singletonList(address);
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000001", "test1234");
        Context app = RuntimeEnvironment.getApplication();
        // Both fine and coarse location permissions are granted so the screens' permission checks
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // These coordinates, 31.2304 and 121.4737, are what the stored point must carry as
        // latitude and longitude strings in the first test.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAccuracy(12);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given the fix as its last known location, so
        // getLastKnownLocation for GPS returns it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The location screen once the fix has arrived, and the form its arrow opens. */
    private DangerPoitCreatActivity openForm(DangerLocationActivity map) throws Exception {
        waitUntil(() -> text(map, R.id.addressTv).equals("当前位置：" + PLACE));
        click(map, R.id.downArr);
        // The form must be started for a result with request code 110. Robolectric only records
        // the start, so the form is opened here from the recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(DangerPoitCreatActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(110, request.requestCode);
        return open(DangerPoitCreatActivity.class, request.intent);
    }

    @Test
    public void dangerPointIsCreatedAtTheCurrentPlaceAndWaitsForReview() throws Exception {
        DangerLocationActivity map = open(DangerLocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DangerLocationActivity.class));
        DangerPoitCreatActivity form = openForm(map);
        assertEquals(PLACE, text(form, R.id.currentAddress));

        type(form, R.id.loadCode, "S20");
        type(form, R.id.loadZCode, "K12+300");
        type(form, R.id.wrap_content, "弯道视线受阻");
        type(form, R.id.wxmeasuresEt, "设置减速标志");
        click(form, R.id.tv_tool_right);
        waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Matched by the milepost code typed into loadZCode, which the store keeps as
        // dangerPointCode. Points without that field count as non-matching instead of throwing.
        List<JsonObject> mine = TestSupport.backend().store().where("dangerPoints",
                d -> "K12+300".equals(d.has("dangerPointCode") ? d.get("dangerPointCode").getAsString() : ""));
        assertEquals(1, mine.size());
        JsonObject point = mine.get(0);
        assertEquals(PLACE, point.get("dangerAddr").getAsString());
        assertEquals("S20", point.get("dangerRoadCode").getAsString());
        assertEquals("121.4737", point.get("longitude").getAsString());
        assertEquals("31.2304", point.get("latitude").getAsString());
        // The test expects a newly created point to be stored with state 0, the value it takes for
        // waiting for review.
        assertEquals(0, point.get("state").getAsInt());

        // Delivering RESULT_OK for the form's request must finish the location screen. The next
        // test checks that RESULT_CANCELED leaves it open.
        shadowOf(map).receiveResult(new Intent(map, DangerPoitCreatActivity.class), Activity.RESULT_OK, new Intent());
        assertTrue(map.isFinishing());
    }

    @Test
    public void roadNumbersAndTextsAreRequired() throws Exception {
        DangerLocationActivity map = open(DangerLocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DangerLocationActivity.class));
        DangerPoitCreatActivity form = openForm(map);
        // Each save attempt stops at the first required input still empty, in this order: road
        // numbers, description, measures. The form stays open throughout.
        click(form, R.id.tv_tool_right);
        assertEquals("请输入道路编号", toast());
        type(form, R.id.loadCode, "S20");
        type(form, R.id.loadZCode, "K1");
        click(form, R.id.tv_tool_right);
        assertEquals("请输入危险描述", toast());
        type(form, R.id.wrap_content, "路面坑洼");
        click(form, R.id.tv_tool_right);
        assertEquals("请输入预防措施", toast());
        assertFalse(form.isFinishing());

        shadowOf(map).receiveResult(new Intent(map, DangerPoitCreatActivity.class), Activity.RESULT_CANCELED, null);
        assertFalse(map.isFinishing());
    }
}
