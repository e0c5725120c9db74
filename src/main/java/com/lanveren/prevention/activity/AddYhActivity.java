/*
 * Collects a hazard report made of a place name, a description and up to five local photos shown
 * in a three-column grid. Tapping the cell just past the photos opens the gallery for the
 * remaining slots, other cells open a full-screen preview, and picked paths come back through
 * onActivityResult into urlList1. On submit, after both texts pass a non-empty check, the photos
 * upload one at a time, and each returned path is appended to the comma-joined imageUrl. addReport
 * then posts place, content and imageUrl; success posts a refresh event on EventBus and closes the
 * screen.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.PicAdapter;
import com.lanveren.prevention.bean.PicPathBean;
import com.lanveren.prevention.bean.EmptyBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.UploadFileTools;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;
import com.lanveren.prevention.event.BusEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加隐患
 */

public class AddYhActivity extends BaseActivity {
	@BindView(R.id.tv_tool_title)
	TextView tvToolTitle;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.tv_tool_right)
	TextView tv_tool_right;
	@BindView(R.id.placeEt)
	EditText placeEt;
	@BindView(R.id.contentEt)
	EditText contentEt;
	@BindView(R.id.add_pic)
	RecyclerView add_pic;
	private PicAdapter picAdapter;
	private String place = "";
	private String content = "";
	/**
	 * Local paths of picked photos in pick order; uploads follow this same order.
	 */
	private ArrayList<String> urlList1 = new ArrayList<>();
	/**
	 * Caps the adapter and sets the gallery's remaining-slot limit.
	 */
	private int maxPicNum = 5;
	private String imageUrl = "";
	/**
	 * Index of the next photo to upload; reset to 0 before each submit.
	 */
	int count = 0;

	@Override
	protected int inflateView() {
		return R.layout.activity_add_yh;
	}

	@Override
	protected void initView() {
		/**
		 * 初始化toolbar
		 */
		setSupportActionBar(toolbar);
		tvToolTitle.setText("隐患上报");
		tv_tool_right.setText("提交");
		tv_tool_right.setTextColor(ContextCompat.getColor(this, R.color.theme_blue));
		//add pic
		add_pic.setLayoutManager(new GridLayoutManager(this, 3));
		picAdapter = new PicAdapter(this, urlList1, true, maxPicNum);
		add_pic.setNestedScrollingEnabled(false);
		add_pic.setAdapter(picAdapter);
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
		picAdapter.setOnItemClickListener(new PicAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				// Only the extra cell at index size matches here; the gallery limit is the number
				// of free slots, e.g. 5 - 2 = 3 when two photos are already chosen.
				if (position == urlList1.size()) {
					choosePic(maxPicNum - urlList1.size(), 111);
				} else {
					Intent intent = new Intent(AddYhActivity.this, PhotoViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("imgList", urlList1);
					bundle.putInt("position", position);
					bundle.putBoolean("local", true);
					intent.putExtra("imgInfo", bundle);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void trackingScreen() {

	}

	@OnClick(R.id.tv_tool_right)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_tool_right:
				place = placeEt.getText().toString().trim();
				content = contentEt.getText().toString().trim();
				if (TextUtils.isEmpty(place)) {
					UIHelper.toastMessage(AddYhActivity.this, "请输入场所名称");
					return;
				}
				if (TextUtils.isEmpty(content)) {
					UIHelper.toastMessage(AddYhActivity.this, "请输入隐患详情");
					return;
				}
				showLoadingView();
				// With no photos, imageUrl stays empty and the report is sent at once. Otherwise
				// the counter and the joined url are reset, so a resubmit after a failed upload
				// starts again from the first photo.
				if (urlList1.size() > 0) {
					count = 0;
					imageUrl = "";
					uploadPictures(urlList1);
				} else {
					addReport();
				}
				break;

		}
	}

	public void addReport() {
		UIHelper.showLoading(this);
		APIClient.getInstance()
				.getApiService()
				.upAdd(place, content, imageUrl)
				.compose(new SchedulersTransformer())
				.compose(new ErrorTransformer<>())
				.compose(bindToLifecycle())
				.subscribe(new BaseObserver<EmptyBean>(this) {
					@Override
					public void onError(ExceptionHandle.ResponseThrowable throwable) {
						UIHelper.hideLoading();
						UIHelper.toastMessage(AddYhActivity.this, throwable.message);
					}

					@Override
					public void onNext(EmptyBean ad) {
						UIHelper.hideLoading();
						//刷新隐患页面列表
						EventBus.getDefault().post(new BusEvent("refreshYH"));
						finish();
					}
				});
	}

	/**
	 * 选择照片
	 *
	 * @param maxSelectNum 还可选择的图片数量
	 * @param code         onActivityResult 请求码
	 */
	private void choosePic(int maxSelectNum, int code) {
		// 进入相册
		PictureSelector.create(AddYhActivity.this)
				.openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
				.maxSelectNum(maxSelectNum)// 最大图片选择数量 int
				.minSelectNum(1)// 最小选择数量 int
				.imageSpanCount(4)// 每行显示个数 int
				.selectionMode(2)// 多选
				.previewImage(true)// 是否可预览图片 true or false
				.isCamera(true)// 是否显示拍照按钮 true or false
				.imageFormat(".png")// 拍照保存图片格式后缀
				.compress(true)// 是否压缩 true or false
				.minimumCompressSize(500)// 小于500kb的图片不压缩
				.sizeMultiplier(0.5f)
				.setOutputCameraPath("/xyyl")// 自定义相机保存文件路径
				.forResult(code);//结果回调onActivityResult code
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// The compressed copy is used in place of the original whenever the picker
				// produced one.
				case 111:
					for (int i = 0; i < result.size(); i++) {
						LocalMedia localMedia = result.get(i);
						if (localMedia.isCompressed()) {
							urlList1.add(localMedia.getCompressPath());
						} else {
							urlList1.add(localMedia.getPath());
						}
					}
					picAdapter.notifyDataSetChanged();
					break;
			}
		}
	}

	/**
	 * Each success callback increments count and starts the next upload, so uploads run strictly
	 * one after another in list order. For three photos returning a, b and c, imageUrl grows to
	 * "a,b,c," and the last character is cut to give "a,b,c". A failure stops the chain, clears
	 * the picker cache and leaves the report unsent.
	 */
	private void uploadPictures(final List<String> urlList1) {
		final int size = urlList1.size();
		UploadFileTools.uploadAvatar(AddYhActivity.this, urlList1.get(count), new UploadFileTools.OnFileUploadListener() {
			@Override
			public void onUploadSuccess(List<PicPathBean> pathBeans) {
				if (pathBeans.size() > 0) {
					imageUrl = imageUrl + pathBeans.get(0).path + ",";
				}
				count++;
				if (count < size) {
					uploadPictures(urlList1);
				} else {
					//删除图片缓存文件
					PictureFileUtils.deleteCacheDirFile(AddYhActivity.this);
					imageUrl = imageUrl.substring(0, imageUrl.length() - 1);
					addReport();
				}
			}

			@Override
			public void onUploadFail() {
				// Only the loader is hidden and the picked list is kept, so the user can submit
				// again and the upload restarts from the first photo.
				UIHelper.hideLoading();
				//删除图片缓存文件
				PictureFileUtils.deleteCacheDirFile(AddYhActivity.this);
				UIHelper.toastMessage(AddYhActivity.this, "上传失败，请重新上传");
			}
		});
	}
}
