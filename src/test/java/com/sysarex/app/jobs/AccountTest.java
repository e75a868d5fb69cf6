/*
 * Drives the account tab for fixed users, each in a different state: holding a claim, without real
 * name, without trade password, without a card, with a card, and with frozen money. `onAccountTab`
 * logs in and opens the tab. Clicks on money actions then show a gate dialog, which is read with
 * `popupText` and answered with `popupTap`. The results are checked both on screen and against
 * `Program.server()`, using `balanceOf`, `cardOf` and `custodyAccountOf`. Card binding picks a
 * bank on a `WheelView` in a popup and enters the number with spaces.
 */
package com.sysarex.app.jobs;

import static com.sysarex.app.jobs.JobScreens.onAccountTab;
import static com.sysarex.app.jobs.JobScreens.popup;
import static com.sysarex.app.jobs.JobScreens.popupTap;
import static com.sysarex.app.jobs.JobScreens.popupText;
import static com.sysarex.app.jobs.JobScreens.pullDown;
import static com.sysarex.app.jobs.JobScreens.text;
import static com.sysarex.app.jobs.JobScreens.type;
import static com.sysarex.app.jobs.JobScreens.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.BandCardActivity;
import com.sysarex.app.ui.BangkaXieYiActivity;
import com.sysarex.app.ui.BankCardModificationActivity;
import com.sysarex.app.ui.BankCustodyActivity;
import com.sysarex.app.ui.BusinessNotesActivity;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.PersonalInformationActivity;
import com.sysarex.app.ui.RegisterNextActivity;
import com.sysarex.app.ui.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The account overview and its gates, binding a card, changing it, and the custody account. */
@RunWith(AppTestRunner.class)
public class AccountTest {

	/** The account tab shows the stand-in's figures for a user who holds a claim; a figure opens the fund flow. */
	@Test
	public void overviewShowsTheAccountFigures() {
		Program program = onAccountTab("13400134000", "seller1234");
		Activity home = program.current(HomeActivity.class);
		// 2000.00 available + 3000.00 principal and 60.00 interest still to come on the claim in 信易融-1007.
		assertEquals(Program.server().balanceOf("seller"), text(home, R.id.tv_avail));
		assertEquals("2000.00", text(home, R.id.tv_avail));
		assertEquals("5060.00", text(home, R.id.tv_all));
		assertEquals("60.00", text(home, R.id.tv_uncollected_revenue));
		assertEquals("0.00", text(home, R.id.tv_income_earned));
		assertEquals("0.00", text(home, R.id.tv_account_frozen));
		// `arl_top` stays hidden for this user, who already has a custody account and a card.
		assertEquals(View.GONE, home.findViewById(R.id.arl_top).getVisibility());
		program.click(R.id.tv_avail);
		program.settle();
		program.current(BusinessNotesActivity.class);
	}

	/** Withdraw, recharge, auto-bid and bid limit ask a user without real name for the custody account first. */
	@Test
	public void moneyActionsAskForTheCustodyAccountFirst() {
		Program program = onAccountTab("13700137000", "fresh1234");
		// The same gate applies to all four actions. Cancel closes the dialog and leaves the user
		// on `HomeActivity`.
		for (int action : new int[] {R.id.bt_withdraw, R.id.tv_recharge, R.id.tv_automatic_bid, R.id.tv_bid_limit}) {
			program.click(action);
			assertEquals("请先开通银行存管账户", popupText(R.id.tv_content));
			popupTap(program, R.id.popupwindow_demo01_BtnCancel);
			assertTrue(popup() == null);
			program.current(HomeActivity.class);
		}
		// OK on the gate opens `RegisterNextActivity` on its custody step. That step is told apart
		// from the trade-password step by its title and the visible ID-card field.
		program.click(R.id.bt_withdraw);
		popupTap(program, R.id.popupwindow_demo01_BtnOK);
		program.settle();
		RegisterNextActivity steps = program.current(RegisterNextActivity.class);
		assertEquals("开通银行存管", text(steps, R.id.tv_title));
		assertNotNull(visible(steps, R.id.et_idcard));
	}

	/** With the custody account and a card but no trade password, the same actions ask for the trade password. */
	@Test
	public void moneyActionsAskForTheTradePasswordNext() {
		Program program = onAccountTab("13000130000", "nopass1234");
		// For this user the tip on the account tab already points to the trade password, before
		// any action is tried.
		assertEquals("点击设置交易密码", text(program.current(), R.id.tv_tip));
		for (int action : new int[] {R.id.bt_withdraw, R.id.tv_recharge, R.id.tv_automatic_bid, R.id.tv_bid_limit}) {
			program.click(action);
			assertEquals("请先设置交易密码", popupText(R.id.tv_content));
			popupTap(program, R.id.popupwindow_demo01_BtnCancel);
		}
		program.click(R.id.tv_recharge);
		popupTap(program, R.id.popupwindow_demo01_BtnOK);
		program.settle();
		RegisterNextActivity steps = program.current(RegisterNextActivity.class);
		// The same `RegisterNextActivity` opens on its trade-password step here, with `tv_send`
		// visible in place of the ID-card field.
		assertEquals("设置交易密码", text(steps, R.id.tv_title));
		assertNotNull(visible(steps, R.id.tv_send));
	}

