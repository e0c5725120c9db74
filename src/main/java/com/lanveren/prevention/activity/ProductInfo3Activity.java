/*
 * Builds a sign-up form from field definitions fetched for a group, lets the user fill it in, and
 * submits the filled definitions as JSON. getEnroll loads the EnrollBean list, upDateUI inflates
 * one row per bean into parentLl, and the payTv handler copies each row's input back into its
 * bean, checks required rows and calls subGroupFiled. Province, city and district rows share the
 * name and code fields: getAreas fetches the level below the current code, and the matching picker
 * writes the choice back, so a city needs a province first and a district needs a city. Image rows
 * go through choosePic, onActivityResult and uploadAvatar, which stores the uploaded URL in the
 * row's bean. onSaveInstanceState serialises the beans and codes, and onCreate restores them so
 * initView can rebuild the form without fetching it again.
 */
package com.lanveren.prevention.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanveren.prevention.R;
import com.lanveren.prevention.bean.AreaBean;
import com.lanveren.prevention.bean.EnrollBean;
import com.lanveren.prevention.bean.PicPathBean;
import com.lanveren.prevention.bean.SignUpBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.UploadFileTools;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.AAMyAlertDialog;
import com.lanveren.prevention.fragment.BottomFragment;
import com.lanveren.prevention.fragment.BottomPCDFragment;
import com.lanveren.prevention.utils.GlideUtil;
import com.lanveren.prevention.utils.ZZCom;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Form screen whose state lives in dataList plus the area and image-selection fields below; rows
 * in parentLl are matched to beans by index.
 */
