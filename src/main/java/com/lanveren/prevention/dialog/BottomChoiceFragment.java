/*
 * A DialogFragment that shows a titled list at the bottom of the screen. It closes on a pick, on
 * the cancel controls or on an outside tap. onCreateDialog builds the adapter once from dataList
 * and code, so setData and setCheckPosition(String) must be called before the dialog is created. A
 * row is ticked when code equals id(item). A tap ticks that row, unticks the previous one, passes
 * the item to onPicked and dismisses. Subclasses supply label, id and onPicked.
 */
package com.lanveren.prevention.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

/**
 * Bottom single-choice list; the row whose id equals the checked id is ticked.
 * BottomHosFragment (companies) and BottomGWFragment (posts) say what a row shows and what a pick does.
 */
public abstract class BottomChoiceFragment<T> extends DialogFragment {
    private ImageView tv_cancel;
    private LinearLayout cancel_ll;
    private RecyclerView recyclerView;
    private List<T> dataList = new ArrayList<>();
    private View screen;
    private RelativeLayout topRL;
    /**
     * The row view ticked most recently, set both while binding and on a tap, so a new pick can
     * untick it.
     */
    private CheckedTextView lastCtv;
    private TextView bottomTitle;
    private final String title;
    /**
     * Index of the last item matching code. It stays at its earlier value, 0 at first, when
     * nothing matches.
     */
    private int position;
    /**
     * Id of the row to tick. It starts empty, and a null value ticks no row.
     */
    public  String code="";

    protected BottomChoiceFragment(String title) {
        this.title = title;
    }

    /** The row's text. */
    protected abstract String label(T item);

    protected abstract String id(T item);

    /** Hands the picked row to the caller's listener. */
    protected abstract void onPicked(T item);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_dialog_bottom);
        // A tap outside the window closes it, in addition to the screen, cancel_ll and cancel
        // click handlers.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // The views are found in the window's decor view right after setContentView, so they exist
        // before the dialog is returned.
        initView(dialog.getWindow().getDecorView());
        return dialog;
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
        // An empty listener makes topRL clickable, so taps on it are consumed there and trigger
        // none of the dismiss handlers.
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

        adapter = new ZZ_RecycleAdapter<T>(getActivity(), R.layout.item_recyle_bottom) {

            @Override
            public void convert(ViewHolder holder, final T mt) {
                final CheckedTextView ctv = holder.getView(R.id.tvSelect);
                ctv.setText(label(mt));
                // With code "7", only rows whose id(item) is "7" start ticked, and every other
                // bound row is cleared, so a recycled view keeps no stale tick.
                if (code != null && code.equals(id(mt))) {
                    ctv.setChecked(true);
                    lastCtv = ctv;
                } else {
                    ctv.setChecked(false);
                }

                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ctv.setChecked(true);
                        if (lastCtv != null) {
                            lastCtv.setChecked(false);
                        }
                        lastCtv = ctv;
                        // onPicked runs before dismiss, so the listener gets the item while the
                        // dialog is still open.
                        onPicked(mt);
                        dismiss();
                    }
                });
            }
        };
        adapter.setEmptyAlert("暂无数据");
        recyclerView.setAdapter(adapter);
        // Uses the list held at this moment. A later setData only replaces the field and does not
        // refresh an adapter that is already built.
        adapter.resetData(dataList);
        // Runs after the adapter is attached, so the list can scroll to the preselected row.
        setCheckPosition();
    }

    ZZ_RecycleAdapter<T> adapter;

    public void setCheckPosition(String code) {
        // Only stores the id. It takes effect when rows are next bound and when the dialog is
        // created.
        this.code=code;
    }

    public void setData(List<T> dataList) {
        // A null argument becomes an empty list, so the size loop and the adapter always get a
        // list.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    private void setCheckPosition() {
        // If several items share the id in code, the last one wins.
        for (int i = 0; i < dataList.size(); i++) {
            if (code != null && code.equals(id(dataList.get(i)))) {
                position = i;
            }
        }
        // Scrolls only when the match is past index 3. A match at index 5 scrolls to it, while one
        // at index 2 leaves the list at the top.
        if (position > 3) {
            recyclerView.scrollToPosition(position);
        }

    }
}
