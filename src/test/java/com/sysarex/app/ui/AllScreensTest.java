/*
 * Opens each activity the package manager lists for the app and collects every crash. For each one
 * it takes that class's row from SCREENS (a login flag and extras) or a default of none. It then
 * clears the account, saves a fixed account when the row asks, fills the intent, sets the
 * running-task list so the screen is on top, and gives it about a second of looper time. Failures
 * are gathered and reported together, so one crashing screen does not hide the others; a row whose
 * class the manifest lacks also fails the test.
 */
package com.sysarex.app.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.ui.entity.CouponEntity;
import com.sysarex.app.ui.entity.ImmediacyDetialResult;
import com.sysarex.app.ui.entity.InvestPic;
import com.sysarex.app.ui.entity.LoginResponse;
import com.sysarex.app.ui.manager.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opens every Activity of the manifest with the extras its callers send (logged in where every caller is reached
 * only when logged in), idles the main looper briefly, and fails once listing every screen that crashed.
 */
@RunWith(AppTestRunner.class)
public class AllScreensTest {

	/**
	 * DETAIL and TRANSFER share LOAN_USER, so both parsed results carry a loan user with one
	 * image; the pictures extra is taken from it.
	 */
	private static final Gson GSON = new Gson();
	private static final String LOAN_USER = "\"projectLoanUser\":{\"userName\":\"u\",\"images\":[{\"imageID\":\"1\",\"imageName\":\"a.png\"}]}";
	private static final String DETAIL = "{\"project\":{\"projectID\":\"P1\",\"projectName\":\"p\",\"projectCategory\":\"PersonalCredit\",\"amount\":\"10000\"}," + LOAN_USER + "}";
	private static final String TRANSFER = "{\"InvestmentExt\":{\"projectID\":\"P1\",\"projectName\":\"p\",\"projectCategory\":\"PersonalCredit\"}," + LOAN_USER + "}";

	/** class name (after the package) -> {logged in?, extras as key, value pairs}; a class missing here gets none. */
	private static final Map<String, Object[]> SCREENS = new HashMap<>();

	private static void screen(String cls, boolean login, Object... extras) {
		// The extras array is stored as one element, not spread, so row[1] is always an Object[].
		SCREENS.put(cls, new Object[] {login, extras});
	}

