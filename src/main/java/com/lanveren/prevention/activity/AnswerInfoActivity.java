/*
 * Shows an answer-detail screen with a grid of numbered cells, one cell per item in the adapter.
 * initView reads the "id" extra and builds the grid adapter, and initData fills it with nine
 * entries so the cells read 1 to 9. getzhidufindId fetches a ZhiduBean for that id through the API
 * client, with scheduling, error and lifecycle transformers, and hides the loading indicator on
 * both success and error.
 */
package com.lanveren.prevention.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.AAComAdapter;
import com.lanveren.prevention.adapter.AAViewHolder;
import com.lanveren.prevention.bean.ZhiduBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class AnswerInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.childGrid)
    GridView childGrid;
    /**
     * Read from the "id" intent extra in initView; null if the caller did not supply it, and
     * passed to the request as it is.
     */
    private String id;
    private AAComAdapter<String> adapter;

    @Override
    protected int inflateView() {
        return R.layout.activity_answer_info;
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("答题详情");
        id = getIntent().getStringExtra("id");
        adapter = new AAComAdapter<String>(this, R.layout.item_answer) {
            @Override
            public void convert(AAViewHolder holder, String o) {
                // The label comes from the row position, not from the item: position 0 shows "1",
                // position 8 shows "9".
                holder.setText(R.id.typeName, "" + (holder.getPosition() + 1));
            }
        };
        childGrid.setAdapter(adapter);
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

        // Nine entries give nine cells numbered 1 through 9.
        final List<String> topicList = new ArrayList<>();
        topicList.add("1");
        topicList.add("1");
        topicList.add("1");
        topicList.add("1");
        topicList.add("1");
        topicList.add("1");
        topicList.add("1");
        topicList.add("1");
        topicList.add("1");
        adapter.resetData(topicList);

    }

    @OnClick(R.id.tv_tool_right)
    public void onClick(View view) {
        // Only tv_tool_right is bound to this handler, so the check always passes for it.
        if (view.getId() == R.id.tv_tool_right) {
            finish();
        }
    }


    /**
     * 获取制度资料
     */
    public void getzhidufindId() {

        // Loading is shown before the request; each callback below hides it first, so the
        // indicator clears whichever way the call ends.
        UIHelper.showLoading(this);
        // bindToLifecycle ties the subscription to the activity's lifecycle so its callbacks stop
        // once that lifecycle ends.
        APIClient.getInstance().getApiService().getzhidufindId(id)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<ZhiduBean>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ZhiduBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(AnswerInfoActivity.this, throwable.message);
                    }

                    @Override
                    public void onNext(ZhiduBean bean) {
                        UIHelper.hideLoading();
                        // A null result is ignored after the indicator is hidden, leaving the
                        // screen as it was.
                        if (null != bean) {
                            upDateUI(bean);
                        }
                    }
                });
    }

    private void upDateUI(ZhiduBean bean) {

    }
}
