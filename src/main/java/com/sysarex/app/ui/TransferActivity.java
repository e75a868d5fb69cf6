/*
 * A transfer screen. ButterKnife fills the @BindView fields in onCreate, then init builds the
 * discount list, sets up the top bar and creates TransferPresenterImpl with this activity as its
 * TransferView. Tapping rl_choose opens a DiscountPickerWindow over the percent strings. Picking
 * the item with id show_yinhang copies the static DiscountPickerWindow.percent into
 * tv_discount_facto. The agree button hands off to the presenter's showPopupWindow.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysarex.app.R;
import com.sysarex.app.presenter.TransferPresenter;
import com.sysarex.app.presenter.impl.TransferPresenterImpl;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.view.DiscountPickerWindow;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.ui.view.TransferView;

import java.util.ArrayList;
import java.util.List;

public class TransferActivity extends BaseActivity implements TransferView {


    /**
     * Created in init with this activity as its view, and used by the agree button.
     */
    private TransferPresenter mTransferPresenter;

    private Context mContext;
    private PopupWindow popWindow;
    private DiscountPickerWindow disCountWindow;
    /**
     * The choices offered by the discount picker, built once in init.
     */
    private List<String> perList;
    @BindView(R.id.topbar)
    TopbarView mTopbarView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_obligations_value)
    TextView tv_obligations_value;
    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.tv_annualized_return)
    TextView tv_annualized_return;
    @BindView(R.id.tv_remainder)
    TextView tv_remainder;
    @BindView(R.id.rl_choose)
    RelativeLayout rl_choose;
    @BindView(R.id.tv_discount_facto)
    TextView tv_discount_facto;
    @BindView(R.id.tv_transfer_price)
    TextView tv_transfer_price;
    @BindView(R.id.tv_service_charge)
    TextView tv_service_charge;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.bt_agree)
    Button bt_agree;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        // Must follow setContentView, because binding looks views up in the inflated layout. It
        // must also precede init, which uses the bound fields.
        ButterKnife.bind(this);
        mContext = this;
        init();
    }

    private void init() {
        perList = new ArrayList<String>();
        // The inclusive bounds give 11 entries, "90%" through "100%", in rising order.
        for (int i = 90; i <= 100; i++) {
            perList.add(i + "%");
        }
        mTopbarView.setCenterText("转让页");
        mTopbarView.setLeftText("", true,true);
        mTopbarView.setRightText("转让规则");

        // Passing this activity as the TransferView lets the presenter report back through
        // transferResult, showLoading, hideLoading and showError.
        mTransferPresenter = new TransferPresenterImpl(mContext, this);

        mTopbarView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mTopbarView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择折价比例
                showPopupWindow();
            }
        });
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        bt_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTransferPresenter.showPopupWindow(mContext);
            }
        });
    }

    @Override
    public void transferResult(final int requestTag, final BaseEntity result) {


    }



    /**
     * Each call that reaches the else branch builds a new DiscountPickerWindow with perList and
     * itemsOnClick. It is shown at the bottom, centred horizontally, over the window that holds
     * tv_discount_facto.
     */
    private void showPopupWindow() {
        {
            // 隐藏弹出窗口
            if (popWindow != null && popWindow.isShowing()) {
                popWindow.dismiss();
            } else {
                disCountWindow = new DiscountPickerWindow(this, itemsOnClick, perList);
                disCountWindow.showAtLocation(tv_discount_facto, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }
    /**
     * Any click inside the picker first closes it. Only the show_yinhang item also copies the
     * chosen percent text into tv_discount_facto.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            disCountWindow.dismiss();
            switch (v.getId()) {
                case R.id.show_yinhang:
                    tv_discount_facto.setText(DiscountPickerWindow.percent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void showLoading(final String content) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(final String msg) {

    }

}
