package com.sysarex.app.jobs;

import static com.sysarex.app.jobs.JobScreens.onAccountTab;
import static com.sysarex.app.jobs.JobScreens.fetch;
import static com.sysarex.app.jobs.JobScreens.pageReports;
import static com.sysarex.app.jobs.JobScreens.popup;
import static com.sysarex.app.jobs.JobScreens.popupTap;
import static com.sysarex.app.jobs.JobScreens.popupText;
import static com.sysarex.app.jobs.JobScreens.tap;
import static com.sysarex.app.jobs.JobScreens.text;
import static com.sysarex.app.jobs.JobScreens.type;
import static com.sysarex.app.jobs.JobScreens.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.BusinessNotesActivity;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.ReceivedPaymentActivity;
import com.sysarex.app.ui.RechargeHistoryActivity;
import com.sysarex.app.ui.RechargeNewActivity;
import com.sysarex.app.ui.WithDrawHistoryActivity;
import com.sysarex.app.ui.WithDrawNewActivity;
import com.sysarex.app.ui.WithDrawWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/** Recharge, withdraw (also a large amount to a branch), repayment calendar, fund flow. */
@RunWith(AppTestRunner.class)
public class MoneyTest {

	private static final String SAVER = "13500135000";

	/** Recharge: the amount is confirmed by SMS; the stand-in's balance rises and the recharge is listed. */
	@Test
	public void rechargeWithSmsCode() {
		Program program = onAccountTab(SAVER, "saver1234");
		program.click(R.id.tv_recharge);
		program.settle();
		RechargeNewActivity recharge = program.current(RechargeNewActivity.class);
		// Read before the recharge so the expected balance afterwards is derived from it rather
		// than fixed.
		String before = Program.server().balanceOf(SAVER);
		assertEquals("招商银行", text(recharge, R.id.tv_bank));
		assertEquals("持卡人：存款用户", text(recharge, R.id.tv_name));
		assertEquals(before, text(recharge, R.id.tv_balance));
		type(recharge, R.id.et_recharge, "1000");
		// tv_retry requests the SMS code for the typed amount; the info line then names the phone
		// it was sent to.
		program.click(R.id.tv_retry);
		program.settle();
		assertEquals("已向您的手机" + SAVER + "发送短信验证码，请注意查看", text(recharge, R.id.tv_sms_info));
		type(recharge, R.id.et_sms, Program.server().lastSmsCode(SAVER));
		program.click(R.id.bt_recharge);
		program.settle();
		assertEquals("去出借", ((TextView) popup().getContentView().findViewById(R.id.popupwindow_demo01_BtnOK)).getText().toString());
		String after = plus(before, "1000");
		assertEquals(after, Program.server().balanceOf(SAVER));
		// Cancel closes the popup and the screen shows the new balance.
		popupTap(program, R.id.popupwindow_demo01_BtnCancel);
		program.settle();
		assertEquals(after, text(recharge, R.id.tv_balance));

		program.click(R.id.tv_history);
		program.settle();
		assertTrue(shows(program.current(RechargeHistoryActivity.class), "1000.00元 | 充值成功 | 招商银行 | "));
	}

