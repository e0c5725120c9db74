/*
 * Wires DangerPoitCreatActivity's view fields to the views of an inflated layout and later clears
 * them. The constructor looks up each id in source, casts the view to the field's type and assigns
 * it on the target. ButterKnife's findRequiredViewAsType throws if an id is absent or the view has
 * another type, and uses the field-name string in its message. unbind nulls the same fourteen
 * fields and drops the target, so it can run only once per binding.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

public class DangerPoitCreatActivity_ViewBinding<T extends DangerPoitCreatActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    protected T target;

    @UiThread
    public DangerPoitCreatActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Assignments run in this order, so a missing id stops binding partway and leaves the
        // later fields unset.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
        target.tv_tool_right = Utils.findRequiredViewAsType(source, R.id.tv_tool_right, "field 'tv_tool_right'", TextView.class);
        target.currentAddress = Utils.findRequiredViewAsType(source, R.id.currentAddress, "field 'currentAddress'", TextView.class);
        target.wrap_content = Utils.findRequiredViewAsType(source, R.id.wrap_content, "field 'wrap_content'", EditText.class);
        target.loadCode = Utils.findRequiredViewAsType(source, R.id.loadCode, "field 'loadCode'", EditText.class);
        target.loadZCode = Utils.findRequiredViewAsType(source, R.id.loadZCode, "field 'loadZCode'", EditText.class);
        target.wxmeasuresEt = Utils.findRequiredViewAsType(source, R.id.wxmeasuresEt, "field 'wxmeasuresEt'", EditText.class);
        target.jinDuLl = Utils.findRequiredViewAsType(source, R.id.jinDuLl, "field 'jinDuLl'", LinearLayout.class);
        target.WeiDuLl = Utils.findRequiredViewAsType(source, R.id.WeiDuLl, "field 'WeiDuLl'", LinearLayout.class);
        target.loadCodeLl = Utils.findRequiredViewAsType(source, R.id.loadCodeLl, "field 'loadCodeLl'", LinearLayout.class);
        target.loadZCodeLl = Utils.findRequiredViewAsType(source, R.id.loadZCodeLl, "field 'loadZCodeLl'", LinearLayout.class);
        target.jinDu = Utils.findRequiredViewAsType(source, R.id.jinDu, "field 'jinDu'", EditText.class);
        target.WeiDu = Utils.findRequiredViewAsType(source, R.id.WeiDu, "field 'WeiDu'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails loudly rather than repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field lets the activity's views be garbage-collected even if the activity
        // object itself is still referenced.
        target.toolbar = null;
        target.tvToolTitle = null;
        target.tv_tool_right = null;
        target.currentAddress = null;
        target.wrap_content = null;
        target.loadCode = null;
        target.loadZCode = null;
        target.wxmeasuresEt = null;
        target.jinDuLl = null;
        target.WeiDuLl = null;
        target.loadCodeLl = null;
        target.loadZCodeLl = null;
        target.jinDu = null;
        target.WeiDu = null;

        this.target = null;
    }
}
