// Stand-in for NewbieGuide 2.x (not served): a view the guide leaves uncovered, and its shape.
package com.app.hubert.guide.model;

import android.view.View;

public class HighLight {

    public enum Shape {
        /**
         * Only RECTANGLE exists here; NewbieGuide also has CIRCLE, OVAL and ROUND_RECTANGLE.
         */
        RECTANGLE
    }

    final View view;
    final Shape shape;
    final int round;

    HighLight(View view, Shape shape, int round) {
        this.view = view;
        this.shape = shape;
        this.round = round;
    }
}
