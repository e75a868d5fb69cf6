/*
 * Shows an event web page in a WebView, adding the user's auth token and a millisecond timestamp
 * to the page address. The page is reloaded through showWeb on an "update" broadcast, after a
 * login the page itself started succeeds, and after a share succeeds. The page talks back through
 * a JavaScript bridge named AndroidToast, whose commands close the screen, return a result, open
 * login or open the share menu. Sharing uses the title and path from the launching intent, and a
 * successful share is also reported to the server by event id. The broadcast receiver is
 * registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
 * activity.
 */
package com.sysarex.app.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sysarex.app.ApengApplication;
import com.sysarex.app.R;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.utils.Logger;
import com.sysarex.app.ui.view.SelectPicPopupWindow;
import com.sysarex.app.ui.view.TopbarView;
import com.sysarex.app.util.MyShreLisener;
import com.sysarex.app.util.ShareUtils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 活动详情——webview
 *
 */
public class HuodongWebActivity extends BaseActivity implements MyShreLisener {
	/**
	 * Request code for the login screen opened by the page's "userLogin" command; onActivityResult
	 * reloads the page only when this code comes back with RESULT_OK.
	 */
	private static final int LOGIN_RESULT = 2336; // 登陆后的返回
	private TopbarView mTopbarView;
	private WebView mWebView;
	private String path;
	private String title;
	private String isShare;//是否可以选择分享
	/**
	 * huodongPath and sharePath are read from the same extra; huodongPath is the base of the
	 * loaded address with token, while sharePath goes to share targets without the token query.
	 */
	private String huodongPath;//sharepath
	private String sharePath;//sharepath
	/**
	 * Event id from the intent; setShareEvent makes no server call when it is null or empty.
	 */
	public String showId = "";//activityId 活动id
	private ShareUtils shareUtils;
    /** 更新活动状态 **/
    public static final String WEB_UPDATE = "update";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xieyi);
		IntentFilter filter = new IntentFilter();
        filter.addAction(WEB_UPDATE);
        // Any broadcast with WEB_UPDATE reloads the page; this registration must stay paired with
        // the unregister in onDestroy, since unregistering a receiver that was never registered
        // throws.
        registerReceiver(myReceiver, filter);
		this.initview();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	HuodongWebActivity.this.showWeb();
        }
    };
	
	private void initview() {
		// This activity is passed as the listener, so share outcomes come back through
		// onShareResult.
		shareUtils = new ShareUtils(this, this);
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		title = getIntent().getStringExtra("huodong_name");
		showId = getIntent().getStringExtra("huodong_id");
		isShare = getIntent().getStringExtra("isShare");
		huodongPath =  getIntent().getStringExtra("huodong_path");
		sharePath =  getIntent().getStringExtra("huodong_path");
		LogUtils.e("showid=="+showId);
		mTopbarView.setCenterText(title);
		mWebView = (WebView) findViewById(R.id.web_xieyi);
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTopbarView.setRightText("分享");
		mTopbarView.setRightClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only logged-in users get the share menu; otherwise login starts without a
				// request code, so coming back from it does not reload the page.
				if(AccountManager.isLogin(HuodongWebActivity.this)) {
					showDialog();
				} else {
					Intent intent = new Intent(HuodongWebActivity.this, LoginNewActivity.class);
					startActivity(intent);
				}
			}
		});
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		});
		// The first load must follow the intent reads above, because the address is built from
		// huodongPath.
		this.showWeb();
	}

	private SelectPicPopupWindow menuWindow;

	private void showDialog() {
		// A new popup is built on each call and kept in menuWindow so itemsOnClick can dismiss it.
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		menuWindow.showAtLocation(mTopbarView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// Dismissed before the switch, so the popup closes for any button, including ids that
			// fall through to default.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_pick_weixin:
				shareUtils.shareToWeixinHuoDong(title, sharePath);
				break;
			case R.id.btn_pick_pengyouquan:
				shareUtils.shareToCircleHuodong(title, sharePath);
				break;
			case R.id.btn_take_qq:
				shareUtils.shareToQQHHouDong(title, sharePath);
				break;
			default:
				break;
			}
		}

	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the share SDK so it can report shares done in another app,
		// whatever the request code.
		UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data );
		if(requestCode == LOGIN_RESULT) {
			if(resultCode == RESULT_OK) { //登陆成功
				LogUtils.e("update---");
				showWeb();
			}
		}
	}

	@Override
	public void onShareResult(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		// Only this exact success message records the share and reloads the page; any other
		// message only shows as a toast.
		if(msg.equals("分享成功")){
			setShareEvent();
			showWeb();
		}
	}
	/**
	 * 统计分享
	 */
	public void setShareEvent () {
		if(TextUtils.isEmpty(showId))return;
		RequestService.setUserShareEvent(this, showId, BaseEntity.class, new NetRequest.RequestListener() {
			@Override
			public void onSuccess(BaseEntity resultData) {
				LogUtils.e("result=="+resultData.toString());
				// A reply whose code is not "OK" shows the server's description; failures are only
				// logged.
				if(!"OK".equals(resultData.getRespCode())) {
					showToast(resultData.getRespDesc());
				}
			}

			@Override
			public void onFailed(Exception error, String msg) {
				LogUtils.e("error=="+msg);
			}
		});
	}
	
	/**
	 * 加载活动网页
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void  showWeb() {
		//获取手机分辨率
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int mDensity = dm.densityDpi;   
		WebSettings webSetting = mWebView.getSettings(); 
		// Caching is off so each reload after login or sharing fetches the page's current state.
		webSetting.setAppCacheEnabled(false);
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		new JavaScriptInterface(this);
		webSetting.setDomStorageEnabled(true);  
		webSetting.setLoadsImagesAutomatically(true);  
		//允许webview与js交互
		webSetting.setJavaScriptEnabled(true);  
		webSetting.setDefaultTextEncodingName("utf-8");  
		webSetting.setSupportZoom(true);  
		webSetting.setUseWideViewPort(true);  
		webSetting.setLoadWithOverviewMode(true);  
		webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(true);//显示缩放栏
		// The token is read on every call, so a reload after login carries the new one.
		String authToken = AccountManager.getAuthToken(ApengApplication.getContext());
		String stampToken = System.currentTimeMillis()+"";
		StringBuilder postData = new StringBuilder("");
		try {
			// If encoding fails, postData stays empty and the address gets an empty authToken
			// value.
			postData.append(URLEncoder.encode(authToken, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		path = "";
		// For example, token "a+b" is encoded as "a%2Bb", giving huodongPath +
		// "?authToken=a%2Bb&stampToken=" plus the current milliseconds.
		path = huodongPath + "?authToken="+postData.toString()+"&stampToken="+stampToken; 
		LogUtils.e("huodong==="+huodongPath);
		//加载网页
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				try{
					// Dismissing first keeps repeated page starts, such as redirects, from
					// stacking dialogs.
					dismissLoadingDialog();
					startLoadingDialog();
				}catch(Exception e){
					Logger.e(url,e.getMessage());
					dismissLoadingDialog();
				}
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissLoadingDialog();
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				dismissLoadingDialog();
			}
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// The default handling cancels the request, so the dialog is closed here.
				super.onReceivedSslError(view, handler, error);
				dismissLoadingDialog();
			}
			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
				dismissLoadingDialog();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link opens in this same WebView instead of another app; returning true
				// tells the WebView the load was handled.
				view.loadUrl(url);
				return true;
			}
		});
		dismissLoadingDialog();
		// Added before loadUrl so the bridge is visible to the page being loaded; reusing the name
		// replaces the object from the last reload.
		mWebView.addJavascriptInterface(new AndroidToast(), "AndroidToast");
		mWebView.loadUrl(path);
		//设置下载
		mWebView.setDownloadListener(new DownloadListener() {  
			@Override  
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,  
					long contentLength) {  
				// Only http and https downloads go to an outside app through ACTION_VIEW; any
				// other scheme is ignored.
				if( (url != null && url.startsWith("http://")) || (url != null && url.startsWith("https://"))   
						) {  
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));  
				}  
			}  
		});
	}

	/**
	 * JavaScript calls arrive on a WebView thread rather than the main thread, so "share" is
	 * posted to handler, which opens the menu on the main thread; unknown commands do nothing.
	 */
	private  class AndroidToast {
		@JavascriptInterface
		public void show(String  str) {
			LogUtils.e("str==="+str);
			if(str.equals("records")){
				finish();
			}else if(str.equals("campaignTeam")){
				// "campaignTeam" hands RESULT_OK back to the caller before closing, while
				// "records" closes without a result.
				setResult(RESULT_OK);
				finish();
			}else if(str.equals("userLogin")){
				Intent intent = new Intent(HuodongWebActivity.this, LoginNewActivity.class);
				intent.putExtra("flag", 1);
				startActivityForResult(intent, LOGIN_RESULT);
			} else if(str.equals("share")) {
				handler.sendEmptyMessage(111);
			}
		}
	}

	/**
	 * Built with the activity on the main thread, so its messages run there; only message 111,
	 * sent by the "share" command, does anything.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 111:
					showDialog();
					break;
				default:
					break;
			  }
		  };
		};

		public class JavaScriptInterface {
			Context mContext;
			public JavaScriptInterface(Context c) {
				mContext = c;
			}
			/**
			 * Opens the given address with any app that accepts video content.
			 */
			public void startVideo(String str){
				Intent intent = new Intent(Intent.ACTION_VIEW);
			    Uri uri = Uri.parse(str);
			    intent.setDataAndType(uri, "video/*");
			    //调用系统自带的播放器
			    HuodongWebActivity.this.startActivity(intent);
			}
			
		}

}
