/*
 * Shows a bottom-anchored, full-width, untitled dialog that lists strings, ticks the entry equal
 * to code and, when a row is tapped, hands that string to the listener and closes. Callers call
 * setTitle, setData, setCheckPosition and setOnItemClickListener before showing it, because
 * onCreateDialog builds the views through initView and reads title, dataList and code only at that
 * point. The screen area, the cancel row and the cancel icon each dismiss it, and a tap outside
 * the window cancels it. lastCtv holds the ticked row so that a new pick can untick it.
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

import java.util.ArrayList;
import java.util.List;

public class BottomFragment extends DialogFragment {
    private ImageView tv_cancel;
    private LinearLayout cancel_ll;
    private RecyclerView recyclerView;
    private List<String> dataList = new ArrayList<>();
    private View screen;
    private RelativeLayout topRL;
    private CheckedTextView lastCtv;
    private TextView bottomTitle;
    /**
     * Default heading; setTitle must run before the dialog is created, since initView copies the
     * title into bottomTitle only once.
     */
    private String title="请选择医院";
    private int position;
    /**
     * Text of the entry to tick; it is compared with each item using equals, so it must match
     * exactly, including case and spaces.
     */
    public  String code="";
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClickListener(String content);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView; the platform throws if a feature
        // is requested after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_dialog_bottom);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // Views are found in the dialog's decor view, where setContentView placed the layout.
        initView(dialog.getWindow().getDecorView());
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        tv_cancel = AAViewCom.getIv(view, R.id.cancel);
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
        // The empty listener makes topRL clickable, so taps on it are consumed and do nothing.
        topRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        recyclerView = AAViewCom.getRecyclerView(view, R.id.recyclerView);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // Each bound row is ticked when its text equals code, and a ticked row is remembered in
        // lastCtv. Example: code "B" with data [A, B, C] ticks only row B.
        adapter = new ZZ_RecycleAdapter<String>(getActivity(), R.layout.item_recyle_bottom) {

            @Override
            public void convert(ViewHolder holder, final String mt) {
                final CheckedTextView ctv = holder.getView(R.id.tvSelect);
                ctv.setText(mt);
                if (mt.equals(code)) {
                    ctv.setChecked(true);
                    lastCtv = ctv;
                } else {
                    ctv.setChecked(false);
                }

                // On a tap the new row is ticked first and the previous one unticked; then the
                // listener gets the text and the dialog closes. With no listener, the tap only
                // closes the dialog.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ctv.setChecked(true);
                        if (lastCtv != null) {
                            lastCtv.setChecked(false);
                        }
                        lastCtv = ctv;
                        if (listener != null) {
                            listener.onItemClickListener(mt);
                        }
                        dismiss();
                    }
                });
            }
        };
        adapter.setEmptyAlert("暂无数据");
        recyclerView.setAdapter(adapter);
        // The list given to setData is read here only once; calling setData later does not reach
        // the adapter.
        adapter.resetData(dataList);
        setCheckPosition();
    }

    ZZ_RecycleAdapter<String> adapter;


    @Override
    public void onStop() {
        super.onStop();

    }



    public void setTitle(String title) {
        this.title = title;
    }


    public void setCheckPosition(String code) {
        this.code=code;
    }

    public void setData(List<String> dataList) {
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Scans every entry and keeps the last index whose text equals code, so with duplicates the
     * final one wins. When nothing matches, position keeps its previous value, which is 0 at
     * first. Only indices above 3 scroll the list: a match at index 6 scrolls to row 6, while
     * index 3 leaves the list where it is.
     */
    private void setCheckPosition() {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).equals(code)) {
                position = i;
            }
        }
        if (position > 3) {
            recyclerView.scrollToPosition(position);
        }

    }
}
