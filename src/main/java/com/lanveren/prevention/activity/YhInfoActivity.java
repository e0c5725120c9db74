/*
 * Shows one hazard record (隐患) for the id passed in the intent. initView sets up a three-column
 * picture grid, and initData fetches the record with getYhInfo when the id is non-empty. upDateUI
 * then fills the place, the content and the pictures from the first item returned. Tapping a
 * picture opens PhotoViewActivity on the whole URL list at that position, marked as remote. The
 * toolbar back arrow and the right toolbar text both close the screen.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.PicBrowseAdapter;
import com.lanveren.prevention.bean.YhInfo;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐患详情
 */
public class YhInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.placeTv)
    TextView placeTv;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.add_pic)
    RecyclerView add_pic;
    @BindView(R.id.tv_tool_right)
    TextView tv_tool_right;

    private String id;
    /**
     * This same object is given to PicBrowseAdapter in initView and sent to PhotoViewActivity on a
     * tap; upDateUI refills it in place rather than assigning a new list.
     */
    private ArrayList<String> urlList1 = new ArrayList<>();

    private PicBrowseAdapter picBrowseAdapter;

    @Override
    protected int inflateView() {
        return R.layout.activity_yh_info;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("隐患详情");
        id = getIntent().getStringExtra("id");
        // Three columns; with nested scrolling off, the grid moves with its parent instead of
        // scrolling on its own.
        add_pic.setLayoutManager(new GridLayoutManager(this, 3));
        picBrowseAdapter = new PicBrowseAdapter(YhInfoActivity.this, urlList1);
        add_pic.setNestedScrollingEnabled(false);
        add_pic.setAdapter(picBrowseAdapter);
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        picBrowseAdapter.setOnItemClickListener(new PicBrowseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent it = new Intent(YhInfoActivity.this, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                // The full list and the tapped position go in a Bundle under "imgInfo", with
                // "local" set to false to mark the entries as URLs.
                bundle.putStringArrayList("imgList", urlList1);
                bundle.putInt("position", position);
                bundle.putBoolean("local", false);
                it.putExtra("imgInfo", bundle);
                startActivity(it);
            }
        });
    }

    @Override
    protected void initData() {
        // With no id, nothing is requested and the fields keep the layout's text.
        if (!TextUtils.isEmpty(id)) {
            getYhInfo();
        }
    }

    @Override
    protected void trackingScreen() {

    }


    @OnClick({R.id.tv_tool_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tool_right:
                finish();
                break;
            default:
                break;
        }
    }

    public void getYhInfo() {
        UIHelper.showLoading(YhInfoActivity.this);
        // getList is called with two empty strings and this id, and only the first item of the
        // result is shown. The loading dialog shown above is hidden in both onError and onNext.
        APIClient.getInstance().getApiService().getList("", "", id).compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<List<YhInfo>>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<YhInfo>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(YhInfoActivity.this, e.message);
                    }

                    @Override
                    public void onNext(List<YhInfo> yhInfoList) {
                        UIHelper.hideLoading();
                        // A null or empty list hides the dialog but leaves the screen unchanged.
                        if (yhInfoList != null && !yhInfoList.isEmpty()) {
                            upDateUI(yhInfoList.get(0));
                        }

                    }
                });
    }

    private void upDateUI(YhInfo yhInfo) {
        placeTv.setText(yhInfo.place);
        contentTv.setText(yhInfo.content);
        // Without images the current list is kept, so an empty grid stays empty. Otherwise the
        // list is replaced and the adapter is told to redraw.
        if (yhInfo.images != null && yhInfo.images.size() != 0) {
            //加载图片
            urlList1.clear();
            urlList1.addAll(yhInfo.images);
            picBrowseAdapter.notifyDataSetChanged();
        }
    }
}
