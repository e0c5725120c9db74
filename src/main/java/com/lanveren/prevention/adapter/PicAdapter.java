/*
 * Each item is either a picture tile, loaded by URL through GlideUtil, or the single add tile.
 * Both kinds report clicks through OnItemClickListener, while delete marks report through
 * OnDeleteItemClickListener. The adapter never changes urls itself: the caller edits the list and
 * notifies.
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
 * Editable picture grid over the caller's list (shared by reference). While fewer than maxNum
 * pictures are present an "add" tile follows them at position urls.size(); delete marks show
 * while enableDelete is on.
 */
public class PicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PIC = 0;
    private static final int TYPE_ADD = 1;

    private final Context context;
    private final List<String> urls;
    private boolean enableDelete;
    /**
     * Cap on pictures; once urls reaches it, the add tile disappears.
     */
    private final int maxNum;
    private OnItemClickListener onItemClickListener;
    private OnDeleteItemClickListener onDeleteItemClickListener;

    public PicAdapter(Context context, List<String> urls, boolean enableDelete, int maxNum) {
        this.context = context;
        this.urls = urls;
        this.enableDelete = enableDelete;
        this.maxNum = maxNum;
    }

    public void setEnableDelete(boolean enable) {
        this.enableDelete = enable;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.onItemClickListener = l;
    }

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener l) {
        this.onDeleteItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // Example: maxNum 9 with 3 urls gives 4 items, with the add tile at position 3; with 9
        // urls it gives 9 items and no add tile.
        return urls.size() < maxNum ? urls.size() + 1 : urls.size();
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is full, no position equals urls.size(), so every item is a picture.
        return position == urls.size() ? TYPE_ADD : TYPE_PIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_ADD) {
            return new AddHolder(inflater.inflate(R.layout.item_pic_add, parent, false));
        }
        return new PicHolder(inflater.inflate(R.layout.item_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Attached to every tile, the add tile included, so the listener tells them apart by
        // comparing the position with urls.size().
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, so it stays correct
                // after items move; clicks that give NO_POSITION are dropped.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        if (holder instanceof PicHolder) {
            PicHolder picHolder = (PicHolder) holder;
            GlideUtil.loadUrlImage(context, urls.get(position), picHolder.ivPic, R.drawable.pic_placeholder);
            // Set on every bind, so the full refresh in setEnableDelete shows or hides all marks.
            picHolder.ivDelete.setVisibility(enableDelete ? View.VISIBLE : View.GONE);
            picHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Only reports the position; removing the entry from urls and notifying is
                        // left to the listener.
                        onDeleteItemClickListener.onDeleteItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        final ImageView ivPic;
        final ImageView ivDelete;

        PicHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_pic_delete);
        }
    }

    static class AddHolder extends RecyclerView.ViewHolder {
        AddHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnDeleteItemClickListener {
        void onDeleteItemClick(View view, int position);
    }
}
