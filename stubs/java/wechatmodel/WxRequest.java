// Stand-in for the WeChat SDK request base class (billing; not available here).
package wechatmodel;

public abstract class WxRequest {

    /** The kind of request; its answer carries the same type. */
    public abstract int getType();
}
