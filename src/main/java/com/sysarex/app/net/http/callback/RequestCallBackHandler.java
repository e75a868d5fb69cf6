/*
 * Receives progress as a total and a current count, plus a flag that forces a UI update.
 */
package com.sysarex.app.net.http.callback;

/***
 * 
 *用于检测上传文件进度
 * 
 * */
public interface RequestCallBackHandler {
  public boolean updateProgress(long count, long current, boolean forceUpdateUI);
}
