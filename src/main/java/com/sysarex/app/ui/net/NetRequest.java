/*
 * Builds GET requests against a fixed REST API and hands the responses to caller callbacks, either
 * parsed into a BaseEntity subclass with Gson or as the raw body string. Each request* method
 * first checks connectivity through DeviceHelper and fails fast to the listener. It then resolves
 * a URL from getRequestUrl or a project ID, strips null-valued parameters with checkNull and
 * appends them with encodeParameters. The request goes out one of two ways. Through Volley, a
 * single lazily created queue is shared by all instances and callbacks arrive on the main thread.
 * Through a new Thread with Apache HttpClient, callbacks run on that worker thread unless the
 * Activity variant posts them to the UI. Several paths read the respNo field; when it equals
 * "1039" they start LoginNewActivity and call AccountManager.logout, then still report success.
 */
package com.sysarex.app.ui.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sysarex.app.ApengApplication;
import com.sysarex.app.net.HttpUtils;
import com.sysarex.app.ui.LoginNewActivity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.utils.DeviceHelper;
import com.sysarex.app.ui.utils.Logger;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Instances carry only the Context used for the login redirect; the request queue and every URL
 * and parameter helper are static.
 */
public class NetRequest {

	/**
	 * Callback for requests whose body is parsed with Gson into the class the caller passes. The
	 * message given to onFailed is either the fixed no-network text, the exception's class string,
	 * or empty, depending on the path.
	 */
	public interface RequestListener {
		void onSuccess(BaseEntity result);

		void onFailed(Exception error, String message);
	}

	/**
	 * Callback for requests that return the body unparsed. getHttp and getRaw call onSuccess only
	 * after the body has parsed as a JSON object with a respNo field, while getThreadHttp passes
	 * any body through.
	 */
	public interface RequestListener2 {
		void onSuccess(String result);

		void onFailed(Exception error, String message);
	}

	/**
	 * Log tag used with Logger for request URLs and response lengths.
	 */
	private static final String tag = "NetRequest";

	/**
	 * Used to start LoginNewActivity and to log out when a response carries respNo "1039"; getRaw
	 * checks it for null before doing that redirect.
	 */
	private Context context;

	/**
	 * Shared by every instance and created on first use by getRequestQueue; all Volley requests
	 * from get and getRaw go through it.
	 */
	private static RequestQueue requestQueue;

