package com.sysarex.app.ui.utils;

/**
 * 类概述：
 * APP Action
 */
public class Action {
	/**
	 * 刷新
	 */
	public static final String REFRESH = "refresh";
	
	/**
	 * 退出APP
	 */
	public static final String ACTION_LOGOUT="action_logout";
	/**
	 * 登录效验
	 */
	public static final String ACTION_LOGIN="action_login";
	
	/**
	 * 兑换全界面是否显示浮动布局
	 */
	public static final String DUIHUANQUAN="duihuanquan";
	
	/**
	 * 是否显示浮动布局  借款，刷新
	 */
	public static final String FLOAT_VIEW="floatView";

}
