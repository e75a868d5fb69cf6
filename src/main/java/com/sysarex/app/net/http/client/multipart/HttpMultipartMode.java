package com.sysarex.app.net.http.client.multipart;

/**
 * HTTP multipart mode.
 *
 * 
 */
public enum HttpMultipartMode {

  /**
   * In the strict mode, the multipart header fields adhere strictly (no pun
   * intended) to RFC 822, RFC 2045 and RFC 2046. In particular, the
   * {@link MIME#CONTENT_TYPE} header includes the boundary attribute required
   * by the specification.
   */
  STRICT,

  /**
   * In the browser compatible mode, the <tt>Content-Disposition</tt> header
   * includes a {@link MIME#CONTENT_TYPE} parameter instead of using a
   * separate {@link MIME#CONTENT_TYPE} header. <tt>Content-Type</tt> header
   * is only included if the content type is known.
   */
  BROWSER_COMPATIBLE

}
