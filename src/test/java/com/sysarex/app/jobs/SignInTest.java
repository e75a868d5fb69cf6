package com.sysarex.app.jobs;

import static com.sysarex.app.jobs.JobScreens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.ForgetPasswordNewActivity;
import com.sysarex.app.ui.ForgetPasswordNextActivity;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.LoginNewActivity;
import com.sysarex.app.ui.ViewPagerActivity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Log in, reset a forgotten login password, log out from the side menu. */
@RunWith(AppTestRunner.class)
public class SignInTest {

	/** Login: from the Account tab through LoginNewActivity and the first gesture to Home, whose Account tab then shows the user's account. */
	@Test
	public void logInFromTheAccountTab() {
		Program program = Program.start(false);
		String keyBefore = Program.server().accessKeyFor("13800138000");
		program.logIn("13800138000", "demo1234");
		HomeActivity home = program.current(HomeActivity.class);
		assertNotNull("a temporary key was issued for the encrypted password", Program.server().accessKeyFor("13800138000"));
		assertNotEquals(keyBefore, Program.server().accessKeyFor("13800138000"));
		assertTrue(AccountManager.isLogin(home));
		assertEquals("demo", SharedPreferencesHelper.getString(home, SharedPreferencesHelper.Field.USER_NAME, ""));
		assertEquals("the password is not kept", "", SharedPreferencesHelper.getString(home, SharedPreferencesHelper.Field.LOGIN_PWD, ""));
		assertEquals("14789", AccountManager.getGesturePassword(home));
		program.click(R.id.tv_tab3);
		program.settle();
		assertEquals(Program.server().balanceOf("demo"), ((TextView) home.findViewById(R.id.tv_avail)).getText().toString());
	}

	/** Login: empty fields are refused before any request; a wrong password or captcha is refused by the stand-in and a new captcha is shown. */
	@Test
	public void logInRefusals() {
		Program program = startAtHome();
		program.click(R.id.tv_tab3);
		LoginNewActivity login = program.current(LoginNewActivity.class);
		String sessionKey = Program.sessionKey(login);
		ImageView image = login.findViewById(R.id.iv_auth);
		assertTrue(program.waitUntil(() -> image.getDrawable() != null && Program.server().captchaFor(sessionKey) != null, 15));

		assertEquals("手机号/用户名不能为空", attempt(program, "", "demo1234", "X"));
		assertEquals("密码不能为空", attempt(program, "13800138000", "", "X"));
		assertEquals("图形验证码不能为空", attempt(program, "13800138000", "demo1234", ""));

		String shown = Program.server().captchaFor(sessionKey);
		assertEquals("用户名或密码错误", attempt(program, "13800138000", "wrong999", shown));
		assertTrue("a new captcha comes after a refusal",
				program.waitUntil(() -> Program.server().captchaFor(sessionKey) != null, 15));
		assertEquals("图形验证码错误", attempt(program, "13800138000", "demo1234", "0000"));
		assertFalse(AccountManager.isLogin(login));
		assertEquals(login, program.current());

		program.logIn("demo", "demo1234");
		assertTrue(AccountManager.isLogin(program.current()));
	}

	/** Forgotten password reset by SMS from the login screen; the new password logs in, the old one no longer does. */
	@Test
	public void resetForgottenPassword() {
		Program program = startAtHome();
		String phone = RegisterTest.newUser(program, "first123");
		openMenuAndLogOut(program);
		program.click(R.id.tv_tab3);
		program.click(R.id.tv_forget);
		ForgetPasswordNewActivity first = program.current(ForgetPasswordNewActivity.class);
		String sessionKey = Program.sessionKey(first);
		ImageView image = first.findViewById(R.id.iv_auth);
		assertTrue(program.waitUntil(() -> image.getDrawable() != null && Program.server().captchaFor(sessionKey) != null, 15));
		((EditText) first.findViewById(R.id.et_phone)).setText(phone);
		((EditText) first.findViewById(R.id.et_auth)).setText(Program.server().captchaFor(sessionKey));
		program.click(R.id.bt_next);
		assertTrue(reaches(program, ForgetPasswordNextActivity.class));
		ForgetPasswordNextActivity next = program.current(ForgetPasswordNextActivity.class);
		String code = Program.server().lastSmsCode(phone);

		((EditText) next.findViewById(R.id.et_auth)).setText(code.equals("111111") ? "222222" : "111111");
		((EditText) next.findViewById(R.id.et_pwd)).setText("second45");
		assertEquals("短信验证码错误", press(program, R.id.bt_next));

		((EditText) next.findViewById(R.id.et_auth)).setText(code);
		assertEquals("密码重置成功", press(program, R.id.bt_next));
		program.current(LoginNewActivity.class);

		// the code on the login screen was used up by the reset's request (same session key): tap it for a new one
		program.click(R.id.iv_auth);
		assertTrue(program.waitUntil(() -> Program.server().captchaFor(sessionKey) != null, 15));
		assertEquals("用户名或密码错误", attempt(program, phone, "first123", Program.server().captchaFor(sessionKey)));
		assertTrue(program.waitUntil(() -> Program.server().captchaFor(sessionKey) != null, 15));
		program.logIn(phone, "second45");
		assertTrue(AccountManager.isLogin(program.current()));
	}

	/** The side menu's log out clears the stored account and Home goes back to its logged-out state. */
	@Test
	public void logOutFromTheSideMenu() {
		Program program = Program.start(false);
		program.logIn("13800138000", "demo1234");
		HomeActivity home = program.current(HomeActivity.class);
		program.click(R.id.tv_tab3);
		program.settle();
		assertTrue(home.findViewById(R.id.tv_tab3).isSelected());
		openMenuAndLogOut(program);
		assertFalse(AccountManager.isLogin(home));
		assertEquals("", SharedPreferencesHelper.getString(home, SharedPreferencesHelper.Field.USER_ID, ""));
		assertEquals("", SharedPreferencesHelper.getString(home, SharedPreferencesHelper.Field.MOBLE, ""));
		assertTrue("Home leaves the Account tab", home.findViewById(R.id.tv_tab1).isSelected());
		assertEquals(View.GONE, home.menuFra.getView().findViewById(R.id.user_name).getVisibility());
		program.click(R.id.tv_tab3);
		program.current(LoginNewActivity.class);
	}

	/** Starts the program and goes through the guide pages of a first run to HomeActivity. */
	static Program startAtHome() {
		Program program = Program.start(false);
		ViewPager pages = program.current(ViewPagerActivity.class).findViewById(R.id.vp_guide);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		program.click(R.id.bt_start);
		program.current(HomeActivity.class);
		return program;
	}

	/** Opens the side menu of the current HomeActivity, taps 退出 and confirms. */
	static void openMenuAndLogOut(Program program) {
		HomeActivity home = program.current(HomeActivity.class);
		home.toggle();
		// the menu's rows are those of MenuFragment's view (the behind view holds the same layout around it)
		home.menuFra.getView().findViewById(R.id.logout).performClick();
		program.follow();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确定退出吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		program.settle();
	}

	/** Types into the login screen, presses log in and returns the toast that answers it. */
	static String attempt(Program program, String phone, String password, String captcha) {
		LoginNewActivity login = program.current(LoginNewActivity.class);
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		((EditText) login.findViewById(R.id.et_auth)).setText(captcha);
		return press(program, R.id.bt_login);
	}

	/** Waits (at most 15 s) for the app to open a screen of the type, following it as it goes. */
	static boolean reaches(Program program, Class<? extends Activity> type) {
		return program.waitUntil(() -> {
			program.follow();
			return type.isInstance(program.current());
		}, 15);
	}
}
