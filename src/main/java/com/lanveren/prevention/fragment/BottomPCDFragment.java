/*
 * Shows the same bottom-anchored dialog as a picker of AreaBean items. It displays each item's
 * name, ticks the item whose code equals id and, when a row is tapped, passes that item's name and
 * code to the listener before closing. title, dataList, code and id are set before showing, since
 * onCreateDialog reads them only once through initView. getAreas can instead fetch the list for
 * code from the API service, refill the adapter when the list arrives and repeat the scroll step.
 * lastCtv tracks the ticked row so that a new selection unticks the old one.
 */
package com.lanveren.prevention.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.AAViewCom;
import com.lanveren.prevention.adapter.ZZ_RecycleAdapter;
import com.lanveren.prevention.bean.AreaBean;
import com.lanveren.prevention.common.APIClient;
import com.lanveren.prevention.common.net.BaseObserver;
import com.lanveren.prevention.common.net.ErrorTransformer;
import com.lanveren.prevention.common.net.ExceptionHandle;
import com.lanveren.prevention.common.net.SchedulersTransformer;

import io.galvafen.library.common.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class BottomPCDFragment extends DialogFragment {
    private ImageView iv_cancel;
    private LinearLayout cancel_ll;
    private RecyclerView recyclerView;
    private List<AreaBean> dataList = new ArrayList<>();
    private View screen;
    private RelativeLayout topRL;
    private CheckedTextView lastCtv;
    private TextView bottomTitle;
    private String title="请选择医院";
    private int position;
    /**
     * Code of the item to tick; it is matched against each AreaBean's code, not against the code
     * field below.
     */
    public  String id="";
    /**
     * Key sent to getPac in getAreas; it plays no part in which row is ticked.
     */
    public  String code="";
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * Receives the tapped item's name and code; the code may be null or empty for items that
         * can never be shown ticked.
         */
        void onItemClickListener(String name, String code);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Feature requests must come before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_dialog_bottom);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        initView(dialog.getWindow().getDecorView());
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        iv_cancel = AAViewCom.getIv(view, R.id.cancel);
        bottomTitle = AAViewCom.getTv(view, R.id.bottomTitle);
        bottomTitle.setText(title);
        screen = AAViewCom.getView(view, R.id.screen);
        cancel_ll = AAViewCom.getLine(view, R.id.cancel_ll);
        topRL = AAViewCom.getRela(view, R.id.topRL);
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        cancel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The empty listener makes topRL clickable, so its taps are consumed and do nothing.
        topRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        recyclerView = AAViewCom.getRecyclerView(view, R.id.recyclerView);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        adapter = new ZZ_RecycleAdapter<AreaBean>(getActivity(), R.layout.item_recyle_bottom) {

            @Override
            public void convert(ViewHolder holder, final AreaBean area) {
                final CheckedTextView ctv = holder.getView(R.id.tvSelect);
                ctv.setText(area.name);
                // Items with an empty or null code are never ticked, so an empty id ticks nothing.
                // Example: id "12" with codes [null, "12"] ticks only the second row.
                if (!TextUtils.isEmpty(area.code)&&area.code!=null&&area.code.equals(id)) {
                    ctv.setChecked(true);
                    lastCtv = ctv;
                } else {
                    ctv.setChecked(false);
                }

                // Ticks the new row before unticking lastCtv, then hands name and code to the
                // listener and closes; without a listener the tap just closes the dialog.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ctv.setChecked(true);
                        if (lastCtv != null) {
                            lastCtv.setChecked(false);
                        }
                        lastCtv = ctv;
                        if (listener != null) {
                            listener.onItemClickListener(area.name,area.code);
                        }
                        dismiss();
                    }
                });
            }
        };
        adapter.setEmptyAlert("暂无数据");
        recyclerView.setAdapter(adapter);
        // dataList is read here only once; setData after creation does not refresh the adapter,
        // and only getAreas does.
        adapter.resetData(dataList);
        setCheckPosition();
    }

    ZZ_RecycleAdapter<AreaBean> adapter;




    @Override
    public void onStop() {
        super.onStop();

    }



    public void setTitle(String title) {
        this.title = title;
    }


    public void setCheckPosition(String code,String id) {
        this.code=code;
        this.id=id;
    }

    public void setData(List<AreaBean> dataList) {
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Requests the list for code, applies the scheduler and error transformers, and subscribes
     * with an observer tied to the activity. A failure shows the throwable's message as a toast
     * and leaves the list unchanged, and a null list is ignored. A non-null list, even an empty
     * one, replaces dataList and the adapter data, and then setCheckPosition scrolls to the
     * matching row.
     */
    private void getAreas() {
        APIClient.getInstance().getApiService()
                .getPac(code)
                .compose(new SchedulersTransformer())
                .compose(new ErrorTransformer<>())
                .subscribe(new BaseObserver<ArrayList<AreaBean>>(getActivity()) {

                    @Override
                    public void onError(ExceptionHandle.ResponseThrowable throwable) {
                        UIHelper.toastMessage(getActivity(), throwable.message);
                    }
                    @Override
                    public void onNext(ArrayList<AreaBean> list) {
                        if (list!=null) {
                            dataList  = list;
                            adapter.resetData(dataList);
                            setCheckPosition();
                        }
                    }
                });
    }

    /**
     * Like convert, this skips items with an empty or null code, so the row scrolled to is the one
     * ticked.
     */
    private void setCheckPosition() {
        // The last match wins. With no match, position keeps its old value, which is 0 at first.
        // Only indices above 3 trigger a scroll: index 4 scrolls, index 3 does not.
        for (int i = 0; i < dataList.size(); i++) {
            if (!TextUtils.isEmpty(dataList.get(i).code) && dataList.get(i).code.equals(id)) {
                position = i;
            }
        }
        if (position > 3) {
            recyclerView.scrollToPosition(position);
        }
    }
}
