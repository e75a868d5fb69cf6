/*
 * Shows one loan project's details and checks the amount the user types before handing off to the
 * next screen. The project id comes in through the launching intent. requestData fetches the
 * project over the network, stores the reply in result and calls updateUI to fill the views.
 * onClick checks the typed amount against result and minAmount, then passes the amount and the
 * displayed texts to InvestRedPacketActivity under request code 102. A RESULT_OK reply to that
 * request closes this screen with RESULT_OK as well.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.NowInvestmentEntity;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.ui.xieyi.XieYiActivity;
import com.lidroid.xutils.util.LogUtils;

import java.text.DecimalFormat;

/**
 * 出借金额
 */
public class ProjectDetailActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_PROJECT_ID = "project_id";
	public static final String EXTRA_AMOUNT = "amount";
	public static final String EXTRA_MATURITY = "EXTRA_1";
	public static final String EXTRA_RATE = "EXTRA_2";
	public static final String EXTRA_BALANCE = "EXTRA_3";
	public static final String EXTRA_PROJECT_NAME = "EXTRA_4";
	public static final String PROJECT_TYPE = "PJTTYPE";
	private TopbarView mTopbarView;
	private Button mAllBt;
	private Button mInvestsBt;//出借按钮
	private EditText mInvestsEdit;//出借金额editTxet
	private String mProjectId;
	private TextView mProectNameText;//项目名称
	private TextView mFinancingMaturityText;//融资期限
	private TextView minterestRateText;//年化利率
	private TextView mBalanceText;//剩余额度
	private TextView mUserBalanceText;//可用余额
	// 阅读协议
	private TextView button_invests_invests_xieyi;
	private TextView textview_invests_chongzhi;
	/**
	 * Stays null until updateUI has parsed a successful reply, and the invest button refuses to
	 * proceed while it is null.
	 */
	private Double minAmount;
	private Boolean isband = false;
	private TextView projectdetail_type;
	private ImageView username_cear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_detail);

		// initData must run before requestData, because requestData needs mProjectId from the
		// intent.
		initData();
		initView();
		setUpView();
		requestData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Views are looked up again and the project is reloaded on every return to this screen, so
		// the balances shown are current again.
		initView();
		initData();
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isNeedRequest is not declared here, so it comes from the base class; clearing it first
		// means one set flag causes exactly one reload.
		if (isNeedRequest) {
			isNeedRequest = false;
			requestData();
		}
	}

	/**
	 * 请求项目数据
	 */
	private void requestData() {
		// With no project id nothing is requested, and the user sees the same network toast that a
		// failed request shows.
		if (TextUtils.isEmpty(mProjectId)) {
			showToast(R.string.please_check_network);
		} else {
			startLoadingDialog();
			RequestService.investment(this, mProjectId, NowInvestmentEntity.class, new NetRequest.RequestListener() {

				@Override
				public void onSuccess(BaseEntity resultData) {
					dismissLoadingDialog();
					// result is replaced by any reply, including one that is not ok, so later
					// clicks use the newest reply rather than the last good one.
					result = (NowInvestmentEntity) resultData;
					if (result != null && result.isOk()) {
						updateUI();
						// The invest button works only after a good reply and is turned off after
						// a bad one.
						mInvestsBt.setClickable(true);
					} else {
						if (result != null) {
							showToast(result.getRespDesc());
						}
						mInvestsBt.setClickable(false);
					}
					// A reply flagged with an invalid auth token closes the screen, whether or not
					// its other data was shown.
					if (result != null && result.isAuthTokenInvalid()) {
						finish();
					}
				}

				@Override
				public void onFailed(Exception e, String msg) {
					LogUtils.e("errrrrrrrr");
					dismissLoadingDialog();
					showToast(R.string.please_check_network);
				}
			});
		}
	}

	/**
	 * The last project reply, shared by updateUI, the "all" button and the amount checks in
	 * onClick.
	 */
	protected NowInvestmentEntity result;

	protected void updateUI() {
		if (result != null) {
			mProectNameText.setText(result.getProjectName());
			// The term text comes from the launching intent's "qixian" extra, not from the server
			// reply.
			mFinancingMaturityText.setText(this.getIntent().getStringExtra("qixian"));
			String displayInterestRate = result.getDisplayInterestRate();
			String financingMaturity = result.getFinancingMaturity();
			result.getRewardrate();
			String calcType = result.getRepaymentCalcType();

			// The server's display rate is used when it is present; otherwise the raw interest
			// rate is formatted. Within each case every VIP branch sets the same text. When the
			// user is VIP, financingMaturity and calcType must be non-null, because equals is
			// called on them.
			if (!TextUtils.isEmpty(displayInterestRate)) {
				boolean isVip = SharedPreferencesHelper.getBoolean(ProjectDetailActivity.this,
						SharedPreferencesHelper.Field.IS_VIP, false);
				LogUtils.e("isVip==" + isVip);
				if (isVip) {
					if (((financingMaturity.equals("3.00") || financingMaturity.equals("6.00") || financingMaturity.equals("12.00"))
							&& calcType.equals("OneInterestOnePrincipal"))
							|| (financingMaturity.equals("12.00") && calcType.equals("MonthlyInterestOnePrincipal"))) {
						minterestRateText.setText(displayInterestRate);
					} else if (((financingMaturity.equals("3") || financingMaturity.equals("6") || financingMaturity.equals("12"))
							&& calcType.equals("OneInterestOnePrincipal"))
							|| (financingMaturity.equals("12") && calcType.equals("MonthlyInterestOnePrincipal"))) {
						minterestRateText.setText(displayInterestRate);
					} else {
						minterestRateText.setText(displayInterestRate);
					}
				} else {
					minterestRateText.setText(displayInterestRate);
				}
			} else {
				boolean isVip = SharedPreferencesHelper.getBoolean(ProjectDetailActivity.this,
						SharedPreferencesHelper.Field.IS_VIP, false);
				LogUtils.e("isVip==" + isVip);
				if (isVip) {
					if (((financingMaturity.equals("3.00") || financingMaturity.equals("6.00") || financingMaturity.equals("12.00"))
							&& calcType.equals("OneInterestOnePrincipal"))
							|| (financingMaturity.equals("12.00") && calcType.equals("MonthlyInterestOnePrincipal"))) {
						minterestRateText.setText(formatInterestRate(result.getInterestRate()));
					} else if (((financingMaturity.equals("3") || financingMaturity.equals("6") || financingMaturity.equals("12"))
							&& calcType.equals("OneInterestOnePrincipal"))
							|| (financingMaturity.equals("12") && calcType.equals("MonthlyInterestOnePrincipal"))) {
						minterestRateText.setText(formatInterestRate(result.getInterestRate()));
					} else {
						minterestRateText.setText(formatInterestRate(result.getInterestRate()));
					}
				} else {
					minterestRateText.setText(formatInterestRate(result.getInterestRate()));
				}
			}

			mBalanceText.setText(result.getInvestmentBalance());
			String mins = result.getMinBidAmount();// 最低金额
			// The minimum bid and the remaining balance must be numeric strings, or parseDouble
			// throws here.
			minAmount = Double.parseDouble(mins);
			// The minimum hint is shown only when the remaining balance is at least the minimum.
			// For example, with 5000 left and a minimum of 100 the hint reads "100元起投"; with 60
			// left no hint is set.
			if (!(Double.parseDouble(result.getInvestmentBalance()) < minAmount)) {
				mInvestsEdit.setHint(mins + "元起投");
			}
			mUserBalanceText.setText("¥" + result.getUserAvaliableBalance());

			projectdetail_type.setText(result.getProjectCategoryName());

			// Only one particular category name gets the orange text colour; every other category
			// gets blue.
			if (result.getProjectCategoryName().equals("车易融")) {
				projectdetail_type.setTextColor(getResources().getColor(R.color.orange));
			} else {
				projectdetail_type.setTextColor(getResources().getColor(R.color.blue_text));
			}
		}
	}

	/**
	 * Turns a fraction into a percent string with two decimals. For example, "0.085" becomes 8.5,
	 * then "8.50%". A value below one percent such as "0.005" gives ".50%", because the "#"
	 * pattern drops a leading zero. Text that is not a number gives "0%".
	 */
	public static String formatInterestRate(String rateStr) {

		String rateText = null;
		try {
			DecimalFormat df = new DecimalFormat("#.00");
			double demo = Double.parseDouble(rateStr);
			demo = demo * 100;
			String formatted = df.format(demo);
			rateText = formatted + "%";

		} catch (NumberFormatException e) {
			e.printStackTrace();
			rateText = "0%";
		}
		return rateText;

	}

	private void initData() {
		Intent intent = getIntent();
		mProjectId = intent.getStringExtra(EXTRA_PROJECT_ID);
	}

	/**
	 * 获得元素
	 */
	private void initView() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		username_cear = (ImageView) findViewById(R.id.login_name_clear);
		mProectNameText = (TextView) findViewById(R.id.textview_invests_project_name);
		mFinancingMaturityText = (TextView) findViewById(R.id.textview_invests_project_financingMaturity);
		minterestRateText = (TextView) findViewById(R.id.textview_invests_project_interestRate);
		mBalanceText = (TextView) findViewById(R.id.textview_invests_project_investmentBalance);
		mInvestsEdit = (EditText) findViewById(R.id.edittext_invests_project_investment);
		mUserBalanceText = (TextView) findViewById(R.id.textview_invests_userAvaliableBalance);
		button_invests_invests_xieyi = (TextView) findViewById(R.id.button_invests_invests_xieyi);

		projectdetail_type = (TextView) findViewById(R.id.projectdetail_type);

		textview_invests_chongzhi = (TextView) findViewById(R.id.textview_invests_chongzhi);
		mAllBt = (Button) findViewById(R.id.button_invests_all);
		mInvestsBt = (Button) findViewById(R.id.button_invests_invests_nows);
		// Clears the amount every time views are set up, so an amount typed before leaving the
		// screen is not kept.
		mInvestsEdit.setText("");

		// 监听文本框内容
		mInvestsEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon is visible only while the field holds text.
				if (s != null && s.length() > 0) {
					username_cear.setVisibility(View.VISIBLE);
				} else {
					username_cear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		username_cear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mInvestsEdit.setText("");
			}
		});

		// 阅读协议
		button_invests_invests_xieyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent inte = new Intent(ProjectDetailActivity.this, XieYiActivity.class);
				startActivity(inte);

			}
		});

		// 充值
		textview_invests_chongzhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ProjectDetailActivity.this, RechargeNewActivity.class);
				startActivity(intent);
			}
		});
	}

	private void setUpView() {
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("出借金额");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mAllBt.setOnClickListener(this);
		mInvestsBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_invests_all://全出借
			if (result != null) {
				String userBalance = result.getUserAvaliableBalance();
				String investmentBalance = result.getInvestmentBalance();
				double userBalanceValue = Double.parseDouble(userBalance);
				double investmentBalanceValue = Double.parseDouble(investmentBalance);
				// Fills in the smaller of the user's available balance and the project's remaining
				// balance. For example, a user balance of 3000.5 against 5000 left gives "3000.5".
				// Doubles print with a decimal part, so 5000 shows as "5000.0".
				if (userBalanceValue > investmentBalanceValue) {
					mInvestsEdit.setText(investmentBalanceValue + "");
				} else {
					mInvestsEdit.setText(userBalanceValue + "");
				}
				// Puts the cursor at the end of the filled-in text.
				mInvestsEdit.setSelection(mInvestsEdit.getText().length());
			}
			break;
		case R.id.button_invests_invests_nows:
			String amonnt = mInvestsEdit.getText().toString().trim();
			if (TextUtils.isEmpty(amonnt)) {
				showToast("请输入出借金额");
				return;
			} else {
				if (result == null || minAmount == null) {
					showToast(R.string.please_check_network);
					return;
				}
				// The parse is only a format check; the value is parsed again in each comparison
				// below.
				try {
					Double.parseDouble(amonnt);
				} catch (NumberFormatException e) {
					showToast("请输入出借金额");
					return;
				}
				// Amounts from minAmount to 1,000,000 inclusive must also fit within the remaining
				// balance and the user's available balance.
				if (!(Double.parseDouble(amonnt) < minAmount) && !(Double.parseDouble(amonnt) > 1000000)) {
					if (Double.parseDouble(amonnt) > Double.parseDouble(result.getInvestmentBalance())) {//出借金额不能超过剩余额度 
						showToast("出借金额不能超过剩余额度");
						return;
					}
					if (Double.parseDouble(amonnt) > Double.parseDouble(result.getUserAvaliableBalance())) {//出借金额大于账户余额
						showToast("出借金额大于账户余额");
						return;
					}
				} else if (!(Double.parseDouble(result.getInvestmentBalance()) < minAmount)) {
					// 剩余额度小于最小出借金额时,可全部出借
					showToast("金额必须大于" + minAmount + "元");
					return;
				}
			}
			Intent intent2 = new Intent(this, InvestRedPacketActivity.class);
			intent2.putExtra(EXTRA_PROJECT_ID, mProjectId);
			intent2.putExtra(EXTRA_AMOUNT, amonnt);
			// The next screen gets the texts as displayed, so the rate is the formatted percent
			// string, not the raw fraction.
			intent2.putExtra(EXTRA_MATURITY, mFinancingMaturityText.getText().toString());
			intent2.putExtra(EXTRA_RATE, minterestRateText.getText().toString());
			intent2.putExtra(EXTRA_BALANCE, mBalanceText.getText().toString());
			intent2.putExtra(EXTRA_PROJECT_NAME, mProectNameText.getText().toString());
			intent2.putExtra(PROJECT_TYPE, projectdetail_type.getText().toString());
			// Request code 102 must match the check in onActivityResult.
			startActivityForResult(intent2, 102);
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result from the next screen is passed back to this screen's caller, and
		// this screen closes.
		if (requestCode == 102 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
