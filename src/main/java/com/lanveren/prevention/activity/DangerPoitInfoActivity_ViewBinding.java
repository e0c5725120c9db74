/*
 * Binds DangerPoitInfoActivity's fourteen view fields to the matching ids in an inflated layout
 * and clears them again. The constructor resolves each id within source through ButterKnife's
 * findRequiredViewAsType, which throws when a view is missing or of another class, and stores it
 * on target. unbind reverses this by nulling every field and the target reference. One binding
 * therefore serves one view hierarchy, and unbind may be called only once.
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

public class DangerPoitInfoActivity_ViewBinding<T extends DangerPoitInfoActivity> implements Unbinder {
    /**
     * Set by the constructor; a null value means unbind already ran.
     */
    protected T target;

    @UiThread
    public DangerPoitInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The string argument names the field only for the exception message if lookup fails; a
        // failure partway leaves the later fields unassigned.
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
        // Calling unbind twice throws IllegalStateException rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

        // Dropping the target last makes the null check above catch any later call.
        this.target = null;
    }
}
