/*
 * Runs the app's main screen: four bottom tabs that share one content frame, a sliding side menu,
 * and a floating promotional image. Switching tabs hides every fragment already added and then
 * shows the chosen one, or adds it once, tagged by its class name so it can be found again after
 * the activity is recreated. Network callbacks and the APK download report back through one
 * main-thread Handler, keyed by the message codes declared as constants. Startup asks for
 * maintenance info and an update check. Local broadcasts about login, logout and the floating
 * picture drive tab resets and the float view, which stays visible only on tab 1.
 */
package com.sysarex.app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.sysarex.app.ApengApplication;
import com.sysarex.app.R;
import com.sysarex.app.cache.LoadUtils;
import com.sysarex.app.ui.adapter.FaceMarketHeadVpAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.FloatingPic;
import com.sysarex.app.ui.entity.Maintenance;
import com.sysarex.app.ui.entity.ManageMKShow;
import com.sysarex.app.ui.entity.UpdateInfoEntity;
import com.sysarex.app.ui.entity.UserInfo;
import com.sysarex.app.ui.fragment.FinancingNewFragment;
import com.sysarex.app.ui.fragment.FragmentAccount;
import com.sysarex.app.ui.fragment.FragmentMainNew;
import com.sysarex.app.ui.fragment.InviteFragment;
import com.sysarex.app.ui.fragment.MenuFragment;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.view.CirclePageIndicator;
import com.sysarex.app.ui.view.FloatView;
import com.sysarex.app.ui.xieyi.GongGaoActivity;
import com.sysarex.app.util.CommonUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Extends the sliding-menu activity so the side menu is built into the window; it also serves as
 * the click listener for the four tab views.
 */
public class HomeActivity extends SlidingActivity implements OnClickListener {

	/**
	 * Handler code posted 500 ms after the maintenance data says it is online; it opens the
	 * maintenance popup anchored on rl_top.
	 */
	private static final int WINDOW = 536;
	private TextView textview_topbar_menu;
	private ImageView imageview_topbar_menu, img_titlebar_menu;
	private FrameLayout frame_content;

	private SharedPreferences.Editor editor;
	/**
	 * Screen size in pixels, read in onCreate; createFloatView uses it to pick the float size for
	 * exactly 1080x1830 screens.
	 */
	public int mWidth;
	public int mHeight;
	/**
	 * Screen density bucket from DisplayMetrics; createFloatView matches it against 320, 480 and
	 * 640 to size the float view.
	 */
	private int densityDpi;
	private TextView tv_tab1;
	private TextView tv_tab2;
	private TextView tv_tab3;
	private TextView tv_tab4;
	private TextView gonggao;
	private static final String TAG = "HomeActivity";

	private FragmentManager mFragmentManager;
	private ProgressDialog progressDialog;
	private int fileLength;
	/**
	 * Image address for the float view, copied from the "floatView" broadcast; createFloatView
	 * passes it to Glide, so it must be set before the view is created.
	 */
	private String showMobilePictrue;
	/**
	 * Parsed in the TIPS handler branch; until then it is null and showHomePopupWindow does
	 * nothing.
	 */
	private Maintenance maintenance;
	/**
	 * Held in a field so the popup's own button listeners can dismiss it.
	 */
	private PopupWindow pw;

	public FragmentTransaction fraTra = null;
	public MenuFragment menuFra = null;
	/**
	 * Tab requested through the "index" extra; 0 means none, so the screen stays on tab 1.
	 */
	private int index;
	private SharedPreferences sp;
	private FragmentMainNew mFragmentPageMain;
	private FinancingNewFragment mFinancingFragment;
	private FragmentAccount mAccountFragment;
	private InviteFragment mInviteFragment;

	private boolean flag = true;

	/**
	 * Handler code that carries a parsed UserInfo from getMyAccount.
	 */
	protected static final int ACCUONT = 818;

	private ManageMKShow manageMKShow;
	private WindowManager windowManager;
	private FloatView floatView;

	/**
	 * These five codes are handed to the APK downloader, and the handler branches below expect
	 * them back with the matching payloads.
	 */
	private static final int NOSDCARD = 272;
	private static final int SERVERERROR = 273;
	private static final int SHOWDOWNLOADDIALOG = 274;
	private static final int UPDATEDOWNLOADDIALOG = 275;
	private static final int DOWNLOADFINISHED = 276;
	/**
	 * Handler code meaning raw maintenance JSON has been stored in jsonTips.
	 */
	private static final int TIPS = 53;
	private boolean setPop = false;
	/**
	 * Set to true after a login broadcast, onRestart and the login or register results; nothing in
	 * this class sets it back to false.
	 */
	public boolean accountRefresh = false;

	/**
	 * Request code for the login screen opened from tab 3; an OK result brings the user back to
	 * tab 3.
	 */
	private static final int OPEN_LOGIN = 801;
	/**
	 * 0 when tab 2 is opened by a tap, 1 when it is opened after a NOTES result.
	 */
	public int financingCurrent = 0;
	private RelativeLayout rl_top;
	private RelativeLayout menus;
	private LinearLayout ll_invest_top;

