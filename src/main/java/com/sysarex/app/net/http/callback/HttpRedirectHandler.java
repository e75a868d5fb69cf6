/*
 * Builds the follow-up request for a redirect from the original HTTP response.
 */
package com.sysarex.app.net.http.callback;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public interface HttpRedirectHandler {
  public HttpRequestBase getDirectRequest(HttpResponse originalResponse);
}
