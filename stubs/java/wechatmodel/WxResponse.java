// Stand-in for the WeChat SDK answer class (billing; not available here). errCode 0 is paid,
// -1 failed, -2 cancelled by the user, as WXPayEntryActivity reads it.
package wechatmodel;

public class WxResponse {
    public int errCode;
    private final int type;

    public WxResponse(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