	private View view1;
	private View view2;
	private ArrayList<View> views;
	private BroadcastReceiver receiver;
	/**
	 * True only from the moment createFloatView runs until the next pause or switch to tabs 2–4;
	 * onResume and setFragment create a new float view only while it is false.
	 */
	private boolean isFolatShow;
	private FloatingPic floatingPic;
	private LinearLayout showpops;
	/**
	 * Created on the main thread during field setup, so it runs on the UI looper; request
	 * callbacks post here, and all view changes for their results happen on that thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Posted for an empty or failed network response.
			case 1:
				showToast(getResources().getString(
						R.string.please_check_network));
				break;
			// A failed parse or a null result throws inside the try, is printed, and no popup is
			// scheduled.
			case TIPS:
				try {
					LogUtils.e("jsonTips==" + jsonTips);
					maintenance = new Gson().fromJson(jsonTips,
							Maintenance.class);
					if (maintenance.isOnline()) {
						handler.sendEmptyMessageDelayed(WINDOW, 500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case WINDOW:

				showHomePopupWindow(HomeActivity.this, rl_top);

				break;

			case NOSDCARD:
				Toast.makeText(getApplicationContext(), "SD卡异常", Toast.LENGTH_SHORT).show();
				break;
			case SERVERERROR:
				Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
				break;
			// The total length must be stored before showDownloadDialog runs, since the dialog
			// takes it as its maximum.
			case SHOWDOWNLOADDIALOG:
				fileLength = (Integer) msg.obj;
				showDownloadDialog();
				break;
			case UPDATEDOWNLOADDIALOG:
				// Assumes SHOWDOWNLOADDIALOG has already arrived, because progressDialog is only
				// created there.
				int curSize = (Integer) msg.obj;
				progressDialog.setProgress(curSize);
				break;
			case DOWNLOADFINISHED:
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// The downloaded file's path; the installer is opened and this activity finishes,
				// which runs onDestroy.
				String path = (String) msg.obj;
				InstallAPK(path);
				finish();
				break;
			case ACCUONT:
				try {
					UserInfo result = (UserInfo) msg.obj;
					// One specific response number sends the user to the login screen with
					// "check_login" set and clears the stored login; any other response goes to
					// setResult, which saves it only when isOk().
					if ("1039".equals(result.getRespNo())) {
						Intent intent = new Intent(HomeActivity.this,
								LoginNewActivity.class);
						intent.putExtra("check_login", true);
						startActivity(intent);

						AccountManager.logout(getApplicationContext());
					} else {
						setResult(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {

		}
	};

	/**
	 * Raw maintenance JSON written by the request callback and read by the TIPS branch of the
	 * handler.
	 */
	private String jsonTips;
	/**
	 * Current tab, 1 to 4, set by callers before setFragment runs; onResume and exitApp act on it
	 * only when it is 1.
	 */
	public int page = 1;

	/**
	 * The order matters: initData finds any restored fragments before initView clicks tab 1.
	 * floatingPic is still null during that click, because the receiver is registered later, so no
	 * float view is created before the screen metrics are read.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab_layout);
		showpops = (LinearLayout) findViewById(R.id.showpops);
		sp = getPreferences(Context.MODE_APPEND);
		editor = sp.edit();
			initData();
			initView();
			checkUpdate();

			if (getIntent() != null) {
				index = getIntent().getIntExtra("index", 0);
			}
			// Gives the sliding menu its layout, then places a MenuFragment into that layout's
			// menu_fl container.
			setBehindContentView(R.layout.menu_layout);
			fraTra = this.getSupportFragmentManager().beginTransaction();
			menuFra = new MenuFragment();
			fraTra.replace(R.id.menu_fl, menuFra);
			fraTra.commit();

			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);// 得到屏幕信息
			this.mWidth = metric.widthPixels; // width
			this.mHeight = metric.heightPixels; // height
			float density = metric.density;
			densityDpi = metric.densityDpi;
			// default(baseline)=mdpi=160DPI(dpi:Dots Per Inch )
			// hdpi=high=240DPI
			// xhdpi=extra high=320DPI
			// 得到屏幕密度，比例
			LogUtils.e("width=" + mWidth + " height=" + mHeight + " densityDpi="
					+ densityDpi + "density==" + density);

			// 菜单栏
			SlidingMenu sm = getSlidingMenu();
			// Sizes are in pixels: a 15 px shadow, and 158 px of the content stays visible while
			// the menu is open. The margin touch mode lets a swipe open the menu only near the
			// edge.
			sm.setShadowWidth(15);

			sm.setBehindOffset(158);
			sm.setShadowDrawable(R.drawable.shadow);

			sm.setFadeDegree(0.35f);
			sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

			// Handles three local actions. Login resets setPop and sets accountRefresh. Logout
			// returns to tab 1 when tab 3 or 4 is showing, since both require login. The floatView
			// action stores the FloatingPic and builds the float view whatever tab is current.
			receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					LogUtils.e("home--- action==" + action);
					if (action.equals("action_login")) {
						setPop = false;
						accountRefresh = true;
					} else if (action.equals("action_logout")) {
						LogUtils.e("action_logout");
						// Tabs 3 and 4 need a logged-in user, so a logout while either is selected
						// drops back to the home tab.
						if (tv_tab4.isSelected() || tv_tab3.isSelected()) {
							page = 1;
							setFragment(1);
						}

					} else if (action.equals("floatView")) {
						floatingPic = (FloatingPic) intent
								.getSerializableExtra("floatView");
						Log.e(TAG,
								"floatingPic===" + floatingPic.isNeedLogin());
						manageMKShow = floatingPic.getManageMKShow();

						if (manageMKShow != null) {
							showMobilePictrue = manageMKShow
									.getShowMobilePictrue();
							if (floatingPic.isShow()) {
								createFloatView(200);
							}
						}

					}
				}
			};
			// Registered with LocalBroadcastManager, so only broadcasts sent inside this app's
			// process arrive; onDestroy unregisters it.
			IntentFilter filter = new IntentFilter();
			filter.addAction("action_login");
			filter.addAction("action_logout");
			filter.addAction("floatView");
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(this);
			localBroadcastManager.registerReceiver(receiver, filter);

	}

	/**
	 * The float view was added directly to the system WindowManager, so it is removed here
	 * explicitly. System.exit(0) then ends the whole process, not just this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			try {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(
						receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		isFolatShow = false;
		if (windowManager != null && floatView != null) {
			windowManager.removeView(floatView);
		}
		System.exit(0);
	}

	/**
	 * An overload taking UserInfo, separate from Activity's result methods of the same name; it
	 * saves the account info only when the response is non-null and isOk().
	 */
	private void setResult(UserInfo result) {
		if (result != null && result.isOk()) {
			CommonUtils.setAccountInfo(this, result);
		}
	}

