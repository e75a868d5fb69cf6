/*
 * Robolectric tests that drive the app through a Program against a LendingServer and check the
 * server's figures afterwards. A test logs in, opens a direct or regular project, types an amount
 * and confirms the reward popup. It then plays the bank page's part by calling the web view's
 * AndroidToast bridge, and compares balances, remaining amounts and investment records with values
 * read before the bid. Static helpers read list rows through the adapter, skipping header rows,
 * and find the latest popup or dialog. After each tap they idle the main looper and call follow so
 * the next screen becomes current. The regular-flow tests feature a project and clear that in
 * finally, so later tests see the default home page.
 */
package com.sysarex.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.ForgetZhifuPassActivity;
import com.sysarex.app.ui.ImmediacyDetailNActivity;
import com.sysarex.app.ui.InvestRedPacketActivity;
import com.sysarex.app.ui.ProjectDetailActivity;
import com.sysarex.app.ui.RegularDetailNewActivity;
import com.sysarex.app.ui.RechargeNewActivity;
import com.sysarex.app.ui.RedPackageActivity;
import com.sysarex.app.ui.SinaPayWebActivity;
import com.sysarex.app.ui.adapter.MainProjectListAdapter;
import com.sysarex.app.ui.view.DetailPrizeWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.LendingServer;

/** The direct-project list, investing in a direct project, the regular invest flow and resetting the pay password. */
@RunWith(AppTestRunner.class)
public class InvestTest {

	/** The number of data rows of a list with header and footer rows. */
	static int rows(ListView list) {
		// The adapter's count includes header and footer rows. For example, one header, ten data
		// rows and one footer give a count of 12, and this returns 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text that the list's data row shows in the view with the given id (the row as the list draws it). */
	static String rowText(ListView list, int index, int id) {
		// Data row index 0 sits at adapter position getHeaderViewsCount(). Passing null as the
		// convertView makes the adapter build a fresh row, so the text is what the adapter binds
		// now.
		View row = list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The tv_name of every data row in list order. openDirectProject turns a project name into a
	 * row index with it, and the paging test checks completeness and duplicates with it.
	 */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows(list); i++) {
			names.add(rowText(list, i, R.id.tv_name));
		}
		return names;
	}

	/** The list's "查看更多" footer, or null when it is hidden. */
	static TextView loadMore(ListView list) {
		// The cast holds only while the list has header or footer views, because then ListView
		// wraps its adapter in a HeaderViewListAdapter.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The last adapter position is taken as the footer. The view's first child is taken as its
		// text.
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		TextView more = (TextView) ((ViewGroup) footer).getChildAt(0);
		// GONE and INVISIBLE both count as hidden, so the paging loop stops once the footer is no
		// longer visible.
		return more.getVisibility() == View.VISIBLE ? more : null;
	}

	/**
	 * Works on any root view: a screen's decor view, a popup's content view or a list row returned
	 * by getView.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps a view (of a screen, popup or dialog) and follows wherever the app goes. */
	static void tap(Program program, View view) {
		// performClick runs the listener synchronously. idle then runs work the listener posted to
		// the main looper, and follow lets the program move to whatever activity was started.
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		program.follow();
	}

