/*
 * Lets the user complete a profile. initData loads the current user from the API and fills the
 * form. Tapping the avatar asks for camera and storage permission and opens a cropping photo
 * dialog; the picked image comes back through onActivityResult to be uploaded and shown. Submit
 * copies the trimmed form text into the String fields, checks the required ones and posts them
 * with the uploaded avatar URL. On success it returns RESULT_OK to the caller and closes. Those
 * String fields are the state shared between form reading, upload and submit.
 */
package com.lanveren.prevention.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.Toolbar;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.PicPathBean;
import com.lanveren.prevention.bean.UserInfo;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.UploadFileTools;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.Photo_Dialog_Fragment;
import com.lanveren.prevention.utils.GlideUtil;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.util.StringUtils;
import io.reactivex.functions.Consumer;

import java.util.List;

public class EditUserInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.tv_tool_right)
    TextView tv_tool_right;

    @BindView(R.id.userName)
    EditText userNameEt;

    @BindView(R.id.gender)
    EditText genderEt;

    @BindView(R.id.phoneNumber)
    EditText phoneNumberEt;

    @BindView(R.id.idCard)
    EditText idCardEt;

    @BindView(R.id.birthdayEt)
    EditText birthdayEt;

    @BindView(R.id.headImg)
    ImageView mHeadImg;

    /**
     * Holds the full URL of an avatar uploaded on this screen. It stays empty unless an upload
     * succeeds, and it is sent as it is, so an unchanged avatar is submitted as an empty string.
     */
    private String avatar = "";
    /**
     * These are filled from the form only when submit is tapped, not while typing. perfectionUser
     * takes no arguments and reads them, so they must be set before it runs.
     */
    private String userName = "";
    private String gender = "";
    private String phoneNumber = "";
    private String idCard = "";
    private String birthday = "";


    @Override
    protected int inflateView() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("个人信息完善");

        // The right-hand toolbar text acts as the submit button; its clicks reach onViewClicked
        // through the view binding.
        tv_tool_right.setText("提交");
        tv_tool_right.setTextColor(ContextCompat.getColor(this, R.color.theme_blue));
    }


    @Override
    protected void trackingScreen() {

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
        // Only the profile load happens here. No loading indicator is shown, and a failure just
        // toasts, leaving the form blank for manual entry.
        getUserInfo();
    }


    @OnClick({R.id.tv_tool_right, R.id.headImg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.headImg:
                RxPermissions permissions = new RxPermissions(this);
                // The dialog opens only when granted is true; a refusal ends silently, with no
                // message and no second request.
                permissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            showPhotoFragment();
                        }
                    }
                });
                break;
            case R.id.tv_tool_right:

                // Values are trimmed, so input made only of spaces counts as empty in the checks
                // below.
                userName = userNameEt.getText().toString().trim();
                gender = genderEt.getText().toString().trim();
                phoneNumber = phoneNumberEt.getText().toString().trim();
                idCard = idCardEt.getText().toString().trim();
                birthday = birthdayEt.getText().toString().trim();

                // Checks run in form order and stop at the first empty field, so one message shows
                // per tap. Birthday is never checked and may be sent empty.
                if (TextUtils.isEmpty(userName)) {
                    UIHelper.toastMessage(this, "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(gender)) {
                    UIHelper.toastMessage(this, "请输入性别");
                    return;
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    UIHelper.toastMessage(this, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    UIHelper.toastMessage(this, "请输入省份证号");
                    return;
                }
                perfectionUser();
                break;
        }

    }

    private Photo_Dialog_Fragment photo_dialog_fragment;

    /**
     * 选择头像
     */
    private void showPhotoFragment() {
        // A new dialog is built on each permitted tap, replacing the one held in the field.
        // Cropping is switched on before show so it applies to this pick.
        photo_dialog_fragment = new Photo_Dialog_Fragment();
        photo_dialog_fragment.setisEnableCrop(true);//*****头像裁剪 ********
        photo_dialog_fragment.show(getFragmentManager(), Photo_Dialog_Fragment.class.getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //选择图片
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {

            // Other request codes and cancelled picks are ignored. Only the first item's path is
            // uploaded, and an empty list uploads nothing.
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            if (images.size() > 0) {
                String newCropPath = images.get(0).getPath();
                uploadAvatar(newCropPath);
            }
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(final String newCropPath) {
        showLoadingView();
        UploadFileTools.uploadAvatar(EditUserInfoActivity.this, newCropPath, new UploadFileTools.OnFileUploadListener() {
            @Override
            public void onUploadSuccess(final List<PicPathBean> urls) {
                // The loading view is hidden on both callbacks. A null or empty list still hides
                // it but leaves avatar and the shown image unchanged.
                if (urls != null && urls.size() > 0) {
                    String headImg = urls.get(0).path;
                    avatar = "";
                    // A returned path starting with http is kept as is; anything else is prefixed
                    // with the fixed image host. For example, a/b.jpg becomes that host followed
                    // by a/b.jpg.
                    if (headImg.startsWith("http")) {
                        avatar = headImg;
                    } else {
                        avatar = "http://images.example/" + headImg;
                    }
                    GlideUtil.loadUrlImageNoAnim(EditUserInfoActivity.this, avatar, mHeadImg);
                }
                hideLoadingView();
            }

            @Override
            public void onUploadFail() {
                UIHelper.toastMessage(EditUserInfoActivity.this, "头像修改失败");
                hideLoadingView();
            }
        });
    }


    public void perfectionUser() {
        UIHelper.showLoading(this);
        // bindToLifecycle ties the request to this activity's lifecycle, so a late response is not
        // handled after the screen ends.
        APIClient.getInstance().getApiService().perfectionUser(userName, gender, phoneNumber, idCard, birthday, avatar)
                .compose(new SchedulersTransformer()).compose(new ErrorTransformer<>()).compose(bindToLifecycle())
                .subscribe(new BaseObserver<UserInfo>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(EditUserInfoActivity.this, e.message);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        UIHelper.hideLoading();
                        Intent intent = new Intent();
                        // The caller gets RESULT_OK with an empty Intent; the returned userInfo is
                        // not passed back.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }





    /*
    get user info
    */
    public void getUserInfo() {
        APIClient.getInstance().getApiService().getUserInfo()
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())

                .subscribe(new BaseObserver<UserInfo>(this) {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        // A null body is ignored, leaving the form as it was.
                        if (userInfo != null) {
                            updateUI(userInfo);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(EditUserInfoActivity.this, e.message);
                    }
                });
    }


    private void updateUI(UserInfo mUserInfo) {
        // Only non-null server values overwrite the form fields; birthday is never filled here.
        if (StringUtils.isNotEmpty(mUserInfo.headImg)) {
            GlideUtil.loadUrlImageNoAnim(EditUserInfoActivity.this, mUserInfo.headImg, mHeadImg);
        }
        if (mUserInfo.userName != null) {
            userNameEt.setText(mUserInfo.userName);
        }

        if (mUserInfo.idCard != null) {
            idCardEt.setText(mUserInfo.idCard);
        }

        // The gender sent by the server wins. The ID number is used only when sex is null or
        // empty, and only when it is long enough to hold the gender digit.
        if (mUserInfo.sex != null && !TextUtils.isEmpty(mUserInfo.sex)) {
            genderEt.setText(mUserInfo.sex);
        } else if (mUserInfo.idCard != null && mUserInfo.idCard.length() > 1) {
            // the second-to-last character of the ID number encodes gender: even is female
            int genderDigit = Integer.valueOf(mUserInfo.idCard.charAt(mUserInfo.idCard.length() - 2));
            // genderDigit holds the character code, not the digit's value. Because '0' is code 48,
            // an even number, the code's parity matches the digit's: '3' gives 51, which is odd,
            // so 男 is shown.
            int parity = genderDigit % 2;
            if (parity == 0) {
                genderEt.setText("女");
            } else {
                genderEt.setText("男");
            }
        }

        if (mUserInfo.mobile != null) {
            phoneNumberEt.setText(mUserInfo.mobile);
        }
    }

}
