/*
 * Shows the logged-in user's profile from a UserInfo passed in the intent under "userInfo", and
 * lets the user change the company name and the avatar. A company change goes to CompanyActivity
 * with request code 119, and the new name comes back with a red "(待审核)" suffix. An avatar change
 * first asks for camera and storage permission and opens Photo_Dialog_Fragment. The first picked
 * image is then uploaded through UploadFileTools, shown, and its URL sent to the server by
 * modifyHeader. The server reply replaces the login user's jwttoken and starts url2BGR24, whose
 * InputStreamEvent of type 1 is handled by onInputStreamRegister.
 */
package com.lanveren.prevention.activity;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.BaseResult;
import com.lanveren.prevention.bean.PicPathBean;
import com.lanveren.prevention.bean.UserInfo;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.UploadFileTools;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.NewErrorTransformer;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.Photo_Dialog_Fragment;
import com.lanveren.prevention.utils.GlideUtil;
import com.lanveren.prevention.utils.Tools;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.InputStreamEvent;
import io.galvafen.library.util.StringUtils;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 个人信息界面
 */

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.headImg)
    ImageView mHeadImg;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.companyName)
    TextView companyName;
    @BindView(R.id.departmentName)
    TextView departmentName;
    @BindView(R.id.postName)
    TextView postName;
    @BindView(R.id.idCard)
    TextView idCard;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.phoneNumber)
    TextView phoneNumber;
    private Photo_Dialog_Fragment photo_dialog_fragment;
    private String cameraPath;
    private String myPath;
    /**
     * Set once in initView from the intent; onViewClicked reads cpnName from it, so a company tap
     * needs it to be non-null.
     */
    private UserInfo userInfo;

    /**
     * Holds the last company name with its red pending mark, built in onActivityResult for request
     * 119.
     */
    private Spanned charSequence;

    @Override
    protected int inflateView() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("个人信息");
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        // Each view is filled only for a non-null field, so a missing value leaves the layout's
        // own text in place.
        if (userInfo != null) {
            // When isNotEmpty rejects headImg, Glide is skipped and the layout's image stays.
            if (StringUtils.isNotEmpty(userInfo.headImg)) {
                GlideUtil.loadUrlImageNoAnim(this, userInfo.headImg, mHeadImg);
            }
            if (userInfo.userName != null) {
                userName.setText(userInfo.userName);
            }
            if (userInfo.cpnName != null) {
                companyName.setText(userInfo.cpnName);
            }
            if (userInfo.orgName != null) {
                departmentName.setText(userInfo.orgName);
            }
            if (userInfo.gangWeiName != null) {
                postName.setText(userInfo.gangWeiName);
            }
            if (userInfo.idCard != null) {
                // The shown number is masked by getIdCardInfo, while the gender test below reads
                // the raw number.
                idCard.setText(getIdCardInfo(userInfo.idCard));
                //身份证倒数第二位：单数为男，双数为女
                // A number shorter than two characters has no such digit; gender keeps its text.
                if (userInfo.idCard.length() > 1) {
                    // charAt gives a char, which Integer.valueOf widens to its character code.
                    // Digit codes start at 48, an even number, so the code's parity matches the
                    // digit's. For example '3' is code 51, which is odd, so gender reads 男; '4' is
                    // 52, which is even, giving 女.
                    if (Integer.valueOf(userInfo.idCard.charAt(userInfo.idCard.length() - 2)) % 2 == 0) {
                        gender.setText("女");
                    } else {
                        gender.setText("男");
                    }
                }

            }
            if (userInfo.mobile != null) {
                phoneNumber.setText(userInfo.mobile);
            }
        }
    }

    @Override
    protected void initListener() {
        // The back arrow only closes the screen, with no result set for the caller.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick({R.id.companyLl, R.id.headImg})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.companyLl://修改所属公司名称
                // The current company name is passed along, and 119 is the code onActivityResult
                // matches to read the new name back.
                Intent intent = new Intent(this, CompanyActivity.class);
                intent.putExtra("companyName", userInfo.cpnName);
                startActivityForResult(intent, 119);
                break;
            case R.id.headImg://修改头像
                RxPermissions rxPermissions = new RxPermissions(this);
                // The photo dialog opens only when the callback gets true; on false nothing
                // happens and no message is shown.
                rxPermissions.request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    showPhotoFragment();
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void trackingScreen() {
    }

    /**
     * 选择照片
     */
    private void showPhotoFragment() {
        // A new dialog is built on each tap, with cropping turned on before show is called.
        photo_dialog_fragment = new Photo_Dialog_Fragment();
        photo_dialog_fragment.setisEnableCrop(true);
        FragmentManager manager = getFragmentManager();
        photo_dialog_fragment.show(manager, "Photo_Dialog_Fragment");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the company text and avatar stay as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 119:
                    String name = data.getStringExtra("companyName");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // API 24 and above take the flags argument; older versions use the
                        // one-argument form. With name "ABC" the text reads ABC followed by (待审核)
                        // in red.
                        charSequence = Html.fromHtml(name + "<font color=#ff0000>(待审核)" + "</font>", Html.FROM_HTML_MODE_COMPACT);
                    } else {
                        charSequence = Html.fromHtml(name + "<font color=#ff0000>(待审核)" + "</font>");
                    }
                    companyName.setText(charSequence);
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is uploaded; an empty selection does nothing.
                    if (selectList.size() > 0) {
                        String url = selectList.get(0).getPath();
                        uploadAvatar(url);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传头像
     *
     * @param url 本地图片路径
     */
    private void uploadAvatar(String url) {
        // The loading view shown here is hidden in both onUploadSuccess and onUploadFail, so
        // either upload outcome clears it.
        showLoadingView();
        UploadFileTools.uploadAvatar(this, url, new UploadFileTools.OnFileUploadListener() {

            @Override
            public void onUploadSuccess(List<PicPathBean> listPhoto) {
                // A null or empty result list skips both the preview and the server update, but
                // still hides the loading view.
                if (listPhoto != null && listPhoto.size() > 0) {
                    String uriPath = listPhoto.get(0).path;
                    // Relative paths get the file host prefixed, so a/b.jpg becomes that host
                    // followed by a/b.jpg; paths already starting with "http" are kept as they
                    // are.
                    if (!uriPath.startsWith("http")) {
                        uriPath = "http://files.example/" + uriPath;
                    }
                    // The new image is shown before the server confirms the change, so it stays on
                    // screen even if modifyHeader fails.
                    GlideUtil.loadUrlImageNoAnim(UserInfoActivity.this, uriPath, mHeadImg);
                    modifyHeader(uriPath);
                }
                // This runs right after modifyHeader subscribes, not after its reply arrives;
                // modifyHeader shows its own UIHelper dialog for that wait.
                hideLoadingView();
            }

            /**
             * 修改用户头像
             */
            private void modifyHeader(String uriPath) {
                // Sends the full avatar URL to the server. Errors pass through NewErrorTransformer
                // and reach onError, which only shows a toast with the handled message.
                APIClient.getInstance().getApiService().modifyHeader(uriPath)
                        .compose(new SchedulersTransformer())
                        .compose(new NewErrorTransformer<BaseResult<UserInfo>>())
                        .subscribe(new BaseObserver<BaseResult<UserInfo>>(UserInfoActivity.this) {
                            @Override
                            protected void showDialog() {
                                UIHelper.showLoading(UserInfoActivity.this, "更新用户信息");
                            }

                            @Override
                            protected void hideDialog() {
                                UIHelper.hideLoading();
                            }


                            @Override
                            public void onError(ExceptionHandle.ResponseThrowable e) {
                                UIHelper.toastMessage(UserInfoActivity.this, e.message);
                            }

                            @Override
                            public void onNext(BaseResult<UserInfo> userBaseResult) {
                                // The headImg of the returned user is what gets registered below,
                                // not the uriPath that was sent.
                                UserInfo user = userBaseResult.getResult();
                                String headImg = user.headImg;
                                UIHelper.toastMessage(getAppContext(), "头像修改成功");
                                user.headImg = headImg;
                                // The "token" entry of the reply's map replaces the login user's
                                // jwttoken, so later requests carry the refreshed token.
                                AppContext.getInstance().getLoginUser().jwttoken = (String) userBaseResult.getMap().get("token");
                                // Registers the new avatar; the result arrives as an
                                // InputStreamEvent of type 1 in onInputStreamRegister.
                                url2BGR24(headImg, 1);
                            }
                        });
            }

            @Override
            public void onUploadFail() {
                // A failed upload only shows a toast; the old avatar stays, because nothing was
                // loaded into mHeadImg.
                UIHelper.toastMessage(UserInfoActivity.this, "头像修改失败");
                hideLoadingView();
            }
        });
    }

    /**
     * 获取省份证信息
     *
     * @param idCard
     * @return
     */
    private String getIdCardInfo(String idCard) {
        // Only numbers accepted by Tools.isIDCard are masked. The first 6 and last 4 characters
        // stay, with seven asterisks between them, so "123456789012345678" becomes
        // "123456*******5678". Anything else is returned unchanged.
        if (Tools.isIDCard(idCard)) {
            String city = idCard.substring(0, 6);
            String day = idCard.substring(idCard.length() - 4);
            return city + "*******" + day;
        }
        return idCard;
    }

    /**
     * 收到事件处理
     *
     * @param event
     */
    @Subscribe
    public void onInputStreamRegister(InputStreamEvent event) {
        // Only non-null events of type 1 are handled; all others are ignored.
        if (event != null) {
            //注册图片识别
            if (1 == event.type) {
                // Clears AppContext.isValidate before the new image is registered.
                AppContext.isValidate = false;
                // BitmapFactory returns null when the stream is not a decodable image, and that
                // null is passed on as it is.
                Bitmap bitmap = BitmapFactory.decodeStream(event.inputStream);
                // converterBitmap2ArcFile takes the bitmap together with the login user's phone;
                // its boolean result only chooses the log text.
                boolean registered = converterBitmap2ArcFile(bitmap, AppContext.getInstance().getLoginUser().map.phone);
                Log.e("xxx", "---" + (registered ? "注册头像成功" : "注册头像失败"));
            }
        }
    }
}
