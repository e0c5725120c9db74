/*
 * Drives the add-address screen and its BottomDialog area picker. The first test starts from an
 * address passed as the mAddressInfo extra, re-picks the area level by level, and checks the
 * AddressInfo returned as the result. The second starts empty and checks the validation toasts in
 * field order. The third checks that the address list opens the add screen. pick waits for a place
 * to appear in the dialog's list and clicks its row.
 */
package com.lanveren.prevention.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.AddAddressActivity;
import com.lanveren.prevention.activity.AddressInfoActivity;
import com.lanveren.prevention.addressselector.view.BottomDialog;
import com.lanveren.prevention.bean.AddressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {

    @Test
    public void theAreaIsPickedLevelByLevelAndTheAddressReturned() throws Exception {
        Shoppers.fresh("许地址");
        AddressInfo current = new AddressInfo();
        current.proUserName = "许地址";
        current.proPhone = "13900000001";
        current.inProvinceId = "31";
        current.inProvinceName = "上海市";
        current.inCityId = "3101";
        current.inCityName = "上海市辖区";
        current.inAreaId = "310101";
        current.inAreaName = "黄浦区";
        current.detailPlace = "中山东一路1号";
        AddAddressActivity activity = open(current);
        // areaChose joins the province, city and area names with no separator.
        assertEquals("上海市上海市辖区黄浦区", text(activity, R.id.areaChose));
        assertEquals("许地址", text(activity, R.id.contactName));

        Ui.click(activity.findViewById(R.id.areaChose));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BottomDialog);
        pick(dialog, "北京市");
        pick(dialog, "北京市辖区");
        pick(dialog, "东城区");
        // Each pick loads the next level. After four levels, the dialog shows the four chosen
        // names plus 请选择 for the next level.
        pick(dialog, "东华门街道");
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("北京市", "北京市辖区", "东城区", "东华门街道", "请选择")));
        pick(dialog, "多福巷社区");
        // Picking the fifth level closes the dialog, yet areaChose shows only province, city and
        // area.
        assertFalse(dialog.isShowing());
        assertEquals("北京市北京市辖区东城区", text(activity, R.id.areaChose));

        ((EditText) activity.findViewById(R.id.addressInfoEt)).setText("东华门大街5号");
        // The right toolbar view saves. The activity finishes with RESULT_OK and an addressInfo
        // extra carrying the picked ids 11, 1101 and 110101, the typed detail, and the phone from
        // the address passed in.
        Ui.click(activity.findViewById(R.id.tv_tool_right));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AddressInfo picked = (AddressInfo) shadowOf(activity).getResultIntent().getSerializableExtra("addressInfo");
        assertEquals("11", picked.inProvinceId);
        assertEquals("1101", picked.inCityId);
        assertEquals("110101", picked.inAreaId);
        assertEquals("东城区", picked.inAreaName);
        assertEquals("东华门大街5号", picked.detailPlace);
        assertEquals("13900000001", picked.proPhone);
    }

    @Test
    public void anAreaWithoutSubdivisionsEndsThePickAndEveryFieldIsRequired() throws Exception {
        Shoppers.fresh("何地址");
        AddAddressActivity activity = open(null);
        // Each save stops at the first empty field, in this order: contact name, phone, province,
        // then detail address.
        Ui.click(activity.findViewById(R.id.tv_tool_right));
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.contactName)).setText("何地址");
        Ui.click(activity.findViewById(R.id.tv_tool_right));
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.phoneEt)).setText("13900000002");
        Ui.click(activity.findViewById(R.id.tv_tool_right));
        assertEquals("请选择省", ShadowToast.getTextOfLatestToast());

        Ui.click(activity.findViewById(R.id.areaChose));
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog, "北京市");
        pick(dialog, "北京市辖区");
        pick(dialog, "西城区");
        // 西城区 offers no further level, so picking it closes the dialog after three levels; the
        // close follows a load, hence the wait.
        TestSupport.waitUntil(() -> !dialog.isShowing());
        assertEquals("北京市北京市辖区西城区", text(activity, R.id.areaChose));

        Ui.click(activity.findViewById(R.id.tv_tool_right));
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        // The detail address is still empty, so the screen stays open.
        assertFalse(activity.isFinishing());

        // Reopened, the picker can be closed without choosing.
        Ui.click(activity.findViewById(R.id.areaChose));
        // Reopening shows the same dialog instance, and iv_colse closes it without a choice.
        assertTrue(dialog.isShowing());
        Ui.click(dialog.findViewById(R.id.iv_colse));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theAddressListOffersANewAddress() {
        // Built with no extras, the list's right toolbar view must start AddAddressActivity.
        AddressInfoActivity list = Robolectric.buildActivity(AddressInfoActivity.class).setup().get();
        assertEquals("地址选择", text(list, R.id.tv_tool_title));
        Ui.click(list.findViewById(R.id.tv_tool_right));
        Intent add = Ui.started(list);
        assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());
    }

    private static AddAddressActivity open(AddressInfo current) {
        // current may be null, as in the second test, which gives an empty form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("mAddressInfo", current);
        return Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
    }

    /** Waits for the selector to list the place, then picks it. */
    private static void pick(Dialog dialog, String place) throws Exception {
        ListView list = dialog.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> Ui.withText(list, place) != null);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (place.contentEquals(((TextView) row.findViewById(R.id.textView)).getText())) {
                // The position passed is the first visible position plus the child index, so it
                // names the adapter row even if the list has scrolled.
                list.performItemClick(row, list.getFirstVisiblePosition() + i, i);
                return;
            }
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
