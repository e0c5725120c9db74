/*
 * Receives WeChat SDK callbacks: each incoming intent is passed to the shared AppContext.WXapi,
 * which calls onReq or onResp on this activity. Payment responses become PaySuccessEvent posts on
 * the event bus, and then the activity finishes.
 */
package com.lanveren.prevention.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lanveren.prevention.AppContext;
import com.lanveren.prevention.common.Event;

import io.galvafen.library.event.BusProvider;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppContext.WXapi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls return this one instead of the
		// one that created the activity.
		setIntent(intent);
		AppContext.WXapi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Codes -2, 0 and -3 each post one event with the matching PayResult; any other code
			// posts nothing, but the activity still finishes.
			if (resp.errCode == -2) {
				BusProvider.getInstance().post(new Event.PaySuccessEvent("微信", Event.PayResult.取消支付));
			} else if (resp.errCode == 0) {
				BusProvider.getInstance().post(new Event.PaySuccessEvent("微信", Event.PayResult.支付成功));
			} else if (resp.errCode == -3) {
				BusProvider.getInstance().post(new Event.PaySuccessEvent("微信", Event.PayResult.支付失败));
			}
			finish();
		}
	}
}
