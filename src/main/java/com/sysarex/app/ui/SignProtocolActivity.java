/*
 * Lists the agreements for a user whose id arrives as an intent extra. Two rows open activities,
 * one row has an empty listener, and four rows build a per-user PDF URL. For those four, a file
 * with the matching name already in the sysarexDownlod folder is opened at once; otherwise
 * CommonUtils downloads it and reports back through handler. The handler turns those messages into
 * a progress dialog sized by the reported length and finally a PDF viewer intent for the saved
 * path. An empty user id blocks every download row with a network toast.
 */
package com.sysarex.app.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.xieyi.XieYiActivity;
import com.sysarex.app.util.CommonUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;

public class SignProtocolActivity extends BaseActivity {

	private ImageView iv_back;
	private AutoRelativeLayout tv_apd_protocol,tv_sysarex_invest,tv_apd_electronic,tv_apd_third,tv_internet_borrow,tv_reminder_forbid,tv_coming_reminder;
	private String userId;
	/**
	 * Intent extra key for the user id. Without it, every download row only shows a toast.
	 */
	public static final String USER_ID="userId";
	private int fileLength;
	/**
	 * Created only in showDownloadDialog. The progress and finish branches dereference it, so they
	 * depend on a SHOWDOWNLOADDIALOG message having arrived first.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds the URL of the last tapped download row.
	 */
	private String urlpath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_protocol);
		// Null when the extra is absent, which TextUtils.isEmpty treats like an empty id.
		userId=getIntent().getStringExtra(USER_ID);
		findView();
		initData();
	}
	
	private void initData() {
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_apd_protocol=(AutoRelativeLayout) findViewById(R.id.tv_apd_protocol);
		tv_sysarex_invest=(AutoRelativeLayout) findViewById(R.id.tv_sysarex_invest);
		tv_apd_electronic=(AutoRelativeLayout) findViewById(R.id.tv_apd_electronic);
		tv_apd_third=(AutoRelativeLayout) findViewById(R.id.tv_apd_third);
		tv_internet_borrow=(AutoRelativeLayout) findViewById(R.id.tv_internet_borrow);
		tv_reminder_forbid=(AutoRelativeLayout) findViewById(R.id.tv_reminder_forbid);
		tv_coming_reminder=(AutoRelativeLayout) findViewById(R.id.tv_coming_reminder);
		 
		tv_apd_protocol.setOnClickListener(protocolListener);
		tv_sysarex_invest.setOnClickListener(sysarexInvestListener);
		tv_apd_electronic.setOnClickListener(electronicListnener);
		tv_apd_third.setOnClickListener(apdThirdListener);
		tv_internet_borrow.setOnClickListener(internetBorrowListener);
		tv_reminder_forbid.setOnClickListener(reminderListener);
		tv_coming_reminder.setOnClickListener(comingReminderListener);
	}
	
	/**
	 * Opens the service agreement screen. No user id is needed.
	 */
	private OnClickListener protocolListener=new OnClickListener() {
		@Override
		public void onClick(View arg0) {

			Intent i = new Intent(getApplicationContext(),
					AServiceActivity.class);
			startActivity(i);
		}
	};
	private OnClickListener sysarexInvestListener=new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (TextUtils.isEmpty(userId)) {
				showToast(R.string.please_check_network);
			}else {
				urlpath = "https://www.lendapp.example/special/investService/" + userId;
				LogUtils.e("pdf---urlPath=="+urlpath);
				// A true result means fileIsExists has already launched the viewer on the saved
				// copy, so no download starts.
				boolean fileIsExists = fileIsExists(urlpath);
				if (!fileIsExists) {
					startLoadingDialog();
					CommonUtils commonUtil = new CommonUtils();
					// The last five arguments are the message codes that handler switches on, so
					// the download's stages arrive there.
					commonUtil.downLoadApk(urlpath, handler, NOSDCARD, SERVERERROR, SHOWDOWNLOADDIALOG, UPDATEDOWNLOADDIALOG, DOWNLOADFINISHED);
				}
			}
		}
	};
	private OnClickListener electronicListnener=new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent inte = new Intent(SignProtocolActivity.this,XieYiActivity.class);
			
			
			startActivity(inte);
        	 
		}
	};
	/**
	 * Tapping this row does nothing.
	 */
	private OnClickListener apdThirdListener=new OnClickListener() {
		@Override
		public void onClick(View arg0) {
		}
	};
	private OnClickListener internetBorrowListener=new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (TextUtils.isEmpty(userId)) {
				showToast(R.string.please_check_network);
			}else {
				// Same flow as the invest row. Only the path segment of urlpath differs.
				urlpath = "https://www.lendapp.example/special/networkLending/" + userId;
				LogUtils.e("pdf---urlPath=="+urlpath);
				boolean fileIsExists = fileIsExists(urlpath);
				if (!fileIsExists) {
					startLoadingDialog();
					CommonUtils commonUtil = new CommonUtils();
					commonUtil.downLoadApk(urlpath, handler, NOSDCARD, SERVERERROR, SHOWDOWNLOADDIALOG, UPDATEDOWNLOADDIALOG, DOWNLOADFINISHED);
				}
			}
		}
	};
	private OnClickListener reminderListener=new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (TextUtils.isEmpty(userId)) {
				showToast(R.string.please_check_network);
			}else {
				// Same flow again, with the prohibited-act path.
				urlpath = "https://www.lendapp.example/special/prohibitedAct/" + userId;
				LogUtils.e("pdf---urlPath=="+urlpath);
				boolean fileIsExists = fileIsExists(urlpath);
				if (!fileIsExists) {
					startLoadingDialog();
					CommonUtils commonUtil = new CommonUtils();
					commonUtil.downLoadApk(urlpath, handler, NOSDCARD, SERVERERROR, SHOWDOWNLOADDIALOG, UPDATEDOWNLOADDIALOG, DOWNLOADFINISHED);
				}
			}
		}
	};
	private OnClickListener comingReminderListener=new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (TextUtils.isEmpty(userId)) {
				showToast(R.string.please_check_network);
			}else {
				// Same flow again, with the amount path.
				urlpath = "https://www.lendapp.example/special/amountLeg/" + userId;
				LogUtils.e("pdf---urlPath=="+urlpath);
				boolean fileIsExists = fileIsExists(urlpath);
				if (!fileIsExists) {
					startLoadingDialog();
					CommonUtils commonUtil = new CommonUtils();
					commonUtil.downLoadApk(urlpath, handler, NOSDCARD, SERVERERROR, SHOWDOWNLOADDIALOG, UPDATEDOWNLOADDIALOG, DOWNLOADFINISHED);
				}
			}
		}
	};
	
	/**
	 * Message codes for handler. Each selects one branch, so they must stay distinct.
	 */
	private static final int NOSDCARD = 272;
	private static final int SERVERERROR = 273;
	private static final int SHOWDOWNLOADDIALOG = 274;
	private static final int UPDATEDOWNLOADDIALOG = 275;
	private static final int DOWNLOADFINISHED = 276;
	
	/**
	 * Created while the activity is constructed on the main thread, so every branch runs there and
	 * may touch dialogs.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOSDCARD:
				dismissLoadingDialog();
				Toast.makeText(getApplicationContext(), "SD卡异常", Toast.LENGTH_SHORT).show();
				break;
			case SERVERERROR:
				dismissLoadingDialog();
				Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_SHORT).show();
				break;
			case SHOWDOWNLOADDIALOG:// 显示下载进度条
				dismissLoadingDialog();
				// msg.obj must be an Integer. It becomes the dialog's maximum, and later progress
				// values are read in the same unit.
				fileLength = (Integer) msg.obj;
				showDownloadDialog();
				break;
			case UPDATEDOWNLOADDIALOG:// 更新进度
				int curSize = (Integer) msg.obj;
				progressDialog.setProgress(curSize);
				break;
			case DOWNLOADFINISHED:
				dismissLoadingDialog();
				// 下载完成，更新界面
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// obj holds the saved file's path, which is opened as a file URI with the PDF
				// type.
				String filePath = (String) msg.obj;
				Intent intent = getPdfFileIntent(filePath);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	private void showDownloadDialog() {
		progressDialog = new ProgressDialog(this);
		// Not cancelable, so it stays until the DOWNLOADFINISHED branch dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在下载");
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setMax(fileLength);
		progressDialog.show();
	}
	/**
	 * Looks only in the "sysarexDownlod" folder on external storage. Any exception, such as
	 * unavailable storage, is swallowed and yields false, so the PDF gets downloaded again.
	 */
	private boolean fileIsExists(String urlPath) {
		boolean isExists = false;
		try {
			File sdcardDir = Environment.getExternalStorageDirectory();
			String path = sdcardDir.getPath() + "/sysarexDownlod";
			File dir = new File(path);
			if (dir.exists()) {
				// The name comes from getFileNameFromUrl, so .../investService/123 is looked up as
				// sysarexDownlod/vice123.
				String filePath = path + "/" + getFileNameFromUrl(urlPath);
				File file = new File(filePath);
				if (file.exists()) {
					isExists = true;
					Intent intent = getPdfFileIntent(filePath);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExists;
	}


	/**
	 * Keeps the four characters before the last slash plus everything after it, with slashes
	 * removed. For .../amountLeg/55, index-4 starts at "tLeg/55", giving tLeg55. A null or blank
	 * URL gives an empty name. The last slash needs at least four characters before it, or
	 * substring throws.
	 */
	public String getFileNameFromUrl(String fileUrl) {
		String fileName = "";
		if (fileUrl != null && fileUrl.trim().length() > 0) {
			int index = fileUrl.lastIndexOf("/");
			fileName = fileUrl.substring(index - 4, fileUrl.length()).replace(
					"/", "");
		}
		return fileName;
	}
	
	/**
	 * Builds a view intent for a file URI of type application/pdf. NEW_TASK lets it start from any
	 * context.
	 */
	public Intent getPdfFileIntent(String path) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(path));
		i.setDataAndType(uri, "application/pdf");
		return i;
	}
}
