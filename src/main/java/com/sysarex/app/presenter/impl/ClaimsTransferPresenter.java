/*
 * Drives the claims transfer screen for a ClaimsTransferContract view. Three network loads (red
 * packet info, transfer detail and account info) each turn the loading indicator on and call
 * RequestService. Each then parses the JSON reply with Gson into an entity and hands it to the
 * view under the caller's request code, or passes the failure message on. Two other methods build
 * full-screen popups over a parent view: one prompts for account, password or bank card setup, and
 * one prompts for a recharge. All methods share the context and the view; detach clears both,
 * after which late network replies are ignored.
 */
package com.sysarex.app.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysarex.app.R;
import com.sysarex.app.interator.ClaimsTransferContract;
import com.sysarex.app.ui.BandCardActivity;
import com.sysarex.app.ui.RegisterNextActivity;
import com.sysarex.app.ui.TransferDetialResult;
import com.sysarex.app.ui.entity.TransferRedPackage;
import com.sysarex.app.ui.entity.UserInfo;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

public class ClaimsTransferPresenter implements ClaimsTransferContract.Presenter{

	/**
	 * Both fields are set to null by detach, and each network callback checks them and drops its
	 * reply once either is null.
	 */
	private Context mContext;
	private ClaimsTransferContract.View mDetailView;
	public ClaimsTransferPresenter(Context mContext, ClaimsTransferContract.View mDetailView) {
		super();
		this.mContext = mContext;
		this.mDetailView = mDetailView;
	}
	@Override
	public void detach() {

		mContext = null;
		mDetailView = null;
	}
	/**
	 * 获取红包信息
	 */
	@Override
	public void getRedPackage(String creditId, final int requestCode) {
		// The indicator is turned off again in whichever callback runs, unless the presenter was
		// detached first; in that case the callback returns without touching the view.
		mDetailView.setLoadingIndicator(true);
		RequestService.getTransferRedPackage(creditId,
				new NetRequest.RequestListener2() {
					@Override
					public void onSuccess(String resultData) {
						LogUtils.e("resultData===" + resultData);
						// A reply can arrive after detach, so the view must not be used once the
						// fields are cleared.
						if (mContext == null || mDetailView == null) {
							return;
						}
						mDetailView.setLoadingIndicator(false);
						// A null body hides the indicator but reports neither success nor error,
						// so the view gets no further call for this request.
						if (resultData == null) {
							return;
						}

						// The requestCode given by the caller is sent back unchanged, so the view
						// can tell this reply from the detail and account replies.
						TransferRedPackage redResult = new Gson().fromJson(resultData, TransferRedPackage.class);

						mDetailView.onSuccess(requestCode, redResult);

					}

					@Override
					public void onFailed(Exception error, String msg) {
						if (mContext == null || mDetailView == null) {
							return;
						}
						// Only msg reaches the view; the exception object is not passed on.
						mDetailView.setLoadingIndicator(false);
						mDetailView.onError(msg);
						return;
					}
				});
	}
	/**
	 * 获取转让详情
	 */
	@Override
	public void getTransferDetail(String investmentId, final int requestCode) {
		// Same flow as getRedPackage, except that the body is parsed into TransferDetialResult.
		mDetailView.setLoadingIndicator(true);
		RequestService.getTransferDetail(investmentId, new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				if (mContext == null || mDetailView == null) {
					return;
				}
				mDetailView.setLoadingIndicator(false);
				if (resultData == null) {
					return;
				}
				TransferDetialResult transferResult = new Gson().fromJson(resultData, TransferDetialResult.class);
				mDetailView.onSuccess(requestCode, transferResult);
			}

			@Override
			public void onFailed(Exception error, String msg) {
				if (mContext == null || mDetailView == null) {
					return;
				}
				mDetailView.setLoadingIndicator(false);
				mDetailView.onError(msg);
			}
		});
	}
	/**
	 * 获取账户信息
	 * */
	@Override
	public void getAccountInfo(final int requestCode) {
		// Same flow again, with the body parsed into UserInfo; the view tells the three reply
		// types apart by requestCode.
		mDetailView.setLoadingIndicator(true);
		RequestService.getAccountInfo(new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String resultData) {
				if (mContext == null || mDetailView == null) {
					return;
				}
				mDetailView.setLoadingIndicator(false);
				if (resultData == null) {
					return;
				}
				UserInfo result = new Gson().fromJson(resultData, UserInfo.class);
				mDetailView.onSuccess(requestCode, result);

			}

			@Override
			public void onFailed(Exception error, String msg) {
				if (mContext == null || mDetailView == null) {
					return;
				}
				mDetailView.setLoadingIndicator(false);
				mDetailView.onError(msg);
			}
		});
	}
	/**
	 * 汇付用户验证
	 * */
	@Override
	public void showPasswordPop(View parent, int choose) {
		// 将布局文件转为View对象
		final int chose = choose;
		// Reads mContext, so it must be called before detach. The layout is inflated with no
		// parent and shown in a focusable popup that fills the screen, centered over parent.
		View vPopupWindow = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popwindows_account, null, false);
		// 生成PopupWindow对象
		final PopupWindow pw = new PopupWindow(vPopupWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 设置PopupWindow的View
		pw.setContentView(vPopupWindow);
		// 设置POPUPWINDOW焦点
		pw.setFocusable(true);

		// 显示PopupWindow
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		
		Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
		TextView tv_content = (TextView) vPopupWindow.findViewById(R.id.tv_content);
		Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
		// choose picks the prompt: 1 and 3 show the same deposit-account text, 2 asks for a trade
		// password and 4 asks the user to bind a bank card. Any other value keeps the layout's own
		// text.
		if (choose == 1) {
			tv_content.setText("请先开通银行存管账户");
		} else if (choose == 2) {
			tv_content.setText("请先设置交易密码");
		} else if (choose == 3) {
			tv_content.setText("请先开通银行存管账户");
		}else if (choose == 4) {
			tv_content.setText("您尚未绑定银行卡，请先绑定银行卡");
		}
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Uses the final copy chose, because the listener captures it. Values 1 to 3 open
				// RegisterNextActivity with that same value as its CHOOSE extra, 4 opens
				// BandCardActivity, and any other value only dismisses the popup.
				switch (chose) {
				case 1:
					// 跳到汇付开户界面
					Intent intent = new Intent(mContext, RegisterNextActivity.class);
					intent.putExtra(RegisterNextActivity.CHOOSE, 1);
					// NEW_TASK lets startActivity work even when mContext is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
					break;
				case 2:
					Intent intent1 = new Intent(mContext, RegisterNextActivity.class);
					intent1.putExtra(RegisterNextActivity.CHOOSE, 2);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent1);
					break;
				case 3:
					Intent intent3 = new Intent(mContext, RegisterNextActivity.class);
					intent3.putExtra(RegisterNextActivity.CHOOSE, 3);
					intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent3);

					break;
				case 4:
					// 跳到绑定银行卡界面
					Intent intent4 = new Intent(mContext, BandCardActivity.class);
					intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent4);
					break;

				}
				// Runs for every value of chose, so the popup closes after the jump and also after
				// a tap that matches no case.
				pw.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}

	/**
	 * 充值界面
	 * */
	@Override
	public void showRechangeWindow(View parent, String chargeAmount, UserInfo userInfo) {
		// 将布局文件转为View对象
		View vPopupWindow = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindow_recharge, null, false);
		// 生成PopupWindow对象
		final PopupWindow pw = new PopupWindow(vPopupWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// Built the same way as the password popup, but from the recharge layout.
		pw.setContentView(vPopupWindow);
		// 设置POPUPWINDOW焦点
		pw.setFocusable(true);

		// 显示PopupWindow
		pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
		Button btnOK = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnOK);
		// OK is relabelled to prompt a recharge. Tapping it sends a broadcast and closes the
		// popup; no activity is started here.
		btnOK.setText("去充值");
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳到充值页面，状态
				Intent intent = new Intent();
				// Moving to the recharge page is left to whatever receiver listens for this
				// action.
				intent.setAction("recharge");
				mContext.sendBroadcast(intent);

				pw.dismiss();
			}
		});
		Button btnCancel = (Button) vPopupWindow.findViewById(R.id.popupwindow_demo01_BtnCancel);
		// Cancel is relabelled to prompt the user to think again, and it only dismisses the popup.
		btnCancel.setText("再想想");
		TextView view = (TextView) vPopupWindow.findViewById(R.id.opowindow_top);
		TextView textbottom = (TextView) vPopupWindow.findViewById(R.id.popwindow_botton);
		RelativeLayout popall = (RelativeLayout) vPopupWindow.findViewById(R.id.popall);
		ImageView iv_tips = (ImageView) vPopupWindow.findViewById(R.id.iv_tips);
		// chargeAmount is inserted verbatim with no formatting or check, so "50" shows as needing
		// to pay 50 yuan.
		textbottom.setText("还需支付" + chargeAmount + "元");
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		// Tapping the popall container also closes the popup.
		popall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw != null || pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		// Hides the tips icon that the recharge layout contains.
		iv_tips.setVisibility(View.GONE);

	}

}