	static {
		// Parsed once during class initialisation; if parsing throws, every test of the class
		// errors.
		ImmediacyDetialResult detail = GSON.fromJson(DETAIL, ImmediacyDetialResult.class);
		TransferDetialResult transfer = GSON.fromJson(TRANSFER, TransferDetialResult.class);
		// Copied into ArrayList because put stores such values as Serializable, and ArrayList is
		// Serializable.
		ArrayList<InvestPic> pics = new ArrayList<>(detail.getProjectLoanUser().getImages());
		// Parsed as an array, then wrapped so that it can go in as a Serializable list.
		ArrayList<CouponEntity> coupons = new ArrayList<>(Arrays.asList(GSON.fromJson(
				"[{\"couponCode\":\"C1\",\"name\":\"c\",\"amount\":\"10\",\"numAmount\":\"10\",\"sourceName\":\"s\",\"expireAt\":\"1700000000000\"}]", CouponEntity[].class)));
		screen(".ui.ActivityZidongTou", true);
		screen(".ui.ApplyTransferActivity", true, "investmentID", "I1");
		screen(".ui.AssessmentActivity", true, "title", "风险评估", "url", "h5/riskrating");
		screen(".ui.BandCardActivity", true);
		screen(".ui.BangkaXieYiActivity", true);
		screen(".ui.BankCardModificationActivity", true);
		screen(".ui.BankCustodyActivity", true);
		screen(".ui.BusinessNotesActivity", true);
		screen(".ui.ClaimsTransferActivity", false, "INVESTMENT_ID", "I1");
		// The parsed detail goes through put's Serializable branch, so its class must be
		// Serializable or put throws ClassCastException.
		screen(".ui.DetailPlanListActivity", false, DetailPlanListActivity.PROJECT, detail, DetailPlanListActivity.FLG, 0);
		screen(".ui.ForgetPasswordNextActivity", false, "phone", "13800000000");
		screen(".ui.ForgetZhifuPassActivity", true);
		screen(".ui.HuodongWebActivity", false, "huodong_path", "http://example.invalid/a", "huodong_name", "a", "huodong_id", "1", "isShare", "0");
		screen(".ui.IdentityInformationActivity", true);
		screen(".ui.ImmediacyDetailNActivity", false, "title", "项目详情", "PROJECT_ID", "P1");
		screen(".ui.InvestNotesNewActivity", true);
		screen(".ui.InvestRedPacketActivity", true, "project_id", "P1", "amount", "100", "EXTRA_1", "12", "EXTRA_2", "8", "EXTRA_3", "1000", "EXTRA_4", "p");
		screen(".ui.InvestmentsActivity", true);
		screen(".ui.KnownDetailActivity", false, "title", "等额本息介绍", "url", "app/interest");
		screen(".ui.LoginActivity", false, "check_login", true);
		screen(".ui.LoginNewActivity", false, "check_login", true);
		screen(".ui.MainWebActivity", false, "title", "t", "path", "http://example.invalid/p");
		screen(".ui.MessageCenterActivity", true);
		screen(".ui.ModifyActivity", true);
		screen(".ui.MyRewardActivity", true);
		// put chooses putExtra by the runtime type, so 1 goes in as an int and "1" as a String;
		// each value must have the type the screen reads.
		screen(".ui.NonSecretActivity", false, "js", 1);
		screen(".ui.OpenHFAuthorActivity", true, "userId", "U1", "title", "自动投标授权");
		screen(".ui.OpenSinaPwActivity", true, "flag", 1);
		screen(".ui.PayPasswordChangeActivity", true);
		screen(".ui.PersonalInformationActivity", true);
		screen(".ui.PhoneNewBandActivity", true);
		screen(".ui.PicFileShowActivity", false, PicFileShowActivity.PICS, pics, PicFileShowActivity.POSITION, 0);
		screen(".ui.ProjectBorrowerDetailActivity", false, ProjectBorrowerDetailActivity.DETAIL, detail);
		screen(".ui.ProjectDetailActivity", true, "project_id", "P1", "qixian", "12");
		screen(".ui.ProjectInfoActivity", false, "title", "项目详情", "PROJECT_ID", "P1", "isshow_button", true, "url", "http://example.invalid/d");
		// nothing starts it: the extras it reads itself
		screen(".ui.ReachangeBangCardActivity", true, "sinaband", 0, "realName", "r", "idCard", "110101199001011234",
				"banklist", "[{\"bankID\":\"B1\",\"bankName\":\"b\"}]", "account", "100");
		screen(".ui.ReceivedPaymentActivity", true);
		screen(".ui.RechargeHistoryActivity", true);
		screen(".ui.RechargeNewActivity", true);
		screen(".ui.RedPackageActivity", true, RedPackageActivity.COUPON, coupons);
		screen(".ui.RegisterNextActivity", true, RegisterNextActivity.CHOOSE, 0);
		screen(".ui.RegularDetailNewActivity", false, "title", "项目详情", "PROJECT_ID", "P1", "isshow_button", true);
		screen(".ui.RepaymentPlanActivity", true, "investment_ID", "I1");
		screen(".ui.ResetGestureNewActivity", true, "flag", 100);
		screen(".ui.ResetPasswordActivity", true);
		screen(".ui.ResetPhoneTwoActivity", true, "userrenphone", 150);
		screen(".ui.SignProtocolActivity", true, "userId", "U1");
		screen(".ui.SinaBandCardTixianActivity", true, "bang", 100);
		screen(".ui.SinaOpenKuaijieActivity", true, "bankids", "B1");
		screen(".ui.SinaPayWebActivity", true, "title", "设置交易密码", "web", "<html><body>form</body></html>");
		screen(".ui.TransferApplyWebActivity", true, "title", "申请成功", "web", "<html><body>ok</body></html>");
		screen(".ui.TransferBorrowerDetailActivity", false, ProjectBorrowerDetailActivity.DETAIL, transfer);
		screen(".ui.TransferPlanListActivity", false, DetailPlanListActivity.PROJECT, transfer, DetailPlanListActivity.FLG, 0);
		screen(".ui.WebAgreementActivity", false, "title", "债权转让协议", "url", "agreement/apdzhaizhuan");
		screen(".ui.WebProjectDetailActivity", false, "title", "项目介绍", "path", "http://example.invalid/i");
		screen(".ui.WithDrawHistoryActivity", true);
		screen(".ui.WithDrawNewActivity", true);
		screen(".ui.WithDrawWebActivity", true, "url", "<html><body>withdraw</body></html>");
		screen(".ui.ZiDongOpenActivity", true);
		screen(".ui.ZiDongSetActivity", true, "zidong_index", "1", "zidong_interest", "8", "zidong_repayment", "1", "zidong_size", "1",
				"zidong_min", "100", "zidong_max", "1000", "zidong_residual", "0", "zidong_coupon", "0");
		screen(".ui.ZiDongShouquanActivity", true, "is_tiaozhuan", false);
	}

