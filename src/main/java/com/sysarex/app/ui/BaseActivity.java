/*
 * Base for the app's activities. It adds slide transitions on open and close, toast helpers, one
 * tracked loading dialog, analytics calls in onResume and onPause, and a gesture lock. The lock
 * uses two static fields shared by all instances. onStop, when another app's task is on top, and
 * the screen-off listener both set isNeedLock and record lockTime once. The next onResume of any
 * subclass compares the elapsed time with 30 seconds, may launch ResetGestureNewActivity, and then
 * clears both fields. Subclasses call startLoadingDialog before a request and dismissLoadingDialog
 * once its reply is handled.
 */
package com.sysarex.app.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.receiver.ScreenListener;
import com.sysarex.app.ui.utils.Logger;
import com.sysarex.app.ui.utils.ViewHelper;
import com.sysarex.app.ui.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 项目中所有Activity的基类
 * 
 */
public class BaseActivity extends FragmentActivity {
	protected final static String tag = "Activity";
	
	/**
	 * At most one dialog is tracked; dismissLoadingDialog nulls it so the next start builds a
	 * fresh one.
	 */
	private LoadingDialog mLoadingDiag;
	/**
	 * 是否需要进行网络请求刷新的数据
	 */
	protected boolean isNeedRequest = false;
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides the new screen in from the right; finish and onBackPressed use the reverse pair.
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
        initScreenListener();
    }
	
    @Override
	public void finish() {
		super.finish();
		 overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
	}
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int res) {
		Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 启动加载提示dialog 外部不可以点击取消
	 */
	public void startLoadingDialog(String loadingText) {
		startLoadingDialog(loadingText, false);
	}
	
	/**
	 * Uses the please_wait string and ignores outside taps.
	 */
	public void startLoadingDialog() {
		startLoadingDialog(R.string.please_wait, false);
	}
	
	/**
	 * 启动加载提示dialog
	 * @param resId 资源Id
	 */
	public void startLoadingDialog(int resId, boolean outeSiteCanceled) {
		startLoadingDialog(getResources().getString(resId), outeSiteCanceled);
	}

	/**
	 * 启动加载提示dialog
	 * @param loadingText 加载提示文本
	 * @param outeSiteCanceled 外部是否可以点击取消
	 */
	public void startLoadingDialog(String loadingText, boolean outeSiteCanceled) {
		// Text and cancel flag apply only when the dialog is created; if one is already tracked,
		// for example from a request not yet answered, it is reused with its old text.
		if (mLoadingDiag == null) {
			mLoadingDiag = ViewHelper.getLoadingDialog(this, loadingText, true, outeSiteCanceled);
		}
		if (!mLoadingDiag.isShowing()) {
			mLoadingDiag.show();
		}
		
	}

	public void startLoadingDialog2(String loadingText) {
		startLoadingDialog(loadingText, false);
	}
	
	/**
	 * Unlike startLoadingDialog(), this passes true, so outside taps may cancel the dialog.
	 */
	public void startLoadingDialog2() {
		startLoadingDialog(R.string.please_wait, true);
	}
	
	/**
	 * 启动加载提示dialog
	 * @param resId 资源Id
	 * @param outeSiteCanceled 外部是否可以点击取消
	 */
	public void startLoadingDialog2(int resId, boolean outeSiteCanceled) {
		startLoadingDialog(getResources().getString(resId), outeSiteCanceled);
	}
	
	/**
	 * 启动加载提示dialog
	 * @param loadingText 加载提示文本
	 */
	public void startLoadingDialog2(String loadingText, boolean outeSiteCanceled) {
		// Builds a new dialog on every call and passes false as the third argument where
		// startLoadingDialog passes true; the new one replaces the tracked reference.
		mLoadingDiag = ViewHelper.getLoadingDialog(this, loadingText, false, outeSiteCanceled);
		mLoadingDiag.show();
	}
	
	/**
	 * 关闭加载提示dialog
	 */
	public void dismissLoadingDialog() {
		// Does nothing when no dialog is tracked, so repeated calls from several reply branches
		// have no effect.
		if (mLoadingDiag != null) {
			mLoadingDiag.dismiss();
			mLoadingDiag = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (mLoadingDiag != null) {
				mLoadingDiag.dismiss();
			}
			
			// listener stays null in activities whose class name contains ResetGestureActivity,
			// because they never register one.
			if (listener != null) {
				listener.unregisterListener();
				listener = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDetach() {
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		Logger.d("onUserLeaveHint", "onUserLeaveHint");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Logger.d("onStop", "onStop");
		// Only starts the timer when another app's task is on top, not when moving between this
		// app's own screens.
		if(isApplicationBroughtToBackground(this)){//判断客户程序是否进入后台
			isNeedLock = true;
			// Keeps the earliest timestamp if the screen went off first, so the 30-second span
			// counts from the first event.
			if(lockTime == 0){
				lockTime = System.currentTimeMillis();
			}
		}
	}
	
	/** 
	 * 判断应用是否已进入后台 
	 *  
	 * @param context 
	 * @return 是否在后台 
	 */  
	public static boolean isApplicationBroughtToBackground(final Context context) {  
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
	    // Looks only at the most recent task; an empty list counts as foreground and returns
	    // false.
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);  
	    if (!tasks.isEmpty()) {  
	        ComponentName topActivity = tasks.get(0).topActivity;  
	        Logger.d("isApplicationBroughtToBackground--","!topActivity.getPackageName():"+topActivity.getPackageName());
	        Logger.d("isApplicationBroughtToBackground--","context.getPackageName()"+context.getPackageName());
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {  
	            return true;  
	        }  
	    }
	    return false;  
	} 
	
	/**
	 * Static, so the values survive across activity instances and are shared by every subclass.
	 */
	private static boolean isNeedLock;
	private static long lockTime;
	
	
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Logger.d("onResume", "onResume -- ");
		String gesture = AccountManager.getGesturePassword(this);
		// The lock applies only when a gesture is saved and the user is logged in, and never on
		// ResetGestureNewActivity itself.
		if(!TextUtils.isEmpty(gesture) && AccountManager.isLogin(this) && !getClass().getName().contains("ResetGestureNewActivity")){//有手势
			long time = System.currentTimeMillis() - lockTime;//得到两次按home之间的时间间隔
			Logger.d("onResume", "onResume -- time:"+time+"--lockTime:"+lockTime+"--isNeedLock:"+isNeedLock);
			// For example, a stop at t=0 and a resume at t=45000 ms give time 45000 > 30000, so
			// the reset screen opens with flag 200; a resume after 20000 ms does not.
			if (isNeedLock && lockTime > 0 && time > 30000L) {
				Logger.d("onResume", "执行解锁");
				Intent intent = new Intent(this, ResetGestureNewActivity.class);
				intent.putExtra("flag", 200);
				startActivity(intent);
			}
		}
		// Cleared on every resume, even when no lock was shown, so the next background period
		// starts a new count.
		isNeedLock = false;
		lockTime = 0;
	};
	
	protected void onPause() {
		super.onPause();
		Logger.d("onPause", "onPause");
		MobclickAgent.onPause(this);
	};

	private ScreenListener listener;
	
	/**
	 * 监听锁屏事件
	 */
	private void initScreenListener() {
		// Activities whose class name contains ResetGestureActivity get no listener, so screen-off
		// events arm nothing from them.
		if(!getClass().getName().contains("ResetGestureActivity")){
		listener = new ScreenListener(this);
		listener.begin(new ScreenListener.ScreenStateListener() {
			
			@Override
			public void onUserPresent() {
				Logger.d("onUserPresent", "onUserPresent");
				if(isTopActivity()){
				}
				
			}
			
			@Override
			public void onScreenOn() {
				Logger.d("onScreenOn", "onScreenOn");
				
			}
			
			@Override
			public void onScreenOff() {
				Logger.d("onScreenOff", "onScreenOff");
				// Screen-off arms the same lock as leaving the app, and lockTime keeps whichever
				// event happened first.
				isNeedLock = true;
				if(lockTime == 0){
					lockTime = System.currentTimeMillis();
				}
			}
		});
		}
	}
	
	/** 
     * 判断当前Activity是否处于前台
     */  
    public boolean isTopActivity(){  
        boolean isTop = false;  
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
        // Reads the top activity of the most recent task; this one counts as top when that class
        // name contains its own.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;  
        Logger.d(getClass().getName(),"isTopActivity = "+cn.getClassName());  
        if(cn.getClassName().contains(getClass().getName())){  
            isTop = true;  
        }
        Logger.d(getClass().getName(),"isTop = "+isTop);
        return isTop;  
    }

}
