/*
 * Drives the bank custody onboarding through the app's screens, then checks the outcome both on
 * screen and in the records that Program.server() keeps. Each test starts logged in on the account
 * tab through JobScreens.onAccountTab and works with its own phone number. After any step that
 * waits on a request, the test calls program.settle() so the reply is handled before the asserts
 * run. The bank's web page is played in three steps: the test reads the page's form data, submits
 * it with a payPass, then hands the reply to pageReports, which makes the same bridge call the
 * page's script would.
 */
package com.sysarex.app.jobs;

import static com.sysarex.app.jobs.JobScreens.onAccountTab;
import static com.sysarex.app.jobs.JobScreens.pageData;
import static com.sysarex.app.jobs.JobScreens.pageReports;
import static com.sysarex.app.jobs.JobScreens.submit;
import static com.sysarex.app.jobs.JobScreens.tap;
import static com.sysarex.app.jobs.JobScreens.text;
import static com.sysarex.app.jobs.JobScreens.type;
import static com.sysarex.app.jobs.JobScreens.typeKeys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.PayPasswordChangeActivity;
import com.sysarex.app.ui.PersonalInformationActivity;
import com.sysarex.app.ui.RegisterNextActivity;
import com.sysarex.app.ui.SinaPayWebActivity;
import com.sysarex.app.ui.WebAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Opening the custody account, setting the trade password and changing it. */
@RunWith(AppTestRunner.class)
public class OnboardingTest {

	/** A new user follows the account tab's banner: custody account with a card, then the trade password on the bank's page. */
	@Test
	public void openCustodyAccountThenSetTradePassword() throws Exception {
		Program program = onAccountTab("13600136000", "opener1234");
		assertEquals("点击开通银行存管账户,为资金保驾护航", text(program.current(), R.id.tv_tip));
		// arl_top is the banner whose tip was just checked; clicking it opens RegisterNextActivity
		// with the logged-in phone already filled in.
		program.click(R.id.arl_top);
		program.settle();

		RegisterNextActivity steps = program.current(RegisterNextActivity.class);
		assertEquals("13600136000", text(steps, R.id.et_phone));
		type(steps, R.id.et_username, "开户用户");
		type(steps, R.id.et_idcard, "11010119950505123X");
		// The card number goes in as key events, and the field then shows it in groups of four
		// ("6222 0202 0000 9999"). The bank name appears only later, so waitUntil polls for it for
		// up to 10.
		typeKeys(program, steps, R.id.et_card_num, "6222020200009999");
		program.waitUntil(() -> "工商银行".equals(text(steps, R.id.tv_bank)), 10);
		assertEquals("6222 0202 0000 9999", text(steps, R.id.et_card_num));
		assertEquals("工商银行", text(steps, R.id.tv_bank));
		tap(program, R.id.bt_open);
		program.settle();
		// When opening succeeds, the form fields leave the decor view, so find returns null. The
		// server now holds a non-empty custody account and the card number without spaces.
		assertNull(JobScreens.find(steps.getWindow().getDecorView(), R.id.et_username));
		assertTrue(Program.server().custodyAccountOf("13600136000").length() > 0);
		assertEquals("6222020200009999", Program.server().cardOf("13600136000"));

		// The same bt_open button now leads to the trade password step. The ID is masked to its
		// first and last four characters: "11010119950505123X" becomes "1101****123X".
		tap(program, R.id.bt_open);
		program.settle();
		assertEquals("设置交易密码", text(steps, R.id.tv_title));
		assertEquals("开户用户", text(steps, R.id.tv_name));
		assertEquals("1101****123X", text(steps, R.id.tv_idCard));
		tap(program, R.id.tv_send);
		program.settle();
		String code = Program.server().lastSmsCode("13600136000");
		// The code chosen always differs from the real one: "111111" if the server sent "000000",
		// otherwise "000000". After the refusal toast, the screen stays on RegisterNextActivity.
		type(steps, R.id.et_verification, code.equals("000000") ? "111111" : "000000");
		tap(program, R.id.bt_set);
		program.settle();
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(program.current() instanceof RegisterNextActivity);
		type(steps, R.id.et_verification, code);
		tap(program, R.id.bt_set);
		program.settle();

		SinaPayWebActivity bank = program.current(SinaPayWebActivity.class);
		WebView page = bank.findViewById(R.id.webView);
		// The reply must carry the success text before "okjiaoyi" goes to the page's bridge; that
		// call returns the app to HomeActivity.
		String reply = submit(pageData(page), Collections.singletonMap("payPass", "864200"));
		assertTrue(reply, reply.contains("交易密码设置成功"));
		pageReports(program, page, reply, "okjiaoyi");
		program.settle();

		program.current(HomeActivity.class);
		// Once a trade password is set, the banner is hidden and the server stores "864200". The
		// hub then masks the card as 6222****9999.
		assertEquals(View.GONE, program.current().findViewById(R.id.arl_top).getVisibility());
		assertEquals("864200", Program.server().payPasswordOf("13600136000"));
		program.click(R.id.tv_personal_information);
		program.settle();
		Activity info = program.current(PersonalInformationActivity.class);
		assertEquals("已开通", text(info, R.id.tv_open_bank));
		assertEquals("6222****9999", text(info, R.id.tv_bank_card));
		assertEquals("已设置", text(info, R.id.tv_transaction_set));
	}

