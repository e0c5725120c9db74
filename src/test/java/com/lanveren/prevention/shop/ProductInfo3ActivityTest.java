/*
 * Drives the sign-up form screen under Robolectric for a newly created shopper, starting it with
 * group, goods and type extras and waiting until the rows built from the backend's field list are
 * shown. The tests then fill the rows through clicks and bottom-sheet picks, and after each submit
 * check the toast naming the first row still unmet. At the end they read the saved order back from
 * the test backend's store by the id the screen hands on. Both tests submit through submit and
 * choose options through pick. The second test adds a field to the shared store and removes it
 * again in a finally block.
 */
package com.lanveren.prevention.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.ProductInfo2Activity;
import com.lanveren.prevention.activity.ProductInfo3Activity;
import com.lanveren.prevention.bean.SignUpBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductInfo3ActivityTest {

    @Test
    public void theSignUpFormIsFilledCheckedAndSubmitted() throws Exception {
        // A new account per test keeps its orders apart from those of other tests, and the helper
        // also logs in as it.
        Shoppers.fresh("吴报名");
        // groupId selects which fields the backend returns: group "1" yields the five rows awaited
        // below. The type extra is checked later to be passed on unchanged to the next screen.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ProductInfo3Activity.class)
                .putExtra("groupId", "1").putExtra("goodsId", "3").putExtra("type", "3");
        ProductInfo3Activity activity = Robolectric.buildActivity(ProductInfo3Activity.class, start).setup().get();
        LinearLayout form = activity.findViewById(R.id.parentLl);
        // The rows are built only after the field request answers, so the test polls before
        // reading them.
        TestSupport.waitUntil(() -> form.getChildCount() == 5);
        assertTrue(Ui.texts(form).containsAll(java.util.Arrays.asList("姓名", "性别", "省份", "城市", "一寸照片")));

        // Submitting the empty form shows that checks run in row order: name first, then gender,
        // then province, each toast appearing only once the rows before it are filled.
        submit(activity);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(0).findViewById(R.id.contentEt)).setText("吴报名");
        submit(activity);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());

        // Gender is picked from the sheet tagged bottomFragment; province and city use
        // bottomPFragment and bottomCFragment.
        Ui.click(form.getChildAt(1).findViewById(R.id.contentEt));
        pick(activity, "bottomFragment", "女");
        // Clicking city before a province is chosen opens no sheet and only shows a toast.
        Ui.click(form.getChildAt(3).findViewById(R.id.contentEt));
        assertEquals("请先选择省", ShadowToast.getTextOfLatestToast());
        submit(activity);
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());

        Ui.click(form.getChildAt(2).findViewById(R.id.contentEt));
        pick(activity, "bottomPFragment", "上海市");
        Ui.click(form.getChildAt(3).findViewById(R.id.contentEt));
        pick(activity, "bottomCFragment", "上海市辖区");
        assertEquals("上海市辖区", ((TextView) form.getChildAt(3).findViewById(R.id.contentEt)).getText().toString());

        // The photo row: the picker answers with an image file, which the form uploads at once.
        Ui.click(form.getChildAt(4).findViewById(R.id.imgAdd));
        // started skips the permission requests, and the picker intent it returns is the key
        // receiveResult needs to route the answer to this request.
        Intent picker = Ui.started(activity);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 2×2 PNG is written to the cache dir so that the returned Uri points to a file
            // the form can read and upload.
            Bitmap.createBitmap(new int[]{Color.WHITE, Color.BLUE, Color.BLUE, Color.WHITE}, 2, 2, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The add button hides once the upload has finished, so waiting on it keeps the submit
        // below from running before the photo's URL is known.
        TestSupport.waitUntil(() -> form.getChildAt(4).findViewById(R.id.imgAdd).getVisibility() != android.view.View.VISIBLE);

        submit(activity);
        // A one-element array lets the polling lambda store the intent, because a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = Ui.started(activity)) != null);
        assertEquals(ProductInfo2Activity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("3", next[0].getStringExtra("type"));
        // After handing over to the next screen, the form activity finishes itself.
        assertTrue(activity.isFinishing());

        SignUpBean order = (SignUpBean) next[0].getSerializableExtra("orderBean");
        // The order is looked up in the backend's store, so the assertions check what the server
        // saved rather than the bean that was passed on.
        JsonObject stored = TestSupport.backend().store().find("orders", order.getId());
        Map<String, String> values = new HashMap<>();
        // Each enroll entry pairs a filedId with a filedVal, and these are gathered into a map
        // keyed by field id.
        for (JsonElement e : stored.getAsJsonArray("enroll")) {
            values.put(e.getAsJsonObject().get("filedId").getAsString(), e.getAsJsonObject().get("filedVal").getAsString());
        }
        assertEquals("吴报名", values.get("name"));
        assertEquals("女", values.get("gender"));
        assertEquals("上海市", values.get("province"));
        assertEquals("上海市辖区", values.get("city"));
        // The value doubles as the failure message, and it must be a URL under the backend's
        // /files/ path, which shows the photo was uploaded rather than sent as a local Uri.
        assertTrue(values.get("photo"), values.get("photo").startsWith(TestSupport.backend().baseUrl() + "/files/"));
    }

    @Test
    public void pickedValuesSurviveRecreationAndEveryTextRowIsChecked() throws Exception {
        Shoppers.fresh("吴重建");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ProductInfo3Activity.class)
                .putExtra("groupId", "1").putExtra("goodsId", "3").putExtra("type", "3");
        // The controller is kept so that the same activity can be recreated later.
        ActivityController<ProductInfo3Activity> controller = Robolectric.buildActivity(ProductInfo3Activity.class, start).setup();
        LinearLayout form = controller.get().findViewById(R.id.parentLl);
        TestSupport.waitUntil(() -> form.getChildCount() == 5);
        ((EditText) form.getChildAt(0).findViewById(R.id.contentEt)).setText("吴重建");
        Ui.click(form.getChildAt(1).findViewById(R.id.contentEt));
        pick(controller.get(), "bottomFragment", "女");
        Ui.click(form.getChildAt(2).findViewById(R.id.contentEt));
        pick(controller.get(), "bottomPFragment", "上海市");
        Ui.click(form.getChildAt(3).findViewById(R.id.contentEt));
        pick(controller.get(), "bottomCFragment", "上海市辖区");

        // recreate destroys and rebuilds the activity. The gender shown afterwards, and the gender
        // stored in the order, show that the picked value is kept across the rebuild.
        controller.recreate();
        ProductInfo3Activity activity = controller.get();
        // The form is looked up again because the earlier views belong to the destroyed instance.
        LinearLayout restored = activity.findViewById(R.id.parentLl);
        assertEquals("女", ((TextView) restored.getChildAt(1).findViewById(R.id.contentEt)).getText().toString());
        submit(activity);
        Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = Ui.started(activity)) != null);
        SignUpBean order = (SignUpBean) next[0].getSerializableExtra("orderBean");
        // Only the gender entry is checked, since the text rows are already covered by the first
        // test.
        for (JsonElement e : TestSupport.backend().store().find("orders", order.getId()).getAsJsonArray("enroll")) {
            if ("gender".equals(e.getAsJsonObject().get("filedId").getAsString())) {
                assertEquals("女", e.getAsJsonObject().get("filedVal").getAsString());
            }
        }

        // A field of a type the form has no special row for is a text row, and a required one is checked.
        JsonObject field = TestSupport.backend().store().insert("enrollFields", JsonParser.parseString("{groupId:'T60',"
                + " filedName:'单位', filedId:'unit', filedType:'text', optionsPer:'', defaultVal:'', caseNote:'请输入单位', isRequest:1}")
                .getAsJsonObject());
        // The inserted field is removed in finally, so the store's field list is back to its
        // seeded contents even if an assertion fails.
        try {
            // The copy keeps goodsId and type and switches groupId to T60, a group holding only
            // the inserted field, so the form shows a single row.
            ProductInfo3Activity other = Robolectric.buildActivity(ProductInfo3Activity.class, new Intent(start).putExtra("groupId", "T60"))
                    .setup().get();
            TestSupport.waitUntil(() -> ((LinearLayout) other.findViewById(R.id.parentLl)).getChildCount() == 1);
            // The required text row is empty, and the toast matches the field's caseNote, so the
            // prompt comes from the field data.
            submit(other);
            assertEquals("请输入单位", ShadowToast.getTextOfLatestToast());
        } finally {
            TestSupport.backend().store().list("enrollFields").remove(field);
        }
    }

    /**
     * payTv acts as the submit button, and Ui.click idles the main looper after the click.
     */
    private static void submit(ProductInfo3Activity activity) {
        Ui.click(activity.findViewById(R.id.payTv));
    }

    /** Picks a row in the bottom sheet the form opened (area sheets open once their list has arrived). */
    private static void pick(ProductInfo3Activity activity, String tag, String row) throws Exception {
        // Sheets may only appear after their data arrives, so the test polls for the tag before
        // casting.
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // tap looks for the row text in the sheet's dialog window, clicks its nearest clickable
        // ancestor and then idles the looper.
        Ui.tap(sheet.getDialog().getWindow().getDecorView(), row);
    }
}
