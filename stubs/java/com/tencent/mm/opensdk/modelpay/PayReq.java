// Stand-in for the WeChat SDK pay request (billing, see IWXAPI): the fields the app fills.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    /** A pay request, and its answer, are of type 5 (WXPayEntryActivity checks for it). */
    @Override
    public int getType() {
        return 5;
    }
}
