/*
 * get either recovers the holder stored on a recycled row view or inflates a new row, updating the
 * row position each time. getView then looks each child up once and serves later calls from
 * mViews.
 */
package com.lanveren.prevention.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for AAComAdapter; it is stored as the row view's tag and caches child views by id.
 */
public class AAViewHolder {
    /**
     * Children by view id, filled on first lookup.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private AAViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mPosition = position;
        // The tag is what lets get find this holder again when the ListView passes the row back as
        // convertView.
        mConvertView.setTag(this);
    }

    /**
     * Reuses the holder of convertView when it has one, otherwise inflates a new row.
     */
    static AAViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // Views with no tag or another kind of tag are not reused; a fresh row is inflated
        // instead.
        if (convertView != null && convertView.getTag() instanceof AAViewHolder) {
            AAViewHolder holder = (AAViewHolder) convertView.getTag();
            // A recycled row now shows another position, so the stored position is updated.
            holder.mPosition = position;
            return holder;
        }
        return new AAViewHolder(context, parent, layoutId, position);
    }

    View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type decides, and a mismatch throws
        // ClassCastException where the result is assigned.
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImage(int viewId) {
        return getView(viewId);
    }

    public AAViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        // Returns this so calls can be chained.
        return this;
    }
}
