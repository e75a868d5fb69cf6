/*
 * Checks the personal information hub's statuses, its risk assessment web page, and the download
 * of signed agreements. openPersonalInformation starts at home via SettingsTest.startAtHome, logs
 * in, settles back on HomeActivity and calls reopen. reopen opens the account tab and the hub,
 * then waits until the name arrives, because the statuses load through a request. The program
 * field is shared by these helpers and the tests, so openPersonalInformation must run before
 * reopen or any click. Web pages are exercised by fetching their URLs with SettingsTest.fetch and
 * calling the activity's AndroidToast bridge directly.
 */
package com.sysarex.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.AssessmentActivity;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.LoginNewActivity;
import com.sysarex.app.ui.PersonalInformationActivity;
import com.sysarex.app.ui.RegisterNextActivity;
import com.sysarex.app.ui.SignProtocolActivity;
import com.sysarex.app.ui.fragment.FinancingNewFragment;
import com.sysarex.app.ui.manager.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The personal information hub, the risk assessment and the signed agreements. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

	/**
	 * Set by openPersonalInformation and used by reopen and every test; it stays null until that
	 * helper runs.
	 */
	private Program program;

	/**
	 * The phone and password pick which server account's statuses the hub returned here shows.
	 */
	private PersonalInformationActivity openPersonalInformation(String phone, String password) {
		program = SettingsTest.startAtHome();
		program.logIn(phone, password);
		program.back(HomeActivity.class);
		program.settle();
		return reopen();
	}

	/** Account tab, then the personal information row; waits until the statuses have arrived. */
	private PersonalInformationActivity reopen() {
		program.click(R.id.tv_tab3);
		program.click(R.id.tv_personal_information);
		PersonalInformationActivity info = program.current(PersonalInformationActivity.class);
		// tv_name stays empty until the status reply is shown, so a non-empty name marks the
		// statuses as arrived; the wait gives up after 10.
		assertTrue("the statuses arrive", program.waitUntil(() -> text(info, R.id.tv_name).length() > 0, 10));
		return info;
	}

	/**
	 * Casts whatever view has the id to TextView; if the id is not found, getText throws
	 * NullPointerException.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theHubShowsTheStatusesOfASetUpUser() {
		// The phone "13500135000" is masked to "135****5000", and the card to its first and last
		// four digits.
		PersonalInformationActivity info = openPersonalInformation("13500135000", "saver1234");
		assertEquals("saver", text(info, R.id.tv_name));
		assertEquals("存款用户", text(info, R.id.reninfo_usercardid));
		assertEquals("135****5000", text(info, R.id.reninfo_phonenum));
		assertEquals("已开通", text(info, R.id.tv_open_bank));
		assertEquals("6225****1111", text(info, R.id.tv_bank_card));
		assertEquals("已设置", text(info, R.id.tv_transaction_set));
	}

	@Test
	public void theHubSendsAUserWhoIsNotSetUpToTheFirstStep() {
		// For this user every status shows its not-done text. ll_change_pwd then opens
		// RegisterNextActivity with CHOOSE set to 1, instead of the password change screen.
		PersonalInformationActivity info = openPersonalInformation("13700137000", "fresh1234");
		assertEquals("立即认证", text(info, R.id.reninfo_usercardid));
		assertEquals("未开通", text(info, R.id.tv_open_bank));
		assertEquals("未绑定", text(info, R.id.tv_bank_card));
		assertEquals("未设置", text(info, R.id.tv_transaction_set));
		program.click(R.id.ll_change_pwd);
		RegisterNextActivity next = program.current(RegisterNextActivity.class);
		assertEquals("real name first", 1, next.getIntent().getIntExtra(RegisterNextActivity.CHOOSE, 0));
	}

	@Test
	public void anExpiredSessionAtTheHubAsksForLoginAgain() {
		PersonalInformationActivity info = openPersonalInformation("13700137000", "fresh1234");
		// Sessions are expired by user name, not by phone. Coming back from SignProtocolActivity
		// reloads the statuses; that request fails, which finishes the hub and opens
		// LoginNewActivity with check_login true and the user logged out.
		Program.server().expireSessions("fresh");
		program.click(R.id.all_protocol);
		program.current(SignProtocolActivity.class);
		program.click(R.id.iv_back);
		assertTrue("coming back reloads the statuses", program.waitUntil(() -> info.isFinishing(), 10));
		LoginNewActivity login = program.current(LoginNewActivity.class);
		assertTrue(login.getIntent().getBooleanExtra("check_login", false));
		assertFalse(AccountManager.isLogin(login));
	}

	@Test
	public void theRiskAssessmentIsTakenAndRetaken() throws Exception {
		openPersonalInformation("13900139000", "holder1234");
		program.click(R.id.all_risk_assessment);
		AssessmentActivity assessment = program.current(AssessmentActivity.class);
		assertEquals("风险评估", text(assessment, R.id.tv_title));
		WebView web = assessment.findViewById(R.id.webView);
		// The WebView's last loaded URL is the questionnaire, with the session's authToken in its
		// query.
		String form = shadowOf(web).getLastLoadedUrl();
		assertTrue(form, form.startsWith("http://m.lendapp.example/h5/riskrating?authToken="));
		assertTrue("the stand-in serves the questionnaire", SettingsTest.fetch(form).contains("name=\"q3\""));

		// the page's part: the form is sent with the boldest answers, and the result page reports back
		String token = form.substring(form.indexOf("authToken=") + 10, form.indexOf('&'));
		// Answering 3 to every question gives the "进取型" result, whose page calls
		// AndroidToast.show('riskreappraise').
		String result = SettingsTest.fetch("https://m.lender.example/h5/riskresult?authToken=" + token + "&q1=3&q2=3&q3=3");
		assertTrue(result, result.contains("进取型") && result.contains("AndroidToast.show('riskreappraise')"));
		// Calling the bridge stands in for the page's script. "riskreappraise" sends the app home
		// with FinancingNewFragment visible.
		bridge(web).show("riskreappraise");
		program.follow();
		HomeActivity home = program.current(HomeActivity.class);
		assertTrue("home goes to the invest tab", home.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof FinancingNewFragment && f.isVisible()));

		PersonalInformationActivity info = reopen();
		// The hub now shows the assessed type. Opening the assessment again loads the reappraise
		// page, and show("riskrating") reloads the questionnaire in the same AssessmentActivity
		// after 10 ms of idle time.
		assertEquals("进取型", text(info, R.id.tv_branch));
		program.click(R.id.all_risk_assessment);
		assessment = program.current(AssessmentActivity.class);
		web = assessment.findViewById(R.id.webView);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://m.lendapp.example/h5/riskreappraise?authToken="));
		bridge(web).show("riskrating");
		program.idleFor(java.time.Duration.ofMillis(10));
		assertTrue("retaking loads the questionnaire again", shadowOf(web).getLastLoadedUrl().startsWith("http://m.lendapp.example/h5/riskrating?"));
		program.current(AssessmentActivity.class);
	}

	/**
	 * Returns the object registered under the name "AndroidToast"; the cast throws if an object of
	 * another type was registered there.
	 */
	private static AssessmentActivity.AndroidToast bridge(WebView web) {
		return (AssessmentActivity.AndroidToast) shadowOf(web).getJavascriptInterface("AndroidToast");
	}

	@Test
	public void anAgreementIsDownloadedOnceThenOpenedFromTheCachedCopy() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openPersonalInformation("13800138000", "demo1234");
		program.click(R.id.all_protocol);
		SignProtocolActivity protocols = program.current(SignProtocolActivity.class);
		String userId = protocols.getIntent().getStringExtra(SignProtocolActivity.USER_ID);
		String route = "/special/investService/" + userId;
		// The request count before the click lets the later counts tell this test's download apart
		// from others.
		int served = Program.server().requestsTo(route);

		program.click(R.id.tv_sysarex_invest);
		// The download runs asynchronously, so the test waits up to 15 for a started ACTION_VIEW
		// intent.
		assertTrue("the PDF is downloaded and opened",
				program.waitUntil(() -> shadowOf(protocols).peekNextStartedActivity() != null
						&& Intent.ACTION_VIEW.equals(shadowOf(protocols).peekNextStartedActivity().getAction()), 15));
		Intent view = shadowOf(protocols).getNextStartedActivity();
		assertEquals("application/pdf", view.getType());
		File pdf = new File(view.getData().getPath());
		// The file lives under external storage at "sysarexDownlod/vice" followed by the user id.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "sysarexDownlod/vice" + userId), pdf);
		// ISO-8859-1 maps every byte to one character, so the binary PDF decodes without errors
		// and its header and text can be searched.
		String body = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(body.startsWith("%PDF") && body.contains("Agreement: investService") && body.contains("User ID: " + userId));
		assertEquals(served + 1, Program.server().requestsTo(route));

		// No waiting is needed here: the view intent is already queued, and the server count stays
		// at served + 1.
		program.click(R.id.tv_sysarex_invest);
		Intent again = shadowOf(protocols).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, again.getAction());
		assertEquals(view.getData(), again.getData());
		program.settle();
		assertEquals("opened from the cached copy", served + 1, Program.server().requestsTo(route));

		// the hub's own link to the same agreement opens the same cached copy
		program.click(R.id.iv_back);
		PersonalInformationActivity info = program.current(PersonalInformationActivity.class);
		// tv_protocol on the hub points at the same agreement, so it opens the same file URI
		// without a new request.
		program.click(R.id.tv_protocol);
		Intent fromHub = shadowOf(info).getNextStartedActivity();
		assertEquals(view.getData(), fromHub.getData());
		program.settle();
		assertEquals(served + 1, Program.server().requestsTo(route));
	}

	@Test
	public void withoutAnSdCardNoAgreementIsDownloaded() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		openPersonalInformation("13800138000", "demo1234");
		program.click(R.id.all_protocol);
		SignProtocolActivity protocols = program.current(SignProtocolActivity.class);
		String route = "/special/networkLending/" + protocols.getIntent().getStringExtra(SignProtocolActivity.USER_ID);
		int served = Program.server().requestsTo(route);
		// getNextStartedActivity removes each queued intent, so this loop empties the queue and
		// the final peek sees only what the click started.
		while (shadowOf(protocols).getNextStartedActivity() != null) {
			// only the starts from here on are looked at
		}
		program.click(R.id.tv_internet_borrow);
		assertTrue(program.waitUntil(() -> "SD卡异常".equals(ShadowToast.getTextOfLatestToast()), 5));
		program.settle();
		// With storage removed, the click makes no request and starts no activity; only the
		// "SD卡异常" toast is shown.
		assertEquals(served, Program.server().requestsTo(route));
		assertNull(shadowOf(protocols).peekNextStartedActivity());
	}
}
