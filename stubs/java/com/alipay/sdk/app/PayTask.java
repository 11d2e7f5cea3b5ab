// Stand-in for the Alipay payment SDK class com.alipay.sdk.app.PayTask (billing; not available
// here). It takes no payment: every order is answered as not paid (resultStatus "6001", the user
// cancelled), with the keys view.pay.PayResult reads.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Payment cancelled (payment stand-in)");
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
