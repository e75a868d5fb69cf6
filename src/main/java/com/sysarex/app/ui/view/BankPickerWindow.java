/*
 * Shows a bottom popup with a wheel of banks and a confirm button. The public static bankname and
 * bankid hold the current choice: the constructor sets them to the first bank, and BankListener
 * updates them whenever the wheel moves. The caller's click listener runs on confirm and can read
 * those fields. Releasing a touch above the pop_layout area dismisses the window.
 */
package com.sysarex.app.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.BankWheelAdapter;
import com.sysarex.app.ui.entity.Bank;

import java.util.List;

/**
 * 选择银行栏
 */
public class BankPickerWindow extends PopupWindow {
    private View mMenuView;
    private WheelView bankWheel;
    private Button show_yinhang;                                      // 确定按钮
    private List<Bank> banks;                                        // 存放银行列表
    /**
     * These fields are static, so every instance shares them and the most recent constructor or
     * wheel change wins.
     */
    public static String bankname;                            // 显示选择器选中银行名
    public static String bankid;                            // 显示选择器选中银行id

    public BankPickerWindow(Context context, View.OnClickListener itemsOnClick, List<Bank> banklist) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.bank_dialog, null);

        // 初始化话页面控件------------------------------------------------------

        show_yinhang = (Button) mMenuView.findViewById(R.id.show_yinhang);

        bankWheel = (WheelView) mMenuView.findViewById(R.id.province);

        // 银行列表
        banks = banklist;
        // 银行初始化
        bankWheel.setAdapter(new BankWheelAdapter(banks));
        // 银行添加监听事件
        bankWheel.addChangingListener(new BankListener());
        // With a null or empty list the statics keep whatever an earlier window left, possibly
        // null.
        if (banklist != null && banklist.size() > 0) {
            bankname = banks.get(0).getBankName();
            bankid = banks.get(0).getBankID();
        }


        // 传入监听器
        show_yinhang.setOnClickListener(itemsOnClick);


        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体不可获得焦点
        this.setFocusable(false);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(null);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Compares the touch y against the top of pop_layout, both in mMenuView coordinates.
            // If the top is 400 px, releasing at y=250 dismisses the window, while releasing at
            // y=500 does nothing. Returning true consumes every event.
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Keeps the shared selection in step with the wheel. newValue is used directly as an index
     * into banks, so a move from 0 to 2 selects the third bank.
     */
    private class BankListener implements OnWheelChangedListener {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            bankname = banks.get(newValue).getBankName();
            bankid = banks.get(newValue).getBankID();
        }
    }


}