	/** Recharge refusals: under the minimum, over the single limit, and a wrong SMS code leave the balance as it was; without the phone permission the service line opens the dialer. */
	@Test
	public void rechargeRefusesBadAmountsAndWrongCode() {
		Program program = onAccountTab(SAVER, "saver1234");
		program.click(R.id.tv_recharge);
		program.settle();
		RechargeNewActivity recharge = program.current(RechargeNewActivity.class);
		// Each call removes one recorded start, so the empty loop drains the queue and the next
		// call returns only the intent caused by the service line below.
		while (shadowOf(recharge).getNextStartedActivity() != null) {
			// only the starts from here on are looked at
		}
		program.click(R.id.tv_phone_call);
		// OK on the popup starts an ACTION_DIAL intent to the service number, not a direct call.
		popupTap(program, R.id.popupwindow_demo01_BtnOK);
		Intent dial = shadowOf(recharge).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		// Balance and last SMS code are kept to prove that none of the refusals below changes the
		// balance or sends a new code.
		String balance = Program.server().balanceOf(SAVER);
		String sms = Program.server().lastSmsCode(SAVER);

		program.click(R.id.tv_retry);
		// An empty amount is refused at once by a toast, before any request.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		type(recharge, R.id.et_recharge, "5");
		program.click(R.id.tv_retry);
		assertEquals("单笔充值最低10.00元", ShadowToast.getTextOfLatestToast());
		type(recharge, R.id.et_recharge, "60000");
		program.click(R.id.tv_retry);
		program.settle();
		assertEquals("超过单笔充值限额50000.00元", ShadowToast.getTextOfLatestToast());
		// The SMS code is unchanged, so the over-limit amount never got a code sent.
		assertEquals(sms, Program.server().lastSmsCode(SAVER));

		type(recharge, R.id.et_recharge, "100");
		program.click(R.id.tv_retry);
		program.settle();
		program.click(R.id.bt_recharge);
		assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
		String code = Program.server().lastSmsCode(SAVER);
		// Chooses a code certain to differ from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		type(recharge, R.id.et_sms, code.equals("000000") ? "111111" : "000000");
		program.click(R.id.bt_recharge);
		program.settle();
		// The wrong code is refused in a popup rather than a toast, and the balance stays as it
		// was.
		assertEquals("短信验证码错误", popupText(R.id.tv_content));
		assertEquals(balance, Program.server().balanceOf(SAVER));
	}

	/** The withdrawal goes through the bank's page; the balance falls and the withdrawal shows in its list and the fund flow. */
	@Test
	public void withdrawToTheCard() throws Exception {
		Program program = onAccountTab(SAVER, "saver1234");
		program.click(R.id.bt_withdraw);
		program.settle();
		WithDrawNewActivity withdraw = program.current(WithDrawNewActivity.class);
		String before = Program.server().balanceOf(SAVER);
		assertEquals(before, text(withdraw, R.id.tv_balance));
		type(withdraw, R.id.et_withDraw, "500");
		// For 500 the fee line shows 2.00, leaving 498.00 to arrive.
		assertEquals("含提现手续费2.00元，实际到账金额498.00元", text(withdraw, R.id.tv_fee));
		tap(program, R.id.bt_withdraw);
		program.settle();

		WebView page = program.current(WithDrawWebActivity.class).findViewById(R.id.webView);
		// The bank page's HTML is fetched from the URL the web view last loaded; pageReports then
		// passes okjiaoyi to the app as the page's result.
		String html = fetch(shadowOf(page).getLastLoadedUrl());
		assertTrue(html, html.contains("<p>实际到账：498.00元</p><p>到账银行卡：招商银行 尾号1111</p>"));
		pageReports(program, page, html, "okjiaoyi");
		program.settle();
		// plus with a negative amount subtracts: "3000.00" plus "-500" gives "2500.00".
		String after = plus(before, "-500");
		assertEquals(after, Program.server().balanceOf(SAVER));
		assertEquals(after, text(program.current(WithDrawNewActivity.class), R.id.tv_balance));

		tap(program, R.id.tv_history);
		program.settle();
		assertTrue(shows(program.current(WithDrawHistoryActivity.class), "500.00元 | 提现成功 | 手续费2.00元 | 招商银行 | "));
		program.back(HomeActivity.class);
		program.click(R.id.tv_capital_flowing);
		program.settle();
		// The regex accepts any timestamp and any text in the field between the type and the
		// amount.
		assertTrue(Pattern.compile("最后更新: [^|]+ \\| 提现 \\| [^|]+ \\| ¥ 500.00 \\| ")
				.matcher(Program.describe(program.current(BusinessNotesActivity.class))).find());
	}

