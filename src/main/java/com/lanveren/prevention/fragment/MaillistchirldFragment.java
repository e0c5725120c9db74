/*
 * Shows a contact list sorted by the pinyin of each name and grouped under A–Z or "#" headers,
 * with a side letter bar that jumps to a group. A refresh runs once from initListener and again
 * from pull-to-refresh or the empty view's retry action, and it calls getUsers. getUsers flattens
 * the server's map of user groups into one list, lets filledData set each user's letters field and
 * sort the list, then hands it to the adapter. The adapter's section methods read that letters
 * field, so they depend on filledData having run on every row shown. Tapping a row opens a user
 * info dialog that receives the user as a serializable argument.
 */
package com.lanveren.prevention.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_PY_RecycleAdapter;
import com.lanveren.prevention.bean.UserBean;
import com.lanveren.prevention.bean.ZZ_Customer;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.UserInfoDialogFragment;
import com.lanveren.prevention.pinyin.CharacterParser;
import com.lanveren.prevention.pinyin.PinyinComparator;
import com.lanveren.prevention.utils.GlideUtil;
import com.lanveren.prevention.view.SideBar;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class MaillistchirldFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    /**
     * The side bar shows the letter being touched in this TextView, which is wired up in
     * initListener.
     */
    @BindView(R.id.dis_sidrbar)
    SideBar mSidBar;
    @BindView(R.id.dis_dialog)
    TextView dialog;

    ArrayList<ZZ_Customer> list=new ArrayList<>();
    ZZ_PY_RecycleAdapter<UserBean> adapter;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_mail_list_chirld;
    }

    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The parser and comparator are only used by filledData, which runs after the refresh
        // started in initListener, so they must be set here first.
        mCharacterParser = CharacterParser.getInstance();
        pinyinComparator = PinyinComparator.getInstance();
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ZZ_PY_RecycleAdapter<UserBean>(getActivity(),R.layout.item_customer_del){
            @Override
            public void convert(ViewHolder holder, UserBean user) {
                // A row shows its letter header only when it is the first row of its section. For
                // rows lettered "A", "A", "B", positions 0 and 2 show headers and position 1 hides
                // it.
                int position = holder.getPosition();
                int section = getSectionForPosition(position);
                if (position == getPositionForSection(section)) {
                    holder.getTextView(R.id.dis_catalog).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.dis_catalog).setText(user.letters);
                } else {
                    holder.getTextView(R.id.dis_catalog).setVisibility(View.GONE);
                }
                holder.setText(R.id.userName,user.userName);
                ImageView headImg = holder.getImage(R.id.headImg);
                GlideUtil.loadUrlImageNoAnim(getActivity(),user.headImg,headImg);
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoDialogFragment fragment = new UserInfoDialogFragment();
                        Bundle bundle = new Bundle();
                        // The dialog reads the user back from the argument key "userBean".
                        bundle.putSerializable("userBean",user);
                        fragment.setArguments(bundle);
                        fragment.show(getFragmentManager(),"userInfo");
                    }
                });
            }

            @Override
            public Object[] getSections() {
                // No section array is built; side bar jumps go through getPositionForSection
                // instead.
                return new Object[0];
            }

            @Override
            public int getPositionForSection(int sectionIndex) {
                // Scans the rows in order and returns the first index whose upper-cased first
                // letter has the same char code as sectionIndex. For example, 'C' (67) matches the
                // first "C" row. This is a linear scan, and convert calls it for every bound row.
                for (int i = 0; i < getItemCount(); i++) {
                    String sortStr = adapter.mDataList.get(i).letters;
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == sectionIndex) {
                        return i;
                    }
                }
                // -1 means no row carries that letter, and the side bar listener checks for it.
                return -1;
            }

            @Override
            public int getSectionForPosition(int position) {
                // Returns the char code of the row's letter, for example 35 for "#", so it can be
                // compared directly with getPositionForSection's argument.
                return adapter.mDataList.get(position).letters.charAt(0);
            }
        };
        // Retry re-runs the same refresh, which calls getUsers again.
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh_layout.autoRefresh();
            }
        });
        adapter.setEmptyAlert("暂无数据");
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Nothing is paged here, so a load-more just ends at once.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getUsers();
            }
        });
        // Fires onRefresh for the first load.
        refresh_layout.autoRefresh();


        mSidBar.setTextView(dialog);
        mSidBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // Touching a letter with no rows, such as "Z" when no names start with Z, leaves
                // the list where it is.
                if (position != -1) {
                    recyclerView.smoothScrollToPosition(position);

                }

            }
        });
    }

    private CharacterParser mCharacterParser;
    private PinyinComparator pinyinComparator;
    /**
     * Changes the given users in place and returns the same list. A spelling starting with "zhang"
     * gives "Z". An empty spelling, or one whose first character is not A–Z such as "1", gives
     * "#". The header logic in the adapter assumes that rows sharing a letter end up next to each
     * other after the sort.
     */
    private List<UserBean> filledData(List<UserBean> users) {
        for (int i = 0; i < users.size(); i++) {
            // 汉字转换成拼音
            String pinyin = mCharacterParser.getSpelling(users.get(i).userName);
            String letter;
            if (!TextUtils.isEmpty(pinyin)) {
                letter = pinyin.substring(0, 1).toUpperCase();
            } else {
                letter = "#";
            }
            // 正则表达式，判断首字母是否是英文字母
            if (letter.matches("[A-Z]")) {
                users.get(i).letters = letter;
            } else {
                users.get(i).letters = "#";
            }
        }
        // The sort uses pinyinComparator, so the server's group order is not kept.
        Collections.sort(users, pinyinComparator);
        return users;
    }

    /**
     * Fetches all users. The request is bound to the fragment's lifecycle through bindToLifecycle,
     * and errors are mapped by ErrorTransformer into the ResponseThrowable that onError receives.
     */
    public void getUsers() {
        APIClient.getInstance().getApiService().getUsers()
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<TreeMap<String,List<UserBean>>>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<TreeMap<String,List<UserBean>>>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.toastMessage(getActivity(),responseThrowable.message);
                        refresh_layout.finishRefresh();
                        // On failure, load-more is turned off and the adapter is reset rather than
                        // keeping stale rows.
                        refresh_layout.setEnableLoadMore(false);
                        adapter.reset();
                    }
                    @Override
                    public void onNext(TreeMap<String,List<UserBean>> usersBeanTreeMap) {
                        refresh_layout.finishRefresh();
                        List<UserBean>list = new ArrayList<>();
                        // The TreeMap values come in ascending key order and are simply
                        // concatenated; filledData then re-sorts them.
                        for (List<UserBean> group : usersBeanTreeMap.values()) {
                            list.addAll(group);
                        }
                        adapter.resetData(filledData(list));
                        // The whole list arrives in one response, so the footer is marked as
                        // having no more data.
                        refresh_layout.finishLoadMoreWithNoMoreData();
                    }
                });
    }

    @Override
    protected void initData() {

    }

}
