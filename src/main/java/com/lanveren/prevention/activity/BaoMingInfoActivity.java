/*
 * Loads a server-defined enrollment form for an order, shows one row per field, lets the user edit
 * it and sends the whole list back. initView reads the order and goods ids and calls getEnroll.
 * getEnroll's result fills dataList, and upDateUI then adds one view per EnrollBean to parentLl in
 * list order. Province, city and district rows share the code and name fields and chain through
 * getAreas and the BottomPCDFragment sheets. Image rows go through choosePic, onActivityResult and
 * uploadAvatar, which writes the uploaded URL into the row's bean. Tapping payTv validates each
 * row against its bean, writes the values back, serializes dataList to JSON and posts it through
 * subGroupFiled.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.AreaBean;
import com.lanveren.prevention.bean.EditInfoBean;
import com.lanveren.prevention.bean.EmptyBean;
import com.lanveren.prevention.bean.EnrollBean;
import com.lanveren.prevention.bean.PicPathBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.UploadFileTools;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.fragment.BottomFragment;
import com.lanveren.prevention.fragment.BottomPCDFragment;
import com.lanveren.prevention.utils.GlideUtil;
import com.lanveren.prevention.utils.ZZCom;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaoMingInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.parentLl)
    LinearLayout parentLl;
    @BindView(R.id.payTv)
    TextView payTv;

    /**
     * Replaced as a whole by getEnroll. Item i matches parentLl child i only because upDateUI adds
     * exactly one view per bean, in list order.
     */
    private ArrayList<EnrollBean> dataList = new ArrayList<>();
    /**
     * Copied from the server's editable flag. When it is 0, payTv is hidden, every picker and
     * image click handler returns at once, and the text rows are disabled.
     */
    public int editEnable;
    private String orderId;
    private String goodsId;
    /**
     * Local file path of the last picked image, set in onActivityResult just before the upload.
     */
    public String path;
    /**
     * The image row that the current pick-and-upload round trip belongs to. A click handler sets
     * these before choosePic, and uploadAvatar's success callback reads them, so only one pending
     * pick is tracked at a time.
     */
    private ImageView currImg, currAdd;
    /**
     * Bean of that same image row; the uploaded URL is stored in its filedVal.
     */
    private EnrollBean curTag;

    @Override
    protected int inflateView() {
        return R.layout.activity_product_info_three;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("报名信息");
        // Both ids come from the launching Intent. With no orderId nothing is fetched, dataList
        // stays empty and the submit loop has no rows to check.
        orderId = getIntent().getStringExtra("orderId");
        goodsId = getIntent().getStringExtra("goodsId");
        payTv.setText("修改报名信息");
        if (!TextUtils.isEmpty(orderId)) {
            getEnroll();
        }
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation closes the screen without sending anything.
                finish();
            }
        });

    }

    @Override
    protected void initData() {
    }

    /**
     * Builds the submission from the screen. The first required row that is empty shows a toast
     * and stops the whole submit, so nothing is sent until every required row has a value.
     */
    @OnClick({R.id.payTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payTv:
                // Walks beans and views by the same index; this breaks if parentLl holds anything
                // other than the rows upDateUI added.
                for (int i = 0; i < dataList.size(); i++) {
                    //拿到当前item,得到view集合
                    View childAt = parentLl.getChildAt(i);
                    //拿到当前item的bean
                    EnrollBean bean = dataList.get(i);
                    // Province, city and county/district rows take their value from the picker
                    // fields (pName, cName, dName), not from the view text; upDateUI seeds them
                    // with the server's values, so a value that was never re-picked is kept.
                    if (bean.filedType.equalsIgnoreCase("select-省")) {
                        if (bean.isRequest == 1 && TextUtils.isEmpty(pName)) {
                            // caseNote serves as both the row's hint and its missing-value
                            // message.
                            UIHelper.toastMessage(this, bean.caseNote);
                            return;
                        }
                        bean.filedVal = pName;
                    } else if (bean.filedType.equalsIgnoreCase("select-市")) {
                        if (bean.isRequest == 1 && TextUtils.isEmpty(cName)) {
                            UIHelper.toastMessage(this, bean.caseNote);
                            return;
                        }
                        bean.filedVal = cName;
                    } else if (bean.filedType.equalsIgnoreCase("select-县") || bean.filedType.equalsIgnoreCase("select-区")) {
                        if (bean.isRequest == 1 && TextUtils.isEmpty(dName)) {
                            UIHelper.toastMessage(this, bean.caseNote);
                            return;
                        }
                        bean.filedVal = dName;

                    } else if (bean.filedType.equalsIgnoreCase("Image")) {
                        // Image rows hold no text to read. filedVal already holds the server's URL
                        // or the one uploadAvatar stored, so it is only checked here.
                        if (bean.isRequest == 1 && TextUtils.isEmpty(bean.filedVal)) {
                            UIHelper.toastMessage(this, "请选择上传图片");
                            return;
                        }

                    } else if (bean.filedType.equalsIgnoreCase("select")) {
                        // Option rows are plain TextViews whose text is set by the BottomFragment
                        // sheet, not typed by the user.
                        TextView tv = childAt.findViewById(R.id.contentEt);
                        String text = tv.getText().toString().trim();
                        if (bean.isRequest == 1 && TextUtils.isEmpty(text)) {
                            UIHelper.toastMessage(this, bean.caseNote);
                            return;
                        }
                        bean.filedVal = text;
                    } else {
                        // "string" and every other type are the editable text rows of upDateUI.
                        EditText tv = childAt.findViewById(R.id.contentEt);
                        String text = tv.getText().toString().trim();
                        if (bean.isRequest == 1 && TextUtils.isEmpty(text)) {
                            UIHelper.toastMessage(this, bean.caseNote);
                            return;
                        }
                        bean.filedVal = text;
                    }
                }
                // Gson serializes every bean, including unchanged rows and fields, and
                // subGroupFiled posts that string.
                listFiledVals = ZZCom.getGson().toJson(dataList);
                subGroupFiled();
                break;
            default:
                break;

        }
    }

    /**
     * The loading indicator is hidden in both callbacks. bindToLifecycle ties the request to this
     * activity's lifecycle. Failures arrive as a ResponseThrowable whose message is toasted.
     */
    public void getEnroll() {

        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService().getBmInfo(orderId, goodsId)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<EditInfoBean>())//请求统一异常处理
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EditInfoBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(BaoMingInfoActivity.this, throwable.message);
                    }

                    @Override
                    public void onNext(EditInfoBean bean) {
                        UIHelper.hideLoading();
                        if (bean != null) {
                            // The cast needs bean.list to be an ArrayList at runtime.
                            dataList = (ArrayList<EnrollBean>) bean.list;
                            editEnable = bean.editable;
                            if (bean.editable == 0) payTv.setVisibility(View.GONE);
                            // Runs only after dataList and editEnable are set, because the rows
                            // read both.
                            upDateUI();
                        }
                    }
                });

    }


    /**
     * Kept as fields so the area sheet callbacks can set or clear them. A row type missing from
     * the form leaves its field null, which is why the province and city callbacks check cityTv
     * and districtTv for null.
     */
    private TextView cityTv, provinceTv, districtTv;

    /**
     * Picks a layout per filedType. The picker rows use item_scoll_tv with tap-only text, images
     * use item_img, and every other type uses item_scoll with an EditText. An empty value shows
     * caseNote as the hint.
     */
    private void upDateUI() {
        for (final EnrollBean bean : dataList) {
            if (bean.filedType.equalsIgnoreCase("select-省")) {
                final View view = LayoutInflater.from(this).inflate(R.layout.item_scoll_tv, null);
                TextView typeNameTv = view.findViewById(R.id.typeNameTv);
                provinceTv = view.findViewById(R.id.contentEt);
                typeNameTv.setText(bean.filedName);
                if (TextUtils.isEmpty(bean.filedVal))
                    provinceTv.setHint(bean.caseNote);
                else {
                    provinceTv.setText(bean.filedVal);
                    // Seeds pName so a loaded province passes the required check without being
                    // picked again. pCode is not seeded, so it stays "" until a province is picked
                    // on this screen.
                    pName = bean.filedVal;
                }
                provinceTv.setTag(bean);
                provinceTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editEnable == 0) return;
                        // An empty parent id asks for the top-level list; type 1 opens the
                        // province sheet.
                        getAreas("", 1);
                    }
                });
                parentLl.addView(view);
            } else if (bean.filedType.equalsIgnoreCase("select-市")) {
                final View view = LayoutInflater.from(this).inflate(R.layout.item_scoll_tv, null);
                TextView typeNameTv = view.findViewById(R.id.typeNameTv);
                cityTv = view.findViewById(R.id.contentEt);
                typeNameTv.setText(bean.filedName);
                if (TextUtils.isEmpty(bean.filedVal))
                    cityTv.setHint(bean.caseNote);
                else {
                    cityTv.setText(bean.filedVal);
                    cName = bean.filedVal;
                }
                cityTv.setTag(bean);
                cityTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editEnable == 0) return;
                        // pCode is set only by a province pick, so with a loaded but never
                        // re-picked province the user is asked to choose the province first.
                        if (TextUtils.isEmpty(pCode)) {
                            UIHelper.toastMessage(BaoMingInfoActivity.this, "请先选择省");
                            return;
                        }
                        getAreas(pCode, 2);

                    }
                });
                parentLl.addView(view);

            } else if (bean.filedType.equalsIgnoreCase("select-县") || bean.filedType.equalsIgnoreCase("select-区")) {
                final View view = LayoutInflater.from(this).inflate(R.layout.item_scoll_tv, null);
                TextView typeNameTv = view.findViewById(R.id.typeNameTv);
                districtTv = view.findViewById(R.id.contentEt);
                typeNameTv.setText(bean.filedName);
                if (TextUtils.isEmpty(bean.filedVal))
                    districtTv.setHint(bean.caseNote);
                else {
                    districtTv.setText(bean.filedVal);
                    dName = bean.filedVal;
                }
                districtTv.setTag(bean);
                districtTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editEnable == 0) return;
                        // Same chain one level down: a county or district list needs the city code
                        // from a city pick.
                        if (TextUtils.isEmpty(cCode)) {
                            UIHelper.toastMessage(BaoMingInfoActivity.this, "请先选择市");
                            return;
                        }
                        getAreas(cCode, 3);

                    }
                });
                parentLl.addView(view);

            } else if (bean.filedType.equalsIgnoreCase("select")) {
                final View view = LayoutInflater.from(this).inflate(R.layout.item_scoll_tv, null);
                TextView typeNameTv = view.findViewById(R.id.typeNameTv);
                final TextView contentEt = view.findViewById(R.id.contentEt);
                typeNameTv.setText(bean.filedName);
                if (TextUtils.isEmpty(bean.filedVal))
                    contentEt.setHint(bean.caseNote);
                else {
                    contentEt.setText(bean.filedVal);
                }
                contentEt.setTag(bean);
                contentEt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editEnable == 0) return;
                        // The sheet's listener writes to currTv, so it must point at the row that
                        // opened the sheet.
                        currTv = contentEt;
                        EnrollBean tag = (EnrollBean) contentEt.getTag();
                        String current = contentEt.getText().toString().trim();
                        if (!TextUtils.isEmpty(tag.optionsPer)) {
                            // optionsPer is comma-separated; for example, "A,B,C" gives the three
                            // choices A, B and C. An empty optionsPer opens no sheet at all.
                            List<String> selectList = Arrays.asList(tag.optionsPer.split(","));
                            bottomFragment = new BottomFragment();
                            bottomFragment.setTitle(tag.caseNote);
                            bottomFragment.setData(selectList);
                            // Passes the current text so the sheet can mark the choice already
                            // shown.
                            bottomFragment.setCheckPosition(current);
                            bottomFragment.setOnItemClickListener(new BottomFragment.OnItemClickListener() {
                                @Override
                                public void onItemClickListener(String name) {
                                    currTv.setText(name);
                                }
                            });
                            bottomFragment.show(getSupportFragmentManager(), "bottomFragment");
                        }
                    }
                });
                parentLl.addView(view);
            } else if (bean.filedType.equalsIgnoreCase("image")) {
                final View view = LayoutInflater.from(this).inflate(R.layout.item_img, null);
                final TextView typeNameTv = view.findViewById(R.id.typeNameTv);
                final ImageView imgView = view.findViewById(R.id.imgView);
                final ImageView imgAdd = view.findViewById(R.id.imgAdd);
                typeNameTv.setText(bean.filedName);
                // The title view carries the bean; both image click handlers read it back into
                // curTag.
                typeNameTv.setTag(bean);
                if (!TextUtils.isEmpty(bean.filedVal)) {
                    GlideUtil.loadUrlImage(this, bean.filedVal, imgView);
                } else {
                    // With no uploaded value, caseNote is handed to the image loader in place of a
                    // URL.
                    GlideUtil.loadUrlImage(this, bean.caseNote, imgView);
                }

                // The add icon and the image itself start the same pick, setting the same shared
                // state.
                imgAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editEnable == 0) return;
                        currImg = imgView;
                        currAdd = imgAdd;
                        curTag = (EnrollBean) typeNameTv.getTag();
                        choosePic();
                    }
                });
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (editEnable == 0) return;
                        currImg = imgView;
                        currAdd = imgAdd;
                        curTag = (EnrollBean) typeNameTv.getTag();
                        choosePic();
                    }
                });
                parentLl.addView(view);

            } else {
                final View view = LayoutInflater.from(this).inflate(R.layout.item_scoll, null);
                TextView typeNameTv = view.findViewById(R.id.typeNameTv);
                EditText contentEt = view.findViewById(R.id.contentEt);
                typeNameTv.setText(bean.filedName);
                if (TextUtils.isEmpty(bean.filedVal))
                    contentEt.setHint(bean.caseNote);
                else {
                    contentEt.setText(bean.filedVal);
                }
                // Text rows are blocked by disabling the field, while picker and image rows check
                // editEnable in their click handlers.
                if (editEnable == 0) contentEt.setEnabled(false);
                contentEt.setTag(bean);
                parentLl.addView(view);
            }
        }
    }

    private BottomFragment bottomFragment;
    BottomPCDFragment bottomPFragment;
    BottomPCDFragment bottomCFragment;
    BottomPCDFragment bottomDFragment;
    /**
     * Holds only the most recent area fetch; each sheet receives it when it is shown.
     */
    private ArrayList<AreaBean> areaList = new ArrayList<>();
    /**
     * Area codes chain the pickers: pCode is the parent id for cities and cCode for counties.
     * Picking a different higher level clears the lower levels' names and codes.
     */
    private String pCode = "", cCode = "", dCode = "", pName = "", cName = "", dName = "";

    /**
     * Fetches the child areas of pid, with "" for the top level. type picks which sheet opens: 1
     * province, 2 city, 3 county/district. Every result overwrites the one shared areaList.
     */
    private void getAreas(String pid, final int type) {

        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService().getPac(pid)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<ArrayList<AreaBean>>())//请求统一异常处理
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ArrayList<AreaBean>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(BaoMingInfoActivity.this, throwable.message);
                    }

                    @Override
                    public void onNext(ArrayList<AreaBean> bean) {
                        UIHelper.hideLoading();
                        if (bean != null) {
                            // Overwritten before the sheet opens, so the sheet shows the children
                            // of the pid just requested.
                            areaList = bean;
                            switch (type) {
                                case 1:
                                    showPFragment();
                                    break;
                                case 2:
                                    showCFragment();
                                    break;
                                case 3:
                                    showDFragment();
                                    break;
                            }
                        }
                    }
                });
    }

    private void showPFragment() {
        bottomPFragment = new BottomPCDFragment();
        // Arguments are the parent code and the current code; provinces have no parent, so the
        // first is "".
        bottomPFragment.setCheckPosition("", pCode);
        bottomPFragment.setData(areaList);
        bottomPFragment.setTitle("请选择省");
        bottomPFragment.show(getSupportFragmentManager(), "bottomPFragment");
        bottomPFragment.setOnItemClickListener(new BottomPCDFragment.OnItemClickListener() {
            @Override
            public void onItemClickListener(String name, String code) {
                // A different province clears the city and district picked under the old one.
                if (!TextUtils.equals(name, pName)) {
                    // Clearing the lower codes means the city and district rows then ask for a new
                    // pick, and a required city or district fails the submit check until then.
                    cName = cCode = dName = dCode = "";
                    if (cityTv != null) cityTv.setText("");
                    if (districtTv != null) districtTv.setText("");
                }
                pName = name;
                // provinceTv is set here, because this sheet opens only from the province row.
                provinceTv.setText(name);
                pCode = code;

            }
        });
    }

    private void showCFragment() {
        bottomCFragment = new BottomPCDFragment();
        // The parent is the province code and the current is the city code, following the same
        // pattern as the province sheet.
        bottomCFragment.setCheckPosition(pCode, cCode);
        bottomCFragment.setData(areaList);
        bottomCFragment.setTitle("请选择市");
        bottomCFragment.show(getSupportFragmentManager(), "bottomCFragment");
        bottomCFragment.setOnItemClickListener(new BottomPCDFragment.OnItemClickListener() {
            @Override
            public void onItemClickListener(String name, String code) {
                // A different city clears the district picked under the old one.
                if (!TextUtils.equals(name, cName)) {
                    dName = dCode = "";
                    if (districtTv != null) districtTv.setText("");
                }
                cName = name;
                // cityTv is not null here, since only the city row's click opens this sheet.
                cityTv.setText(name);
                cCode = code;
            }
        });
    }

    /**
     * The lowest level: a pick here sets the district name and code and clears nothing else.
     */
    private void showDFragment() {
        bottomDFragment = new BottomPCDFragment();
        bottomDFragment.setCheckPosition(cCode, dCode);
        bottomDFragment.setData(areaList);
        bottomDFragment.setTitle("请选择县、区");
        bottomDFragment.show(getSupportFragmentManager(), "bottomDFragment");
        bottomDFragment.setOnItemClickListener(new BottomPCDFragment.OnItemClickListener() {
            @Override
            public void onItemClickListener(String name, String code) {
                dName = name;
                // districtTv is set, because only the district row opens this sheet.
                districtTv.setText(name);
                dCode = code;
            }
        });
    }

    /**
     * Filled by the submit handler right before subGroupFiled, which sends whatever it holds.
     */
    private String listFiledVals = "";

    /**
     * Posts the serialized form. On success the screen closes; on error it toasts and stays open
     * with the edited rows, so the user can submit again.
     */
    public void subGroupFiled() {
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService().updateBmInfo(listFiledVals)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<EmptyBean>())//请求统一异常处理
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(BaoMingInfoActivity.this, throwable.message);
                    }

                    @Override
                    public void onNext(EmptyBean bean) {
                        UIHelper.hideLoading();
                        finish();
                    }
                });
    }

    /**
     * Opens a single-pick gallery with crop and compression. PictureConfig.CHOOSE_REQUEST is the
     * request code checked in onActivityResult.
     */
    private void choosePic() {
        PictureSelector.create(BaoMingInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                .imageSpanCount(4)// 每行显示个数
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .minimumCompressSize(200)// 小于200kb的图片不压缩
                .setOutputCameraPath("/xyyl_risk")
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    private TextView currTv;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> selectList;
        selectList = PictureSelector.obtainMultipleResult(data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            LocalMedia localMedia = selectList.get(0);
            // The compressed file is used when the library compressed the image, otherwise the
            // original path.
            if (localMedia.isCompressed()) {
                path = localMedia.getCompressPath();
            } else {
                path = localMedia.getPath();
            }
            // The loading view stays up until uploadAvatar reports success or failure.
            showLoadingView();
            uploadAvatar(path);
        }
    }

    /**
     * Uploads the file and, on success, stores the first returned path in curTag.filedVal, which
     * is the value the submit loop checks for Image rows. It also hides that row's add icon and
     * shows the new image. An empty result only hides the loading view and changes nothing.
     */
    private void uploadAvatar(String path) {
        UploadFileTools.uploadAvatar(this, path, new UploadFileTools.OnFileUploadListener() {
            @Override
            public void onUploadSuccess(List<PicPathBean> pathList) {
                hideLoadingView();
                if (pathList.size() > 0) {
                    String picurl = pathList.get(0).path;
                    curTag.filedVal = picurl;
                    currAdd.setVisibility(View.GONE);
                    GlideUtil.loadUrlImage(BaoMingInfoActivity.this, picurl, currImg);
                }
            }

            @Override
            public void onUploadFail() {
                hideLoadingView();
                // On failure the picture library's cache files are deleted and the row keeps its
                // previous value, so the user can pick again.
                PictureFileUtils.deleteCacheDirFile(BaoMingInfoActivity.this);
                UIHelper.toastMessage(BaoMingInfoActivity.this, "上传失败，请重新上传");
            }
        });
    }

    @Override
    protected void trackingScreen() {
    }
}
