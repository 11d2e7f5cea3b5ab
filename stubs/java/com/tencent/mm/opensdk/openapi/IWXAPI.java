// Stand-in for the WeChat SDK API object (billing). The SDK is served, but with no WeChat app on
// the host it takes no request at all (sendReq answers false and nothing follows); this stand-in
// answers every request as not paid instead (StandInWXAPI).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq request);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
