/*
 * Wires NewhomeFragment's views: the constructor looks up each view by id in source, stores seven
 * of them in the fragment's fields and gives twelve a DebouncingOnClickListener that forwards to
 * target.onClick. A missing required view makes findRequiredView throw inside the constructor.
 * unbind reverses this, nulling the fragment fields and detaching every listener, and it can run
 * only once per binding.
 */
package com.lanveren.prevention.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;
import com.youth.banner.Banner;

public class NewhomeFragment_ViewBinding<T extends NewhomeFragment> implements Unbinder {
    protected T target;

    /**
     * Each field keeps one clicked view so unbind can remove its listener; for messageImg,
     * zhidu_ll, safe_assessment_ll, danger_point_ll, major_risks_ll, line_info_ll and
     * operational_risk_ll these fields are the only reference held.
     */
    private View view2131296892;
    private View view2131297130;
    private View view2131296469;
    private View view2131297174;
    private View view2131296722;
    private View view2131296714;
    private View view2131297178;
    private View view2131296893;
    private View view2131296450;
    private View view2131296700;
    private View view2131296657;
    private View view2131296753;

    @UiThread
    public NewhomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // homeBanner and sv get a field but no click listener.
        target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", Banner.class);
        // The view found once is both cast into the fragment field and kept for unbind; the
        // description string names the field and method in any failure message.
        view = Utils.findRequiredView(source, R.id.safeNotice, "field 'safeNotice' and method 'onClick'");
        target.safeNotice = Utils.castView(view, R.id.safeNotice, "field 'safeNotice'", TextView.class);
        view2131296892 = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.undo_ll, "field 'undo_ll' and method 'onClick'");
        target.undo_ll = Utils.castView(view, R.id.undo_ll, "field 'undo_ll'", LinearLayout.class);
        view2131297130 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.done_ll, "field 'done_ll' and method 'onClick'");
        target.done_ll = Utils.castView(view, R.id.done_ll, "field 'done_ll'", LinearLayout.class);
        view2131296469 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.yinhuanshangbao_ll, "field 'yinhuanshangbao_ll' and method 'onClick'");
        target.yinhuanshangbao_ll = Utils.castView(view, R.id.yinhuanshangbao_ll, "field 'yinhuanshangbao_ll'", LinearLayout.class);
        view2131297174 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.more_ll, "field 'more_ll' and method 'onClick'");
        target.more_ll = Utils.castView(view, R.id.more_ll, "field 'more_ll'", LinearLayout.class);
        view2131296722 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Click-only bindings: these views get a listener but no field on the fragment.
        view = Utils.findRequiredView(source, R.id.messageImg, "method 'onClick'");
        view2131296714 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.zhidu_ll, "method 'onClick'");
        view2131297178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.safe_assessment_ll, "method 'onClick'");
        view2131296893 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.danger_point_ll, "method 'onClick'");
        view2131296450 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.major_risks_ll, "method 'onClick'");
        view2131296700 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.line_info_ll, "method 'onClick'");
        view2131296657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.operational_risk_ll, "method 'onClick'");
        view2131296753 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the fragment holds none of these views, so code running after unbind must not
        // touch them.
        target.homeBanner = null;
        target.safeNotice = null;
        target.sv = null;
        target.undo_ll = null;
        target.done_ll = null;
        target.yinhuanshangbao_ll = null;
        target.more_ll = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // listeners that capture target.
        view2131296892.setOnClickListener(null);
        view2131296892 = null;
        view2131297130.setOnClickListener(null);
        view2131297130 = null;
        view2131296469.setOnClickListener(null);
        view2131296469 = null;
        view2131297174.setOnClickListener(null);
        view2131297174 = null;
        view2131296722.setOnClickListener(null);
        view2131296722 = null;
        view2131296714.setOnClickListener(null);
        view2131296714 = null;
        view2131297178.setOnClickListener(null);
        view2131297178 = null;
        view2131296893.setOnClickListener(null);
        view2131296893 = null;
        view2131296450.setOnClickListener(null);
        view2131296450 = null;
        view2131296700.setOnClickListener(null);
        view2131296700 = null;
        view2131296657.setOnClickListener(null);
        view2131296657 = null;
        view2131296753.setOnClickListener(null);
        view2131296753 = null;

        // Cleared last; this is the value the check at the start of unbind tests.
        this.target = null;
    }
}
