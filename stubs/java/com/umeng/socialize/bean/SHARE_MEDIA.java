// Stand-in for the UMeng share SDK's platform list (the SDK is not served by any registry here).
package com.umeng.socialize.bean;

/**
 * Only three platforms exist here. The UMeng SDK's list has more, such as SINA.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
