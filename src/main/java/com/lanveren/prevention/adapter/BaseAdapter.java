package com.lanveren.prevention.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.List;

/**
 * RecyclerView adapter base that keeps the context's inflater for its subclasses.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context mContext;
    private final LayoutInflater mInflater;

    /**
     * One inflater is created per adapter from the given context and shared by subclasses.
     */
    public BaseAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    /**
     * Replaces the adapter's list with the given one and refreshes.
     */
    public abstract void notifyDataSetChanged(List<T> data);
}
