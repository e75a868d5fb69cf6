/*
 * Receives push-service broadcasts, logs the action and message extra of each, and on a
 * notification-opened action launches the message center screen; other actions are only logged.
 */
package com.sysarex.app.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.sysarex.app.ui.MessageCenterActivity;
import com.sysarex.app.ui.utils.Logger;

public class JPushReceiver extends BroadcastReceiver{

	private static final String tag = "JPushReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Logger.d(tag, "onReceive - " + intent.getAction());
		
		/** 获取激光推送的数据 **/
		System.out.println("激光推送数据=="+bundle.getString(JPushInterface.EXTRA_MESSAGE));
		//接收RegistrationId
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			
			// Registration-ID broadcasts only log the message extra here; the ID itself is not
			// stored.
			Logger.d(tag,"收到了自定义消息。消息内容是："+ "ACTION_REGISTRATION_ID" + bundle.getString(JPushInterface.EXTRA_MESSAGE));

		}else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			
			Logger.d(tag,"收到了自定义消息。消息内容是："+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

		}else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Logger.d(tag,"收到了通知");

		}else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Logger.d(tag,"用户点击打开了通知");
			// 打开消息中心
			Intent in = new Intent(context,MessageCenterActivity.class);
			// The new-task flag is needed because the activity is started from a receiver's
			// context rather than from an activity.
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(in);

		}else {
			// Any other action is only logged; nothing else happens.
			Logger.d(tag,"Unhandled intent - " + intent.getAction());
		}
	}

}