	/** Withdrawal refusals: no amount, under the minimum, more than the balance; nothing reaches the bank. */
	@Test
	public void withdrawalRefusesAmountsOutsideTheBalance() {
		Program program = onAccountTab(SAVER, "saver1234");
		program.click(R.id.bt_withdraw);
		program.settle();
		WithDrawNewActivity withdraw = program.current(WithDrawNewActivity.class);
		String balance = Program.server().balanceOf(SAVER);

		tap(program, R.id.bt_withdraw);
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.et_withDraw, "5");
		tap(program, R.id.bt_withdraw);
		assertEquals("单笔提现最低10.00元", ShadowToast.getTextOfLatestToast());
		// The balance plus 0.01 is the smallest amount over it; the toast comes on typing, before
		// the button is tapped.
		type(withdraw, R.id.et_withDraw, plus(balance, "0.01"));
		assertEquals("提现金额不能大于可用余额", ShadowToast.getTextOfLatestToast());
		tap(program, R.id.bt_withdraw);
		program.settle();
		// Tapping anyway gives a second refusal, and the user stays on the withdraw screen.
		assertEquals("剩余金额小于提现金额，请重新输入提现金额", ShadowToast.getTextOfLatestToast());
		program.current(WithDrawNewActivity.class);
		assertEquals(balance, Program.server().balanceOf(SAVER));
	}

	/**
	 * Withdrawal of a large amount: over the real-time limit and outside the bank's hours the screen says when it can be done;
	 * in its hours the user picks the card's branch (FragmentWithDrawSearch) and the withdrawal is accepted for processing.
	 */
	@Test
	public void largeWithdrawalGoesToTheChosenBranch() throws Exception {
		// Recharges 50000 first so the balance can cover the 50100 withdrawal below.
		Program program = onAccountTab(SAVER, "saver1234");
		program.click(R.id.tv_recharge);
		program.settle();
		RechargeNewActivity recharge = program.current(RechargeNewActivity.class);
		type(recharge, R.id.et_recharge, "50000");
		program.click(R.id.tv_retry);
		program.settle();
		type(recharge, R.id.et_sms, Program.server().lastSmsCode(SAVER));
		program.click(R.id.bt_recharge);
		program.settle();
		popupTap(program, R.id.popupwindow_demo01_BtnCancel);
		program.back(HomeActivity.class);
		String before = Program.server().balanceOf(SAVER);
		try {
			Program.server().setBankOpen(false);
			program.click(R.id.bt_withdraw);
			program.settle();
			// 50100 is over the 50000.00 real-time limit, so it counts as a large withdrawal.
			type(program.current(WithDrawNewActivity.class), R.id.et_withDraw, "50100");
			tap(program, R.id.bt_withdraw);
			assertEquals("单笔金额＞50000.00元，属大额提现；\n大额提现仅在工作日9:00-17:00受理", popupText(R.id.tv_content));
			// With the bank closed, OK leaves the user on the withdraw screen and the balance
			// unchanged.
			popupTap(program, R.id.popupwindow_demo01_BtnOK);
			program.settle();
			program.current(WithDrawNewActivity.class);
			assertEquals(before, Program.server().balanceOf(SAVER));
			program.back(HomeActivity.class);

			Program.server().setBankOpen(true);
			program.click(R.id.bt_withdraw);
			program.settle();
			WithDrawNewActivity withdraw = program.current(WithDrawNewActivity.class);
			type(withdraw, R.id.et_withDraw, "50100");
			tap(program, R.id.bt_withdraw);
			assertEquals("单笔金额＞50000.00元，属大额提现；\n请选择银行卡的开户支行。", popupText(R.id.tv_content));
			popupTap(program, R.id.popupwindow_demo01_BtnOK);
			// An empty branch name is refused by a toast before any search.
			tap(program, R.id.bt_search);
			assertEquals("请输入支行名称", ShadowToast.getTextOfLatestToast());
			type(withdraw, R.id.et_search, "招商");
			tap(program, R.id.bt_search);
			program.settle();
			// The search for 招商 lists exactly one branch.
			ListView branches = (ListView) visible(withdraw, R.id.lv_bank);
			assertEquals(1, branches.getAdapter().getCount());
			assertEquals("招商银行北京分行营业部", branches.getAdapter().getItem(0));
			branches.performItemClick(branches.getChildAt(0), 0, 0);
			program.waitUntil(() -> true, 0);
			// Picking the branch fills the address field with its name, which the next tap sends
			// with the withdrawal.
			assertEquals("招商银行北京分行营业部", text(withdraw, R.id.et_address));
			tap(program, R.id.bt_withdraw);
			program.settle();

			WebView page = program.current(WithDrawWebActivity.class).findViewById(R.id.webView);
			String html = fetch(shadowOf(page).getLastLoadedUrl());
			// The bank page shows the full amount and the processing state instead of a completed
			// transfer.
			assertTrue(html, html.contains("<p>提现金额：50100.00元</p>") && html.contains("<p>状态：处理中</p>"));
			pageReports(program, page, html, "okjiaoyi");
			program.settle();
			assertEquals(plus(before, "-50100"), Program.server().balanceOf(SAVER));
			tap(program, R.id.tv_history);
			program.settle();
			assertTrue(shows(program.current(WithDrawHistoryActivity.class), "50100.00元 | 处理中 | "));
		} finally {
			Program.server().setBankOpen(null);
		}
	}

	/** The repayment calendar shows each month's repayments of the user's claim (3000.00 at 8% for three months). */
	@Test
	public void repaymentCalendarShowsTheComingRepayments() {
		// The seller's claim is 3000.00 at 8% for three months: each month's interest is 3000 × 8%
		// / 12 = 20.00, and the last month adds the principal, 3020.00.
		Program program = onAccountTab("13400134000", "seller1234");
		program.click(R.id.tv_return_plan);
		program.settle();
		ReceivedPaymentActivity calendar = program.current(ReceivedPaymentActivity.class);
		// The current month has nothing due and shows zero with one decimal, unlike the months
		// with repayments.
		assertEquals("本月应回款0.0元，已回0.0元", text(calendar, R.id.textview_total));
		String[] expected = {"本月应回款20.00元，已回0元", "本月应回款20.00元，已回0元", "本月应回款3020.00元，已回0元"};
		String[] rows = {"利息 | 信易融-1007 | ¥20.00 | 待还", "利息 | 信易融-1007 | ¥20.00 | 待还", "本息 | 信易融-1007 | ¥3020.00 | 待还"};
		// Each pass moves one month on, checks that the shown month changed, then checks that
		// month's total and its repayment row.
		for (int month = 0; month < 3; month++) {
			String shown = text(calendar, R.id.textview_current_yearMouth_text);
			program.click(R.id.imageview_next_mouth);
			program.settle();
			assertTrue(!shown.equals(text(calendar, R.id.textview_current_yearMouth_text)));
			assertEquals(expected[month], text(calendar, R.id.textview_total));
			assertTrue(Program.describe(calendar), shows(calendar, rows[month]));
		}
		// The month after the last repayment is back to zero.
		program.click(R.id.imageview_next_mouth);
		program.settle();
		assertEquals("本月应回款0.0元，已回0.0元", text(calendar, R.id.textview_total));
	}

	/** The fund flow lists what the recharge and the investment did, newest first. */
	@Test
	public void fundFlowListsRechargeAndInvestment() {
		Program program = onAccountTab("13400134000", "seller1234");
		program.click(R.id.tv_capital_flowing);
		program.settle();
		// Newest first: the investment's success, its freeze of 3000.00, then the 5000.00
		// recharge.
		assertTrue(Pattern.compile("出借成功 \\| [^|]+ \\| ¥ 3000.00 \\| 出借冻结 \\| [^|]+ \\| ¥ 3000.00 \\| 充值 \\| [^|]+ \\| ¥ 5000.00")
				.matcher(Program.describe(program.current(BusinessNotesActivity.class))).find());
	}

	/** Whether the screen shows the texts, in this order, one after another. */
	static boolean shows(Activity activity, String texts) {
		// contains on the describe output, so the texts only match if they appear together, in
		// this order, with the same separators.
		return Program.describe(activity).contains(texts);
	}

	static String plus(String amount, String more) {
		// setScale(2) with no rounding mode throws if a sum has more than two decimals; the
		// amounts used here have at most two, so plus("1234.5", "-500") gives "734.50".
		return new BigDecimal(amount).add(new BigDecimal(more)).setScale(2).toPlainString();
	}
}