public class ProductInfo3Activity extends BaseActivity {
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.parentLl)
    LinearLayout parentLl;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * One bean per form row, in the same order as the children of parentLl; each bean's filedVal
     * holds the row's current value when the list is serialised.
     */
    private ArrayList<EnrollBean> dataList = new ArrayList<>();
    /**
     * Replaced by each getAreas response and read by whichever picker that response opens, so it
     * holds only the last level fetched.
     */
    private ArrayList<AreaBean> areaList = new ArrayList<>();
    private String groupId;
    private String goodsId;
    private String type;
    /**
     * JSON of dataList, rebuilt before every submit and every state save.
     */
    private String listFiledVals = "";
    /**
     * Image row targeted by the pending gallery pick; set by the row's click handlers and read
     * when the upload finishes.
     */
    private ImageView currImg, currAdd;
    private TextView currTv;
    /**
     * Bean of the image row being picked for; uploadAvatar writes the uploaded URL into it.
     */
    private EnrollBean curTag;
    public String path;
    /**
     * Codes of the chosen area levels; pCode is the parent for the city request and cCode the
     * parent for the district request, and both gate the city and district rows.
     */
    private String pCode = "", cCode = "", dCode = "";
    /**
     * Display names of the chosen areas, copied into the area beans on submit and on save; they
     * are not put in the bundle but come back from filedVal when upDateUI rebuilds the rows.
     */
    private String pName = "", cName = "", dName = "";
    /**
     * Set by upDateUI when the matching area row is built, so the pickers can write into it; they
     * stay null if the form has no such row.
     */
    private TextView provinceTv, cityTv, districtTv;
    private BottomFragment bottomFragment;
    BottomPCDFragment bottomPFragment, bottomCFragment, bottomDFragment;

    @Override
    protected int inflateView() {
        return R.layout.activity_product_info_three;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("报名信息");
        // When dataList already holds rows, as after onCreate restores it, the form is rebuilt
        // from those beans and no request is made; otherwise the ids come from the launching
        // Intent.
        if (dataList != null && dataList.size() > 0) {
            upDateUI();
        } else {
            groupId = getIntent().getStringExtra("groupId");
            goodsId = getIntent().getStringExtra("goodsId");
            type = getIntent().getStringExtra("type");
            // Without a groupId there is nothing to fetch and the form stays empty.
            if (!TextUtils.isEmpty(groupId)) {
                getEnroll();
            }
        }
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBack();
            }
        });
    }

    @OnClick(R.id.payTv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payTv:
                // Child i of parentLl is read as the row of bean i, the order upDateUI builds.
                // Checking stops at the first required row that is empty and shows its caseNote;
                // beans before it have already been updated. E.g. with rows [text, select-省] and
                // no province picked, the text bean gets its value, then the toast shows and
                // nothing is sent.
                for (int i = 0; i < dataList.size(); i++) {
                    View scollView = parentLl.getChildAt(i);
                    EnrollBean bean = dataList.get(i);
                    // Area rows take their value from the picked names rather than the TextView
                    // text.
                    if (bean.filedType.equalsIgnoreCase("select-省")) {
                        if (bean.isRequest == 1 && TextUtils.isEmpty(pName)) {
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
                        if (bean.isRequest == 1 && TextUtils.isEmpty(bean.filedVal)) {
                            UIHelper.toastMessage(this, "请选择上传图片");
                            return;
                        }
                    } else if (bean.filedType.equalsIgnoreCase("select")) {
                        TextView contentEt = scollView.findViewById(R.id.contentEt);
                        String content = contentEt.getText().toString().trim();
                        if (bean.isRequest == 1 && TextUtils.isEmpty(content)) {
                            UIHelper.toastMessage(this, bean.caseNote);
                            return;
                        }
                        bean.filedVal = content;
                    } else {
                        // "string" and every other type are the editable text rows of upDateUI.
                        EditText contentEt = scollView.findViewById(R.id.contentEt);
                        String content = contentEt.getText().toString().trim();
                        if (bean.isRequest == 1 && TextUtils.isEmpty(content)) {
                            UIHelper.toastMessage(this, bean.caseNote);
                            return;
                        }
                        bean.filedVal = content;
                    }
                }
                // The whole list, including rows that are not required and are empty, is sent as
                // JSON.
                listFiledVals = ZZCom.getGson().toJson(dataList);
                subGroupFiled();
                break;
        }
    }

    /**
     * 获取报名方式
     */
    public void getEnroll() {
        UIHelper.showLoading(this);
        // The request is bound to the activity lifecycle, and the loading indicator is hidden in
        // both the error and the success callback.
        APIClient.getInstance().getApiService().getEnroll(groupId)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(this.<List<EnrollBean>>bindToLifecycle())
                .subscribe(new BaseObserver<List<EnrollBean>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(ProductInfo3Activity.this, responseThrowable.message);
                    }

                    @Override
                    public void onNext(List<EnrollBean> serverBeans) {
                        UIHelper.hideLoading();
                        // A null list leaves dataList as it was and builds no rows; an error only
                        // shows its message.
                        if (serverBeans != null) {
                            // Cast because upDateUI and the state handling work on the ArrayList
                            // field.
                            dataList = (ArrayList<EnrollBean>) serverBeans;
                            upDateUI();
                        }
                    }
                });
    }

    /**
     * Builds one row per bean, in list order, and appends it to parentLl. onClick and
     * onSaveInstanceState depend on that order. An existing filedVal is set as the row's text;
     * an empty one shows caseNote as a hint.
     */
    private void upDateUI() {
        for (EnrollBean bean : dataList) {
            // Type names are compared ignoring case, so "SELECT-省" also matches. If several rows
            // share an area type, the field points at the last one built.
            if (bean.filedType.equalsIgnoreCase("select-省")) {
                View scollView = LayoutInflater.from(this).inflate(R.layout.item_scoll_tv, null);
                TextView typeNameTv = scollView.findViewById(R.id.typeNameTv);
                provinceTv = scollView.findViewById(R.id.contentEt);
                typeNameTv.setText(bean.filedName);
                if (TextUtils.isEmpty(bean.filedVal)) {
                    provinceTv.setHint(bean.caseNote);
                } else {
                    // Restoring pName here is what brings the province back after a state restore,
                    // since names are not in the bundle.
                    pName = bean.filedVal;
                    provinceTv.setText(pName);
                }
                provinceTv.setTag(bean);
                provinceTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Provinces are the top level, so the request uses an empty parent code.
                        getAreas("", 1);
                    }
                });
                parentLl.addView(scollView);
            } else if (bean.filedType.equalsIgnoreCase("select-市")) {
                View scollView = LayoutInflater.from(this).inflate(R.layout.item_scoll_tv, null);
                TextView typeNameTv = scollView.findViewById(R.id.typeNameTv);
                cityTv = scollView.findViewById(R.id.contentEt);
                typeNameTv.setText(bean.filedName);
                if (TextUtils.isEmpty(bean.filedVal)) {
                    cityTv.setHint(bean.caseNote);
                } else {
                    cName = bean.filedVal;
                    cityTv.setText(cName);
                }
                cityTv.setTag(bean);
                cityTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pCode is set only by the province picker or the saved-state bundle, so a
                        // city name shown from filedVal alone does not enable the city row.
                        if (TextUtils.isEmpty(pCode)) {
                            UIHelper.toastMessage(ProductInfo3Activity.this, "请先选择省");
                        } else {
                            getAreas(pCode, 2);
                        }
                    }
                });
                parentLl.addView(scollView);
            } else if (bean.filedType.equalsIgnoreCase("select-县") || bean.filedType.equalsIgnoreCase("select-区")) {
                View scollView = LayoutInflater.from(this).inflate(R.layout.item_scoll_tv, null);
                TextView typeNameTv = scollView.findViewById(R.id.typeNameTv);
                districtTv = scollView.findViewById(R.id.contentEt);
                typeNameTv.setText(bean.filedName);
                if (TextUtils.isEmpty(bean.filedVal)) {
                    districtTv.setHint(bean.caseNote);
                } else {
                    dName = bean.filedVal;
                    districtTv.setText(dName);
                }
                districtTv.setTag(bean);
                districtTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(cCode)) {
                            UIHelper.toastMessage(ProductInfo3Activity.this, "请先选择市");
                        } else {
                            getAreas(cCode, 3);
                        }
                    }
                });
                parentLl.addView(scollView);
            } else if (bean.filedType.equalsIgnoreCase("select")) {
                View scollView = LayoutInflater.from(this).inflate(R.layout.item_scoll_tv, null);
                TextView typeNameTv = scollView.findViewById(R.id.typeNameTv);
                TextView contentEt = scollView.findViewById(R.id.contentEt);
                typeNameTv.setText(bean.filedName);
                if (TextUtils.isEmpty(bean.filedVal)) {
                    contentEt.setHint(bean.caseNote);
                } else {
                    contentEt.setText(bean.filedVal);
                }
                contentEt.setTag(bean);
                contentEt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // currTv records which select row opened the sheet, so the pick callback
                        // writes to that row.
                        currTv = contentEt;
                        EnrollBean tag = (EnrollBean) contentEt.getTag();
                        String content = contentEt.getText().toString().trim();
                        // Options come from optionsPer split on commas, e.g. "A,B,C" gives [A, B,
                        // C]; with no options, a tap does nothing.
                        if (!TextUtils.isEmpty(tag.optionsPer)) {
                            List<String> mList = Arrays.asList(tag.optionsPer.split(","));
                            bottomFragment = new BottomFragment();
                            bottomFragment.setTitle(tag.caseNote);
                            bottomFragment.setData(mList);
                            // The current text is passed so the sheet can mark the option already
                            // chosen.
                            bottomFragment.setCheckPosition(content);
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
                parentLl.addView(scollView);
            } else if (bean.filedType.equalsIgnoreCase("image")) {
                View scollView = LayoutInflater.from(this).inflate(R.layout.item_img, null);
                TextView typeNameTv = scollView.findViewById(R.id.typeNameTv);
                ImageView imgView = scollView.findViewById(R.id.imgView);
                ImageView imgAdd = scollView.findViewById(R.id.imgAdd);
                typeNameTv.setText(bean.filedName);
                // The bean is kept on the title view so the click handlers can find it without an
                // index.
                typeNameTv.setTag(bean);
                if (TextUtils.isEmpty(bean.filedVal)) {
                    // With no uploaded value, caseNote is loaded as the image URL.
                    GlideUtil.loadUrlImage(this, bean.caseNote, imgView);
                } else {
                    GlideUtil.loadUrlImage(this, bean.filedVal, imgView);
                }
                imgAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the add button and the image start a pick; each records this row's
                        // views and bean first so the later upload result lands in the right row.
                        currImg = imgView;
                        currAdd = imgAdd;
                        curTag = (EnrollBean) typeNameTv.getTag();
                        choosePic();
                    }
                });
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currImg = imgView;
                        currAdd = imgAdd;
                        curTag = (EnrollBean) typeNameTv.getTag();
                        choosePic();
                    }
                });
                parentLl.addView(scollView);
            } else {
                // Any type not matched above, such as "string", becomes a free text row with an
                // EditText.
                View scollView = LayoutInflater.from(this).inflate(R.layout.item_scoll, null);
                TextView typeNameTv = scollView.findViewById(R.id.typeNameTv);
                EditText contentEt = scollView.findViewById(R.id.contentEt);
                typeNameTv.setText(bean.filedName);
                if (TextUtils.isEmpty(bean.filedVal)) {
                    contentEt.setHint(bean.caseNote);
                } else {
                    contentEt.setText(bean.filedVal);
                }
                contentEt.setTag(bean);
                parentLl.addView(scollView);
            }
        }
    }

    /**
     * 获取省、市、县
     *
     * @param parentCode 父级ID 省:父级为空长度为零,市县:父级别为code
     */
    private void getAreas(String parentCode, final int step) {
        UIHelper.showLoading(this);
        // parentCode is the empty string for provinces, pCode for cities and cCode for districts;
        // step says which picker to open with the result.
        APIClient.getInstance().getApiService().getPac(parentCode)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(this.<ArrayList<AreaBean>>bindToLifecycle())
                .subscribe(new BaseObserver<ArrayList<AreaBean>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(ProductInfo3Activity.this, responseThrowable.message);
                    }

                    @Override
                    public void onNext(ArrayList<AreaBean> serverBeans) {
                        UIHelper.hideLoading();
                        if (serverBeans != null) {
                            areaList = serverBeans;
                            // A step other than 1 to 3 stores the list but opens no picker.
                            switch (step) {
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
        // The picker gets the parent code and the currently chosen code so it can mark the current
        // choice.
        bottomPFragment.setCheckPosition("", pCode);
        bottomPFragment.setData(areaList);
        bottomPFragment.setTitle("请选择省");
        bottomPFragment.show(getSupportFragmentManager(), "bottomPFragment");
        bottomPFragment.setOnItemClickListener(new BottomPCDFragment.OnItemClickListener() {
            @Override
            public void onItemClickListener(String name, String code) {
                // Picking a province stores its code, which becomes the parent for the city
                // request. A different province clears the city and district picked under the
                // old one.
                if (!TextUtils.equals(name, pName)) {
                    cName = cCode = dName = dCode = "";
                    if (cityTv != null) cityTv.setText("");
                    if (districtTv != null) districtTv.setText("");
                }
                // The comparison is by name, so picking the same province again keeps the city and
                // district.
                pName = name;
                provinceTv.setText(pName);
                pCode = code;
            }
        });
    }

    private void showCFragment() {
        bottomCFragment = new BottomPCDFragment();
        // Same as the province picker, one level down: the parent is pCode and the mark is cCode.
        bottomCFragment.setCheckPosition(pCode, cCode);
        bottomCFragment.setData(areaList);
        bottomCFragment.setTitle("请选择市");
        bottomCFragment.show(getSupportFragmentManager(), "bottomCFragment");
        bottomCFragment.setOnItemClickListener(new BottomPCDFragment.OnItemClickListener() {
            @Override
            public void onItemClickListener(String name, String code) {
                // Picking a city stores its code, which becomes the parent for the district
                // request. A different city clears the district picked under the old one.
                if (!TextUtils.equals(name, cName)) {
                    dName = dCode = "";
                    if (districtTv != null) districtTv.setText("");
                }
                cName = name;
                cityTv.setText(cName);
                cCode = code;
            }
        });
    }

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
                districtTv.setText(dName);
                dCode = code;
            }
        });
    }

    /**
     * 报名信息提交
     */
    public void subGroupFiled() {
        UIHelper.showLoading(this);
        // Sends the serialised rows together with goodsId.
        APIClient.getInstance().getApiService().subGroupFiled(listFiledVals, goodsId)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(this.<SignUpBean>bindToLifecycle())
                .subscribe(new BaseObserver<SignUpBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(ProductInfo3Activity.this, responseThrowable.message);
                    }

                    @Override
                    public void onNext(SignUpBean signUpBean) {
                        UIHelper.hideLoading();
                        // On success the returned SignUpBean and the original type go to
                        // ProductInfo2Activity, and this screen finishes so Back does not return
                        // to the submitted form. An error keeps the form as it is.
                        Intent intent = new Intent(ProductInfo3Activity.this, ProductInfo2Activity.class);
                        intent.putExtra("orderBean", signUpBean);
                        intent.putExtra("type", type);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    //==============================================PictureSelector图片选择库
    private void choosePic() {
        // The request code must match the check in onActivityResult. Single selection means the
        // result list holds at most one item there.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .imageSpanCount(4)
                .previewImage(true)
                .previewVideo(false)
                .isCamera(true)
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .minimumCompressSize(200)// 小于200kb的图片不压缩
                .setOutputCameraPath("/xyyl_risk")// 自定义拍照保存路径
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result list is read before the request code is checked. Only a RESULT_OK answer to
        // the picker's request is used, and only its first item.
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            LocalMedia media = selectList.get(0);
            // When the picker reports a compressed file, that file is uploaded; otherwise the
            // original path is used.
            if (media.isCompressed()) {
                path = media.getCompressPath();
            } else {
                path = media.getPath();
            }
            // Hidden again in both upload callbacks.
            showLoadingView();
            uploadAvatar(path);
        }
    }

    /**
     * 上传图片
     */
    private void uploadAvatar(String path) {
        UploadFileTools.uploadAvatar(this, path, new UploadFileTools.OnFileUploadListener() {
            @Override
            public void onUploadSuccess(List<PicPathBean> pathBean) {
                hideLoadingView();
                // An empty result hides the loading view and leaves the row unchanged.
                if (pathBean.size() > 0) {
                    String fileUrl = pathBean.get(0).path;
                    // Writing the URL into the bean is what the required-image check and the state
                    // save rely on.
                    curTag.filedVal = fileUrl;
                    // The add button is hidden once the row has an uploaded image.
                    currAdd.setVisibility(View.GONE);
                    GlideUtil.loadUrlImage(ProductInfo3Activity.this, fileUrl, currImg);
                }
            }

            @Override
            public void onUploadFail() {
                hideLoadingView();
                // A failed upload clears the picker's cache files and leaves filedVal as it was,
                // so the user must pick again.
                PictureFileUtils.deleteCacheDirFile(ProductInfo3Activity.this);
                UIHelper.toastMessage(ProductInfo3Activity.this, "上传失败，请重新上传");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system Back key goes through the same confirmation as the toolbar arrow.
        showBack();
    }

    /**
     * Leaving needs confirmation because the entered values are discarded; Cancel only closes the
     * dialog.
     */
    private void showBack() {
        final AAMyAlertDialog ag = new AAMyAlertDialog(this);
        ag.setMessage("退出将清空表单数据，您确定要退出吗？");
        ag.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ag.dismiss();
            }
        });
        ag.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ag.dismiss();
                finish();
            }
        });

        ag.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restoration runs before super.onCreate, so dataList and the codes are set before the
        // base class builds the view. A missing key gives null, which TextUtils.isEmpty treats as
        // empty in the area click checks.
        if (savedInstanceState != null) {
            String json = savedInstanceState.getString("cacheData");
            if (!TextUtils.isEmpty(json)) {
                dataList = ZZCom.getGson().fromJson(json, new TypeToken<List<EnrollBean>>() {
                }.getType());
            }
            groupId = savedInstanceState.getString("groupId");
            goodsId = savedInstanceState.getString("goodsId");
            type = savedInstanceState.getString("type");
            pCode = savedInstanceState.getString("pCode");
            cCode = savedInstanceState.getString("cCode");
            dCode = savedInstanceState.getString("dCode");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same index pairing as the submit handler but does no validation, so partly
        // filled rows are saved as they are.
        for (int i = 0; i < dataList.size(); i++) {
            View scollView = parentLl.getChildAt(i);
            EnrollBean bean = dataList.get(i);
            if (bean.filedType.equalsIgnoreCase("select-省")) {
                bean.filedVal = pName;
            } else if (bean.filedType.equalsIgnoreCase("select-市")) {
                bean.filedVal = cName;
            } else if (bean.filedType.equalsIgnoreCase("select-县") || bean.filedType.equalsIgnoreCase("select-区")) {
                bean.filedVal = dName;
            } else if (bean.filedType.equalsIgnoreCase("Image")) {
                // 图片地址在上传成功时已写入
            } else if (bean.filedType.equalsIgnoreCase("select")) {
                TextView contentEt = scollView.findViewById(R.id.contentEt);
                String content = contentEt.getText().toString().trim();
                bean.filedVal = content;
            } else {
                EditText contentEt = scollView.findViewById(R.id.contentEt);
                String content = contentEt.getText().toString().trim();
                bean.filedVal = content;
            }
        }
        // Reuses listFiledVals, so after a save it holds the current form as JSON even without a
        // submit.
        listFiledVals = ZZCom.getGson().toJson(dataList);

        outState.putString("cacheData", listFiledVals);
        outState.putString("groupId", groupId);
        outState.putString("goodsId", goodsId);
        outState.putString("type", type);
        outState.putString("pCode", pCode);
        outState.putString("cCode", cCode);
        outState.putString("dCode", dCode);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void trackingScreen() {

    }
}
