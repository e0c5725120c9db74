/*
 * Lists the subjects that belong to one test type and opens a new test for the subject the user
 * taps. The TestType arrives in the starting intent; its name becomes the title and its id is used
 * both to fetch the subjects through getAllSub and as an extra for NewTestActivity. There is no
 * paging: each refresh fetches the whole list and replaces the rows. Single selection is kept
 * across row recycling by two fields, the tapped adapter position and the CheckedTextView
 * currently checked.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.TestSub;
import com.lanveren.prevention.bean.TestType;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class TestTypeActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    ZZ_RecycleAdapter<TestSub> adapter ;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    ArrayList<String> list = new ArrayList<>();
    private TestType bean;
    /**
     * Adapter position of the last tapped row; it starts at -1, so no row is checked before the
     * first tap.
     */
    private int clickPosition =-1;
    /**
     * The CheckedTextView currently shown as checked, kept so that a tap on another row can
     * uncheck it.
     */
    private CheckedTextView lastCTv;

    @Override
    protected int inflateView() {
        return R.layout.activity_rest_type;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        // The starting intent must carry a TestType under "bean"; bean.name, and later bean.id,
        // are read without a null check.
        bean = (TestType) getIntent().getSerializableExtra("bean");
        tvToolTitle.setText(bean.name);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new ZZ_RecycleAdapter<TestSub>(this, R.layout.item_test_name) {
            @Override
            public void convert(ViewHolder holder, TestSub subject) {
                CheckedTextView cTv = holder.getView(R.id.typeName);
                cTv.setText(subject.name);
                // Position read at bind time; the click listener below records this value as the
                // selection.
                int position = holder.getPosition();
                // Check state is set again on every bind because row views are recycled, and
                // lastCTv is moved to whichever view now shows the selected row.
                if (clickPosition==position){
                    cTv.setChecked(true);
                    lastCTv = cTv;
                }else {
                    cTv.setChecked(false);
                }
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is recorded before the launch, so rows that are bound
                        // later show the tapped one as checked.
                        clickPosition = position;
                        cTv.setChecked(true);
                        // uncheck the previously selected item, unless it is this one
                        if (lastCTv!=null && lastCTv!=cTv){
                            lastCTv.setChecked(false);
                        }
                        lastCTv = cTv;
                        // NewTestActivity receives the tapped TestSub under "planName" and the
                        // type's id under "sysId".
                        Intent intent = new Intent(TestTypeActivity.this, NewTestActivity.class);
                        intent.putExtra("planName",subject);
                        intent.putExtra("sysId",bean.id);
                        startActivity(intent);
                    }
                });
            }
        };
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
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Left empty because load-more is switched off after the first refresh is requested.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Each refresh fetches the complete subject list for bean.id.
                getAllSub();
            }
        });
        refresh_layout.autoRefresh();
        // Load-more is disabled, so only onRefresh ever loads data.
        refresh_layout.setEnableLoadMore(false);
    }

    @Override
    protected void trackingScreen() {
    }

    @Override
    protected void initData() {
    }
    public void getAllSub(){
        // Subjects are requested by the type id taken from the intent extra.
        APIClient.getInstance().getApiService().getAllSub(bean.id)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<TestSub>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable ex) {
                        // On failure the spinner is stopped and adapter.reset() is called before
                        // the error message is shown.
                        refresh_layout.finishRefresh();
                        adapter.reset();
                        UIHelper.toastMessage(TestTypeActivity.this,ex.message);
                    }
                    @Override
                    public void onNext(List<TestSub> list) {
                        refresh_layout.finishRefresh();
                        // The reply replaces every row, because the list is always fetched whole.
                        adapter.resetData(list);
                    }
                });

    }
}
