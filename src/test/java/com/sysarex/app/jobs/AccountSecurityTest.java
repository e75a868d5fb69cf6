/*
 * Covers the account-security screens reached from personal information. Most tests register a
 * fresh user with `RegisterTest.newUser`, so the password or phone changes never touch the shared
 * demo accounts. Each form is filled through its `EditText` fields. `press` returns the message
 * each attempt shows, so the local checks and the server's refusals are asserted in turn. The SMS
 * codes come from `Program.server().lastSmsCode`. A change is confirmed by logging out and logging
 * in with the new details, or, for the phone, by the masked number shown on screen and stored in
 * preferences.
 */
package com.sysarex.app.jobs;

import static com.sysarex.app.jobs.GestureTest.openPersonalInformation;
import static com.sysarex.app.jobs.JobScreens.press;
import static com.sysarex.app.jobs.SignInTest.openMenuAndLogOut;
import static com.sysarex.app.jobs.SignInTest.reaches;
import static com.sysarex.app.jobs.SignInTest.startAtHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.IdentityInformationActivity;
import com.sysarex.app.ui.LoginNewActivity;
import com.sysarex.app.ui.ModifyActivity;
import com.sysarex.app.ui.PersonalInformationActivity;
import com.sysarex.app.ui.PhoneNewBandActivity;
import com.sysarex.app.ui.ResetPasswordActivity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Changing the login password and the bound mobile. The changes are made on newly registered users. */
@RunWith(AppTestRunner.class)
public class AccountSecurityTest {

	/** Login password: the stand-in checks the old password; the new one logs in afterwards. Local checks come first. */
	@Test
	public void changeLoginPassword() {
		Program program = startAtHome();
		// Keeps the number of the newly registered user, because the final login after the change
		// must use it.
		String phone = RegisterTest.newUser(program, "before12");
		openPersonalInformation(program);
		program.click(R.id.reninfo_loginpass_lay);
		ResetPasswordActivity screen = program.current(ResetPasswordActivity.class);

		// Each `type` call sets all three fields. The attempts go from an empty old password, to
		// mismatched new entries, to a wrong old password, to the correct one. Only that last step
		// reaches the password check that needs the server.
		type(screen, "", "after345", "after345");
		assertEquals("请输入原密码", press(program, R.id.button_reset_password_reset));
		type(screen, "before12", "after345", "after346");
		assertEquals("两次密码输入不一致", press(program, R.id.button_reset_password_reset));
		type(screen, "wrong999", "after345", "after345");
		assertEquals("原密码错误", press(program, R.id.button_reset_password_reset));
		type(screen, "before12", "after345", "after345");
		assertEquals("密码修改成功", press(program, R.id.button_reset_password_reset));
		// A successful reset returns to `PersonalInformationActivity`, and `current` fails if any
		// other screen is on top.
		program.current(PersonalInformationActivity.class);

		program.back(HomeActivity.class);
		openMenuAndLogOut(program);
		// Logging in with the new password proves the server took the change; the old password is
		// not tried.
		program.logIn(phone, "after345");
		assertTrue(AccountManager.isLogin(program.current()));
	}

	/** Bound mobile, by SMS to the old phone: a wrong code is refused; the new number is bound, shown on the account and logs in. */
	@Test
	public void changeMobileWithSmsToTheOldPhone() {
		Program program = startAtHome();
		String phone = RegisterTest.newUser(program, "mobile12");
		PersonalInformationActivity info = openPersonalInformation(program);
		// The info screen shows the number masked; for "13800138000", `masked` gives
		// "138****8000".
		assertEquals(masked(phone), text(info, R.id.reninfo_phonenum));
		program.click(R.id.reninfo_phonenum_lay);
		ModifyActivity modify = program.current(ModifyActivity.class);
		assertEquals(phone, text(modify, R.id.tv_phone));
		assertEquals("验证码已发送", press(program, R.id.tv_send));
		// The wrong code set next is chosen from two fixed values so it never equals the real
		// code, and `bt_set` must then refuse it.
		String code = Program.server().lastSmsCode(phone);
		((EditText) modify.findViewById(R.id.et_verification)).setText(code.equals("111111") ? "222222" : "111111");
		assertEquals("短信验证码错误", press(program, R.id.bt_set));
		((EditText) modify.findViewById(R.id.et_verification)).setText(code);
		program.click(R.id.bt_set);
		assertTrue(reaches(program, PhoneNewBandActivity.class));

		String newPhone = JobScreens.newPhone();
		bindNewPhone(program, newPhone);
		// `bindNewPhone` ends back on the same `PersonalInformationActivity` instance that was
		// opened earlier, not on a new one.
		assertEquals(info, program.current());
		// The masked number on screen can update after the return, so the check polls until it
		// matches, with 15 as its limit.
		assertTrue(program.waitUntil(() -> masked(newPhone).equals(text(info, R.id.reninfo_phonenum)), 15));
		// The `MOBLE` preference field holds the masked form, not the full number.
		assertEquals(masked(newPhone), SharedPreferencesHelper.getString(info, SharedPreferencesHelper.Field.MOBLE, ""));

		program.back(HomeActivity.class);
		openMenuAndLogOut(program);
		program.logIn(newPhone, "mobile12");
		assertTrue(AccountManager.isLogin(program.current()));
	}

