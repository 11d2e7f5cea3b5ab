// The stand-in's IWXAPI (billing). It takes no payment: every request is answered as not paid
// (errCode -2, cancelled by the user). The answer goes, as the WeChat app would send it, to this
// app's own <package>.wxapi.WXPayEntryActivity, whose handleIntent call hands it to the
// activity's onResp.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

class StandInWXAPI implements IWXAPI {
    private static final String EXTRA_TYPE = "wxapi_stand_in_type";
    private static final String EXTRA_ERR_CODE = "wxapi_stand_in_err_code";
    private static final int ERR_USER_CANCEL = -2;

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        // Nothing to register with: there is no WeChat app here.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq request) {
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
        return true;
    }

    /** Hands an answer carried by the intent to the handler; other intents are left alone. */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0),
                intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL)));
        return true;
    }
}
