/*
 * Binds the four view fields of an AboutUsActivity to views found by id in a source view, and
 * clears them again on unbind. Each lookup throws if the id is missing or the view has the wrong
 * type, so the layout must contain all four views.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
	protected T target;

	@UiThread
	public AboutUsActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
		target.versionName = Utils.findRequiredViewAsType(source, R.id.verSionName, "field 'versionName'", TextView.class);
		target.serverType = Utils.findRequiredViewAsType(source, R.id.serverType, "field 'serverType'", TextView.class);
	}

	@Override
	@CallSuper 
	public void unbind() {
		T target = this.target;
		// A second unbind call fails here, because the first call sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.toolbar = null;
		target.tvToolTitle = null;
		target.versionName = null;
		target.serverType = null;

		this.target = null;
	}
}
