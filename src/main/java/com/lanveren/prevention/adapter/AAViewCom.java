/*
 * Static helpers that find a child of a given view by id and cast it to the wanted widget type. A
 * missing id gives null, and a child of another type makes the cast throw ClassCastException.
 */
package com.lanveren.prevention.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Typed findViewById shortcuts on a parent view.
 */
public class AAViewCom {

    /**
     * Only static methods; no instances are made.
     */
    private AAViewCom() {
    }

    public static View getView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static TextView getTv(View parent, int id) {
        return (TextView) parent.findViewById(id);
    }

    public static ImageView getIv(View parent, int id) {
        return (ImageView) parent.findViewById(id);
    }

    public static LinearLayout getLine(View parent, int id) {
        return (LinearLayout) parent.findViewById(id);
    }

    public static RelativeLayout getRela(View parent, int id) {
        return (RelativeLayout) parent.findViewById(id);
    }

    public static RecyclerView getRecyclerView(View parent, int id) {
        return (RecyclerView) parent.findViewById(id);
    }
}
