/*
 * Supplies the shared base for the app's screens: lifecycle setup, runtime permission prompts,
 * app-update checks and face-engine helpers. On every resume it asks the system for any permission
 * in needPermissions that is not yet granted, until one such bulk request comes back with a
 * denial. The requestSingle* and requestMultiPermissions methods go through PermissionHelper
 * instead, and its answers come back through the OnPermission* callbacks here. checkNewVersion
 * stores the server's CheckUpdate and shows an update dialog when it is newer; a storage grant
 * starts the APK download while requestStorageForDownloadApp is set. The image helpers post
 * streams to the event bus from new threads, and converterBitmap2ArcFile registers a bitmap as
 * BGR24 data with FaceServer.
 */
package com.lanveren.prevention.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.arcsoft.arcfacedemo.faceserver.FaceServer;
import com.arcsoft.face.ActiveFileInfo;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.imageutil.ArcSoftImageFormat;
import com.arcsoft.imageutil.ArcSoftImageUtil;
import com.fastaccess.permission.base.PermissionHelper;
import com.fastaccess.permission.base.callback.OnPermissionCallback;
import com.lanveren.prevention.AppPreference;
import com.lanveren.prevention.R;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.CheckUpdate;
import com.lanveren.prevention.common.Constants;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.UpdateDialog;
import com.lanveren.prevention.event.BusEvent;
import com.lanveren.prevention.utils.DownloadUtil;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.event.BusProvider;
import io.galvafen.library.ui.extend.IBaseActivity;
import io.galvafen.library.ui.extend.InputStreamEvent;
import io.galvafen.library.util.AndroidUtils;
import io.galvafen.library.util.UIUtils;
import io.galvafen.library.util.gson.GsonUtils;
import io.galvafen.library.util.log.Logger;
import io.galvafen.library.util.log.LoggerFactory;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnPermissionCallback so that the PermissionHelper built for this activity in onCreate
 * reports its results to the methods below; subclasses only add screens and must supply
 * trackingScreen.
 */
public abstract class BaseActivity extends IBaseActivity implements OnPermissionCallback {

    private final Logger logger = LoggerFactory.getLogger(BaseActivity.class);

    // Multi permissions request code
    private final static int PERMISSION_REQUEST_CODE = 0;

    /**
     * Created in onCreate with this activity as host, so it is null until onCreate has run; every
     * permission method below depends on it.
     */
    protected PermissionHelper permissionHelper;
    /**
     * One-shot trigger: a storage grant or pre-grant clears it before calling startDownload, so a
     * single grant starts at most one download.
     */
    private boolean requestStorageForDownloadApp;
    /**
     * Filled by checkNewVersion when the server answers and passed on to startDownload together
     * with appUpgradeUrl.
     */
    private CheckUpdate mCheckUpdate;
    private String appUpgradeUrl;
    /**
     * One dialog shared by both getAlertDialog overloads; each call overwrites its button listener
     * and message, so only the latest permission request is shown.
     */
    private AlertDialog permissionDialog;
    /**
     * Declined subset of Constants.MULTI_PERMISSIONS, recomputed each time the multi-permission
     * explanation is shown.
     */
    private String[] neededPermission;
    /**
     * Picks the branch in onPermissionNeedExplanation: requestMultiPermissions sets it false, and
     * every requestSingle* method sets it back to true.
     */
    private boolean isSinglePermission = true;