	/** Forced re-login from a screen that passes the application context: the session expires before 下一步 of the change-phone step, which opens the login, logged out. */
	@Test
	public void expiredSessionAtTheNewPhoneStep() {
		Program program = startAtHome();
		String phone = RegisterTest.newUser(program, "mobile12");
		openPersonalInformation(program);
		program.click(R.id.reninfo_phonenum_lay);
		ModifyActivity modify = program.current(ModifyActivity.class);
		assertEquals("验证码已发送", press(program, R.id.tv_send));
		((EditText) modify.findViewById(R.id.et_verification)).setText(Program.server().lastSmsCode(phone));
		program.click(R.id.bt_set);
		assertTrue(reaches(program, PhoneNewBandActivity.class));
		typeNewPhone(program, JobScreens.newPhone());
		// The session is expired after the number and code are typed and before `bt_next`, so it
		// is the server call behind `bt_next` that meets the expired session.
		Program.server().expireSessions(phone);
		program.click(R.id.bt_next);
		// `reaches` lets the move to the login screen finish; the user must then be logged out.
		assertTrue(reaches(program, LoginNewActivity.class));
		assertFalse(AccountManager.isLogin(program.current()));
	}

	/** Bound mobile, by identity instead of the old phone: the screen's checks, wrong details refused by the stand-in, the right ones lead on; a number in use is refused. */
	@Test
	public void changeMobileByIdentity() {
		Program program = startAtHome();
		// Uses the fixed demo account, because `13900139000` must already belong to another user
		// for the in-use check below.
		program.logIn("13800138000", "demo1234");
		openPersonalInformation(program);
		program.click(R.id.reninfo_phonenum_lay);
		program.current(ModifyActivity.class);
		program.click(R.id.tv_modify);
		IdentityInformationActivity identity = program.current(IdentityInformationActivity.class);

		// The empty name is refused before the ID number is looked at.
		identity(identity, "", "110101199001011234");
		assertEquals("真实姓名不能为空", press(program, R.id.bt_next));
		// The birth-date digits of this ID give month 13, so the screen refuses the format.
		identity(identity, "测试用户", "110101199013011234");
		assertEquals("身份证号格式不正确", press(program, R.id.bt_next));
		// This ID differs from the accepted one only in its last four digits; it passes the format
		// check, but the server refuses it as not matching.
		identity(identity, "测试用户", "110101199001014321");
		assertEquals("身份信息不符", press(program, R.id.bt_next));
		identity(identity, "测试用户", "110101199001011234");
		program.click(R.id.bt_next);
		assertTrue(reaches(program, PhoneNewBandActivity.class));

		PhoneNewBandActivity band = program.current(PhoneNewBandActivity.class);
		((EditText) band.findViewById(R.id.et_phone)).setText("13900139000");
		// A well-formed number that is already bound is refused when the SMS is requested.
		assertEquals("该手机号已被使用", press(program, R.id.tv_get_sms));
		((EditText) band.findViewById(R.id.et_phone)).setText("1390013900");
		// With ten digits the number fails the local check, without a server call.
		assertEquals("手机号码不合格", press(program, R.id.tv_get_sms));
		// Going back from the new-phone step returns to the identity screen it was opened from.
		program.click(R.id.iv_back);
		program.current(IdentityInformationActivity.class);
	}

	/** On PhoneNewBandActivity: new number, SMS code, 下一步, then OK on 绑定成功. */
	private static void bindNewPhone(Program program, String newPhone) {
		typeNewPhone(program, newPhone);
		assertEquals("修改成功", press(program, R.id.bt_next));
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("绑定成功", ((TextView) popup.getContentView().findViewById(R.id.tv_content)).getText().toString());
		popup.getContentView().findViewById(R.id.popupwindow_demo01_BtnOK).performClick();
		// `follow` lets the screen change started by the OK click run through before the caller
		// checks `current`.
		program.follow();
	}

	/** On PhoneNewBandActivity: the new number and the SMS code sent to it. */
	private static void typeNewPhone(Program program, String newPhone) {
		// Sends the code to the new number itself, so `lastSmsCode(newPhone)` returns that code
		// and not the one sent to the old phone.
		PhoneNewBandActivity band = program.current(PhoneNewBandActivity.class);
		((EditText) band.findViewById(R.id.et_phone)).setText(newPhone);
		assertEquals("验证码已发送", press(program, R.id.tv_get_sms));
		((EditText) band.findViewById(R.id.et_sms)).setText(Program.server().lastSmsCode(newPhone));
	}

	private static void type(ResetPasswordActivity screen, String old, String now, String again) {
		((EditText) screen.findViewById(R.id.edittext_reset_password_old)).setText(old);
		((EditText) screen.findViewById(R.id.edittext_reset_password_new)).setText(now);
		((EditText) screen.findViewById(R.id.edittext_reset_password_newagain)).setText(again);
	}

	private static void identity(IdentityInformationActivity screen, String name, String idCard) {
		((EditText) screen.findViewById(R.id.et_username)).setText(name);
		((EditText) screen.findViewById(R.id.et_idcard)).setText(idCard);
	}

	/**
	 * `phone` must have at least 8 characters. The first three and everything from index 7 on are
	 * kept, so for an 11-digit number only the last four remain after the mask.
	 */
	private static String masked(String phone) {
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * Returns the view's current text as a `String`, so a call fails if the id is missing or is
	 * not a `TextView`.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
