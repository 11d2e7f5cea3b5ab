// Stand-in for the WeChat SDK callback interface (billing; not available here), as
// WXPayEntryActivity implements it.
package wechat;

import wechatmodel.WxRequest;
import wechatmodel.WxResponse;

public interface WxApiEventHandler {
    void onRequest(WxRequest request);

    void onResponse(WxResponse response);
}
