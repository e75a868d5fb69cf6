package com.sysarex.app.jobs;

import static com.sysarex.app.jobs.SignInTest.startAtHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.LoginNewActivity;
import com.sysarex.app.ui.PersonalInformationActivity;
import com.sysarex.app.ui.ResetGestureNewActivity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.utils.SharedPreferencesHelper;
import com.sysarex.app.ui.view.GestureLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Routing of a logged-in user, unlocking with the gesture and the background lock, setting and resetting the gesture. */
@RunWith(AppTestRunner.class)
public class GestureTest {

	private static final int[] WRONG = {1, 2, 3};
	private static final int[] OTHER = {3, 5, 7, 8};

	/** The next start of a logged-in user with a gesture asks for it (flag 200): a wrong one is refused, the right one goes Home; the device id is stored. */
	@Test
	public void startOfALoggedInUserAsksForTheGesture() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530912345678");
		Program first = startAtHome();
		first.logIn("13800138000", "demo1234");
		assertEquals("867530912345678", SharedPreferencesHelper.getString(app, SharedPreferencesHelper.Field.DEVERSE_ID, ""));

		Program program = Program.start(false);
		ResetGestureNewActivity lock = program.current(ResetGestureNewActivity.class);
		assertEquals(ResetGestureNewActivity.VERIFY, lock.getIntent().getIntExtra(ResetGestureNewActivity.FLAG, 0));
		assertEquals("欢迎您,demo", text(lock, R.id.tv_username));
		GestureLockView view = lock.findViewById(R.id.gesture_view);
		program.drawGesture(view, WRONG);
		assertEquals("密码错误，请重新绘制", text(lock, R.id.tv_hint));
		assertEquals(lock, program.current());
		program.drawGesture(view, Program.GESTURE);
		program.current(HomeActivity.class);
	}

	/** A logged-in user without a gesture (just registered) sets one at the next start (flag 100); a second draw that differs is refused. */
	@Test
	public void startOfAUserWithoutGestureSetsOne() {
		Program first = startAtHome();
		RegisterTest.newUser(first, "gesture1");
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("", AccountManager.getGesturePassword(app));

		Program program = Program.start(false);
		ResetGestureNewActivity set = program.current(ResetGestureNewActivity.class);
		assertEquals(ResetGestureNewActivity.FIRST, set.getIntent().getIntExtra(ResetGestureNewActivity.FLAG, 0));
		GestureLockView view = set.findViewById(R.id.gesture_view);
		program.drawGesture(view, OTHER);
		assertEquals("请再次绘制手势密码", text(set, R.id.tv_hint));
		program.drawGesture(view, WRONG);
		assertEquals("两次图案不同，请重新绘制", text(set, R.id.tv_hint));
		assertEquals("", AccountManager.getGesturePassword(app));
		program.drawGesture(view, OTHER);
		program.drawGesture(view, OTHER);
		assertEquals("3578", AccountManager.getGesturePassword(app));
		program.current(HomeActivity.class);
	}

	/** Gesture reset from the personal information screen (flag 300): its back control leaves it unchanged; the old pattern first (a wrong one is refused), then the new one twice. */
	@Test
	public void resetFromPersonalInformation() {
		Program program = startAtHome();
		program.logIn("13800138000", "demo1234");
		PersonalInformationActivity info = openPersonalInformation(program);
		program.click(R.id.reninfo_shoushipass_lay);
		assertTrue("a back control shows", program.current(ResetGestureNewActivity.class).findViewById(R.id.ll_left).getHeight() > 0);
		program.click(R.id.ll_left);
		assertEquals(info, program.current());
		assertEquals("14789", AccountManager.getGesturePassword(info));
		program.click(R.id.reninfo_shoushipass_lay);
		ResetGestureNewActivity reset = program.current(ResetGestureNewActivity.class);
		assertEquals("请绘制原手势密码", text(reset, R.id.tv_hint));
		GestureLockView view = reset.findViewById(R.id.gesture_view);
		program.drawGesture(view, OTHER);
		assertEquals("密码错误，请重新绘制", text(reset, R.id.tv_hint));
		program.drawGesture(view, Program.GESTURE);
		assertEquals("请绘制新的手势密码", text(reset, R.id.tv_hint));
		program.drawGesture(view, OTHER);
		program.drawGesture(view, OTHER);
		assertEquals("3578", AccountManager.getGesturePassword(info));
		assertEquals(info, program.current());
	}

	/** Forgetting the gesture logs out, clears it and opens the login screen; the next login sets a new one. */
	@Test
	public void forgottenGestureLogsOut() {
		Program first = startAtHome();
		first.logIn("13800138000", "demo1234");
		Program program = Program.start(false);
		ResetGestureNewActivity lock = program.current(ResetGestureNewActivity.class);
		String userId = SharedPreferencesHelper.getString(lock, SharedPreferencesHelper.Field.USER_ID, "");
		program.click(R.id.tv_forget);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("重置手势密码需要重新登录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		program.idleFor(java.time.Duration.ofMillis(10));
		program.current(LoginNewActivity.class);
		assertFalse(AccountManager.isLogin(lock));
		assertEquals("", SharedPreferencesHelper.getString(lock, userId, ""));
		program.logIn("13800138000", "demo1234");
		assertEquals("14789", AccountManager.getGesturePassword(lock));
	}

	/**
	 * The background lock (BaseActivity, ScreenListener): after the screen goes off, a screen that comes back within 30 s opens
	 * without the lock; one that comes back after more than 30 s (real time: the app reads the wall clock) opens
	 * the gesture screen first.
	 */
	@Test
	public void screenOffLocksAfterThirtySeconds() {
		Program program = startAtHome();
		program.logIn("13800138000", "demo1234");
		Context app = RuntimeEnvironment.getApplication();
		program.click(R.id.tv_tab3);
		program.settle();

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		program.idleFor(java.time.Duration.ofMillis(10));
		PersonalInformationActivity info = openPersonalInformation(program);
		assertEquals(info, program.current());
		program.back(HomeActivity.class);

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		program.waitUntil(() -> false, 31);
		program.click(R.id.tv_personal_information);
		ResetGestureNewActivity lock = program.current(ResetGestureNewActivity.class);
		assertEquals(ResetGestureNewActivity.VERIFY, lock.getIntent().getIntExtra(ResetGestureNewActivity.FLAG, 0));
		program.drawGesture((GestureLockView) lock.findViewById(R.id.gesture_view), Program.GESTURE);
		program.current(PersonalInformationActivity.class);
	}

	/** HomeActivity (logged in) → Account tab → 个人信息, with its security info loaded. */
	static PersonalInformationActivity openPersonalInformation(Program program) {
		program.current(HomeActivity.class);
		program.click(R.id.tv_tab3);
		program.click(R.id.tv_personal_information);
		PersonalInformationActivity info = program.current(PersonalInformationActivity.class);
		TextView name = info.findViewById(R.id.tv_name);
		assertTrue(program.waitUntil(() -> name.getText().length() > 0, 15));
		return info;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