    /**
     * Checked by checkPermissions on each onResume while isNeedCheck stays true; subclasses may
     * replace the array.
     */
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    };
    /**
     * Turns false once a bulk request returns with any denial, so later resumes of this instance
     * stop asking again.
     */
    private boolean isNeedCheck = true;
    /**
     * Stays null unless bindView ran; onDestroy unbinds only when it is set.
     */
    Unbinder unbinder = null;
    public boolean mConnected = false;

    /*****************人脸识别方法 start********************/
    public static boolean libraryExists = true;

    /**
     * Exact file names that checkSoFile compares against the entries of the app's native library
     * directory; the face features depend on all three.
     */
    public static final String[] LIBRARIES = new String[]{
            // 人脸相关
            "libarcsoft_face_engine.so",
            "libarcsoft_face.so",
            // 图像库相关
            "libarcsoft_image_util.so",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper and the bus registration are set up before super.onCreate runs; the bus
        // registration must be matched by the unregister call in onDestroy.
        permissionHelper = PermissionHelper.getInstance(this);
        BusProvider.getInstance().register(this);
        //修改导航栏颜色
        AndroidUtils.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.p_white));
        super.onCreate(savedInstanceState);
        //隐藏标题
        if (getSupportActionBar() != null) {
            // Hides only the title text; the action bar itself stays visible when one exists.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }


    /**
     * 检查权限,如果未通过权限申请,向系统发起请求
     *
     * @param needPermissions 需要的权限
     */
    private void checkPermissions(String... needPermissions) {
        // Only permissions that still need asking are sent, so when everything is granted no
        // system dialog appears.
        List<String> needRequestPermissionList = findDeniedPermissions(needPermissions);
        if (null != needRequestPermissionList
                && needRequestPermissionList.size() > 0) {
            // The answer arrives in onRequestPermissionsResult with request code 0, the same code
            // checked there.
            ActivityCompat.requestPermissions(this, needRequestPermissionList.toArray(
                    new String[needRequestPermissionList.size()]),
                    PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // A permission is kept when it is not granted, or when the system says a rationale should
        // be shown. For example, a granted CAMERA is skipped, while a READ_PHONE_STATE denied once
        // is kept.
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }

    /**
     * 检测是否所有的权限都已经授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        // Any single non-granted entry fails the whole batch. An empty array, as the system
        // returns for an interrupted request, counts as all granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
       // Every result goes to the helper first, whatever its code, so the helper's own requests
       // still reach the OnPermission* callbacks.
       permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (!verifyPermissions(grantResults)) {
                // Stops the onResume re-check after a denial; a result that is all granted leaves
                // it true, and the next resume finds nothing left to request.
                isNeedCheck = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after the system permission dialog
        // closes.
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
    }

    @Override
    protected void bindView() {
        // The Unbinder is kept so onDestroy can release the view references ButterKnife bound.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Each call builds a fresh default Configuration (font scale 1, among other defaults) and
        // applies it to the resources. As a result, a font-size change in system settings does not
        // scale this app's text.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 更新提示
     */
    public void showUpdateDialog(CheckUpdate checkUpdate) {
        // Compares the server's versionCode with the installed one. For example, installed 12 and
        // server 13 stores the entity as JSON and shows the dialog; server 12 or lower clears the
        // stored entity.
        int versionCode = AndroidUtils.getAppVersionCode(this);
        if (checkUpdate.getVersionCode() > versionCode) {
            AppPreference.setNewVersionEntity(GsonUtils.toJson(checkUpdate));
            // The mandatory flag comes from the server response and is passed to the dialog
            // unchanged.
            new UpdateDialog(this)
                    .setMsg(checkUpdate.getVersionName(), "55M",
                            checkUpdate.getMessage(),
                            checkUpdate.getApkUrl())
                    .setMustUpdate(checkUpdate.getIsMustUpdate())
                    .show();
        } else {
            AppPreference.setNewVersionEntity(null);
        }
    }


    private void startDownload(String appUpgradeUrl, CheckUpdate mCheckUpdate) {
        DownloadUtil downloadUtil = new DownloadUtil(this);
        // The target file is named from the app_name string plus ".apk", so every download uses
        // the same file name.
        String fileName = UIUtils.getString(R.string.app_name)+".apk";

        downloadUtil.downloadAPK(appUpgradeUrl, fileName);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code is forwarded to the helper, so it can react when a screen it started
        // returns.
        permissionHelper.onActivityForResult(requestCode);
    }

    @Override
    public void onPermissionGranted(@NonNull String[] permissionName) {
        logger.i("Permission(s) " + Arrays.toString(permissionName) + " Granted");
        // Only the first granted name is checked, so for a multi-permission grant the download
        // starts only when storage is listed first.
        if (requestStorageForDownloadApp && permissionName[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestStorageForDownloadApp = false;
            startDownload(appUpgradeUrl, mCheckUpdate);
        }
    }

    @Override
    public void onPermissionDeclined(@NonNull String[] permissionName) {
        logger.i("Permission(s) " + Arrays.toString(permissionName) + " Declined");
    }

    @Override
    public void onPermissionPreGranted(@NonNull String permissionsName) {
        logger.i("Permission( " + permissionsName + " ) preGranted");
        // A permission that was already held takes this path instead of onPermissionGranted, so
        // the same download trigger is repeated here.
        if (requestStorageForDownloadApp && permissionsName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestStorageForDownloadApp = false;
            startDownload(appUpgradeUrl, mCheckUpdate);
        }
    }

    @Override
    public void onPermissionReallyDeclined(@NonNull String permissionName) {
        logger.i("Permission " + permissionName + " can only be granted from settingsScreen");

        // Only these six permissions get an explanatory toast; any other name, for example
        // ACCESS_COARSE_LOCATION, is only logged.
        switch (permissionName) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                UIHelper.toastMessage(getApplicationContext(), R.string.declare_permission_storage);
                break;
            case Manifest.permission.GET_ACCOUNTS:
                UIHelper.toastMessage(getApplicationContext(), R.string.declare_permission_contacts);
                break;
            case Manifest.permission.CAMERA:
                UIHelper.toastMessage(getApplicationContext(), R.string.declare_permission_camera);
                break;
            case Manifest.permission.RECORD_AUDIO:
                UIHelper.toastMessage(getApplicationContext(), R.string.declare_permission_mic);
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                UIHelper.toastMessage(getApplicationContext(), R.string.declare_permission_location);
                break;
            case Manifest.permission.READ_PHONE_STATE:
                UIHelper.toastMessage(getApplicationContext(), R.string.declare_permission_phone_state);
                break;
        }
    }

    @Override
    public void onPermissionNeedExplanation(@NonNull String permissionName) {
        logger.i("Permission( " + permissionName + " ) needs Explanation");
        // The multi branch ignores permissionName and recomputes which of
        // Constants.MULTI_PERMISSIONS are still declined.
        if (!isSinglePermission) {
            neededPermission = PermissionHelper.declinedPermissions(this, Constants.MULTI_PERMISSIONS);

            // The initial capacity is the number of declined permissions, not the text length; the
            // builder grows as needed.
            StringBuilder permissionStr = new StringBuilder(neededPermission.length);

            if (neededPermission.length > 0) { // Check if we have permission to show
                for (String permission : neededPermission) {
                    permissionStr.append(permission).append("\n");
                }
            }
            // The joined text goes in as permissionTitle. Because it carries a trailing newline,
            // it matches no case in getAlertDialog's switch, so the raw permission names become
            // the message. For example, "android.permission.CAMERA\n" is shown as it is.
            AlertDialog alertDialog = getAlertDialog(neededPermission, permissionStr.toString());

            // The shared dialog is shown only when it is not already visible; the single branch
            // below calls show without that check.
            if (!alertDialog.isShowing()) alertDialog.show();
        } else {
            AlertDialog alertDialog = getAlertDialog(permissionName);
            alertDialog.show();
        }
    }


    /**
     * Returns true and shows the matching toast when the helper reports the permission as
     * permanently denied, so the caller can skip asking again.
     */
    public boolean onPermissionCheckPermanentlyDenied(@NonNull String permissionsName) {
        if (permissionHelper.isPermissionPermanentlyDenied(permissionsName)) {
            onPermissionReallyDeclined(permissionsName);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onNoPermissionNeeded() {
        logger.i("Permission(s) not needed");
    }

    /**
     * 请求读写和联系人权限
     */
    protected void requestMultiPermissions() {
        // only when neither storage nor accounts permission is granted
        boolean storageGranted = permissionHelper.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean accountsGranted = permissionHelper.isPermissionGranted(Manifest.permission.GET_ACCOUNTS);
        // True only when neither permission is granted. For example, with storage granted and
        // accounts not, the OR gives true, the negation gives false, and nothing is requested.
        if (!(storageGranted | accountsGranted)) {
            // Setting this to false routes any explanation callback from this request to the
            // multi-permission branch.
            this.isSinglePermission = false;
            permissionHelper.setForceAccepting(false).request(Constants.MULTI_PERMISSIONS); // Ask for permissions
        }
    }

    /**
     * 请求读写权限
     */
    public boolean requestSingleStoragePermission() {
        // Each requestSingle* method follows the same rule. True means neither an explanation nor
        // a request is needed, so the caller may go ahead now. False means a dialog or request has
        // started, and the result comes later through the callbacks.
        if (permissionHelper.isExplanationNeeded(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // Should we show an explanation
            this.isSinglePermission = true;
            onPermissionNeedExplanation(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return false;
        } else if (permissionHelper.isPermissionDeclined(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // Are we asking for permissionHelper the first time?
            this.isSinglePermission = true;
            permissionHelper.setForceAccepting(false).request(Manifest.permission.WRITE_EXTERNAL_STORAGE); // Sure :D
            return false;
        } else {
            return true;
        }
    }

    /**
     * 请求相机权限
     */
    public boolean requestSingleCameraPermission() {
        // Same three-way rule as the storage request: explanation dialog, then direct request,
        // else true.
        if (permissionHelper.isExplanationNeeded(Manifest.permission.CAMERA)) { // Should we show an explanation
            this.isSinglePermission = true;
            onPermissionNeedExplanation(Manifest.permission.CAMERA);
            return false;
        } else if (permissionHelper.isPermissionDeclined(Manifest.permission.CAMERA)) { // Are we asking for permissionHelper the first time?
            this.isSinglePermission = true;
            permissionHelper.setForceAccepting(false).request(Manifest.permission.CAMERA); // Sure :D
            return false;
        } else {
            return true;
        }
    }

    /**
     * 请求麦克风权限
     */
    public boolean requestSingleAudioPermission() {
        // Same pattern for the microphone; a true result means recording may start at once.
        if (permissionHelper.isExplanationNeeded(Manifest.permission.RECORD_AUDIO)) { // Should we show an explanation
            this.isSinglePermission = true;
            onPermissionNeedExplanation(Manifest.permission.RECORD_AUDIO);
            return false;
        } else if (permissionHelper.isPermissionDeclined(Manifest.permission.RECORD_AUDIO)) { // Are we asking for permissionHelper the first time?
            this.isSinglePermission = true;
            permissionHelper.setForceAccepting(false).request(Manifest.permission.RECORD_AUDIO); // Sure :D
            return false;
        } else {
            return true;
        }
    }

    /**
     * 请求定位权限
     */
    public boolean requestSingleLocationPermission() {
        // Only ACCESS_FINE_LOCATION is checked here; the coarse permission is requested only by
        // the bulk check in onResume.
        if (permissionHelper.isExplanationNeeded(Manifest.permission.ACCESS_FINE_LOCATION)) { // Should we show an explanation
            this.isSinglePermission = true;
            onPermissionNeedExplanation(Manifest.permission.ACCESS_FINE_LOCATION);
            return false;
        } else if (permissionHelper.isPermissionDeclined(Manifest.permission.ACCESS_FINE_LOCATION)) { // Are we asking for permissionHelper the first time?
            this.isSinglePermission = true;
            permissionHelper.setForceAccepting(false).request(Manifest.permission.ACCESS_FINE_LOCATION); // Sure :D
            return false;
        } else {
            return true;
        }
    }

    /**
     * 请求读写联系人权限
     */
    public boolean requestSingleGetAccountsPermission() {
        // Same pattern for GET_ACCOUNTS, which requestMultiPermissions also checks together with
        // storage.
        if (permissionHelper.isExplanationNeeded(Manifest.permission.GET_ACCOUNTS)) { // Should we show an explanation
            this.isSinglePermission = true;
            onPermissionNeedExplanation(Manifest.permission.GET_ACCOUNTS);
            return false;
        } else if (permissionHelper.isPermissionDeclined(Manifest.permission.GET_ACCOUNTS)) { // Are we asking for permissionHelper the first time?
            this.isSinglePermission = true;
            permissionHelper.setForceAccepting(false).request(Manifest.permission.GET_ACCOUNTS); // Sure :D
            return false;
        } else {
            return true;
        }
    }


    /**
     * 获取电话权限
     */
    public boolean requestPhoneStatePermission() {
        // Same pattern for READ_PHONE_STATE, which is also part of the onResume bulk check.
        if (permissionHelper.isExplanationNeeded(Manifest.permission.READ_PHONE_STATE)) { // Should we show an explanation
            this.isSinglePermission = true;
            onPermissionNeedExplanation(Manifest.permission.READ_PHONE_STATE);
            return false;
        } else if (permissionHelper.isPermissionDeclined(Manifest.permission.READ_PHONE_STATE)) { // Are we asking for permissionHelper the first time?
            this.isSinglePermission = true;
            permissionHelper.setForceAccepting(false).request(Manifest.permission.READ_PHONE_STATE); // Sure :D
            return false;
        } else {
            return true;
        }
    }


    /**
     * Builds the shared dialog for a group of permissions; its button asks again for exactly the
     * array given here.
     */
    public AlertDialog getAlertDialog(String[] permissions, String permissionTitle) {
        // Created lazily on first use with a fixed title; later calls reuse the same instance.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_permission_title).create();
        }
        // The positive button is replaced on every call, so it always asks again for the
        // permissions given in the latest call.
        permissionDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getResources().getString(R.string.dialog_permission_btn_request),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionHelper.requestAfterExplanation(permissions);
                    }
                });
        int permissionIndex;
        // A name is mapped to an index and the index to a string resource. Names outside the six
        // cases keep index -1 and their raw text as the message.
        switch (permissionTitle) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionIndex = 0;
                break;
            case Manifest.permission.GET_ACCOUNTS:
                permissionIndex = 1;
                break;
            case Manifest.permission.CAMERA:
                permissionIndex = 2;
                break;
            case Manifest.permission.RECORD_AUDIO:
                permissionIndex = 3;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                permissionIndex = 4;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                permissionIndex = 5;
                break;
            default:
                permissionIndex = -1;
        }
        switch (permissionIndex) {
            case 0:
                permissionTitle = getString(R.string.declare_permission_storage);
                break;
            case 1:
                permissionTitle = getString(R.string.declare_permission_contacts);
                break;
            case 2:
                permissionTitle = getString(R.string.declare_permission_camera);
                break;
            case 3:
                permissionTitle = getString(R.string.declare_permission_mic);
                break;
            case 4:
                permissionTitle = getString(R.string.declare_permission_location);
                break;
            case 5:
                permissionTitle = getString(R.string.declare_permission_phone_state);
                break;
            default:
                break;
        }
        // The message is the localized explanation for a known permission, or the text passed in.
        permissionDialog.setMessage(permissionTitle);
        return permissionDialog;
    }

    /**
     * Single-permission form used by the explanation callbacks; it shares the dialog and the
     * mapping rules with the overload above.
     */
    public AlertDialog getAlertDialog(String permissionTitle) {
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_permission_title).create();
        }
        // The anonymous listener needs a final copy, because permissionTitle is reassigned below
        // to the display text while the button must request the original permission name.
        final String permission = permissionTitle;
        permissionDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getResources().getString(R.string.dialog_permission_btn_request),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionHelper.requestAfterExplanation(permission);
                    }
                });
        int permissionIndex;
        // Same name-to-index mapping as the array overload, so any permission added there must be
        // added here too.
        switch (permissionTitle) {
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionIndex = 0;
                break;
            case Manifest.permission.GET_ACCOUNTS:
                permissionIndex = 1;
                break;
            case Manifest.permission.CAMERA:
                permissionIndex = 2;
                break;
            case Manifest.permission.RECORD_AUDIO:
                permissionIndex = 3;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                permissionIndex = 4;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                permissionIndex = 5;
                break;
            default:
                permissionIndex = -1;
        }
        switch (permissionIndex) {
            case 0:
                permissionTitle = getString(R.string.declare_permission_storage);
                break;
            case 1:
                permissionTitle = getString(R.string.declare_permission_contacts);
                break;
            case 2:
                permissionTitle = getString(R.string.declare_permission_camera);
                break;
            case 3:
                permissionTitle = getString(R.string.declare_permission_mic);
                break;
            case 4:
                permissionTitle = getString(R.string.declare_permission_location);
                break;
            case 5:
                permissionTitle = getString(R.string.declare_permission_phone_state);
                break;
            default:
                break;
        }
        // For example, CAMERA maps to index 2, and the message becomes the
        // declare_permission_camera string.
        permissionDialog.setMessage(permissionTitle);
        return permissionDialog;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, including each return from the background, so subclasses record
        // each visit here.
        trackingScreen();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Every subclass must implement this; it runs from onStart after super.onStart.
     */
    protected abstract void trackingScreen();

    @Override
    protected void onDestroy() {
        // Unregistering first means no bus event reaches this activity while it is being torn
        // down.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
        // Any loading view still showing is closed together with the activity.
        UIHelper.hideLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Subscribe
    public void onBusEvent(BusEvent event) {

    }

    /**
     * 获取最新版本
     */
    public void checkNewVersion() {
        // The server response is delivered through SchedulersTransformer, and BaseObserver is
        // bound to this activity.
        APIClient.getInstance().getApiService().getOnlineAppInfo()
                .compose(new SchedulersTransformer())
                .subscribe(new BaseObserver<CheckUpdate>(this) {
                    @Override
                    public void onNext(CheckUpdate checkUpdate) {
                        if (checkUpdate != null) {
                            // The response is kept so that a later storage grant can pass it to
                            // startDownload.
                            mCheckUpdate = checkUpdate;
                            showUpdateDialog(checkUpdate);
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                    }
                });
    }

    /**
     * showLoadingView and hideLoadingView wrap UIHelper so subclasses do not call it directly.
     */
    public void showLoadingView(){
        UIHelper.showLoading(this);
    }

    public void hideLoadingView(){
        UIHelper.hideLoading();
    }


    /*****************人脸识别方法 start********************/

    /**
     * 获取下载线程
     * @param objectUrl
     * @param type
     * @return
     */
    public Runnable getDownloadRunner(final String objectUrl, final int type){
        // The runner does blocking network I/O, so it must run off the main thread, as url2BGR24
        // does.
        Runnable downloadRunner = new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(objectUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    // A 5000 ms connect timeout; no read timeout is set here.
                    urlConnection.setConnectTimeout(5000);
                    // The stream is posted unread and unclosed, so the subscriber of
                    // InputStreamEvent owns it and must read and close it.
                    InputStream inputStream = urlConnection.getInputStream();
                    // type is not used here; it travels with the stream so the subscriber can
                    // match it back to the request that started it.
                    BusProvider.getInstance().post(new InputStreamEvent(inputStream,type));
                } catch (Exception e) {
                    // Any failure, including a bad URL or a timeout, is only printed and no event
                    // is posted, so the subscriber hears nothing.
                    e.printStackTrace();
                }
            }
        };
        return downloadRunner;
    }

    /**
     * 获取本地线程
     * @param objectUrl
     * @param type
     * @return
     */
    public Runnable getFileUrlRunner(final String objectUrl, final int type){
        Runnable downloadRunner = new Runnable() {
            @Override
            public void run() {
                try {
                    // objectUrl is treated as a local file path here, not as a URL. As above, the
                    // receiver of the event must close the stream.
                    FileInputStream fis = new FileInputStream(new File(objectUrl));
                    BusProvider.getInstance().post(new InputStreamEvent(fis,type));
                } catch (FileNotFoundException e) {
                    // A missing file is only printed and no event is posted.
                    e.printStackTrace();
                }
            }
        };
        return downloadRunner;
    }

    public void url2BGR24(String objectUrl, final int type){
        final Runnable downloadRunner = getDownloadRunner(objectUrl,type);
        // Each call starts a new thread, and the event is posted from that thread, not the main
        // thread.
        new Thread(downloadRunner).start();
    }

    public void localFile2BGR24(String objectUrl, final int type){
        // Same as url2BGR24, but reads a local file through getFileUrlRunner.
        final Runnable downloadRunner = getFileUrlRunner(objectUrl,type);
        new Thread(downloadRunner).start();
    }

    public boolean converterBitmap2ArcFile(Bitmap bitmap, String id){
        // A null aligned bitmap returns false, and nothing is registered.
        Bitmap alignBitmap = ArcSoftImageUtil.getAlignedBitmap(bitmap, true);
        if(alignBitmap != null){
            // The buffer is sized from the aligned width and height, so the later registerBgr24
            // call must get those same dimensions.
            byte[] bgr24 = ArcSoftImageUtil.createImageData(alignBitmap.getWidth(), alignBitmap.getHeight(),ArcSoftImageFormat.BGR24);
            int transformCode = ArcSoftImageUtil.bitmapToImageData(alignBitmap, bgr24, ArcSoftImageFormat.BGR24);
            // Any non-zero conversion code aborts the call before FaceServer is touched.
            if (transformCode != 0) {
                return false;
            }
            // FaceServer is initialised on every call before registering. The method returns
            // whatever registerBgr24 reports for this id.
            FaceServer.getInstance().init(this);
            return FaceServer.getInstance().registerBgr24(this, bgr24, alignBitmap.getWidth(), alignBitmap.getHeight(),
                    id);
        }
        return false;
    }


    /**
     * 在线激活引擎
     */
    public void activeEngine(final View view) {
        // libraryExists is the only gate here and is true unless other code sets it false; the
        // toast explains why activation is skipped.
        if (!libraryExists) {
            UIHelper.toastMessage(this, getString(R.string.library_not_found));
            return;
        }
        if (view != null) {
            // The view stays unclickable until onNext or onError runs, so repeated taps cannot
            // start overlapping activations.
            view.setClickable(false);
        }

        // Activation runs on the io scheduler, and its result is handled on the main thread, where
        // the view and toasts are touched.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                Log.i("xxx", "subscribe: getRuntimeABI() " + FaceEngine.getRuntimeABI());
                int activeCode = FaceEngine.activeOnline(BaseActivity.this, "YOUR_APP_ID", "YOUR_SDK_KEY");
                // Exactly one code is emitted, and onComplete is never signalled.
                emitter.onNext(activeCode);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer activeCode) {
                        // 0: success, 90114: already activated
                        if (activeCode == 0) {
                            Log.e("xxx", getString(R.string.active_success));
                        } else if (activeCode == 90114) {
                            Log.e("xxx", getString(R.string.already_activated));
                        } else {
                            Log.e("xxx", getString(R.string.active_failed, activeCode));
                        }

                        if (view != null) {
                            view.setClickable(true);
                        }

                        ActiveFileInfo activeFileInfo = new ActiveFileInfo();
                        // The file info is logged only when the query returns 0; any other code is
                        // ignored.
                        int res = FaceEngine.getActiveFileInfo(BaseActivity.this,activeFileInfo);
                        if(res == 0){
                            Log.e("xxx", activeFileInfo.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown during activation is shown as a toast, and the view
                        // is made clickable again.
                        UIHelper.toastMessage(BaseActivity.this, e.getMessage());
                        if (view != null) {
                            view.setClickable(true);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 判断指定名字的so库是否存在
     *
     * @param libNames 需要判断的库名
     * @return true 均存在， false 有一个或多个不存在
     */

    public boolean checkSoFile(String[] libNames) {
        File dir = new File(getApplicationInfo().nativeLibraryDir);
        // A missing or empty native library directory returns false, even when libNames is empty.
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        List<String> libNameList = new ArrayList<>();
        for (File file : files) {
            libNameList.add(file.getName());
        }
        boolean exists = true;
        for (String libName : libNames) {
            // Every name must be present. For example, LIBRARIES with libarcsoft_face.so absent
            // gives true, false, true, which ANDs to false. An empty libNames array gives true.
            exists &= libNameList.contains(libName);
        }
        return exists;
    }

    /*****************人脸识别方法 end********************/

}
