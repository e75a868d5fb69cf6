package com.sysarex.app.util;

/**
 * Receives the outcome of a share as one text (分享成功 / 分享失败 / 分享取消).
 */
public interface MyShreLisener {

	void onShareResult(String msg);
}
