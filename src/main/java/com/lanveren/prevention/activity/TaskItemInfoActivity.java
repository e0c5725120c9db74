/*
 * Shows one inspection task and lets the user submit the stage it is at: site check (step 1),
 * rectification (step 2) or acceptance (step 3). initView reads the passed PlanBean, builds three
 * picture grids and calls getDetail, whose result replaces planBean and drives showBeanUI, which
 * picks for each step which grid can be edited and which is browse-only. The save tap in onClick
 * checks that step's fields, then uploadAvatar sends the local pictures one by one, joins their
 * server paths into imageUrl and calls that step's submit method. The three urlList fields are
 * shared by the grid adapters, by the gallery results in onActivityResult, by the server images
 * that updateUI loads and by the upload chain. After a successful submit, a "refreshUndoUI" bus
 * event is posted and the screen closes.
 */
package com.lanveren.prevention.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.PicAdapter;
import com.lanveren.prevention.adapter.PicBrowseAdapter;
import com.lanveren.prevention.bean.BaseResult;
import com.lanveren.prevention.bean.EmptyBean;
import com.lanveren.prevention.bean.ImagePathBean;
import com.lanveren.prevention.bean.PicPathBean;
import com.lanveren.prevention.bean.PlanBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.UploadFileTools;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;
import com.lanveren.prevention.dialog.AAMyAlertDialog;
import com.lanveren.prevention.dialog.Photo_Dialog_Fragment;
import com.lanveren.prevention.utils.SoftKeyBoardListener;
import com.lanveren.prevention.utils.ZZCom;

import io.galvafen.library.common.UIHelper;
import io.galvafen.library.ui.extend.BaseBusEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;
import retrofit2.Response;

public class TaskItemInfoActivity extends BaseActivity {
    @BindView(R.id.catA)
    TextView catA;
    @BindView(R.id.catB)
    TextView catB;
    @BindView(R.id.catC)
    TextView catC;
    @BindView(R.id.yinHuanMiaoShu)
    EditText yinHuanMiaoShu;
    @BindView(R.id.riskState)
    TextView riskState;
    @BindView(R.id.byDay)
    RadioButton byDay;
    @BindView(R.id.byWeek)
    RadioButton byWeek;
    @BindView(R.id.taskLocation)
    EditText taskLocation;
    @BindView(R.id.add_pic)
    RecyclerView rvAddPic;
    @BindView(R.id.tv_save)
    TextView tv_save;

