/*
 * Shows the detail screen of one loan project and the invest or login button beneath it. initData
 * reads the project id from the launching Intent, opens a loading dialog and asks the presenter
 * for two results, the project detail and the account info. onRegularResult may receive them in
 * either order and forwards each one through the Handler, so the view work runs on the thread that
 * built the activity. The detail path fills the text fields, picks a badge image and opens the
 * first tab, and the account path saves the account and rebuilds the button. A click on the button
 * runs the account checks in a fixed order before it opens the investment screen, and an OK result
 * from that screen sends both requests again.
 */
package com.sysarex.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysarex.app.R;
import com.sysarex.app.presenter.RegularDetailPresenter;
import com.sysarex.app.presenter.impl.RegularDetailPresenterImpl;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.ImmediacyDetialResult;
import com.sysarex.app.ui.entity.Investment;
import com.sysarex.app.ui.entity.Project;
import com.sysarex.app.ui.entity.ProjectLoanUser;
import com.sysarex.app.ui.entity.UserInfo;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.RegularDetailView;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.util.CommonUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class RegularDetailNewActivity extends BaseActivity implements RegularDetailView {
	@BindView(R.id.topbar)
	TopbarView topbar;//标题栏
	@BindView(R.id.bt_invest )
	Button bt_invest;//立即出借   登录
	@BindView(R.id.tv_detail_type)
	TextView tv_type;//6个月
	@BindView(R.id.tv_detail_name)
	TextView tv_name;//项目名称
	@BindView(R.id.iv_activity)
	ImageView iv_activity;//图标
	@BindView(R.id.tv_amount)
	TextView tv_amount;//借款本金金额
	@BindView(R.id.tv_rate)
	TextView tv_rate;//借款利率
	@BindView(R.id.tv_maturity)
	TextView tv_maturity;//借款期限
	@BindView(R.id.tv_pay)
	TextView tv_pay;//还款方式
	@BindView(R.id.tv_time)
	TextView tv_time;//开始时间
	@BindView(R.id.tv_mode_agreement)
	TextView tv_mode;//位置1
	@BindView(R.id.tv_investlist)
	TextView tv_iList;//位置2  投资记录
	/**
	 * 项目id
	 */
	private String projectId;
	/**
	 * Intent extra key for the project id; an empty id hides the button and is sent as-is in the
	 * detail request.
	 */
	public static final String PROJECT_ID = "PROJECT_ID";
	/**
	 * Intent extra key giving the button's visibility before the detail arrives; the investment
	 * balance in the detail can overwrite it later.
	 */
	public static final String IS_SHOW_INVEST = "isshow_button";
	private boolean isShow;// 是否展示按钮
	private ImmediacyDetialResult detialResult;
	private UserInfo userInfo;
	private boolean isFirst = true;
	/**
	 * Request code for the investment screen; onActivityResult refetches only when it sees this
	 * code together with RESULT_OK.
	 */
	private static final int DETAIL = 33682;
	/**
	 * The no-arg Handler binds to the looper of the thread running the field initializer, which is
	 * the activity's main thread, so presenter replies are handled there whatever thread delivers
	 * them.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A failure while filling the detail, such as a NumberFormatException from a
			// non-numeric maturity, is caught and logged so the screen stays open.
			case REQUEST_DETIAL:
				try {
					onDetailResult();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_OPEN:
				try {
					// Until this is set the invest click listener does nothing.
					userInfo = (UserInfo) msg.obj;
					CommonUtils.setAccountInfo(RegularDetailNewActivity.this, userInfo);
					// The loading dialog opened in initData is closed here or by an error
					// callback, never by the detail result. It is closed before initButton, which
					// throws while the detail result has not yet arrived.
					dismissLoadingDialog();
					initButton();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	private RegularDetailPresenter mRegularPresenter;
	/**
	 * Both request tags are passed to the presenter, come back unchanged in onRegularResult and
	 * are reused as Handler message codes.
	 */
	private static final int REQUEST_DETIAL = 65;
	private static final int REQUEST_OPEN = 66;
	/**
	 * Filled from preferences in initButton; the click listener checks realName from here and
	 * takes the remaining account flags from userInfo.
	 */
	private String realName;
	private boolean isOpenSumaPay;
	private boolean isPayPass = false;
	private boolean isBind;
	/**
	 * Cached from the detail result before it is posted, because initButton reads the investment
	 * balance from it.
	 */
	private Project project;
	@BindView(R.id.iv_line1)
	ImageView iv_line1;
	@BindView(R.id.iv_line2)
	ImageView iv_line2;
	@BindView(R.id.rl_info)
	RelativeLayout rl_info;
	public static final String STATUS_INPROCESS = "inProcess";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regulardetail_new);
		ButterKnife.bind(this);
		initData();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen runs initData again, so the detail and account are fetched
		// again behind a new loading dialog.
		initData();
	}
	
	/**
	 * 初始化数据与监听
	 */
	private void initData() {
		Intent intent = getIntent();
		projectId = intent.getStringExtra(PROJECT_ID);
		isShow = intent.getBooleanExtra(IS_SHOW_INVEST, false);
		if (isShow) {
			bt_invest.setVisibility(View.VISIBLE);
		} else {
			bt_invest.setVisibility(View.INVISIBLE);
		}
		topbar.setCenterText("标的详情");
		topbar.setLeftText("", true);
		topbar.setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The activity is passed as both context and view, so replies come back through
		// onRegularResult and the show/hide callbacks below.
		mRegularPresenter = new RegularDetailPresenterImpl(this, this);
		startLoadingDialog();

		// The two requests go out back to back, and their replies can arrive in either order.
		mRegularPresenter.getImmediacyDetail(projectId, REQUEST_DETIAL);
		mRegularPresenter.getAccountInfo(REQUEST_OPEN);
		tv_mode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showView(1);
			}
		});
		tv_iList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showView(2);

			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the presenter so it stops calling back into a destroyed activity.
		mRegularPresenter.dettach();
	}
	
	@Override
	public void onRegularResult(int requestTag, BaseEntity entity) {
		if (requestTag == REQUEST_OPEN) {
			UserInfo userInfo = (UserInfo) entity;
			Message msg = new Message();
			msg.what = REQUEST_OPEN;
			msg.obj = userInfo;
			handler.sendMessage(msg);
		}
		if (requestTag == REQUEST_DETIAL) {
			// The entity is cast according to its tag, so a detail reply has to be an
			// ImmediacyDetialResult.
			detialResult = (ImmediacyDetialResult) entity;
			project = detialResult.getProject();

			handler.sendEmptyMessage(REQUEST_DETIAL);
		}
	}

	/**
	 * 详情信息
	 */
	private void onDetailResult() {
		// On a failed reply only a toast with the server's description is shown, and showView is
		// skipped, so the info area stays empty.
		if (!detialResult.isOk()) {
			showToast(detialResult.getRespDesc());
		} else {

			if (project != null) {	
				String finanMaturity = project.getFinancingMaturity();
				// The maturity comes as a decimal string; for example "6.00" parses to 6.0 and is
				// shown as "6个月".
				double maturity=Double.parseDouble(finanMaturity);
				tv_type.setText((int)maturity + "个月");
				tv_name.setText(project.getProjectName());

				String newCorporeType = project.getNewCorporeType();

				// An empty type leaves the badge as the layout set it, and an unknown type hides
				// it.
				if(!TextUtils.isEmpty(newCorporeType)){
					if(newCorporeType.equals("newbie")){
						//1活动 为新手标
						iv_activity.setBackgroundDrawable(getResources().getDrawable(R.mipmap.apeng_newuser_icon));
						iv_activity.setVisibility(View.VISIBLE);
					}else if(newCorporeType.equals("doubleegg")){
						//2 双蛋活动标
						iv_activity.setBackgroundDrawable(getResources().getDrawable(R.mipmap.shuangdan));
						iv_activity.setVisibility(View.VISIBLE);

					}else if(newCorporeType.equals("charity")){
						//3 公益标
						iv_activity.setBackgroundDrawable(getResources().getDrawable(R.mipmap.gongyi));
						iv_activity.setVisibility(View.VISIBLE);
					}else
						iv_activity.setVisibility(View.INVISIBLE);
				}

				//根据可投金额决定是否展示按钮
				String investment = project.getInvestmentBalance();
				// For example a balance of "0.00" sets isShow to false and initButton then hides
				// the button; an empty balance keeps the value from the Intent.
				if(! TextUtils.isEmpty(investment)) {
					if (Double.parseDouble(investment) > 0) {
						isShow = true;
					} else {
						isShow = false;
					}
				}
				// Here the button's visibility depends only on the project id, and initButton just
				// below may hide it again when isShow is false.
				if (!TextUtils.isEmpty(projectId)) {
					bt_invest.setVisibility(View.VISIBLE);
				} else {
					bt_invest.setVisibility(View.GONE);
				}

				tv_name.setText(project.getProjectName());
				tv_amount.setText("借款本金金额:￥" + project.getAmount());
				boolean isVip = SharedPreferencesHelper.getBoolean(this,
						SharedPreferencesHelper.Field.IS_VIP, false);
				LogUtils.e("isVip=="+isVip);
				if(isVip){
					String financMaturity = project.getFinancingMaturity();
					String calcType = project.getRepaymentCalcType();
					if (((financMaturity.equals("3.00") || financMaturity.equals("6.00") || financMaturity.equals("12.00"))
							&& calcType.equals("OneInterestOnePrincipal"))||(financMaturity.equals
							("12.00")&&calcType.equals("MonthlyInterestOnePrincipal"))) {
						LogUtils.e("vip222");
						tv_rate.setText("借款利率: " + project.getDisplayInterestRate());

					} else if ( (financMaturity.equals("3" ) || financMaturity.equals("6" ) || financMaturity.equals("12" )
							&& calcType.equals("OneInterestOnePrincipal"))||(financMaturity.equals
							("12")&&calcType.equals("MonthlyInterestOnePrincipal"))) {
						tv_rate.setText("借款利率: " + project.getDisplayInterestRate());
					} else {
						tv_rate.setText("借款利率: " + project.getDisplayInterestRate());
					}
				}else {
					tv_rate.setText("借款利率: " + project.getDisplayInterestRate());
				}
				//借款期限
				double douMonth = Double.parseDouble(project.getFinancingMaturity());
				tv_maturity.setText("借款期限:"+(int)douMonth+"个月");
				tv_pay.setText("还款方式:"+project.getRepaymentCalcTypeDesc());
				// The start time is shown as whatever StringHelper.formatDate returns for
				// allowInvestAt.
				tv_time.setText("开始时间:"+StringHelper.formatDate(project.getAllowInvestAt()));
				initButton();
			}
			// Runs even when the project is null, so the agreement tab still opens with the loan
			// user data.
			showView(1);
		}
		
	}
	
	/**
	 * 点击按钮实现
	 */
	private void initButton() {
		// Account flags and real name are read again from preferences on every call, not cached
		// between calls.
		isOpenSumaPay = SharedPreferencesHelper.getBoolean(this,
				SharedPreferencesHelper.Field.ISOPENSUMAPAY, false);
		isPayPass = SharedPreferencesHelper.getBoolean(this,
				SharedPreferencesHelper.Field.ISPAYPASS, false);
		realName = SharedPreferencesHelper.getString(this,
				SharedPreferencesHelper.Field.REALNAME, "");
		isBind = SharedPreferencesHelper.getBoolean(this,
				SharedPreferencesHelper.Field.ISBIND, false);



		// The button shows only when there is a project id and the project still has balance to
		// invest.
		if (!TextUtils.isEmpty(projectId) && isShow) {
			bt_invest.setVisibility(View.VISIBLE);
				if (AccountManager.isLogin(getApplicationContext())) {	// 立即出借
				// With a balance of "5000" the text is 16 characters long: style0 covers "立即出借" (0
				// to 4), and style1 covers the newline and the rest (4 to 16).
				SpannableString styledText = new SpannableString(
						"立即出借\n(可投金额" + project.getInvestmentBalance() + "元)");
				int length = styledText.length();
				styledText.setSpan(new TextAppearanceSpan(this, R.style.style0), 0, 4,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				styledText.setSpan(new TextAppearanceSpan(this, R.style.style1), 4, length,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				bt_invest.setText(styledText, TextView.BufferType.SPANNABLE);
				bt_invest.setOnClickListener(investListener);
			} else {
				bt_invest.setText("登录");
				bt_invest.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(RegularDetailNewActivity.this,
								LoginNewActivity.class);
						// Asks the login screen to run in its check_login mode.
						intent.putExtra("check_login", true);
						startActivity(intent);
					}
				});
			}
		} else {
			bt_invest.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DETAIL && resultCode == RESULT_OK) {
			// A new presenter is created, and this refetch opens no loading dialog, unlike
			// initData.
			mRegularPresenter = new RegularDetailPresenterImpl(this, this);
			mRegularPresenter.getAccountInfo(REQUEST_OPEN);
			mRegularPresenter.getImmediacyDetail(projectId, REQUEST_DETIAL);
		}
	}

	/**
	 * Flag 1 shows the agreement tab and flag 2 the investment list; the selected label gets 15sp
	 * at full opacity and the other 13sp at half. With no detail result, or any other flag, the
	 * view stays null and the area keeps its current content.
	 */
	public void showView(int flag){
		View    view=null;
		if(detialResult!=null)
			switch (flag) {
				case 1:
					tv_mode.setTextSize(15);
					tv_mode.setAlpha(1);
					tv_iList.setTextSize(13);
					tv_iList.setAlpha(0.5f);
					iv_line1.setVisibility(View.VISIBLE);
					iv_line2.setVisibility(View.INVISIBLE);
					ProjectLoanUser projectLoanUser =detialResult.getProjectLoanUser();
					view=mRegularPresenter.showModeAgreement(projectLoanUser);
					break;
				case 2:
					tv_mode.setTextSize(13);
					tv_mode.setAlpha(0.5f);
					tv_iList.setTextSize(15);
					tv_iList.setAlpha(1.0f);
					iv_line1.setVisibility(View.INVISIBLE);
					iv_line2.setVisibility(View.VISIBLE);
					List<Investment> investmentList =detialResult.getInvestmentList();
					view=mRegularPresenter.showInvestList(investmentList);
					break;
			}
		if(view!=null){
			// The container holds one page at a time, so the old page is removed before the new
			// one is added.
			rl_info.removeAllViews();
			rl_info.addView(view);
		}

	}
	
	@Override
	public void showLoading(String msg) {
		startLoadingDialog();
	}
	
	@Override
	public void hideLoading() {
		dismissLoadingDialog();
	}
	
	@Override
	public void showError(String msg) {
		dismissLoadingDialog();
		// An empty server message falls back to the network-check text.
		if (TextUtils.isEmpty(msg)) {
			showToast(R.string.please_check_network);
		} else {
			showToast(msg);
		}
	}
	
	@Override
	public void showException(String msg) {
		dismissLoadingDialog();
		showToast(R.string.please_check_network);
	}
	
	@Override
	public void showNetError() {
		showToast(R.string.please_check_network);
		dismissLoadingDialog();
	}
	
	/**
	 * 加入投标
	 */
	private OnClickListener investListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks before the account info arrives are ignored.
			if (userInfo != null) {
				if (TextUtils.isEmpty(realName)) {
					showAccountPopupWindow(RegularDetailNewActivity.this, bt_invest, 1);
				} else if (!userInfo.isOpenSumaPay()) {
					showAccountPopupWindow(RegularDetailNewActivity.this, bt_invest, 3);
				} else if (!userInfo.isBind()) {
					showAccountPopupWindow(RegularDetailNewActivity.this, bt_invest, 4);
				} else if (!userInfo.isPayPass()) {
					showAccountPopupWindow(RegularDetailNewActivity.this, bt_invest, 2);
				} else {
					Intent intent = new Intent(RegularDetailNewActivity.this,
							ProjectDetailActivity.class);
					intent.putExtra("project_id", projectId);
					// The project's financing description goes to the next screen under the extra
					// "qixian".
					intent.putExtra("qixian", detialResult.getProject()
							.getFinancingDesc());
					startActivityForResult(intent, DETAIL);
				}

			}
		}
	};
	
	/**
	 * Opens a full-screen focusable popup centred over the parent that asks the user to finish one
	 * account step; choose selects both the prompt text and where OK leads.
	 */
	private void showAccountPopupWindow(Context context, View parent, final int choose) {
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = mLayoutInflater.inflate(R.layout.popwindows_account, null, false);
		final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
		TextView tv_content = (TextView) vPopupWindow.findViewById(R.id.tv_content);
		Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
		// A choose value outside 1 to 4 leaves the text set by the layout.
		if (choose == 1) {
			tv_content.setText("请先开通银行存管账户");
		} else if (choose == 2) {
			tv_content.setText("请先设置交易密码");
		} else if (choose == 3) {
			tv_content.setText("请先开通银行存管账号");
		}
		else if(choose==4){
			tv_content.setText("您尚未绑定银行卡，请先绑定银行卡");
		}
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Choices 1 to 3 open RegisterNextActivity with the same number as its CHOOSE
				// extra, and choice 4 opens the bank card screen.
				switch (choose) {
				case 1:
					Intent intent = new Intent(RegularDetailNewActivity.this, RegisterNextActivity.class);
					intent.putExtra(RegisterNextActivity.CHOOSE, 1);
					startActivity(intent);
					break;
				case 2:
					Intent intent1 = new Intent(RegularDetailNewActivity.this, RegisterNextActivity.class);
					intent1.putExtra(RegisterNextActivity.CHOOSE, 2);
					startActivity(intent1);
					break;
				case 3:
					Intent intent3 = new Intent(RegularDetailNewActivity.this, RegisterNextActivity.class);
					intent3.putExtra(RegisterNextActivity.CHOOSE, 3);
					startActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent(RegularDetailNewActivity.this, BandCardActivity.class);
					startActivity(intent4);
					break;
				}
				// The popup closes after the next screen starts, and Cancel only closes it.
				pw.dismiss();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}
}
