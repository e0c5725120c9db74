/*
 * Lists companies from the server whose names match the search box, highlighting the one named in
 * the launching intent. Tapping a row stores it in pickedCompany and opens a CompanyFragment
 * dialog for it. When the dialog reports back through onInfoBackListener, bindCpn sends the bind
 * request for pickedCompany. On success it marks the cached login user's application as pending,
 * returns the company name when from is 0, and closes. Every list load goes through the refresh
 * layout calling findCpn, which reads cpnName; a row tap must come before any bind.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.BindCpnBean;
import com.lanveren.prevention.bean.CompanyBean;
import com.lanveren.prevention.bean.User;
import com.lanveren.prevention.bean.UserInfo;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.CompanyFragment;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanyActivity extends BaseActivity implements CompanyFragment.OnInfoBackListener{

    ZZ_RecycleAdapter<CompanyBean> adapter;

    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.mRefreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Search filter sent to findCpn. It starts empty, so the first refresh asks for the list with
     * an empty name. Both search listeners overwrite it before refreshing.
     */
    public  String cpnName="";
    @BindView(R.id.search)
    EditText searchEt;
    private int from;
    /**
     * Set only by a row tap and read by bindCpn for the company id and, on success, its name.
     */
    private CompanyBean pickedCompany;

    @Override
    protected int inflateView() {
        return R.layout.activity_company;
    }

    private String companyName="";
    ArrayList<String> list=new ArrayList<>();
    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("挂靠公司单位");
        // getStringExtra returns null when the extra is absent. The equals check in convert is
        // then false for every row, so nothing is highlighted.
        companyName=getIntent().getStringExtra("companyName");
        // Defaults to 0 when the caller passes nothing. In that case a successful bind also sets a
        // result.
        from=getIntent().getIntExtra("from",0);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter=new ZZ_RecycleAdapter<CompanyBean>(this,R.layout.item_company){
            @Override
            public void convert(ViewHolder holder,final CompanyBean mt) {
                holder.setText(R.id.companyName,mt.companyName);
               // Only the row whose name equals the passed-in name is drawn in theme blue; all
               // others are gray. Because convert runs again for every bound row, the color has to
               // be set in both branches.
               if(mt.companyName.equals(companyName)){
                   holder.setTextColor(R.id.companyName,ContextCompat.getColor(CompanyActivity.this,R.color.theme_blue));
               }else{
                   holder.setTextColor(R.id.companyName,ContextCompat.getColor(CompanyActivity.this,R.color.color_gray2));
               }
               holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {

                       // Kept in a field so the dialog's callback can later bind this company.
                       pickedCompany=mt;
                       Bundle bundle=new Bundle();
                       // The dialog receives the tapped company under the key "mInfo".
                       bundle.putSerializable("mInfo",mt);
                       CompanyFragment fragment=new CompanyFragment();
                       fragment.setArguments(bundle);
                       fragment.show(getSupportFragmentManager(),"companyFragment");

                   }
               });

            }
        };
        // The adapter's retry action restarts the pull-to-refresh, which runs findCpn again.
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshlayout.autoRefresh();
            }
        });
        adapter.setEmptyAlert("暂无数据");
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshlayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
               // Load more repeats the same unpaged query, but it is switched off below, so
               // normally only refresh reaches findCpn.
               findCpn();


            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                findCpn();

            }
        });
        // Starts the first load through the same refresh path a user pull would take.
        refreshlayout.autoRefresh();
        refreshlayout.setEnableLoadMore(false);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key reacts. Returning false leaves the event to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AndroidUtils.hideSoftKeyBoard(getWindow());
                    cpnName = searchEt.getText().toString();
                    refreshlayout.autoRefresh();
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, updates the filter and triggers a new
                // refresh. The list therefore follows the text without pressing search.
                cpnName = searchEt.getText().toString();
                refreshlayout.autoRefresh();
            }
        });
    }

    @Override
    protected void trackingScreen() {

    }
    public void findCpn() {

        // The whole filtered list arrives in one response; there is no page index.
        APIClient.getInstance().getApiService().findCpn(cpnName)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<List<CompanyBean>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.toastMessage(CompanyActivity.this,responseThrowable.message);
                        // The refresh indicator must be stopped on failure too, or it keeps
                        // spinning.
                        refreshlayout.finishRefresh();
                        adapter.reset();
                    }

                    @Override
                    public void onNext(List<CompanyBean> companies) {
                        refreshlayout.finishRefresh();
                        // Replaces all rows with the new result.
                        adapter.resetData(companies);

                        }
                });
    }

    @Override
    public void onInfoBackListener(String type) {
        bindCpn(type);

    }

    public void bindCpn( String bindType) {
        // The loading indicator is hidden in both onError and onNext.
        UIHelper.showLoading(this);
        // The first argument is fixed at "3"; pickedCompany must already be set by a row tap.
        APIClient.getInstance().getApiService().bindCpn("3",pickedCompany.id,bindType)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<UserInfo>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(CompanyActivity.this,responseThrowable.message);
                    }

                    @Override
                    public void onNext(UserInfo mInfo) {
                        UIHelper.hideLoading();
                        // The server reply is not used; the cached user is marked as having a
                        // pending review (status type 0) and saved, so other screens see the
                        // pending state.
                        User user = AppContext.getInstance().getLoginUser();
                        // An existing status object is updated in place. Otherwise a new one is
                        // created and attached, so user.map is non-null afterwards.
                        if(user.map!=null){
                            user.map.applyStatusType=0;
                            user.map.applyStatusMsg="您申请的挂靠公司正在审核中，请耐心等待";
                        }else{
                            BindCpnBean bean=new BindCpnBean();
                            bean.applyStatusType=0;
                            bean.applyStatusMsg="您申请的挂靠公司正在审核中，请耐心等待";
                            user.map=bean;
                        }
                        AppContext.getInstance().setUser(user);
                        // With from 0, the caller gets RESULT_OK and the chosen company's name
                        // under "companyName". With any other value the screen just closes without
                        // setting a result.
                        if(from==0){
                            Intent intent=new Intent();
                            intent.putExtra("companyName",pickedCompany.companyName);
                            setResult(RESULT_OK,intent);
                        }
                        finish();
                    }
                });
    }
}
