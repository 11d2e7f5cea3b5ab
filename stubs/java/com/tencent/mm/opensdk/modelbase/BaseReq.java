// Stand-in for the WeChat SDK request base class (billing, see IWXAPI).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    /** The kind of request; its answer carries the same type. */
    public abstract int getType();
}
