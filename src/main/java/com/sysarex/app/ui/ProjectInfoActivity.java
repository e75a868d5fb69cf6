/*
 * Shows the details of one loan project and offers an invest action for it. onCreate reads the
 * project id and the invest-visibility extra, then initinfo requests the project. jsonjiexi parses
 * the JSON reply into string fields, fills the summary views, picks the badge and keeps three raw
 * JSON sections for the tabs. initButton sets the invest button's label and click action from the
 * login state and stored preference flags, and initData can refresh account info and call it
 * again. Four tab buttons swap a freshly inflated layout into pro_it_info, and three of the tabs
 * re-parse the kept JSON text each time they are clicked.
 */
package com.sysarex.app.ui;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.HuiKuanListAdapter;
import com.sysarex.app.ui.adapter.TouziListAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.HuiKuanEntity;
import com.sysarex.app.ui.entity.TouZientity;
import com.sysarex.app.ui.entity.UserInfo;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest.RequestListener;
import com.sysarex.app.ui.net.NetRequest.RequestListener2;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.utils.SharedPreferencesHelper.Field;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.ui.view.XListView;
import com.sysarex.app.util.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ProjectInfoActivity extends BaseActivity implements OnClickListener{

	/**
	 * Looked up in setTopbar. Its visibility, text and listener are rewritten by jsonjiexi and by
	 * every initButton call.
	 */
	private Button mInvestButton;
	private TopbarView mTopbarView;
	private TextView pro_item_type;
	private TextView pro_item_name;
	private TextView pro_item_jine;
	private TextView pro_item_lilv;
	private TextView pro_item_qixian;
	private TextView pro_item_baozhang;
	private TextView pro_item_huankuan;
	private TextView pro_item_began;
	/**
	 * The tab layout currently placed in pro_it_info. The tab fill methods look up their views
	 * inside it, so it must be inflated before they run.
	 */
	private View infoview;
	/**
	 * Starts from the IS_SHOW_INVEST extra, then jsonjiexi overwrites it from investmentBalance.
	 * Together with projectId it decides whether the invest button is shown.
	 */
	private boolean isShow;
	private RelativeLayout pro_it_info;
	private ImageView projectinfo_shuangdan;
	private TouziListAdapter<TouZientity> adapter;
	private HuiKuanListAdapter<HuiKuanEntity> myadapter;
	private List<TouZientity> listtouzi;
	private List<HuiKuanEntity> huikuanlist;
	private XListView lisviewttouzi;
	private XListView mylisviewttouzi;
	/**
	 * Re-read from shared preferences on every initButton call, so it always reflects the latest
	 * stored value.
	 */
	private boolean isOpenHf = false;
	private TextView btn1;
	private TextView btn2;
	private TextView btn3;
	private TextView btn4;
	private FragmentManager fm;
	private FragmentTransaction ft;
	/**
	 * PROJECT_ID and IS_SHOW_INVEST are the intent extra keys read in onCreate.
	 */
	public static final String PROJECT_ID = "PROJECT_ID";
	public static final String IS_SHOW_INVEST = "isshow_button";
	public static final String URL = "url";
	public static final String TITLE = "title";
	private String projectId=null;
	private String corporeType;
	/**
	 * Selects which badge image jsonjiexi shows, or whether the badge view is hidden.
	 */
	private String newCorporeType;
	private String amount;
	private String projectName;
	private String projectDescription;
	private String interestRate;
	private String financingMaturity;
	private String financingMaturityDay;
	private String allowInvestAt;
	private String repaymentCalcType;
	private String baozhang;
	private TextView jiekuanshuoming;
	private TextView project_username;
	private TextView project_house;
	private TextView project_user_xingbie;
	private TextView project_card;
	private TextView project_user_age;
	private TextView project_fangdai;
	private TextView project_hunyin;
	private TextView project_chedai;
	private TextView project_school;
	/**
	 * Holds the raw projectCategory at first, then jsonjiexi replaces it with a display label for
	 * the two categories it knows.
	 */
	private String CarMortgage;
	/**
	 * Limits initData to a single account request for each activity instance, so the initData →
	 * initButton → initData path cannot repeat the request.
	 */
	private boolean isAlreadyInit = false;
	/**
	 * These hold raw JSON text from the reply so the tabs can re-parse it on each click. optString
	 * leaves them as an empty string when a key is missing.
	 */
	String projectLoanUser;
	String investmentList;
	String projectRepaymentPlanList;
	String repaymentCalcTypeName;
	String repaymentCalcTypeDesc;

	/**
	 * Shown as the term. ProjectDetailActivity receives it as the "qixian" extra, read back from
	 * the view's text.
	 */
	String financingDesc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectinfo);
		// Defaults to false when the extra is absent. jsonjiexi replaces it once the project data
		// arrives.
		isShow = getIntent().getBooleanExtra(IS_SHOW_INVEST, false);
		projectId = getIntent().getStringExtra(PROJECT_ID);

		initinfo();
		setTopbar();
		initview();
        initButton();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs the same sequence as onCreate whenever the stopped activity comes back, for example
		// after the login or detail screen. The page is then re-fetched and the button state is
		// rebuilt from the current preferences.
		projectId = getIntent().getStringExtra(PROJECT_ID);
		initinfo();
		setTopbar();
		initview();
        initButton();
	}

	/**
	 * Finds the tab buttons and the summary views. It paints the first tab as selected, with white
	 * text on blue, to match the borrower tab that jsonjiexi installs.
	 */
	private void initview() {
		btn1 = (TextView) findViewById(R.id.button01);
		btn2 = (TextView) findViewById(R.id.button02);
		btn3 = (TextView) findViewById(R.id.button03);
		btn4 = (TextView) findViewById(R.id.button04);
		projectinfo_shuangdan = (ImageView) findViewById(R.id.projectinfo_shuangdan);

		pro_it_info = (RelativeLayout) findViewById(R.id.pro_it_info);
		pro_item_type = (TextView) findViewById(R.id.pro_item_type);
		pro_item_name = (TextView) findViewById(R.id.pro_item_name);
		pro_item_jine = (TextView) findViewById(R.id.pro_item_jine);
		pro_item_lilv = (TextView) findViewById(R.id.pro_item_lilv);
		pro_item_qixian = (TextView) findViewById(R.id.pro_item_qixian);
		pro_item_baozhang = (TextView) findViewById(R.id.pro_item_baozhang);
		pro_item_huankuan = (TextView) findViewById(R.id.pro_item_huankuan);
		pro_item_began = (TextView) findViewById(R.id.pro_item_began);


		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);

		btn1.setTextColor(getResources().getColor(R.color.wite));
		btn2.setTextColor(getResources().getColor(R.color.blue_text));
		btn3.setTextColor(getResources().getColor(R.color.blue_text));
		btn4.setTextColor(getResources().getColor(R.color.blue_text));

		btn1.setBackgroundColor(getResources().getColor(R.color.blue_text));
		btn2.setBackgroundColor(getResources().getColor(R.color.wite));
		btn3.setBackgroundColor(getResources().getColor(R.color.wite));
		btn4.setBackgroundColor(getResources().getColor(R.color.wite));




	}

	/**
	 * Any JSONException, including one from an empty "project" value, is caught and only logged.
	 * In that case the page stays unfilled and the button keeps its state from onCreate.
	 */
	private void jsonjiexi(String resuString) {
		try {
			JSONObject project_obj = new JSONObject(resuString);
			String project = project_obj.optString("project");
			projectLoanUser = project_obj.optString("projectLoanUser");
			investmentList= project_obj.optString("investmentList");
			projectRepaymentPlanList=project_obj.optString("projectRepaymentPlanList");
			// The project object arrives as nested text, so it is parsed a second time. Missing
			// keys become "" through optString, which keeps the later equals calls free of null.
			JSONObject object = new JSONObject(project);
			repaymentCalcType = object.optString("repaymentCalcType");
			CarMortgage = object.optString("projectCategory");
			projectName = object.optString("projectName");
			interestRate = object.optString("interestRate");
			financingMaturity = object.optString("financingMaturity");
			financingMaturityDay = object.optString("financingMaturityDay");
			allowInvestAt = object.optString("allowInvestAt");
			amount = object.optString("amount");
			projectDescription = object.optString("projectDescription");
			corporeType = object.optString("corporeType");
			newCorporeType = object.optString("newCorporeType");
			// optDouble yields NaN for a missing or non-numeric value, and NaN > 0 is false, so
			// the button is hidden. For example, 5000 makes isShow true and 0 makes it false.
			double isshows = object.optDouble("investmentBalance");
			repaymentCalcTypeName= object.optString("repaymentCalcTypeName");
			repaymentCalcTypeDesc= object.optString("repaymentCalcTypeDesc");
			financingDesc = object.optString("financingDesc");
			if(isshows>0.00){
				isShow = true;
			}else{
				isShow = false;
			}
			// Any other value, including an empty one, hides the badge view entirely.
			if (newCorporeType.equals("newbie")) {
				projectinfo_shuangdan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.apeng_newuser_icon));
			}else if (newCorporeType.equals("doubleegg")) {
				projectinfo_shuangdan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.shuangdan));
			}else if (newCorporeType.equals("charity")) {
				projectinfo_shuangdan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.gongyi));
			}else {
				projectinfo_shuangdan.setVisibility(View.GONE);
			}



			//判断是否显示已投资或抢投资
			if (TextUtils.isEmpty(projectId) || !isShow) {
				// Hidden when there is no project id or no remaining investment balance.
				// initButton repeats this test and then sets the label and click action.
				mInvestButton.setVisibility(View.GONE);
			} else {
				mInvestButton.setVisibility(View.VISIBLE);
			}
			initButton();
			// A category other than these two is shown as the raw server value, in the layout's
			// default text color.
			if(CarMortgage.equals("PersonalCredit")){
				CarMortgage="信易融";
				pro_item_type.setTextColor(getResources().getColor(R.color.blue_text));
			}else if(CarMortgage.equals("CarMortgage")){
				CarMortgage="车易融";
				pro_item_type.setTextColor(getResources().getColor(R.color.orange));
			}

			pro_item_qixian.setText(financingDesc);
			pro_item_jine.setText(amount);
			// The rate arrives as a fraction and is shown as a percentage; see formatInterestRate.
			pro_item_lilv.setText(formatInterestRate(interestRate));
			pro_item_huankuan.setText(repaymentCalcTypeDesc);

			pro_item_type.setText(CarMortgage);
			pro_item_name.setText(projectName);
			pro_item_began.setText(StringHelper.formatDate(allowInvestAt));
			// The borrower tab is the initial tab. It is inflated and filled before the old
			// content is removed and the new view added, so the container holds one layout at a
			// time.
			infoview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.project_info1, null);
			initBorrowerTab();
			pro_it_info.removeAllViews();
			pro_it_info.addView(infoview);
		} catch (JSONException e) {
			System.out.println("解析出错了=="+e.getMessage());
		}
	}


	/**
	 * Multiplies the fraction by 100 and formats it with two decimals plus a percent sign. For
	 * example, "0.085" becomes 8.5 and then "8.50%", and "0.123456" becomes "12.35%". Non-numeric
	 * text, including an empty string, falls back to "0%".
	 */
	public static String formatInterestRate(String interestRate) {
		String format;
		try {
			DecimalFormat df = new DecimalFormat("0.00");
			double result = Double.parseDouble(interestRate)*100;
			format = df.format(result) + "%";
		} catch (NumberFormatException e) {
			e.printStackTrace();
			format = "0%";
		}
		return format;
	}

	/**
	 * Also looks up mInvestButton, so it must run before initButton or jsonjiexi touch the button.
	 * The left topbar action closes the activity.
	 */
	private void setTopbar() {

		mInvestButton = (Button) findViewById(R.id.button_web_browser_invest);
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setCenterText("标的详情");
		mTopbarView.setLeftText("", true);
		mTopbarView.setLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

    /**
     * Visible only with a project id and a positive balance. A logged-out user gets a login
     * action. A logged-in user with the open flag set gets the invest action. Any other logged-in
     * user triggers initData and gets a second label.
     */
    private void initButton() {
        isOpenHf = SharedPreferencesHelper.getBoolean(this, Field.ISOPENSUMAPAY, false);
        if (!TextUtils.isEmpty(projectId) && isShow) {
            mInvestButton.setVisibility(View.VISIBLE);
			if(AccountManager.isLogin(this)){
				if (isOpenHf) {
					mInvestButton.setText("立即出借");
					mInvestButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// The pay-password flag is read at click time, not when the listener
							// is set. A flag stored after the button was set up therefore takes
							// effect on the next tap.
							if(SharedPreferencesHelper.getBoolean(getApplicationContext(), Field.ISPAYPASS,false)){
								Intent intent = new Intent(ProjectInfoActivity.this, ProjectDetailActivity.class);
								// Passes the project id and the term text currently displayed.
								// Request code 0 identifies this launch.
								intent.putExtra("project_id", projectId);
								intent.putExtra("qixian", pro_item_qixian.getText().toString());
								startActivityForResult(intent,0);
							}else{
								showPayPasswordNotSetPopup(getApplicationContext(), mInvestButton);
							}

						}
					});

				} else {
					// On success, initData stores the fetched account info and calls initButton
					// again, which re-reads ISOPENSUMAPAY. isAlreadyInit keeps that second pass
					// from sending another request.
					initData();
					mInvestButton.setText("开通认证");
					mInvestButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
				}
			}else{
				mInvestButton.setText("登录或注册");
				mInvestButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent2 = new Intent(ProjectInfoActivity.this, LoginNewActivity.class);
						// Starts the login screen with check_login set to true.
						intent2.putExtra("check_login", true);
						startActivity(intent2);
					}
				});
			}

        } else {
            // With no project id or no remaining balance, no invest action is offered.
            mInvestButton.setVisibility(View.GONE);
        }
    }

	/**
	 * Fetches the account info once and stores it through CommonUtils. It then rebuilds the
	 * button, or shows the server's description or a network message.
	 */
	private void initData() {
        if (!isAlreadyInit) {
            isAlreadyInit = true;
            RequestService.getAccountInfo(this, UserInfo.class, new RequestListener() {

                @Override
                public void onSuccess(BaseEntity resultData) {
                    UserInfo result = (UserInfo) resultData;
                    // A non-null result that is not OK shows the server's response description as
                    // a toast. A null result shows nothing.
                    if (result != null && result.isOk()) {
                        CommonUtils.setAccountInfo(ProjectInfoActivity.this, result);
                        initButton();
                    } else if (result != null) {
                        if (result.isAuthTokenInvalid()) {
                        }
                        Toast.makeText(ProjectInfoActivity.this, result.getRespDesc(), Toast.LENGTH_SHORT).show();
                    }
				}

                @Override
                public void onFailed(Exception error, String msg) {
					Toast.makeText(ProjectInfoActivity.this, R.string.please_check_network, Toast.LENGTH_SHORT).show();
				}
            });
        }
    }

	/**
	 * Shows the loading dialog and dismisses it on both success and failure. A null or empty reply
	 * skips parsing, so the page keeps its layout defaults.
	 */
	private void initinfo() {
		startLoadingDialog();
        RequestService.projectdetailsinfo(ProjectInfoActivity.this, projectId, new RequestListener2() {
            @Override
            public void onSuccess(String resultData) {

				dismissLoadingDialog();
                if (resultData != null && !resultData.equals("")) {
                    jsonjiexi(resultData);
                }
            }

            @Override
            public void onFailed(Exception error, String msg) {
				dismissLoadingDialog();
				showToast(R.string.please_check_network);
			}

        });
	}
	/**
	 * Shows a full-screen, focusable popup centered over parent with a single message. The OK
	 * button, the cancel button and a tap on the background container all dismiss it.
	 */
	private void showPayPasswordNotSetPopup(Context context, View parent) {
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = layoutInflater.inflate(R.layout.popwindows, null, false);
		// The final argument makes the window focusable from construction, and setFocusable
		// repeats that setting.
		final PopupWindow pw = new PopupWindow(vPopupWindow,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);

		Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
		btnOK.setText("确定");
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();

			}
		});
		Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);

		TextView texttop = (TextView) vPopupWindow.findViewById(R.id.opowindow_top);
		TextView textbottom = (TextView) vPopupWindow.findViewById(R.id.popwindow_botton);
		RelativeLayout popall = (RelativeLayout) vPopupWindow.findViewById(R.id.popall);

		// Only the top message line is used, so the second text line is hidden.
		textbottom.setVisibility(View.GONE);
		texttop.setText("您还未设置支付密码，请先设置支付密码");

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});

		popall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw != null||pw.isShowing()) {
					pw.dismiss();
				}
			}
		});

	}

	/**
	 * Each tab case restyles all four buttons so only the clicked one looks selected. It then
	 * inflates a new layout into infoview and fills it. After the switch, the container is emptied
	 * and the new layout is added.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button01:
			btn1.setTextColor(getResources().getColor(R.color.wite));
			btn2.setTextColor(getResources().getColor(R.color.blue_text));
			btn3.setTextColor(getResources().getColor(R.color.blue_text));
			btn4.setTextColor(getResources().getColor(R.color.blue_text));

			btn1.setBackgroundColor(getResources().getColor(R.color.blue_text));
			btn2.setBackgroundColor(getResources().getColor(R.color.wite));
			btn3.setBackgroundColor(getResources().getColor(R.color.wite));
			btn4.setBackgroundColor(getResources().getColor(R.color.wite));

			infoview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.project_info1, null);
			initBorrowerTab();
			break;
		case R.id.button02:
			btn1.setTextColor(getResources().getColor(R.color.blue_text));
			btn2.setTextColor(getResources().getColor(R.color.wite));
			btn3.setTextColor(getResources().getColor(R.color.blue_text));
			btn4.setTextColor(getResources().getColor(R.color.blue_text));

			btn1.setBackgroundColor(getResources().getColor(R.color.wite));
			btn2.setBackgroundColor(getResources().getColor(R.color.blue_text));
			btn3.setBackgroundColor(getResources().getColor(R.color.wite));
			btn4.setBackgroundColor(getResources().getColor(R.color.wite));
			// The second tab layout is shown as inflated, without any data from the reply.
			infoview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.project_info2, null);
			break;
		case R.id.button03:
			btn1.setTextColor(getResources().getColor(R.color.blue_text));
			btn2.setTextColor(getResources().getColor(R.color.blue_text));
			btn3.setTextColor(getResources().getColor(R.color.wite));
			btn4.setTextColor(getResources().getColor(R.color.blue_text));

			btn1.setBackgroundColor(getResources().getColor(R.color.wite));
			btn2.setBackgroundColor(getResources().getColor(R.color.wite));
			btn3.setBackgroundColor(getResources().getColor(R.color.blue_text));
			btn4.setBackgroundColor(getResources().getColor(R.color.wite));

			infoview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.project_info3, null);
			// Rebuilds the investment list from the kept JSON on every visit to this tab.
			initInvestmentsTab();
			break;
		case R.id.button04:
			btn1.setTextColor(getResources().getColor(R.color.blue_text));
			btn2.setTextColor(getResources().getColor(R.color.blue_text));
			btn3.setTextColor(getResources().getColor(R.color.blue_text));
			btn4.setTextColor(getResources().getColor(R.color.wite));


			btn1.setBackgroundColor(getResources().getColor(R.color.wite));
			btn2.setBackgroundColor(getResources().getColor(R.color.wite));
			btn3.setBackgroundColor(getResources().getColor(R.color.wite));
			btn4.setBackgroundColor(getResources().getColor(R.color.blue_text));
			infoview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.project_info4, null);
			initRepaymentsTab();
			break;
		}
		pro_it_info.removeAllViews();
		pro_it_info.addView(infoview);
	}

	/**
	 * Finds the borrower views in the current infoview. If projectLoanUser is empty, every view
	 * keeps its layout text, including the description.
	 */
	private void initBorrowerTab() {
		jiekuanshuoming = (TextView) infoview.findViewById(R.id.jiekuanshuoming);
		project_username = (TextView) infoview.findViewById(R.id.project_username);
		project_house = (TextView) infoview.findViewById(R.id.project_house);
		project_user_xingbie = (TextView) infoview.findViewById(R.id.project_user_xingbie);
		project_card = (TextView) infoview.findViewById(R.id.project_card);
		project_user_age = (TextView) infoview.findViewById(R.id.project_user_age);
		project_fangdai = (TextView) infoview.findViewById(R.id.project_fangdai);
		project_hunyin = (TextView) infoview.findViewById(R.id.project_hunyin);
		project_chedai = (TextView) infoview.findViewById(R.id.project_chedai);
		project_school = (TextView) infoview.findViewById(R.id.project_school);

		if (projectLoanUser != null && !projectLoanUser.equals("")) {
			try {
				JSONObject obj = new JSONObject(projectLoanUser);
				String userName = obj.optString("userName");
				String age = obj.optString("age");
				String gender = obj.optString("gender");
				String educationLevel = obj.optString("educationLevel");
				String maritalStatus = obj.optString("maritalStatus");
				String car = obj.optString("car");
				String carLoan = obj.optString("carLoan");
				String house = obj.optString("house");
				String houseLoan = obj.optString("houseLoan");
				project_username.setText(userName);
				// Only the exact string "true" maps to "有". Any other value, including a missing
				// one, maps to "无". The same rule applies to car, houseLoan and carLoan.
				if(house.equals("true")){
					house="有";
				}else{
					house="无";
				}
				if(car.equals("true")){
					car="有";
				}else{
					car="无";
				}

				if(houseLoan.equals("true")){
					houseLoan="有";
				}else{
					houseLoan="无";
				}
				// Only MARRIED is shown as married. Every other value, including an empty one, is
				// shown as unmarried.
				if(maritalStatus.equals("MARRIED")){
					maritalStatus="已婚";
				}else{
					maritalStatus="未婚";
				}
				if(carLoan.equals("true")){
					carLoan="有";
				}else{
					carLoan="无";
				}
				if(educationLevel.equals("HIGHSCHOOL")){
					educationLevel="高中及以下";
				}else if(educationLevel.equals("TECHNICALSCHOOL")){
					educationLevel="中专";
				}else if(educationLevel.equals("JUNIORCOLLEGE")){
					educationLevel="大专";
				}else if(educationLevel.equals("UNDERGRADUATE")){
					educationLevel="本科";
				}else if(educationLevel.equals("MASTER")){
					educationLevel="硕士";
				}else if(educationLevel.equals("DOCTOR")){
					educationLevel="博士";
				}else if(educationLevel.equals("EMPTY")){
					educationLevel="未知";
				}else {
					educationLevel="未知";
				}

				project_house.setText(house);
				project_user_xingbie.setText(gender);
				project_card.setText(car);
				project_user_age.setText(age);
				project_fangdai.setText(houseLoan);
				project_hunyin.setText(maritalStatus);
				project_chedai.setText(carLoan);
				project_school.setText(educationLevel);
				// The description is set only inside this branch, so a project without loan-user
				// data shows no description.
				jiekuanshuoming.setText(projectDescription);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Creates a new list and adapter on each call, with pull-to-load and pull-to-refresh disabled.
	 * A non-object array element throws, and the adapter is then never attached, so the list shows
	 * nothing.
	 */
	private void initInvestmentsTab() {
		lisviewttouzi = (XListView) infoview.findViewById(R.id.listtouzi);
		lisviewttouzi.setHeaderDividersEnabled(false);
		lisviewttouzi.setPullLoadEnable(false);
		lisviewttouzi.setPullRefreshEnable(false);
		listtouzi = new ArrayList<TouZientity>();
		if (investmentList != null && !investmentList.equals("")) {
			try {
				JSONArray array = new JSONArray(investmentList);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					String subscribeFinishAt = obj.optString("subscribeFinishAt");
					String username = obj.optString("markUserName");
					String amount = obj.optString("amount");
					// The constructor takes the user name, then the amount, then the finish time.
					TouZientity entity = new TouZientity(username, amount,subscribeFinishAt);
					listtouzi.add(entity);
				}
				adapter = new TouziListAdapter<TouZientity>(getApplicationContext(), listtouzi, true);
				lisviewttouzi.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the repayment plan list the same way as the investments tab. Each entry's planType is
	 * mapped to a display label.
	 */
	private void initRepaymentsTab() {
		mylisviewttouzi = (XListView) infoview.findViewById(R.id.listhuikuan);
		mylisviewttouzi.setHeaderDividersEnabled(false);
		mylisviewttouzi.setPullLoadEnable(false);
		mylisviewttouzi.setPullRefreshEnable(false);
		huikuanlist = new ArrayList<HuiKuanEntity>();
		if (projectRepaymentPlanList != null && !projectRepaymentPlanList.equals("")) {
			try {
				JSONArray array = new JSONArray(projectRepaymentPlanList);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					String account = obj.optString("amount");
					String times = obj.optString("planPayAt");
					String planType=obj.optString("planType");
					String planTypeDes = obj.optString("planTypeDes");
				// Any planType not listed here is passed through unchanged as its raw server
				// value.
				if(planType.equals("Principal")){
					planType = "本金";
				}else if(planType.equals("PrincipalAndInterest")){
					planType = "本金收益";
				}else if(planType.equals("Interest")){
					planType = "收益";
				}else if(planType.equals("Fine")){
					planType = "罚金";
				}else if(planType.equals("PrepayFine")){
					planType = "提前还款补偿金";
				}else if(planType.equals("LateFees")){
					planType = "滞纳金";
				}else if(planType.equals("LateFine")){
					planType = "逾期罚息";
				}else if(planType.equals("LateManagerFee")){
					planType = "逾期管理费";
				}else if(planType.equals("LiquidatedDamages")){
					planType = "违约金";
				}else if(planType.equals("OccupationFee")){
					planType = "资金占用费";
				}
					// The constructor takes the pay date, then the amount, then the type label,
					// then the server's type description.
					HuiKuanEntity entity = new HuiKuanEntity(times, account,planType,planTypeDes);
					huikuanlist.add(entity);
				}
				myadapter = new HuiKuanListAdapter<HuiKuanEntity>(getApplicationContext(), huikuanlist, true);
				mylisviewttouzi.setAdapter(myadapter);
				myadapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
