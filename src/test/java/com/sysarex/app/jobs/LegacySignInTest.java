package com.sysarex.app.jobs;

import static com.sysarex.app.jobs.JobScreens.newPhone;
import static com.sysarex.app.jobs.JobScreens.olderLoginAfterExpiry;
import static com.sysarex.app.jobs.JobScreens.pageData;
import static com.sysarex.app.jobs.JobScreens.pageReports;
import static com.sysarex.app.jobs.JobScreens.press;
import static com.sysarex.app.jobs.JobScreens.tap;
import static com.sysarex.app.jobs.JobScreens.text;
import static com.sysarex.app.jobs.JobScreens.type;
import static com.sysarex.app.jobs.JobScreens.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.ForgotPasswordActivity;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.LoginActivity;
import com.sysarex.app.ui.OpenHFAuthorActivity;
import com.sysarex.app.ui.RegisterActivity;
import com.sysarex.app.ui.ResetGestureNewActivity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.GestureLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The older login, register and forgot-password screens, opened by the voucher list when the session has expired. */
@RunWith(AppTestRunner.class)
public class LegacySignInTest {

	private static final String CAPTCHA = "/api/v2/validata/validatecode";

	private Program program;
	private int captchasBefore;

	/** Log in: fresh logs in again on the older screen, and Home's Account tab shows fresh's balance from the stand-in. */
	@Test
	public void logInOnTheOlderScreen() {
		olderLogin();
		logInThere("13700137000", "fresh1234");
		HomeActivity home = program.current(HomeActivity.class);
		assertTrue(AccountManager.isLogin(home));
		assertEquals("fresh", SharedPreferencesHelper.getString(home, SharedPreferencesHelper.Field.USER_NAME, ""));
		program.click(R.id.tv_tab3);
		program.settle();
		assertEquals(Program.server().balanceOf("fresh"), text(home, R.id.tv_avail));
	}

	/** Register: 注册 on the older login screen registers and logs in a new phone; the custody authorisation's OK shows the done stage, which leads to the account. */
	@Test
	public void registerOnTheOlderScreen() throws Exception {
		HomeActivity first = olderLogin();
		String phone = newPhone();
		registerThere(phone, "older123");
		RegisterActivity register = program.current(RegisterActivity.class);
		assertTrue("open stage", program.waitUntil(() -> register.findViewById(R.id.layout_open_huiFu).isShown(), 15));
		assertTrue(AccountManager.isLogin(register));
		tap(program, R.id.button_register_open_huifu);
		WebView bank = program.current(OpenHFAuthorActivity.class).findViewById(R.id.webView);
		assertTrue(program.waitUntil(() -> shadowOf(bank).getLastLoadDataWithBaseURL() != null, 15));
		pageReports(program, bank, pageData(bank), "okauto");
		assertEquals(register, program.current());
		visible(register, R.id.layout_register_ok);
		tap(program, R.id.button_rigister_enter_myAccount);
		HomeActivity home = program.current(HomeActivity.class);
		assertEquals("the one home screen, brought back", first, home);
		assertTrue("index 2 selects its tab", home.findViewById(R.id.tv_tab2).isSelected());
		assertEquals(phone, SharedPreferencesHelper.getString(home, SharedPreferencesHelper.Field.MOBLE, ""));
		program.click(R.id.tv_tab3);
		program.settle();
		assertEquals("0.00", text(home, R.id.tv_avail));
	}

	/** Forgotten password: a user registered there resets the password by SMS on the older screen and logs in with the new one; the phone permission is not granted, so the screens key their captcha by ANDROID_ID. */
	@Test
	public void resetTheForgottenPasswordOnTheOlderScreen() {
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.requestedPermissions = Arrays.stream(info.requestedPermissions).filter(p -> !p.equals(Manifest.permission.READ_PHONE_STATE)).toArray(String[]::new);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1be2d04f67");
		olderLogin();
		String phone = newPhone();
		registerThere(phone, "first123");
		back();
		captcha(Program.sessionKey(program.current()));

		expectCaptcha();
		tap(program, R.id.textview_login_forgot_password);
		ForgotPasswordActivity forgot = program.current(ForgotPasswordActivity.class);
		type(forgot, R.id.edittext_register_phone, phone);
		type(forgot, R.id.edittext_tuxingyanzheng, captcha(Program.sessionKey(forgot)));
		assertEquals("验证码已发送", press(program, R.id.button_register_get_authcode));
		type(forgot, R.id.edittext_register_authcode, Program.server().lastSmsCode(phone));
		type(forgot, R.id.forget_new_pass, "second45");
		type(forgot, R.id.forget_new_pass_again, "second45");
		expectCaptcha();
		assertEquals("密码重置成功", press(program, R.id.button_register));
		program.current(LoginActivity.class);

		logInThere(phone, "second45");
		assertTrue(AccountManager.isLogin(program.current()));
		assertEquals(phone, SharedPreferencesHelper.getString(program.current(), SharedPreferencesHelper.Field.MOBLE, ""));
	}

