/*
 * Stand-in for Umeng's social SDK (not served by any registry): the platforms the app signs in with and
 * shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
