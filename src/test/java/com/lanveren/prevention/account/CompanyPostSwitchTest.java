/*
 * Robolectric tests of HeadActivity's screen for switching company and post, run against the local
 * test backend after a login. Each test starts with no current company and post set. The screen is
 * opened with a from extra and driven through its bottom list dialogs. The tests check that both
 * choices are required, that saving stores ids in AppContext, and that from 0 goes on to
 * MainActivity while from 1 only finishes.
 */
package com.lanveren.prevention.account;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;

import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.activity.HeadActivity;
import com.lanveren.prevention.activity.MainActivity;
import com.lanveren.prevention.bean.CurrentCompanyAndOrgBean;
import com.lanveren.prevention.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.lanveren.prevention.TestSupport.waitUntil;
import static com.lanveren.prevention.UnwiredSteps.click;
import static com.lanveren.prevention.UnwiredSteps.next;
import static com.lanveren.prevention.UnwiredSteps.open;
import static com.lanveren.prevention.UnwiredSteps.row;
import static com.lanveren.prevention.UnwiredSteps.rowWith;
import static com.lanveren.prevention.UnwiredSteps.started;
import static com.lanveren.prevention.UnwiredSteps.text;
import static com.lanveren.prevention.UnwiredSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A6: switch the current company and post (切换岗位) from the server's list of the user's companies. */
@RunWith(RobolectricTestRunner.class)
public class CompanyPostSwitchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.login("13800000001", "test1234");
        // Clearing the current bean keeps a choice saved by an earlier test from leaking in; the
        // last test asserts that it is still null.
        AppContext.getInstance().setCurrentCompanyAndOrgBean(null);
    }

    private static HeadActivity openSwitch(int from) throws Exception {
        HeadActivity head = open(HeadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeadActivity.class).putExtra("from", from));
        // The test treats a non-null cpnInfosList as the server's company list having arrived, so
        // later taps see loaded data.
        waitUntil(() -> head.cpnInfosList != null);
        return head;
    }

    /** Picks the row showing name in the bottom list the tap opened. */
    private static void pick(HeadActivity head, String tag, String name) {
        // The tag must match the one the screen used to show the list; the rows live in the
        // dialog's window, not in the activity's view tree.
        DialogFragment list = (DialogFragment) head.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView rows = list.getDialog().getWindow().getDecorView().findViewById(R.id.recyclerView);
        // The tap goes to the row's item child, not to the row view itself.
        click(row(rows, rowWith(rows, R.id.tvSelect, name)).findViewById(R.id.item));
    }

    @Test
    public void chosenCompanyAndPostBecomeTheCurrentOnesAndTheAppGoesHome() throws Exception {
        HeadActivity head = openSwitch(0);
        assertEquals("切换岗位", text(head, R.id.tv_tool_title));
        click(head, R.id.companyTv);
        pick(head, "bottomHosFragment", "华东示范化工有限公司");
        assertEquals("华东示范化工有限公司", text(head, R.id.companyTv));
        click(head, R.id.departTv);
        pick(head, "bottomGwFragment", "操作工");
        assertEquals("操作工", text(head, R.id.departTv));

        click(head, R.id.saveData);
        CurrentCompanyAndOrgBean current = AppContext.getInstance().getCurrentCompanyAndOrgBean();
        // For these names the backend gives company id 1 and post id 2.
        assertEquals("1", current.companyId);
        assertEquals("2", current.postId);
        assertEquals("操作工", current.postStr);
        next(head, MainActivity.class);
        assertTrue(head.isFinishing());

        // Opened again with from 1, the screen preselects the saved post, and saving only finishes
        // it without starting another screen.
        HeadActivity again = openSwitch(1);
        assertEquals("操作工", text(again, R.id.departTv));
        click(again, R.id.saveData);
        assertTrue(again.isFinishing());
        assertNull(started(again));
    }

    @Test
    public void aStoredUserWithoutItsMapStillGetsTheAnswer() throws Exception {
        User user = AppContext.getInstance().getLoginUser();
        // Clearing map and saving stores a logged-in user whose map is null.
        user.map = null;
        user.save();
        HeadActivity head = open(HeadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeadActivity.class).putExtra("from", 1));
        // The condition holds once a dialog has been shown and then dismissed, which the test
        // takes as the server's reply having been handled.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(head.isFinishing());
    }

    @Test
    public void aPostNeedsACompanyAndSavingNeedsBoth() throws Exception {
        HeadActivity head = openSwitch(1);
        // Tapping the post field before choosing a company only shows a toast.
        click(head, R.id.departTv);
        assertEquals("请选择公司", toast());
        click(head, R.id.companyTv);
        pick(head, "bottomHosFragment", "华东示范化工有限公司");
        // Saving with a company but no post shows a toast, keeps the screen open and sets no
        // current bean.
        click(head, R.id.saveData);
        assertEquals("请选择岗位", toast());
        assertFalse(head.isFinishing());
        assertNull(AppContext.getInstance().getCurrentCompanyAndOrgBean());
    }
}
