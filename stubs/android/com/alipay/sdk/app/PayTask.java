// Stand-in for the Alipay SDK (not served): payment. No payment can be made here, so payV2 always
// answers as if the user cancelled (resultStatus 6001). setTestResult is for tests only: no app
// code calls it; a test may use it to make payV2 answer with a result of its own (e.g. 9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile Map<String, String> testResult;

    public PayTask(Activity activity) {
    }

    /** Test only: the answer payV2 gives from now on; null restores the cancelled answer. */
    public static void setTestResult(Map<String, String> result) {
        testResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        Map<String, String> answer = testResult;
        if (answer != null) {
            result.putAll(answer);
            return result;
        }
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
