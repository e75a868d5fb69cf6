/*
 * Builds one DefaultHttpClient with 15-second connect and read timeouts and two interceptors. Each
 * outgoing request gets Accept-Encoding: gzip unless it already carries an Accept-Encoding header.
 * Each response whose body declares gzip Content-Encoding has that body replaced by a
 * GZipDecompressingEntity, so readers get plain bytes.
 */
package com.sysarex.app.net;

import com.sysarex.app.net.http.client.entity.GZipDecompressingEntity;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * Holds an HttpClient set up for the app's requests: 15 s connect and read timeouts, and gzip
 * bodies asked for and unpacked (GZipDecompressingEntity). The client opens no connection until
 * it is used.
 */
public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    private static final String ENCODING_GZIP = "gzip";

    private final DefaultHttpClient httpClient;

    public HttpUtils() {
        HttpParams params = new BasicHttpParams();
        // The connection timeout bounds connecting and SoTimeout bounds each wait for data; both
        // are in milliseconds.
        HttpConnectionParams.setConnectionTimeout(params, DEFAULT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT);
        httpClient = new DefaultHttpClient(params);

        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
            @Override
            public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
                // A caller's own Accept-Encoding is left as it is, which lets a request ask for
                // something other than gzip.
                if (!request.containsHeader(HEADER_ACCEPT_ENCODING)) {
                    request.addHeader(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
                }
            }
        });

        httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
            @Override
            public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
                final HttpEntity entity = response.getEntity();
                // Responses without a body pass through untouched.
                if (entity == null) {
                    return;
                }
                final Header encoding = entity.getContentEncoding();
                if (encoding != null) {
                    // The header may list several codings. The first one named gzip, in any letter
                    // case, causes the wrap, and the return keeps the body from being wrapped
                    // twice.
                    for (HeaderElement element : encoding.getElements()) {
                        if (element.getName().equalsIgnoreCase(ENCODING_GZIP)) {
                            response.setEntity(new GZipDecompressingEntity(response.getEntity()));
                            return;
                        }
                    }
                }
            }
        });
    }
}