    /**
     * The id of the intent copy is used for the detail request, and getDetail then replaces the
     * whole object with the server's copy, which showBeanUI and every submit method read.
     */
    PlanBean planBean;
    private Photo_Dialog_Fragment photo_dialog_fragment;
    /**
     * Pictures for step 1 (site check). The entries are local paths from the gallery or full URLs
     * built in updateUI, and picAdapter and picBrowseAdapter1 show the same list instance;
     * urlList2 and urlList3 do the same for steps 2 and 3.
     */
    private ArrayList<String> urlList1 = new ArrayList<>();
    private ArrayList<String> urlList2 = new ArrayList<>();
    private ArrayList<String> urlList3 = new ArrayList<>();
    /**
     * Comma-joined server paths built by uploadAvatar and sent by whichever submit method runs
     * next; it stays "" when the step has no pictures.
     */
    private String imageUrl = "";
    /**
     * "2" or "1", set from the radio group or from the stored task, and "" until one is chosen.
     * Only "2" shows the description area and makes description and pictures required on save.
     */
    private String discoverState = "";
    /**
     * The add cell asks the gallery only for the room that is left, e.g. with 2 pictures already
     * present, 5 - 2 = 3.
     */
    private int maxPicNum = 5; //最多图片上传数量
    private PicAdapter picAdapter, picAdapter2, picAdapter3;
    PicBrowseAdapter picBrowseAdapter1, picBrowseAdapter2;
    private LocationClient mLocationClient;
    private MyLocationListener myLocationListener;//定位监听器
    private String location;
    private String describe = "";
    private long lastClickTime;//记录上一次点击时间
    @BindView(R.id.miaoshuText)
    TextView miaoshuText;
    @BindView(R.id.tv_tool_right)
    TextView toolBarRight;
    @BindView(R.id.tv_tool_title)
    TextView tvToolTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.radioGroup_type)
    RadioGroup radioGroup;//风险/隐患
    @BindView(R.id.add_pic2)
    RecyclerView rvAddPic2;
    @BindView(R.id.add_pic3)
    RecyclerView rvAddPic3;
    @BindView(R.id.checkDescrible)
    EditText checkDescribleEt;
    @BindView(R.id.checkMoney)
    EditText checkMoneyEt;
    @BindView(R.id.checkInfo)
    EditText checkInfoEt;
    @BindView(R.id.doneInfo_ll)
    LinearLayout doneInfo_ll;
    @BindView(R.id.checkInfo_ll)
    LinearLayout checkInfo_ll;
    @BindView(R.id.radioGroupCheck)
    RadioGroup radioGroupCheck;//是否通过
    @BindView(R.id.yinHuanMiaoShuLl)
    LinearLayout yinHuanMiaoShuLl;
    @BindView(R.id.isCheck)
    RadioButton isCheck;
    @BindView(R.id.unCheck)
    RadioButton unCheck;
    /**
     * "1" for passed and "2" for not passed, from radioGroupCheck; it stays null until chosen, and
     * the step 3 save refuses while it is empty.
     */
    private String isCheckStr;
    /**
     * Read from the input fields when save is tapped and kept in fields, because the submit
     * methods may run later from the upload callback.
     */
    private String checkDescribles, checkMoney, checkDesc;
    /**
     * 0 gives the risk title and label, and any other value gives the hidden-danger ones.
     */
    private int from;//从哪里来的

    @Override
    protected int inflateView() {
        return R.layout.activity_task_item_info;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        // Only the id of this bean is needed before the detail arrives.
        planBean = (PlanBean) getIntent().getSerializableExtra("PlanBean");
        from = getIntent().getIntExtra("from", 0);
        if (from == 0) {
            tvToolTitle.setText("风险详情");
            miaoshuText.setText("风险描述：");
        } else {
            tvToolTitle.setText("隐患详情");
            miaoshuText.setText("隐患描述：");
        }

        // Without a bean there is no id to fetch, so the grids and the detail request are skipped.
        if (planBean == null) {
            return;
        }

        // Each grid has 3 columns. Each PicAdapter is editable (the true flag) and capped at
        // maxPicNum, while the browse adapter over the same list only displays it.
        rvAddPic.setLayoutManager(new GridLayoutManager(this, 3));
        picAdapter = new PicAdapter(this, urlList1, true, maxPicNum);
        picBrowseAdapter1 = new PicBrowseAdapter(this, urlList1);
        // Nested scrolling is turned off so the grid does not take its own nested scroll.
        rvAddPic.setNestedScrollingEnabled(false);

        rvAddPic2.setLayoutManager(new GridLayoutManager(this, 3));
        picAdapter2 = new PicAdapter(this, urlList2, true, maxPicNum);
        picBrowseAdapter2 = new PicBrowseAdapter(this, urlList2);
        rvAddPic2.setNestedScrollingEnabled(false);

        // List 3 gets no browse adapter because step 3, the last step, is the only one that shows
        // this grid, and it is always editable there.
        rvAddPic3.setLayoutManager(new GridLayoutManager(this, 3));
        picAdapter3 = new PicAdapter(this, urlList3, true, maxPicNum);
        rvAddPic3.setNestedScrollingEnabled(false);

        // The request is asynchronous; showBeanUI runs from its success callback, so the grids get
        // no adapter until then.
        getDetail();
    }

    private void showBeanUI() {
        // Fills the screen from the server copy of the task; each text field written here is
        // null-guarded except biglocation and controlGepdit.
        catA.setText(planBean.biglocation);
        catB.setText(planBean.catC == null ? "" : planBean.catC);
        catC.setText(planBean.controlGepdit);
        yinHuanMiaoShu.setText(planBean.scyfDescribe == null ? "" : planBean.scyfDescribe);

        // Grades "1" to "4" get the level suffix, e.g. "3" shows as "3级"; any other text is shown
        // as it is, and a null grade leaves the view untouched.
        if (planBean.grate != null) {
            if ("1".equals(planBean.grate) || "2".equals(planBean.grate) || "3".equals(planBean.grate) || "4".equals(planBean.grate)) {
                riskState.setText(planBean.grate + "级");
            } else {
                riskState.setText(planBean.grate);
            }
        }

        // The step decides the editable grid. Step 1 edits list 1 and may start location lookup;
        // step 2 shows list 1 browse-only and edits list 2; step 3 shows lists 1 and 2 browse-only
        // and edits list 3. Any other step attaches no adapter.
        switch (planBean.step) {
            case 1:
                rvAddPic.setAdapter(picAdapter);
                // Location starts now only if both permissions are already granted; otherwise
                // checkMyPer asks for them and doNext starts it after the user grants them.
                boolean hasPermission = checkMyPer();//百度地图权限
                if (hasPermission) {
                    initLocation();
                }
                //隐藏整改和验收区域
                doneInfo_ll.setVisibility(View.GONE);
                // The acceptance section is hidden here as well, so in step 1 neither later stage
                // is visible.
                checkInfo_ll.setVisibility(View.GONE);
                break;
            case 2:
                rvAddPic.setAdapter(picBrowseAdapter1);
                rvAddPic2.setAdapter(picAdapter2);
                doneInfo_ll.setVisibility(View.VISIBLE);
                yinHuanMiaoShu.setEnabled(false);//已整改则不让修改
                break;
            case 3:
                rvAddPic.setAdapter(picBrowseAdapter1);
                rvAddPic2.setAdapter(picBrowseAdapter2);
                rvAddPic3.setAdapter(picAdapter3);
                doneInfo_ll.setVisibility(View.VISIBLE);
                checkInfo_ll.setVisibility(View.VISIBLE);
                // The description and funds stored in step 2 are filled into the rectification
                // inputs so the acceptor sees them.
                checkDescribleEt.setText(planBean.changedDesc);
                // The string concatenation makes a null checkMoney show as the text "null".
                checkMoneyEt.setText("" + planBean.checkMoney);
                yinHuanMiaoShu.setEnabled(false);//验收通过则不让修改
                break;
        }
        // A discoverState already stored means the site check was submitted. The radio buttons are
        // set to match and updateUI then locks them. Any other value, or none, leaves the choice
        // open for the user.
        switch (planBean.discoverState == null ? "" : planBean.discoverState) {
            case "2":
                // Setting the button checked also fires the radio group listener, which sets the
                // same state; the explicit assignment keeps the result independent of that
                // listener being registered yet.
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
        // The location and the exists choice belong to the site check, so they are locked in every
        // step once a state is stored.
        taskLocation.setEnabled(false);
        byDay.setEnabled(false);
        byWeek.setEnabled(false);

        // An empty stored location keeps whatever the field already holds.
        if (!TextUtils.isEmpty(planBean.location)) {
            taskLocation.setText(planBean.location);
        }

        // Server pictures are loaded only on this path, so a task without a stored discoverState
        // shows none. Each ImagePathBean carries a comma-separated imageUrl, and imgType 1, 2 or 3
        // sends its entries to list 1, 2 or 3; other types are ignored.
        if (planBean.listImage != null && planBean.listImage.size() > 0) {
            for (ImagePathBean bean : planBean.listImage) {
                if (bean.imgType == 1) {
                    String[] paths = bean.imageUrl.split(",");
                    for (int j = 0; j < paths.length; j++) {
                        if (paths[j].startsWith("http")) {
                            urlList1.add(paths[j]);
                        } else {
                            urlList1.add("http://images.example/" + paths[j]);
                        }
                    }
                    picBrowseAdapter1.notifyDataSetChanged();
                } else if (bean.imgType == 2) {
                    String[] paths = bean.imageUrl.split(",");
                    for (int j = 0; j < paths.length; j++) {
                        if (paths[j].startsWith("http")) {
                            urlList2.add(paths[j]);
                        } else {
                            urlList2.add("http://images.example/" + paths[j]);
                        }
                    }
                    picBrowseAdapter2.notifyDataSetChanged();
                } else if (bean.imgType == 3) {
                    String[] paths = bean.imageUrl.split(",");
                    for (int j = 0; j < paths.length; j++) {
                        if (paths[j].startsWith("http")) {
                            urlList3.add(paths[j]);
                        } else {
                            urlList3.add("http://images.example/" + paths[j]);
                        }
                    }
                    // List 3 is notified through its editable adapter because no browse adapter
                    // exists for it.
                    picAdapter3.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskItemInfoActivity.this.finish();
            }
        });
        toolBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Tapping a choice updates discoverState and the description area the same way showBeanUI
        // does for a stored state.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.byDay:
                        discoverState = "2";
                        yinHuanMiaoShuLl.setVisibility(View.VISIBLE);
                        break;
                    case R.id.byWeek:
                        discoverState = "1";
                        yinHuanMiaoShuLl.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // The choice is only kept in isCheckStr; it is sent by fXYHyanshou.
        radioGroupCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.isCheck:
                        isCheckStr = "1";
                        break;
                    case R.id.unCheck:
                        isCheckStr = "2";
                        break;
                }
            }
        });

        // The editable grid puts an add cell after the pictures, so position == size means that
        // cell: with 2 pictures, position 2 opens the gallery for 3 more. Request code 111 routes
        // the result to list 1 in onActivityResult.
        picAdapter.setOnItemClickListener(new PicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == urlList1.size()) {
                    choosePic(maxPicNum - urlList1.size(), 111);
                } else {
                    //单张放大
                    Intent goToPhoto = new Intent(TaskItemInfoActivity.this, PhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgList", urlList1);
                    bundle.putInt("position", position);
                    // local is true for the editable grids and false for the browse grids; it is
                    // passed through to PhotoViewActivity in the bundle.
                    bundle.putBoolean("local", true);
                    goToPhoto.putExtra("imgInfo", bundle);
                    startActivity(goToPhoto);
                }
            }
        });

        picAdapter.setOnDeleteItemClickListener(new PicAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteItemClick(View view, final int position) {
                final AAMyAlertDialog dialog = new AAMyAlertDialog(TaskItemInfoActivity.this);
                dialog.setMessage("您确定要删除该照片吗？");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The entry is removed by value, so of two equal paths the first goes;
                        // both look the same, so the grid shows the same result.
                        urlList1.remove(urlList1.get(position));
                        if (urlList1.size() == 0) {
                            // Once the list is empty the delete marks are hidden.
                            picAdapter.setEnableDelete(false);//没有图片则不再显示item删除标识
                        }
                        picAdapter.notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });

        // The same add-or-enlarge handling as list 1, with request code 112 routing the chosen
        // pictures to list 2.
        picAdapter2.setOnItemClickListener(new PicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == urlList2.size()) {
                    choosePic(maxPicNum - urlList2.size(), 112);
                } else {
                    //单张放大
                    Intent goToPhoto = new Intent(TaskItemInfoActivity.this, PhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgList", urlList2);
                    bundle.putInt("position", position);
                    bundle.putBoolean("local", true);
                    goToPhoto.putExtra("imgInfo", bundle);
                    startActivity(goToPhoto);
                }
            }
        });
        picAdapter2.setOnDeleteItemClickListener(new PicAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteItemClick(View view, final int position) {
                final AAMyAlertDialog dialog = new AAMyAlertDialog(TaskItemInfoActivity.this);
                dialog.setMessage("您确定要删除该照片吗？");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        urlList2.remove(urlList2.get(position));
                        if (urlList2.size() == 0) {
                            picAdapter2.setEnableDelete(false);//没有图片则不再显示item删除标识
                        }
                        picAdapter2.notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });

        // The same add-or-enlarge handling for list 3, with request code 113.
        picAdapter3.setOnItemClickListener(new PicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == urlList3.size()) {
                    choosePic(maxPicNum - urlList3.size(), 113);
                } else {
                    //单张放大
                    Intent goToPhoto = new Intent(TaskItemInfoActivity.this, PhotoViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("imgList", urlList3);
                    bundle.putInt("position", position);
                    bundle.putBoolean("local", true);
                    goToPhoto.putExtra("imgInfo", bundle);
                    startActivity(goToPhoto);
                }
            }
        });
        picAdapter3.setOnDeleteItemClickListener(new PicAdapter.OnDeleteItemClickListener() {
            @Override
            public void onDeleteItemClick(View view, final int position) {
                final AAMyAlertDialog dialog = new AAMyAlertDialog(TaskItemInfoActivity.this);
                dialog.setMessage("您确定要删除该照片吗？");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        urlList3.remove(urlList3.get(position));
                        if (urlList3.size() == 0) {
                            picAdapter3.setEnableDelete(false);//没有图片则不再显示item删除标识
                        }
                        picAdapter3.notifyDataSetChanged();
                    }
                });
                dialog.show();
            }
        });

        // The browse grids only enlarge; they have no add cell, so every position is a picture.
        picBrowseAdapter1.setOnItemClickListener(new PicBrowseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //单张放大
                Intent goToPhoto = new Intent(TaskItemInfoActivity.this, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgList", urlList1);
                bundle.putInt("position", position);
                bundle.putBoolean("local", false);
                goToPhoto.putExtra("imgInfo", bundle);
                startActivity(goToPhoto);
            }
        });
        picBrowseAdapter2.setOnItemClickListener(new PicBrowseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //单张放大
                Intent goToPhoto = new Intent(TaskItemInfoActivity.this, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgList", urlList2);
                bundle.putInt("position", position);
                bundle.putBoolean("local", false);
                goToPhoto.putExtra("imgInfo", bundle);
                startActivity(goToPhoto);
            }
        });

        // The save button is hidden while the soft keyboard is up and shown 250 ms after it
        // closes, posted through handler.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                tv_save.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                //延迟显示保存按钮
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_save.setVisibility(View.VISIBLE);
                    }
                }, 250);
            }
        });
    }

    /**
     * A plain Handler bound to the thread that creates the activity; it is used only for the
     * delayed show of the save button.
     */
    Handler handler = new Handler() {
    };

    @OnClick({R.id.tv_save})
    public void onClick(View view) {
        // The button is disabled first so a second tap cannot start another submission. Each
        // validation failure enables it again, as do the failure callbacks of the upload and of
        // the three submit methods.
        tv_save.setEnabled(false);
        switch (view.getId()) {
            case R.id.tv_save:
                switch (planBean.step) {
                    case 1:
                        // Step 1 needs a state and a location. State "2" also needs a description
                        // and at least one picture, while "1" needs neither and, with no pictures,
                        // submits at once.
                        if (TextUtils.isEmpty(discoverState)) {
                            UIHelper.toastMessage(TaskItemInfoActivity.this, "请选择该风险/隐患是否存在");
                            tv_save.setEnabled(true);
                            return;
                        }

                        location = taskLocation.getText().toString().trim();
                        if (TextUtils.isEmpty(location)) {
                            UIHelper.toastMessage(TaskItemInfoActivity.this, "请输入地理位置");
                            tv_save.setEnabled(true);
                            return;
                        }

                        describe = yinHuanMiaoShu.getText().toString().trim();
                        if (TextUtils.isEmpty(describe) && "2".equals(discoverState)) {
                            UIHelper.toastMessage(TaskItemInfoActivity.this, "请输入风险/隐患描述!");
                            tv_save.setEnabled(true);
                            return;
                        }

                        if ("2".equals(discoverState) && urlList1.size() == 0) {
                            UIHelper.toastMessage(TaskItemInfoActivity.this, "请上传图片");
                            tv_save.setEnabled(true);
                            break;
                        }
                        // The loading view covers the whole upload chain and the submit that
                        // follows it.
                        UIHelper.showLoading(this);
                        if (urlList1.size() > 0) {
                            // uploadAvatar carries its progress in imageUrl and count, so both
                            // must be reset before the chain starts.
                            imageUrl = "";
                            count = 0;
                            uploadAvatar(urlList1, 1);
                        } else {
                            updatePvState();//不存在不用上传图片
                        }
                        break;
                    case 2:
                        //整改
                        checkDescribles = checkDescribleEt.getText().toString().trim();
                        checkMoney = checkMoneyEt.getText().toString().trim();
                        if (TextUtils.isEmpty(checkDescribles)) {
                            UIHelper.toastMessage(TaskItemInfoActivity.this, "请输入整改描述");
                            tv_save.setEnabled(true);
                            break;
                        }
                        if (TextUtils.isEmpty(checkMoney)) {
                            UIHelper.toastMessage(TaskItemInfoActivity.this, "请输入治理资金");
                            tv_save.setEnabled(true);
                            break;
                        }

                        UIHelper.showLoading(this);
                        if (urlList2.size() > 0) {
                            imageUrl = "";
                            count = 0;
                            uploadAvatar(urlList2, 2);
                        } else {
                            updatePvStatedone();
                        }
                        break;
                    case 3:
                        // Step 3 requires the pass choice and the conclusion; pictures are
                        // optional.
                        checkDesc = checkInfoEt.getText().toString().trim();
                        if (TextUtils.isEmpty(isCheckStr)) {
                            UIHelper.toastMessage(TaskItemInfoActivity.this, "请选择验收是否通过");
                            tv_save.setEnabled(true);
                            break;
                        }
                        if (TextUtils.isEmpty(checkDesc)) {
                            UIHelper.toastMessage(TaskItemInfoActivity.this, "请输入验收结论");
                            tv_save.setEnabled(true);
                            break;
                        }

                        UIHelper.showLoading(this);
                        if (urlList3.size() > 0) {
                            imageUrl = "";
                            count = 0;
                            uploadAvatar(urlList3, 3);
                        } else {
                            fXYHyanshou();
                        }
                        break;
                }
                break;
        }
    }

    private void showPhotoFragment() {
        photo_dialog_fragment = new Photo_Dialog_Fragment();
        photo_dialog_fragment.show(getFragmentManager(), "Photo_Dialog_Fragment");
    }

    @Override
    protected void trackingScreen() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection is read before the result code is checked; it is used only when the result
        // is RESULT_OK.
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);
                        // choosePic turns compression on, so the compressed file is preferred when
                        // there is one. New pictures are appended after the ones already in the
                        // list.
                        if (localMedia.isCompressed()) {
                            urlList1.add(localMedia.getCompressPath());
                        } else {
                            urlList1.add(localMedia.getPath());
                        }
                    }
                    picAdapter.notifyDataSetChanged();
                    //此时更新页面
                    break;
                case 112:
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);
                        if (localMedia.isCompressed()) {
                            urlList2.add(localMedia.getCompressPath());
                        } else {
                            urlList2.add(localMedia.getPath());
                        }
                    }
                    picAdapter2.notifyDataSetChanged();
                    //此时更新页面
                    break;
                case 113:
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);
                        if (localMedia.isCompressed()) {
                            urlList3.add(localMedia.getCompressPath());
                        } else {
                            urlList3.add(localMedia.getPath());
                        }
                    }
                    picAdapter3.notifyDataSetChanged();
                    //此时更新页面
                    break;
            }
        }
    }

    /**
     * Step1:提交现场核查结果
     */
    public void updatePvState() {
        // The fixed "0" and "1" arguments are sent with every site-check submission. The screen
        // closes and the undone-task list is refreshed only when the response status is "success";
        // any other answer enables the save button again.
        APIClient.getInstance().getApiService().updatePvState(planBean.id, discoverState, location, imageUrl, "0", "1", describe)
                .compose(new SchedulersTransformer())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<Response<ResponseBody>>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        // The error text is handed to showLoading and the loading view is then
                        // hidden.
                        UIHelper.showLoading(TaskItemInfoActivity.this, e.message);
                        UIHelper.hideLoading();
                        tv_save.setEnabled(true);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        // An HTTP error carries no body; it fails like any other request error.
                        if (!responseBodyResponse.isSuccessful()) {
                            onError(new HttpException(responseBodyResponse));
                            return;
                        }
                        UIHelper.hideLoading();
                        try {
                            // The body is read once as a string and parsed into BaseResult; the
                            // toast shows the server message whatever the status is.
                            String json = responseBodyResponse.body().string();
                            BaseResult result = ZZCom.getGson().fromJson(json, BaseResult.class);
                            UIHelper.toastMessage(TaskItemInfoActivity.this, result.getMessage());
                            if (result.getstatus().equals("success")) {
                                EventBus.getDefault().post(new BaseBusEvent("refreshUndoUI"));
                                finish();
                            } else {
                                tv_save.setEnabled(true);
                            }
                        } catch (IOException e) {
                            // A body read failure is only logged; the loading view is already
                            // hidden at this point.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Step2:2、整改信息提交
     */
    public void updatePvStatedone() {
        // Sends the rectification with the task id, planviewId, description, joined picture paths
        // and funds, plus fixed "1" arguments. Unlike updatePvState, it gets a parsed EmptyBean
        // and closes on any onNext.
        UIHelper.showLoading(this);
        APIClient.getInstance().getApiService().fXYHtaskA(planBean.id, planBean.planviewId, checkDescribles, imageUrl, "1", checkMoney, "1")
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(TaskItemInfoActivity.this, e.message);
                        tv_save.setEnabled(true);
                    }

                    @Override
                    public void onNext(EmptyBean bean) {
                        UIHelper.hideLoading();
                        EventBus.getDefault().post(new BaseBusEvent("refreshUndoUI"));
                        finish();
                    }
                });
    }

    /**
     * Step3:3、验收、
     */
    public void fXYHyanshou() {
        UIHelper.showLoading(this);
        // Sends the acceptance with the pass choice ("1" or "2"), the conclusion and the joined
        // picture paths, plus a fixed "1".
        APIClient.getInstance().getApiService().fXYHyanshou(planBean.id, planBean.planviewId, "1", checkDesc, imageUrl, isCheckStr)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EmptyBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.hideLoading();
                        tv_save.setEnabled(true);
                        UIHelper.toastMessage(TaskItemInfoActivity.this, e.message);
                    }

                    @Override
                    public void onNext(EmptyBean bean) {
                        UIHelper.hideLoading();
                        // The toast text is taken from AppContext.messsage, not from the response
                        // passed to this callback.
                        UIHelper.toastMessage(TaskItemInfoActivity.this, AppContext.messsage);
                        EventBus.getDefault().post(new BaseBusEvent("refreshUndoUI"));
                        finish();
                    }
                });
    }

    /**
     * 获取任务详情
     */
    public void getDetail() {
        // Fetches the full task by the id of the passed bean. On error only a toast is shown, and
        // the screen keeps no adapters or filled fields.
        APIClient.getInstance().getApiService().getDetail(planBean.id)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<PlanBean>(this) {
                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable e) {
                        UIHelper.toastMessage(TaskItemInfoActivity.this, e.message);
                    }

                    @Override
                    public void onNext(PlanBean detail) {
                        UIHelper.toastMessage(TaskItemInfoActivity.this, AppContext.messsage);
                        // planBean has to be replaced before showBeanUI, because showBeanUI reads
                        // every value from that field.
                        if (planBean != null) {
                            planBean = detail;
                            showBeanUI();
                        }
                    }
                });
    }

    private void initLocation() {
        // A new client and listener are created on each call; a call comes from showBeanUI when
        // permission was already granted, or from doNext after a grant.
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // bd09ll coordinates are requested. Address output is turned on because the listener reads
        // getAddrStr, and a scan span of 0 asks for a single fix, not repeated updates.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setScanSpan(0);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocationClient.setLocOption(option);
        myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        //开始定位
        mLocationClient.start();
    }

    /**
     * 检测定位权限
     */
    public boolean checkMyPer() {
        try {
            // Both coarse and fine location must be granted. If either is missing, both are
            // requested under code 11 and false is returned, so the caller waits for doNext.
            if (ContextCompat.checkSelfPermission(TaskItemInfoActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(TaskItemInfoActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                //没有获取到权限，则应该立即去申请权限
                ActivityCompat.requestPermissions(TaskItemInfoActivity.this, new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, 11);

                return false;
            }
        } catch (Exception e) {
            // An exception during the check is only logged, and the method then reports the
            // permission as granted.
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * 权限结果回调
     *
     * @param requestCode
     * @param grantResults
     */
    public void doNext(int requestCode, int[] grantResults) {
        // Location starts only when every requested permission was granted.
        if (requestCode == 11) {
            // One denied entry is enough to skip location, e.g. {GRANTED, DENIED} leaves isAgree
            // false.
            boolean isAgree = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isAgree = false;
                }
            }
            if (isAgree) {
                //获取到权限，作相应处理
                initLocation();
            }
        }
    }

    private void choosePic(int maxNum, int code) {
        // maxNum is the room left in the target list, and the request code (111, 112 or 113) comes
        // back to onActivityResult to pick that list. Compression is turned on, so results usually
        // carry a compress path.
        PictureSelector.create(TaskItemInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .compress(true)
                .minimumCompressSize(500)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/xyyl")
                .forResult(code);
    }

    /**
     * Index of the next picture in the upload chain, advanced in the success callback; callers
     * reset it to 0.
     */
    int count;

    /**
     * Uploads the pictures one at a time, each upload starting from the success callback of the
     * one before, so the server paths are appended to imageUrl in list order. The caller must
     * reset imageUrl to "" and count to 0 first, because both fields carry progress across the
     * calls. The step value picks the step submission that runs once every file has finished: 1
     * for site check, 2 for rectification, 3 for acceptance.
     */
    private void uploadAvatar(final List<String> urlList, int step) {
        // size is read again on every call of the chain, from the same list.
        final int size = urlList.size();
        UploadFileTools.uploadAvatar(TaskItemInfoActivity.this, urlList.get(count), new UploadFileTools.OnFileUploadListener() {
            @Override
            public void onUploadSuccess(List<PicPathBean> listPicPath) {
                // Only the first returned path is kept, and a reply with no path skips that
                // picture but still moves on. E.g. two uploads returning "a" and "b" build "a,b,"
                // and then the trim gives "a,b".
                if (listPicPath.size() > 0) {
                    imageUrl += listPicPath.get(0).path + ",";
                }
                count++;
                if (count < size) {
                    uploadAvatar(urlList, step);
                } else {
                    // The picture tool's cache is cleared once the last upload finishes, and also
                    // on failure.
                    PictureFileUtils.deleteCacheDirFile(TaskItemInfoActivity.this);
                    // The trim needs at least one returned path and its comma; uploads that all
                    // returned no path leave imageUrl empty.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        imageUrl = imageUrl.substring(0, imageUrl.length() - 1);//删除多余的逗号
                    }
                    if (step == 1) {
                        updatePvState();
                    } else if (step == 2) {
                        updatePvStatedone();
                    } else if (step == 3) {
                        fXYHyanshou();
                    }
                }
            }

            @Override
            public void onUploadFail() {
                // A failure stops the chain, and no submit runs. The next save starts again from
                // the first picture, because onClick resets count and imageUrl.
                UIHelper.hideLoading();
                tv_save.setEnabled(true);
                PictureFileUtils.deleteCacheDirFile(TaskItemInfoActivity.this);
                UIHelper.toastMessage(TaskItemInfoActivity.this, "上传失败，请重新上传");
            }

        });
    }

    /**
     * 获取定位结果
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        /**
         * Writes the returned address into the location field. The field stays editable in step 1
         * until updateUI locks it, so the user can still correct it before saving.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            String address = location.getAddrStr();//当前位置
            taskLocation.setText(address);
        }
    }
}