	/** A user with a custody account but no card is sent to bind one, picks the bank on the wheel and binds. */
	@Test
	public void bindBankCard() {
		Program program = onAccountTab("13200132000", "binder1234");
		assertEquals("您尚未绑定银行卡，请先绑定银行卡", text(program.current(), R.id.tv_tip));
		// With no card bound, `bt_withdraw` opens `BandCardActivity` directly instead of a gate
		// dialog.
		program.click(R.id.bt_withdraw);
		program.settle();
		BandCardActivity bind = program.current(BandCardActivity.class);
		assertEquals("绑卡用户", text(bind, R.id.tv_name));
		// The holder's ID is shown as its first four and last four characters.
		assertEquals("1101****2580", text(bind, R.id.tv_idcard));
		program.click(R.id.tv_agree);
		program.current(BangkaXieYiActivity.class);
		program.back(BandCardActivity.class);

		program.click(R.id.bt_bind);
		// The bank is checked before the card number, so an empty form first reports the missing
		// bank.
		assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
		program.click(R.id.tv_bank);
		WheelView banks = popup().getContentView().findViewById(R.id.province);
		// Index 4 on the bank wheel is confirmed by the check below to fill in 招商银行.
		banks.setCurrentItem(4);
		popupTap(program, R.id.show_yinhang);
		assertEquals("招商银行", text(bind, R.id.tv_bank));
		program.click(R.id.bt_bind);
		assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.et_card, "6225 88");
		program.click(R.id.bt_bind);
		program.settle();
		// The short number is refused, and `cardOf` stays empty, so nothing was bound on the
		// server.
		assertEquals("银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
		assertEquals("", Program.server().cardOf("binder"));

		type(bind, R.id.et_card, "6225 8800 0000 6666");
		program.click(R.id.bt_bind);
		program.settle();
		assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());
		// The number was typed with spaces but is stored as 16 digits without them.
		assertEquals("6225880000006666", Program.server().cardOf("binder"));
		Activity home = program.current(HomeActivity.class);
		// The tip changes only after a pull-down refresh, which shows the next gate, the trade
		// password.
		pullDown(program, visible(home, R.id.refresh_view));
		program.settle();
		assertEquals("点击设置交易密码", text(home, R.id.tv_tip));
	}

	/** The bound card is shown, released after the stand-in's pre-check, and replaced by a new one. */
	@Test
	public void changeBankCard() {
		Program program = onAccountTab("13300133000", "keeper1234");
		program.click(R.id.tv_personal_information);
		program.settle();
		program.click(R.id.ll_band_card);
		program.settle();
		BankCardModificationActivity card = program.current(BankCardModificationActivity.class);
		String old = Program.server().cardOf("keeper");
		// The card is masked as its first four and last four digits; "6217000000007777" shows as
		// "6217****7777".
		assertEquals(old.substring(0, 4) + "****" + old.substring(old.length() - 4), text(card, R.id.tv_card));
		// Releasing the card leads straight to the binding screen, so the old card is replaced in
		// one flow.
		program.click(R.id.bt_Release);
		program.settle();
		BandCardActivity bind = program.current(BandCardActivity.class);
		program.click(R.id.tv_bank);
		WheelView banks = popup().getContentView().findViewById(R.id.province);
		banks.setCurrentItem(1);
		popupTap(program, R.id.show_yinhang);
		assertEquals("建设银行", text(bind, R.id.tv_bank));
		type(bind, R.id.et_card, "6217 0000 0000 7777");
		program.click(R.id.bt_bind);
		program.settle();
		// The server stores the new card, and the screen that opens after binding is
		// `PersonalInformationActivity`.
		assertEquals("6217000000007777", Program.server().cardOf("keeper"));
		PersonalInformationActivity info = program.current(PersonalInformationActivity.class);
		assertEquals("6217****7777", text(info, R.id.tv_bank_card));
	}

	/** Card change refused: while money of the user is frozen in a project being raised, the card cannot be released. */
	@Test
	public void cardChangeIsRefusedWhileMoneyIsFrozen() {
		// The demo user has money frozen in a project being raised, which blocks the release.
		Program program = onAccountTab("13800138000", "demo1234");
		program.click(R.id.tv_personal_information);
		program.settle();
		program.click(R.id.ll_band_card);
		program.settle();
		String card = Program.server().cardOf("demo");
		program.click(R.id.bt_Release);
		program.settle();
		// The refusal is a popup over `BankCardModificationActivity`. `cardOf` must still return
		// the same card.
		assertNotNull(popup());
		program.current(BankCardModificationActivity.class);
		assertEquals(card, Program.server().cardOf("demo"));
	}

	/** The custody account's number, holder and balances, and the service call offered. */
	@Test
	public void custodyAccountView() {
		Program program = onAccountTab("13300133000", "keeper1234");
		program.click(R.id.tv_personal_information);
		program.settle();
		program.click(R.id.ll_bank_custody);
		program.settle();
		BankCustodyActivity custody = program.current(BankCustodyActivity.class);
		String account = Program.server().custodyAccountOf("keeper");
		// The account number is shown in groups of four from the start, and everything after the
		// sixteenth character forms the last group. A 19-character number would show as 4 4 4 4 3.
		assertEquals(account.substring(0, 4) + " " + account.substring(4, 8) + " " + account.substring(8, 12) + " "
				+ account.substring(12, 16) + " " + account.substring(16), text(custody, R.id.tv_bank_card));
		assertEquals("开户名：持卡用户", text(custody, R.id.tv_name));
		assertEquals(Program.server().balanceOf("keeper"), text(custody, R.id.tv_available_balance));
		assertEquals("0.00", text(custody, R.id.tv_freeze));
		assertEquals("0.00", text(custody, R.id.tv_all_income));
		program.click(R.id.tv_call);
		// Clicking the service number shows a call confirmation in a popup rather than dialing at
		// once.
		assertEquals("呼叫4000-000-000", popupText(R.id.tv_content));
	}
}
