/*
 * Wires the seven view fields of an AddAddressActivity to views in a source view and routes clicks
 * on the area row to onViewClicked. Each lookup throws when an id is absent or the view has the
 * wrong type. Unbind nulls the fields, detaches that listener and drops the target.
 */
package com.lanveren.prevention.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanveren.prevention.R;

public class AddAddressActivity_ViewBinding<T extends AddAddressActivity> implements Unbinder {
	protected T target;

	/**
	 * Kept so that unbind can remove the click listener from the same view it was set on.
	 */
	private View areaChoseView;

	@UiThread
	public AddAddressActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.tvToolTitle = Utils.findRequiredViewAsType(source, R.id.tv_tool_title, "field 'tvToolTitle'", TextView.class);
		target.tvToolRight = Utils.findRequiredViewAsType(source, R.id.tv_tool_right, "field 'tvToolRight'", TextView.class);
		target.contactName = Utils.findRequiredViewAsType(source, R.id.contactName, "field 'contactName'", EditText.class);
		target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", EditText.class);
		view = Utils.findRequiredView(source, R.id.areaChose, "field 'areaChose' and method 'onViewClicked'");
		target.areaChose = Utils.castView(view, R.id.areaChose, "field 'areaChose'", TextView.class);
		areaChoseView = view;
		// The debouncing listener drops repeat clicks until the main thread has finished with the
		// first one, so a quick double tap does not reach onViewClicked twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked(clicked);
			}
		});
		target.addressInfoEt = Utils.findRequiredViewAsType(source, R.id.addressInfoEt, "field 'addressInfoEt'", TextView.class);
	}

	@Override
	@CallSuper 
	public void unbind() {
		T target = this.target;
		// Unbinding twice throws, since target is null after the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.toolbar = null;
		target.tvToolTitle = null;
		target.tvToolRight = null;
		target.contactName = null;
		target.phoneEt = null;
		target.areaChose = null;
		target.addressInfoEt = null;

		areaChoseView.setOnClickListener(null);
		areaChoseView = null;

		this.target = null;
	}
}