	/** Refused by the screens themselves: registering without ticking the agreement, and a new password typed twice differently. */
	@Test
	public void theOlderScreensOwnChecks() {
		olderLogin();
		String phone = newPhone();
		tap(program, R.id.textview_login_create_new_account);
		RegisterActivity register = program.current(RegisterActivity.class);
		type(register, R.id.edittext_register_phone, phone);
		type(register, R.id.edittext_register_authcode, "123456");
		type(register, R.id.edittext_register_password, "older123");
		assertEquals("请同意注册协议", press(program, R.id.button_register));
		assertNull(Program.server().balanceOf(phone));

		back();
		tap(program, R.id.textview_login_forgot_password);
		ForgotPasswordActivity forgot = program.current(ForgotPasswordActivity.class);
		int resets = Program.server().requestsTo("/api/v2/user/restloginpwd");
		type(forgot, R.id.edittext_register_phone, "13700137000");
		type(forgot, R.id.edittext_register_authcode, "123456");
		type(forgot, R.id.forget_new_pass, "second45");
		type(forgot, R.id.forget_new_pass_again, "second46");
		assertEquals("两次密码输入不一致", press(program, R.id.button_register));
		assertEquals(forgot, program.current());
		assertEquals(resets, Program.server().requestsTo("/api/v2/user/restloginpwd"));
	}

	/** fresh logs in; the session expires at the voucher list, which opens the older login screen, logged out, with its captcha. Returns the home screen below it. */
	private HomeActivity olderLogin() {
		program = Program.start(false);
		program.logIn("13700137000", "fresh1234");
		program.settle();
		HomeActivity home = program.current(HomeActivity.class);
		expectCaptcha();
		LoginActivity login = olderLoginAfterExpiry(program, "fresh");
		assertFalse(AccountManager.isLogin(login));
		captcha(Program.sessionKey(login));
		return home;
	}

	/** The captcha images served so far: the next screen's own comes after them. */
	private void expectCaptcha() {
		captchasBefore = Program.server().requestsTo(CAPTCHA);
	}

	/** The code of the captcha that the screen asked for since {@link #expectCaptcha}, once the stand-in has served it. */
	private String captcha(String sessionKey) {
		assertTrue("a captcha is shown", program.waitUntil(() -> Program.server().requestsTo(CAPTCHA) > captchasBefore
				&& Program.server().captchaFor(sessionKey) != null, 15));
		return Program.server().captchaFor(sessionKey);
	}

	/** 注册 on the older login screen: phone, the captcha shown, SMS code, password, the agreement ticked; waits till the stand-in holds the user. */
	private void registerThere(String phone, String password) {
		expectCaptcha();
		tap(program, R.id.textview_login_create_new_account);
		RegisterActivity screen = program.current(RegisterActivity.class);
		type(screen, R.id.edittext_register_phone, phone);
		type(screen, R.id.edittext_tuxingyanzheng, captcha(Program.sessionKey(screen)));
		assertEquals("验证码已发送", press(program, R.id.button_register_get_authcode));
		type(screen, R.id.edittext_register_authcode, Program.server().lastSmsCode(phone));
		type(screen, R.id.edittext_register_password, password);
		CheckBox agree = (CheckBox) visible(screen, R.id.register_agree_checkbox);
		agree.performClick();
		assertTrue(agree.isChecked());
		tap(program, R.id.button_register);
		assertTrue("registered", program.waitUntil(() -> Program.server().balanceOf(phone) != null, 15));
	}

	/** The top bar's back arrow, to the older login screen (which asks for a new captcha). */
	private void back() {
		expectCaptcha();
		tap(program, R.id.textview_topbar_left_text);
		program.current(LoginActivity.class);
	}

	/** Types the user, password and captcha shown on the older login screen and logs in; a user without a gesture on this device draws one twice. */
	private void logInThere(String phone, String password) {
		LoginActivity login = program.current(LoginActivity.class);
		type(login, R.id.edittext_login_username, phone);
		type(login, R.id.edittext_login_password, password);
		type(login, R.id.edittext_tuxingyanzheng, captcha(Program.sessionKey(login)));
		tap(program, R.id.button_login);
		if (!program.waitUntil(login::isFinishing, 15)) {
			fail("not logged in: " + ShadowToast.getTextOfLatestToast());
		}
		assertEquals("the password is not kept", "", SharedPreferencesHelper.getString(login, SharedPreferencesHelper.Field.LOGIN_PWD, ""));
		if (program.current() instanceof ResetGestureNewActivity) {
			GestureLockView gesture = program.current().findViewById(R.id.gesture_view);
			program.drawGesture(gesture, Program.GESTURE);
			program.drawGesture(gesture, Program.GESTURE);
		}
		program.current(HomeActivity.class);
	}
}
