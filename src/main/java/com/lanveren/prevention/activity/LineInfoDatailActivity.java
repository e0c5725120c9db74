/*
 * Shows one line plan passed as a serialized "linePlanBean" extra and, separately, the danger
 * points of the line given by the "lineId" extra. initView fills the text fields and builds the
 * list adapter. initData then requests the danger points once when a line id is present, and the
 * adapter's retry action repeats the same request.
 */
package com.lanveren.prevention.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.DangerBean;
import com.lanveren.prevention.bean.LinePlanBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;

import java.util.List;

/**
 * 线路计划详情：显示一条计划的信息和所属线路上的危险点
 */
public class LineInfoDatailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.lineName)
    TextView lineName;
    @BindView(R.id.companyName)
    TextView companyName;
    @BindView(R.id.startPoint)
    TextView startPoint;
    @BindView(R.id.endPoint)
    TextView endPoint;
    @BindView(R.id.contactName)
    TextView contactName;
    @BindView(R.id.contactMobile)
    TextView contactMobile;
    @BindView(R.id.carNum)
    TextView carNum;
    @BindView(R.id.remarks)
    TextView remarks;
    @BindView(R.id.createTime)
    TextView createTime;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private LinePlanBean linePlanBean;
    private String lineId;
    /**
     * Created in initView and used by the request callbacks, so it must exist before
     * getlineSonDanger runs.
     */
    ZZ_RecycleAdapter<DangerBean> adapter;

    @Override
    protected int inflateView() {
        return R.layout.activity_line_info_detail;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("计划详情");
        linePlanBean = (LinePlanBean) getIntent().getSerializableExtra("linePlanBean");
        lineId = getIntent().getStringExtra("lineId");
        // Without the bean the fields keep their layout text, but the danger list still loads from
        // lineId.
        if (linePlanBean != null) {
            lineName.setText(linePlanBean.lineMangerLineName);
            companyName.setText(linePlanBean.trafficCompanyName);
            // Each point is shown as longitude then latitude joined by a comma, e.g. "116.4,39.9".
            startPoint.setText(linePlanBean.startLongitude + "," + linePlanBean.startLatitude);
            endPoint.setText(linePlanBean.endLongitude + "," + linePlanBean.endLatitude);
            contactName.setText(linePlanBean.userNameAndUserMobile);
            contactMobile.setText(linePlanBean.userMobile);
            // Appending "" makes a String; an int passed straight to setText would be looked up as
            // a string resource id.
            carNum.setText(linePlanBean.num + "");
            remarks.setText(linePlanBean.remarks);
            createTime.setText(linePlanBean.createTime);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, an enclosing scrolling parent moves the list along with the
        // rest of the page.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new ZZ_RecycleAdapter<DangerBean>(this, R.layout.item_danger_point) {
            @Override
            public void convert(ViewHolder holder, DangerBean danger) {
                holder.setText(R.id.type, danger.dangerAddr);
                // Road code and point code share one text view, separated by a space.
                holder.setText(R.id.timeTv, danger.dangerRoadCode + " " + danger.dangerPointCode);
                holder.setText(R.id.riskName, danger.wxdescribe);
            }
        };
        // The "tap to retry" action sends the request again with the same lineId.
        adapter.getAction("点击重试").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getlineSonDanger();
            }
        });
        // Text shown when the loaded list is empty: "no danger points".
        adapter.setEmptyAlert("暂无危险点");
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
    }

    @Override
    protected void initData() {
        // With no lineId the request is never sent and the list stays unloaded.
        if (!TextUtils.isEmpty(lineId)) {
            getlineSonDanger();
        }
    }

    @Override
    protected void trackingScreen() {

    }

    public void getlineSonDanger() {
        // Sends the line id with the fixed string arguments "1" and "100"; each success replaces
        // the whole list through resetData.
        APIClient.getInstance().getApiService()
                .getlineSonDanger(lineId, "1", "100")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<DangerBean>>())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<List<DangerBean>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(LineInfoDatailActivity.this, e.message);
                        // On failure the message is toasted and the adapter reset; the retry
                        // action can then reload.
                        adapter.reset();
                    }

                    @Override
                    public void onNext(List<DangerBean> list) {
                        adapter.resetData(list);
                    }
                });
    }
}