	/**
	 * Parses the response with Gson inside the callback and hands the UserInfo to the handler as
	 * ACCUONT; an empty body or a failure posts code 1 instead.
	 */
	private void getMyAccount() {
		RequestService.getMyAccountInfo(new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				if (TextUtils.isEmpty(resultData)) {
					handler.sendEmptyMessage(1);
				} else {
					UserInfo result = new Gson().fromJson(resultData,
							UserInfo.class);
					Message msg = new Message();
					msg.what = ACCUONT;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendEmptyMessage(1);
			}
		});

	}

	/**
	 * check update
	 */
	private void checkUpdate() {
		// 检查维护

		RequestService.getMaintenanceInfo(new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				// The JSON is only stored here; parsing and the popup happen later, when the
				// handler processes TIPS.
				if (TextUtils.isEmpty(resultData)) {
					handler.sendEmptyMessage(1);
				} else {
					jsonTips = resultData;
					handler.sendEmptyMessage(TIPS);
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendEmptyMessage(1);
			}
		});

		// The update dialog appears for any updatetype except "no", including null, because
		// "no".equals(null) is false. A non-OK response shows its description, and a null entity
		// falls through to onFailed.
		RequestService.checkupdate(this, UpdateInfoEntity.class,
				new NetRequest.RequestListener() {

					@Override
					public void onSuccess(BaseEntity resultData) {
						UpdateInfoEntity updateInfoEntity = (UpdateInfoEntity) resultData;
						if (updateInfoEntity != null) {
							if (updateInfoEntity.isOk()) {
								if (!"no".equals(updateInfoEntity
										.getUpdatetype())) {
									showUpdateInforDialog(updateInfoEntity);
								}
							} else {
								showToast(updateInfoEntity.getRespDesc());
							}
						} else {
							// Reuses onFailed so a null entity shows the same network toast as a
							// failed request.
							onFailed(null, null);
						}
					}

					@Override
					public void onFailed(Exception error, String msg) {
						showToast(R.string.please_check_network);
					}
				});

	}

	/**
	 * Shows a full-screen, focusable popup centred over parent's window, showing the maintenance
	 * text and its start and end times. OK finishes the activity, whose onDestroy exits the
	 * process; Cancel only closes the popup.
	 */
	private void showHomePopupWindow(Context context, View parent) {

		if (maintenance != null) {

			// 加载popupWindow的布局文件
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vPopupWindow = layoutInflater.inflate(
					R.layout.popuwindows_home, null, false);
			pw = new PopupWindow(vPopupWindow,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
			pw.setContentView(vPopupWindow);
			pw.setFocusable(true);
			pw.setBackgroundDrawable(new BitmapDrawable());
			// 在parent控件位置的x,y坐标,正中为0,0
			pw.showAtLocation(parent, Gravity.CENTER, 0, 0);

			Button btnOK = (Button) vPopupWindow
					.findViewById(R.id.popupwindow_demo01_BtnOK);
			TextView tv_content = (TextView) vPopupWindow
					.findViewById(R.id.tv_content);
			TextView tv_content_time = (TextView) vPopupWindow
					.findViewById(R.id.tv_content_time);

			Button btnCancel = (Button) vPopupWindow
					.findViewById(R.id.popupwindow_demo01_BtnCancel);
			tv_content.setText(maintenance.getContent());
			tv_content_time.setText("停服时间:" + maintenance.getStartTime()
					+ " 至 " + maintenance.getEndTime());

			pw.setOutsideTouchable(false);

			btnOK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
					pw.dismiss();
				}
			});

			// 单击PopupWindow的该按钮，PopupWindow窗口关闭
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					pw.dismiss();
				}
			});

		}
	}

	/**
	 * 显示更新对话框
	 * 
	 * @param rsp
	 *            服务器响应实体
	 */
	private void showUpdateInforDialog(final UpdateInfoEntity rsp) {
		String updateType = rsp.getUpdatetype();
		// "hard" makes the update mandatory: the dialog can't be dismissed with back, and Cancel
		// finishes the activity. Any other value lets Cancel just close the dialog.
		final boolean isHard = "hard".equals(updateType) ? true : false;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("检测更新");
		// With an empty description, the message falls back to a label followed by the new version
		// number.
		builder.setMessage(TextUtils.isEmpty(rsp.getVersiondesc()) ? "更新版本:"
				+ rsp.getNewversion() : rsp.getVersiondesc());

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (isHard) {
					finish();
				}
			}
		});
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CommonUtils commonUtil = new CommonUtils();
				// The downloader reports back through the handler; the handler branches expect the
				// file length, then the current size, then the file path as msg.obj, or one of the
				// two error codes.
				commonUtil.downLoadApk(rsp.getUpdateurl(), handler,
						NOSDCARD, SERVERERROR, SHOWDOWNLOADDIALOG,
						UPDATEDOWNLOADDIALOG, DOWNLOADFINISHED);
			}
		});

		AlertDialog dialog = builder.create();
		if (isHard) {
			dialog.setCancelable(false);
		}
		dialog.show();
	}

	/**
	 * Runs when an existing instance gets a new intent. Index 0 keeps the current tab; 1 shows the
	 * notice link and any other index hides it. page is not changed here, so onResume and exitApp
	 * keep the previous value.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent == null) {
			return;
		}

		index = intent.getIntExtra("index", 0);
		if (index != 0) {
			if (index == 1) {
				gonggao.setVisibility(View.VISIBLE);
			} else {
				gonggao.setVisibility(View.GONE);
			}
			setFragment(index);
		}
	}

	/**
	 * Starts the JPush SDK for this context with debug logging turned on.
	 */
	private void initJPush() {
		// 初始化极光推送
		JPushInterface.init(this);
		JPushInterface.setDebugMode(true);
	}

	/**
	 * Finds fragments by the class-name tags that setFragment adds, so fragments restored after
	 * recreation are reused rather than added to frame_content a second time. It must run before
	 * initView, which needs mFragmentManager.
	 */
	private void initData() {

		index = getIntent().getIntExtra("index", 0);
		if (mFragmentManager == null) {
			mFragmentManager = getSupportFragmentManager();
		}
		mFragmentPageMain = (FragmentMainNew) mFragmentManager.findFragmentByTag(FragmentMainNew.class.getName());
		mFinancingFragment = (FinancingNewFragment) mFragmentManager.findFragmentByTag(FinancingNewFragment.class.getName());
		mAccountFragment = (FragmentAccount) mFragmentManager.findFragmentByTag(FragmentAccount.class.getName());
		mInviteFragment = (InviteFragment) mFragmentManager.findFragmentByTag(InviteFragment.class.getName());
		if (AccountManager.isLogin(this)) {
			if (!setPop) {
			}
		}
	}

	/**
	 * Binds the views, makes the menu icon toggle the sliding menu, and clicks tab 1 so the home
	 * fragment exists first. It then jumps to the requested tab; for example, index 3 while logged
	 * out shows home and then opens the login screen for a result.
	 */
	private void initView() {
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		textview_topbar_menu = (TextView) findViewById(R.id.textview_topbar_menu);
		imageview_topbar_menu = (ImageView) findViewById(R.id.imageview_topbar_menu);
		img_titlebar_menu = (ImageView) findViewById(R.id.img_titlebar_menu);
		frame_content = (FrameLayout) findViewById(R.id.frame_content);
		ll_invest_top = (LinearLayout) findViewById(R.id.ll_invest_top);

		tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
		tv_tab3 = (TextView) findViewById(R.id.tv_tab3);
		tv_tab4 = (TextView) findViewById(R.id.tv_tab4);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		gonggao = (TextView) findViewById(R.id.gonggao);

		gonggao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						GongGaoActivity.class);
				startActivity(intent);
			}
		});

		img_titlebar_menu.setVisibility(View.VISIBLE);
		textview_topbar_menu.setVisibility(View.GONE);
		imageview_topbar_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle();
			}
		});

		tv_tab1.setOnClickListener(this);
		tv_tab2.setOnClickListener(this);
		tv_tab3.setOnClickListener(this);
		tv_tab4.setOnClickListener(this);

		tv_tab1.performClick();
		if (index != 0) {
			if (index == 1) {
				gonggao.setVisibility(View.VISIBLE);
			} else {
				gonggao.setVisibility(View.GONE);
			}
			setFragment(index);

		}

	}

	/**
	 * page is assigned before setFragment runs, so it changes even when tab 3 or 4 only opens the
	 * login screen. Tab 2 also resets financingCurrent to 0.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab1:
			page = 1;
			setFragment(1);
			break;
		case R.id.tv_tab2:
			financingCurrent = 0;
			page = 2;
			setFragment(2);

			break;
		case R.id.tv_tab3:
			page = 3;
			setFragment(3);
			break;
		case R.id.tv_tab4:
			page = 4;
			setFragment(4);
			break;

		default:
			break;
		}
	}

	/**
	 * Each tab that is shown hides every added fragment and then shows or lazily adds its own in
	 * one transaction, and updates the selected tab and top bar. Only tab 1 makes an existing
	 * float view visible; tabs 2–4 make it invisible but leave it attached. Tabs 3 and 4 first
	 * check login: tab 3 opens the login screen for a result, tab 4 with a plain start.
	 */
	private void setFragment(int index) {
		switch (index) {
		case 1: { // 首页
			// Reuses an existing float view; one is created only when none exists and none has
			// been created since the last pause.
			if (floatingPic != null) {
				if (floatingPic.isShow()) {
					if (floatView != null) {
						floatView.setVisibility(View.VISIBLE);
					} else {
						if (!isFolatShow) {
							createFloatView(200);
						}
					}
				}
			}
			invalidateOptionsMenu();
			img_titlebar_menu.setVisibility(View.VISIBLE);
			textview_topbar_menu.setVisibility(View.GONE);
			gonggao.setVisibility(View.VISIBLE);
			FragmentTransaction transaction = mFragmentManager
					.beginTransaction();
			hideFragments(transaction);
			if (mFragmentPageMain == null) {
				mFragmentPageMain = new FragmentMainNew();
				transaction.add(R.id.frame_content, mFragmentPageMain, FragmentMainNew.class.getName());
			} else {
				transaction.show(mFragmentPageMain);

			}
			transaction.commit();
			tv_tab1.setSelected(true);
			tv_tab2.setSelected(false);
			tv_tab3.setSelected(false);
			tv_tab4.setSelected(false);
			ll_invest_top.setVisibility(View.GONE);
			imageview_topbar_menu.setBackgroundResource(R.mipmap.menutop);
			rl_top.setBackgroundColor(getResources().getColor(R.color.wite));
			textview_topbar_menu.setTextColor(getResources().getColor(
					R.color.blue_text));
			break;
		}

		case 2: { // 理财
			// The flag is cleared first, so the check below always passes and a missing float view
			// is created here too.
			isFolatShow = false;

			if (floatingPic != null) {
				if (floatingPic.isShow()) {
					if (floatView != null) {
						floatView.setVisibility(View.INVISIBLE);
					} else {
						if (!isFolatShow) {
							createFloatView(200);
						}
					}
				}
			}
			invalidateOptionsMenu();
			textview_topbar_menu.setVisibility(View.VISIBLE);
			img_titlebar_menu.setVisibility(View.GONE);
			textview_topbar_menu.setText("我要出借");
			gonggao.setVisibility(View.GONE);
			FragmentTransaction transaction = mFragmentManager
					.beginTransaction();
			hideFragments(transaction);
			if (mFinancingFragment == null) {
				mFinancingFragment = new FinancingNewFragment();
				transaction.add(R.id.frame_content, mFinancingFragment, FinancingNewFragment.class.getName());
			} else {
				transaction.show(mFinancingFragment);

			}
			transaction.commit();
			tv_tab1.setSelected(false);
			tv_tab2.setSelected(true);
			tv_tab3.setSelected(false);
			tv_tab4.setSelected(false);
			textview_topbar_menu.setVisibility(View.GONE);
			ll_invest_top.setVisibility(View.VISIBLE);
			imageview_topbar_menu.setBackgroundResource(R.mipmap.icon_menu);
			rl_top.setBackgroundColor(getResources().getColor(R.color.ocean));
			break;
		}

		case 3: { // 资产
			// A logged-out user gets the login screen under OPEN_LOGIN; onActivityResult then
			// clicks tab 3 again once login succeeds.
			if (!AccountManager.isLogin(this)) {
				Intent intent = new Intent(this, LoginNewActivity.class);
				startActivityForResult(intent, OPEN_LOGIN);
			} else {
				ll_invest_top.setVisibility(View.GONE);
				imageview_topbar_menu.setBackgroundResource(R.mipmap.icon_menu);
				rl_top.setBackgroundColor(getResources().getColor(
						R.color.ocean));
				isFolatShow = false;
				if (floatingPic != null) {
					if (floatingPic.isShow()) {
						if (floatView != null) {
							floatView.setVisibility(View.INVISIBLE);
						} else {
							if (!isFolatShow) {
								createFloatView(200);
							}
						}
					}
				}
				invalidateOptionsMenu();
				textview_topbar_menu.setVisibility(View.VISIBLE);
				img_titlebar_menu.setVisibility(View.GONE);
				textview_topbar_menu.setText("总资产(元)");
				textview_topbar_menu.setTextColor(Color.WHITE);
				gonggao.setVisibility(View.GONE);
				FragmentTransaction transaction = mFragmentManager
						.beginTransaction();
				hideFragments(transaction);
				if (mAccountFragment == null) {
					mAccountFragment = new FragmentAccount();
					transaction.add(R.id.frame_content, mAccountFragment, FragmentAccount.class.getName());
					transaction.commit();
				} else {
					transaction.show(mAccountFragment);
					transaction.commit();
					// Only an account fragment that already exists is refreshed; a newly added one
					// is not called here.
					mAccountFragment.refresh();
				}
				tv_tab1.setSelected(false);
				tv_tab2.setSelected(false);
				tv_tab3.setSelected(true);
				tv_tab4.setSelected(false);
			}
			break;
		}
		case 4: { // 邀请好友
			// A plain start, so coming back from login does not switch to tab 4 on its own.
			if (!AccountManager.isLogin(this)) {
				Intent intent = new Intent(this, LoginNewActivity.class);
				startActivity(intent);
			} else {
				isFolatShow = false;
				if (floatingPic != null) {
					if (floatingPic.isShow()) {
						if (floatView != null) {
							floatView.setVisibility(View.INVISIBLE);
						} else {
							if (!isFolatShow) {
								createFloatView(200);
							}
						}
					}
				}
				invalidateOptionsMenu();
				textview_topbar_menu.setVisibility(View.VISIBLE);
				img_titlebar_menu.setVisibility(View.GONE);
				textview_topbar_menu.setText("邀请好友");
				gonggao.setVisibility(View.GONE);
				FragmentTransaction transaction = mFragmentManager
						.beginTransaction();
				hideFragments(transaction);
				if (mInviteFragment == null) {
					mInviteFragment = new InviteFragment();
					transaction.add(R.id.frame_content, mInviteFragment, InviteFragment.class.getName());
				} else {
					transaction.show(mInviteFragment);
				}
				transaction.commit();
				tv_tab1.setSelected(false);
				tv_tab2.setSelected(false);
				tv_tab3.setSelected(false);
				tv_tab4.setSelected(true);
				ll_invest_top.setVisibility(View.GONE);
				imageview_topbar_menu.setBackgroundResource(R.mipmap.menutop);
				rl_top.setBackgroundColor(getResources().getColor(R.color.wite));
				textview_topbar_menu.setTextColor(getResources().getColor(
						R.color.blue_text));
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * hideFragments
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Fragments still null have never been added, so they are skipped.
		if (mFragmentPageMain != null) {
			transaction.hide(mFragmentPageMain);
		}
		if (mFinancingFragment != null) {
			transaction.hide(mFinancingFragment);
		}
		if (mAccountFragment != null) {
			transaction.hide(mAccountFragment);
		}

		if (mInviteFragment != null) {
			transaction.hide(mInviteFragment);
		}

	}

	/**
	 * Only on tab 1: if the picture should show and no float view has been created since the last
	 * pause, the existing view is made visible or a new one is built.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (page == 1) {
			if (floatingPic != null) {
				if (floatingPic.isShow() && !isFolatShow) {
					if (floatView != null) {
						floatView.setVisibility(View.VISIBLE);
					} else {
						createFloatView(200);
					}
				}
			}
		}

	}

	/**
	 * Sets the account flag whenever the activity comes back from being stopped.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		accountRefresh = true;

	}

	/**
	 * Only RESULT_OK results do anything. Login and register results go to tab 3; recharge,
	 * personal info and web results go to tab 2. The NOTES branch calls setFragment(2) directly
	 * rather than clicking the tab, so onClick does not reset financingCurrent from 1 back to 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == FragmentAccount.RECHANGE && resultCode == RESULT_OK) {
			// performClick goes through onClick, so page becomes 2 and financingCurrent goes back
			// to 0.
			tv_tab2.performClick();
		} else if (requestCode == 153 && resultCode == RESULT_OK) { // 出借
		} else if (requestCode == OPEN_LOGIN && resultCode == RESULT_OK) {
			accountRefresh = true;
			tv_tab3.performClick();
		} else if (requestCode == 100 && resultCode == RESULT_OK) { // login_next
			accountRefresh = true;
			tv_tab3.performClick();
		} else if (requestCode == FragmentAccount.REGISTER_NEXT && resultCode == RESULT_OK) { // register_next
			LogUtils.e("register_next");
			accountRefresh = true;
			tv_tab3.performClick();

		} else if (requestCode == FragmentAccount.PERSONAL_INFORMAL && resultCode == RESULT_OK) {
			tv_tab2.performClick();
		} else if (requestCode == FragmentMainNew.WEB_REQUEST && resultCode == RESULT_OK) {
			tv_tab2.performClick();

			if (mFinancingFragment != null) {
				// Only after the click has made sure the financing fragment exists, if it was
				// absent before.
				mFinancingFragment.selectFirst();
			}
		} else if (requestCode == FragmentAccount.NOTES && resultCode == RESULT_OK) {
			financingCurrent = 1;
			page = 2;
			setFragment(2);
			tv_tab1.setSelected(false);
			tv_tab2.setSelected(true);
			tv_tab3.setSelected(false);
			tv_tab4.setSelected(false);
		}
	}

	/**
	 * Hides the float view without removing it and clears the flag, so onResume on tab 1 can show
	 * it again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isFolatShow = false;
		if (floatingPic != null) {
			if (floatingPic.isShow()) {
				if (floatView != null) {
					floatView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * The home item opens or closes the sliding menu; any other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isConsumed = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			isConsumed = true;
			break;
		}

		if (!isConsumed) {
			isConsumed = super.onOptionsItemSelected(item);
		}

		return isConsumed;
	}

	/**
	 * Every back-key event is consumed, down or up, so the default back handling never runs. Only
	 * the first down event, with repeat count 0, calls exitApp, so holding the key triggers it
	 * once.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isConsumed = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				exitApp();
			}
			isConsumed = true;
			break;
		}

		if (!isConsumed) {
			isConsumed = super.dispatchKeyEvent(event);
		}

		return isConsumed;
	}

	/**
	 * Time of the last "press again" toast; it starts at 0, so the first press always shows the
	 * toast.
	 */
	private long exitTime = 0;

	/**
	 * exit APP
	 */
	private void exitApp() {
		// On tab 1, an open popup in the main fragment is closed first. Otherwise, two presses
		// within 2000 ms exit: a press at 10000 ms shows the toast, one at 11500 ms (gap 1500)
		// finishes, and one at 12500 ms (gap 2500) shows the toast again.
		if (mFragmentPageMain != null && page == 1) {
			if (mFragmentPageMain.pw != null) {
				if (mFragmentPageMain.pw.isShowing()) {
					mFragmentPageMain.pw.dismiss();
				} else {
					if ((System.currentTimeMillis() - exitTime) > 2000) {
						Toast.makeText(this, "再按一次退出程序",
								Toast.LENGTH_SHORT).show();
						exitTime = System.currentTimeMillis();
					} else {
						finish();
					}
				}
			} else {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
							.show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
				}
			}

		} else {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		}

	}

	/**
	 * 创建浮动窗口设置布局参数的对象
	 */
	protected void createFloatView(final int paddingBottom) {
		// Any earlier float view is removed first, so these fields track at most one attached
		// view.
		if (windowManager != null && floatView != null) {
			windowManager.removeView(floatView);
			floatView = null;
			windowManager = null;
		}

		isFolatShow = true;

		floatView = new FloatView(this);
		floatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Does nothing until a ManageMKShow has arrived. When login is required, a
				// logged-out user gets a toast and the login screen. Otherwise the web page opens
				// under WEB_REQUEST, and an OK result switches to tab 2.
				if (manageMKShow != null) {
					if (floatingPic.isNeedLogin()) {
						if (AccountManager.isLogin(HomeActivity.this)) {
							Intent intent = new Intent(HomeActivity.this,
									HuodongWebActivity.class);
							intent.putExtra("huodong_path",
									manageMKShow.getShowMobileActionForwardUrl());
							intent.putExtra("huodong_name",
									manageMKShow.getShowTitle());
							intent.putExtra("huodong_id", manageMKShow.getShowID());
							intent.putExtra("isShare", "1");
							startActivityForResult(intent, FragmentMainNew.WEB_REQUEST);

						} else {
							Toast.makeText(HomeActivity.this, "您还未登录，请先登录", Toast.LENGTH_SHORT)
									.show();
							Intent intent = new Intent(HomeActivity.this,
									LoginNewActivity.class);
							startActivity(intent);

						}
					} else {
						Intent intent = new Intent(HomeActivity.this,
								HuodongWebActivity.class);
						intent.putExtra("huodong_path",
								manageMKShow.getShowMobileActionForwardUrl());
						intent.putExtra("huodong_name",
								manageMKShow.getShowTitle());
						intent.putExtra("huodong_id", manageMKShow.getShowID());
						intent.putExtra("isShare", "1");
						startActivityForResult(intent, FragmentMainNew.WEB_REQUEST);
					}
				}
			}
		});
		try {
			// A load error is only printed; the view is still added to the window.
			Glide.with(this).load(showMobilePictrue).into(floatView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The window parameters come from the application's getWindowParams(), and every field
		// used is set again below.
		windowManager = (WindowManager) ApengApplication.mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		// 自定义获取实例
		WindowManager.LayoutParams windowManagerParams = ((ApengApplication) getApplicationContext())
				.getWindowParams();

		// A TYPE_PHONE window floats above other apps, and adding one requires the system alert
		// window permission.
		windowManagerParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 设置window类型
		windowManagerParams.format = 1;// 设置图片格式，效果为背景透明
		// Touches outside the view pass through to the windows behind it, and the view never takes
		// key focus, so the back key still reaches the activity.
		windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不抢占焦点

		windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP; // 以左上角为原点
		// Measured from the top-left corner: on a 1080x1920 screen, x = 980 and y = 1060.
		windowManagerParams.x = screenWidth - 100;
		windowManagerParams.y = screenHeight / 2 + 100;

		// Sizes are in pixels, and the checks below run in order, so the last match wins: at 480
		// dpi on a 1080x1830 screen, 200 is set and then replaced by 170.
		windowManagerParams.width = 150;
		windowManagerParams.height = 150;

		// 按屏幕密度和分辨率调整浮窗大小
		if (densityDpi == 320) {
			windowManagerParams.width = 120;
			windowManagerParams.height = 120;
		}

		if (mWidth == 1080 && mHeight == 1830) {
			windowManagerParams.width = 200;
			windowManagerParams.height = 200;
		}

		if (densityDpi == 480) {
			windowManagerParams.width = 170;
			windowManagerParams.height = 170;
		}

		if (densityDpi == 640) {
			windowManagerParams.width = 220;
			windowManagerParams.height = 220;
		}

		windowManager.addView(floatView, windowManagerParams);
	}

	/**
	 * These fields are filled by showPopupWindow1; setMainImages uses the pager and indicator, so
	 * it needs that method to have run first.
	 */
	private View mListHeaderView;

	private ViewPager mHeaderViewPager;

	private CirclePageIndicator mIndicator;

	private ScheduledExecutorService scheduledExecutorService;

	private TextView tv_left;

	private TextView tv_right;

	private View mViewPagerLayout;

	private int currentItem = 0;

	/**
	 * Shows a full-screen popup whose close icon dismisses it, then inflates a header with a
	 * ViewPager and page indicator into the popup's main layout.
	 */
	private void showPopupWindow1(Context context, View parent) {

		// 加载popupWindow的布局文件
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View vPopupWindow = layoutInflater.inflate(R.layout.pop_viewpager,
				null, false);

		// A local popup that hides the pw field, so the close listener dismisses this popup only.
		final PopupWindow pw = new PopupWindow(vPopupWindow,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, false);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);

		// 在parent控件位置的x,y坐标,正中为0,0
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);

		LinearLayout mypopmain = (LinearLayout) vPopupWindow
				.findViewById(R.id.mypopmain);
		ImageView popquxiao = (ImageView) vPopupWindow
				.findViewById(R.id.popquxiao);

		popquxiao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				pw.dismiss();

			}
		});

		mListHeaderView = View.inflate(getApplicationContext(),
				R.layout.view_main1_list_header2, null);
		mHeaderViewPager = (ViewPager) mListHeaderView
				.findViewById(R.id.viewpager_main1_header);
		mViewPagerLayout = mListHeaderView.findViewById(R.id.layout_viewPager);
		mIndicator = (CirclePageIndicator) mListHeaderView
				.findViewById(R.id.cpi_face_viewpager);

		mypopmain.addView(mListHeaderView);

	}

	/**
	 * Needs a non-null list. The indicator is bound after the adapter is set, so it can read the
	 * page count.
	 */
	protected void setMainImages(List<String> result) {

		HeaderVpAdapter adapter = new HeaderVpAdapter(getApplicationContext(),
				result, 1, result.size());
		mHeaderViewPager.setAdapter(adapter);
		mIndicator.setViewPager(mHeaderViewPager);
		// 强制刷新指示器
		mIndicator.notifyDataSetChanged();
		mHeaderViewPager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * Builds one page per image address. The image is stretched to fill the page and set as its
	 * background once LoadUtils reports success.
	 */
	private class HeaderVpAdapter extends FaceMarketHeadVpAdapter<String> {

		public HeaderVpAdapter(Context context, List<String> array, int size,
				int result) {
			super(context, array, size, result);
		}

		@Override
		public Object getView(ViewGroup container, String data, int position) {
			View view = View.inflate(mContext, R.layout.view_main1_header_item,
					null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageView_main1_header_item);

			ViewGroup.LayoutParams para = imageView.getLayoutParams();
			para.height = ViewGroup.LayoutParams.MATCH_PARENT;
			para.width = ViewGroup.LayoutParams.MATCH_PARENT;
			imageView.setLayoutParams(para);
			LoadUtils.getInstance(HomeActivity.this.getApplicationContext())
					.loadImage(imageView, data, new LoadUtils.LoadImageListener() {

						@Override
						public void onResult(ImageView imageView,
								String imageUrl, boolean isLoadSuccess,
								Bitmap bitmap) {
							if (isLoadSuccess) {
								// Only a successful load changes the view; a failed one leaves the
								// page empty.
								imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						}

						@Override
						public void onProcessChange(ImageView imageView,
								String imageUrl, long total, long current) {

						}

						@Override
						public void onStart(ImageView imageView, String imageUrl) {

						}
					});

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			// The pager expects the page to be attached to the container and returned as that
			// page's key.
			container.addView(view);
			return view;
		}
	}

	/**
	 * 安装apk
	 * 
	 * @param path
	 */
	private void InstallAPK(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + path),
				"application/vnd.android.package-archive");
		startActivity(intent);

	}

	/**
	 * 显示下载条
	 */
	private void showDownloadDialog() {
		// Can't be cancelled by the user and uses fileLength as its maximum; with a length of
		// 5,000,000 and a current size of 2,500,000 from UPDATEDOWNLOADDIALOG, the bar is half
		// full.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在下载");
		// 设置ProgressDialog 设置进度条的形式 STYLE_HORIZONTAL 以条的形式显示进度
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 默认状态
		progressDialog.setProgress(0);
		// 设置最大值
		progressDialog.setMax(fileLength);
		progressDialog.show();
	}
}
