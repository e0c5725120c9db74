/*
 * Gives grid items the same total side inset in every column, so all columns come out equally
 * wide, and puts decoration-sized gaps between rows. The constructor works out the left and right
 * insets for each column; getItemOffsets looks them up by position % spanCount, which assumes
 * every item takes one span. spanCount must be above zero.
 */
package com.lanveren.prevention.view;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表间距，各列左右间距之和相同
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int decoration;
    private int[] left;
    private int[] right;
    private boolean includeEdge;
    private int total;

    public GridItemDecoration(int spanCount, int decoration, boolean includeEdge) {
        this.spanCount = spanCount;
        this.decoration = decoration;
        this.includeEdge = includeEdge;

        if (includeEdge) {
            // Example: with 3 columns and decoration 30, this gives 10 + 30 = 40 per column. Lefts
            // are 30, 20, 10 and rights are 10, 20, 30, so each outer edge is 30 and each inner
            // gap is 10 + 20 = 30.
            total = Math.round(decoration * 1f / spanCount) + decoration;
        } else {
            // Example: with 3 columns and decoration 30, this gives 20 per column. Lefts are 0,
            // 10, 20 and rights are 20, 10, 0, so the outer edges are 0 and each gap is 30.
            total = Math.round((spanCount-1) * decoration * 1f / spanCount);
        }

        left = new int[spanCount];
        right = new int[spanCount];

        for (int i=0; i<spanCount; i++) {
            if (i==0) {
                if (includeEdge) {
                    left[i] = decoration;
                } else {
                    left[i] = 0;
                }
            } else {
                // Chosen so that the previous column's right inset plus this left inset equals
                // decoration.
                left[i] = decoration - (total - left[i-1]);
            }
            right[i] = total - left[i];
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed has no adapter position; it keeps the column it was laid out in.
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view);
        }
        int column = position % spanCount;

        outRect.left = left[column];
        outRect.right = right[column];

        if (includeEdge) {
            // With edges, only the first row gets a top inset and every row gets a bottom inset;
            // without edges, every row except the first gets a top inset.
            if (position < spanCount) {
                outRect.top = decoration;
            }
            outRect.bottom = decoration;
        } else {
            if (position >= spanCount) {
                outRect.top = decoration;
            }
        }
    }
}
