/*
 * Stand-in for Umeng share's SHARE_MEDIA: the share targets the app offers (WeChat friend,
 * WeChat moments, QQ).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ
}
