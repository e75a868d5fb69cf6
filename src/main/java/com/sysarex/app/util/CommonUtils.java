/*
 * Groups small Android helpers with one stateful file downloader. The static helpers cover several
 * jobs: truncating money to two decimals, converting between dp, sp and px, checking digit and
 * ID-number strings, mapping a bank code to a drawable, and showing three full-screen prompts.
 * Those prompts inflate the same popwindows layout and differ only in their bottom text and the
 * activity that OK opens. The remaining helpers copy a UserInfo into SharedPreferencesHelper and
 * build a PDF view intent. The downloader flow is as follows: downLoadApk checks storage, builds
 * the target path through getFileNameFromUrl and createDir, then streams the response on a
 * background thread and reports progress to the caller's Handler using the message codes passed
 * in. The download thread writes contentLength and isDownloading and reads isCancel on the owning
 * instance.
 */
package com.sysarex.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

import com.sysarex.app.R;
import com.sysarex.app.ui.MyBanksActivity;
import com.sysarex.app.ui.OpenSinaPwActivity;
import com.sysarex.app.ui.ZiDongOpenActivity;
import com.sysarex.app.ui.entity.UserInfo;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.xieyi.GongGaoActivity;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most members are static; only the download methods and getFileNameFromUrl need an instance,
 * because they share the download fields.
 */
public class CommonUtils {
	/**
	 * 保留两位小数，多余位数直接舍去
	 */
	public static String formatSinaMoney(BigDecimal money)
	{
		// ROUND_DOWN truncates toward zero, so 12.349 gives "12.34" and -1.239 gives "-1.23". With
		// scale 2, toString prints two fractional digits, so 5 gives "5.00". A null money throws
		// NullPointerException.
		return money.setScale(2,  BigDecimal.ROUND_DOWN).toString();
	}

	 public static int dp2px( Context context , int dpVal ) {
	        // density is the px-per-dp factor of the current display.
	        float scale = context.getResources().getDisplayMetrics().density ;
	        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp
	        // at density 2.75 is 27.5 + 0.5, giving 28.
	        return (int) ( dpVal * scale + 0.5f );
	    }
	 
	  public static int sp2px( Context context , int spVal ) {
	        // scaledDensity includes the user's font-size setting, so sp values follow the system
	        // text size.
	        float fontScale = context.getResources().getDisplayMetrics().scaledDensity ;
	        // Rounded the same way as dp2px; 14 sp at a scaledDensity of 3.0 gives 42.
	        return (int) ( spVal * fontScale + 0.5f );
	    }

