/*
 * Adapts the Umeng share callbacks to a single MyShreLisener callback. It passes a fixed Chinese
 * status string for success, failure or cancel, while onStart passes nothing and the platform and
 * error are dropped.
 */
package com.sysarex.app.ui.xieyi;

import com.sysarex.app.util.MyShreLisener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareListener implements UMShareListener {
	MyShreLisener lisener;
	
	public ShareListener(MyShreLisener lisener) {
		this.lisener = lisener;
	}

	@Override
	public void onStart(SHARE_MEDIA platform) {
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		lisener.onShareResult("分享成功");
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		lisener.onShareResult("分享失败");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		lisener.onShareResult("分享取消");

	}

}
