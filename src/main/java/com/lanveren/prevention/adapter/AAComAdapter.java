/*
 * Subclasses supply the row layout and fill each row in convert; the rows come from resetData and
 * addData. A single inflated no-data view serves every empty state. It switches between an alert
 * text, set by setEmptyAlert and shown by resetData, and an action button, returned by getAction
 * and shown by reset.
 */
package com.lanveren.prevention.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveren.prevention.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView / GridView adapter. Like ZZ_RecycleAdapter, an empty result is kept as a single null
 * entry in mDatas, which is shown as the shared "no data" view.
 */
public abstract class AAComAdapter<T> extends android.widget.BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;

    public List<T> mDatas = new ArrayList<>();
    private final Context mContext;
    private final int mLayoutId;
    /**
     * Inflated once in the constructor and returned as-is for the placeholder row, so its texts
     * and visibilities persist between calls.
     */
    private final View emptyView;

    public AAComAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        emptyView = LayoutInflater.from(context).inflate(R.layout.sl_list_nodata, null);
    }

    public abstract void convert(AAViewHolder holder, T item);

    public void setEmptyAlert(String alert) {
        AAViewCom.getTv(emptyView, R.id.tv_alert).setText(alert);
    }

    /**
     * Returns the button so the caller can attach its own click listener; the button is only
     * visible after reset().
     */
    public TextView getAction(String text) {
        TextView btn_action = AAViewCom.getTv(emptyView, R.id.btn_action);
        btn_action.setText(text);
        return btn_action;
    }

    /**
     * Replaces the rows; an empty or null list shows the "no data" alert.
     */
    public void resetData(List<T> data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
        // Example: resetData(null) or an empty list leaves mDatas as [null], with the alert
        // visible and the action hidden.
        if (mDatas.size() == 0) {
            mDatas.add(null);
            AAViewCom.getTv(emptyView, R.id.tv_alert).setVisibility(View.VISIBLE);
            AAViewCom.getTv(emptyView, R.id.btn_action).setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // Drops the placeholder first, so appending two rows to an empty adapter gives [a, b]
        // rather than [null, a, b].
        if (isEmptyState()) {
            mDatas.clear();
        }
        if (data != null) {
            mDatas.addAll(data);
        }
        if (mDatas.size() == 0) {
            // Unlike resetData, this leaves the empty view's visibilities as they were.
            mDatas.add(null);
        }
        notifyDataSetChanged();
    }

    /**
     * Error state: when there are no rows, the empty view shows the retry action instead of the
     * alert.
     */
    public void reset() {
        // With rows present, only the empty view's visibilities change; they take effect once the
        // list is next empty.
        if (mDatas.size() == 0) {
            mDatas.add(null);
        }
        AAViewCom.getTv(emptyView, R.id.tv_alert).setVisibility(View.GONE);
        AAViewCom.getTv(emptyView, R.id.btn_action).setVisibility(View.VISIBLE);
        notifyDataSetChanged();
    }

    private boolean isEmptyState() {
        return mDatas.size() == 1 && mDatas.get(0) == null;
    }

    @Override
    public int getCount() {
        // mDatas is public, hence the null check.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep recycled row views and the placeholder in separate pools.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyState() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // In the empty state the single row is the shared placeholder, and convert is never called
        // with the null entry.
        if (isEmptyState()) {
            return emptyView;
        }
        AAViewHolder holder = AAViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
