/*
 * Shows the about screen. The BaseActivity hooks inflate the layout, set the toolbar title and
 * fill in the app's version name. They also wire two listeners: back navigation finishes the
 * screen, and a long press on the version text shows a fixed server address in a second label.
 */
package com.lanveren.prevention.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lanveren.prevention.R;

import io.galvafen.library.util.AndroidUtils;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {


	@BindView(R.id.tv_tool_title)
	TextView tvToolTitle;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.verSionName)
	TextView versionName;
	@BindView(R.id.serverType)
	TextView serverType;

	@Override
	protected int inflateView() {
		return R.layout.activity_about_us;
	}

	@Override
	protected void initView() {
		/**
		 * 初始化toolbar
		 */
		setSupportActionBar(toolbar);
		tvToolTitle.setText("关于我们");
	}

	@Override
	protected void initData() {
		String appVersionName = AndroidUtils.getAppVersionName(this);
		// The version name comes from AndroidUtils, and the label puts a fixed caption in front of
		// it.
		versionName.setText("版本号：" + appVersionName);
	}

	@Override
	protected void initListener() {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		versionName.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				serverType.setText("http://server.example/");
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
	}

	@Override
	protected void trackingScreen() {

	}
}
