package com.sysarex.app.ui.adapter;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

/**
 * A list adapter that, after startHandler, redraws its list once a second while a list view is
 * attached to it. The loop stops when the last list view lets go and starts again when one is
 * attached again.
 */
public abstract class RefreshLoopAdapter extends BaseAdapter {

	private boolean mLoopStarted;
	private int mObserverCount;

	// 这里规定它的刷新频率为1秒1次: each message redraws the list and queues the next one.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			notifyDataSetChanged();
			if (mObserverCount > 0) {
				mHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	/**
	 * Starts the loop. Each call adds another message chain, so two calls cause two redraws each
	 * second.
	 */
	public void startHandler() {
		mLoopStarted = true;
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		mObserverCount++;
		if (mLoopStarted && !mHandler.hasMessages(0)) {
			mHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		mObserverCount--;
		if (mObserverCount <= 0) {
			mObserverCount = 0;
			mHandler.removeMessages(0);
		}
	}
}
