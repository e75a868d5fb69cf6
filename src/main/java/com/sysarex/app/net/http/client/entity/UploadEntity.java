/*
 * Marks an entity that accepts a progress callback handler for uploads.
 */
package com.sysarex.app.net.http.client.entity;

import com.sysarex.app.net.http.callback.RequestCallBackHandler;

public interface UploadEntity {
  public void setCallBackHandler(RequestCallBackHandler callBackHandler);
}
