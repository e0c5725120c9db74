/*
 * A full-screen image viewer with a pager. It reads an image list, a local flag and a start
 * position from the "imgInfo" bundle, then builds one PhotoView per entry. Each image is loaded
 * from a URI when local and through Glide otherwise, and all of them go into the pager through
 * BigPicAdapter. Each page change rewrites the title as position out of total. Tapping the
 * download icon saves the current page's bitmap to the gallery and shows a toast.
 */
package com.lanveren.prevention.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.chrisbanes.photoview.PhotoView;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.BigPicAdapter;
import com.lanveren.prevention.utils.GlideUtil;
import com.lanveren.prevention.utils.ImgUtils;
import com.lanveren.prevention.view.PicViewPager;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;

public class PhotoViewActivity extends BaseActivity {
    private Context mContext = this;
    @BindView(R.id.iv_tool_more)
    ImageView ivToolMore;


    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.tv_show_save_success)
    TextView tvShowSaveSuccess;
    @BindView(R.id.tv_tool_right)
    TextView tvToolRight;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.vp_pic)
    PicViewPager vpPic;
    private boolean localFlag;

    private ArrayList<View> viewList = new ArrayList<>();
    private ArrayList<String> imgList = new ArrayList<>();
    private int currentPosition = 0;


    @Override
    protected int inflateView() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void initView() {

        // Must come before setPicTitle and the loop below, because both use imgList.
        getIntentData();
        setPicTitle(currentPosition);
        tvToolRight.setVisibility(View.GONE);
        // Every image starts loading now, and viewList keeps the same order as imgList, so a pager
        // index is also an index into both lists.
        for (int i = 0; i < imgList.size(); i++) {

            PhotoView photoView = new PhotoView(mContext);

            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The local flag defaults to true, so entries are treated as URIs unless the bundle
            // says otherwise.
            if (localFlag)
                photoView.setImageURI(Uri.parse(imgList.get(i)));
            else
                GlideUtil.loadUrlBitmapNoAnim(mContext, imgList.get(i), photoView);
            viewList.add(photoView);
        }

        BigPicAdapter bigPicAdapter = new BigPicAdapter(viewList);
        vpPic.setAdapter(bigPicAdapter);

        vpPic.setCurrentItem(currentPosition);
    }

    @Override
    protected void initListener() {

        vpPic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setPicTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {


    }

    public void getIntentData() {
        // The "imgInfo" bundle is required, since its getters are called with no null check.
        Bundle intentData = getIntent().getBundleExtra("imgInfo");
        imgList = intentData.getStringArrayList("imgList");
        localFlag = intentData.getBoolean("local", true);
        currentPosition = intentData.getInt("position", -1);
    }

    private void setPicTitle(int position) {
        // Turns the 0-based index into a 1-based count; position 0 of 5 images shows "1/5".
        String title = (position + 1) + "/" + imgList.size();
        tvToolTitle.setText(title);
        ivToolMore.setImageResource(R.drawable.icon_download);
        // setTintList exists only from Lollipop, so on older versions the icon keeps its own
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ivToolMore.getDrawable().setTintList(getResources().getColorStateList(R.color.white));
    }


    @OnClick({R.id.iv_tool_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_tool_more:
                // tvShowSaveSuccess is never changed in this class, so the layout's initial
                // visibility alone decides whether saving runs; only INVISIBLE allows it.
                if (tvShowSaveSuccess.getVisibility() != View.INVISIBLE) {
                    //保存成功提示可见时不保存
                } else {

                    saveBmp();
                }
                break;
        }
    }


    /* 保存当前图片到相册 */
    private void saveBmp() {
        // The pager index selects the matching PhotoView from viewList.
        int currentItem = vpPic.getCurrentItem();
        // Only a loaded bitmap can be saved; a tap while the image is still loading, or on another
        // drawable type, is ignored.
        Drawable drawable = ((PhotoView) viewList.get(currentItem)).getDrawable();
        if (!(drawable instanceof BitmapDrawable))
            return;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The toast appears only when ImgUtils reports that the save succeeded.
        if (ImgUtils.saveImageToGallery(mContext, bitmap))
            showSaveSuccess(tvShowSaveSuccess);

    }

    /**
     * Only shows a toast; the view argument is not used.
     */
    private void showSaveSuccess(View view) {
        UIHelper.toastMessage(this,"保存成功！");

    }
}
