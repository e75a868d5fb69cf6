/*
 * A side-menu fragment, hosted in HomeActivity's sliding menu, that shows the user's name and
 * recommend code and opens the other screens. onCreateView inflates menu_layout and calls
 * initview, which fills the name and code from SharedPreferencesHelper and wires the row
 * listeners. When the user is logged in, getuseraccount fetches account info; its callback stores
 * it with CommonUtils.setAccountInfo and posts ACCOUNT to the handler, which calls initview again.
 * Network failure posts ERROR instead. onResume and the logout dialog also re-run initview, so it
 * must stay safe to call repeatedly, and the listeners cast mContext to HomeActivity, so the host
 * must be that activity.
 */
package com.sysarex.app.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.AboutActivity;
import com.sysarex.app.ui.BaseActivity;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.HuodongActivity;
import com.sysarex.app.ui.LoginNewActivity;
import com.sysarex.app.ui.MessageCenterActivity;
import com.sysarex.app.ui.SystemSetActivity;
import com.sysarex.app.ui.entity.UserInfo;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.util.CommonUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

public class MenuFragment extends Fragment{

	public final String tag = getClass().getName();
	private RelativeLayout active;
	private RelativeLayout inboxinfo;
	private RelativeLayout aboutapeng;
	private RelativeLayout systemset;
	private RelativeLayout logout;
	private RelativeLayout recom;
	private TextView user_name;
	private TextView recom_code;
	
	public ListView menu_lv = null;
	public Context mContext = null;
	private View menuView;
	/**
	 * Message codes that getuseraccount's callbacks post and the handler switches on; only the two
	 * values need to differ.
	 */
	protected static final int ERROR = 0x233;
	
	protected static final int ACCOUNT = 0x222;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
	 * network callbacks that post here get their view updates run on that thread instead of the
	 * callback's own.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ACCOUNT:
					UserInfo obj = (UserInfo) msg.obj;
					// The name and code are re-read from SharedPreferencesHelper inside initview,
					// not taken from the message object.
					initview();
					break;
				case ERROR:
					// The cast throws if the fragment is detached (getActivity() is null) or the
					// host is not a BaseActivity; the catch only prints the trace, so no toast
					// appears in that case.
					try {
						((BaseActivity) getActivity()).showToast(R.string.please_check_network);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
			// Kept so the click listeners can reach the host activity as a HomeActivity.
			mContext = getActivity();
			menuView = inflater.inflate(R.layout.menu_layout, null);
			// Rows are wired before the account request, so the menu works at once; the request
			// only refreshes the name and code later.
			initview();
			if(AccountManager.isLogin(getActivity())){
				getuseraccount();
			}
		return menuView;
	}

	private void getuseraccount() {
		RequestService.getMyAccountInfo(getActivity(), UserInfo.class, new NetRequest.RequestListener2() {

			@Override
			public void onSuccess(String resultData) {
				LogUtils.e("content===" + resultData);
				// A null body posts nothing, so neither the refresh nor the network-error toast
				// happens.
				if(resultData != null){
					UserInfo obj = new Gson().fromJson(resultData, UserInfo.class);
					CommonUtils.setAccountInfo(getActivity(), obj);
					Message msg = new Message();
					msg.what = ACCOUNT;
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				handler.sendEmptyMessage(ERROR);
			}
		});
		
	}
	
	/**
	 * Each call looks the views up again and sets every listener anew. Repeated calls therefore
	 * replace the listeners rather than add more. Text comes from SharedPreferencesHelper with ""
	 * as the default when a key is missing.
	 */
	private void initview() {
		active = (RelativeLayout) menuView.findViewById(R.id.active);
		inboxinfo = (RelativeLayout) menuView.findViewById(R.id.inboxinfo);
		aboutapeng = (RelativeLayout) menuView.findViewById(R.id.aboutapeng);
		systemset = (RelativeLayout) menuView.findViewById(R.id.systemset);
		logout = (RelativeLayout) menuView.findViewById(R.id.logout);
		user_name = (TextView) menuView.findViewById(R.id.user_name);
		recom = (RelativeLayout) menuView.findViewById(R.id.recom);
		recom_code = (TextView) menuView.findViewById(R.id.recom_code);
		String username = SharedPreferencesHelper.getString(getActivity(), SharedPreferencesHelper.Field.LOGIN_USERNAME,"");
		String recommendcode = SharedPreferencesHelper.getString(getActivity(), SharedPreferencesHelper.Field.RECOMMENDCODE,"");
		user_name.setText(username);
		recom_code.setText(recommendcode);
		
		// If logged in, this closes the menu and opens HuodongActivity. Otherwise it shows a toast
		// and opens LoginNewActivity while leaving the menu open.
		active.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//进入活动中心
				
				if(AccountManager.isLogin(getActivity()))
		        {
		        	((HomeActivity) mContext).getSlidingMenu().toggle();
		        	
					Intent intent = new Intent(getActivity(), HuodongActivity.class);
					getActivity().startActivity(intent);

		        }else
		        {
		        	Toast.makeText(getActivity(), "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
		        	
		        	Intent intent = new Intent(getActivity(),LoginNewActivity.class);
		        	startActivity(intent);
		        	
		        }
				
			}
		});
		
		inboxinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((HomeActivity)mContext).getSlidingMenu().toggle();
				
				if(AccountManager.isLogin(mContext)){
					getActivity().startActivity(new Intent(getActivity(), MessageCenterActivity.class));
				}else{
					// Unlike the active row, this login intent carries check_login=true for
					// LoginNewActivity to read.
					Intent intent=new Intent(mContext,LoginNewActivity.class);
					intent.putExtra("check_login", true);
					startActivity(intent);
				}
			}
		});
		
		aboutapeng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((HomeActivity)mContext).getSlidingMenu().toggle();
				getActivity().startActivity(new Intent(getActivity(), AboutActivity.class));
			}
		});
		
		systemset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((HomeActivity)mContext).getSlidingMenu().toggle();
				getActivity().startActivity(new Intent(getActivity(), SystemSetActivity.class));
			}
		});
		
		logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((HomeActivity)mContext).getSlidingMenu().toggle();
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// setIconAttribute exists only from API 11, so older devices get a dialog without
				// the alert icon.
				if (Build.VERSION.SDK_INT >= 11) {
					builder.setIconAttribute(android.R.attr.alertDialogIcon);
				}
				builder.setTitle("提示");
				builder.setMessage("您确定退出吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						AccountManager.logout(getActivity());
						// Re-running initview after logging out re-reads preferences and reapplies
						// the login-dependent visibility at the end of initview.
						initview();
						AccountManager.logout(getActivity());
						
						// LocalBroadcastManager delivers only to receivers registered in this
						// process. The action received is action_logout, because setAction
						// replaces the earlier value.
						Intent intent = new Intent();  
				        // 设置intent的Action属性   
				        intent.setAction("com.example.action.broadcast");  
				        intent.setAction("action_logout");
				        // 设置intent的extra信息   
				        intent.putExtra("author", "sample_author");  
				        // 发送广播   
				        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
						
					}
				});
				
				// The empty handler still closes the dialog, since AlertDialog dismisses itself on
				// any button.
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				// Back or an outside touch dismisses the dialog without logging out.
				builder.setCancelable(true);
				builder.show();
			}
		});
		
		// When logged in, only the name is shown here and the recom row keeps its current
		// visibility; onResume is what makes recom visible again.
		if(AccountManager.isLogin(getActivity()))
        {
			user_name.setVisibility(View.VISIBLE);
        }else
        {
        	user_name.setVisibility(View.GONE);
        	recom.setVisibility(View.GONE);
        }
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Visibility is set before initview, and initview then sets the name text from preferences
		// again. So the blank name set on logout is replaced by any stored name, though the view
		// stays GONE.
		if(AccountManager.isLogin(getActivity()))
        {
			user_name.setVisibility(View.VISIBLE);
			recom.setVisibility(View.VISIBLE);
        }else
        {
        	user_name.setVisibility(View.GONE);
        	recom.setVisibility(View.GONE);
        	user_name.setText("");
        }
		initview();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	

}
