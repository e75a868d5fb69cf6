/*
 * Receives a load result tagged by its request, or an error or exception message.
 */
package com.sysarex.app.listener;

public interface BaseMultiLoadedListener<T> {

	public void onSuccess(int requestTag ,T data);

	public void onError(String msg);

	public void onException(String msg);
}
