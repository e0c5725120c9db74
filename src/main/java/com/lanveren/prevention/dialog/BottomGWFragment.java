/*
 * A post picker. It shows each GangWeiBean's postname under the title 请选择岗位, ticks the post whose
 * id equals code, and passes a tapped post to the listener set with setOnItemClickListener.
 */
package com.lanveren.prevention.dialog;

import com.lanveren.prevention.bean.GangWeiBean;

/**
 * Bottom single-choice list of the posts of one company.
 */
public class BottomGWFragment extends BottomChoiceFragment<GangWeiBean> {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClickListener(GangWeiBean gangwei);
    }

    public BottomGWFragment() {
        super("请选择岗位");
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected String label(GangWeiBean item) {
        return item.postname;
    }

    @Override
    protected String id(GangWeiBean item) {
        return item.id;
    }

    @Override
    protected void onPicked(GangWeiBean item) {
        // With no listener set, a pick only ticks the row and closes the list.
        if (listener != null) {
            listener.onItemClickListener(item);
        }
    }
}
