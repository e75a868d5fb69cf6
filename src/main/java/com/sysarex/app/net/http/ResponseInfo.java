package com.sysarex.app.net.http;

/**
 * The answer to a request; result is its body (the response text for ResponseInfo&lt;String&gt;).
 */
public class ResponseInfo<T> {

    public T result;
}
