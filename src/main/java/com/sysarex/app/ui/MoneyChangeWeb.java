/*
 * Withdrawal web screen that takes its page from the stored HUIFU_URL instead of the intent, under
 * its own title.
 */
package com.sysarex.app.ui;

import com.sysarex.app.ui.utils.SharedPreferencesHelper;

/**
 * 一键资金转移的网页，地址是 MoneyChange 存下的 HUIFU_URL；成功时返回 RESULT_OK。
 */
public class MoneyChangeWeb extends WithDrawWebActivity {

	@Override
	protected String getPage() {
		return SharedPreferencesHelper.getString(getApplicationContext(), SharedPreferencesHelper.Field.HUIFU_URL, null);
	}

	@Override
	protected String getPageTitle() {
		return "一键资金转移";
	}
}
