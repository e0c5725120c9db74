/*
 * Robolectric tests of the mail-list tab that host a MaillistFragment in HostActivity, log a
 * seeded account in through TestSupport and read its two child lists as text. The helper list
 * finds a child fragment by class and returns its RecyclerView, and rows lays that view out and
 * renders each row as "[section] name". One test adds an account to the shared backend store, and
 * removeColleague takes it out again after the test. Other tests cover the pinyin adapter's
 * empty-list add, the comparator on equal letters, and the pager rebuilt after detach and attach.
 */
package com.lanveren.prevention.maillist;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.TestSupport;
import com.lanveren.prevention.adapter.ZZ_PY_RecycleAdapter;
import com.lanveren.prevention.bean.UserBean;
import com.lanveren.prevention.fragment.MaillistFragment;
import com.lanveren.prevention.fragment.MaillistchirldFragment;
import com.lanveren.prevention.fragment.MaillistchirldTowFragment;
import com.lanveren.prevention.pinyin.PinyinComparator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.backend.Account;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaillistFragmentTest {

    /**
     * Account the first test puts into the backend store; it stays null in tests that add none, so
     * the cleanup skips them.
     */
    private Account added;

    /**
     * Runs after every test, even one that failed midway, so the shared store keeps only its
     * seeded accounts for the tests that follow.
     */
    @After
    public void removeColleague() {
        if (added != null) {
            TestSupport.backend().store().accounts().remove(added);
        }
    }

    @Test
    public void contactsAreSortedByPinyinAndTheCardDials() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.login("13800000001", "test1234");
        // The new colleague copies this worker's company and post, so it lands in the same contact
        // list and in the same post group.
        Account worker = server.store().account("13800000003");
        // A colleague whose surname reads "zeng" (its first reading would be "ceng"); the server groups by its own letters.
        added = new Account();
        added.id = "9061";
        added.account = added.phone = "13800009061";
        added.userType = 1;
        added.companyId = worker.companyId;
        added.postId = worker.postId;
        added.userName = "曾小安";
        added.letters = "C";
        server.store().accounts().add(added);

        // setup takes the activity through create, start and resume; commitNow then adds the
        // fragment synchronously instead of queueing the transaction.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        MaillistFragment maillist = new MaillistFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, maillist).commitNow();

        // Waits until the second child fragment has been found with a view, since list returns
        // null before then; the first child list is read afterwards without its own wait.
        TestSupport.waitUntil(() -> list(maillist, MaillistchirldTowFragment.class) != null);
        RecyclerView contacts = list(maillist, MaillistchirldFragment.class);
        TestSupport.waitUntil(() -> rows(contacts).size() == 3);
        // Only the first row of each letter shows its header, so the third row, under the same
        // letter as the second, prints without brackets.
        assertEquals(Arrays.asList("[W] 王操作", "[Z] 曾小安", "张安全"), rows(contacts));

        RecyclerView org = list(maillist, MaillistchirldTowFragment.class);
        TestSupport.waitUntil(() -> rows(org).size() == 3);
        // Here the header is the post name, and the third row shares the worker's post through
        // postId, so it shows no header.
        assertEquals(Arrays.asList("[安全员] 张安全", "[操作工] 王操作", "曾小安"), rows(org));

        // Clicks the first contacts row, then idles the main looper so the dialog fragment's show
        // transaction runs before it is looked up by tag.
        contacts.getChildAt(0).findViewById(R.id.item).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment card = (DialogFragment) maillist.getChildFragmentManager().findFragmentByTag("userInfo");
        assertNotNull(card);
        // The card's views live in the dialog's own window, so they are looked up from its decor
        // view and not from the activity.
        View cardView = card.getDialog().getWindow().getDecorView();
        assertEquals("王操作", ((TextView) cardView.findViewById(R.id.userName)).getText().toString());
        assertEquals("13800000003", ((TextView) cardView.findViewById(R.id.mobileTv)).getText().toString());
        cardView.findViewById(R.id.callTv).performClick();
        // The call button starts a dial intent with a tel URI, which the shadow records instead of
        // launching.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
    }

    @Test
    public void contactsAddedToTheEmptyListReplaceItsPlaceholder() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Anonymous subclass whose bindings and section lookups do nothing; only the data list is
        // under test.
        ZZ_PY_RecycleAdapter<String> adapter = new ZZ_PY_RecycleAdapter<String>(activity, R.layout.item_customer_del) {
            @Override
            public void convert(ViewHolder holder, String s) {
            }

            @Override
            public Object[] getSections() {
                return new Object[0];
            }

            @Override
            public int getPositionForSection(int sectionIndex) {
                return -1;
            }

            @Override
            public int getSectionForPosition(int position) {
                return 0;
            }
        };
        // Resetting to an empty list leaves the adapter holding its placeholder, which addData
        // must replace, so mDataList ends up holding just the added item.
        adapter.resetData(new ArrayList<>());
        adapter.addData(Collections.singletonList("张安全"));
        assertEquals(Collections.singletonList("张安全"), adapter.mDataList);
    }

    /**
     * Two beans that share the same symbol letters must compare as 0 in both orders, keeping the
     * comparator consistent when it sorts.
     */
    @Test
    public void contactsUnderTheSameSymbolSortAsEqual() {
        UserBean first = new UserBean();
        UserBean second = new UserBean();
        first.letters = second.letters = "#";
        assertEquals(0, PinyinComparator.getInstance().compare(first, second));
        assertEquals(0, PinyinComparator.getInstance().compare(second, first));
    }

    @Test
    public void thePagesComeBackWhenTheViewIsRebuilt() throws Exception {
        TestSupport.login("13800000001", "test1234");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        MaillistFragment maillist = new MaillistFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, maillist).commitNow();
        // Keeps the first pager view so the rebuilt one can be shown to be a different instance.
        ViewGroup pager = maillist.getView().findViewById(R.id.mailViewPager);
        // Two children means both pages have been attached to the pager.
        TestSupport.waitUntil(() -> pager.getChildCount() == 2);

        // Swapped out and back in: the view is destroyed and built again, and shows both pages again.
        activity.getSupportFragmentManager().beginTransaction().detach(maillist).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(maillist).commitNow();
        ViewGroup rebuilt = maillist.getView().findViewById(R.id.mailViewPager);
        assertNotSame(pager, rebuilt);
        TestSupport.waitUntil(() -> rebuilt.getChildCount() == 2);
    }

    /**
     * Returns the RecyclerView of the first child fragment of the given type, or null while no
     * such fragment is attached; a found fragment must already have its view.
     */
    private static RecyclerView list(MaillistFragment maillist, Class<? extends Fragment> type) {
        for (Fragment f : maillist.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /** Each shown row as "[section] name", or just the name when the row has no section header. */
    private static List<String> rows(RecyclerView list) {
        // Measures and lays out at a fixed 1080 by 1920, so the RecyclerView binds and attaches
        // its visible rows; without this pass it has no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.userName);
            // Rows without a name view are skipped, so only user rows are counted.
            if (name == null) {
                continue;
            }
            TextView catalog = row.findViewById(R.id.dis_catalog);
            // The header text is added only while it is visible; a visible W header, for example,
            // puts "[W] " before the name.
            rows.add((catalog.getVisibility() == View.VISIBLE ? "[" + catalog.getText() + "] " : "") + name.getText());
        }
        return rows;
    }
}
