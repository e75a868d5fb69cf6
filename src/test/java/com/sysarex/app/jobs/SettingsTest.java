/*
 * Covers the system settings, about, feedback and registration agreement screens and the
 * equal-instalment explanation. It checks shown titles, drawable resource ids and started intents,
 * and it fetches over HTTP the URLs that screens load, to check the served pages. startAtHome and
 * fetch are static because RewardsTest uses them too; startAtHome marks the guide as seen before
 * Program.start, so the app opens on Home. The @Before method gives each test a fresh program on
 * Home.
 */
package com.sysarex.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.AServiceActivity;
import com.sysarex.app.ui.AboutActivity;
import com.sysarex.app.ui.FeedBackActivity;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.ImmediacyDetailNActivity;
import com.sysarex.app.ui.KnownDetailActivity;
import com.sysarex.app.ui.LoginNewActivity;
import com.sysarex.app.ui.MyServiceActivity;
import com.sysarex.app.ui.RegisterBeforeActivity;
import com.sysarex.app.ui.RegisterNewActivity;
import com.sysarex.app.ui.SystemSetActivity;
import com.sysarex.app.ui.xieyi.XieYiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** About, call, website and feedback; system settings; the static agreement screens. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

	private Program program;

	@Before
	public void start() {
		program = startAtHome();
	}

	/** The program started on a later run (guide pages already seen), on HomeActivity. */
	static Program startAtHome() {
		// The flag is committed synchronously before the start; without it the app opens on the
		// guide pager, which SignInTest.startAtHome pages through instead.
		RuntimeEnvironment.getApplication().getSharedPreferences("ui.WelcomeActivity", Context.MODE_PRIVATE)
				.edit().putBoolean("isFirst", false).commit();
		Program program = Program.start(false);
		program.current(HomeActivity.class);
		return program;
	}

	private void menu(int row) {
		// Uses this test's program; the static form serves other classes.
		menu(program, row);
	}

	/** Opens the side menu and taps one of its rows (the menu fragment's own view, which lies on top). */
	static void menu(Program program, int row) {
		HomeActivity home = program.current(HomeActivity.class);
		program.click(R.id.imageview_topbar_menu);
		// The row is tapped only once the sliding menu reports that it is shown.
		assertTrue("the side menu opens", home.getSlidingMenu().isMenuShowing());
		home.menuFra.getView().findViewById(row).performClick();
		// Moves to the screen the row started.
		program.follow();
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.textview_topbar_center_text)).getText().toString();
	}

	private static int shownImage(ImageView view) {
		// Gives the resource the drawable was loaded from, so checkbox states compare by R.mipmap
		// id rather than by pixels.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void systemSettingsKeepTheNotificationSwitchAndClearTheCache() {
		menu(R.id.systemset);
		SystemSetActivity settings = program.current(SystemSetActivity.class);
		assertEquals("系统设置", title(settings));
		ImageView box = settings.findViewById(R.id.recive_inbox_img);
		// The notification switch starts off for a new install.
		assertEquals(R.mipmap.check_no, shownImage(box));

		program.click(R.id.recive_inbox);
		assertEquals(R.mipmap.chenkbox_checked, shownImage(box));
		program.click(R.id.textview_topbar_left_text);
		program.current(HomeActivity.class);
		menu(R.id.systemset);
		settings = program.current(SystemSetActivity.class);
		box = settings.findViewById(R.id.recive_inbox_img);
		// A newly opened SystemSetActivity shows the checked box, so the state outlives the
		// activity.
		assertEquals("the switch is kept", R.mipmap.chenkbox_checked, shownImage(box));
		program.click(R.id.recive_inbox);
		// Switched back off, so the stored setting ends as it began.
		assertEquals(R.mipmap.check_no, shownImage(box));

		program.click(R.id.clear_cache);
		// The toast comes only after the cache countdown, hence the wait of up to 8.
		assertTrue("the cache is cleared after the countdown",
				program.waitUntil(() -> "已清除缓存".equals(ShadowToast.getTextOfLatestToast()), 8));
	}

	@Test
	public void aboutCallsTheServiceLineAndOpensTheWebsite() throws Exception {
		menu(R.id.aboutapeng);
		AboutActivity about = program.current(AboutActivity.class);
		assertEquals("关于示例贷", title(about));

		// Drains the intents queued so far, so each getNextStartedActivity below returns the
		// intent from the click just before it.
		while (shadowOf(about).getNextStartedActivity() != null) {
			// only the starts from here on are looked at
		}
		program.click(R.id.layout_about_kefu);
		Intent dial = shadowOf(about).getNextStartedActivity();
		// Without CALL_PHONE the screen falls back to ACTION_DIAL, which needs no permission;
		// after the grant the same click uses ACTION_CALL.
		assertEquals("without the phone permission the dialer opens", Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + AboutActivity.PHONE, dial.getDataString());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		program.click(R.id.layout_about_kefu);
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + AboutActivity.PHONE, call.getDataString());

		program.click(R.id.internet_wap);
		Intent site = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		// The started URL is fetched to check that the server answers it with the site page.
		assertTrue("the website is served", fetch(site.getDataString()).contains("网站"));

		program.click(R.id.feedback);
		// Logged out, feedback is refused with a toast and About stays current.
		assertEquals("您还未登陆,不能进行反馈,请先登陆", ShadowToast.getTextOfLatestToast());
		program.current(AboutActivity.class);
	}

	@Test
	public void feedbackReachesTheServerAndAnEmptyOneIsRefused() {
		// Logs in on this test's own program, then returns to Home.
		program.logIn("13800138000", "demo1234");
		program.back(HomeActivity.class);
		program.settle();
		menu(R.id.aboutapeng);
		program.click(R.id.feedback);
		FeedBackActivity form = program.current(FeedBackActivity.class);
		// Counting first keeps the check independent of feedback the server already holds.
		int sent = Program.server().feedbackOf("demo").size();

		program.click(R.id.feed_submit);
		// An empty form is refused, the form stays open and the server's count is unchanged.
		assertTrue(program.waitUntil(() -> "反馈失败".equals(ShadowToast.getTextOfLatestToast()), 10));
		assertFalse("the form stays open", form.isFinishing());
		assertEquals(sent, Program.server().feedbackOf("demo").size());

		((EditText) form.findViewById(R.id.feed_info)).setText("  希望增加短期项目  ");
		program.click(R.id.feed_submit);
		assertTrue(program.waitUntil(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()), 10));
		// A successful submit closes the form back to About.
		program.current(AboutActivity.class);
		List<String> texts = Program.server().feedbackOf("demo");
		assertEquals(sent + 1, texts.size());
		assertEquals("希望增加短期项目", texts.get(texts.size() - 1));
	}

	@Test
	public void registrationShowsTheServedAgreements() throws Exception {
		program.click(R.id.tv_tab3);
		program.current(LoginNewActivity.class);
		program.click(R.id.tv_register);
		program.current(RegisterBeforeActivity.class);
		program.click(R.id.tv_agree);
		program.current(RegisterNewActivity.class);

		// Each agreement link opens its own screen and loads its own path; back returns to
		// registration before the next link.
		program.click(R.id.tv_protocol);
		assertAgreement(program.current(AServiceActivity.class), "示例贷服务协议", "/agreement/fuwu");
		program.back(RegisterNewActivity.class);
		program.click(R.id.tv_invest_agreement);
		assertAgreement(program.current(MyServiceActivity.class), "居间服务协议", "/agreement/apdJujian");
		program.back(RegisterNewActivity.class);
		program.click(R.id.tv_invest_pager);
		assertAgreement(program.current(XieYiActivity.class), "示例贷咨询与管理服务电子协议", "/agreement/register");
		// This agreement screen is closed with its top-bar button rather than back.
		program.click(R.id.textview_topbar_left_text);
		program.current(RegisterNewActivity.class);
	}

	@Test
	public void anEqualInstalmentProjectExplainsItsRepayment() throws Exception {
		program.click(R.id.tv_tab2);
		ListView list = program.current(HomeActivity.class).findViewById(R.id.lv_immediacy);
		// Waits until the adapter holds data rows besides its headers and footers.
		assertTrue(program.waitUntil(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 15));
		int row = -1;
		// Scans only data positions, building each row fresh with no convertView so that
		// off-screen rows are read too; the last match wins and row stays -1 if none matches.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
			if ("车易融-1002".equals(name.getText().toString())) {
				row = i;
			}
		}
		assertTrue("the project is listed", row > 0);
		// The position is the list's own, headers included, as found by the scan.
		list.performItemClick(null, row, 0);
		program.follow();
		Activity detail = program.current(ImmediacyDetailNActivity.class);
		View note = detail.findViewById(R.id.iv_note);
		// The note appears only after the project details load.
		assertTrue("an equal-instalment project offers the explanation", program.waitUntil(() -> note.getVisibility() == View.VISIBLE, 15));
		program.click(R.id.iv_note);
		// The dialog is the one the note's click opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_knowns).performClick();
		program.follow();
		KnownDetailActivity known = program.current(KnownDetailActivity.class);
		assertEquals("等额本息介绍", ((TextView) known.findViewById(R.id.tv_title)).getText().toString());
		WebView web = known.findViewById(R.id.webView);
		String url = shadowOf(web).getLastLoadedUrl();
		// The explanation screen loads this fixed URL.
		assertEquals("http://m.p2p-app.example/app/interest", url);
		String page = fetch(url);
		// The served page calls the AndroidToast bridge with 'erracount', which the next step
		// reproduces.
		assertTrue(page, page.contains("等额本息") && page.contains("AndroidToast.show('erracount')"));
		// the page's 返回 button
		Object bridge = shadowOf(web).getJavascriptInterface("AndroidToast");
		// getMethod finds only public methods; setAccessible allows the call even if the bridge's
		// class is not public.
		java.lang.reflect.Method show = bridge.getClass().getMethod("show", String.class);
		show.setAccessible(true);
		show.invoke(bridge, "erracount");
		// The call closes the explanation screen, leaving the project detail on top.
		program.follow();
		program.current(ImmediacyDetailNActivity.class);
	}

	private void assertAgreement(Activity screen, String title, String path) throws Exception {
		assertEquals(title, title(screen));
		// Reads the URL loaded into the agreement's web view; only its ending path is checked.
		String url = shadowOf((WebView) screen.findViewById(R.id.web_xieyi)).getLastLoadedUrl();
		assertTrue(url, url.endsWith(path));
		String page = fetch(url);
		// Each agreement must be served as an HTML page with the expected text.
		assertTrue(page, page.contains("<html") && page.contains("占位"));
	}

	/** What the stand-in serves at the URL that a screen shows. */
	static String fetch(String url) throws Exception {
		// Fails the test unless the server answers 200; the whole body is then read as UTF-8.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}
}
