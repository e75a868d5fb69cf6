/*
 * Drives an account-opening form. On creation it requests the bank list and the user's stored
 * identity details, then fills the name, id and phone fields from those details. The user picks a
 * bank from a picker, or the bank is looked up from the card number. Each network callback stores
 * its raw JSON in a field and posts a message code, and one handler parses that field and updates
 * views on the thread that created the fragment. The card field carries two watchers: one groups
 * digits in fours with spaces, and the other starts a bank lookup once nine digits are present.
 * Submitting validates the fields, needs the identity details to have loaded, and sends the
 * open-account request. The host activity is cast to both BaseActivity and RegisterNextActivity,
 * so it must be both.
 */
package com.sysarex.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.listener.CustomListener;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.RegisterNextActivity;
import com.sysarex.app.ui.WebAgreementActivity;
import com.sysarex.app.ui.entity.Bank;
import com.sysarex.app.ui.entity.BankList;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.SetPwdInfo;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.view.OptionsPickerView;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class DepositoryActivationFragment extends Fragment {

    private View view;
    private AutoLinearLayout all_choose;
    private TextView tv_modify,tv_bank;
    private TextView tv_custody,tv_information;
    private EditText et_username, et_idcard,et_card_num,et_phone;
    private Button bt_open;
    /**
     * Built only when a bank list arrives, so it stays null until then; allListener checks
     * bankList before showing it.
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * Banks from the latest list response; the picker's first option index maps straight into this
     * list.
     */
    private List<Bank> bankList;
    // Handler 消息类型
    private static final int BANK=18;
    private static final int ERROR=19;
    private  static  final int SUCCESS=20;
    private static final int BANK_NAME=21;
    private static final int INFO=35;
    /**
     * Raw JSON of the latest response of each kind. Callbacks write it and the handler reads it,
     * so only the code travels in the message and a newer response of the same kind replaces an
     * unread one.
     */
    private String bankJson,infoJson;
    private SetPwdInfo info;
    /**
     * Set either by the picker or by the card-number lookup, whichever ran last; submit refuses an
     * empty value.
     */
    private String bankId;
    private String jsonBankName,openJson;

    /**
     * Bound to the Looper of the thread that creates the fragment. Every case first dismisses the
     * loading dialog and catches exceptions, so a malformed body only logs a stack trace.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BANK:
                    try {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        BankList bankList = new Gson().fromJson(bankJson, BankList.class);
                        onBankResult(bankList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case INFO:
                    try {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        // Kept because the open request later sends its full id card, and submit
                        // is blocked while this is null.
                        info = new Gson().fromJson(infoJson, SetPwdInfo.class);
                        et_username.setText(info.getRealName());
                        et_idcard.setText(info.getIdCard());
                        et_phone.setText(info.getMobile());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BANK_NAME:
                    try {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        Bank bank = new Gson().fromJson(jsonBankName, Bank.class);
                        // On a failed lookup bankId and the shown bank name are cleared, so a
                        // value from an earlier card or from the picker is not kept.
                        if (bank.isOk()) {
                            tv_bank.setText(bank.getBankName());
                            bankId=bank.getBankId();
                        } else {
                            bankId = null;
                            tv_bank.setText("");
                            Toast.makeText(getActivity(), bank.getRespDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SUCCESS:
                    try {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        BaseEntity  base= new Gson().fromJson(openJson, BaseEntity.class);
                        String code=base.getRespCode();
                        // OK hands control to the activity's next step, FALSE opens a failure page
                        // in the agreement web view, and any other code shows the server's
                        // description.
                        if (code.equals("OK")){
                            ((RegisterNextActivity) getActivity()).chooseSecondSuccess();
                        }else if (code.equals("FALSE")){
                            Intent intent = new Intent(getActivity(), WebAgreementActivity.class);
                            intent.putExtra("title", "账户开户失败");
                            intent.putExtra("url", "h5/stateerroracount");
                            startActivity(intent);
                        }else {
                            Toast.makeText(getActivity(), base.getRespDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ERROR:
                    try {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        Toast.makeText(getActivity(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Last nine-digit card number sent for lookup, compared against to avoid querying the same
     * digits twice in a row.
     */
    private String cardNO = "";

    // 卡号监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The formatter watcher inserts grouping spaces, so they are removed before the digits
            // are counted.
            String card = et_card_num.getText().toString().trim().replace(" ", "");
            // Only exactly nine digits trigger a lookup; for example "1234 5678 9" strips to nine
            // digits and queries once.
            if (!TextUtils.isEmpty(card) && card.length() > 0 && card.length() == 9) {
                // The formatter's setText fires this watcher again with the same digits, and then
                // the original call runs too; this check stops the second request.
                if (cardNO.equals(card)) {
                    return;
                }
                cardNO = card;
                toSearchBank(card);
            }
        }
    };
    private View.OnClickListener openListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String userName = et_username.getText().toString().trim();
            String idCard = et_idcard.getText().toString().trim();
            String cardId= et_card_num.getText().toString().trim().replace(" ", "");;
            String phone= et_phone.getText().toString().trim();
            // Checks stop at the first missing value, each with its own toast; the phone field is
            // neither checked nor sent.
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(getActivity(),"真实姓名不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(idCard)){
                Toast.makeText(getActivity(),"身份证号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(bankId)) {
                Toast.makeText(getActivity(),"请选择开户银行",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(cardId)) {
                Toast.makeText(getActivity(),"银行卡号不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            // info comes from the identity request; without it there is no full id card to send,
            // so the user is pointed at the network.
            if (info == null) {
                Toast.makeText(getActivity(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
                return;
            }
            ((RegisterNextActivity)getActivity()).startLoadingDialog();
            // The id card field is only checked for being non-empty; the value actually sent is
            // info's full id card, alongside the spaceless card number.
            RequestService.setOpenAccount(getActivity(), userName, info.getFullIdCard(), bankId, cardId, new NetRequest.RequestListener2() {
                @Override
                public void onSuccess(String json) {
                    if (TextUtils.isEmpty(json)) {
                        handler.sendEmptyMessage(ERROR);
                    } else {
                        openJson = json;
                        handler.sendEmptyMessage(SUCCESS);
                    }
                }

                @Override
                public void onFailed(Exception error, String msg) {
                    handler.sendEmptyMessage(ERROR);
                }
            });
        }
    };
    /**
     * Opens the agreement in WebAgreementActivity with a title and relative page path as extras,
     * the same extras the failure page uses.
     */
    private View.OnClickListener custodyListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent=new Intent(getActivity(), WebAgreementActivity.class);
            intent.putExtra("title","银行网络交易资金账户服务三方协议");
            intent.putExtra("url","agreement/huishangfata");
            startActivity(intent);
        }
    };

    private View.OnClickListener informationListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };
    private View.OnClickListener allListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The picker exists only after a bank list has loaded, so a missing or empty list
            // makes this click do nothing.
            if (bankList != null && bankList.size() > 0){
                // The keyboard is hidden first so it does not cover the picker.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软件盘
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                pvCustomOptions.show();
            }

        }
    };

    /**
     * Shows the host activity's account popup anchored at tv_modify.
     */
    private View.OnClickListener modityListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((RegisterNextActivity)getActivity()).showAccountPopupWindow(getActivity(),tv_modify,5);
        }
    };
    /**
     * Rebuilds the picker on every list response so its options always match bankList.
     */
    private void onBankResult(BankList list) {
        bankList=list.getBanks();
        initCustomOptionPicker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the fragment manager.
        view = inflater.inflate(R.layout.fragment_depository_activation, null);
        // 键盘自适应布局
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // findView must run first, because the watchers and initData use the fields it sets. The
        // formatter is added before the lookup watcher, so reformatting happens before the digits
        // are checked.
        findView();
        //银行卡号格式
        initbanktext();
        et_card_num.addTextChangedListener(textWatcher);
        initData();
        return view;
    }

    /**
     * Public entry for the host to reload the bank list and identity details; the click listeners
     * are set again, replacing the earlier ones.
     */
    public void update(){
        initData();
    }

    /**
     * Starts both requests without waiting for either. They may finish in either order, and each
     * result dismisses the loading dialog on its own.
     */
    private void initData(){
        ((BaseActivity) getActivity()).startLoadingDialog();
        RequestService.getOpenBankList(getActivity(), new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(json)) {
                    handler.sendEmptyMessage(ERROR);
                } else {
                    bankJson = json;
                    handler.sendEmptyMessage(BANK);
                }
            }

            @Override
            public void onFailed(Exception error, String msg) {
                handler.sendEmptyMessage(ERROR);
            }
        });

        RequestService.getPasswordSetInfo(getActivity(), new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(json)) {
                    handler.sendEmptyMessage(ERROR);
                } else {
                    infoJson = json;
                    handler.sendEmptyMessage(INFO);
                }
            }

            @Override
            public void onFailed(Exception error, String msg) {
                handler.sendEmptyMessage(ERROR);
            }
        });

        all_choose.setOnClickListener(allListener);
        tv_custody.setOnClickListener(custodyListener);
        tv_information.setOnClickListener(informationListener);
        bt_open.setOnClickListener(openListener);
    }

    /**
     * 根据银行卡号查询银行
     *
     * @param cardId
     */
    public void toSearchBank(String cardId) {
        // The result is stored in jsonBankName and handled as BANK_NAME, or as ERROR when the body
        // is empty or the request fails.
        RequestService.getBankName(getActivity(), cardId, new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(json)) {
                    handler.sendEmptyMessage(ERROR);
                } else {
                    jsonBankName = json;
                    handler.sendEmptyMessage(BANK_NAME);
                }
            }

            @Override
            public void onFailed(Exception error, String msg) {
                handler.sendEmptyMessage(ERROR);
            }
        });
    }

    /**
     * 银行及时返回数据
     */
    private void initCustomOptionPicker() {//条件选择器初始化，自定义布局
        // The custom layout supplies its own finish and cancel controls instead of the default
        // ones.
        pvCustomOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first option index is used, since the picker holds a single flat list
                // of banks.
                String tx = bankList.get(options1).getBankName();
                bankId=bankList.get(options1).getBankId();
                tv_bank.setText(tx);
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView view = (TextView) v.findViewById(R.id.tv_add);
                        ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        // Cancel only dismisses, so bankId and tv_bank keep their previous values.
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .build();
        // Banks are passed as the single option level.
        pvCustomOptions.setPicker(bankList);//添加数据

    }

    private void findView(){
        et_username = (EditText) view.findViewById(R.id.et_username);
        et_idcard = (EditText) view.findViewById(R.id.et_idcard);
        et_card_num = (EditText) view.findViewById(R.id.et_card_num);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        all_choose = (AutoLinearLayout) view.findViewById(R.id.all_choose);
        tv_modify = (TextView) view.findViewById(R.id.tv_modify);
        tv_custody = (TextView) view.findViewById(R.id.tv_custody);
        tv_information = (TextView) view.findViewById(R.id.tv_information);
        bt_open = (Button) view.findViewById(R.id.bt_open);
        tv_bank= (TextView) view.findViewById(R.id.tv_bank);
        // The phone comes only from the identity details, so the user cannot edit it.
        et_phone.setEnabled(false);
        tv_modify.setOnClickListener(modityListener);
    }

    /**
     * Groups the card number into blocks of four digits separated by spaces, and keeps the cursor
     * after the character the user just typed.
     */
    private void initbanktext(){
        et_card_num.addTextChangedListener(new TextWatcher() {
            // 改变前的字符串长度
            int beforeTextLength = 0;

            // 改变后的字符串长度,监听字符串长度的变化
            int onTextLength = 0;

            // 是否改变
            boolean isChanged = false;

            // 记录光标的位置
            int location = 0;
            // 空格的个数
            private int konggeNumberB = 0;
            // 缓存数据，输入的字符串
            private StringBuffer buffer = new StringBuffer();
            // 改变的字符串
            private char[] tempChar;

            // 输入之后的个数
            private int konggeNumberC;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                // Skipped cases: edits that keep the length unchanged, texts of three characters
                // or fewer, and the nested call caused by this watcher's own setText. That last
                // case also clears isChanged, which is why the nested pass does nothing.
                if (onTextLength == beforeTextLength || onTextLength <= 3
                        || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                // buffer is refilled from the new text in onTextChanged, so it is emptied here
                // first.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                // Spaces before the edit; these are compared later with the spaces after
                // reformatting to decide how far the cursor moves.
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        konggeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    // Cursor position as the user left it, before the spacing is redone.
                    location = et_card_num.getSelectionEnd();
                    int index = 0;
                    // Removes every space. index advances only past a kept character, because a
                    // deletion shifts the next character into the current slot.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    konggeNumberC = 0;
                    // Each inserted space lengthens the buffer, so spaces land at positions 4, 9,
                    // 14 and so on. For example, "123456789" becomes "1234 5678 9" with
                    // konggeNumberC 2.
                    while (index < buffer.length()) {
                        // 每4位数字后插入一个空格
                        if (index % 5 == 4) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor moves right only when spaces were added. For example, typing the
                    // fifth digit gives 0 spaces before and 1 after, so the cursor goes from 5 to
                    // 6, just past the new digit.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamped so the selection stays inside the text, which may be shorter after a
                    // deletion.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // setText re-enters both watchers. isChanged is still true here, so the nested
                    // onTextChanged resets it and the nested afterTextChanged returns at once.
                    et_card_num.setText(str);
                    Editable etable = et_card_num.getText();
                    Selection.setSelection(etable, location);
                    // Cleared so the next user edit starts fresh.
                    isChanged = false;
                }

            }
        });
    }
}
