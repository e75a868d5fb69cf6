/*
 * View contract for showing error text and showing or hiding loading.
 */
package com.sysarex.app.ui.view;

public interface MyBaseView {

    /**
     * @param resId 错误信息
     */
    void showError(String resId);

    void showLoading(String msg);

    void hideLoading();
}
