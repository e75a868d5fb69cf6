/*
 * Walks one user through the whole auto-bid flow. The flow starts with the bank authorisation page
 * shown in `OpenHFAuthorActivity`, and the test passes that page's HTML to `pageReports`. Next
 * come the opening screen with its agreement link, the per-bid and daily limits, and the rule for
 * the default one-month term. The test then edits that rule again. Each form is first given values
 * the screen refuses, and the toast is checked, before valid values move it on. The limits are
 * read back at the end through the bid-limit entry.
 */
package com.sysarex.app.jobs;

import static com.sysarex.app.jobs.JobScreens.pageData;
import static com.sysarex.app.jobs.JobScreens.pageReports;
import static com.sysarex.app.jobs.JobScreens.popupTap;
import static com.sysarex.app.jobs.JobScreens.popupText;
import static com.sysarex.app.jobs.JobScreens.tap;
import static com.sysarex.app.jobs.JobScreens.text;
import static com.sysarex.app.jobs.JobScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.ActivityZidongTou;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.OpenHFAuthorActivity;
import com.sysarex.app.ui.ZiDongOpenActivity;
import com.sysarex.app.ui.ZiDongSetActivity;
import com.sysarex.app.ui.ZiDongShouquanActivity;
import com.sysarex.app.ui.xieyi.ZidongfXieYiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Auto-bid: authorise at the bank, open it, set the per-bid and daily limits and a term's rule, read them back. */
@RunWith(AppTestRunner.class)
public class AutoBidTest {

