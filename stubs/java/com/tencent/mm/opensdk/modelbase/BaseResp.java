// Stand-in for the WeChat SDK answer class (billing, see IWXAPI). errCode 0 is paid, -1 failed,
// -2 cancelled by the user, as WXPayEntryActivity reads it.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
