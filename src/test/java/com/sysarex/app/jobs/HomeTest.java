/*
 * Exercises the home screen and what is reached from it against the LendingServer from
 * Program.server(): the featured project, quick links and banners, update offers and downloads,
 * the maintenance popup, the activity centre with its share sheet, and the announcement page. Each
 * test starts at Home through startHome, which marks the guide pages as seen; other test classes
 * reuse startHome, text and withTag. Tests that change the published version or the maintenance
 * window put them back in a finally block, so later starts see version 1 and no running
 * maintenance. Waits use Program.waitUntil, or idleUntil when only the main looper should run.
 */
package com.sysarex.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.AboutActivity;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.HuodongActivity;
import com.sysarex.app.ui.HuodongWebActivity;
import com.sysarex.app.ui.LoginNewActivity;
import com.sysarex.app.ui.MainWebActivity;
import com.sysarex.app.ui.view.FloatView;
import com.sysarex.app.ui.xieyi.GongGaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.LendingServer;

/** Update check, maintenance notice, home page, announcement, activity centre and share. */
@RunWith(AppTestRunner.class)
public class HomeTest {

	/**
	 * Base of the web pages the app opens; the URL checks below are built from it.
	 */
	private static final String H5 = "https://m.lender.example";

	/** Starts the program as on a later run (guide pages already seen), ending on HomeActivity with its replies in. */
	static Program startHome() {
		// Writing isFirst=false into the welcome screen's preferences with commit, which writes at
		// once, before the start makes the launch skip the guide pages; settle then waits for
		// Home's replies.
		RuntimeEnvironment.getApplication().getSharedPreferences("ui.WelcomeActivity", Context.MODE_PRIVATE)
				.edit().putBoolean("isFirst", false).commit();
		Program program = Program.start(false);
		program.current(HomeActivity.class);
		program.settle();
		return program;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String title(Activity activity) {
		return text(activity, R.id.textview_topbar_center_text);
	}

	/** Pulls the view down with one finger from its top, far enough to refresh, and lets go. */
	static void pullDown(Program program, View view) {
		// All events share one down time. Eleven samples, i=0..10, move the finger from y=5 to
		// y=605 in 60-pixel steps 20 ms apart, and the up event at 240 ms stays at 605: a
		// 600-pixel pull.
		long down = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(down, down + 20L * i, action, x, 5 + 60f * i, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		MotionEvent up = MotionEvent.obtain(down, down + 240, MotionEvent.ACTION_UP, x, 605, 0);
		view.dispatchTouchEvent(up);
		up.recycle();
		// Idling the main looper runs the work posted by the release before follow lets any
		// resulting screen appear.
		shadowOf(Looper.getMainLooper()).idle();
		program.follow();
	}

	/** The first view of the tree whose tag is the given one. */
	static View withTag(View root, Object tag) {
		// Checks the root before its children and returns the first depth-first match, or null.
		// equals is called on the argument, so views without a tag are simply skipped, and the tag
		// must not be null.
		if (tag.equals(root.getTag())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withTag(((ViewGroup) root).getChildAt(i), tag);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	// ------------------------------------------------------------------------------------------ home page

	@Test
	public void homePageShowsTheServersContentAndOpensItsLinks() {
		LendingServer server = Program.server();
		Program program = startHome();
		HomeActivity home = program.current(HomeActivity.class);

		// the featured project from MAIN_INFO: the newbie one, open for bids
		assertEquals("信易融-1001", text(home, R.id.tv_name));
		assertEquals("10%", text(home, R.id.tv_rate));
		assertEquals("30天", text(home, R.id.tv_time));
		assertEquals("¥100.00", text(home, R.id.tv_begin));
		assertEquals("¥" + server.remainingOf("P1001"), text(home, R.id.tv_money));
		assertEquals("立即出借", text(home, R.id.bt_invest));
		// the quick links and the banners
		assertEquals("新手指引", text(home, R.id.tv_one));
		assertEquals("安全保障", text(home, R.id.tv_two));
		assertEquals("我的邀请", text(home, R.id.tv_three));
		ViewPager banners = home.findViewById(R.id.viewPager);
		// Two banners, with one dot per banner.
		assertEquals(2, banners.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.dotLayout)).getChildCount());
		// the floating icon of the running activity is on the screen
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(home.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))).getViews();
		assertTrue(windows.stream().anyMatch(v -> v instanceof FloatView && v.getContext() == home && v.getVisibility() == View.VISIBLE));

		// a quick link opens its page
		program.click(R.id.ll_one);
		MainWebActivity web = program.current(MainWebActivity.class);
		assertEquals("新手指引", title(web));
		assertEquals(H5 + "/h5/guide", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		program.back(HomeActivity.class);

		// a banner that needs no login opens its activity page; one that does sends a visitor to log in
		withTag(banners, H5 + "/img/banner-a2.png").performClick();
		program.follow();
		HuodongWebActivity page = program.current(HuodongWebActivity.class);
		assertEquals("新手专享", title(page));
		assertTrue(shadowOf((WebView) page.findViewById(R.id.web_xieyi)).getLastLoadedUrl().startsWith(H5 + "/activity/A2?authToken="));
		program.back(HomeActivity.class);
		withTag(banners, H5 + "/img/banner-a1.png").performClick();
		program.follow();
		assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
		program.current(LoginNewActivity.class);
		program.back(HomeActivity.class);

		// the featured project opens its detail screen
		program.click(R.id.bt_invest);
		Activity detail = program.current();
		// Compared by simple name because the detail class is not imported here; the intent must
		// carry the project id.
		assertEquals("ImmediacyDetailNActivity", detail.getClass().getSimpleName());
		assertEquals("P1001", detail.getIntent().getStringExtra("PROJECT_ID"));
		program.back(HomeActivity.class);

		// pulling the page down asks the server again and closes the refresh header when the reply is in
		int asked = server.requestsTo("/api/v2/main/appindex");
		pullDown(program, home.findViewById(R.id.refresh_view));
		assertTrue(program.waitUntil(() -> server.requestsTo("/api/v2/main/appindex") == asked + 1, 15));
		program.settle();
		assertEquals("信易融-1001", text(home, R.id.tv_name));
	}

	@Test
	public void quickLinkAndFloatingIconThatNeedLoginSendAVisitorToLogIn() {
		Program program = startHome();
		HomeActivity home = program.current(HomeActivity.class);
		// ll_three is a quick link that needs a login.
		program.click(R.id.ll_three);
		assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
		program.current(LoginNewActivity.class);
		program.back(HomeActivity.class);

		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(home.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))).getViews();
		View icon = windows.stream().filter(v -> v instanceof FloatView && v.getContext() == home).findFirst().get();
		// Resetting the toasts means the next check can pass only on a toast from the icon tap,
		// not on the earlier quick-link one.
		ShadowToast.reset();
		icon.performClick();
		program.follow();
		assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
		program.current(LoginNewActivity.class);
	}

	/** Opens the side menu and taps one of its rows (the menu fragment's, which lies over the menu frame's own copy). */
	static void menu(Program program, int row) {
		HomeActivity home = program.current(HomeActivity.class);
		program.click(R.id.imageview_topbar_menu);
		// Clicks the row inside menuFra's view rather than using program.click, because the menu
		// frame holds a second view with the same id that a lookup by id could hit.
		home.menuFra.getView().findViewById(row).performClick();
		program.follow();
	}

	// ------------------------------------------------------------------------------------------ update check

	/** Idles the main looper (without following the app) until the condition holds, at most the given seconds. */
	static boolean idleUntil(java.util.function.BooleanSupplier condition, int seconds) {
		// The deadline comes from System.currentTimeMillis, so the limit is in wall-clock seconds.
		// The condition is checked before each idle, so the method returns true at once if it
		// already holds.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(30);
		}
		return true;
	}

	@Test
	public void offeredUpdateIsDownloadedFromTheServerAndInstalled() throws Exception {
		LendingServer server = Program.server();
		// Publishing version 2 before startHome makes the launch check offer a soft update; the
		// finally block publishes version 1 again.
		server.publishVersion(2, "1.1", "soft", "修复若干问题");
		// the phone's storage is mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			Program program = startHome();
			HomeActivity home = program.current(HomeActivity.class);
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(offer.isShowing());
			assertEquals("检测更新", shadowOf(offer).getTitle().toString());
			assertEquals("修复若干问题", shadowOf(offer).getMessage().toString());

			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Accepting starts the download; the test idles until Home is finishing, which comes
			// with starting the installer, for at most 10 seconds.
			assertTrue("the download did not finish", idleUntil(home::isFinishing, 10));
			File apk = new File(Environment.getExternalStorageDirectory(), "sysarexDownlod/loadapp-2.apk");
			// The file is saved under sysarexDownlod as loadapp- plus the package name, and its
			// bytes must equal the server's text package.
			assertEquals("stand-in update package app-2.apk (version 1.1)\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.US_ASCII));
			android.app.ProgressDialog progress = (android.app.ProgressDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
			// The progress dialog's max equals the file length and its progress reached that max,
			// so every byte was counted; it is dismissed when done.
			assertEquals(apk.length(), progress.getMax());
			assertEquals(progress.getMax(), progress.getProgress());
			assertFalse(progress.isShowing());
			// Installing goes through a VIEW intent with the package-archive type on a file URI of
			// the saved apk.
			Intent install = shadowOf(home).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals("file://" + apk.getPath(), install.getData().toString());
			// the app closes for the installer
			program.follow();
			assertNull(program.current());
		} finally {
			server.publishVersion(1, "1.0", "soft", "新版本");
		}
	}

	@Test
	public void aFailedUpdateDownloadIsTold() throws Exception {
		LendingServer server = Program.server();
		server.publishVersion(2, "1.1", "soft", "修复若干问题");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			Program program = startHome();
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			// the server goes away before the package is fetched
			server.stop();
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The failure is reported as a toast, and Home stays open.
			assertTrue(idleUntil(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()), 10));
			program.current(HomeActivity.class);
		} finally {
			server.start();
			server.publishVersion(1, "1.0", "soft", "新版本");
		}
	}

	@Test
	public void softUpdateMayBeDeclinedHardUpdateClosesTheAppWhenDeclined() {
		LendingServer server = Program.server();
		try {
			server.publishVersion(2, "1.1", "soft", "可选更新");
			Program first = startHome();
			AlertDialog soft = ShadowAlertDialog.getLatestAlertDialog();
			// A soft offer is cancelable, and declining it only dismisses it.
			assertTrue(shadowOf(soft).isCancelable());
			soft.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			first.settle();
			assertFalse(soft.isShowing());
			first.current(HomeActivity.class);

			server.publishVersion(3, "2.0", "hard", "重要更新");
			Program second = startHome();
			AlertDialog hard = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("重要更新", shadowOf(hard).getMessage().toString());
			// A hard offer is not cancelable, and declining it leaves no current activity.
			assertFalse(shadowOf(hard).isCancelable());
			hard.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			second.settle();
			assertNull(second.current());
		} finally {
			server.publishVersion(1, "1.0", "soft", "新版本");
		}
	}

	@Test
	public void aboutScreenChecksForAnUpdateOnDemand() {
		LendingServer server = Program.server();
		try {
			Program program = startHome();
			// Relies on the server being at version 1, so the launch check offers nothing.
			assertNull("no update offered at start", ShadowAlertDialog.getLatestAlertDialog());
			menu(program, R.id.aboutapeng);
			AboutActivity about = program.current(AboutActivity.class);
			program.click(R.id.checknews);
			program.settle();
			AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("已是最新版本", shadowOf(none).getMessage().toString());
			none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

			server.publishVersion(2, "1.1", "soft", "修复若干问题");
			program.click(R.id.checknews);
			program.settle();
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("修复若干问题", shadowOf(offer).getMessage().toString());
			// From the About screen, accepting does not download in the app; it starts a VIEW
			// intent on the package's download URL.
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent browser = shadowOf(about).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("https://www.lender.example/download/app-2.apk", browser.getDataString());
		} finally {
			server.publishVersion(1, "1.0", "soft", "新版本");
		}
	}

	// ------------------------------------------------------------------------------------------ maintenance notice

	private static void noMaintenance(LendingServer server) {
		// Sets a window from 48 to 47 hours before now, so it ended in the past and no notice
		// applies.
		long now = System.currentTimeMillis();
		server.setMaintenance(now - 48 * 3600_000L, now - 47 * 3600_000L, "系统维护");
	}

	@Test
	public void maintenanceNoticeShowsAndOkClosesTheApp() {
		LendingServer server = Program.server();
		long now = System.currentTimeMillis();
		// The window spans one hour on either side of now, so the start falls inside it.
		server.setMaintenance(now - 3600_000L, now + 3600_000L, "系统升级，暂停服务");
		try {
			Program program = startHome();
			program.idleFor(Duration.ofMillis(600));
			PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(notice.isShowing());
			View content = notice.getContentView();
			assertEquals("系统升级，暂停服务", ((TextView) content.findViewById(R.id.tv_content)).getText().toString());
			String time = ((TextView) content.findViewById(R.id.tv_content_time)).getText().toString();
			// Only the prefix and the " 至 " separator are checked, as the exact times depend on
			// now.
			assertTrue(time, time.startsWith("停服时间:") && time.contains(" 至 "));
			content.findViewById(R.id.popupwindow_demo01_BtnOK).performClick();
			program.follow();
			assertFalse(notice.isShowing());
			assertNull("the app is closed", program.current());
		} finally {
			noMaintenance(server);
		}
	}

	@Test
	public void maintenanceNoticeCanBeDismissedAndIsGoneAfterTheWindow() {
		LendingServer server = Program.server();
		long now = System.currentTimeMillis();
		server.setMaintenance(now - 3600_000L, now + 3600_000L, "系统升级，暂停服务");
		try {
			Program during = startHome();
			during.idleFor(Duration.ofMillis(600));
			PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			// Cancel only dismisses the notice, and Home stays.
			notice.getContentView().findViewById(R.id.popupwindow_demo01_BtnCancel).performClick();
			during.follow();
			assertFalse(notice.isShowing());
			during.current(HomeActivity.class);

			noMaintenance(server);
			Program after = startHome();
			after.idleFor(Duration.ofMillis(600));
			// After the window moves into the past, a fresh start must add no popup: the latest
			// popup is still the dismissed one.
			assertSame("no new notice", notice, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
			after.current(HomeActivity.class);
		} finally {
			noMaintenance(server);
		}
	}

	// ------------------------------------------------------------------------------------------ activity centre and share

	/** The on-screen row view of the list's data row (0 = first row after the header). */
	static View row(ListView list, int index) {
		// headers shift the adapter position, and getChildAt counts only on-screen children from
		// the first visible one. With one header and first visible 0, data row 1 is position 2,
		// child 2; a row scrolled off gives null.
		int position = index + list.getHeaderViewsCount();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void tapRow(Program program, ListView list, int index) {
		int position = index + list.getHeaderViewsCount();
		// Passes the row view, the adapter position and the item id, then idles 50 ms so the
		// expand or collapse takes effect.
		list.performItemClick(row(list, index), position, list.getItemIdAtPosition(position));
		program.idleFor(Duration.ofMillis(50));
	}

	static boolean expanded(ListView list, int index) {
		// A row counts as expanded only when its info is visible and its time line is gone; any
		// other mix reads as not expanded.
		View row = row(list, index);
		return row.findViewById(R.id.huodong_info).getVisibility() == View.VISIBLE
				&& row.findViewById(R.id.huodong_shijian).getVisibility() == View.GONE;
	}

	@Test
	public void activityCentreListsExpandsOneRowAtATimeAndReportsAShare() {
		LendingServer server = Program.server();
		Program program = startHome();
		program.logIn("13800138000", "demo1234");
		program.settle();
		menu(program, R.id.active);
		HuodongActivity centre = program.current(HuodongActivity.class);
		assertEquals("活动中心", title(centre));
		ListView list = centre.findViewById(R.id.listview_huodong_center_list);
		// Data has arrived once the adapter holds more than its header and footer views; exactly
		// three data rows are then expected.
		assertTrue(program.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 15));
		program.idleFor(Duration.ofMillis(50));
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			titles.add(((TextView) row(list, i).findViewById(R.id.huodong_title)).getText().toString());
			assertFalse(expanded(list, i));
		}
		assertEquals(java.util.Arrays.asList("邀请好友", "新手专享", "往期活动"), titles);

		// Tapping row 1 expands it; tapping row 0 expands row 0 and collapses row 1, so at most
		// one row is open; tapping row 0 again collapses it.
		tapRow(program, list, 1);
		assertTrue(expanded(list, 1));
		tapRow(program, list, 0);
		assertTrue(expanded(list, 0));
		assertFalse(expanded(list, 1));
		tapRow(program, list, 0);
		assertFalse(expanded(list, 0));

		// share the second row to WeChat: the Umeng stand-in is given its link, and the share is reported with its id
		ShadowLog.clear();
		int shares = server.sharesOf("demo").size();
		row(list, 1).findViewById(R.id.huodong_more).performClick();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		sheet.getContentView().findViewById(R.id.btn_pick_weixin).performClick();
		assertTrue(program.waitUntil(() -> server.sharesOf("demo").size() == shares + 1, 15));
		assertEquals("A2", server.sharesOf("demo").get(shares));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertFalse(sheet.isShowing());
		String shared = ShadowLog.getLogsForTag("umengsocial").get(0).msg;
		assertTrue(shared, shared.contains("WEIXIN") && shared.contains(H5 + "/activity/A2"));
	}

	// ------------------------------------------------------------------------------------------ announcement

	@Test
	public void announcementOpensFromTheHomePage() {
		Program program = startHome();
		program.click(R.id.gonggao);
		GongGaoActivity notice = program.current(GongGaoActivity.class);
		assertEquals("公告", title(notice));
		// The announcement URL is plain http on the m. host, not built from H5.
		assertEquals("http://m.lender.example/agreement/gonggao", shadowOf((WebView) notice.findViewById(R.id.web_xieyi)).getLastLoadedUrl());
		// The left top-bar text leads back to Home.
		program.click(R.id.textview_topbar_left_text);
		program.current(HomeActivity.class);
	}
}
