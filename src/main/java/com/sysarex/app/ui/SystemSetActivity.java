/*
 * Runs the system settings screen with two rows. One toggles a notification flag kept in
 * SharedPreferences and shows it as a checked or unchecked image. The other shows a loading
 * dialog, lets a Timer count down on a background thread, and has the main-thread handler close
 * the dialog and toast that the cache was cleared.
 */
package com.sysarex.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sysarex.app.R;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.TopbarView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 系统设置
 * 
 */
public class SystemSetActivity extends BaseActivity implements View.OnClickListener {
	private TopbarView mTopbarView;
	private RelativeLayout recive_inbox, clear_cache;
	private ImageView recive_inbox_img;
	private Timer timer;
	/**
	 * Loaded from SharedPreferences at creation, defaulting to false, and kept in step with the
	 * stored value on every toggle.
	 */
	private boolean isNotification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemset);
		setTopbar();
		isNotification = SharedPreferencesHelper.getBoolean(this,
				SharedPreferencesHelper.Field.IS_NOTIFICATION, false);
		initview();
	}

	private void initview() {
		recive_inbox = (RelativeLayout) findViewById(R.id.recive_inbox);
		clear_cache = (RelativeLayout) findViewById(R.id.clear_cache);
		recive_inbox_img = (ImageView) findViewById(R.id.recive_inbox_img);
		recive_inbox.setOnClickListener(this);
		clear_cache.setOnClickListener(this);
		if (isNotification == true) {
			recive_inbox_img.setImageResource(R.mipmap.chenkbox_checked);
		} else {
			recive_inbox_img.setImageResource(R.mipmap.check_no);
		}
	}

	/**
	 * 创建topbar并设置监听事件
	 */
	private void setTopbar() {
		mTopbarView = (TopbarView) findViewById(R.id.topbar);
		mTopbarView.setLeftText("", true);
		mTopbarView.setCenterText("系统设置");
		mTopbarView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recive_inbox:
			// The negated value is saved first and the field is flipped right after, so storage
			// and memory agree.
			SharedPreferencesHelper.setBoolean(SystemSetActivity.this,
					SharedPreferencesHelper.Field.IS_NOTIFICATION,
					!isNotification);
			isNotification = isNotification ? false : true;
			if (isNotification == true) {
				recive_inbox_img.setImageResource(R.mipmap.chenkbox_checked);
			} else {
				recive_inbox_img.setImageResource(R.mipmap.check_no);
			}
			break;
		case R.id.clear_cache:
			// 显示加载提示，倒计时结束后提示已清除缓存
			startLoadingDialog();
			// A new Timer is made on each tap and is only cancelled by the handler when the
			// countdown reaches zero.
			timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				int countdown = 3;

				@Override
				public void run() {
					Message msg = new Message();
					// Sends 3, 2, 1, 0 on successive ticks; the first run is after 1000 ms, so the
					// message with 0 arrives at about 4000 ms.
					msg.what = countdown--;
					handler.sendMessage(msg);
				}
			};
			timer.schedule(timerTask, 1000, 1000);
			break;
		}
	}

	/**
	 * Created during activity construction, so it is bound to the main thread and can touch the
	 * dialog and show a toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Positive counts are ignored; only the message with zero ends the wait and stops the
			// timer.
			if (msg.what <= 0) {
				dismissLoadingDialog();
				Toast.makeText(SystemSetActivity.this, "已清除缓存",
						Toast.LENGTH_SHORT).show();
				timer.cancel();
			}
		};
	};
}
