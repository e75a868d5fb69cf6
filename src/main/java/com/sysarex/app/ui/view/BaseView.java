package com.sysarex.app.ui.view;

/**
 * Base 出现异常的共通显示,fragment , 加载页面等
 */
public interface BaseView {
    /**
     * Loading and failure states every implementing screen has to display.
     */
    void showLoading(String loadingmsg);//加载页面

    void hideLoading();//隐藏加载页面

    void showException(String msg);//出现异常

    void showNetError();//网络异常

    void showError(String msg);//错误信息
}
