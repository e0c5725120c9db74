/*
 * Shows one task's risk or hazard record as a read-only detail screen. initView reads a PlanBean
 * and an int "from" from the launching intent, then sets the title and description label for a
 * risk (from 0) or a hazard (any other value). It prepares three three-column image grids and then
 * calls getDetail. getDetail fetches the full record by the bean's id and, in onNext, replaces
 * planBean and calls showBeanUI. showBeanUI fills the header fields, hides sections by step and,
 * for a known discover state, calls updateUI to load the images and lock the inputs. The three URL
 * lists are shared with their adapters and with the photo viewer opened on a tap, and a
 * picture-selector result is uploaded with its returned path kept in imageUrl.
 */
package com.lanveren.prevention.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.PicBrowseAdapter;
import com.lanveren.prevention.bean.ImagePathBean;
import com.lanveren.prevention.bean.PicPathBean;
import com.lanveren.prevention.bean.PlanBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.UploadFileTools;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.Photo_Dialog_Fragment;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class TaskItemDoneInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.tv_tool_right)
    TextView toolBarRight;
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
    RadioButton byDay; // 隐患整改
    @BindView(R.id.byWeek)
    RadioButton byWeek; // 隐患防控
    @BindView(R.id.doneInfo_ll)
    LinearLayout doneInfo_ll;
    @BindView(R.id.checkInfo_ll)
    LinearLayout checkInfo_ll;
    @BindView(R.id.checkDescrible)
    EditText checkDescribleEt;
    @BindView(R.id.checkMoney)
    EditText checkMoneyEt;
    @BindView(R.id.checkInfo)
    EditText checkInfoEt;
    @BindView(R.id.radioGroupCheck)
    RadioGroup radioGroupCheck;
    @BindView(R.id.isCheck)
    RadioButton isCheck; // 是
    @BindView(R.id.unCheck)
    RadioButton unCheck; // 否

    @BindView(R.id.add_pic)
    RecyclerView rvAddPic;
    @BindView(R.id.add_pic2)
    RecyclerView rvAddPic2;
    @BindView(R.id.add_pic3)
    RecyclerView rvAddPic3;
    @BindView(R.id.yinHuanMiaoShu)
    EditText yinHuanMiaoShu;
    @BindView(R.id.yinHuanMiaoShuLl)
    LinearLayout yinHuanMiaoShuLl;
    @BindView(R.id.miaoshuText)
    TextView miaoshuText;

    // 其他数据
    PlanBean planBean;
    /**
     * Starts empty and is only set by a successful upload in uploadAvatar.
     */
    private String imageUrl = "";
    /**
     * "2" stands for byDay and "1" for byWeek; it is set both by showBeanUI and by the radio group
     * listener, and stays empty until one of them runs.
     */
    private String discoverState = "";
    private Photo_Dialog_Fragment photo_dialog_fragment;
    /**
     * Each list is given to its adapter in initView and to the photo viewer on a tap, so it is
     * refilled in place and never reassigned; list 1 holds imgType 1 paths, list 2 type 2 and list
     * 3 type 3.
     */
    private ArrayList<String> urlList1 = new ArrayList<>(), urlList2= new ArrayList<>(), urlList3= new ArrayList<>();
    private PicBrowseAdapter picBrowseAdapter1, picBrowseAdapter2, picBrowseAdapter3;
    /**
     * Read from the intent with a default of 0, so a missing extra gives the risk view.
     */
    private int from;
    private String location;

    @Override
    protected int inflateView() {
        return R.layout.activity_task_done_info;
    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        tvToolTitle.setText("任务详情");

        // The intent's bean supplies at least the id used by getDetail; the server's copy replaces
        // it once fetched.
        planBean = (PlanBean) getIntent().getSerializableExtra("PlanBean");
        from = getIntent().getIntExtra("from", 0);
        if(from == 0) {
            tvToolTitle.setText("风险详情");
            miaoshuText.setText("风险描述：");
        }else {
            tvToolTitle.setText("隐患详情");
            miaoshuText.setText("隐患描述：");
        }
        // The description is shown read-only in both modes.
        yinHuanMiaoShu.setEnabled(false);

        // Without a bean there is no id to query, so the grids and getDetail are skipped and the
        // screen keeps only its title and label.
        if(planBean == null) return;

        // Three images per row; nested scrolling is turned off so each grid scrolls with the page
        // instead of on its own.
        rvAddPic.setLayoutManager(new GridLayoutManager(this, 3));
        picBrowseAdapter1 = new PicBrowseAdapter(this, urlList1);
        rvAddPic.setAdapter(picBrowseAdapter1);
        rvAddPic.setNestedScrollingEnabled(false);

        rvAddPic2.setLayoutManager(new GridLayoutManager(this, 3));
        picBrowseAdapter2 = new PicBrowseAdapter(this, urlList2);
        rvAddPic2.setAdapter(picBrowseAdapter2);
        rvAddPic2.setNestedScrollingEnabled(false);

        rvAddPic3.setLayoutManager(new GridLayoutManager(this, 3));
        picBrowseAdapter3 = new PicBrowseAdapter(this, urlList3);
        rvAddPic3.setAdapter(picBrowseAdapter3);
        rvAddPic3.setNestedScrollingEnabled(false);

        // Runs last so the adapters exist before the response reaches updateUI.
        getDetail();
    }

    private void showBeanUI() {
        catA.setText(planBean.biglocation);
        catB.setText(planBean.catC == null ? "" :planBean.catC);
        catC.setText(planBean.controlGepdit);
        yinHuanMiaoShu.setText(planBean.scyfDescribe == null ? "" : planBean.scyfDescribe);
        // Grades "1" to "4" get the level suffix appended, so "3" shows as "3级"; any other value
        // is shown unchanged.
        if("1".equals(planBean.grate) || "2".equals(planBean.grate) || "3".equals(planBean.grate) || "4".equals(planBean.grate))
            riskState.setText(planBean.grate+"级");
        else {
            riskState.setText(planBean.grate);
        }
        // Steps 1 and 2 hide both the done-info and check-info sections, and step 3 hides only
        // check info. Step 4 or any other value leaves both as laid out.
        switch (planBean.step) {
            case 1:
            case 2:
                doneInfo_ll.setVisibility(View.GONE);
                checkInfo_ll.setVisibility(View.GONE);
                break;
            case 3:
                checkInfo_ll.setVisibility(View.GONE);
                break;
            case 4:
                break;
        }
        // Only "2" (byDay, description row shown) and "1" (byWeek, description row hidden) render
        // further. Any other state leaves both radios unchecked and never calls updateUI, so the
        // images and the done and check fields stay empty.
        switch (planBean.discoverState) {
            case "2":
                byDay.setChecked(true);
                discoverState = "2";
                yinHuanMiaoShuLl.setVisibility(View.VISIBLE);
                updateUI();
                break;
            case "1":
                byWeek.setChecked(true);
                discoverState = "1";
                yinHuanMiaoShuLl.setVisibility(View.GONE);
                updateUI();
                break;
        }
    }

    private void updateUI() {
        // Every input filled here is disabled, so the screen can only display the record.
        taskLocation.setEnabled(false);
        byDay.setEnabled(false);
        byWeek.setEnabled(false);

        // An empty location leaves the field's current text in place.
        if(!TextUtils.isEmpty(planBean.location))
            taskLocation.setText(planBean.location);

        // The lists are cleared once before the loop, so several ImagePathBean entries of the same
        // type add up in one list. A null or empty listImage leaves the earlier images in place.
        if(planBean.listImage != null && planBean.listImage.size()>0) {
            urlList1.clear();
            urlList2.clear();
            urlList3.clear();
            for (ImagePathBean bean : planBean.listImage) {
                if(bean.imgType == 1) {
                    // imageUrl holds comma-separated paths. A path already starting with "http" is
                    // kept, and anything else gets the fixed image host prefix, so a value with
                    // one relative and one absolute path gives two entries with only the relative
                    // one prefixed.
                    String[] paths = bean.imageUrl.split(",");
                    for(int i=0; i<paths.length; i++) {
                        if(paths[i].startsWith("http"))
                            urlList1.add(paths[i]);
                        else
                            urlList1.add("http://images.example/" + paths[i]);
                    }
                    // Refreshes the grid after each bean's paths are added.
                    picBrowseAdapter1.notifyDataSetChanged();
                }else if(bean.imgType == 2) {
                    String[] paths = bean.imageUrl.split(",");
                    for(int i=0; i<paths.length; i++) {
                        if(paths[i].startsWith("http"))
                            urlList2.add(paths[i]);
                        else
                            urlList2.add("http://images.example/" + paths[i]);
                    }
                    picBrowseAdapter2.notifyDataSetChanged();
                }else if(bean.imgType == 3) {
                    String[] paths = bean.imageUrl.split(",");
                    for(int i=0; i<paths.length; i++) {
                        if(paths[i].startsWith("http"))
                            urlList3.add(paths[i]);
                        else
                            urlList3.add("http://images.example/" + paths[i]);
                    }
                    picBrowseAdapter3.notifyDataSetChanged();
                }
            }
        }

        checkDescribleEt.setText(planBean.changedDesc);
        checkDescribleEt.setEnabled(false);
        // Concatenating with "" makes a null checkMoney show as the text "null".
        checkMoneyEt.setText(planBean.checkMoney + "");
        checkMoneyEt.setEnabled(false);
        checkInfoEt.setText(planBean.checkDesc);
        checkInfoEt.setEnabled(false);
        // A value of 1 checks the yes button and 2 checks the no button; any other value leaves
        // neither checked.
        switch (planBean.isCheck) {
            case 1:
                isCheck.setChecked(true);
                break;
            case 2:
                unCheck.setChecked(true);
                break;
        }
        isCheck.setEnabled(false);
        unCheck.setEnabled(false);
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
        toolBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Mirrors the chosen radio into discoverState, using the same "2"/"1" codes as showBeanUI.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.byDay: // 隐患整改
                        discoverState = "2";
                        break;
                    case R.id.byWeek: // 隐患防控
                        discoverState = "1";
                        break;
                }
            }
        });
        // Opens the photo viewer on the tapped image of grid 1. The whole URL list and the
        // position go in a bundle under "imgInfo", with "local" set to false.
        picBrowseAdapter1.setOnItemClickListener(new PicBrowseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(TaskItemDoneInfoActivity.this, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgList", urlList1);
                bundle.putInt("position", position);
                bundle.putBoolean("local", false);
                intent.putExtra("imgInfo", bundle);
                startActivity(intent);
            }
        });
        // Same as grid 1, but with the second list.
        picBrowseAdapter2.setOnItemClickListener(new PicBrowseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(TaskItemDoneInfoActivity.this, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgList", urlList2);
                bundle.putInt("position", position);
                bundle.putBoolean("local", false);
                intent.putExtra("imgInfo", bundle);
                startActivity(intent);
            }
        });
        // Same as grid 1, but with the third list.
        picBrowseAdapter3.setOnItemClickListener(new PicBrowseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(TaskItemDoneInfoActivity.this, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgList", urlList3);
                bundle.putInt("position", position);
                bundle.putBoolean("local", false);
                intent.putExtra("imgInfo", bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picture-selector result is handled. Only the first picked item is
        // uploaded, even if several are returned.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST: // 图片选择结果
                        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                        if (list.size() > 0) {
                            uploadAvatar(list.get(0).getPath());
                        }
                        break;
                }
                break;
        }
    }

    /**
     * On success, the first returned path is stored in imageUrl.
     */
    private void uploadAvatar(final String filePath) {
        UploadFileTools.uploadAvatar(this, filePath, new UploadFileTools.OnFileUploadListener() {
            @Override
            public void onUploadSuccess(List<PicPathBean> list) {
                // An empty result list leaves imageUrl unchanged, and a failure only shows a toast
                // asking the user to upload again.
                if (list.size() > 0) {
                    imageUrl = list.get(0).path;
                }
            }

            @Override
            public void onUploadFail() {
                UIHelper.toastMessage(TaskItemDoneInfoActivity.this, "上传失败，请重新上传");
            }
        });
    }

    // 查询详情
    public void getDetail() {
        // Threading, error mapping and lifecycle binding are composed in that order before
        // subscribing. bindToLifecycle ends the subscription with the activity, so no callback
        // runs after it.
        APIClient.getInstance().getApiService().getDetail(planBean.id).compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<PlanBean>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<PlanBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.toastMessage(TaskItemDoneInfoActivity.this, throwable.message);
                    }

                    @Override
                    public void onNext(PlanBean planBean) {
                        // A toast with AppContext.messsage is shown on every successful response,
                        // before rendering.
                        UIHelper.toastMessage(TaskItemDoneInfoActivity.this, AppContext.messsage);
                        // The server copy replaces the intent bean, and showBeanUI renders it,
                        // only while a bean is already held.
                        if (TaskItemDoneInfoActivity.this.planBean != null) {
                            TaskItemDoneInfoActivity.this.planBean = planBean;
                            showBeanUI();
                        }
                    }
                });
    }
}
