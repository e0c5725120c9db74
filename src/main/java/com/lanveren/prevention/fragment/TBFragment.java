/*
 * Loads two risk pictures from the server once the view is set up and lets the user open either
 * one full screen. initView calls getData, whose response fills urlList1 and urlList2 with
 * absolute URLs and shows the first URL of each list in tBimg and riskFourImg. The click listeners
 * set in initListener read those same lists, so a tap before a response has arrived finds an empty
 * list and does nothing. The loading indicator shown at the start of getData is hidden on both
 * success and error.
 */
package com.lanveren.prevention.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.activity.PhotoViewActivity;
import com.lanveren.prevention.bean.PicBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.GlideUtil;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseFragment;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Shows the two risk pictures; tapping one opens it full screen.
 */
public class TBFragment extends BaseFragment {
    @BindView(R.id.tBimg)
    ImageView         tBimg;
    @BindView(R.id.riskFourImg)
    ImageView         riskFourImg;
    /**
     * urlList1 backs tBimg and urlList2 backs riskFourImg; each holds the URLs parsed from the
     * matching response field, in server order.
     */
    private ArrayList<String> urlList1 = new ArrayList<>();
    private ArrayList<String> urlList2 = new ArrayList<>();

    @Override
    protected void initView() {
        getData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        tBimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means no response has filled it, so there is nothing to open.
                if (urlList1.size() <= 0) return;
                Intent photoIntent = new Intent(getActivity(), PhotoViewActivity.class);
                Bundle b = new Bundle();
                // The bundle goes under the "imgInfo" extra with the URL list, start index 0 (the
                // picture shown in the image view) and local set to false because the entries are
                // network URLs.
                b.putStringArrayList("imgList", urlList1);
                b.putInt("position", 0);
                b.putBoolean("local", false);
                photoIntent.putExtra("imgInfo", b);
                startActivity(photoIntent);
            }
        });
        riskFourImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the first picture: nothing opens until urlList2 has been filled.
                if (urlList2.size() <= 0) return;
                Intent photoIntent = new Intent(getActivity(), PhotoViewActivity.class);
                Bundle b = new Bundle();
                b.putStringArrayList("imgList", urlList2);
                b.putInt("position", 0);
                b.putBoolean("local", false);
                photoIntent.putExtra("imgInfo", b);
                startActivity(photoIntent);
            }
        });
    }


    public void getData() {
        UIHelper.showLoading(getActivity());
        // The request passes through the schedulers transformer, then the error transformer, and
        // is then bound to the fragment's lifecycle so the stream ends with the fragment.
        APIClient.getInstance().getApiService()
                .getriskpic()
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<PicBean>())
                .compose(this.<PicBean>bindToLifecycle())
                .subscribe(new BaseObserver<PicBean>(getActivity()) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable ex) {
                        UIHelper.hideLoading();
                    }

                    @Override
                    public void onNext(PicBean t) {
                        UIHelper.hideLoading();
                        String url1 = "";
                        String url2 = "";
                        // comma-separated list or single path; relative paths get the server prefix
                        if (t.riskMap.contains(",")) {
                            String[] riskUrls = t.riskMap.split(",");
                            for (String url : riskUrls) {
                                if (url.startsWith("http")) {
                                    urlList1.add(url);
                                } else {
                                    urlList1.add("http://files.example/" + url);
                                }
                            }
                            // The first entry of the list is the picture shown in the image view,
                            // and it is also position 0 when opened full screen.
                            url1 = urlList1.get(0);
                        } else {
                            if (t.riskMap.startsWith("http")) {
                                url1 = t.riskMap;
                            } else {
                                url1 = "http://files.example/" + t.riskMap;
                            }
                            // A single path still goes into the list so that the tap handler has
                            // something to open.
                            urlList1.add(url1);
                        }
                        // riskFourMap follows the same rules as riskMap, filling urlList2 and url2
                        // instead.
                        if (t.riskFourMap.contains(",")) {
                            String[] riskFourUrls = t.riskFourMap.split(",");
                            for (String url : riskFourUrls) {
                                if (url.startsWith("http")) {
                                    urlList2.add(url);
                                } else {
                                    urlList2.add("http://files.example/" + url);
                                }
                            }
                            url2 = urlList2.get(0);
                        } else {
                            if (t.riskFourMap.startsWith("http")) {
                                url2 = t.riskFourMap;
                            } else {
                                url2 = "http://files.example/" + t.riskFourMap;
                            }
                            urlList2.add(url2);
                        }
                        // Both images load only after both lists have been built.
                        GlideUtil.loadUrlBitmapNoAnim(getActivity(), url1, tBimg);
                        GlideUtil.loadUrlBitmapNoAnim(getActivity(), url2, riskFourImg);
                    }
                });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_tb;
    }
}
