/*
 * Shows the user's referral earnings in a pull-to-refresh list and lets a logged-in user share a
 * registration link that carries their recommend code. initinfo resets the list and starts the
 * request. Its callback stores the raw response in jsonData and posts message 0 or 1, so parsing
 * and view updates happen in the handler. The handler sends the user to login when the server
 * returns respNo 1039 and otherwise hands the JSON to initjson; every path stops the refresh
 * animation. Share taps open a popup whose buttons route to ShareUtils.
 */
package com.sysarex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.adapter.TuiJianAdapter;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.TuiJianEntity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.utils.StringHelper;
import com.sysarex.app.ui.view.SelectPicPopupWindow;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.ui.view.XListView;
import com.sysarex.app.util.MyShreLisener;
import com.sysarex.app.util.ShareUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestmentsActivity extends BaseActivity implements MyShreLisener {

	private TopbarView mTopbarView;

	private XListView listview_tuijian;
	private TuiJianAdapter<TuiJianEntity> adapter;
	private List<TuiJianEntity> tuijianlist;
	private TextView noinfo;
	private Button show_ask;
	// 引进ShareUtils工具类
	private ShareUtils shareUtils;

	/**
	 * Raw response written by the network callback and read by the handler; only the latest
	 * response is kept.
	 */
	private String jsonData;
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
			case 0:
				dismissLoadingDialog();
				LogUtils.e(jsonData);
				//预防用户登录已经到时，后台强制跳转 登录页面
				BaseEntity baseEntity = null;
				// A parse failure leaves baseEntity null, and that case is rerouted to message 1,
				// so the user sees the network error toast.
				try {
					baseEntity = new Gson().fromJson(jsonData, BaseEntity.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				if (baseEntity == null) {
					handler.sendEmptyMessage(1);
					break;
				}
				String respNo = baseEntity.getRespNo();
				// With respNo "1039" the login screen opens with check_login, the account is
				// logged out and the list is left as it was.
				if ("1039".equals(respNo)) {
					Intent intent = new Intent(InvestmentsActivity.this, LoginNewActivity.class);
					intent.putExtra("check_login", true);
					startActivity(intent);
					AccountManager.logout(getApplicationContext());
				} else {
					initjson(jsonData);
				}
				onLoad();

				break;
			case 1:
				dismissLoadingDialog();
				Toast.makeText(InvestmentsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				onLoad();
				break;

			default:
				break;
			}
			return false;
		}
	});
	/** 分享 */
	String recommendcode;
	String urls;
	private String sContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuijian);
		// The recommend code defaults to empty when none is stored, and the share link is built
		// from it only once, at creation.
		recommendcode = SharedPreferencesHelper.getString(InvestmentsActivity.this, SharedPreferencesHelper.Field.RECOMMENDCODE, "");
		urls = "http://m.lendapp.example/user/register?recommendCode="+recommendcode;
		setUpView();
		initview();
		initinfo();	
		// 初始化shareUtils工具类
		shareUtils = new ShareUtils(InvestmentsActivity.this,InvestmentsActivity.this);
		sContent ="立即注册即可为您的资金找一个放心稳定的家！";
	}

	@Override
	protected void onDestroy() {
		// The list is detached and ShareUtils's reference to this activity is dropped before the
		// activity is torn down.
		listview_tuijian.onDetach();
		shareUtils.mActivity =null;
		super.onDestroy();
	}
	
	
	
	private void initview() {
		listview_tuijian = (XListView)findViewById(R.id.listview_tuijian);
		noinfo =(TextView)findViewById(R.id.noinfo);
		// Load-more is off, so only pull-to-refresh triggers a fetch; onLoadMore just closes the
		// footer.
		listview_tuijian.setPullLoadEnable(false);
		listview_tuijian.setPullRefreshEnable(true);
		listview_tuijian.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				listview_tuijian.setPullLoadEnable(false);
				initinfo();
			}

			@Override
			public void onLoadMore() {
				onLoad();
			}
		});
	}
	private void initjson(String resultData) {
		try {
			JSONObject obj = new JSONObject(resultData);
			String respCode = obj.optString("respCode");
			if(respCode.equals("OK")){
				// The list is read as a string and then parsed; if the key is missing, the
				// JSONArray constructor throws on the empty string and the exception is only
				// logged below.
				JSONArray array = new JSONArray(obj.optString("referralInfoList"));
				for(int i=0;i<array.length();i++){
					JSONObject object = array.getJSONObject(i);
					String userName = object.optString("userName");
					String registerAt = object.optString("registerAt");
					String investmentAmount = object.optString("investmentAmount");
					String profitAmount = object.optString("profitAmount");
					String payAmount = object.optString("payAmount");
					TuiJianEntity tuiJianEntity = new TuiJianEntity(userName, registerAt, investmentAmount, profitAmount, payAmount);
					tuijianlist.add(tuiJianEntity);
				}
				// Every successful load sets a new adapter, built over the freshly reset list.
				adapter = new TuiJianAdapter<TuiJianEntity>(InvestmentsActivity.this, tuijianlist, true);
				listview_tuijian.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// When the referral list is empty, the noinfo text is shown instead of rows.
				if(tuijianlist.size()<1){
					noinfo.setVisibility(View.VISIBLE);
				}else{
					noinfo.setVisibility(View.GONE);
				}
			}else{
				Toast.makeText(InvestmentsActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initinfo() {
		// A fresh list on each call keeps a refresh from appending to the rows of the previous
		// load.
		tuijianlist = new ArrayList<>();
		startLoadingDialog();
		RequestService.getTuiJianRequest(new NetRequest.RequestListener2() {
			
			@Override
			public void onSuccess(String resultData) {
				// The callback only stores the response and signals the handler, which does the
				// parsing and view updates.
				jsonData = resultData;
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendEmptyMessage(1);
			}
		});
	}

	
	
	private void setUpView() {
		show_ask=(Button)findViewById(R.id.show_ask);
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		mTopbarView.setRightText("分享");
		mTopbarView.setCenterText("推荐收益");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//分享
		
		final TextView textright = (TextView) mTopbarView.findViewById(R.id.textview_topbar_right_text);
		mTopbarView.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-in users get the share popup, anchored to the top bar's right text;
				// everyone else is sent to login with check_login.
				if (AccountManager.isLogin(InvestmentsActivity.this)) {
					menuWindow = new SelectPicPopupWindow(InvestmentsActivity.this, itemsOnClick);
					menuWindow.showAtLocation(textright, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					
				} else {
					Intent intent = new Intent(InvestmentsActivity.this, LoginNewActivity.class);
					intent.putExtra("check_login", true);
					startActivity(intent);
				}
			}
		});
		// Behaves like the top-bar share button, with the popup anchored to the same view.
		show_ask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AccountManager.isLogin(InvestmentsActivity.this)) {
					menuWindow = new SelectPicPopupWindow(InvestmentsActivity.this, itemsOnClick);
					menuWindow.showAtLocation(textright, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					
				} else {
					Intent intent = new Intent(InvestmentsActivity.this, LoginActivity.class);
					intent.putExtra("check_login", true);
					startActivity(intent);
				}
			}
		});
		
	}
	
	@Override
	public void onShareResult(String msg) {
		showToast(msg);
	}
	// 为弹出窗口实现监听类
	SelectPicPopupWindow menuWindow;
	/**
	 * Each popup button closes the popup first and then shares sContent and the referral link
	 * through the matching ShareUtils method; any other id only closes it.
	 */
	private android.view.View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_pick_weixin:
				shareUtils.shareToWeixin(sContent, urls);
				break;
			case R.id.btn_pick_pengyouquan:
				shareUtils.shareToCircle(sContent, urls);
				break;
			case R.id.btn_take_qq:
				shareUtils.shareToQQ(sContent, urls);
				break;
			default:
				break;
			}
		}
	};
	
	
	
	
	/**
	 * Ends both the refresh and load-more animations and stamps the header with the current time,
	 * formatted from milliseconds.
	 */
	private void onLoad() {
		listview_tuijian.stopRefresh();
		listview_tuijian.stopLoadMore();
		listview_tuijian.setRefreshTime(StringHelper.formatDate(System.currentTimeMillis() + ""));
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also forwarded to the share SDK so that it can complete its share flow.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
