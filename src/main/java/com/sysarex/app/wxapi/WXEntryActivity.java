/*
 * Empty subclass placing Umeng's WeChat callback activity in the wxapi package.
 */
package com.sysarex.app.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

}
