/*
 * Switches among three record fragments inside one frame layout, chosen by three text tabs,
 * without using a pager. Each tab listener highlights its own text and sets which side arrow is
 * visible. It then hides every fragment already created, and adds its own fragment on first use or
 * shows it again later. Fragments are tagged with their class name, so findView can pick up
 * instances the fragment manager restored before any tab is clicked. The first tab is selected
 * during onCreate, and a result with request code 2081 and RESULT_OK switches to the transfer tab.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.fragment.InInvestmentRecordFragment;
import com.sysarex.app.ui.fragment.InvestmentSuccessFragment;
import com.sysarex.app.ui.fragment.TransferInFragment;

public class InvestNotesNewActivity extends BaseActivity {
    private FragmentManager mFragmentManager;
    /**
     * Reassigned on every tab click; each listener begins and commits its own transaction within
     * the same call.
     */
    private FragmentTransaction transaction;

    private TextView tv_invest, tv_transfer, tv_success;
    private ImageView iv_left, iv_right, iv_back;
    private InInvestmentRecordFragment investmentRecordFragment;
    private TransferInFragment transferInFragment;
    private InvestmentSuccessFragment investmentSuccessFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investnote_new);
        findView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clicking the transfer tab in code reuses its listener, so the highlight, arrows and
        // fragment visibility all update just as for a user tap.
        if (requestCode == 2081 && resultCode == RESULT_OK) {
            tv_transfer.performClick();
        }
    }

    private void findView() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        // Fragments are looked up by their class-name tag before any listener runs. If the manager
        // kept instances across a recreation, the listeners show those instead of adding
        // duplicates. A null result means that fragment will be added on its first click.
        transferInFragment = (TransferInFragment) mFragmentManager.findFragmentByTag(TransferInFragment.class.getName());
        investmentSuccessFragment = (InvestmentSuccessFragment) mFragmentManager.findFragmentByTag(InvestmentSuccessFragment.class.getName());
        investmentRecordFragment = (InInvestmentRecordFragment) mFragmentManager.findFragmentByTag(InInvestmentRecordFragment.class.getName());
        tv_invest = (TextView) findViewById(R.id.tv_invest);
        tv_transfer = (TextView) findViewById(R.id.tv_transfer);
        tv_success = (TextView) findViewById(R.id.tv_success);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        // The listeners are instance field initializers, so they already exist when findView runs
        // from onCreate.
        tv_invest.setOnClickListener(investListener);
        tv_transfer.setOnClickListener(transferListener);
        tv_success.setOnClickListener(successListener);
        iv_left.setVisibility(View.GONE);
        iv_right.setVisibility(View.VISIBLE);

        // Selects the first tab at startup, which adds or shows its fragment; it must come after
        // the views and listeners above are assigned.
        tv_invest.performClick();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private View.OnClickListener transferListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Background resource 0 clears the background, so only the chosen tab keeps bg_menu_h.
            tv_invest.setBackgroundResource(0);
            tv_transfer.setBackgroundResource(R.mipmap.bg_menu_h);
            tv_success.setBackgroundResource(0);
            iv_left.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
            transaction = mFragmentManager.beginTransaction();
            // Hiding every created fragment first means only the one shown or added below stays
            // visible in frame_layout.
            hideFragments(transaction);
            if (transferInFragment == null) {
                transferInFragment = new TransferInFragment();
                // This class-name tag must match the lookup in findView so that a restored
                // instance can be found again.
                transaction.add(R.id.frame_layout, transferInFragment, TransferInFragment.class.getName());
            } else {
                transaction.show(transferInFragment);
            }
            transaction.commit();
        }

    };

    private View.OnClickListener successListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            tv_invest.setBackgroundResource(0);
            tv_transfer.setBackgroundResource(0);
            tv_success.setBackgroundResource(R.mipmap.bg_menu_h);
            iv_right.setVisibility(View.GONE);
            // This tab alone shows the left arrow; the transfer tab hides both arrows and the
            // invest tab shows only the right one.
            iv_left.setVisibility(View.VISIBLE);
            transaction = mFragmentManager.beginTransaction();
            hideFragments(transaction);
            if (investmentSuccessFragment == null) {
                investmentSuccessFragment = new InvestmentSuccessFragment();
                transaction.add(R.id.frame_layout, investmentSuccessFragment, InvestmentSuccessFragment.class.getName());
            } else {
                transaction.show(investmentSuccessFragment);
            }
            transaction.commit();
        }
    };

    private View.OnClickListener investListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_invest.setBackgroundResource(R.mipmap.bg_menu_h);
            tv_transfer.setBackgroundResource(0);
            tv_success.setBackgroundResource(0);
            iv_left.setVisibility(View.GONE);
            iv_right.setVisibility(View.VISIBLE);
            transaction = mFragmentManager.beginTransaction();
            hideFragments(transaction);
            if (investmentRecordFragment == null) {
                investmentRecordFragment = new InInvestmentRecordFragment();
                transaction.add(R.id.frame_layout, investmentRecordFragment, InInvestmentRecordFragment.class.getName());
            } else {
                transaction.show(investmentRecordFragment);
            }
            transaction.commit();
        }
    };

    /**
     * 得到一个fragment对象之后，所有的fragment切换其实都差不多，只是不要忘记对各个fragment的显示隐藏状态进行处理
     *
     * @param transaction 对fragment操作的对象
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (investmentRecordFragment != null) { //不为空则一定是被添加，添加了的我才要隐藏
            transaction.hide(investmentRecordFragment);
        }
        if (transferInFragment != null) {
            transaction.hide(transferInFragment);
        }
        if (investmentSuccessFragment != null) {
            transaction.hide(investmentSuccessFragment);
        }
    }
}
