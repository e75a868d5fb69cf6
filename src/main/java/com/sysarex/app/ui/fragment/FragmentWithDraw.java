/*
 * Runs a cash-withdrawal screen. It loads the user's withdrawal info, shows the bank card and
 * balance, checks a typed amount against the minimum and the available balance, and submits the
 * withdrawal. Network callbacks store the raw JSON in a field and post a message code to the
 * Handler, which parses the JSON and updates the views. Only the WITHDRAW_INFO path sets
 * withDrawBefore, and the text watcher, the "all" button and the withdraw button do nothing useful
 * until it is set. An amount above the real-time limit needs a branch, which the host
 * WithDrawNewActivity lets the user pick and then reports back through onSearch. A successful
 * submit opens a web page, and an OK result from that page reloads the info.
 */
package com.sysarex.app.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.WithDrawHistoryActivity;
import com.sysarex.app.ui.WithDrawNewActivity;
import com.sysarex.app.ui.WithDrawWebActivity;
import com.sysarex.app.ui.entity.SearchBank;
import com.sysarex.app.ui.entity.WithDrawBefore;
import com.sysarex.app.ui.entity.WithDrawData;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.util.CommonUtils;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.math.BigDecimal;

/**
 * Must be hosted by a WithDrawNewActivity that is also a BaseActivity, because getActivity() is
 * cast to both for the loading dialog and for the branch search.
 */
