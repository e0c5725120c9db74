/*
 * Specializes the generic bottom single-choice list for CompanyDepart items. It supplies
 * companyName as the visible label and id as the key, and hands a picked item to the optional
 * listener set through setOnItemClickListener.
 */
package com.lanveren.prevention.dialog;

import com.lanveren.prevention.bean.CompanyDepart;

/**
 * Bottom single-choice list of the user's companies.
 */
public class BottomHosFragment extends BottomChoiceFragment<CompanyDepart> {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClickListener(CompanyDepart companyDepart);
    }

    public BottomHosFragment() {
        super("请选择公司");
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected String label(CompanyDepart item) {
        return item.companyName;
    }

    @Override
    protected String id(CompanyDepart item) {
        return item.id;
    }

    @Override
    protected void onPicked(CompanyDepart item) {
        // With no listener set, a pick is dropped; the field is read at pick time, so a listener
        // set after showing still receives later picks.
        if (listener != null) {
            listener.onItemClickListener(item);
        }
    }
}
