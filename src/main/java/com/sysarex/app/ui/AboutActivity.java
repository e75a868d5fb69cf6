/*
 * About screen showing intro text, a customer-service phone row, and rows for feedback, update
 * checking and opening the website. onCreate runs initView, which finds the views and routes three
 * rows to onClick, and then setUpView, which depends on those views and adds the back button and
 * the phone handler. The update check shows a loading dialog and asks RequestService for an
 * UpdateInfoEntity. Depending on the response it then shows an update dialog, a no-update dialog
 * or a toast.
 */
package com.sysarex.app.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.UpdateInfoEntity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.sysarex.app.ui.view.TopbarView;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener{
	private TopbarView mTopbarView;
	private RelativeLayout mPhoneLayout;
	private RelativeLayout feedback,checknews,internet_wap ;
	private LinearLayout alllayout;
	private TextView about_info;
	
	//客服电话
	public static String PHONE = "4000-000-000";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
		setUpView();
	}
	
	private void initView() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		alllayout =(LinearLayout) findViewById(R.id.alllayout);
		
		mPhoneLayout = (RelativeLayout) findViewById(R.id.layout_about_kefu);
		feedback = (RelativeLayout) findViewById(R.id.feedback);
		checknews = (RelativeLayout) findViewById(R.id.checknews);
		internet_wap = (RelativeLayout) findViewById(R.id.internet_wap);
		
		about_info = (TextView) findViewById(R.id.about_info);

		// The leading spaces indent the first line of the about text like a paragraph.
		about_info.setText("        "+getResources().getString(R.string.about_text));
		
		feedback.setOnClickListener(this);
		checknews.setOnClickListener(this);
		internet_wap.setOnClickListener(this);
		
	}

	private void setUpView() {
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("关于示例贷");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPhoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With CALL_PHONE granted, ACTION_CALL places the call at once. Otherwise
				// ACTION_DIAL, which needs no permission, opens the dialer with the number filled
				// in, so a missing grant still lets the tap reach the dialer.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+PHONE));
				if (ActivityCompat.checkSelfPermission(AboutActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					startActivity(intent);
				} else {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+PHONE)));
				}
			}
		});
	}


	/***************************检测更新***************************************/

	/**
	 * 检测网络请求版本更新
	 */
	private void checkUpdate(){
		startLoadingDialog();
		RequestService.checkupdate(this, UpdateInfoEntity.class, new NetRequest.RequestListener() {

			@Override
			public void onSuccess(BaseEntity data) {
				// The loading dialog is closed before any result dialog or toast appears.
				dismissLoadingDialog();
				UpdateInfoEntity updateInfoEntity= (UpdateInfoEntity) data;
				if(updateInfoEntity!=null){
					if (updateInfoEntity.isOk()) {
						// Any update type other than the exact string no, including null, counts
						// as an available update.
						if(!"no".equals(updateInfoEntity.getUpdatetype())){//升级类型 no：不升级
							showUpdateInforDialog(updateInfoEntity);
						}else{
							showNoUpdateInforDialog();
						}
					} else {
						// A response that is not ok shows the server's description instead of
						// either dialog.
						showToast(updateInfoEntity.getRespDesc());
					}
				}else{//返回数据为空
					// A null response reuses the failure path, so it gets the same check-network
					// toast as a request error.
					onFailed(null, null);
				}

			}

			@Override
			public void onFailed(Exception error, String msg) {
				dismissLoadingDialog();
				showToast(R.string.please_check_network);
			}
		});
	}

	/**
	 * 显示有版本更新对话框
	 * @param rsp
	 */
	private void showUpdateInforDialog(final UpdateInfoEntity rsp) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("检测更新");
		// Falls back to the new version number when the description is null or empty.
		builder.setMessage(TextUtils.isEmpty(rsp.getVersiondesc()) ? "更新版本:" + rsp.getNewversion() : rsp.getVersiondesc());
		// A null listener means Cancel only closes the dialog.
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which){
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rsp.getUpdateurl())));
			}
		});
		builder.create().show();
	}

	/**
	 * 显示无新版本更新对话框
	 */
	private void showNoUpdateInforDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("检测更新");
		builder.setMessage("已是最新版本");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback:
			//反馈意见
			if(AccountManager.isLogin(this)){
				Intent feedbackIntent = new Intent(AboutActivity.this,FeedBackActivity.class);
				startActivity(feedbackIntent);
				// The slide animation replaces the default transition and has to come right after
				// startActivity to apply to it.
				overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
			}else{	
				Toast.makeText(getApplicationContext(), "您还未登陆,不能进行反馈,请先登陆", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.checknews:
			//检查新版本
			checkUpdate();
			break;
		case R.id.internet_wap:
			//互联网地址
			Uri uri = Uri.parse("http://m.lender.example");  
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(intent);  
			break;
		}

	}

	/**
	 * Rotates the view about the Y axis in proportion to progress, up to 30 degrees at
	 * interpolatedTime 1; for example, 0.5 gives 15 degrees.
	 */
	class Rotate3d extends Animation {

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Animation执行的逻辑,interpolatedTime为周期时间
			final Matrix matrix = t.getMatrix();
			// A Camera projects the 3D rotation into the transformation's 2D matrix. Save and
			// restore bracket the rotation, so the camera goes back to its prior state after
			// writing into that matrix.
			Camera camera = new Camera();
			camera.save();
			camera.rotateY(interpolatedTime * 30);
			camera.getMatrix(matrix);
			camera.restore();
		}

	}
}