public class FragmentWithDraw extends Fragment implements WithDrawNewActivity.SearchResult {
    private static final String TAG = "FragmentWithDraw";
    private View view;
    private TextView tv_history;
    private ImageView iv_back;
    private ImageView iv_bank;
    private TextView tv_bank;
    private TextView tv_balance;
    private TextView tv_name;
    private TextView tv_card_number;
    private EditText et_withDraw;
    private TextView tv_all;
    private AutoLinearLayout all_bank_address;
    private EditText et_address;
    private TextView tv_retry;
    private TextView tv_phone_call;
    private Button bt_withdraw;
    /**
     * Raw reply of the info request, written in the callback just before WITHDRAW_INFO is posted
     * so the handler parses the latest reply.
     */
    private String jsonWithDrawBefore;
    /**
     * Raw reply of the withdraw request, handed to the WITHDRAW case the same way.
     */
    private String jsonWithDraw;
    /**
     * Branch chosen through onSearch; while it is null or has an empty code, toWithDraw sends "N"
     * and applies the real-time limit.
     */
    private SearchBank searchBank;
    /**
     * The three message codes only need to be distinct from each other; DRAW_WEB is the request
     * code that onActivityResult matches.
     */
    private static final int ERROR = 1830;
    private static final int WITHDRAW = 2081;
    private static final int WITHDRAW_INFO = 2082;
    private static final int DRAW_WEB = 833;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * parsing and view updates run there rather than in the network callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply can arrive after the fragment has left its activity; without this return,
            // the casts and toasts below would fail on a null activity.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case ERROR:
                    try {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        Toast.makeText(getActivity(), R.string.please_check_network, Toast.LENGTH_SHORT).show();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case WITHDRAW_INFO:
                    try {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        // withDrawBefore is kept only for an ok response, since the watcher and
                        // the withdraw button only test it for null.
                        WithDrawBefore info = new Gson().fromJson(jsonWithDrawBefore, WithDrawBefore.class);
                        withDrawBefore = info.isOk() ? info : null;
                        // updateUI checks isOk itself, so a reply that is not ok leaves the views
                        // showing whatever they held before.
                        updateUI(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case WITHDRAW:
                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                    try {
                        ((BaseActivity) getActivity()).dismissLoadingDialog();
                        // A malformed reply throws inside the try; the exception is only printed,
                        // and the screen stays as it was with the dialog dismissed.
                        WithDrawData withDrawData = new Gson().fromJson(jsonWithDraw, WithDrawData.class);
                        if (withDrawData.isOk()) {
                            Intent intent = new Intent(getActivity(), WithDrawWebActivity.class);
                            // The reply's data field is passed as the page address for the web
                            // screen, whose result comes back with request code DRAW_WEB.
                            intent.putExtra("url", withDrawData.getData());
                            startActivityForResult(intent, DRAW_WEB);
                        } else {
                            Toast.makeText(getActivity(), withDrawData.getRespDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Null until an ok info reply arrives, and set back to null by any later reply that is not ok.
     */
    private WithDrawBefore withDrawBefore;
    private TextView tv_fee;
    private View view_line;
    private AutoRelativeLayout arl_draw;
    private TextView tv_bottom_fee;
    private TextView tv_bottom_time;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the withdrawal web page reloads the info, which refreshes the
        // balance after a withdrawal.
        if (requestCode == DRAW_WEB) {
            if (resultCode == Activity.RESULT_OK) {
                initData();
            }
        }
    }

    /**
     * The parameter shadows the field and may be a reply that is not ok, so every view update sits
     * inside the isOk check.
     */
    private void updateUI(WithDrawBefore withDrawBefore) {
        if (withDrawBefore.isOk()) {
            iv_bank.setScaleType(ImageView.ScaleType.CENTER);
            iv_bank.setAdjustViewBounds(true);
            // CommonUtils.bankname turns the bank id into a drawable resource id for the card
            // logo.
            iv_bank.setImageDrawable(this.getResources().getDrawable(CommonUtils.bankname(withDrawBefore.getBankId())));
            tv_bank.setText(withDrawBefore.getBankName());
            tv_balance.setText(withDrawBefore.getUserAvaliableBalance());
            tv_name.setText("持卡人：" + withDrawBefore.getRealName());
            tv_card_number.setText(withDrawBefore.getCardId());
            // With a fee of "2" this line reads "· 提现手续费2元/笔，由银行收取；"; the hint below uses the
            // minimum amount the same way.
            tv_bottom_fee.setText("· 提现手续费" + withDrawBefore.getWithdrawCashFee() + "元/笔，由银行收取；");
            et_withDraw.setHint("请输入提现金额，须大于" + withDrawBefore.getMinCash() + "元");
            tv_bottom_time.setText("· \"大额提现\"" + withDrawBefore.getWorkMsg());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findView must run before initData, because initData attaches the watcher to et_withDraw.
        view = inflater.inflate(R.layout.fragment_with_draw, null);
        findView();
        initData();
        return view;
    }

    /**
     * Also called again from onActivityResult; the text watcher is removed before it is added, so
     * it stays attached only once.
     */
    private void initData() {
        //获取提现信息数据
        ((WithDrawNewActivity) getActivity()).startLoadingDialog();
        // An empty body is treated like a network failure, and both post ERROR, which dismisses
        // the dialog and asks the user to check the network.
        RequestService.getWithDrawInfo(getActivity(), new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                if (TextUtils.isEmpty(resultData)) {
                    handler.sendEmptyMessage(ERROR);
                } else {
                    jsonWithDrawBefore = resultData;
                    handler.sendEmptyMessage(WITHDRAW_INFO);
                }
            }

            @Override
            public void onFailed(Exception error, String msg) {
                handler.sendEmptyMessage(ERROR);
            }
        });
        et_withDraw.removeTextChangedListener(textWatcher);
        et_withDraw.addTextChangedListener(textWatcher);
    }

    /**
     * Looks up every view and wires the click listeners; the listener fields already exist,
     * because field initializers run when the fragment is constructed.
     */
    private void findView() {
        tv_history = (TextView) view.findViewById(R.id.tv_history);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_bank = (ImageView) view.findViewById(R.id.iv_bank);
        tv_bank = (TextView) view.findViewById(R.id.tv_bank);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_card_number = (TextView) view.findViewById(R.id.tv_card_number);
        et_withDraw = (EditText) view.findViewById(R.id.et_withDraw);
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        all_bank_address = (AutoLinearLayout) view.findViewById(R.id.all_bank_address);
        et_address = (EditText) view.findViewById(R.id.et_address);
        tv_retry = (TextView) view.findViewById(R.id.tv_retry);
        tv_phone_call = (TextView) view.findViewById(R.id.tv_phone_call);
        bt_withdraw = (Button) view.findViewById(R.id.bt_withdraw);
        view_line = view.findViewById(R.id.view_line);
        tv_fee = (TextView) view.findViewById(R.id.tv_fee);
        arl_draw = (AutoRelativeLayout) view.findViewById(R.id.arl_draw);
        tv_bottom_fee = (TextView) view.findViewById(R.id.tv_bottom_fee);
        tv_bottom_time = (TextView) view.findViewById(R.id.tv_bottom_time);

        tv_retry.setOnClickListener(retryListener);
        bt_withdraw.setOnClickListener(drawListener);
        iv_back.setOnClickListener(backListener);
        tv_history.setOnClickListener(historyListener);
        tv_all.setOnClickListener(allListener);
        tv_phone_call.setOnClickListener(phonelistener);
    }

    /**
     * Updates the fee line as the amount changes, but only once withDrawBefore is set.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Example with balance "100.00", minimum "10" and fee "2": typing 50 shows fee 2 and 48
        // received; 5 clears the fee text; 150 shows a toast and leaves the fee text as it was.
        @Override
        public void afterTextChanged(Editable editable) {
            String value = et_withDraw.getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                tv_fee.setText("");
            } else {
                // Text such as ".5" is rejected with a toast before BigDecimal parses it.
                if (value.startsWith(".")) {
                    Toast.makeText(getActivity(), "请正确输入!", Toast.LENGTH_SHORT).show();
                } else {
                    BigDecimal bigValue = new BigDecimal(value);
                    if (withDrawBefore != null) {
                        BigDecimal bgBalance = new BigDecimal(withDrawBefore.getUserAvaliableBalance());
                        // BigDecimal.compareTo ignores scale, so "100" and "100.00" compare equal,
                        // and an amount equal to the balance passes.
                        if (bigValue.compareTo(bgBalance) == 1) {
                            Toast.makeText(getActivity(), "提现金额不能大于可用余额", Toast.LENGTH_SHORT).show();
                        } else {
                            BigDecimal bormal = new BigDecimal(withDrawBefore.getMinCash());
                            if (bigValue.compareTo(bormal) == -1) {
                                tv_fee.setText("");
                            } else {
                                if (withDrawBefore != null) {
                                    // The draw row is shown once an amount reaches the minimum;
                                    // nothing in this watcher hides it again.
                                    arl_draw.setVisibility(View.VISIBLE);
                                    // The received amount is the typed value minus the fee,
                                    // formatted by CommonUtils.formatSinaMoney, e.g. 50 − 2 gives
                                    // 48.
                                    tv_fee.setText("含提现手续费" + withDrawBefore.getWithdrawCashFee() + "元，实际到账金额" + CommonUtils.formatSinaMoney(bigValue.subtract(new BigDecimal(withDrawBefore.getWithdrawCashFee()))) + "元");
                                }
                            }
                        }
                    }
                }

            }
        }
    };
    private View.OnClickListener phonelistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showAccountPopupWindow(getActivity(), tv_phone_call);
        }
    };
    /**
     * Fills the whole available balance into the amount field once the info has loaded.
     */
    private View.OnClickListener allListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (withDrawBefore == null) {
                return;
            }
            // The watcher runs on both setText calls: the first clears the fee text, and the
            // second computes it for the full balance.
            et_withDraw.setText("");
            String balance = withDrawBefore.getUserAvaliableBalance();
            et_withDraw.setText(balance);
            // Puts the cursor after the filled-in balance so the user can edit from the end.
            et_withDraw.setSelection(et_withDraw.getText().length());
        }
    };
    /**
     * Opens the branch search in the host activity; the chosen branch comes back through onSearch.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((WithDrawNewActivity) getActivity()).chooseSerach();
        }
    };
    private View.OnClickListener drawListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are ignored until an ok info reply has set withDrawBefore, which toWithDraw
            // reads without its own null check.
            if (withDrawBefore != null) {
                toWithDraw();
            }
        }
    };
    private View.OnClickListener historyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), WithDrawHistoryActivity.class);
            startActivity(intent);
        }
    };
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getActivity().finish();
        }
    };

    /**
     * Checks run in order: empty input, leading dot, below the minimum, above the balance; only
     * then is the route chosen by whether a branch code is set.
     */
    public void toWithDraw() {
        String money = et_withDraw.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(getActivity(), "请输入提现金额", Toast.LENGTH_SHORT).show();
        } else if (money.startsWith(".")) {
            Toast.makeText(getActivity(), "请正确输入!", Toast.LENGTH_SHORT).show();
        } else {
            String value = et_withDraw.getText().toString().trim();
            BigDecimal bigValue = new BigDecimal(value);
            BigDecimal bormal = new BigDecimal(withDrawBefore.getMinCash());
            // An amount below getMinCash is stopped here, e.g. 5 with a minimum of "10".
            if (bigValue.compareTo(bormal) == -1) {
                Toast.makeText(getActivity(), "单笔提现最低" + withDrawBefore.getMinCash() + "元", Toast.LENGTH_SHORT).show();
            } else {
                String balance = withDrawBefore.getUserAvaliableBalance();
                BigDecimal balanBd = new BigDecimal(balance);
                BigDecimal moneyBd = new BigDecimal(money);
                // Stops an amount greater than the available balance; an equal amount goes on.
                if (balanBd.compareTo(moneyBd) == -1) {
                    Toast.makeText(getActivity(), "剩余金额小于提现金额，请重新输入提现金额", Toast.LENGTH_SHORT).show();
                } else if (searchBank == null || TextUtils.isEmpty(searchBank.getBankCnaps())) {
                    BigDecimal bgMoney = new BigDecimal(money);
                    BigDecimal bdLimit = new BigDecimal(withDrawBefore.getRealTimeMaxCash());
                    if (bgMoney.compareTo(bdLimit) > 0) {
                        // isWork picks between a popup that offers branch selection and one that
                        // only shows getWorkMsg.
                        if (withDrawBefore.isWork()) {
                            showRechargePopupWindow(getActivity(), bt_withdraw, bdLimit);
                        } else {
                            showNotRechargePopupWindow(getActivity(), bt_withdraw, bdLimit);
                        }
                    } else {
                        ((WithDrawNewActivity) getActivity()).startLoadingDialog();
                        // Sent with "N" and an empty branch code; the reply goes through
                        // jsonWithDraw to the WITHDRAW case.
                        RequestService.getWithDraw(getActivity(), money, "N", "", new NetRequest.RequestListener2() {
                            @Override
                            public void onSuccess(String resultData) {
                                if (TextUtils.isEmpty(resultData)) {
                                    handler.sendEmptyMessage(ERROR);
                                } else {
                                    jsonWithDraw = resultData;
                                    handler.sendEmptyMessage(WITHDRAW);
                                }
                            }

                            @Override
                            public void onFailed(Exception error, String msg) {
                                handler.sendEmptyMessage(ERROR);
                            }
                        });
                    }
                } else {
                    ((WithDrawNewActivity) getActivity()).startLoadingDialog();
                    // With a chosen branch, the amount is sent with "Y" and the branch code, and
                    // the real-time limit is not checked.
                    RequestService.getWithDraw(getActivity(), money, "Y", searchBank.getBankCnaps(), new NetRequest.RequestListener2() {
                        @Override
                        public void onSuccess(String resultData) {
                            if (TextUtils.isEmpty(resultData)) {
                                handler.sendEmptyMessage(ERROR);
                            } else {
                                jsonWithDraw = resultData;
                                handler.sendEmptyMessage(WITHDRAW);
                            }
                        }

                        @Override
                        public void onFailed(Exception error, String msg) {
                            handler.sendEmptyMessage(ERROR);
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows a full-screen focusable popup for a large withdrawal; OK starts the branch search and
     * then closes the popup.
     */
    public void showRechargePopupWindow(Context context, View parent, BigDecimal bdLimit) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = inflater.inflate(R.layout.popwindow_tips_withdraw, null, false);
        //参数1:弹窗的布局, 参数2：宽, 参数3：高
        PopupWindow pw = new PopupWindow(vPopupWindow, ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT, true);
        pw.setContentView(vPopupWindow);
        pw.setFocusable(true);

        pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView view = (TextView) vPopupWindow.findViewById(R.id.tv_title);
        Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
        TextView tv_content = (TextView) vPopupWindow.findViewById(R.id.tv_content);
        Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
        // bdLimit is printed with BigDecimal.toString, so a limit of "50000" shows as 50000.
        tv_content.setText("单笔金额＞" + bdLimit + "元，属大额提现；\n请选择银行卡的开户支行。");
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WithDrawNewActivity) getActivity()).chooseSerach();
                pw.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    /**
     * Same layout pattern as the branch popup, but both buttons only close it, so the user can't
     * submit a large amount this way.
     */
    public void showNotRechargePopupWindow(Context context, View parent, BigDecimal bdLimit) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = inflater.inflate(R.layout.popuwindow_not_charge, null, false);
        //参数1:弹窗的布局, 参数2：宽, 参数3：高
        PopupWindow pw = new PopupWindow(vPopupWindow, ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT, true);
        pw.setContentView(vPopupWindow);
        pw.setFocusable(true);

        pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView view = (TextView) vPopupWindow.findViewById(R.id.tv_title);
        Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
        TextView tv_content = (TextView) vPopupWindow.findViewById(R.id.tv_content);
        Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
        // The second line of the message is the server's getWorkMsg text, which is also shown in
        // the bottom hint.
        tv_content.setText("单笔金额＞" + bdLimit + "元，属大额提现；\n" + withDrawBefore.getWorkMsg());
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    /**
     * Called by the host activity with the chosen branch; it reveals the address row and shows the
     * branch name, and toWithDraw later sends the branch code.
     */
    @Override
    public void onSearch(SearchBank searchBank) {
        this.searchBank = searchBank;
        view_line.setVisibility(View.VISIBLE);
        all_bank_address.setVisibility(View.VISIBLE);
        et_address.setText(searchBank.getBankName());
    }

    //call phone
    public void showAccountPopupWindow(Context context, View parent) {
        // Builds a full-screen popup with call and cancel buttons, following the same layout
        // pattern as the withdrawal popups.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = inflater.inflate(R.layout.popwindows_account, null, false);
        //参数1:弹窗的布局, 参数2：宽, 参数3：高
        PopupWindow pw = new PopupWindow(vPopupWindow, ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT, true);
        pw.setContentView(vPopupWindow);
        pw.setFocusable(true);

        pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView tv_title = (TextView) vPopupWindow.findViewById(R.id.tv_title);
        Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
        // The shared popup layout is reused here, so the OK button, title and content get their
        // text in code.
        btnOK.setText("立即拨打");
        TextView tv_content = (TextView) vPopupWindow.findViewById(R.id.tv_content);
        Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
        tv_title.setText("联系客服");
        tv_content.setText("呼叫" + "4000-000-000");

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly instead of opening the dialer, so it needs
                // the CALL_PHONE permission; without it the dialer opens.
                Intent intent = new Intent(ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                // The popup closes after the call or dialer activity is started.
                startActivity(intent);
                pw.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }
}
