/*
 * Registers users through the login, agreement and registration screens, then checks the outcome
 * on screen and on the server. openRegistration waits until both the captcha image and the
 * server's captcha for this screen's session key exist. requestSms types that captcha to get an
 * SMS code, fill sets the phone, SMS code and password, and bt_register submits. press taps a view
 * and returns the toast text it produces. Other tests can use newUser to create a logged-in user
 * this way and get back to HomeActivity.
 */
package com.sysarex.app.jobs;

import static com.sysarex.app.jobs.JobScreens.newPhone;
import static com.sysarex.app.jobs.JobScreens.press;
import static com.sysarex.app.jobs.SignInTest.reaches;
import static com.sysarex.app.jobs.SignInTest.startAtHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.RegisterBeforeActivity;
import com.sysarex.app.ui.RegisterNewActivity;
import com.sysarex.app.ui.RegisterNextActivity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Register with phone, SMS code, password and optional invite code. */
@RunWith(AppTestRunner.class)
public class RegisterTest {

	/** Account tab, login, agreement, registration with demo's invite code; the new user is logged in and Home shows the account. */
	@Test
	public void registerWithInviteCode() {
		Program program = startAtHome();
		String phone = newPhone();
		RegisterNewActivity screen = openRegistration(program);
		requestSms(program, phone);
		fill(screen, phone, Program.server().lastSmsCode(phone), "secret88");
		// iv_open reveals the invite code field before it is filled, as a user would.
		program.click(R.id.iv_open);
		((EditText) screen.findViewById(R.id.et_recommendation)).setText(Program.server().inviteCodeOf("demo"));
		program.click(R.id.bt_register);
		// reaches waits for RegisterNextActivity. The title reads "注册成功", the user is logged in,
		// the phone is saved under MOBLE, and the server records "demo" as the inviter.
		assertTrue(reaches(program, RegisterNextActivity.class));
		RegisterNextActivity next = program.current(RegisterNextActivity.class);
		assertEquals("注册成功", ((TextView) next.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(AccountManager.isLogin(next));
		assertEquals(phone, SharedPreferencesHelper.getString(next, SharedPreferencesHelper.Field.MOBLE, ""));
		assertEquals("demo", Program.server().inviterOf(phone));

		skipOnboarding(program);
		HomeActivity home = program.current(HomeActivity.class);
		program.click(R.id.tv_tab3);
		program.settle();
		// A new account starts with "0.00" available on the account tab.
		assertEquals("0.00", ((TextView) home.findViewById(R.id.tv_avail)).getText().toString());
	}

	/** The screen's own checks, then the stand-in's: wrong captcha, a registered phone, a wrong SMS code, an unknown invite code. */
	@Test
	public void registrationRefusals() {
		Program program = startAtHome();
		String phone = newPhone();
		RegisterNewActivity screen = openRegistration(program);
		// The session key links this screen to the captcha the server issued for it.
		String sessionKey = Program.sessionKey(screen);

		// The checks on the screen run in order: the 5-character password fails first even with a
		// good phone, then the 10-digit phone, then the empty SMS code.
		fill(screen, phone, "123456", "12345");
		assertEquals("密码只能为 6 - 32 位数字，字母及常用符号", press(program, R.id.bt_register));
		fill(screen, "1380013800", "123456", "secret88");
		assertEquals("手机号码不合格", press(program, R.id.bt_register));
		fill(screen, phone, "", "secret88");
		assertEquals("请输入短信验证码", press(program, R.id.bt_register));

		((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
		((EditText) screen.findViewById(R.id.et_auth)).setText("0000");
		// The captcha "0000" is refused and no SMS code is issued, so lastSmsCode stays null.
		assertEquals("图形验证码错误", press(program, R.id.tv_again));
		assertNull(Program.server().lastSmsCode(phone));
		// iv_auth loads a new captcha; once the server holds it, the already registered
		// 13800138000 is refused.
		program.click(R.id.iv_auth);
		assertTrue(program.waitUntil(() -> Program.server().captchaFor(sessionKey) != null, 15));
		((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
		((EditText) screen.findViewById(R.id.et_auth)).setText(Program.server().captchaFor(sessionKey));
		assertEquals("该手机号已注册", press(program, R.id.tv_again));

		// A new captcha is loaded before the SMS code is requested.
		program.click(R.id.iv_auth);
		assertTrue(program.waitUntil(() -> Program.server().captchaFor(sessionKey) != null, 15));
		requestSms(program, phone);
		String code = Program.server().lastSmsCode(phone);
		// The code chosen always differs from the real one: "222222" if it is "111111", otherwise
		// "111111".
		fill(screen, phone, code.equals("111111") ? "222222" : "111111", "secret88");
		assertEquals("短信验证码错误", press(program, R.id.bt_register));
		fill(screen, phone, code, "secret88");
		program.click(R.id.iv_open);
		((EditText) screen.findViewById(R.id.et_recommendation)).setText("NOSUCH");
		// The unknown invite code is refused, and no user is created: nobody is logged in, the
		// screen stays the same and there is no balance.
		assertEquals("邀请码不存在", press(program, R.id.bt_register));
		assertFalse(AccountManager.isLogin(screen));
		assertEquals(screen, program.current());
		assertNull(Program.server().balanceOf(phone));
	}

	/**
	 * Registers a new user through the screens, from HomeActivity logged out, skips the onboarding and returns to
	 * HomeActivity, logged in (without a gesture). Returns the new user's phone, which is also the user name.
	 */
	static String newUser(Program program, String password) {
		String phone = newPhone();
		RegisterNewActivity screen = openRegistration(program);
		requestSms(program, phone);
		fill(screen, phone, Program.server().lastSmsCode(phone), password);
		program.click(R.id.bt_register);
		assertTrue(reaches(program, RegisterNextActivity.class));
		skipOnboarding(program);
		return phone;
	}

	/** HomeActivity (logged out) → Account tab → LoginNewActivity → 注册 → agreement → 同意 → RegisterNewActivity with its captcha shown. */
	private static RegisterNewActivity openRegistration(Program program) {
		program.click(R.id.tv_tab3);
		program.click(R.id.tv_register);
		program.current(RegisterBeforeActivity.class);
		program.click(R.id.tv_agree);
		RegisterNewActivity screen = program.current(RegisterNewActivity.class);
		ImageView image = screen.findViewById(R.id.iv_auth);
		String sessionKey = Program.sessionKey(screen);
		assertTrue(program.waitUntil(() -> image.getDrawable() != null && Program.server().captchaFor(sessionKey) != null, 15));
		return screen;
	}

	/** Types the phone and the captcha shown and asks for the SMS code. */
	private static void requestSms(Program program, String phone) {
		RegisterNewActivity screen = program.current(RegisterNewActivity.class);
		((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
		((EditText) screen.findViewById(R.id.et_auth)).setText(Program.server().captchaFor(Program.sessionKey(screen)));
		assertEquals("验证码已发送", press(program, R.id.tv_again));
	}

	private static void fill(RegisterNewActivity screen, String phone, String smsCode, String password) {
		((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
		((EditText) screen.findViewById(R.id.et_msg)).setText(smsCode);
		((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
	}

	/** 关闭 on the registration result, confirm skipping, then close the agreement and login screens. */
	private static void skipOnboarding(Program program) {
		program.click(R.id.tv_close);
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.popupwindow_demo01_BtnOK).performClick();
		program.follow();
		program.current(RegisterBeforeActivity.class);
		program.back(HomeActivity.class);
	}
}
