// Stand-in for the WeChat SDK API object (billing; not available here). It takes no payment:
// every request is answered as not paid (errCode -2, cancelled by the user). The answer goes,
// as the WeChat app would send it, to this app's own <package>.wxapi.WXPayEntryActivity, whose
// handleIntent call hands it to the activity's onResponse.
package wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import wechatmodel.WxRequest;
import wechatmodel.WxResponse;

public class WxApi {
    private static final String EXTRA_TYPE = "wxapi_stand_in_type";
    private static final String EXTRA_ERR_CODE = "wxapi_stand_in_err_code";
    private static final int ERR_USER_CANCEL = -2;

    private final Context context;

    WxApi(Context context) {
        this.context = context;
    }

    public void registerApp(String appId) {
        // Nothing to register with: there is no WeChat app here.
    }

    public void sendReq(WxRequest request) {
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.putExtra(EXTRA_TYPE, request.getType());
        intent.putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
        // An entry screen already on top gets the answer through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Hands an answer carried by the intent to the handler; other intents are left alone. */
    public void handleIntent(Intent intent, WxApiEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return;
        }
        handler.onResponse(new WxResponse(intent.getIntExtra(EXTRA_TYPE, 0),
                intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL)));
    }
}