	/** The custody form refuses what the code checks, in its order, and the bank's refusal opens the failure page. */
	@Test
	public void custodyFormRefusesIncompleteOrTakenDetails() {
		Program program = onAccountTab("13700137000", "fresh1234");
		program.click(R.id.arl_top);
		program.settle();
		RegisterNextActivity steps = program.current(RegisterNextActivity.class);

		// Each tap checks the fields in order: name, ID present, ID format (a 10-digit ID fails),
		// then the bank. A valid 18-character ID still fails at the bank, because no card has been
		// typed.
		tap(program, R.id.bt_open);
		assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(steps, R.id.et_username, "新用户");
		tap(program, R.id.bt_open);
		assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
		type(steps, R.id.et_idcard, "1101011990");
		tap(program, R.id.bt_open);
		assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
		type(steps, R.id.et_idcard, "110101199001011234");
		tap(program, R.id.bt_open);
		assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());
		// An unknown card gives the unsupported-card toast and selects no bank, so bt_open still
		// asks for one.
		typeKeys(program, steps, R.id.et_card_num, "999999999");
		program.settle();
		assertEquals("暂不支持该银行卡，请更换", ShadowToast.getTextOfLatestToast());
		tap(program, R.id.bt_open);
		assertEquals("请选择开户银行", ShadowToast.getTextOfLatestToast());

		// The ID number is demo's: the bank refuses it, and the failure page opens.
		type(steps, R.id.et_card_num, "");
		typeKeys(program, steps, R.id.et_card_num, "6217000000001111");
		program.settle();
		assertEquals("建设银行", text(steps, R.id.tv_bank));
		// This tap passes every check on the screen. The server then refuses the ID, the app opens
		// WebAgreementActivity with url "h5/stateerroracount", and no custody account is stored.
		tap(program, R.id.bt_open);
		program.settle();
		WebAgreementActivity failure = program.current(WebAgreementActivity.class);
		assertEquals("h5/stateerroracount", failure.getIntent().getStringExtra("url"));
		assertEquals("", Program.server().custodyAccountOf("13700137000"));
	}

	/** The trade password is changed on the bank's page after the ID number and an SMS code. */
	@Test
	public void changeTradePassword() throws Exception {
		// This user already has a trade password, as the hub's "已设置" shows before the change
		// starts.
		Program program = onAccountTab("13300133000", "keeper1234");
		program.click(R.id.tv_personal_information);
		program.settle();
		assertEquals("已设置", text(program.current(), R.id.tv_transaction_set));
		program.click(R.id.ll_change_pwd);
		program.settle();
		PayPasswordChangeActivity change = program.current(PayPasswordChangeActivity.class);
		assertEquals("持卡用户", text(change, R.id.tv_name));
		// The ID must pass before tv_send asks the server for an SMS code; "发送成功" confirms it was
		// sent.
		type(change, R.id.et_idCard, "110101197706062468");
		tap(program, R.id.tv_send);
		program.settle();
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		type(change, R.id.et_verification, Program.server().lastSmsCode("13300133000"));
		tap(program, R.id.bt_set);
		program.settle();

		// This is the same bank-page flow as opening, but after "okjiaoyi" the app returns to
		// PersonalInformationActivity rather than Home.
		SinaPayWebActivity bank = program.current(SinaPayWebActivity.class);
		WebView page = bank.findViewById(R.id.webView);
		String reply = submit(pageData(page), Collections.singletonMap("payPass", "445566"));
		pageReports(program, page, reply, "okjiaoyi");
		program.settle();
		program.current(PersonalInformationActivity.class);
		assertEquals("445566", Program.server().payPasswordOf("13300133000"));
	}

	/** Refused trade password changes: a malformed or someone else's ID number, and no SMS code. */
	@Test
	public void tradePasswordChangeRefusesWrongIdentity() {
		Program program = onAccountTab("13800138000", "demo1234");
		program.click(R.id.tv_personal_information);
		program.settle();
		program.click(R.id.ll_change_pwd);
		program.settle();
		PayPasswordChangeActivity change = program.current(PayPasswordChangeActivity.class);
		// The SMS code and password are captured before the refused attempts. The later asserts
		// use them to prove that no SMS was sent and the password did not change.
		String sms = Program.server().lastSmsCode("13800138000");
		String tradePassword = Program.server().payPasswordOf("13800138000");

		// A 14-character ID is refused on the screen without a request, so no settle is needed. A
		// well-formed ID that does not match the account is refused by the server, and only after
		// settle.
		type(change, R.id.et_idCard, "11010119900101");
		tap(program, R.id.tv_send);
		assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
		type(change, R.id.et_idCard, "110101198501015678");
		tap(program, R.id.tv_send);
		program.settle();
		assertEquals("身份证号与开户信息不符", ShadowToast.getTextOfLatestToast());
		assertEquals(sms, Program.server().lastSmsCode("13800138000"));
		// With the verification field empty, bt_set is refused before any request and the screen
		// stays open.
		tap(program, R.id.bt_set);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(program.current() instanceof PayPasswordChangeActivity);
		assertEquals(tradePassword, Program.server().payPasswordOf("13800138000"));
	}
}
