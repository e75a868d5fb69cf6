/*
 * Runs the account-opening form of a registration flow. It loads a bank list for a picker, looks
 * up the bank for a typed card number, shows the card number in groups of four, checks the fields
 * and submits them. Each network callback stores its raw JSON in a field and posts a message code
 * to the handler. The handler parses that JSON, hides the loading dialog and updates the form or
 * the host activity. bankId is shared by the picker, the card lookup and the submit check, so
 * whichever of them ran last wins.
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
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.OptionsPickerView;
import com.sysarex.app.util.CommonUtils;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class DepositoryFragment extends Fragment {
    private View view;
    private EditText et_username;
    private EditText et_idcard;
    private EditText et_card_num;
    private EditText et_phone;
    private TextView tv_bank;
    private AutoLinearLayout all_choose;
    private TextView tv_modify;
    private TextView tv_custody;
    private TextView tv_information;
    private Button bt_open;

    /**
     * Message codes that the network callbacks send to the handler. BANK, SUCCESS and BANK_NAME
     * each pair with one JSON field, which must be set before the code is sent.
     */
    private static final int BANK =  18;
    private static final int ERROR = 19;
    private static final int SUCCESS = 20;
    private static final int BANK_NAME = 21;
    private List<Bank> bankList;
    private String bankJson;
    private String openJson;
    private String jsonBankName;

    private OptionsPickerView pvCustomOptions;

    /**
     * The handler is tied to the thread that builds the fragment, so network callbacks reach the
     * views only through these messages. Each case catches every exception, so a parse error or a
     * null getActivity() is only printed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BANK:
                    try {
                        ((BaseActivity)getActivity()).dismissLoadingDialog();
                        Gson gson = new Gson();
                        // A new Gson is used for each message. bankJson holds the body saved just
                        // before BANK was sent.
                        BankList bank = gson.fromJson(bankJson,BankList.class);
                        onBankResult(bank);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case ERROR:
                    try {
                        ((BaseActivity)getActivity()).dismissLoadingDialog();
                        Toast.makeText(getActivity(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SUCCESS:
                    try {
                        ((BaseActivity)getActivity()).dismissLoadingDialog();
                        Gson gson = new Gson();
                        BaseEntity baseEntity = gson.fromJson(openJson, BaseEntity.class);
                        String respCode = baseEntity.getRespCode();
                        // A null respCode throws here and is caught below, so nothing is shown. OK
                        // moves the host to its next step, FALSE opens a failure page, and any
                        // other code shows respDesc as a toast.
                        if (respCode.equals("OK")) {
                            ((RegisterNextActivity)getActivity()).chooseSecondSuccess();
                        }else if (respCode.equals("FALSE")) {
                            // The failure page gets its title and relative url as extras named
                            // title and url.
                            Intent intent = new Intent(getActivity(), WebAgreementActivity.class);
                            intent.putExtra("title", "账户开户失败");
                            intent.putExtra("url", "h5/stateerroracount");
                            startActivity(intent);
                        }else {
                            Toast.makeText(getActivity(),baseEntity.getRespDesc(),Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BANK_NAME:
                    try {
                        ((BaseActivity)getActivity()).dismissLoadingDialog();
                        Gson gson = new Gson();
                        Bank baseEntity = gson.fromJson(jsonBankName, Bank.class);
                        // A successful lookup fills in the bank and bankId, so the user can submit
                        // without opening the picker. A failed one clears both, so a value from an
                        // earlier card or from the picker is not kept.
                        if (baseEntity.isOk()) {
                            tv_bank.setText(baseEntity.getBankName());
                            bankId = baseEntity.getBankId();
                        }else {
                            bankId = null;
                            tv_bank.setText("");
                            Toast.makeText(getActivity(),baseEntity.getRespDesc(),Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Replaces the stored list and rebuilds the picker, so each BANK message gives a new picker
     * over the latest list.
     */
    private void onBankResult(BankList bankList) {
        this.bankList = bankList.getBanks();
        initCustomOptionPicker();
    }
    /**
     * Reloads the bank list and sets the click listeners again. The watchedCardField check in
     * initData stops the card watchers from being added twice.
     */
    public void update() {
        initData();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout params from the container are not
        // applied.
        view = inflater.inflate(R.layout.fragment_depository, null);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//软键盘的显示和隐藏不会挤压布局
        // findView must run before initData, which reads et_phone, et_card_num and the clickable
        // views.
        findView();
        initData();
        return view;
    }

    /**
     * Card field that already carries the formatting and lookup watchers.
     */
    private EditText watchedCardField;

    /**
     * Fills the phone from saved preferences, shows the loading dialog and requests the bank list.
     * The BANK or ERROR message hides the dialog again.
     */
    private void initData() {
        et_phone.setText(SharedPreferencesHelper.getString(getActivity(), SharedPreferencesHelper.Field.MOBLE, ""));
        ((BaseActivity)getActivity()).startLoadingDialog();
        RequestService.getOpenBankList(getActivity(), new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                if (TextUtils.isEmpty(resultData)) {
                    // An empty body is handled like a network failure.
                    handler.sendEmptyMessage(ERROR);
                }else {
                    bankJson = resultData;
                    handler.sendEmptyMessage(BANK);
                }
            }

            @Override
            public void onFailed(Exception e, String msg) {
                handler.sendEmptyMessage(ERROR);
            }
        });
        // Watchers are added only when the card field is a different view from the last one
        // watched, so update() does not stack duplicate listeners. The formatter from initbanktext
        // is added before the lookup watcher, so it is called first on each change.
        if (watchedCardField != et_card_num) {
            watchedCardField = et_card_num;
            initbanktext();
            et_card_num.addTextChangedListener(textWatcher);
        }
        all_choose.setOnClickListener(allListener);
        tv_custody.setOnClickListener(custodyListener);
        tv_information.setOnClickListener(informationListener);
        bt_open.setOnClickListener(openListener);
    }

    /**
     * Last card number sent for lookup. It starts empty, so the first 9-character number is always
     * looked up.
     */
    private String cardNO = "";

    /**
     * The result comes back through jsonBankName and a BANK_NAME message. An empty body or a
     * failure sends ERROR instead.
     */
    public void toSearchBank(final String cardId) {
        RequestService.getBankName(getActivity(), cardId, new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                if (TextUtils.isEmpty(resultData)) {
                    handler.sendEmptyMessage(ERROR);
                }else {
                    jsonBankName = resultData;
                    handler.sendEmptyMessage(BANK_NAME);
                }
            }

            @Override
            public void onFailed(Exception e, String msg) {
                handler.sendEmptyMessage(ERROR);
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field rather than s and strips the formatter's spaces, so "1234 5678 9"
            // becomes "123456789".
            String toSearch = et_card_num.getText().toString().trim();
            toSearch = toSearch.replace(" ","");
            // A lookup is sent only when the number is exactly 9 characters and differs from
            // cardNO. Typing the ninth digit sends one request. A tenth digit, or reformatting the
            // same nine digits, sends none.
            if (!TextUtils.isEmpty(toSearch) && toSearch.length() > 0 && toSearch.length() == 9) {
                if (!cardNO.equals(toSearch)) {
                    cardNO = toSearch;
                    toSearchBank(toSearch);
                }
            }
        }
    };

    /**
     * Bank chosen in the picker or found by the card lookup. It is null until one of them sets it,
     * and a failed lookup resets it to null.
     */
    private String bankId;
    private View.OnClickListener openListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Spaces are removed from the card number before it is checked and sent, so the
            // request carries it without the formatter's grouping.
            String mName = et_username.getText().toString().trim();
            String cardId = et_idcard.getText().toString().trim();
            String bankcard = et_card_num.getText().toString().trim();
            bankcard = bankcard.replace(" ","");
            String mobile = et_phone.getText().toString().trim();
            // Checks run in order: name, ID number, ID format, bank, card number. The first
            // failure shows a toast and returns, so no request is sent. The phone shown in
            // et_phone is not part of the request.
            if (TextUtils.isEmpty(mName)) {
                Toast.makeText(getActivity(), "真实姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(cardId)) {
                Toast.makeText(getActivity(), "身份证号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            boolean is18ByteIdCard = CommonUtils.is18ByteIdCard(cardId);
            if (!is18ByteIdCard) {
                Toast.makeText(getActivity(), "身份证号格式不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(bankId)) {
                Toast.makeText(getActivity(), "请选择开户银行", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(bankcard)) {
                Toast.makeText(getActivity(), "银行卡号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            ((RegisterNextActivity)getActivity()).startLoadingDialog();
            RequestService.setOpenAccount(getActivity(), mName, cardId, bankId, bankcard, new NetRequest.RequestListener2() {
                @Override
                public void onSuccess(String resultData) {
                    if (TextUtils.isEmpty(resultData)) {
                        handler.sendEmptyMessage(ERROR);
                    }else {
                        openJson = resultData;
                        handler.sendEmptyMessage(SUCCESS);
                    }
                }

                @Override
                public void onFailed(Exception e, String msg) {
                    handler.sendEmptyMessage(ERROR);
                }
            });
        }
    };

    private View.OnClickListener custodyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the agreement page in WebAgreementActivity with a title and a relative url as
            // extras.
            Intent intent = new Intent(getActivity(), WebAgreementActivity.class);
            intent.putExtra("title", "银行网络交易资金账户服务三方协议");
            intent.putExtra("url", "agreement/huishangfata");
            startActivity(intent);
        }
    };

    private View.OnClickListener informationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener allListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker exists only after the bank list has loaded, so the click does nothing
            // while bankList is null or empty. The keyboard is hidden first so it does not cover
            // the picker.
            if (bankList != null && bankList.size() > 0) {
                try {
                    if(getActivity().getCurrentFocus() != null){
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pvCustomOptions.show();
            }
        }
    };

    private View.OnClickListener modityListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((RegisterNextActivity)getActivity()).showAccountPopupWindow(getActivity(),tv_modify,3);
        }
    };

    /**
     * Builds a new picker over the current bankList. options1 is an index into that same list, so
     * a selection sets tv_bank and bankId from one entry.
     */
    private void initCustomOptionPicker() {
        //条件选择器初始化，自定义布局
        pvCustomOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = bankList.get(options1).getBankName();
                bankId = bankList.get(options1).getBankId();
                tv_bank.setText(tx);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView view = (TextView) v.findViewById(R.id.tv_add);
                ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The finish view calls returnData and then closes the picker. The cancel
                        // icon only closes it.
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });

                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomOptions.dismiss();
                    }
                });

            }
        })
                .build();

        pvCustomOptions.setPicker(bankList);//添加数据源
    }

    private void findView() {
        et_username = (EditText) view.findViewById(R.id.et_username);
        et_idcard = (EditText) view.findViewById(R.id.et_idcard);
        et_card_num = (EditText) view.findViewById(R.id.et_card_num);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        all_choose = (AutoLinearLayout) view.findViewById(R.id.all_choose);
        tv_modify = (TextView) view.findViewById(R.id.tv_modify);
        tv_custody = (TextView) view.findViewById(R.id.tv_custody);
        tv_information = (TextView) view.findViewById(R.id.tv_information);
        bt_open = (Button) view.findViewById(R.id.bt_open);
        tv_bank = (TextView) view.findViewById(R.id.tv_bank);

        // The phone shows the stored number and cannot be edited here. tv_modify leads to the
        // host's popup instead.
        et_phone.setEnabled(false);
        tv_modify.setOnClickListener(modityListener);
    }
    /**
     * 银行卡号格式化：每隔4位加一个空格
     */
    private void initbanktext() {

        // Regroups the card number as four characters and then a space, keeping the cursor after
        // the same typed character. beforeTextChanged counts the old spaces. onTextChanged copies
        // the new text to buffer and decides whether to reformat. afterTextChanged rebuilds the
        // text.
        et_card_num.addTextChangedListener(new TextWatcher() {
            private char[] tempChar;
            int beforeTextLength = 0;
            int onTextLength = 0;
            boolean isChanged = false;

            int location = 0;
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();

                buffer.append(s.toString());
                // Skips reformatting when the length is unchanged, the text has at most 3
                // characters, or isChanged is still set. That last case catches the change made by
                // this watcher's own setText and clears the flag.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }
                isChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        konggeNumberB++;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = et_card_num.getSelectionEnd();
                    int index = 0;
                    // Strips every space, then inserts one wherever index % 5 == 4, stepping past
                    // it. "12345678" becomes "1234 5678", and "123456789" becomes "1234 5678 9".
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        if (index % 5 == 4 ) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // When the new text has more spaces than before, the cursor moves right by the
                    // difference. After typing "12345", the cursor at 5 becomes 6 in "1234 5".
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamps the cursor to the new text so setSelection gets a valid position.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // setText fires the watchers again. The nested call sees isChanged set, clears
                    // it and returns, so the work is not repeated.
                    et_card_num.setText(str);
                    Editable etable = et_card_num.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });

    }

}
