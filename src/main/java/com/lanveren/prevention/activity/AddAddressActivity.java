/*
 * Lets the user edit a contact and address and hands the result back to the calling screen. If the
 * starting intent carries an AddressInfo, its values fill both the form and the public fields. The
 * bottom address dialog then overwrites the province, city and district ids and names as the user
 * picks them. The toolbar action hides the keyboard and runs rightClick, which reads the text
 * fields, checks each required value in turn and returns a new AddressInfo through setResult.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveren.prevention.R;
import com.lanveren.prevention.addressselector.bean.City;
import com.lanveren.prevention.addressselector.bean.District;
import com.lanveren.prevention.addressselector.bean.Province;
import com.lanveren.prevention.addressselector.bean.Town;
import com.lanveren.prevention.addressselector.bean.Village;
import com.lanveren.prevention.addressselector.view.AddressSelector;
import com.lanveren.prevention.addressselector.view.BottomDialog;
import com.lanveren.prevention.addressselector.view.OnAddressSelectedListener;
import com.lanveren.prevention.bean.AddressInfo;
import com.lanveren.prevention.bean.EmptyBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.utils.AndroidUtils;

import io.galvafen.library.common.UIHelper;

/**
 * 添加地址
 */

public class AddAddressActivity extends BaseActivity {
	@BindView(R.id.tv_tool_title)
	TextView tvToolTitle;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.tv_tool_right)
	TextView tvToolRight;
	@BindView(R.id.contactName)
	EditText contactName;
	@BindView(R.id.phoneEt)
	EditText phoneEt;
	@BindView(R.id.areaChose)
	TextView areaChose;
	@BindView(R.id.addressInfoEt)
	TextView addressInfoEt;
	/**
	 * Created on first use and reused afterwards, so its listeners are attached only once.
	 */
	private BottomDialog dialog;
	/**
	 * These region ids and names start null and are filled either by the prefill in initView or by
	 * the address dialog; rightClick requires all three ids.
	 */
	public String inProvinceId;
	public String inProvinceName;
	public String inCityId;
	public String inCityName;
	public String inAreaId;
	public String inAreaName;
	public String proUserName;
	public String proPhone;
	public String detailPlace;
	public AddressInfo mAddressInfo;
	private String orderId;
	private String addressJson;
	/**
	 * Holds the address last built by rightClick; subAddress puts this same field into its result.
	 */
	private AddressInfo addressInfo;

	@Override
	protected int inflateView() {
		return R.layout.activity_add_address;
	}

	@Override
	protected void initView() {
		/**
		 * 初始化toolbar
		 */
		setSupportActionBar(toolbar);
		tvToolTitle.setText("编辑地址");
		tvToolRight.setText("保存");
		tvToolRight.setTextColor(ContextCompat.getColor(this, R.color.theme_blue));
		// When this extra is absent, the form and the fields stay empty.
		mAddressInfo = (AddressInfo) getIntent().getSerializableExtra("mAddressInfo");
		orderId = getIntent().getStringExtra("orderId");
		if (mAddressInfo != null) {
			contactName.setText(mAddressInfo.proUserName);
			phoneEt.setText(mAddressInfo.proPhone);
			// Empty parts are skipped; for example, a province and district with no city name show
			// as just those two names joined.
			String area = "";
			if (!TextUtils.isEmpty(mAddressInfo.inProvinceName)) {
				area = area + mAddressInfo.inProvinceName;
			}
			if (!TextUtils.isEmpty(mAddressInfo.inCityName)) {
				area = area + mAddressInfo.inCityName;
			}
			if (!TextUtils.isEmpty(mAddressInfo.inAreaName)) {
				area = area + mAddressInfo.inAreaName;
			}
			areaChose.setText(area);
			addressInfoEt.setText(mAddressInfo.detailPlace);

			// Copying into the fields matters because rightClick validates these ids, so an
			// unchanged prefilled region passes without reopening the dialog.
			proUserName = mAddressInfo.proUserName;
			proPhone = mAddressInfo.proPhone;
			inProvinceName = mAddressInfo.inProvinceName;
			inProvinceId = mAddressInfo.inProvinceId;
			inCityName = mAddressInfo.inCityName;
			inCityId = mAddressInfo.inCityId;
			inAreaName = mAddressInfo.inAreaName;
			inAreaId = mAddressInfo.inAreaId;
			detailPlace = mAddressInfo.detailPlace;
		}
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
		tvToolRight.setEnabled(true);
		tvToolRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AndroidUtils.hideSoftKeyBoard(getWindow());
				rightClick();
			}
		});
	}

	@OnClick(R.id.areaChose)
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.areaChose:
				chooseCustomerAddress();
				break;
		}
	}

	private void chooseCustomerAddress() {
		// Reopening shows the same dialog instance, so the previous picks and listeners stay in
		// place.
		if (dialog != null) {
			dialog.show();
		} else {
			dialog = new BottomDialog(this);
			//限制字体大小
			dialog.setTextSize(14);
			dialog.setIndicatorBackgroundColor(R.color.theme_blue);
			dialog.setTextSelectedColor(R.color.black);
			dialog.setTextUnSelectedColor(R.color.theme_blue);
			dialog.show();

			dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
				@Override
				public void onAddressSelected(Province province, City city, District county, Town town, Village village) {
					dialog.dismiss();
					StringBuffer sb = new StringBuffer();
					// Each non-null level overwrites its id and name and adds its name to the
					// label. A null level keeps its earlier id and name, yet the label is rebuilt
					// only from the levels given. Town and village are received but not stored.
					if (province != null) {
						inProvinceId = province.code;
						inProvinceName = province.name;
						sb.append(province.name);
					}
					if (city != null) {
						inCityId = city.code;
						inCityName = city.name;
						sb.append(city.name);
					}
					if (county != null) {
						inAreaId = county.code;
						inAreaName = county.name;
						sb.append(county.name);
					}

					areaChose.setText(sb.toString());
				}
			});
			dialog.setDialogDismisListener(new AddressSelector.OnDialogCloseListener() {
				@Override
				public void dialogClose() {
					dialog.dismiss();
				}
			});
		}
	}

	private void rightClick() {
		// Checks run in a fixed order and stop at the first missing value with a toast: name,
		// phone, province, city, district, then detail address. Only emptiness after trimming is
		// tested, not the format.
		proUserName = contactName.getText().toString().trim();
		proPhone = phoneEt.getText().toString().trim();
		detailPlace = addressInfoEt.getText().toString().trim();
		if (TextUtils.isEmpty(proUserName)) {
			UIHelper.toastMessage(this, "请输入联系人姓名");
			return;
		}
		if (TextUtils.isEmpty(proPhone)) {
			UIHelper.toastMessage(this, "请输入联系方式");
			return;
		}
		if (TextUtils.isEmpty(inProvinceId)) {
			UIHelper.toastMessage(this, "请选择省");
			return;
		}
		if (TextUtils.isEmpty(inCityId)) {
			UIHelper.toastMessage(this, "请选择市");
			return;
		}
		if (TextUtils.isEmpty(inAreaId)) {
			UIHelper.toastMessage(this, "请选择县、区");
			return;
		}
		if (TextUtils.isEmpty(detailPlace)) {
			UIHelper.toastMessage(this, "请输入详细地址");
			return;
		}

		// A fresh AddressInfo is built on each save instead of editing mAddressInfo, so the object
		// read from the intent is left unchanged.
		addressInfo = new AddressInfo();
		addressInfo.proUserName = proUserName;
		addressInfo.proPhone = proPhone;
		addressInfo.inProvinceName = inProvinceName;
		addressInfo.inProvinceId = inProvinceId;
		addressInfo.inCityName = inCityName;
		addressInfo.inCityId = inCityId;
		addressInfo.inAreaName = inAreaName;
		addressInfo.inAreaId = inAreaId;
		addressInfo.detailPlace = detailPlace;
		Intent data = new Intent();
		data.putExtra("addressInfo", addressInfo);
		// The caller reads the result from the "addressInfo" extra.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void trackingScreen() {

	}

	/**
	 * Shows a loader, then sends orderId and addressJson through the scheduler, error and
	 * lifecycle transformers. On error it hides the loader and toasts the message; on success it
	 * returns addressInfo as the RESULT_OK extra and closes the screen.
	 */
	public void subAddress() {
		UIHelper.showLoading(this);
		APIClient.getInstance()
				.getApiService()
				.subAddress(orderId, addressJson)
				.compose(new SchedulersTransformer())
				.compose(new ErrorTransformer<>())
				.compose(bindToLifecycle())
				.subscribe(new BaseObserver<EmptyBean>(this) {
					@Override
					public void onError(ExceptionHandle.ResponseThrowable throwable) {
						UIHelper.hideLoading();
						UIHelper.toastMessage(AddAddressActivity.this, throwable.message);
					}

					@Override
					public void onNext(EmptyBean ad) {
						UIHelper.hideLoading();
						Intent data = new Intent();
						data.putExtra("addressInfo", addressInfo);
						setResult(RESULT_OK, data);
						finish();
					}
				});
	}
}
