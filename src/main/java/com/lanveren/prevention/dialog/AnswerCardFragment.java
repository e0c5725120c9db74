/*
 * Shows an answer-card dialog: a grid with one numbered cell per question, gray where myAnswer is
 * empty and blue where it is set. The question list comes from the fragment arguments under
 * "mdataList" and is loaded in initView while onCreateDialog builds the window. Tapping a cell or
 * the OK view dismisses the dialog and then calls back the host activity through
 * OnPositionClickListener. Tapping the screen view only dismisses.
 */
package com.lanveren.prevention.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.TextView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.adapter.AAComAdapter;
import com.lanveren.prevention.adapter.AAViewHolder;
import com.lanveren.prevention.bean.CommonQu;
import com.lanveren.prevention.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerCardFragment extends DialogFragment {
    /**
     * Starts empty and is replaced by the argument list in initView, so it holds the questions
     * only once the dialog has been created.
     */
    public List<CommonQu> mdataList = new ArrayList<>();

    private AAComAdapter<CommonQu> adapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // A colour of 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_answer_card);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is three quarters of the screen, e.g. a 1920-pixel screen gives 1440; the int
        // cast drops any fraction.
        wl.height = (int) (0.75 * AndroidUtils.getScreenHeight(getActivity()));
        window.setAttributes(wl);
        // Views are looked up on the decor view because setContentView above has already placed
        // the layout in this window.
        initView(dialog.getWindow().getDecorView());
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onStop() {
        // Hides the soft keyboard, using the activity's current focus to find the window, before
        // handing on to super.onStop.
        hideSoftKeyboard(getActivity());
        super.onStop();
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // With no focused view there is no window token to pass, so nothing is hidden.
            if (activity.getCurrentFocus() != null && inputMethodManager != null) {
                //隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Focus is not checked here, so with no focused view the resulting
            // NullPointerException is caught and only printed.
            if (imm.isActive()) {
                //隐藏软键盘
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView(View view) {
        // Callers must put a Serializable List<CommonQu> under "mdataList" in the arguments before
        // the dialog is created; the cast is unchecked.
        mdataList = (List<CommonQu>) getArguments().getSerializable("mdataList");
        GridView gridView = (GridView) view.findViewById(R.id.childGrid);
        View screen = view.findViewById(R.id.screen);
        View tv_ok = view.findViewById(R.id.tv_ok);
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the host activity to implement OnPositionClickListener; the null
                // check only covers a fragment with no activity.
                OnPositionClickListener onPositionClickListener = ((OnPositionClickListener) getActivity());
                dismiss();
                if (onPositionClickListener != null) {
                    onPositionClickListener.onOKClickListener();

                }
            }
        });

        adapter = new AAComAdapter<CommonQu>(getActivity(), R.layout.item_answer_card) {
            @Override
            public void convert(AAViewHolder holder, CommonQu bean) {
                // Holder positions are zero-based while labels start at 1, so position 2 shows
                // "3", and 2 is what the callback receives.
                int position=holder.getPosition();
                TextView type = holder.getTextView(R.id.typeName);
                type.setText((position+1)+"");
                if (TextUtils.isEmpty(bean.myAnswer)) {
                    type.setBackgroundResource(R.drawable.zz_shape_radio_gray_bg);
                } else {
                    type.setBackgroundResource(R.drawable.zz_shape_radio_blue_bg);

                }

                // The click listener is set again on each bind, so it always reports the position
                // of the question that cell currently shows.
                holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnPositionClickListener onPositionClickListener = ((OnPositionClickListener) getActivity());
                        dismiss();
                        if (onPositionClickListener != null) {
                            onPositionClickListener.onPositionClickListener(position);

                        }
                    }
                });
            }
        };
        gridView.setAdapter(adapter);
        adapter.resetData(mdataList);


    }

    public interface OnPositionClickListener {
        public void onPositionClickListener(int position);

        public void onOKClickListener();

    }


}
