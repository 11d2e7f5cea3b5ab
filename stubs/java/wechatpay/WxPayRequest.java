// Stand-in for the WeChat SDK pay request (billing; not available here): the fields the app fills.
package wechatpay;

import wechatmodel.WxRequest;

public class WxPayRequest extends WxRequest {
    /** Type of a pay request and of its answer (WXPayEntryActivity checks for 5). */
    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return TYPE;
    }
}
