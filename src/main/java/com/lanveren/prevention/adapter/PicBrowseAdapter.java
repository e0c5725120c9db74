/*
 * Shows each URL as a picture tile loaded through GlideUtil with a placeholder, and reports tile
 * clicks with the tile's current adapter position. It has no add tile and no delete marks. The
 * list is read on each bind, so the caller must notify after changing it.
 */
package com.lanveren.prevention.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.utils.GlideUtil;

import java.util.List;

/**
 * Read-only picture grid over the caller's list (shared by reference).
 */
public class PicBrowseAdapter extends RecyclerView.Adapter<PicBrowseAdapter.PicHolder> {

    private final Context context;
    private final List<String> urls;
    private OnItemClickListener onItemClickListener;

    public PicBrowseAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.onItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicHolder(LayoutInflater.from(context).inflate(R.layout.item_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(final PicHolder holder, int position) {
        GlideUtil.loadUrlImage(context, urls.get(position), holder.ivPic, R.drawable.pic_placeholder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects moves since binding; clicks
                // that give NO_POSITION are ignored.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    public static class PicHolder extends RecyclerView.ViewHolder {
        final ImageView ivPic;

        PicHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