	public static boolean isNumeric(String str) {
		// Scans from the last character backwards. An empty string returns true because the loop
		// never runs, and Character.isDigit also accepts non-ASCII Unicode digits.
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 校验18位身份证号
	 */
	public static boolean is18ByteIdCard(String idCard) {
		// The pattern requires six digits, a year starting with 19 or 20, a month from 01 to 12, a
		// day from 01 to 31 (not checked against the month) and three digits. The trailing digit
		// or X/x is optional, so 17 characters also match.
		String idCardRegex = "^(\\d{6})(19|20)(\\d{2})(1[0-2]|0[1-9])(0[1-9]|[1-2][0-9]|3[0-1])(\\d{3})(\\d|X|x)?$";
		// The pattern is compiled again on every call.
		Pattern p = Pattern.compile(idCardRegex);
		Matcher m = p.matcher(idCard);
		return m.matches();
	}

    /**
     * 银行卡图片显示
     */
    public static int bankname(String cardId){
    	// The default drawable is returned for any code not listed below. Comparisons are
    	// case-sensitive, so "shb" matches only in lowercase, and a null cardId throws
    	// NullPointerException.
    	int c = R.mipmap.bank_ccb;
    	if(cardId.equals("ABC")){
        	c  = R.mipmap.bank_abc;
        	 }else if(cardId.equals("BJB")){
 	        	c  = R.mipmap.bank_bjb;
 	        	 }else if(cardId.equals("BOC")){
 	 	        	c  = R.mipmap.bank_boc;
 	 	        	 }else if(cardId.equals("shb")){
 	 		        	c  = R.mipmap.bank_shb;
 	 		        	 }else if(cardId.equals("CCB")){
 	 			        	c  = R.mipmap.bank_ccb;
 	 	 		        	 }else if(cardId.equals("CEB")){
 	 	 			        	c  = R.mipmap.bank_ceb;
 	 	 			        	 }else if(cardId.equals("CIB")){
 	 	 				        	c  = R.mipmap.bank_cib;
 	 	 				        	 }else if(cardId.equals("CNCB")){
 	 	 					        	c  = R.mipmap.bank_cncb;
 	 	 					        	 }else if(cardId.equals("CMB")){
 	 	 						        	c  = R.mipmap.bank_cmb;
 	 	 						        	 }else if(cardId.equals("CMSB")){
 	 	 							        	c  = R.mipmap.bank_cmsb;
 	 	 							        	 }else if(cardId.equals("COMM")){
 	 	 								        	c  = R.mipmap.bank_comm;
 	 	 								        	 }else if(cardId.equals("CGB")){
 	 	 									        	c  = R.mipmap.bank_cgb;
 	 	 									        	 }else if(cardId.equals("HXB")){
 	 	 										        	c  = R.mipmap.bank_hxb;
 	 	 										        	 }else if(cardId.equals("ICBC")){
 	 	 											        	c  = R.mipmap.bank_icbc;
 	 	 											        	 }else if(cardId.equals("PSBC")){
 	 	 												        	c  = R.mipmap.bank_psbc;
 	 	 												        	 }else if(cardId.equals("SPDB")){
 	 	 													        	c  = R.mipmap.bank_spdb;
 	 	 													        	 }else if(cardId.equals("PAB")){
 	 	 														        	c  = R.mipmap.bank_pab;

    	        	 }
		return c;
        }


	/**
	 * Tag used by the Log.e calls in the download code.
	 */
	protected static final String TAG = "CommonUtil";
	//文件总长度
	private int contentLength;
	//是否下载
	private boolean isDownloading = false;
	//是否取消
	private boolean isCancel = false;

	/**
	 * 下载文件
	 * @param downloadUrl 下载地址
	 * @param handler 接收UI消息指令
	 * @param NOSDCARD UI消息指令：SD卡不存在
	 * @param DOWNLOADERROR UI消息指令：访问服务器失败
	 * @param SHOWDOWNLOADDIALOG UI消息指令：用于显示下载对话框
	 * @param UPDATEDOWNLOADDIALOG UI消息指令：用于更新下载对话框
	 * @param DOWNLOADFINISHED UI消息指令：下载完毕
	 */
	public void downLoadApk(final String downloadUrl,final Handler handler,int NOSDCARD,int DOWNLOADERROR,int SHOWDOWNLOADDIALOG,int UPDATEDOWNLOADDIALOG,int DOWNLOADFINISHED){
		// When external storage is not mounted, only NOSDCARD is sent and no thread is started.
		if(!isSDcardExist()){
			handler.sendEmptyMessage(NOSDCARD);
			return;
		}else{
			// The path is resolved and the directory created on the calling thread, before any
			// network work.
			final String filePath = createDir(getFileNameFromUrl(downloadUrl));
			// Network I/O runs on a new thread because Android does not allow it on the main
			// thread. The Handler then carries each message back to its own looper thread.
			new Thread(){
				@Override
				public void run() {
					InputStream inputStream = null;
					FileOutputStream fos = null;
					HttpURLConnection conn = null;
					try {
						URL url = new URL(downloadUrl);
						conn = (HttpURLConnection) url.openConnection();
						conn.setRequestMethod("GET");
						conn.setConnectTimeout(30000);
						conn.setRequestProperty(
								"User-Agent",
								"Mozilla/5.0 (Linux; U; Android 2.1; en-us; ADR6200 Build/ERD79) AppleWebKit/530.17 (KHTML, like Gecko) Version/ 4.0 Mobile Safari/530.17");
						// Requesting the identity encoding keeps the body uncompressed, so the
						// byte count on disk can be compared with Content-Length.
						conn.setRequestProperty("Accept-Encoding", "identity");
						conn.setRequestProperty("Connection", "Keep-Alive");
						conn.setRequestProperty("Accept-Charset", "UTF-8;");
						//不自动跟随重定向，下面手动处理
						conn.setInstanceFollowRedirects(false);
						// getResponseCode sends the request and blocks until the status line
						// arrives.
						int responseCode = conn.getResponseCode();
						LogUtils.e("responseCode=="+responseCode);
						if (responseCode == HttpURLConnection.HTTP_OK) {
							inputStream = conn.getInputStream();
							File file = new File(filePath);
							fos = new FileOutputStream(file);
							contentLength = conn.getContentLength();
							//使用getHeaderField(String key)
							int bytefileLength=conn.getHeaderFieldInt("Content-Length", -1);
							Log.e(TAG, "根据头文件获取文件的大小："+bytefileLength);
							//利用UI消息指令跳转到下载对话框
							Message msg = Message.obtain();
							msg.what = SHOWDOWNLOADDIALOG;
							msg.obj = contentLength;
							handler.sendMessage(msg);
							int len = 0;
							byte[] buffer = new byte[1024];
							// Each pass reads up to 1024 bytes and stops at end of stream or once
							// isCancel is true.
							while ((len = inputStream.read(buffer)) != -1&!isCancel) {
								isDownloading = true;
								fos.write(buffer, 0, len);
								// The file length after the write equals the bytes received so
								// far; after three full chunks it is 3072. One
								// UPDATEDOWNLOADDIALOG message is sent per chunk.
								int curlength = (int) file.length();
								Message updateMsg = Message.obtain();
								updateMsg.what = UPDATEDOWNLOADDIALOG;
								updateMsg.obj = curlength;
								handler.sendMessage(updateMsg);
							}
							// DOWNLOADFINISHED, with the file path in obj, is sent only when the
							// sizes match or the length was unknown. For example, a 5000-byte
							// header with a 5000-byte file finishes, while a cancelled or short
							// transfer sends nothing.
							if(file.length() == contentLength || contentLength < 0){
								Message finishedMsg = Message.obtain();
								finishedMsg.what = DOWNLOADFINISHED;
								finishedMsg.obj = filePath;
								handler.sendMessage(finishedMsg);
							}

							// Returning here skips the error branches, but the finally block still
							// closes the streams and the connection.
							return;
						}
						//重定向的情况
						else if (responseCode == 301 || responseCode == 302) {
							// 获取服务器响应头中的定向信息  
							String location = conn.getHeaderField("Location");
							// Only one redirect hop is followed by hand; a second 301 or 302 falls
							// into the error branch below.
							LogUtils.e("location==="+location);
							// The first connection is released before the connection to the
							// Location target is opened.
							conn.disconnect();
							// The Location value is parsed as an absolute URL.
							url = new URL(location);
							conn = (HttpURLConnection) url.openConnection();
							conn.setRequestMethod("GET");
							conn.setConnectTimeout(30000);
							conn.setRequestProperty(
									"User-Agent",
									"Mozilla/5.0 (Linux; U; Android 2.1; en-us; ADR6200 Build/ERD79) AppleWebKit/530.17 (KHTML, like Gecko) Version/ 4.0 Mobile Safari/530.17");
							conn.setRequestProperty("Accept-Encoding", "identity");
							conn.setRequestProperty("Connection", "Keep-Alive");
							conn.setRequestProperty("Accept-Charset", "UTF-8;");
							//不自动跟随重定向
							conn.setInstanceFollowRedirects(false);
							// The request is repeated with the same headers against the redirect
							// target.
							int redirectedResponseCode = conn.getResponseCode();
							LogUtils.e("responseCode=="+redirectedResponseCode);
							if (redirectedResponseCode == HttpURLConnection.HTTP_OK) {
								inputStream = conn.getInputStream();
								File file = new File(filePath);
								fos = new FileOutputStream(file);
								contentLength = conn.getContentLength();
								//使用getHeaderField(String key)
								int bytefileLength=conn.getHeaderFieldInt("Content-Length", -1);
								Log.e(TAG, "根据头文件获取文件的大小："+bytefileLength);
								//利用UI消息指令跳转到下载对话框
								Message msg = Message.obtain();
								msg.what = SHOWDOWNLOADDIALOG;
								msg.obj = contentLength;
								handler.sendMessage(msg);
								int len = 0;
								byte[] buffer = new byte[1024];
								while ((len = inputStream.read(buffer)) != -1&!isCancel) {
									isDownloading = true;
									fos.write(buffer, 0, len);
									int curlength = (int) file.length();
									Message updateMsg = Message.obtain();
									updateMsg.what = UPDATEDOWNLOADDIALOG;
									updateMsg.obj = curlength;
									handler.sendMessage(updateMsg);
								}
								//下载完成
								if(file.length() == contentLength || contentLength < 0){
									Message finishedMsg = Message.obtain();
									finishedMsg.what = DOWNLOADFINISHED;
									finishedMsg.obj = filePath;
									handler.sendMessage(finishedMsg);
								}
								return;
							} else {
								// Any status other than 200 from the redirect target is reported
								// as DOWNLOADERROR.
								Log.e(TAG, "访问服务器失败");
								handler.sendEmptyMessage(DOWNLOADERROR);
								isDownloading = false;
							}
						} else {
							// Statuses other than 200, 301 and 302, such as 404, 500 or 307, end
							// here without a retry.
							Log.e(TAG, "访问服务器失败");
							handler.sendEmptyMessage(DOWNLOADERROR);
							isDownloading = false;
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
						Log.e(TAG, "MalformedURLException:" + e.getMessage());
						handler.sendEmptyMessage(DOWNLOADERROR);
					}catch (ProtocolException  e) {
						e.printStackTrace();
						handler.sendEmptyMessage(DOWNLOADERROR);
					} catch (IOException e) {
						e.printStackTrace();
						Log.e(TAG, "IOException:" + e.getMessage());
						handler.sendEmptyMessage(DOWNLOADERROR);
					} finally {
						// The streams are closed inside their own try so that a close failure is
						// logged and the connection is still disconnected.
						try {
							if (inputStream != null) {
								inputStream.close();
							}
							if (fos != null) {
								fos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
							Log.e(TAG, "IOException:" + e.getMessage());
						}
						// conn points at whichever connection was opened last, the redirected one
						// if a redirect occurred.
						if (conn != null) {
							conn.disconnect();
						}

					}
				};
			}.start();

		}
	}
	/**
	 * 在SD卡下创建下载目录，返回文件的保存路径
	 * @param fileName
	 * @return
	 */
	private String createDir(String fileName) {

		//获取SD卡根目录
		File sdDir = Environment.getExternalStorageDirectory();
		// All downloads go to one fixed folder under the external storage root, so a download with
		// the same file name overwrites an earlier one.
		String path = sdDir.getPath()+"/sysarexDownlod";
		File file = new File(path);
		//判断文件夹是否存在,如果不存在就创建，否则不创建
		if (!file.exists()) {
			//通过file的mkdirs()方法创建目录中包含却不存在的文件夹
			file.mkdirs();
		}

		// Only the path is returned; the file itself is created later by FileOutputStream.
		return path + "/" + fileName;
	}

	/**
	 * 从下载连接中解析出文件名
	 * @param url
	 * @return
	 */
	public  String getFileNameFromUrl(String url){
		//从最后一个 '/' 前4位开始截取，并去掉其中的 '/'
		String fileName = "";
		// A null or blank URL returns an empty name.
		if(url!= null && url.trim().length() != 0){
			   int i=url.lastIndexOf("/");
			   int start=i-4;
			   fileName = url.substring(start,url.length()).replace("/", "");
		}
		return fileName;
	}

	/**
	 * 检查SD卡是否存在
	 * @return
	 */
	private boolean isSDcardExist(){
		// MEDIA_MOUNTED means the storage is present with read and write access.
		String extr = Environment.getExternalStorageState();
		if(extr.equals(Environment.MEDIA_MOUNTED)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 获取SD卡的根目录
	 * @return
	 */
	private static String getDowloadPath(){
		//获取根目录
		File sdDir = Environment.getExternalStorageDirectory();
		// Absolute path of the external storage root, the same root that createDir builds on.
		return sdDir.getAbsolutePath();
	}

	
	/**
	 * Type 1 and type 2 choose the recharge or withdrawal wording, and any other value keeps the
	 * layout's own text. The type is passed on as the "flag" extra to the activity opened by OK.
	 */
	public static void showPopupWindow(final Context context, View parent, final int type) {

		// 一个自定义的布局，作为显示的内容
		final View vPopupWindow = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.popwindows, null, false);
		// The popup covers the whole window, and the true argument makes it focusable so it
		// receives key and touch input.
		final  PopupWindow pw = new PopupWindow(vPopupWindow,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);

		// 设置popupwindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
		// 设置popupwindow以某个控件为参照，此处是以父控件为参照。
		// 还有一个showAsDropDown(View anchor)方法，是以某个控件为参照，在下方显示。
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);

		// 获得界面上添加的点击控件
		Button btnOK = (Button) vPopupWindow
				.findViewById(R.id.popupwindow_demo01_BtnOK);
		// 为按钮绑定事件，实现事件监听在代码实现一次即可(按钮本身只有一个对象)
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// context must be able to start activities; a non-Activity context would need
				// FLAG_ACTIVITY_NEW_TASK, which is not set here.
				Intent intent = new Intent(context,OpenSinaPwActivity.class);
				intent.putExtra("flag", type);
				context.startActivity(intent);
				
				// The popup is dismissed after the launch so it does not remain over the returning
				// screen.
				pw.dismiss();
			}
		});

		Button btnCancel = (Button) vPopupWindow
				.findViewById(R.id.popupwindow_demo01_BtnCancel);
		TextView view = (TextView) vPopupWindow.findViewById(R.id.opowindow_top);
		TextView textbottom = (TextView) vPopupWindow.findViewById(R.id.popwindow_botton);
		RelativeLayout popall = (RelativeLayout) vPopupWindow.findViewById(R.id.popall);
		ImageView iv_tips = (ImageView) vPopupWindow.findViewById(R.id.iv_tips);
		// The tips icon is hidden in all three popups.
		iv_tips.setVisibility(View.GONE);
		if(type == 1){
			textbottom.setText("请尽快完成设置,否则将无法充值");
		} else if(type == 2){
			textbottom.setText("请尽快完成设置,否则将无法提现");
		}

		// 获得界面上添加的点击控件
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 记得要消掉PopupWindow
				pw.dismiss();
			}
		});
		// Tapping the root layout outside the buttons dismisses the popup; the buttons handle
		// their own clicks.
		popall.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pw != null || pw.isShowing()){
					pw.dismiss();
				}
				
			}
		});
		iv_tips.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens GongGaoActivity without extras.
				Intent intent = new Intent(context,GongGaoActivity.class);
				context.startActivity(intent);
			}
		});

	}
	
	
	
	/**
	 * Same layout and behaviour as showPopupWindow, but OK opens ZiDongOpenActivity without extras
	 * and the text is fixed.
	 */
	public static void showAuto(final Context context, View parent) {

		// 一个自定义的布局，作为显示的内容
		final View vPopupWindow = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.popwindows, null, false);
		final  PopupWindow pw = new PopupWindow(vPopupWindow,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);

		// 设置popupwindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
		// 设置popupwindow以某个控件为参照，此处是以父控件为参照。
		// 还有一个showAsDropDown(View anchor)方法，是以某个控件为参照，在下方显示。
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);

		// 获得界面上添加的点击控件
		Button btnOK = (Button) vPopupWindow
				.findViewById(R.id.popupwindow_demo01_BtnOK);
		// 为按钮绑定事件，实现事件监听在代码实现一次即可(按钮本身只有一个对象)
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ZiDongOpenActivity.class);
				context.startActivity(intent);
				
				pw.dismiss();
			}
		});

		Button btnCancel = (Button) vPopupWindow
				.findViewById(R.id.popupwindow_demo01_BtnCancel);
		TextView view = (TextView) vPopupWindow.findViewById(R.id.opowindow_top);
		TextView textbottom = (TextView) vPopupWindow.findViewById(R.id.popwindow_botton);
		RelativeLayout popall = (RelativeLayout) vPopupWindow.findViewById(R.id.popall);
		ImageView iv_tips = (ImageView) vPopupWindow.findViewById(R.id.iv_tips);
		iv_tips.setVisibility(View.GONE);
		// Only the bottom text is set; the top text keeps its layout value.
		textbottom.setText("您还未设置自动投标，请尽快设置");

		// 获得界面上添加的点击控件
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 记得要消掉PopupWindow
				pw.dismiss();
			}
		});
		popall.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pw != null || pw.isShowing()){
					pw.dismiss();
				}
				
			}
		});

	}
	
	/**
	 * Same popup again; here OK opens MyBanksActivity so the user can bind a card.
	 */
	public static void showBandCard(final Context context, View parent) {

		// 一个自定义的布局，作为显示的内容
		final View vPopupWindow = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.popwindows, null, false);
		final  PopupWindow pw = new PopupWindow(vPopupWindow,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);

		// 设置popupwindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
		// 设置popupwindow以某个控件为参照，此处是以父控件为参照。
		// 还有一个showAsDropDown(View anchor)方法，是以某个控件为参照，在下方显示。
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);

		// 获得界面上添加的点击控件
		Button btnOK = (Button) vPopupWindow
				.findViewById(R.id.popupwindow_demo01_BtnOK);
		// 为按钮绑定事件，实现事件监听在代码实现一次即可(按钮本身只有一个对象)
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,MyBanksActivity.class);
				context.startActivity(intent);
				
				pw.dismiss();
			}
		});

		Button btnCancel = (Button) vPopupWindow
				.findViewById(R.id.popupwindow_demo01_BtnCancel);
		TextView view = (TextView) vPopupWindow.findViewById(R.id.opowindow_top);
		TextView textbottom = (TextView) vPopupWindow.findViewById(R.id.popwindow_botton);
		RelativeLayout popall = (RelativeLayout) vPopupWindow.findViewById(R.id.popall);
		ImageView iv_tips = (ImageView) vPopupWindow.findViewById(R.id.iv_tips);
		iv_tips.setVisibility(View.GONE);
		// The bottom text is fixed and asks the user to bind a card.
		textbottom.setText("请尽快完成绑卡设置,否则将无法提现");

		// 获得界面上添加的点击控件
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 记得要消掉PopupWindow
				pw.dismiss();
			}
		});
		popall.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pw != null || pw.isShowing()){
					pw.dismiss();
				}
				
			}
		});

	}
	
	
	/**
	 * Nothing is written when the result is null or not ok. Otherwise each listed field is stored
	 * under its SharedPreferencesHelper key, using the application context.
	 */
	public static void setAccountInfo(Context context,UserInfo result) {
		if (result == null || !result.isOk()) {
			return;
		}
		SharedPreferencesHelper.setString(context.getApplicationContext(),
				SharedPreferencesHelper.Field.RECOMMENDCODE,
				result.getRecommendCode());
		SharedPreferencesHelper.setString(context.getApplicationContext(),
				SharedPreferencesHelper.Field.USER_TYPE, result.getUserType());
		SharedPreferencesHelper.setString(context.getApplicationContext(),
				SharedPreferencesHelper.Field.MOBLE, result.getMobile());
		SharedPreferencesHelper.setBoolean(context.getApplicationContext(),
				SharedPreferencesHelper.Field.IS_VIP, result.isVIP());
		SharedPreferencesHelper.setBoolean(context.getApplicationContext(),
				SharedPreferencesHelper.Field.ISPAYPASS, result.isPayPass());
		SharedPreferencesHelper.setBoolean(context.getApplicationContext(),
				SharedPreferencesHelper.Field.ISOPENSUMAPAY,
				result.isOpenSumaPay());
		SharedPreferencesHelper.setBoolean(context.getApplicationContext(),
				SharedPreferencesHelper.Field.ISBIND, result.isBind());
		SharedPreferencesHelper.setString(context.getApplicationContext(),
				SharedPreferencesHelper.Field.REALNAME, result.getRealName());
		SharedPreferencesHelper.setString(context.getApplicationContext(),
				SharedPreferencesHelper.Field.USERBANLANCE,
				result.getUserAvaliableBalance());
	}


	public static boolean isEmpty(String str) {

		// Returns true for null, for an empty string and for the literal "null" in any case, such
		// as "NULL". Whitespace such as " " returns false.
		return str == null || str.length() == 0 || str.equalsIgnoreCase("null") || str.isEmpty() || str.equals("");

	}


    /**
     * Same formula as dp2px, kept under a second name.
     */
    public  static int dip2px(Context context, int value) {
		float scaleing = context.getResources().getDisplayMetrics().density;

		return (int) (value * scaleing + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip( Context context, int value) {
		// Inverse of dip2px with the same rounding: 100 px at density 2.75 is 36.36 + 0.5, giving
		// 36.
		float scaling = context.getResources().getDisplayMetrics().density;
		return (int) (value / scaling + 0.5f);
	}


    /**
     * 拿到pdf 文件打开所用到的意图
     * @param param  文件地址
     * @return
     */
    public static Intent getPdfFileIntent( String param){
        // ACTION_VIEW with the DEFAULT category lets any installed PDF viewer handle the intent.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // param must be a local file path; it is wrapped as a file Uri.
        Uri uri = Uri.fromFile(new File(param ));
        // setDataAndType is used because setData alone clears the type and setType alone clears
        // the data.
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }
}