	static PopupWindow latestPopup() {
		// Robolectric keeps the last popup shown even after it is dismissed, so callers that need
		// it open also check isShowing.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Does the served page's part: its button calls the app's AndroidToast bridge with the action. */
	static void pageCalls(Program program, Activity screen, int webViewId, String action) throws Exception {
		// The test does not depend on the bridge's class: it looks the object up by the name the
		// screen registered and calls its show(String) method by reflection. This does what the
		// page's button would do in a browser.
		Object bridge = shadowOf((WebView) screen.findViewById(webViewId)).getJavascriptInterface("AndroidToast");
		bridge.getClass().getMethod("show", String.class).invoke(bridge, action);
		// The bridge usually finishes the screen or starts another one, so posted work is run and
		// the program follows before the caller checks program.current().
		shadowOf(Looper.getMainLooper()).idle();
		program.follow();
	}

	/** Logs in and opens a direct project from the financing tab's list, with the account figures in. */
	static ImmediacyDetailNActivity openDirectProject(Program program, String phone, String password, String projectName) {
		// settle lets the login's follow-up work finish before the tab switch, so the list is not
		// loaded by a half-logged-in screen.
		program.logIn(phone, password);
		program.settle();
		program.click(R.id.tv_tab2);
		ListView list = program.current(HomeActivity.class).findViewById(R.id.lv_immediacy);
		// waitUntil returns false when 15 passes without the condition, so the assertion turns a
		// slow or missing reply into a test failure.
		assertTrue(program.waitUntil(() -> rows(list) > 0, 15));
		// indexOf gives -1 when the name is absent, which the next line reports with the project
		// name.
		int index = names(list).indexOf(projectName);
		assertTrue(projectName + " is listed", index >= 0);
		// The click position must include header rows, like the index used by rowText.
		list.performItemClick(null, index + list.getHeaderViewsCount(), 0);
		program.follow();
		ImmediacyDetailNActivity detail = program.current(ImmediacyDetailNActivity.class);
		// Both the balance (account reply) and the title (project reply) must be in before an
		// amount is typed, otherwise the detail screen would check it against unloaded figures.
		assertTrue(program.waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_balance).startsWith("¥ ")
				&& projectName.equals(text(detail.getWindow().getDecorView(), R.id.tv_title)), 15));
		return detail;
	}

	/** Types the amount and presses 立即出借; returns the reward window that the prebid reply opens. */
	static DetailPrizeWindow offer(Program program, Activity detail, String amount) {
		((EditText) detail.findViewById(R.id.et_invest)).setText(amount);
		program.click(R.id.bt_invest);
		// instanceof is false for null, so the condition holds only once the prebid reply has
		// opened a DetailPrizeWindow that is still showing.
		assertTrue("no reward window", program.waitUntil(() -> latestPopup() instanceof DetailPrizeWindow && latestPopup().isShowing(), 15));
		return (DetailPrizeWindow) latestPopup();
	}

	/** Confirms the reward window and waits for the bank page of the bid. */
	static SinaPayWebActivity bid(Program program, PopupWindow window) {
		// The confirm button lives in the popup's content view, not in the activity, so the view
		// is found there and tapped directly.
		tap(program, window.getContentView().findViewById(R.id.bt_pop_invest));
		// follow is called on every poll because the bank page opens only after a server reply.
		// The failure message carries the latest toast so a refusal shows why.
		assertTrue("no bank page: " + ShadowToast.getTextOfLatestToast(), program.waitUntil(() -> { program.follow(); return program.current() instanceof SinaPayWebActivity; }, 15));
		SinaPayWebActivity bank = program.current(SinaPayWebActivity.class);
		assertEquals("投标申请", text(bank.getWindow().getDecorView(), R.id.textview_topbar_center_text));
		return bank;
	}

	static String page(SinaPayWebActivity bank) {
		// Reads the HTML the screen passed to loadDataWithBaseURL most recently; pages loaded by
		// URL would not show up here.
		return shadowOf((WebView) bank.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	static String last(List<String> list) {
		// Fails on an empty list. Records are appended, so the last entry is the newest
		// investment.
		return list.get(list.size() - 1);
	}

	// ------------------------------------------------------------------------------------------ investing in a direct project

	@Test
	public void investInADirectProjectWithARedPacket() throws Exception {
		LendingServer server = Program.server();
		Program program = HomeTest.startHome();
		ImmediacyDetailNActivity detail = openDirectProject(program, "15800158000", "investor1234", "房易融-1003");
		View screen = detail.getWindow().getDecorView();
		// Figures are read after the detail screen has loaded and before the bid, so the later
		// assertions measure only this investment.
		BigDecimal balance = new BigDecimal(server.balanceOf("investor"));
		BigDecimal remaining = new BigDecimal(server.remainingOf("P1003"));
		assertEquals("¥ " + server.balanceOf("investor"), text(screen, R.id.tv_balance));
		assertEquals("立即出借", text(screen, R.id.bt_invest));

		// 2000 yuan: the window offers the best reward, the 20-yuan red packet (the rate coupon needs 5000)
		DetailPrizeWindow window = offer(program, detail, "2000");
		View content = window.getContentView();
		assertEquals("借款项目: 房易融-1003", text(content, R.id.tv_title));
		assertEquals("出借金额: ¥2000", text(content, R.id.tv_invest_money));
		ListView best = content.findViewById(R.id.lv_red);
		// One row means the window shows a single best reward, not every usable one.
		assertEquals(1, best.getAdapter().getCount());
		assertEquals("新手红包20元", text(best.getAdapter().getView(0, null, best), R.id.tv_red));

		// 查看更多奖励 lists the usable rewards; picking one puts it into the window
		tap(program, content.findViewById(R.id.tv_more));
		RedPackageActivity packets = program.current(RedPackageActivity.class);
		ListView all = packets.findViewById(R.id.lv_red);
		assertEquals(1, all.getAdapter().getCount());
		// Position 0 is used without a header offset, as the reward list's adapter count is read
		// directly.
		all.performItemClick(null, 0, 0);
		// Advancing the clock lets RedPackageActivity finish and its result reach the detail
		// screen.
		program.idleFor(Duration.ofMillis(10));
		// Identity comparison: the pick must return to the same detail instance, not a new one.
		assertTrue(program.current() == detail);
		assertEquals("新手红包20元", text(best.getAdapter().getView(0, null, best), R.id.tv_red));

		// the bid: the bank page, whose 完成 button reports oktouzi
		SinaPayWebActivity bank = bid(program, window);
		// The page HTML is the failure message, so a mismatch shows what the bank page actually
		// said.
		assertTrue(page(bank), page(bank).contains("出借金额：2000.00元") && page(bank).contains("优惠券抵扣/加息：20.00元"));
		pageCalls(program, bank, R.id.webView, "oktouzi");
		assertTrue(program.current() == detail);

		// at the stand-in: the project's remaining amount, the balance (the red packet paid back) and the records
		BigDecimal left = remaining.subtract(new BigDecimal("2000"));
		assertEquals(left, new BigDecimal(server.remainingOf("P1003")));
		// The balance drops by 2000 minus the 20 red packet: 2000 - 20 = 1980.
		assertEquals(balance.subtract(new BigDecimal("1980")), new BigDecimal(server.balanceOf("investor")));
		// Record format: project id, amount with two decimals, status, then the coupon value when
		// one was used.
		assertEquals("P1003 2000.00 holding coupon 20.00", last(server.investmentsOf("investor")));
		// the screen reloads them
		assertTrue(program.waitUntil(() -> text(screen, R.id.tv_money).equals("¥ " + MainProjectListAdapter.formatAmount(server.remainingOf("P1003")))
				&& text(screen, R.id.tv_balance).equals("¥ " + server.balanceOf("investor")), 15));
	}

	@Test
	public void investInADirectProjectWithoutARedPacket() throws Exception {
		LendingServer server = Program.server();
		Program program = HomeTest.startHome();
		ImmediacyDetailNActivity detail = openDirectProject(program, "15800158000", "investor1234", "车易融-1002");
		BigDecimal balance = new BigDecimal(server.balanceOf("investor"));
		BigDecimal remaining = new BigDecimal(server.remainingOf("P1002"));

		// 500 yuan is below every reward's threshold
		DetailPrizeWindow window = offer(program, detail, "500");
		View content = window.getContentView();
		assertEquals("暂无奖励", text(content, R.id.tv_more));
		assertEquals(View.VISIBLE, content.findViewById(R.id.iv_none).getVisibility());
		SinaPayWebActivity bank = bid(program, window);
		// The bank page must not mention a coupon deduction at all.
		assertFalse(page(bank), page(bank).contains("优惠券"));
		pageCalls(program, bank, R.id.webView, "oktouzi");

		assertEquals(remaining.subtract(new BigDecimal("500")), new BigDecimal(server.remainingOf("P1002")));
		assertEquals(balance.subtract(new BigDecimal("500")), new BigDecimal(server.balanceOf("investor")));
		assertEquals("P1002 500.00 holding", last(server.investmentsOf("investor")));
	}

	@Test
	public void amountsTheDetailScreenRefuses() {
		LendingServer server = Program.server();
		Program program = HomeTest.startHome();
		ImmediacyDetailNActivity detail = openDirectProject(program, "15800158000", "investor1234", "房易融-1003");
		EditText amount = detail.findViewById(R.id.et_invest);
		// Prebid requests are counted here so a later assertion can prove the refused amounts
		// never reached the server.
		int asked = server.requestsTo("/api/v2/invest/prebid");

		// An empty field and a lone "." get different toasts: the first check is for empty text,
		// and "." is then refused as no amount.
		amount.setText("");
		program.click(R.id.bt_invest);
		assertEquals("出借金额不能为空", ShadowToast.getTextOfLatestToast());
		amount.setText(".");
		program.click(R.id.bt_invest);
		assertEquals("请输入出借金额", ShadowToast.getTextOfLatestToast());

		// under the project's minimum (1000)
		amount.setText("500");
		program.click(R.id.bt_invest);
		assertEquals("出借金额必须大于等于1000.0元", ShadowToast.getTextOfLatestToast());

		// over the remaining amount: set to the remaining amount instead
		String remaining = server.remainingOf("P1003");
		// Remaining plus 1000 is typed. The screen replaces it with the remaining amount, compared
		// as a string, so it must match the server's formatting exactly.
		amount.setText(new BigDecimal(remaining).add(new BigDecimal("1000")).toPlainString());
		program.click(R.id.bt_invest);
		assertEquals("出借金额不能超过剩余额度，已自动为您调整", ShadowToast.getTextOfLatestToast());
		assertEquals(remaining, amount.getText().toString());

		// over the balance: the shortfall is offered as a recharge
		BigDecimal balance = new BigDecimal(server.balanceOf("investor"));
		// Balance plus 1000 leaves a shortfall of 1000, which the popup shows with one decimal and
		// passes on unchanged as the recharge_money extra.
		amount.setText(balance.add(new BigDecimal("1000")).toPlainString());
		program.click(R.id.bt_invest);
		PopupWindow shortfall = latestPopup();
		assertTrue(shortfall.isShowing());
		assertEquals("还需支付1000.0元", text(shortfall.getContentView(), R.id.popwindow_botton));
		assertEquals("no bid was prepared", asked, server.requestsTo("/api/v2/invest/prebid"));
		tap(program, shortfall.getContentView().findViewById(R.id.popupwindow_demo01_BtnOK));
		RechargeNewActivity recharge = program.current(RechargeNewActivity.class);
		assertEquals("1000.0", recharge.getIntent().getStringExtra("recharge_money"));
		// Opening the recharge screen moves no money; the balance is still the one read before.
		assertEquals(balance, new BigDecimal(server.balanceOf("investor")));
	}

	// ------------------------------------------------------------------------------------------ regular invest flow

	/** The operators put a regular (not direct) project on the home page; the user starts the app, logs in and opens it from there. */
	static Program openFeaturedRegularProject(String id, String name) {
		LendingServer server = Program.server();
		// The regular project is published through the same publishProject call the paging test
		// uses for direct projects, with the type "Regular".
		server.publishProject("P1002", id, name, "Regular", -1);
		// The featured project stays on the server until featureProject(null), which every caller
		// does in finally.
		server.featureProject(id);
		Program program = HomeTest.startHome();
		program.logIn("15700157000", "planner1234");
		program.settle();
		// the login leaves Home on its Account tab
		program.click(R.id.tv_tab1);
		HomeActivity home = program.current(HomeActivity.class);
		// The home card's name is awaited so the tap below opens the featured project and not an
		// earlier one.
		assertTrue(program.waitUntil(() -> name.equals(text(home.getWindow().getDecorView(), R.id.tv_name)), 15));
		program.click(R.id.bt_invest);
		RegularDetailNewActivity regular = program.current(RegularDetailNewActivity.class);
		// startsWith because the button adds the available amount on a second line once the
		// project has loaded.
		assertTrue(program.waitUntil(() -> text(regular.getWindow().getDecorView(), R.id.bt_invest).startsWith("立即出借"), 15));
		return program;
	}

	static ProjectDetailActivity openAmountScreen(Program program) {
		program.click(R.id.bt_invest);
		ProjectDetailActivity amount = program.current(ProjectDetailActivity.class);
		// More than one character means the balance text holds more than its "¥" prefix, so the
		// account reply has arrived.
		assertTrue(program.waitUntil(() -> text(amount.getWindow().getDecorView(), R.id.textview_invests_userAvaliableBalance).length() > 1, 15));
		return amount;
	}

	@Test
	public void investThroughTheRegularFlowWithARateCoupon() throws Exception {
		LendingServer server = Program.server();
		try {
			Program program = openFeaturedRegularProject("P1601", "定期项目-1601");
			RegularDetailNewActivity regular = program.current(RegularDetailNewActivity.class);
			// 200000.00 available before the bid. After 6000 the server and the button both show
			// 200000.00 - 6000 = 194000.00.
			assertEquals("立即出借\n(可投金额200000.00元)", text(regular.getWindow().getDecorView(), R.id.bt_invest));
			BigDecimal balance = new BigDecimal(server.balanceOf("planner"));

			ProjectDetailActivity amount = openAmountScreen(program);
			View screen = amount.getWindow().getDecorView();
			assertEquals("出借金额", text(screen, R.id.textview_topbar_center_text));
			assertEquals("¥" + server.balanceOf("planner"), text(screen, R.id.textview_invests_userAvaliableBalance));
			((EditText) amount.findViewById(R.id.edittext_invests_project_investment)).setText("6000");
			program.click(R.id.button_invests_invests_nows);

			// the red packet screen lists what 6000 yuan may use: the red packet and the rate coupon; pick the coupon
			InvestRedPacketActivity packets = program.current(InvestRedPacketActivity.class);
			ListView list = packets.findViewById(R.id.listview_invest_redPacket_list);
			// Exactly two rows: for 6000 both the red packet and the rate coupon are usable.
			assertTrue(program.waitUntil(() -> rows(list) == 2, 15));
			List<String> offered = new ArrayList<>();
			for (int i = 0; i < rows(list); i++) {
				offered.add(rowText(list, i, R.id.textview_mess));
			}
			assertEquals(java.util.Arrays.asList("新手红包20元", "加息券1%"), offered);
			// indexOf finds the coupon's data row; adding the header count gives the adapter
			// position the click needs.
			int coupon = offered.indexOf("加息券1%") + list.getHeaderViewsCount();
			list.performItemClick(null, coupon, coupon);
			program.click(R.id.button_sure);
			// follow on each poll, since the bank page opens after the server's reply to the
			// choice.
			assertTrue(program.waitUntil(() -> { program.follow(); return program.current() instanceof SinaPayWebActivity; }, 15));
			SinaPayWebActivity bank = program.current(SinaPayWebActivity.class);
			assertTrue(page(bank), page(bank).contains("出借金额：6000.00元") && page(bank).contains("优惠券抵扣/加息"));
			pageCalls(program, bank, R.id.webView, "oktouzi");

			// every screen of the flow closes back to the project, which reloads
			assertTrue(program.current() == regular);
			// Only the start of the record is fixed, because the coupon value that follows is not
			// pinned here.
			assertTrue(last(server.investmentsOf("planner")), last(server.investmentsOf("planner")).startsWith("P1601 6000.00 holding coupon "));
			// A rate coupon deducts nothing, so the balance drops by the full 6000, unlike the red
			// packet's 1980.
			assertEquals(balance.subtract(new BigDecimal("6000")), new BigDecimal(server.balanceOf("planner")));
			assertEquals("194000.00", server.remainingOf("P1601"));
			assertTrue(program.waitUntil(() -> text(regular.getWindow().getDecorView(), R.id.bt_invest).equals("立即出借\n(可投金额194000.00元)"), 15));
		} finally {
			// Runs even when an assertion fails, so the featured project never leaks into later
			// tests.
			server.featureProject(null);
		}
	}

	@Test
	public void amountsTheRegularFlowRefuses() {
		LendingServer server = Program.server();
		try {
			Program program = openFeaturedRegularProject("P1602", "定期项目-1602");
			ProjectDetailActivity amount = openAmountScreen(program);
			EditText typed = amount.findViewById(R.id.edittext_invests_project_investment);

			// The field is still empty on this first click.
			program.click(R.id.button_invests_invests_nows);
			assertEquals("请输入出借金额", ShadowToast.getTextOfLatestToast());
			typed.setText("50");
			program.click(R.id.button_invests_invests_nows);
			assertEquals("金额必须大于100.0元", ShadowToast.getTextOfLatestToast());
			typed.setText(".");
			program.click(R.id.button_invests_invests_nows);
			assertEquals("请输入出借金额", ShadowToast.getTextOfLatestToast());
			// One more than the balance is the smallest whole amount the screen must refuse.
			typed.setText(new BigDecimal(server.balanceOf("planner")).add(BigDecimal.ONE).toPlainString());
			program.click(R.id.button_invests_invests_nows);
			assertEquals("出借金额大于账户余额", ShadowToast.getTextOfLatestToast());
			program.current(ProjectDetailActivity.class);
		} finally {
			server.featureProject(null);
		}
	}

	// ------------------------------------------------------------------------------------------ resetting the pay password

	/** The 1079 reply's popup: 支付密码错误, offering ForgetZhifuPassActivity. */
	static View wrongPayPasswordPopup(Program program) {
		// The wrong-password reply shows an AlertDialog, not a PopupWindow, so Robolectric's
		// dialog shadow is polled until one is showing.
		assertTrue(program.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 15));
		View popup = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		assertEquals("支付密码错误，是否找回支付密码", text(popup, R.id.opowindow_top));
		return popup;
	}

	/** On ForgetZhifuPassActivity: waits for the captcha image, types its text and the ID number and asks for the SMS code. */
	static void askResetCode(Program program, ForgetZhifuPassActivity forget, String idCard) {
		// The server keeps the captcha per device id, so the test reads the device id the app
		// would send and asks the server for the matching text.
		String device = ((TelephonyManager) forget.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		ImageView captcha = forget.findViewById(R.id.register_browser);
		// Both the image on screen and the server's record must exist; typing earlier would send a
		// captcha the server has not issued.
		assertTrue(program.waitUntil(() -> captcha.getDrawable() != null && Program.server().captchaFor(device) != null, 15));
		((EditText) forget.findViewById(R.id.edittext_tuxingyanzheng)).setText(Program.server().captchaFor(device));
		((EditText) forget.findViewById(R.id.edittext_forget_zhifupass)).setText(idCard);
		program.click(R.id.button_forgetzhifu_get_authcode);
		// The toast confirms the server accepted the captcha and ID number and sent an SMS code.
		assertTrue(program.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 15));
	}

	/**
	 * Only fills the fields; the caller presses the reset button.
	 */
	static void typeReset(ForgetZhifuPassActivity forget, String idCard, String code, String password, String again) {
		((EditText) forget.findViewById(R.id.edittext_forget_zhifupass)).setText(idCard);
		((EditText) forget.findViewById(R.id.edittext_forgetzhifupass_authcode)).setText(code);
		((EditText) forget.findViewById(R.id.edittext_reset_zhifupass)).setText(password);
		((EditText) forget.findViewById(R.id.edittext_reset_zhifupass_new)).setText(again);
	}

	@Test
	public void wrongPayPasswordOffersTheResetAndInvestingWorksAfterIt() throws Exception {
		LendingServer server = Program.server();
		// the depository has locked the user's trade password
		server.lockPayPassword("resetter");
		Program program = HomeTest.startHome();
		ImmediacyDetailNActivity detail = openDirectProject(program, "15600156000", "resetter1234", "车易融-1002");
		// Confirming the reward window leads to the wrong-password dialog, not the bank page,
		// because the server has locked this user's pay password.
		tap(program, offer(program, detail, "300").getContentView().findViewById(R.id.bt_pop_invest));
		View popup = wrongPayPasswordPopup(program);
		// The refused bid left no 300 record.
		assertFalse(server.investmentsOf("resetter").stream().anyMatch(i -> i.startsWith("P1002 300.00")));

		tap(program, popup.findViewById(R.id.popupwindow_demo01_BtnOK));
		ForgetZhifuPassActivity forget = program.current(ForgetZhifuPassActivity.class);
		assertEquals("忘记支付密码", text(forget.getWindow().getDecorView(), R.id.textview_topbar_center_text));
		assertEquals("15600156000", text(forget.getWindow().getDecorView(), R.id.text_forgrtzhifupass_phone));
		askResetCode(program, forget, "110101199707074321");
		// The SMS code is read from the server, as the phone would receive it.
		typeReset(forget, "110101199707074321", server.lastSmsCode("15600156000"), "852741", "852741");
		program.click(R.id.button_forget_zhifupass_reset);
		// After the reset, the program follows until the same detail screen that opened the dialog
		// is back in front.
		assertTrue(program.waitUntil(() -> { program.follow(); return program.current() == detail; }, 15));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// The server now holds the new pay password.
		assertEquals("852741", server.payPasswordOf("resetter"));

		// investing works again
		BigDecimal balance = new BigDecimal(server.balanceOf("resetter"));
		SinaPayWebActivity bank = bid(program, offer(program, detail, "300"));
		pageCalls(program, bank, R.id.webView, "oktouzi");
		assertEquals("P1002 300.00 holding", last(server.investmentsOf("resetter")));
		assertEquals(balance.subtract(new BigDecimal("300")), new BigDecimal(server.balanceOf("resetter")));
	}

	// ------------------------------------------------------------------------------------------ direct-project list

	@Test
	public void directProjectListPagesRefreshesAndLoadsMore() {
		LendingServer server = Program.server();
		Program program = HomeTest.startHome();
		// No login here; the direct-project list loads for a visitor.
		program.click(R.id.tv_tab2);
		HomeActivity home = program.current(HomeActivity.class);
		ListView list = home.findViewById(R.id.lv_immediacy);
		assertTrue(program.waitUntil(() -> rows(list) > 0, 15));
		int first = rows(list);
		// Compares two booleans: the footer must be visible exactly when the first page held ten
		// rows.
		assertEquals("more is offered only after a full page", first == 10, loadMore(list) != null);
		assertEquals("信易融-1001", rowText(list, 0, R.id.tv_name));

		// the operators publish ten projects that open later; a pull down shows a full first page that offers more
		for (int k = 1; k <= 10; k++) {
			// Ten projects with ids P141 to P1410, enough with the existing ones to fill a first
			// page.
			server.publishProject("P1002", "P14" + k, "预告项目-" + k, "DirectInvestment", 72);
		}
		HomeTest.pullDown(program, list);
		assertTrue(program.waitUntil(() -> rows(list) == 10, 15));
		assertTrue(names(list).contains("预告项目-1"));
		TextView more = loadMore(list);
		assertEquals("查看更多", more.getText().toString());

		// tapping it appends the next page, until a short page ends the list
		for (int pages = 1; more != null && pages < 5; pages++) {
			int shown = rows(list);
			more.performClick();
			assertTrue(program.waitUntil(() -> rows(list) > shown, 15));
			program.idleFor(Duration.ofMillis(50));
			// A page adds at most ten rows, the page size seen on a refresh.
			assertTrue(rows(list) - shown <= 10);
			more = loadMore(list);
		}
		// The list ends with the footer hidden, which loadMore reports as null.
		assertEquals(null, more);
		List<String> all = names(list);
		for (int k = 1; k <= 10; k++) {
			assertTrue(all.toString(), all.contains("预告项目-" + k));
		}
		// A set of the names is as large as the list only when no page repeated a row.
		assertEquals("no row twice", all.size(), new java.util.HashSet<>(all).size());
		assertTrue(all.size() >= first + 10);

		// a row opens its project
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		program.follow();
		ImmediacyDetailNActivity detail = program.current(ImmediacyDetailNActivity.class);
		assertEquals("P1001", detail.getIntent().getStringExtra(ImmediacyDetailNActivity.PROJECT_ID));
	}
}