	@Test
	public void authoriseOpenAndSetLimits() throws Exception {
		// Passing false starts the program without the verbose screen printing.
		Program program = Program.start(false);
		program.logIn("13300133000", "keeper1234");
		program.click(R.id.tv_tab3);
		program.settle();
		program.click(R.id.tv_automatic_bid);
		// Before authorisation, the auto-bid entry only shows a popup asking for the bank
		// authorisation.
		assertEquals("请先开通银行自动投标授权功能", popupText(R.id.tv_content));
		popupTap(program, R.id.popupwindow_demo01_BtnOK);
		program.settle();
		WebView bank = program.current(OpenHFAuthorActivity.class).findViewById(R.id.webView);
		String html = pageData(bank);
		assertTrue(html, html.contains("授权状态：已授权"));
		// `pageReports` gets the bank page and its HTML with the tag `okauto`. After settling, the
		// program must be back on `HomeActivity`.
		pageReports(program, bank, html, "okauto");
		program.settle();
		program.current(HomeActivity.class);

		// After authorisation, the same entry opens `ZiDongOpenActivity` instead of the popup.
		program.click(R.id.tv_automatic_bid);
		program.settle();
		ZiDongOpenActivity open = program.current(ZiDongOpenActivity.class);
		assertTrue(text(open, R.id.text_set).contains("项目总金额的20%，50000元出借上限"));
		// the auto-bid agreement opens from its link and closes back to this screen
		tap(program, R.id.register_agree_text);
		WebView agreement = program.current(ZidongfXieYiActivity.class).findViewById(R.id.web_xieyi);
		// The agreement is loaded from a local asset file, not from the network.
		assertEquals("file:///android_asset/apd-zidong.html", shadowOf(agreement).getLastLoadedUrl());
		tap(program, R.id.textview_topbar_left_text);
		assertEquals(open, program.current());
		program.click(R.id.open_zidong_btn);
		program.settle();
		ZiDongShouquanActivity limits = program.current(ZiDongShouquanActivity.class);
		assertEquals("无限额", text(limits, R.id.zidong_quan_dan_count));
		assertEquals("无限额", text(limits, R.id.zidong_quan_all_count));
		type(limits, R.id.edittext_zidong_quan_dan, "30000");
		type(limits, R.id.edittext_zidong_quan_all, "20000");
		program.click(R.id.button_zidong_quan_commit);
		program.settle();
		// A per-bid limit of 30000 above a daily limit of 20000 is refused.
		assertEquals("单笔限额不能大于单日限额", ShadowToast.getTextOfLatestToast());
		// Only the per-bid field is fixed. The daily 20000 stays, and the read-back at the end
		// expects it.
		type(limits, R.id.edittext_zidong_quan_dan, "5000");
		program.click(R.id.button_zidong_quan_commit);
		program.settle();

		ActivityZidongTou auto = program.current(ActivityZidongTou.class);
		assertEquals("1个月", text(auto, R.id.text_qixian1));
		assertEquals("12个月", text(auto, R.id.text_qixian4));
		assertEquals("0", text(auto, R.id.zi_tou_cishu));
		assertEquals("1个月", text(auto, R.id.tv_zidong_name));
		// A new rule shows an amount range of 0 to 0 until one is set.
		assertEquals("0 - 0元", text(auto, R.id.tv_zidong_amount));
		tap(program, R.id.bt_zidong_set);
		program.settle();
		ZiDongSetActivity rule = program.current(ZiDongSetActivity.class);
		assertEquals("1个月", text(rule, R.id.zidong_set_qixian));
		assertEquals("10%", text(rule, R.id.zidong_set_nianhua));
		type(rule, R.id.edittext_zidong_tou_small, "3000");
		type(rule, R.id.edittext_zidong_tou_max, "2000");
		type(rule, R.id.edittext_zidong_baoliu, "500");
		program.click(R.id.button_zidong_set_commit);
		program.settle();
		// A minimum of 3000 above a maximum of 2000 is refused. The reserve of 500 stays typed for
		// the next attempt.
		assertEquals("最大出借金额不能小于最小出借金额", ShadowToast.getTextOfLatestToast());
		// The minimum is lowered to 100, below the maximum of 2000. The coupon checkbox is clicked
		// to switch coupon use on, and the summary below expects that.
		type(rule, R.id.edittext_zidong_tou_small, "100");
		((CheckBox) rule.findViewById(R.id.zidong_jiaxi_checkbox)).performClick();
		program.click(R.id.button_zidong_set_commit);
		program.settle();

		program.current(ActivityZidongTou.class);
		assertEquals("100 - 2000元", text(auto, R.id.tv_zidong_amount));
		assertEquals("保留金额 500元", text(auto, R.id.tv_zidong_residual));
		assertEquals("使用加息券", text(auto, R.id.tv_zidong_coupon));
		// The rank must read as "排名 a/b" with digits, and the empty "排名 0/0" does not count.
		assertTrue(text(auto, R.id.tv_zidong_index).matches("排名 \\d+/\\d+") && !"排名 0/0".equals(text(auto, R.id.tv_zidong_index)));
		// editing the rule with only its maximum changed keeps the coupon choice
		tap(program, R.id.bt_zidong_set);
		program.settle();
		type(program.current(ZiDongSetActivity.class), R.id.edittext_zidong_tou_max, "3000");
		program.click(R.id.button_zidong_set_commit);
		program.settle();
		program.current(ActivityZidongTou.class);
		// Only the maximum moved to 3000; the minimum of 100 is kept from the earlier save.
		assertEquals("100 - 3000元", text(auto, R.id.tv_zidong_amount));
		assertEquals("使用加息券", text(auto, R.id.tv_zidong_coupon));

		program.back(HomeActivity.class);
		program.click(R.id.tv_tab3);
		program.settle();
		program.click(R.id.tv_bid_limit);
		program.settle();
		ZiDongShouquanActivity readBack = program.current(ZiDongShouquanActivity.class);
		// The bid-limit screen shows the saved limits, 5000 per bid and 20000 per day, in place of
		// "无限额".
		assertEquals("5000", text(readBack, R.id.zidong_quan_dan_count));
		assertEquals("20000", text(readBack, R.id.zidong_quan_all_count));
	}
}
