// Stand-in for the WeChat SDK factory (billing; not available here).
package wechat;

import android.content.Context;

public final class WxApiFactory {

    private WxApiFactory() {
    }

    public static WxApi createWxApi(Context context, String appId) {
        return new WxApi(context);
    }
}
