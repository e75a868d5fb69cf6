package com.sysarex.app.util;

import android.app.Activity;

import com.sysarex.app.ui.xieyi.ShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a link to WeChat friends, WeChat moments or QQ through Umeng share; the outcome comes
 * back as text through the MyShreLisener given (via ShareListener).
 *
 * shareToWeixin / shareToCircle / shareToQQ share the invitation: the app's name as title and
 * content as description. The HuoDong variants share an activity under its own title.
 */
public class ShareUtils {

	/** The sharing screen; set to null when it is destroyed, after which nothing is shared. */
	public Activity mActivity;
	private MyShreLisener lisener;

	public ShareUtils(Activity activity, MyShreLisener lisener) {
		this.mActivity = activity;
		this.lisener = lisener;
	}

	public void shareToWeixin(String content, String url) {
		share(SHARE_MEDIA.WEIXIN, appName(), content, url);
	}

	public void shareToCircle(String content, String url) {
		share(SHARE_MEDIA.WEIXIN_CIRCLE, appName(), content, url);
	}

	public void shareToQQ(String content, String url) {
		share(SHARE_MEDIA.QQ, appName(), content, url);
	}

	public void shareToWeixinHuoDong(String title, String url) {
		share(SHARE_MEDIA.WEIXIN, title, title, url);
	}

	public void shareToCircleHuodong(String title, String url) {
		share(SHARE_MEDIA.WEIXIN_CIRCLE, title, title, url);
	}

	public void shareToQQHHouDong(String title, String url) {
		share(SHARE_MEDIA.QQ, title, title, url);
	}

	private String appName() {
		if (mActivity == null) {
			return "";
		}
		return mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager()).toString();
	}

	private void share(SHARE_MEDIA platform, String title, String description, String url) {
		if (mActivity == null) {
			return;
		}
		UMWeb web = new UMWeb(url);
		web.setTitle(title);
		web.setDescription(description);
		new ShareAction(mActivity)
				.setPlatform(platform)
				.withText(description)
				.withMedia(web)
				.setCallback(new ShareListener(lisener))
				.share();
	}
}
