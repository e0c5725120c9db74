/*
 * Shows one control and governance plan, passed in the Intent as a PlanBean, and lets the user
 * fill in measures for it. When discoverState is "1" or "2", the matching radio button is checked
 * and updateUI locks the form, hides save and shows the stored location and first image. Otherwise
 * the user can tap taskImg1 to pick a photo; the pick arrives in onActivityResult and is uploaded,
 * and the returned path is kept in imageUrl. Save checks the acceptance person and funds inputs,
 * stores them in fields and calls updatePvState, which submits them with imageUrl and closes the
 * screen on success.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.EmptyBean;
import com.lanveren.prevention.bean.PicPathBean;
import com.lanveren.prevention.bean.PlanBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.UploadFileTools;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.Photo_Dialog_Fragment;
import com.lanveren.prevention.utils.DateUtils;
import com.lanveren.prevention.utils.GlideUtil;

import io.galvafen.library.common.UIHelper;

import java.util.Date;
import java.util.List;

public class GovernanceItemInfoActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.tv_tool_right)
    TextView toolBarRight;
    @BindView(R.id.taskImg1)
    ImageView taskImg1;
    @BindView(R.id.checkDescrible)
    EditText checkDescribleEt;
    @BindView(R.id.checkMoney)
    EditText checkMoneyEt;
    @BindView(R.id.taskImg)
    ImageView taskImg;
    @BindView(R.id.catA)
    TextView catA;
    @BindView(R.id.catB)
    TextView catB;
    @BindView(R.id.catC)
    TextView catC;
    @BindView(R.id.riskState)
    TextView riskState;
    @BindView(R.id.taskLocation)
    EditText taskLocation;
    @BindView(R.id.radioGroup_type)
    RadioGroup radioGroup;
    @BindView(R.id.byDay)
    RadioButton byDay;
    @BindView(R.id.byWeek)
    RadioButton byWeek;
    @BindView(R.id.tv_save)
    TextView tv_save;
    private PlanBean planBean;
    private Photo_Dialog_Fragment photo_dialog_fragment;
    /**
     * Holds the path of the last successful upload; it stays null until one succeeds, and
     * updatePvState sends it as it is.
     */
    private String imageUrl;
    /**
     * The save handler fills checkDescribles and checkMoney just before updatePvState reads them;
     * the date picker listener in showDate writes date_string.
     */
    private String checkDescribles,checkMoney,date_string,discoverState;
    private int from;
    DatePicker picker;


    @Override
    protected int inflateView() {
        return R.layout.activity_governance_info;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("管控治理措施");
       // Uses the same key that GovernanceInfoActivity uses when it starts this screen.
       planBean = (PlanBean) getIntent().getSerializableExtra("PlanBean");
      from = getIntent().getIntExtra("from",0);
        // Without a bean the views stay as inflated, and the method returns before the code below
        // dereferences it.
        if (planBean == null)return;
        catA.setText(planBean.catA);
        catB.setText(planBean.catB);
        catC.setText(planBean.catC);

        riskState.setText("风险等级：" + planBean.grate);

        // "2" checks byDay and "1" checks byWeek; either case keeps the code in discoverState and
        // locks the form. Any other value leaves every input editable. discoverState must not be
        // null, since a switch on a null String throws NullPointerException.
        switch (planBean.discoverState) {
            case "2":
                byDay.setChecked(true);
                discoverState="2";
                updateUI();
                break;
            case "1":
                byWeek.setChecked(true);
                discoverState="1";
                updateUI();
                break;
            default:
                break;
        }
    }
    /**
     * Puts the form into read-only mode; with tv_save GONE, the save branch of onClick cannot be
     * reached by a tap.
     */
    private void updateUI() {

        taskLocation.setEnabled(false);
        tv_save.setVisibility(View.GONE);
        byDay.setEnabled(false);
        byWeek.setEnabled(false);


        // Only a non-empty stored location overwrites the field, so an empty value keeps what the
        // layout shows.
        if (!TextUtils.isEmpty(planBean.location)) {
            taskLocation.setText(planBean.location);
        }
        // Only the first stored image is shown, and it goes into taskImg.
        if (planBean.listImage != null && planBean.listImage.size()>0) {
            GlideUtil.loadUrlImage(this,planBean.listImage.get(0).imageUrl,taskImg);

        }
    }
    @Override
    protected void initListener() {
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

    /**
     * Both views reach this method through GovernanceItemInfoActivity_ViewBinding, which debounces
     * their clicks.
     */
    @OnClick({R.id.taskImg1, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.taskImg1:
                showPhotoFragment();
                break;
            case R.id.tv_save:
                // Inputs are trimmed, so text made only of spaces counts as empty. The acceptance
                // person is checked before the funds, and only the first missing field is
                // reported.
                checkDescribles = checkDescribleEt.getText().toString().trim();
                checkMoney = checkMoneyEt.getText().toString().trim();
                if (TextUtils.isEmpty(checkDescribles)) {
                    UIHelper.toastMessage(this, "请输入验收人员");
                    return;
                }

                if (TextUtils.isEmpty(checkMoney)) {
                    UIHelper.toastMessage(this, "请输入治理资金");
                    return;
                }
                // The loading overlay stays up until one of updatePvState's callbacks hides it.
                UIHelper.showLoading(this);
                updatePvState();
                break;
        }
    }

    /**
     * A new dialog fragment is created on every tap and shown with the platform FragmentManager
     * under a fixed tag.
     */
    private void showPhotoFragment() {
        //进行拍照的dialog
        photo_dialog_fragment = new Photo_Dialog_Fragment();
        String tag = "Photo_Dialog_Fragment";
        photo_dialog_fragment.show(getFragmentManager(), tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK result for PictureSelector's choose request; cancels and other
        // request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:

                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first picked path is uploaded, and an empty selection does nothing.
                    if (selectList.size() > 0) {
                        String path = selectList.get(0).getPath();
                        uploadAvatar(path);
                    }
                    break;
            }
        }
    }

    /**
     * Builds the picker on the first call only and just reshows it later, so its range and
     * listener are set once.
     */
    private void showDate() {
        if (picker == null) {
            picker = new DatePicker(this);
            // today holds year, month and day in that order, as the three setters use them. The
            // range runs from three years before to three years after today, on the same month and
            // day, so seven year values are offered, with today preselected.
            int[] today = DateUtils.getDateTime(new Date());
            picker.setDateRangeStart(today[0] - 3, today[1], today[2]);
            picker.setDateRangeEnd(today[0] + 3, today[1], today[2]);
            picker.setSelectedItem(today[0], today[1], today[2]);
            picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    // Formats the picked date through the text_date_ymd string resource into
                    // date_string.
                    date_string = String.format(getResources().getString(R.string.text_date_ymd), year, month, day);

                }
            });

            if (!picker.isShowing()) {
                picker.show();
            }
        } else {
            if (!picker.isShowing()) {
                picker.show();
            }
        }
    }


    /**
     * 更新管控治理措施
     */
    public void updatePvState() {
            // Sends the plan's id and planviewId, the entered acceptance person, imageUrl and the
            // funds, along with two fixed "1" arguments.
            APIClient.getInstance().getApiService()
                    .fXYHtaskA(planBean.id,planBean.planviewId,checkDescribles,imageUrl,"1",checkMoney,"1")
                    .compose(new SchedulersTransformer())
                    .compose(new ErrorTransformer<>())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<EmptyBean>(this) {

                        @Override
                        public void onError(ExceptionHandle.ResponseThrowable e) {
                            // On failure the screen stays open with the inputs kept, so the user
                            // can tap save again after the toast.
                            UIHelper.hideLoading();
                            UIHelper.toastMessage(GovernanceItemInfoActivity.this, e.message);

                        }

                        @Override
                        public void onNext(EmptyBean bean) {
                            // Success closes the screen without setting a result.
                            UIHelper.hideLoading();
                            finish();
                        }
                    });
    }

    private void uploadAvatar(String path) {
        UploadFileTools.uploadAvatar(this, path, new UploadFileTools.OnFileUploadListener() {
            @Override
            public void onUploadSuccess(List<PicPathBean> picPath) {
                // An empty result list is ignored, which leaves imageUrl as it was.
                if (picPath.size() > 0) {
                    // The stored value is the path as returned, and it is what updatePvState
                    // sends; only the preview adds the media host prefix before loading the image
                    // into taskImg.
                    imageUrl = picPath.get(0).path;
                    String url = "http://media.example/"+imageUrl;
                    GlideUtil.loadUrlImage(GovernanceItemInfoActivity.this, url, taskImg);
                }
            }

            @Override
            public void onUploadFail() {
                // A failed upload only shows a toast; imageUrl keeps any earlier path.
                UIHelper.toastMessage(GovernanceItemInfoActivity.this, "上传失败，请重新上传");
            }
        });
    }

    @Override
    protected void trackingScreen() {

    }

}
