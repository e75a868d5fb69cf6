/*
 * Shows the user's rewards in two paged lists, red packets (coupons) and conversion coupons
 * (cash), switched by two tab buttons. Each list has its own page counter and refresh flag. A list
 * listener or tab handler sets them, then requestConponList or requestCashList fetches one page.
 * The network callback stores the raw JSON in a field and posts a message to handler, which parses
 * it. A refresh replaces the list's data and a load-more appends to it. A page shorter than
 * pageSize turns off load-more, a failed load-more rolls the page counter back, and respNo 1039
 * logs the user out and opens a login screen.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.CouponAdapter;
import com.sysarex.app.ui.adapter.ExchangeCardAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.CashEntity;
import com.sysarex.app.ui.entity.CashEntityList;
import com.sysarex.app.ui.entity.CouponEntity;
import com.sysarex.app.ui.entity.CouponEntityList;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.utils.ViewHelper;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.ui.view.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class MyRewardActivity extends BaseActivity implements View.OnClickListener {
	private TopbarView mTopbarView;
	private Button mMyRedButton, mMyCouponButton;
	/**
	 * True while the red packet tab is shown; because it starts true, the coupon list is the one
	 * loaded on create.
	 */
	private boolean isCurrentConpon = true;
	private XListView mRedPaperList;
	private XListView mCashList;

	private CouponAdapter<CouponEntity> mCouponAdapter;
	private ExchangeCardAdapter<CashEntity> mCashAdapter;

	private List<CouponEntity> mCouponResult;// 红包列表数据源
	private List<CashEntity> mCashResult;// 现金券列表数据源

	/**
	 * Not sent with the request; it is only compared with the returned page's size to detect the
	 * last page.
	 */
	private int pageSize = 5;
	private int couponPage = 1;
	private int cashPage = 1;

	/**
	 * True when the next reply replaces the list (first load or pull refresh), false when it is
	 * appended (load more).
	 */
	protected boolean isCouponRefresh = true;
	protected boolean isCashRefresh = true;
	/**
	 * Message codes for the cash list; the coupon list uses 0 for a result and 1 for an error.
	 */
	private static final int CASH_ERROR = 0x0832;
	private static final int CASH_RESULT = 0x8384;

	/***** 通信部分 ******/
	private String jsonData;
	/**
	 * Raw reply text passed from the network callbacks to handler: each callback writes its field
	 * and then posts the message that reads it.
	 */
	private String cashjson;
	/**
	 * Created during activity construction on the main thread, so all parsing and view updates in
	 * handleMessage run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CASH_RESULT:
				dismissLoadingDialog();
				BaseEntity baseEntity;
				try {
					// A parse failure becomes a CASH_ERROR message, which also rolls back the page
					// counter on a load-more.
					baseEntity = new Gson().fromJson(cashjson, BaseEntity.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(CASH_ERROR);
					break;
				}
				String respNo = baseEntity.getRespNo();
				// 1039 is handled as not logged in: the account is logged out, a login screen is
				// opened and this activity finishes.
				if ("1039".equals(respNo)) {
					// 未登陆
					Intent i = new Intent(MyRewardActivity.this,
							LoginActivity.class);
					i.putExtra("check_login", true);
					startActivity(i);
					AccountManager.logout(getApplicationContext());
					finish();

				} else {
					CashEntityList list = new Gson().fromJson(cashjson,
							CashEntityList.class);
					// On a refresh the field is replaced by the returned list; on a load-more the
					// page is appended. For example, with pageSize 5, a load-more page of 3 items
					// is appended and further load-more is disabled.
					if (list != null && list.isOk()) {
						// 加载成功
						if (isCashRefresh) {
							mCashResult = list.getCashList();
						} else {
							mCashResult.addAll(list.getCashList());
						}
						if (list.getCashList().size() < pageSize) {
							// 加载完毕
							mCashList.setPullLoadEnable(false);
						}
						// The new data is handed to the adapter only while the cash tab is
						// showing.
						if (!isCurrentConpon) {
							mCashAdapter.setData(mCashResult);
						}
						mCashAdapter.notifyDataSetChanged();

					} else {
						showToast(list.getRespDesc());
					}
					// Both the success and the server-error paths stop the pull animations and
					// stamp the refresh time.
					onCashLoad();
				}
				break;
			case CASH_ERROR:
				dismissLoadingDialog();
				// A failed load-more undoes the increment made in onLoadMore, so the next pull
				// asks for the same page again. For example, if page 3 fails, cashPage goes back
				// to 2 and the next load-more requests page 3 again.
				if (!isCashRefresh) {
					cashPage--;
				}
				showToast(R.string.please_check_network);
				onCashLoad();

				break;
			case 0:
				dismissLoadingDialog();
				BaseEntity bean;
				try {
					bean = new Gson().fromJson(jsonData, BaseEntity.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
					break;
				}
				String retNo = bean.getRespNo();
				if ("1039".equals(retNo)) {
					// 未登陆
					Intent i = new Intent(MyRewardActivity.this,
							LoginNewActivity.class);
					i.putExtra("check_login", true);
					startActivity(i);
					AccountManager.logout(getApplicationContext());
					finish();
				} else {

					CouponEntityList list = new Gson().fromJson(jsonData,
							CouponEntityList.class);
					if (list != null && list.isOk()) {
						// 加载成功
						if (isCouponRefresh) {
							mCouponResult = list.getCouponList();
						} else {
							mCouponResult.addAll(list.getCouponList());
						}
						if (list.getCouponList().size() < pageSize) {
							// 加载完毕
							mRedPaperList.setPullLoadEnable(false);
						}
						if (isCurrentConpon) {

							mCouponAdapter.setData(mCouponResult);
						}

					} else {
						showToast(list.getRespDesc());
					}
				}
				// Unlike the cash branch, onCouponLoad runs here even after the 1039 logout path.
				onCouponLoad();
				break;
			case 1:
				dismissLoadingDialog();
				// Same rollback as for the cash list: only a failed load-more lowers couponPage.
				if (!isCouponRefresh) {
					couponPage--;
				}
				showToast(R.string.please_check_network);
				onCouponLoad();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reward);

		initData();
		initview();
		setUpView();
		// Coupons load only if the user is already logged in; the cash list waits until its tab is
		// first opened.
		checkLogin();
	}

	private void checkLogin() {
		if (AccountManager.checkLogin(this)) {
			requestConponList(true);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the inherited isNeedRequest flag is set, page 1 of the visible tab is reloaded. The
		// flag is cleared first, so this runs once per request.
		if (isNeedRequest) {
			isNeedRequest = false;
			if (isCurrentConpon) {
				couponPage = 1;
				isCouponRefresh = true;
				mRedPaperList.setPullLoadEnable(true);
				requestConponList(true);
			} else {
				cashPage = 1;
				isCashRefresh = true;
				mCashList.setPullLoadEnable(true);
				requestCashList(true);
			}
		}
	}

	private void initData() {
		// Created before setUpView so the adapters start with these empty lists.
		mCouponResult = new ArrayList<CouponEntity>();
		mCashResult = new ArrayList<CashEntity>();
	}

	private void initview() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mMyRedButton = (Button) findViewById(R.id.button_my_redaper);
		mMyCouponButton = (Button) findViewById(R.id.button_my_coupon);
		mRedPaperList = (XListView) findViewById(R.id.listview_my_reward_list);
		mCashList = (XListView) findViewById(R.id.listview_my_coupon_list);

	}

	private void setUpView() {
		mTopbarView.setLeftText("",true);
		mTopbarView.setCenterText("我的奖励");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		mMyRedButton.setOnClickListener(this);
		mMyCouponButton.setOnClickListener(this);

		mRedPaperList.setPullLoadEnable(true);
		mRedPaperList.setPullRefreshEnable(true);
		mCashList.setPullLoadEnable(true);
		mCashList.setPullRefreshEnable(true);

		mCouponAdapter = new CouponAdapter<CouponEntity>(this, mCouponResult,
				false);
		mRedPaperList.setAdapter(mCouponAdapter);
		mCashAdapter = new ExchangeCardAdapter<CashEntity>(this, mCashResult,
				false);
		mCashList.setAdapter(mCashAdapter);
		ViewHelper.setListVIewEmptyView(this, mRedPaperList,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
		ViewHelper.setListVIewEmptyView(this, mCashList, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// 设置监听
		mRedPaperList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts at page 1 and re-enables load-more, which an earlier short
				// page may have turned off. Passing false means no loading dialog covers the pull
				// animation.
				couponPage = 1;
				isCouponRefresh = true;
				mRedPaperList.setPullLoadEnable(true);
				requestConponList(false);
			}

			@Override
			public void onLoadMore() {
				// The counter is raised before the request; the error path lowers it again if the
				// page fails.
				couponPage++;
				isCouponRefresh = false;
				requestConponList(false);

			}
		});

		mCashList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				cashPage = 1;
				isCashRefresh = true;
				mCashList.setPullLoadEnable(true);
				requestCashList(false);
			}

			@Override
			public void onLoadMore() {
				cashPage++;
				isCashRefresh = false;
				requestCashList(false);

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_my_redaper:// 我的红包
			// Each tab button acts only when switching away from the other tab; tapping the active
			// tab does nothing.
			if (!isCurrentConpon) {
				mRedPaperList.setVisibility(View.VISIBLE);
				mCashList.setVisibility(View.GONE);
				findViewById(R.id.layout_empty).setVisibility(View.GONE);
				isCurrentConpon = isCurrentConpon ? false : true;
				if (mCouponResult.isEmpty()) {
					// The coupon list is fetched again, without a dialog, if it is still empty,
					// for example when checkLogin skipped the first load.
					requestConponList(false);
				}

				mMyRedButton.setBackgroundResource(R.color.blue_text);
				mMyCouponButton.setBackgroundColor(Color.TRANSPARENT);
				mMyRedButton.setTextColor(getResources().getColor(R.color.wite));
				mMyCouponButton.setTextColor(getResources().getColor(
						R.color.blue_text));
			}
			break;
		case R.id.button_my_coupon:// 转换券
			if (isCurrentConpon) {
				mRedPaperList.setVisibility(View.GONE);
				mCashList.setVisibility(View.VISIBLE);
				findViewById(R.id.layout_empty).setVisibility(View.GONE);

				isCurrentConpon = isCurrentConpon ? false : true;
				if (mCashResult.isEmpty()) {
					// The cash list is first fetched here, with a loading dialog, when its tab is
					// opened and nothing has been loaded yet.
					requestCashList(true);
				}

				mMyRedButton.setBackgroundColor(Color.TRANSPARENT);
				mMyCouponButton.setBackgroundResource(R.color.blue_text);

				mMyCouponButton
						.setTextColor(getResources().getColor(R.color.wite));
				mMyRedButton.setTextColor(getResources().getColor(
						R.color.blue_text));
			}
			break;

		}

	}

	/**
	 * 请求红包的数据
	 */
	private void requestConponList(boolean isFirst) {
		// isFirst only decides whether a loading dialog is shown; the page sent is couponPage
		// converted to text.
		if (isFirst) {
			startLoadingDialog();
		}
		RequestService.getCouponList(couponPage + "",
				new NetRequest.RequestListener2() {

					@Override
					public void onSuccess(String resultData) {
						// An empty reply is handled like a failed request.
						if (!TextUtils.isEmpty(resultData)) {
							jsonData = resultData;
							dismissLoadingDialog();
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onFailed(Exception error, String msg) {
						handler.sendEmptyMessage(1);
					}

				});
	}

	private void requestCashList(boolean isFirst) {
		if (isFirst) {
			startLoadingDialog();
		}
		RequestService.getCashList(cashPage + "",
				new NetRequest.RequestListener2() {

					@Override
					public void onSuccess(String resultData) {
						if (!TextUtils.isEmpty(resultData)) {
							cashjson = resultData;
							handler.sendEmptyMessage(CASH_RESULT);
						} else {
							handler.sendEmptyMessage(CASH_ERROR);
						}

					}

					@Override
					public void onFailed(Exception error, String msg) {
						handler.sendEmptyMessage(CASH_ERROR);
					}

				});
	}

	/**
	 * Stops both pull states and stamps the current time as the last refresh; it runs after every
	 * coupon result and error message.
	 */
	protected void onCouponLoad() {

		mRedPaperList.stopRefresh();
		mRedPaperList.stopLoadMore();
		mRedPaperList.setRefreshTime(StringHelper.formatDate(""
				+ System.currentTimeMillis()));
	}

	protected void onCashLoad() {
		mCashList.stopRefresh();
		mCashList.stopLoadMore();
		mCashList.setRefreshTime(StringHelper.formatDate(""
				+ System.currentTimeMillis()));

	}

}
