/*
 * Shows the logged-in user's account settings and sends each row to the screen that handles it.
 * Each time the activity resumes, it asks RequestService for the user's profile. The callback
 * stores the raw JSON in jsonData and posts message 3 or 4 to a Handler built in initData. The
 * Handler either parses the JSON into personInfo and fills the labels, or logs the user out on
 * response code 1039. The click listeners read personInfo, and sometimes the labels it set, to
 * choose a target activity. The protocol PDF opens from an external storage cache if present;
 * otherwise CommonUtils downloads it and reports progress to the same Handler with codes 272 to
 * 276.
 */
package com.sysarex.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.PersonInfo;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.util.CommonUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;

/**
 * Acts as the View.OnClickListener for the five rows wired with this in findView; the other
 * clickable views get their own listener fields.
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_name;
    // 实名认证
    private AutoLinearLayout reninfo_username_lay;
    private TextView reninfo_usercardid, reninfo_phonenum, reninfo_loginpass;
    // 是否开通存管，银行卡，是否设置交易密码
    private TextView tv_open_bank, tv_bank_card, tv_transaction_set;
    // 协议，风险测评等级
    private TextView tv_protocol, tv_branch;
    // 是否完成验证图标
    private ImageView reninfo_usercardid_right;
    private AutoLinearLayout reninfo_phonenum_lay;
    private AutoLinearLayout reninfo_loginpass_lay;
    private AutoLinearLayout reninfo_shoushipass_lay;
    private AutoRelativeLayout all_protocol;
    private AutoLinearLayout ll_change_pwd, ll_bank_custody, ll_band_card, all_risk_assessment;
    /**
     * Parsed profile from the latest response. It stays null until a response whose respNo is not
     * 1039 is parsed, and most click handlers treat null as not loaded.
     */
    private PersonInfo personInfo;
    /**
     * Copied from personInfo even when isOk is false. The protocol listeners use it to build the
     * PDF path and as an Intent extra.
     */
    private String userId;
    /**
     * Created in initData, which onCreate calls on the main thread, so messages are handled there.
     * onResume's request posts to it, so initData must have run before the first onResume.
     */
    private Handler handler;
    /**
     * Message 3 carries no payload; its handler case reads the response from this field instead.
     */
    private String jsonData;
    //风险评估activity对应code
    private static final int RISK = 33666;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_information);
        // Views are bound and listeners attached before the handler exists; both are ready before
        // onResume starts the request.
        findView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any settings screen reloads the profile.
        // Handler cases 3 and 4 dismiss the loading dialog.
        startLoadingDialog();
        RequestService.getRenzhengNew(new NetRequest.RequestListener2() {
            @Override
            public void onSuccess(String resultData) {
                // An empty body is treated the same as a failure: message 4 shows the network
                // toast.
                if (TextUtils.isEmpty(resultData)) {
                    handler.sendEmptyMessage(4);
                } else {
                    jsonData = resultData;
                    LogUtils.e("jsonData====" + jsonData);
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onFailed(Exception error, String msg) {
                handler.sendEmptyMessage(4);
            }
        });
    }

    private void initData() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Cases 3 and 4 come from the profile request; 272 to 276 come from
                // CommonUtils.downLoadApk, through the codes passed in protocolListener.
                switch (msg.what) {
                    case 3:// 获取到信息
                        dismissLoadingDialog();
                        if (TextUtils.isEmpty(jsonData)) {
                            Toast.makeText(PersonalInformationActivity.this,
                                    getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // Parsed first as BaseEntity only to read respNo. Any parse or
                                // display exception thrown in this block ends in the network
                                // toast.
                                BaseEntity baseEntity = new Gson().fromJson(jsonData, BaseEntity.class);
                                String code = baseEntity.getRespNo();
                                // For 1039 the login screen is started with check_login true, the
                                // account is cleared through AccountManager.logout, and this
                                // screen finishes, so personInfo is not set.
                                if ("1039".equals(code)) {
                                    //code为1039时退出登录，重新回到登录页面
                                    Intent intent = new Intent(PersonalInformationActivity.this, LoginNewActivity.class);
                                    intent.putExtra("check_login", true);
                                    startActivity(intent);
                                    AccountManager.logout(getApplicationContext());
                                    finish();
                                } else {
                                    jsonJieXi(jsonData);
                                }
                            } catch (Exception e) {
                                Toast.makeText(PersonalInformationActivity.this,
                                        getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 4:// 服务器连接失败
                        dismissLoadingDialog();
                        Toast.makeText(PersonalInformationActivity.this,
                                getString(R.string.please_check_network), Toast.LENGTH_SHORT).show();
                        break;
                    case NOSDCARD:
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), "SD卡异常", Toast.LENGTH_SHORT).show();
                        break;
                    case SERVERERROR:
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                        break;
                    case SHOWDOWNLOADDIALOG:// 得到文件下载长度
                        dismissLoadingDialog();
                        // The total length reported by the downloader becomes the progress bar's
                        // maximum in showDownloadDialog.
                        fileLength = (Integer) msg.obj;
                        showDownloadDialog();
                        break;
                    case UPDATEDOWNLOADDIALOG:// 更新显示正在下载进度
                        int curSize = (Integer) msg.obj;
                        // progressDialog is created only in showDownloadDialog, so this case
                        // relies on SHOWDOWNLOADDIALOG arriving first; curSize is measured against
                        // the maximum set from fileLength.
                        progressDialog.setProgress(curSize);
                        break;
                    case DOWNLOADFINISHED:// 下载完成，打开pdf文件
                        dismissLoadingDialog();
                        // Relies on progressDialog in the same way; the check keeps an already
                        // closed dialog from being dismissed again.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        String filePath = (String) msg.obj;
                        // msg.obj is the saved file's path. If no app handles the PDF intent, the
                        // exception is printed and nothing is shown.
                        Intent intent = getPdfFileIntent(filePath);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    private ProgressDialog progressDialog;
    /**
     * Message codes handed to the downloader so its messages land in the matching handler cases;
     * they must stay distinct from 3 and 4.
     */
    private static final int NOSDCARD = 272;
    private static final int SERVERERROR = 273;
    private static final int SHOWDOWNLOADDIALOG = 274;
    private static final int UPDATEDOWNLOADDIALOG = 275;
    private static final int DOWNLOADFINISHED = 276;
    private View.OnClickListener signProtocolListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //信息未加载时提示检查网络
            if (personInfo == null) {
                showToast(R.string.please_check_network);
            } else {
                // userId is set together with personInfo, so it is available once this branch is
                // reached.
                Intent intent = new Intent(PersonalInformationActivity.this, SignProtocolActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        }
    };
    private View.OnClickListener allAssessmentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //信息未加载时提示检查网络
            if (personInfo == null) {
                showToast(R.string.please_check_network);
            } else {
                //判断是否弹出弹窗
                if (personInfo.isRiskPopup()) {
                    // A server-side flag: when it is set, the user sees a confirm dialog first
                    // instead of going straight to the assessment.
                    showEvaluationDialog();
                } else {
                    // No stored level opens the first assessment page, h5/riskrating; a stored
                    // level opens h5/riskreappraise. Both use request code RISK so
                    // onActivityResult can react.
                    if (TextUtils.isEmpty(personInfo.getSurveyLevel())) {
                        Intent intent = new Intent(PersonalInformationActivity.this, AssessmentActivity.class);
                        intent.putExtra("title", "风险评估");
                        intent.putExtra("url", "h5/riskrating");
                        startActivityForResult(intent, RISK);
                    } else {
                        Intent intent = new Intent(PersonalInformationActivity.this, AssessmentActivity.class);
                        intent.putExtra("title", "风险评估");
                        intent.putExtra("url", "h5/riskreappraise");
                        startActivityForResult(intent, RISK);
                    }
                }
            }
        }
    };
    private View.OnClickListener protocolListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The last path segment is userId. The cache file is named as CommonUtils names the
            // download, so each user gets one cached PDF. For example, ".../investService/123"
            // is stored as "sysarexDownlod/vice123".
            if (TextUtils.isEmpty(userId)) {
                // userId is set only after a profile response, so the PDF cannot be requested
                // before one has arrived.
                showToast(R.string.please_check_network);
                return;
            }
            urlpath = "https://www.lender.example/special/investService/" + userId;
            LogUtils.e("pdf---urlPath==" + urlpath);
            //第一步，先判断本地是否已经下载过该文件
            if (!fileIsExists(urlpath)) {
                //第二步，sd中不存在，就从网络中拖下来
                startLoadingDialog();
                // fileIsExists already opens the cached copy when it returns true, so only a cache
                // miss gets here. The loading dialog is closed by the error, length or finished
                // message.
                CommonUtils commonUtil = new CommonUtils();
                commonUtil.downLoadApk(urlpath, handler, NOSDCARD, SERVERERROR, SHOWDOWNLOADDIALOG,
                        UPDATEDOWNLOADDIALOG, DOWNLOADFINISHED);
            }
        }
    };
    private String urlpath;
    private View.OnClickListener bandListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //信息未加载时提示检查网络
            if (personInfo == null) {
                showToast(R.string.please_check_network);
            } else {
                //判断是否实名认证
                if (TextUtils.isEmpty(personInfo.getRealName())) {
                    // Checked in order. No real name gives CHOOSE 1; a real name without
                    // isOpenSumaPay gives CHOOSE 3. After that, a bound card opens the
                    // modification screen and an unbound one opens the binding screen.
                    Intent intent = new Intent(PersonalInformationActivity.this, RegisterNextActivity.class);
                    intent.putExtra(RegisterNextActivity.CHOOSE, 1);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(personInfo.getRealName()) && !personInfo.isOpenSumaPay()) {
                    Intent intent = new Intent(PersonalInformationActivity.this, RegisterNextActivity.class);
                    intent.putExtra(RegisterNextActivity.CHOOSE, 3);
                    startActivity(intent);
                } else if (personInfo.isBind()) {
                    Intent intent = new Intent(PersonalInformationActivity.this, BankCardModificationActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PersonalInformationActivity.this, BandCardActivity.class);
                    startActivity(intent);
                }
            }
        }
    };
    private View.OnClickListener custodyListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //信息未加载时提示检查网络
            if (personInfo == null) {
                showToast(R.string.please_check_network);
            } else {
                //判断是否实名认证
                if (TextUtils.isEmpty(personInfo.getRealName())) {
                    // Same first two steps as bandListener; once isOpenSumaPay is true, the
                    // custody screen opens directly.
                    Intent intent = new Intent(PersonalInformationActivity.this, RegisterNextActivity.class);
                    intent.putExtra(RegisterNextActivity.CHOOSE, 1);
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(personInfo.getRealName()) && !personInfo.isOpenSumaPay()) {
                    Intent intent = new Intent(PersonalInformationActivity.this, RegisterNextActivity.class);
                    intent.putExtra(RegisterNextActivity.CHOOSE, 3);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PersonalInformationActivity.this, BankCustodyActivity.class);
                    startActivity(intent);
                }
            }
        }
    };
    private View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The back button finishes the screen without setting a result.
            finish();
        }
    };

    private void showDownloadDialog() {
        // A new dialog is built for each download. It is not cancelable, so it stays up until the
        // DOWNLOADFINISHED case dismisses it.
        progressDialog = new ProgressDialog(this);// 进度条，在下载的时候实时更新进度，提高用户友好度
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(fileLength);
        progressDialog.show();
    }

    private void jsonJieXi(String resultData) {
        Gson gson = new Gson();
        // personInfo and userId are replaced even when isOk is false, so any parsed response
        // enables the clicks; only the labels depend on isOk.
        personInfo = gson.fromJson(resultData, PersonInfo.class);
        userId = personInfo.getUserID();
        if (personInfo.isOk()) {
            tv_name.setText(personInfo.getUserName());
            if (!TextUtils.isEmpty(personInfo.getRealName())) {
                // This label also holds state: its text 立即认证 is what the identity row's click
                // reads back.
                reninfo_usercardid.setText(personInfo.getRealName());
                reninfo_usercardid_right.setVisibility(View.GONE);
                reninfo_usercardid.setTextColor(getResources().getColor(R.color.black_setting));
            } else {
                reninfo_usercardid.setText("立即认证");
                reninfo_usercardid_right.setVisibility(View.VISIBLE);
                reninfo_usercardid.setTextColor(getResources().getColor(R.color.blue_text));
            }
            if (!TextUtils.isEmpty(personInfo.getMobile())) {
                // An empty mobile number shows 立即认证, which the phone row's click then ignores.
                reninfo_phonenum.setText(personInfo.getMobile());
                reninfo_phonenum.setTextColor(getResources().getColor(R.color.black));
            } else {
                reninfo_phonenum.setText("立即认证");
                reninfo_phonenum.setTextColor(getResources().getColor(R.color.blue_text));
            }
            // Custody shows as opened only with both a real name and isOpenSumaPay. The card
            // number shows only when custody is open and isBind is true.
            if (!TextUtils.isEmpty(personInfo.getRealName())) {
                if (personInfo.isOpenSumaPay()) {
                    tv_open_bank.setText("已开通");
                } else {
                    tv_open_bank.setText("未开通");
                }
            } else {
                tv_open_bank.setText("未开通");
            }
            if (personInfo.isOpenSumaPay()) {
                if (personInfo.isBind()) {
                    tv_bank_card.setText(personInfo.getBankCard());
                } else {
                    tv_bank_card.setText("未绑定");
                }
            } else {
                tv_bank_card.setText("未绑定");
            }
            // 未设置 here is the text the transaction password click compares against.
            if (personInfo.isPayPassword()) {
                tv_transaction_set.setText("已设置");
                tv_transaction_set.setTextColor(getResources().getColor(R.color.black));
            } else {
                tv_transaction_set.setText("未设置");
                tv_transaction_set.setTextColor(getResources().getColor(R.color.blue_text));
            }
            //风险评估等级
            if (!TextUtils.isEmpty(personInfo.getSurveyLevel())) {
                // When the level is empty the label is left as it was, so a previous value or the
                // layout's text stays.
                tv_branch.setText(personInfo.getSurveyLevel());
            }
        } else {
            // respDesc from the response is shown as it is.
            showToast(personInfo.getRespDesc());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reninfo_username_lay:// 是否实名认证
                //信息未加载时提示检查网络
                if (personInfo == null) {
                    showToast(R.string.please_check_network);
                } else {
                    // The decision uses the label text set by jsonJieXi, not personInfo directly,
                    // and nothing happens when the label shows the real name. Inside the branch, a
                    // non-empty real name gives CHOOSE 3 and an empty one gives CHOOSE 1.
                    String authenticationstate = reninfo_usercardid.getText().toString().trim();
                    if (authenticationstate.equals("立即认证")) {
                        if (!TextUtils.isEmpty(personInfo.getRealName())) {
                            Intent intent = new Intent(this, RegisterNextActivity.class);
                            intent.putExtra(RegisterNextActivity.CHOOSE, 3);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, RegisterNextActivity.class);
                            intent.putExtra(RegisterNextActivity.CHOOSE, 1);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.reninfo_phonenum_lay:// 手机号
                // This row has no personInfo check and acts on the label text alone: it does
                // nothing while the label reads 立即认证 or the string null, and opens ModifyActivity
                // otherwise.
                if (reninfo_phonenum.getText().toString().equals("立即认证") || reninfo_phonenum.getText().toString().equals("null")) {
                } else {
                    Intent intent = new Intent(this, ModifyActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.reninfo_loginpass_lay:// 登录密码
                //信息未加载时提示检查网络
                if (personInfo == null) {
                    showToast(R.string.please_check_network);
                } else {
                    // Needs both a loaded profile and AccountManager's login state.
                    if (AccountManager.isLogin(this)) {
                        Intent intent = new Intent(this, ResetPasswordActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.reninfo_shoushipass_lay:// 手势密码
                //信息未加载时提示检查网络
                if (personInfo == null) {
                    showToast(R.string.please_check_network);
                } else {
                    if (AccountManager.isLogin(this)) {
                        String gesture = AccountManager.getGesturePassword(this);
                        // flag is 300 when a gesture password is stored and 100 when none is.
                        if (!TextUtils.isEmpty(gesture)) {
                            Intent intent = new Intent(this, ResetGestureNewActivity.class);
                            intent.putExtra("flag", 300);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, ResetGestureNewActivity.class);
                            intent.putExtra("flag", 100);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "您还未登陆，请先登录", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.ll_change_pwd:// 交易密码
                //信息未加载时提示检查网络
                if (personInfo == null) {
                    showToast(R.string.please_check_network);
                } else {
                    // Reads the label set from isPayPassword. When it is unset and custody is not
                    // open, a real name gives CHOOSE 3 and none gives CHOOSE 1; when custody is
                    // open, CHOOSE 2. When it is set, PayPasswordChangeActivity opens.
                    String ifSetPaypassword = tv_transaction_set.getText().toString();
                    if (ifSetPaypassword.equals("未设置")) {// 没有设置交易密码
                        if (!personInfo.isOpenSumaPay()) {
                            if (!TextUtils.isEmpty(personInfo.getRealName())) {
                                Intent intent = new Intent(PersonalInformationActivity.this, RegisterNextActivity.class);
                                intent.putExtra(RegisterNextActivity.CHOOSE, 3);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(PersonalInformationActivity.this, RegisterNextActivity.class);
                                intent.putExtra(RegisterNextActivity.CHOOSE, 1);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(PersonalInformationActivity.this, RegisterNextActivity.class);
                            intent.putExtra(RegisterNextActivity.CHOOSE, 2);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(PersonalInformationActivity.this, PayPasswordChangeActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed risk assessment passes RESULT_OK up to this screen's caller and closes this
        // screen instead of reloading it.
        if (requestCode == RISK && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_name = (TextView) findViewById(R.id.tv_name);
        reninfo_username_lay = (AutoLinearLayout) findViewById(R.id.reninfo_username_lay);//实名认证

        reninfo_usercardid = (TextView) findViewById(R.id.reninfo_usercardid);//实名姓名
        reninfo_phonenum = (TextView) findViewById(R.id.reninfo_phonenum);//手机号
        reninfo_loginpass = (TextView) findViewById(R.id.reninfo_loginpass);//登录密码
        tv_open_bank = (TextView) findViewById(R.id.tv_open_bank);//是否开通存管

        tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);//银行卡
        tv_transaction_set = (TextView) findViewById(R.id.tv_transaction_set);//交易密码
        reninfo_usercardid_right = (ImageView) findViewById(R.id.reninfo_usercardid_right);//是否完成验证

        reninfo_phonenum_lay = (AutoLinearLayout) findViewById(R.id.reninfo_phonenum_lay);
        reninfo_loginpass_lay = (AutoLinearLayout) findViewById(R.id.reninfo_loginpass_lay);
        reninfo_shoushipass_lay = (AutoLinearLayout) findViewById(R.id.reninfo_shoushipass_lay);

        ll_bank_custody = (AutoLinearLayout) findViewById(R.id.ll_bank_custody);
        ll_band_card = (AutoLinearLayout) findViewById(R.id.ll_band_card);
        ll_change_pwd = (AutoLinearLayout) findViewById(R.id.ll_change_pwd);
        //风险评估测评
        all_risk_assessment = (AutoLinearLayout) findViewById(R.id.all_risk_assessment);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_branch = (TextView) findViewById(R.id.tv_branch);
        //签署协议
        all_protocol = (AutoRelativeLayout) findViewById(R.id.all_protocol);

        // Field initializers run before onCreate, so the listener fields used below are already
        // assigned when this runs.
        reninfo_phonenum_lay.setOnClickListener(this);
        ll_change_pwd.setOnClickListener(this);
        reninfo_loginpass_lay.setOnClickListener(this);
        reninfo_shoushipass_lay.setOnClickListener(this);
        reninfo_username_lay.setOnClickListener(this);
        ll_bank_custody.setOnClickListener(custodyListener);
        ll_band_card.setOnClickListener(bandListener);
        iv_back.setOnClickListener(finishListener);
        // tv_protocol starts the PDF open or download, while all_protocol opens
        // SignProtocolActivity.
        tv_protocol.setOnClickListener(protocolListener);
        all_risk_assessment.setOnClickListener(allAssessmentListener);
        all_protocol.setOnClickListener(signProtocolListener);
    }

    // MARK: ----下载协议pdf做的事情--------------------------------------------------------------------------------
    private int fileLength;

    /**
     * Has a side effect: when the cached file exists it opens it right away and returns true. It
     * returns false when the folder or file is absent, or when an exception is thrown before the file is found, so the
     * caller then starts a download.
     */
    private boolean fileIsExists(String urlPath) {
//先判断手机中是否已经存在urlPath的文件，存在则直接打开
        boolean flag = false;
        try {
            File sdFileDir = Environment.getExternalStorageDirectory();//获得sd卡目录
            // The cache folder sits under the external storage root. The file name comes from
            // CommonUtils.getFileNameFromUrl, not from the method of the same name in this class.
            String path = sdFileDir.getPath() + "/sysarexDownlod";
            File file = new File(path);
            if (file.exists()) {
                String filename = path + "/" + new CommonUtils().getFileNameFromUrl(urlPath);
                File pdfFile = new File(filename);
                if (pdfFile.exists()) {
                    // flag is set before startActivity, so if opening throws, the catch still
                    // returns true and no download starts.
                    flag = true;
                    Intent intent = getPdfFileIntent(filename);
                    startActivity(intent);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    public String getFileNameFromUrl(String url) {// 得到 文件名称
        String filename = "";
        if (url != null) {
            // Returns everything after the last slash: a/b/123 gives 123. With no slash,
            // lastIndexOf is -1 and the whole string is returned; a null url gives an empty
            // string.
            int start = url.lastIndexOf("/");
            filename = url.substring(start + 1, url.length());
        }
        return filename;
    }

    //构造打开pdf文件的Intent
    public Intent getPdfFileIntent(String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }

    private void showEvaluationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View vPopupWindow = inflater.inflate(R.layout.layout_evaluation, null);
        // The dialog is created and shown first; then its window is resized to the display's full
        // width and height and given the inflated layout.
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        dialog.getWindow().setContentView(vPopupWindow);
        TextView tv_no = (TextView) vPopupWindow.findViewById(R.id.tv_no);
        TextView tv_go = (TextView) vPopupWindow.findViewById(R.id.tv_go);
        // The cancel button only closes the dialog.
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The continue button opens the first-time assessment page with request code RISK, the
        // same as the no-level path in allAssessmentListener, then dismisses the dialog.
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalInformationActivity.this, AssessmentActivity.class);
                intent.putExtra("title", "风险评估");
                intent.putExtra("url", "h5/riskrating");
                startActivityForResult(intent, RISK);
                dialog.dismiss();
            }
        });
    }
}
