/*
 * Pairs a view with a presenter for a transfer screen: the presenter loads transfer details, a red
 * package and account info under request codes, and opens a payment-password keyboard or a
 * recharge window over a parent view.
 */
package com.sysarex.app.interator;

import com.sysarex.app.BasePresenter;
import com.sysarex.app.BaseView;
import com.sysarex.app.ui.entity.UserInfo;

public interface ClaimsTransferContract{
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter{

        void getTransferDetail(String projectId, int requestCode);

        void getRedPackage(String id, int requestCode);

        void getAccountInfo(int requestCode);

        /**
         * 支付密码键盘
         * @param parent
         * @param orderId
         */
        void showPasswordPop(android.view.View parent, int orderId);

        void showRechangeWindow(android.view.View parent, String totalMoney, UserInfo accountBean);
    }
}
