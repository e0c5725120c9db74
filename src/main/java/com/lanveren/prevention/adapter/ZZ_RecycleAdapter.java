/*
 * Base RecyclerView adapter that shows a shared empty-state view when it has no rows and sends
 * real rows to subclasses through convert. A list holding a single null is the empty marker.
 * getItemViewType maps it to type 100, onCreateViewHolder answers with emptyView, and
 * onBindViewHolder leaves it unbound. resetData and reset insert the marker, and addData removes
 * it once real rows arrive. Setters adjust the empty view's icon, alert, action button and top
 * spacer. The nested ViewHolder caches child views by id behind typed getters and chainable
 * setters.
 */
package com.lanveren.prevention.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveren.prevention.R;
import com.lanveren.prevention.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public abstract class ZZ_RecycleAdapter<T> extends BaseAdapter<T, ZZ_RecycleAdapter.ViewHolder> {

    /**
     * Row data; a lone null element stands for the empty state. It is public and is swapped
     * wholesale by notifyDataSetChanged(List).
     */
    public List<T> mDataList = new ArrayList<>();
    private int mlayoutId;
    private boolean showNoData = true;
    private Context context;
    /**
     * Inflated once with no parent and handed to each empty-state holder.
     */
    private final View emptyView;

    public ZZ_RecycleAdapter(Context context, int layoutId) {
        super(context);
        this.context = context;
        this.mlayoutId = layoutId;
        emptyView = LayoutInflater.from(context).inflate(R.layout.sl_list_nodata, null);
    }


    /**
     * Zero hides the icon but keeps its space. Other values set the background rather than the
     * image source.
     */
    public void setEmptyIcon(int res) {
        if (res == 0) {
            AAViewCom.getIv(emptyView, R.id.iv_empty).setVisibility(View.INVISIBLE);
        } else {
            AAViewCom.getIv(emptyView, R.id.iv_empty).setBackgroundResource(res);
        }
    }

    public void setEmptyAlert(String alert) {
        AAViewCom.getTv(emptyView, R.id.tv_alert).setText(alert);
    }

    /**
     * Gives the caller the action view for a click listener after setting its label.
     */
    public TextView getAction(String alert) {
        TextView btn_action = AAViewCom.getTv(emptyView, R.id.btn_action);
        btn_action.setText(alert);
        return btn_action;
    }

    /**
     * Spacer height is dp passed through Tools.dip2px; the width stays at 10 px.
     */
    public void setEmptyTab(int dp) {
        View view = AAViewCom.getView(emptyView, R.id.view_top);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = Tools.dip2px(context, dp);
        layoutParams.width = 10;
        view.setLayoutParams(layoutParams);
    }


    /**
     * A null data list is treated like an empty one. Both leave the single marker because
     * showNoData is never changed: resetData(null) gives [null] and one empty-view row.
     */
    public void resetData(List<T> data) {
        mDataList.clear();
        if (data != null)
            mDataList.addAll(data);
        if (showNoData) {
            if (mDataList.size() == 0) {
                mDataList.add(null);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * data must not be null. Empty input leaves the marker alone: [null] plus [x] becomes [x], and
     * [null] plus [] stays [null].
     */
    public void addData(List<T> data) {
        // Rows added to an empty-state list take the place of its placeholder null.
        if (!data.isEmpty() && mDataList.size() == 1 && mDataList.get(0) == null) {
            mDataList.clear();
        }
        mDataList.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Adopts the caller's list object directly, adding no marker. A null list yields zero items.
     */
    @Override
    public void notifyDataSetChanged(List<T> mDataList) {
        this.mDataList = mDataList;
        super.notifyDataSetChanged();
    }

    /**
     * Rows are kept, and the marker is added only to an empty list. The alert is hidden with GONE,
     * which removes its space, and the action button is made visible.
     */
    public void reset() {
        if (mDataList.size() == 0) {
            mDataList.add(null);
        }
        AAViewCom.getTv(emptyView, R.id.tv_alert).setVisibility(View.GONE);
        AAViewCom.getTv(emptyView, R.id.btn_action).setVisibility(View.VISIBLE);
        super.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Index 0 is valid here since RecyclerView only queries positions below getItemCount. Only
        // the lone-null list gets type 100; a null in a longer list goes to convert as a normal
        // row.
        if (mDataList.get(0) == null && mDataList.size() == 1) {
            return 100;
        } else {
            return -1;
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 100 always returns the same emptyView. Normal rows inflate mlayoutId with parent's
        // layout params but are not attached.
        if (viewType == 100) {
            return new ViewHolder(emptyView);
        } else {
            return new ViewHolder(getInflater().inflate(mlayoutId, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The empty row's content comes from the empty-view setters, so nothing is bound here.
        if (mDataList.get(0) == null && mDataList.size() == 1) {
        } else {
            convert(holder, mDataList.get(position));
        }
    }

    /**
     * Fills one row from t; it is not called for the empty marker.
     */
    public abstract void convert(ZZ_RecycleAdapter.ViewHolder holder, T t);


    /**
     * Caches each child view by id on first lookup; the typed helpers all delegate to getView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> mViews = new SparseArray<>();
        private View mConvertView;

        public ViewHolder(View itemView) {
            super(itemView);
            mConvertView = itemView;
        }

        /**
         * The first access sets the view VISIBLE, so views hidden in the row layout show up once
         * touched; cached hits skip that. The cast is unchecked, so a mismatched type throws
         * ClassCastException where the result is assigned. An id missing from the row gives null
         * and fails at setVisibility.
         */
        public <T extends View> T getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                view.setVisibility(View.VISIBLE);
                mViews.put(viewId, view);
            }
            return (T) view;
        }

        /**
         * 给控件设置内容，这里以TextView为例，在根据实际需要设置，可以写很多set方法
         */
        public ViewHolder setText(int viewId, String text) {
            TextView tv = getView(viewId);
            tv.setText(text);
            return this;
        }

        public TextView getTextView(int viewId, String text) {
            TextView tv = getView(viewId);
            tv.setText(text);
            return tv;
        }

        public TextView getTextView(int viewId) {
            return getView(viewId);
        }

        public LinearLayout getLine(int viewId) {
            return getView(viewId);
        }

        public RelativeLayout getRela(int viewId) {
            return getView(viewId);
        }

        public ViewHolder setRating(int viewId, float rating) {
            ((RatingBar) getView(viewId)).setRating(rating);
            return this;
        }

        public ImageView getImage(int viewId) {
            return getView(viewId);
        }

        public Button getBtn(int viewId) {
            return getView(viewId);
        }

        public CheckBox getCheckBox(int viewId) {
            return getView(viewId);
        }

        /**
         * Html.fromHtml turns the markup into styled text.
         */
        public ViewHolder setTextHtml(int viewId, String html) {
            TextView tv = getView(viewId);
            tv.setText(Html.fromHtml(html));
            return this;
        }

        /**
         * selected drives any state-list drawable or colour set on the view.
         */
        public ViewHolder setSelectButton(int viewId, String text, boolean selected) {
            TextView tv = getView(viewId);
            tv.setText(text);
            tv.setSelected(selected);
            return this;
        }

        public ViewHolder setTextColor(int viewId, int color) {
            TextView tv = getView(viewId);
            tv.setTextColor(color);
            return this;
        }

        /**
         * getView already forced VISIBLE on first access, so this call decides the view's final
         * visibility.
         */
        public ViewHolder setVisiable(int viewId, int vis) {
            View view = getView(viewId);
            view.setVisibility(vis);
            return this;
        }

        /**
         * Sets the image source rather than the background.
         */
        public ViewHolder setImgResourceId(int viewId, int resourceId) {
            ImageView imageView = getView(viewId);
            imageView.setImageResource(resourceId);
            return this;
        }


    }
}