	/**
	 * Synchronized so two threads calling it before the queue exists cannot each create one; the
	 * queue is built from ApengApplication's Context.
	 */
	private static synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(ApengApplication.getContext());
		}
		return requestQueue;
	}

	/**
	 * Stores cxt for the login redirect done by get, getRaw and getHttp(url, listener2).
	 */
	public NetRequest(Context cxt) {
		if (context == null) {
			this.context = cxt;
		}
	}

	/**
	 * Leaves context null; getThreadHttp never reads it and getRaw skips the redirect when it is
	 * null.
	 */
	public NetRequest() {
	}

	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int ERROR_PASE_JSON = -1;
	public static final int ERROR_NO_NET = -2;
	public static final int ERROR_TIME_OUT = -3;

	/**
	 * Maps each RequestField to a full endpoint URL. Several fields share one URL, for example
	 * RECHARGE_INFO and GET_RECHANGE_INFO both give recharge/index, so editing one case leaves the
	 * others pointing at the old address.
	 */
	private static String getRequestUrl(NetConfig.RequestField field) {
		String result = null;
		switch (field) {
		case PROJECT_ALL_LIST_NEW:
			result = "https://api.lending.example/api/v2/project/list0";
			break;
		case MESSAGED_DELETE:
			result = "https://api.lending.example/api/v2/msg/deletemessage";
			break;
		case RESETPHONE:
			result = "https://api.lending.example/api/v2/user/bindmobile";
			break;
		case MODIFYPHONEOTHER:
			result = "https://api.lending.example/api/v2/user/unbindmobilebyidcard";
			break;
		case RESETPHONEDUANXIN:
			result = "https://api.lending.example/api/v2/user/sendbindmobilecode";
			break;
		case UNBINDPHONE:
			result = "https://api.lending.example/api/v2/user/unbindmobilebyold";
			break;
		case OPENSINA:
			result = "https://api.lending.example/api/v2/user/opensina";
			break;
		case XIUGAIZHIFUPASS:
			result = "https://api.lending.example/api/v2/user/changepaypwd";
			break;
		case RESETZHIFUPASS:
			result = "https://api.lending.example/api/v2/user/resetpaypwd";
			break;
		case SENDRESTPAYPWDCODE:
			result = "https://api.lending.example/api/v2/user/sendrestpaypwdcode";
			break;
		case SETZHIFUPASS:
			result = "https://api.lending.example/api/v2/user/setpaypwd";
			break;
		case PROJECT_ALL_LIST:
			result = "https://api.lending.example/api/v2/project/listForAll";
			break;
		case REGISTER:
			result = "https://api.lending.example/api/v2/user/register";
			break;
		case MESSAGE_CENTER_CHANGE:
			result = "https://api.lending.example/api/v2/msg/changemessagestatus";
			break;
		case SET_OPEN_PWD:
			result = "https://api.lending.example/api/v2/user/setSumaPassword";
			break;
		case MDOIFY_PAY_PWD:
			result = "https://api.lending.example/api/v2/user/modifySumaPassword";
			break;
		case MODIFY_PAY_PWD:
			result = "https://api.lending.example/api/v2/user/sendModifyPayPassword";
			break;
		case USER:
			result = "https://api.lending.example/api/v2/user";
			break;
		case NOW_INVESTMENTS:
			result = "https://api.lending.example/api/v2/project";
			break;
		case AGREE_INVESTMENTS:
			result = "https://api.lending.example/api/v2/invest/bid";
			break;
		case ACTIVITY:
			result = "https://api.lending.example/api/v2/activity/newlist";

			break;
		case MESSAGE_CENTER:
			result = "https://api.lending.example/api/v2/msg/message";
			break;
		case PROJECT_LIST:
			result = "https://api.lending.example/api/v2/project/list";
			break;
		case RESET_PASSWORD:
			result = "https://api.lending.example/api/v2/user/changeloginpwd";
			break;

		case GET_COUPON:
			result = "https://api.lending.example/api/v2/coupon";
			break;
		case GET_CASH_LIST:
			result = "https://api.lending.example/api/v2/coupon/cashlist";
			break;
		case AGREE_INVESTMENTS_REDPACKET:
			result = "https://api.lending.example/api/v2/invest/prebid";
			break;
		case CHECK_UPDATE:
			result = "https://api.lending.example/api/v2/upgrade/check";
			break;
		case CASH_CONPON:
			result = "https://api.lending.example/api/v2/coupon/usecashcoupon";
			break;
		case MAIN_INFO:
			result = "https://api.lending.example/api/v2/main/appindex";
			break;
		case MAINTENANCE:
			// The only endpoint here on plain http and on a separate coupon host, so it is
			// unaffected by edits to the api host used everywhere else.
			result = "http://coupon.lending.example/ucoupon/isOnline.do";
			break;
		case NEWUSERPROJECT:
			result = "https://api.lending.example/api/v2/project/newbie0";
			break;
		case RECHARGE_INFO:
			result = "https://api.lending.example/api/v2/recharge/index";
			break;
		case RECHARGE_HISTORY:
			result = "https://api.lending.example/api/v2/recharge/rechargeList";
			break;
		case WITH_DRAW_INFO:
			result = "https://api.lending.example/api/v2/huifu/withdrawcash/account";
			break;
		case WITHDRAW_HISTORY:
			result = "https://api.lending.example/api/v2/withdrawcash/withdrawList";
			break;
		case TUIJIAN_JIANGLI:
			result = "https://api.lending.example/api/v2/recommend";
			break;
		case TEMPORARY:
			result = "https://api.lending.example/api/v2/user/accessKey";
			break;
		case WITH_DRAW_NEW_INFO:
			result = "https://api.lending.example/api/v2/withdrawcash/index";
			break;
		case WITH_DRAW_CASH:
			result = "https://api.lending.example/api/v2/withdrawcash/withdrawcash";
			break;
		case TO_RECHARGE:
			result = "https://api.lending.example/api/v2/recharge/rechargeadvance";
			break;
		case RECHARGE_MSG:
			result = "https://api.lending.example/api/v2/recharge/bindrecharge";
			break;
		case GET_MOBILE_CODE:
			result = "https://api.lending.example/api/v2/user/sendregistemobilecode";
			break;
		case GET_FORGOT_MOBILE_CODE:
			result = "https://api.lending.example/api/v2/user/sendrestloginpwdcode";
			break;
		case RESET_LOGIN_FORGOT_PASSWORD:
			result = "https://api.lending.example/api/v2/user/restloginpwd";
			break;
		case BIND_CARD:
			result = "https://api.lending.example/api/v2/huifu/bindcard";
			break;
		case WITH_DRAW_BANK:
			result = "https://api.lending.example/api/v2/withdrawcash/bankinfo";
			break;
		case WITH_DRAW:
			result = "https://api.lending.example/api/v2/huifu/withdraw";
			break;
		case REPAYMENT_PLAN:
			result = "https://api.lending.example/api/v2/repaymentplan";
			break;
		case MONTH_REPAYMENTS:
			result = "https://api.lending.example/api/v2/repaymentplan/monthrepayments";
			break;
		case FUND_RECORDS:
			result = "https://api.lending.example/api/v2/biz/fund";
			break;
		case INVESTMENTS:
			result = "https://api.lending.example/api/v2/invest/investments";
			break;
		case CONTRACT:
			result = "https://api.lending.example/api/v2/invest/contract";
			break;
		case USERBANKSINFO:
			result = "https://api.lending.example/api/v2/user/boundcardv2";
			break;
		case GET_MAIN_IMAGES:
			result = "https://api.lending.example/api/v2/user/mainimages2";
			break;
		case GET_BANKS:
			result = "https://api.lending.example/api/v2/bindcard/index";
			break;
		case GET_BANGKA_DUANXIN:
			result = "https://api.lending.example/api/v2/bindcard/bind";
			break;
		case GET_RECHANGE_INFO:
			result = "https://api.lending.example/api/v2/recharge/index";
			break;
		case RECHARGE:
			result = "https://api.lending.example/api/v2/recharge/rechargeadvance";
			break;
		case GET_CHONGZHI_DUANXIN:
			result = "https://api.lending.example/api/v2/recharge/recharge";
			break;
		case GET_TIXIAN_INFO:
			result = "https://api.lending.example/api/v2/withdrawcash/index";
			break;
		case TIXIAN:
			result = "https://api.lending.example/api/v2/withdrawcash/withdrawcash";
			break;
		case CHANGE_BANK:
			result = "https://api.lending.example/api/v2/bindcard/uncheckbind";
			break;
		case CHANGE_BANK_LIST:
			result = "https://api.lending.example/api/v2/bindcard/index";
			break;
		case BANDCARDS_REACHANGE:
			result = "https://api.lending.example/api/v2/recharge/rechargeadvance";
			break;
		case BANDCARDS:
			result = "https://api.lending.example/api/v2/bindcard/bindadvance";
			break;
		case RENZHENG:
			result = "https://api.lending.example/api/v2/user/security";
			break;
		case BUSITOKEN:
			result = "https://api.lending.example/api/v2/user/getBusiToken";
			break;
		case GET_CHANGE_BANK_INFO:
			result = "https://api.lending.example/api/v2/bindcard/carddetail";
			break;
		case GET_BANK_NAME:
			result = "https://api.lending.example/api/v2//user/getBankBin";
			break;
		case SUMA_INFO:
			result = "https://api.lending.example/api/v2/user/sumaUserInfo";
			break;
		case TRANSFER_LIST:
			result = "https://api.lending.example/api/v2/project/creditAssignList";
			break;
		case OPEN_INFO:
			result = "https://api.lending.example/api/v2/user/getOpenInfo";
			break;
		case DELETE_BANK:
			result = "https://api.lending.example/api/v2/bindcard/delcard";
			break;
		case ERWEIMA:
			result = "https://api.lending.example/api/v2/validata/getQRCode";
			break;
		case GET_BANGKA_DUANXIN_CHONGZHI:
			result = "https://api.lending.example/api/v2/recharge/bindrecharge";
			break;
		case CHANGE_BANK_BEFORE:
			result = "https://api.lending.example/api/v2/bindcard/bindPreCheck";
                        break;
		case SHARE_EVENT:
			result = "https://api.lending.example/api/v2/user/userShareEvent";
                        break;
		case FLOATING_PIC:
			result = "https://api.lending.example/api/v2/activity/getPic4APP";
                        break;
		case FORGET_PWD_MSG:
			result = "https://api.lending.example/api/v2/user/resendrestloginpwdcode";
                        break;
		case OPEN_HF_AUTHOR:
			result = "https://api.lending.example/api/v2/setAuthority";
                        break;
		case MONEY_CHANGED:
			result = "https://api.lending.example/api/v2/biz/hf2sina";
                        break;
		case HUIFU_YUE:
			result = "https://api.lending.example/api/v2/huifu/userbalance";
                break;
		case UNBINDMOBILE:
			result = "https://api.lending.example/api/v2/user/unbindmobilebyidcard";
                break;		
		case TRANSFER_CODE:
			result = "https://api.lending.example/api/v2/user/sendTransferSms";
                break;	
		case UNBINDPHONEDTANXIN:
			result = "https://api.lending.example/api/v2/user/sendunbindmobilecode";
                break;
		case UNCHECKBANDCARDS:
			result = "https://api.lending.example/api/v2/bindcard/uncheckbind";
                break;
		case OPENKUAIJIE_INFO:
			result = "https://api.lending.example/api/v2/bindcard/carddetail";
                break;
		case TRANSFER_DETAIL:
			result = "https://api.lending.example/api/v2/project/transferInfo";
                break;
		case OPEN_HF:
			result = "https://api.lending.example/api/v2/user/openhf";
                break;
		case TRANSFER_RED_PACKAGE:
			result = "https://api.lending.example/api/v2/invest/preTransferbid";
                break;
		case TRANSFER_APPLY_INFO:
			result = "https://api.lending.example/api/v2/invest/getTransferInfo";
                break;
		case CONFIRM_APPLY:
			result = "https://api.lending.example/api/v2/invest/confirmTrans";
                break;
		case TRANSFER_BID:
			result = "https://api.lending.example/api/v2/invest/transferBid";
                break;
		case OPEN_FF:
			result = "https://api.lending.example/api/v2/user/opensina";
                break;
		case ACTIVATE:
			result = "https://api.lending.example/api/v2/activate";
                break;
		case SHOUQUAN_ZIDONG:
			result = "https://api.lending.example/api/v2/autobid/open";
                break;
		case SHOUQUAN_INFO_ZIDONG:
			result = "https://api.lending.example/api/v2/autobid/index";
                break;
		case SET_XIABNE_ZIDONG:
			result = "https://api.lending.example/api/v2/autobid/savefirst";
                break;
		case MAINTOP_ZIDONG:
			result = "https://api.lending.example/api/v2/autobid/queryall";
                break;
		case MAINBOTTOM_ZIDONG:
			result = "https://api.lending.example/api/v2/autobid/getqueue";
                break;
		case OPEN_ZIDONG:
			result = "https://api.lending.example/api/v2/autobid/setdetail";
                break;
		case CLOSE_ZIDONG:
			result = "https://api.lending.example/api/v2/autobid/close";
                break;
		case ZIDONGGUIZE:
			result = "https://api.lending.example/api/v2/autobid/rule";
                break;
		case GET_AUTH_CODE:
			result = "https://api.lending.example/api/v2/user/sendSitePayPassword";
                break;
		case OPEN_BANKS:
			result = "https://api.lending.example/api/v2/user/openbanks";
                break;
		case CUNQIANGUAN:
			result = "https://api.lending.example/api/v2/user/savingpot";
			break;
		case FEEDBACK:
			result = "https://api.lending.example/api/v2/advise/add";
			break;
		case BANK_SEARCH:
			result = "https://api.lending.example/api/v2/withdrawcash/bankinfo";
			break;
		case LOGIN:
			result = "https://api.lending.example/api/v2/user/login";
			break;
		// Any field without a case returns null.
		default:
			break;
		}
		return result;
	}

	/**
	 * Removes, in place, every entry whose value is null or the literal string "null", then
	 * returns the same map; a null map is returned unchanged. Callers ignore the return value and
	 * rely on the mutation, so their own map loses those entries. Example: {page=1, uid=null,
	 * t="null"} becomes {page=1}.
	 */
	private static Map<String, String> checkNull(Map<String, String> parameter) {

		if (parameter != null && parameter.size() >= 0) {
			Set<String> set = parameter.keySet();
			LinkedList<String> nullSet = new LinkedList<String>();
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String key = it.next();
				String value = parameter.get(key);
				if (value == null || value.equals("null")) {
					nullSet.add(key);
				}
			}
			// Keys are gathered first and removed after the loop because removing from the map
			// while iterating its keySet would throw ConcurrentModificationException for the
			// standard map classes.
			for (String s : nullSet) {
				parameter.remove(s);
			}
			return parameter;
		}
		return parameter;
	}

	/**
	 * Builds the query string appended directly to the endpoint URL: a leading '?', then each
	 * entry URL-encoded in UTF-8 as key=value followed by '&'. Example: {page=1, q=a b} gives
	 * "?page=1&q=a+b&" in the map's iteration order; an empty map gives just "?". Values must be
	 * non-null, since URLEncoder throws on null, which is why callers run checkNull first.
	 */
	private static String encodeParameters(Map<String, String> map) {
		String charSet = "UTF-8";

		StringBuilder url = new StringBuilder("?");

		try {
			for (Map.Entry<String, String> val : map.entrySet()) {
				url.append(URLEncoder.encode(val.getKey(), charSet));
				url.append('=');
				url.append(URLEncoder.encode(val.getValue(), charSet));
				// Every pair, the last included, ends with '&', so a non-empty map always yields a
				// string ending in '&'.
				url.append('&');
			}
			return url.toString();
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this path is not expected to
			// run; it is rethrown unchecked to keep checked exceptions out of the signature.
			throw new RuntimeException("Encoding not supported: UTF-8", e);
		}
	}

	/**
	 * Drops the query part before logging, so the logged URLs carry no parameter values. Example:
	 * ".../user/login?mobile=x&" becomes ".../user/login"; a URL without '?' is returned as is and
	 * null stays null.
	 */
	private static String withoutQuery(String url) {
		if (url == null) {
			return null;
		}
		int index = url.indexOf('?');
		return index < 0 ? url : url.substring(0, index);
	}

	/**
	 * Fetches /project/<projectID> through Volley with the given parameters and parses the body
	 * into clazz; the path is built from projectID rather than from getRequestUrl.
	 * DefaultRetryPolicy(10 * 1000, 0, 1f) allows zero retries, so this is one attempt with a
	 * 10-second timeout.
	 */
	public void requestProject(String projectID,
			Map<String, String> parameter, NetConfig.RequestField field,
			Class<? extends BaseEntity> clazz, RequestListener listener) {

		// Without a network the listener fails immediately on the calling thread and nothing is
		// queued.
		if (!DeviceHelper.checkNetWork(ApengApplication.getContext())) {
			LogUtils.e("无网络连接");
			listener.onFailed(new Exception(), "无网络连接");
			return;
		}

		new HttpUtils();

		String url = "https://api.lending.example/api/v2/project/" + projectID;
		if (parameter != null) {
			// checkNull must run before encodeParameters, because encoding a null value would
			// throw; it also strips those entries from the caller's map.
			checkNull(parameter);

			url += encodeParameters(parameter);
		}

		// Logged twice, once through Logger and once to standard output, both without the query
		// string.
		Logger.d(tag, withoutQuery(url));
		System.out.println("请阿牛链接==" + withoutQuery(url));
		get(url, clazz, null, listener, Request.Priority.NORMAL,
				new DefaultRetryPolicy(10 * 1000, 0, 1f));
	}

	/**
	 * Fetches /project/infonew/<projectID> through getRaw. The raw body reaches listener2 on the
	 * main thread only if it parses as JSON with a respNo field, and any "1039" redirect happens
	 * first.
	 */
	public void requestProjectdetailsinfo(String projectID,
			Map<String, String> parameter, NetConfig.RequestField field,
			RequestListener2 listener2) {

		if (!DeviceHelper.checkNetWork(ApengApplication.getContext())) {
			listener2.onFailed(new Exception(), "无网络连接");
			return;
		}

		String url = "https://api.lending.example/api/v2/project/infonew/" + projectID;
		if (parameter != null) {
			checkNull(parameter);

			url += encodeParameters(parameter);
		}

		Logger.d(tag, withoutQuery(url));
		System.out.println("请求链接==" + withoutQuery(url));
		getRaw(url, null, listener2, Request.Priority.NORMAL,
				new DefaultRetryPolicy(10 * 1000, 0, 1f));
	}

	/**
	 * Same URL as the overload above, but sent on a new thread by getThreadHttp. listener2 is then
	 * called on that worker thread with no respNo check, no login redirect and the HttpClient's
	 * default timeouts.
	 */
	public void requestProjectdetailsinfo(String projectID,
			Map<String, String> parameter, RequestListener2 listener2) {

		if (!DeviceHelper.checkNetWork(ApengApplication.getContext())) {
			listener2.onFailed(new Exception(), "无网络连接");
			return;
		}

		String url = "https://api.lending.example/api/v2/project/infonew/" + projectID;
		if (parameter != null) {
			checkNull(parameter);

			url += encodeParameters(parameter);
		}

		Logger.d(tag, withoutQuery(url));
		getThreadHttp(url,listener2);
	}

	/**
	 * Resolves field to its URL and sends it through getRaw as a single 15-second attempt, longer
	 * than the 10 seconds used by request and requestProject.
	 */
	public void requestString(Map<String, String> parameter,
			NetConfig.RequestField field, RequestListener2 listener2) {

		if (!DeviceHelper.checkNetWork(ApengApplication.getContext())) {
			listener2.onFailed(new Exception(), "无网络连接");
			return;
		}
			
		String url = getRequestUrl(field);
		if (parameter != null) {
			checkNull(parameter);
			url += encodeParameters(parameter);
		}
		Logger.d(tag, withoutQuery(url));
		System.out.println("请求链接==" + withoutQuery(url));
		getRaw(url, null, listener2, Request.Priority.NORMAL,
				new DefaultRetryPolicy(15 * 1000, 0, 1f));
	}

	/**
	 * Sends the request on a worker thread through getHttp(url, listener2), which sets 60-second
	 * timeouts and performs the "1039" redirect with this instance's Context. listener2 is called
	 * on that worker thread.
	 */
	public void requestThreadWithLoginCheck(Map<String, String> parameter,
			NetConfig.RequestField field, RequestListener2 listener2) {

		if (!DeviceHelper.checkNetWork(ApengApplication.getContext())) {
			listener2.onFailed(new Exception(), "无网络连接");
			return;
		}
			
		new HttpUtils();

		String url = getRequestUrl(field);
		if (parameter != null) {
			checkNull(parameter);
			url += encodeParameters(parameter);
		}
		Logger.d(tag, withoutQuery(url));
		System.out.println("请求链接==" + withoutQuery(url));

		getHttp(url, listener2);
	}

	/**
	 * Runs a blocking HttpClient GET on a new Thread, reads the whole body, checks respNo and
	 * calls listener2 from that thread. Callers that touch views in the callback have to post back
	 * to the main thread themselves.
	 */
	private void getHttp(final String url, final RequestListener2 listener2) {
		Log.e("getHttp", "url===" + withoutQuery(url));
		new Thread() {
			@Override
			public void run() {
				// Gives the worker thread a Looper so code run from the callbacks on this thread
				// can create a Handler; Looper.loop is never called, so messages sent to it are
				// not processed.
				Looper.prepare();

				HttpGet httpRequest = new HttpGet(url);
				// 设置请求内容格式
				httpRequest.addHeader("Content-Type", "text/html;charset=UTF-8");

				// 连接超时60秒
				httpRequest.getParams().setParameter(
						"http.connection.timeout", 60000);
				// 读取超时60秒
				httpRequest.getParams().setParameter(
						"http.socket.timeout", 60000);
				
				// 模拟浏览器
				httpRequest.setHeader(
						"User-Agent",
						"Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.101 Safari/537.36");
				// 取得默认的HttpClient
				HttpClient httpclient = new DefaultHttpClient();
				// Network and I/O failures land in the outer catch, while a body that is not JSON
				// or lacks respNo is caught by the inner one; both report through onFailed.
				try {
					// 取得HttpResponse
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					if (httpResponse != null) {
						// 取得返回的字符串
						HttpEntity httpEntity = httpResponse.getEntity();
						InputStream inputStream = httpEntity.getContent();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(inputStream, "UTF-8"));
						String str = "";
						String result = "";
						// Lines are joined with no separator, so line breaks in the body are lost;
						// for JSON this only drops whitespace, e.g. {\n"respNo":"0"\n} becomes
						// {"respNo":"0"}.
						while ((str = reader.readLine()) != null) {
							result = result + str;
						}
						reader.close();

						try {
							JSONObject object = new JSONObject(result);
							String respcode = object.getString("respNo");
							// A respNo of "1039" opens LoginNewActivity with check_login=true and
							// then logs the account out, yet the body is still delivered to
							// onSuccess below.
							if ("1039".equals(respcode)) {

								Intent intent = new Intent(context,
										LoginNewActivity.class);
								intent.putExtra("check_login", true);
								// Starting an Activity from a non-Activity Context requires
								// FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
								if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);

								// 退出登录
								AccountManager.logout(context);
							}

							listener2.onSuccess(result);

						} catch (Exception e) {
							LogUtils.e("eeee" + e.toString());
							// Also reached when onSuccess itself throws, so a listener's own
							// exception is reported back to the same listener as a failure.
							listener2.onFailed(e, e.getClass().toString());
						}

						Log.e("getHttp", "result length==" + result.length());
					} else {
						// Reported as success with a null body, so listeners must accept a null
						// result.
						listener2.onSuccess(null);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e("getHttp", "eee" + e.toString());

					listener2.onFailed(e, e.getClass().toString());

				} finally {
					// Each call builds its own DefaultHttpClient, so its connection manager is
					// shut down here on every outcome to release the connection.
					httpclient.getConnectionManager().shutdown();
				}

			}
		}.start();
	}

	/**
	 * Activity variant: the GET and the Gson parse run on a new thread, then the "1039" check and
	 * onSuccess are posted to the Activity's UI thread. The context parameter shadows the field,
	 * so the redirect and logout use the Activity passed in. Failures before the post, from
	 * network, I/O or a Gson syntax error, call onFailed on the worker thread. No timeouts are set
	 * on this request.
	 */
	private void getHttp(final Activity context, final String url,
			final Class<? extends BaseEntity> clazz,
			final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();

				HttpGet httpRequest = new HttpGet(url);

				// 设置请求内容格式
				httpRequest.addHeader("Content-Type", "text/html;charset=UTF-8");

				HttpClient httpclient = new DefaultHttpClient();

				try {
					// 取得HttpResponse
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					if (httpResponse != null) {

						// 取得返回的字符串
						HttpEntity httpEntity = httpResponse.getEntity();
						InputStream inputStream = httpEntity.getContent();

						BufferedReader reader = new BufferedReader(
								new InputStreamReader(inputStream, "UTF-8"));
						String str = "";
						String result = "";
						while ((str = reader.readLine()) != null) {
							result = result + str;
						}

						reader.close();
						Log.e("getHttp", "result length==" + result.length());
						// Parsed on the worker thread before the post. Gson returns null for an
						// empty body; getRespNo then throws inside the posted Runnable, and that
						// failure is reported there.
						final BaseEntity baseEntity = new Gson().fromJson(
								result, clazz);
						// 抛到主线程刷新界面
						context.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Exceptions from the redirect or from listener.onSuccess are
								// caught here and passed to onFailed on the UI thread.
								try {
									// 处理下结果
									if ("1039".equals(baseEntity.getRespNo())) {
										// 去登陆
										Intent intent = new Intent(context,
												LoginNewActivity.class);
										intent.putExtra("check_login", true);
										if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent);

										// 退出登录
										AccountManager.logout(context);
									}
									listener.onSuccess(baseEntity);
								} catch (Exception e) {
									LogUtils.e("eee" + e.toString());
									listener.onFailed(e, e.getClass().toString());
								}
							}
						});
					} else {
						// Called on the worker thread, unlike the posted success path, with a null
						// entity.
						listener.onSuccess(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("getHttp", "eee" + e.toString());

					listener.onFailed(e, e.getClass().toString());
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	/**
	 * Plain variant: fetches the body on a new thread and hands it to listener on that thread
	 * without reading it, so there is no JSON requirement and no login redirect.
	 */
	private void getThreadHttp(final String url, final RequestListener2 listener) {
		Log.e("getHttp", "url===" + withoutQuery(url));
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();

				HttpGet httpRequest = new HttpGet(url);

				// 设置请求内容格式
				httpRequest.addHeader("Content-Type", "text/html;charset=UTF-8");

				// No connection or socket timeout is set here, unlike getHttp(url, listener2), so
				// the HttpClient defaults apply.
				HttpClient httpclient = new DefaultHttpClient();

				try {
					// 取得HttpResponse
					HttpResponse httpResponse = httpclient.execute(httpRequest);
					if (httpResponse != null) {

						// 取得返回的字符串
						HttpEntity httpEntity = httpResponse.getEntity();
						InputStream inputStream = httpEntity.getContent();

						BufferedReader reader = new BufferedReader(
								new InputStreamReader(inputStream, "UTF-8"));
						String str = "";
						String result = "";
						while ((str = reader.readLine()) != null) {
							result = result + str;
						}

						reader.close();
						Log.e("getThreadHttp", "result length==" + result.length());

						listener.onSuccess(result);
					} else {
						listener.onSuccess(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("getHttp", "eee" + e.toString());

					listener.onFailed(e, e.getClass().toString());
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	/**
	 * Like requestThreadWithLoginCheck but routed through getThreadHttp, so the raw body is passed
	 * on unchecked; this path writes no URL log.
	 */
	public void requestThread(Map<String, String> parameter,
			NetConfig.RequestField field, RequestListener2 listener2) {

		if (!DeviceHelper.checkNetWork(ApengApplication.getContext())) {
			listener2.onFailed(new Exception(), "无网络连接");
			return;
		}

		String url = getRequestUrl(field);
		if (parameter != null) {
			checkNull(parameter);
			url += encodeParameters(parameter);
		}

		getThreadHttp(url, listener2);

	}

	/**
	 * Main Volley entry for typed results. It resolves field, appends the cleaned parameters and
	 * queues a single 10-second attempt whose body is parsed into clazz.
	 */
	public <T> void request(Map<String, String> parameter,
			NetConfig.RequestField field, RequestListener listener,Class<? extends BaseEntity> clazz) {
		if (!DeviceHelper.checkNetWork(ApengApplication.getContext())) {
			listener.onFailed(new Exception(), "无网络连接");
			return;
		}

		new HttpUtils();
		String url = getRequestUrl(field);
		if (parameter != null) {
			checkNull(parameter);
			url += encodeParameters(parameter);
		}
		Logger.d(tag, withoutQuery(url));
		System.out.println("请求链接==" + withoutQuery(url));
		get(url, clazz, null, listener, Request.Priority.NORMAL,
				new DefaultRetryPolicy(10 * 1000, 0, 1f));
	}

	/**
	 * Typed request sent on a worker thread through getHttp(act, ...). Successful results arrive
	 * on act's UI thread, and the redirect uses act instead of this instance's Context.
	 */
	public <T> void requestThreadForActivity(Activity act, Map<String, String> parameter,
			NetConfig.RequestField field, Class<? extends BaseEntity> clazz,
			RequestListener listener) {

		if (!DeviceHelper.checkNetWork(ApengApplication.getContext())) {
			listener.onFailed(new Exception(), "无网络连接");
			return;
		}

		new HttpUtils();
		String url = getRequestUrl(field);
		if (parameter != null) {
			checkNull(parameter);
			url += encodeParameters(parameter);
		}

		System.out.println("请求链接==" + withoutQuery(url));
		LogUtils.e("请求===" + withoutQuery(url));
		getHttp(act, url, clazz, listener);
	}

	/**
	 * Convenience overload with NORMAL priority and one 10-second attempt.
	 */
	public <T> void get(String url, final Class<? extends BaseEntity> clazz,
			final Map<String, String> header, final RequestListener listener) {
		get(url, clazz, header, listener, Request.Priority.NORMAL,
				new DefaultRetryPolicy(10 * 1000, 0, 1f));
	}

	/**
	 * Convenience overload with NORMAL priority and a caller-chosen retry policy; passing null
	 * keeps Volley's default policy.
	 */
	public <T> void get(String url, Class<? extends BaseEntity> clazz,
			Map<String, String> header, RequestListener listener,
			RetryPolicy retry) {
		get(url, clazz, header, listener, Request.Priority.NORMAL, retry);
	}

	/**
	 * Queues a Volley StringRequest whose callbacks Volley delivers on the main thread. On a
	 * response the body is parsed with Gson into clazz, the "1039" redirect and logout run with
	 * this instance's Context, and the entity goes to onSuccess. Parse errors and Volley errors
	 * both reach onFailed with an empty message.
	 */
	private <T> void get(String url, final Class<? extends BaseEntity> clazz,
			final Map<String, String> header, final RequestListener listener,
			final Request.Priority priority, RetryPolicy retry) {

		StringRequest req = new StringRequest(Request.Method.GET, url,

		new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Logger.d(tag, "response length==" + response.length());
				System.out.println("请求返回值长度==" + response.length());
				try {

					Gson gson = new Gson();

					// Gson returns null for an empty body; the getRespNo call below then throws,
					// and the case ends in onFailed.
					BaseEntity entity = gson.fromJson(response,
							clazz);

					// 处理下结果
					if ("1039".equals(entity.getRespNo())) {

						// 去登陆
						Intent intent = new Intent(context,
								LoginNewActivity.class);
						intent.putExtra("check_login", true);
						if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

						// 退出登录
						AccountManager.logout(context);
					}
					// Called even after the "1039" redirect, so listeners still receive that
					// response.
					listener.onSuccess(entity);
				} catch (Exception e) {
					listener.onFailed(e, "");
					LogUtils.e("eee" + e.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.e("eeeee" + error);
				listener.onFailed(error, "");
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// The caller's header map is cleaned in place each time Volley asks for headers,
				// dropping entries whose value is null or "null"; with no map, no extra headers
				// are sent.
				if (header != null) {
					checkNull(header);
					return header;
				} else {
					return Collections.emptyMap();
				}
			}

			@Override
			public Request.Priority getPriority() {
				// Returns the requested priority for the four known values; null or anything else
				// falls back to NORMAL.
				Request.Priority p = null;
				if (priority == Request.Priority.LOW) {
					p = Request.Priority.LOW;
				} else if (priority == Request.Priority.NORMAL) {
					p = Request.Priority.NORMAL;
				} else if (priority == Request.Priority.IMMEDIATE) {
					p = Request.Priority.IMMEDIATE;
				} else if (priority == Request.Priority.HIGH) {
					p = Request.Priority.HIGH;
				} else {
					p = Request.Priority.NORMAL;
				}
				return p;
			}
		};

		// With null the request keeps the retry policy StringRequest was created with.
		if (retry != null) {
			req.setRetryPolicy(retry);
		}

		// Volley dispatches the request on its own threads, so this method returns at once.
		getRequestQueue().add(req);
	}

	/**
	 * Volley counterpart of getHttp(url, listener2): the raw body reaches listener2 on the main
	 * thread only after it parses as a JSON object. The "1039" redirect is skipped when context is
	 * null.
	 */
	private <T> void getRaw(String url, final Map<String, String> header,
			final RequestListener2 listener2, final Request.Priority priority,
			RetryPolicy retry) {

		StringRequest req = new StringRequest(Request.Method.GET, url,

		new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Logger.d(tag, "response length==" + response.length());
				System.out.println("请求返回值长度==" + response.length());
				try {

					// getString throws when respNo is absent, so valid JSON without that key is
					// reported as a failure rather than a success.
					JSONObject object = new JSONObject(response);
					String respcode = object.getString("respNo");
					if ("1039".equals(respcode)&&context!=null) {
						// 去登陆
						Intent intent = new Intent(context,
								LoginNewActivity.class);
						intent.putExtra("check_login", true);
						if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

						// 退出登录
						AccountManager.logout(context);
					}

					listener2.onSuccess(response);

				} catch (Exception e) {
					LogUtils.e("eeee" + e.toString());
					listener2.onFailed(e, e.getClass().toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Volley errors such as timeouts, HTTP error statuses and missing connectivity
				// arrive here and reach listener2 with an empty message.
				Logger.e(tag, error);

				listener2.onFailed(error, "");
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				if (header != null) {
					checkNull(header);
					return header;
				} else {
					return Collections.emptyMap();
				}
			}

			@Override
			public Request.Priority getPriority() {
				Request.Priority p = null;
				if (priority == Request.Priority.LOW) {
					p = Request.Priority.LOW;
				} else if (priority == Request.Priority.NORMAL) {
					p = Request.Priority.NORMAL;
				} else if (priority == Request.Priority.IMMEDIATE) {
					p = Request.Priority.IMMEDIATE;
				} else if (priority == Request.Priority.HIGH) {
					p = Request.Priority.HIGH;
				} else {
					p = Request.Priority.NORMAL;
				}
				return p;
			}
		};

		if (retry != null) {
			req.setRetryPolicy(retry);
		}
		getRequestQueue().add(req);
	}
}