	@Test
	public void everyScreenOpens() throws Exception {
		// Called only for its effect, with the result dropped, so whatever it sets up happens
		// before the first screen opens.
		Program.server();
		// Robolectric's own stand-in for view animations fails on a window's root view (Glide fades into FloatView).
		ShadowView.setUseRealViewAnimations(true);
		Application app = RuntimeEnvironment.getApplication();
		// GET_ACTIVITIES fills activities with the manifest's declared activities.
		ActivityInfo[] declared = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// Guards against a short or empty list, with which the loop would pass without opening
		// anything.
		assertTrue(declared.length > 90);
		List<String> failures = new ArrayList<>();
		// Starts with every row name; each declared class removes its own, and what is left names
		// rows without a screen.
		Set<String> undeclared = new HashSet<>(SCREENS.keySet());
		for (ActivityInfo info : declared) {
			// Works only for classes under the package name. Example: package com.sysarex.app and
			// class com.sysarex.app.ui.AboutActivity give ".ui.AboutActivity", the key form in
			// SCREENS.
			String shortName = info.name.substring(app.getPackageName().length());
			undeclared.remove(shortName);
			// A class with no row opens logged out and with no extras.
			Object[] row = SCREENS.getOrDefault(shortName, new Object[] {false, new Object[0]});
			// Cleared on every pass so a login saved for the previous screen does not carry over.
			AccountManager.logout(app);
			if ((Boolean) row[0]) {
				AccountManager.saveAccount(app, GSON.fromJson("{\"userID\":\"U1\",\"userName\":\"13800000000\",\"authToken\":\"T1\","
						+ "\"mobile\":\"13800000000\",\"realName\":\"r\",\"userType\":\"1\"}", LoginResponse.class));
			}
			Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
			Intent intent = new Intent(app, cls);
			Object[] extras = (Object[]) row[1];
			// Extras are read as key, value pairs; an odd count throws
			// ArrayIndexOutOfBoundsException outside the try and ends the whole test.
			for (int i = 0; i < extras.length; i += 2) {
				put(intent, (String) extras[i], extras[i + 1]);
			}
			// a device lists the app's own task, topped by the screen on show (BaseActivity.isTopActivity reads it)
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = new ComponentName(app, cls);
			// The list holds this one task, replacing the previous screen's.
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			try {
				// setup runs the screen through create, start, resume and visible.
				controller.setup();
				// Ten rounds of 100 ms looper time with 20 ms real sleeps: about one second of
				// looper time and 200 ms of wall time per screen, letting background work post
				// back.
				for (int i = 0; i < 10; i++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
					Thread.sleep(20);
				}
				controller.pause().stop(); // not destroyed: HomeActivity.onDestroy ends the process (System.exit)
			} catch (Throwable t) {
				// Throwable also catches errors such as NoClassDefFoundError, so those are listed
				// too.
				failures.add(shortName + ": " + describe(t));
				try {
					// May throw again on a half-built screen.
					controller.pause().stop();
				} catch (Throwable ignored) {
					// only putting the broken screen aside, so that it does not fail the next one; its failure is listed
				}
			}
		}
		// Checked after the loop, so every declared screen has been tried first.
		assertTrue("rows for screens the manifest does not declare: " + undeclared, undeclared.isEmpty());
		if (!failures.isEmpty()) {
			// Example message: "3 of 95 screens failed:" followed by one entry per failed screen.
			fail(failures.size() + " of " + declared.length + " screens failed:\n" + String.join("\n", failures));
		}
	}

	/** Each cause with its first frames and its frames in the app's code. */
	private static String describe(Throwable t) {
		StringBuilder text = new StringBuilder();
		// Walks the cause chain; for each cause it keeps the first two frames and every frame of a
		// com.sysarex class.
		for (Throwable c = t; c != null; c = c.getCause()) {
			text.append("\n    ").append(c);
			StackTraceElement[] frames = c.getStackTrace();
			for (int i = 0; i < frames.length; i++) {
				if (i < 2 || frames[i].getClassName().startsWith("com.sysarex.")) {
					text.append("\n      at ").append(frames[i]);
				}
			}
		}
		return text.toString();
	}

	private static void put(Intent intent, String key, Object value) {
		// Checks String, Integer and Boolean, then casts anything else to Serializable; a value of
		// another type throws ClassCastException here.
		if (value instanceof String) {
			intent.putExtra(key, (String) value);
		} else if (value instanceof Integer) {
			intent.putExtra(key, (int) (Integer) value);
		} else if (value instanceof Boolean) {
			intent.putExtra(key, (boolean) (Boolean) value);
		} else {
			intent.putExtra(key, (Serializable) value);
		}
	}
}
