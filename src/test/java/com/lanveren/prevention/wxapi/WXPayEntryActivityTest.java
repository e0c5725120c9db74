/*
 * Checks that WXPayEntryActivity turns the pay response WeChat sends back into a pay event on the
 * shared bus, and then finishes. The listener is registered on the bus before each test and
 * unregistered after it, so it collects only that test's events, in order. answer() builds the
 * intent through the WeChat SDK's own sender. Robolectric records the intent instead of delivering
 * it, and the test takes it from there and hands it to buildActivity.
 */
package com.lanveren.prevention.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lanveren.prevention.common.Event;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.galvafen.library.event.BusProvider;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * One listener per test instance, holding the events in the order they were posted.
     */
    private final Listener listener = new Listener();

    @Before
    public void listen() {
        BusProvider.getInstance().register(listener);
    }

    @After
    public void stopListening() {
        // Without this the shared bus would keep this listener and deliver later tests' events to
        // it.
        BusProvider.getInstance().unregister(listener);
    }

    @Test
    public void wechatsPayAnswerBecomesThePayEvent() {
        // In the WeChat SDK's error codes, 0 is ERR_OK, -2 is ERR_USER_CANCEL and -3 is
        // ERR_SENT_FAILED; the assertions below show these map to 支付成功, 取消支付 and 支付失败.
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, answer(0)).setup().get();
        assertTrue(paid.isFinishing());
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class, answer(-2)).setup().get();
        assertTrue(cancelled.isFinishing());
        // This third activity is checked only for the event it posts, not for finishing.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer(-3)).setup();

        // The count is read right after setup, so each of the three activities must post exactly
        // one event while it is being set up.
        assertEquals(3, listener.events.size());
        assertEquals(Event.PayResult.支付成功, listener.events.get(0).getPayResult());
        assertEquals("微信", listener.events.get(0).getPayType());
        assertEquals(Event.PayResult.取消支付, listener.events.get(1).getPayResult());
        assertEquals(Event.PayResult.支付失败, listener.events.get(2).getPayResult());
    }

    /** The intent WeChat sends back after a payment, made by the WeChat SDK's own message sender. */
    private static Intent answer(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        // The response is written into a Bundle with the SDK's own toBundle, so the activity reads
        // it under the same keys WeChat uses.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx-prepay";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The target names the app's own package and WXPayEntryActivity, so the started intent is
        // addressed to the activity under test.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=";
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        // send reports whether it could start the activity; under Robolectric the start is only
        // recorded.
        assertTrue(MMessageActV2.send(app, args));
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the recorded intent off Robolectric's queue; if nothing was started this is null
        // and the next line fails.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), sent.getComponent().getClassName());
        // WeChat marks its messages with the open-API token key.
        return sent.putExtra("wx_token_key", args.token);
    }

    public static class Listener {
        final List<Event.PaySuccessEvent> events = new ArrayList<>();

        @Subscribe
        public void onPay(Event.PaySuccessEvent event) {
            events.add(event);
        }
    }
}
