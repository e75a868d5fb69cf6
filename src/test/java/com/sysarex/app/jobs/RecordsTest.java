/*
 * Walks the investment records, one claim's repayment plan and the claim-transfer application,
 * checking what each screen shows. Program.describe flattens a screen's text into a " |
 * "-separated string, which the regexes match. MoneyTest.shows checks whether a project name
 * appears on a screen. The transfer result web page is fetched with JobScreens.fetch, and its
 * bridge call is replayed with pageReports to move the app on.
 */
package com.sysarex.app.jobs;

import static com.sysarex.app.jobs.JobScreens.onAccountTab;
import static com.sysarex.app.jobs.JobScreens.fetch;
import static com.sysarex.app.jobs.JobScreens.pageReports;
import static com.sysarex.app.jobs.JobScreens.tap;
import static com.sysarex.app.jobs.JobScreens.text;
import static com.sysarex.app.jobs.JobScreens.type;
import static com.sysarex.app.jobs.JobScreens.visible;
import static com.sysarex.app.jobs.MoneyTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.ApplyTransferActivity;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.InvestNotesNewActivity;
import com.sysarex.app.ui.RepaymentPlanActivity;
import com.sysarex.app.ui.TransferApplyWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Pattern;

/** Investment records and a repayment plan; applying to transfer a claim. */
@RunWith(AppTestRunner.class)
public class RecordsTest {

	/** The claim in a full project is listed in progress with its interest, and its plan shows the three repayments. */
	@Test
	public void investmentRecordsAndRepaymentPlan() {
		Program program = onAccountTab("13400134000", "seller1234");
		program.click(R.id.tv_deposits_history);
		program.settle();
		InvestNotesNewActivity notes = program.current(InvestNotesNewActivity.class);
		// The "[^|]+" part skips the date column; the amounts are 3000.00 lent, 0.00 received and
		// 60.00 interest.
		assertTrue(Program.describe(notes), Pattern.compile("信易融 \\| 信易融-1007 \\| [^|]+ \\| 出借金额 ¥ 3000.00 \\| ¥ 0.00 \\| ¥ 60.00 \\| ")
				.matcher(Program.describe(notes)).find());
		// tv_apply is visible while the claim can still be offered for transfer.
		assertEquals(View.VISIBLE, visible(notes, R.id.tv_apply).getVisibility());
		tap(program, R.id.tv_plan);
		program.settle();
		RepaymentPlanActivity plan = program.current(RepaymentPlanActivity.class);
		// The plan has two interest-only payments of 20.00, then principal plus interest of 3000 +
		// 20 = 3020.00. Three times 20 gives the 60.00 interest in the records; "[-0-9]+" matches
		// each date.
		assertTrue(Program.describe(plan), Pattern.compile("利息 \\| [-0-9]+ \\| ¥ 20.00 \\| 待还 \\| 利息 \\| [-0-9]+ \\| ¥ 20.00 \\| 待还 \\| "
				+ "本息 \\| [-0-9]+ \\| ¥ 3020.00 \\| 待还").matcher(Program.describe(plan)).find());
		program.back(InvestNotesNewActivity.class);

		// The claim is in neither the transfer tab nor the success tab, and it shows up again on
		// the in-progress tab.
		program.click(R.id.tv_transfer);
		program.settle();
		assertFalse(shows(notes, "信易融-1007"));
		program.click(R.id.tv_success);
		program.settle();
		assertFalse(shows(notes, "信易融-1007"));
		program.click(R.id.tv_invest);
		program.settle();
		assertTrue(shows(notes, "信易融-1007"));
	}

	/** Applying to transfer: the claim is offered after an SMS code; the records switch to the transfer tab and the market lists it. */
	@Test
	public void applyToTransferAClaim() throws Exception {
		Program program = onAccountTab("13100131000", "lender1234");
		program.click(R.id.tv_deposits_history);
		program.settle();
		tap(program, R.id.tv_apply);
		program.settle();
		ApplyTransferActivity apply = program.current(ApplyTransferActivity.class);
		assertEquals("信易融-1007", text(apply, R.id.tv_type));
		// The charge of 9.00 is 0.3% of 3000.00, so the total is 3000.00 − 9.00 = 2991.00.
		assertEquals("3000.00元", text(apply, R.id.tv_capital));
		assertEquals("60.00元", text(apply, R.id.tv_income));
		assertEquals("3个月", text(apply, R.id.tv_deadline));
		assertEquals("9.00元", text(apply, R.id.tv_charge));
		assertEquals("2991.00元", text(apply, R.id.tv_total));
		assertEquals("3天", text(apply, R.id.tv_transfer_limit));
		// Confirming before any code is sent is refused on the screen.
		program.click(R.id.bt_confirm);
		assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
		program.click(R.id.tv_send);
		program.settle();
		// The tip masks the phone as 131****1000.
		assertEquals("已向您的手机131****1000发送短信验证码，请注意查看。", text(apply, R.id.tv_tips));
		type(apply, R.id.et_sms, Program.server().lastSmsCode("13100131000"));
		program.click(R.id.bt_confirm);
		program.settle();

		WebView page = program.current(TransferApplyWebActivity.class).findViewById(R.id.webView);
		String html = fetch(shadowOf(page).getLastLoadedUrl());
		assertTrue(html, html.contains("《信易融-1007》转让申请已提交"));
		// "viewList" returns to InvestNotesNewActivity, where the claim now shows as a transfer of
		// 3000.00 with the 9.00 fee.
		pageReports(program, page, html, "viewList");
		program.settle();
		InvestNotesNewActivity notes = program.current(InvestNotesNewActivity.class);
		assertTrue(Program.describe(notes), Pattern.compile("信易融 \\| 信易融-1007 \\| [^|]+ \\| 转让金额 ¥ 3000.00 \\| ¥ 9.00 \\| 3个月")
				.matcher(Program.describe(notes)).find());

		program.back(HomeActivity.class);
		// Opens the transfer market from the second tab, where the offered claim is now listed.
		program.click(R.id.tv_tab2);
		program.click(R.id.tv_right);
		program.settle();
		assertTrue(Program.describe(program.current()), shows(program.current(), "信易融-1007"));
	}

	/** Transfer application refused: with a wrong SMS code the claim is not offered; the failure page leads back to the records. */
	@Test
	public void transferApplicationWithAWrongCodeFails() throws Exception {
		Program program = onAccountTab("13400134000", "seller1234");
		program.click(R.id.tv_deposits_history);
		program.settle();
		tap(program, R.id.tv_apply);
		program.settle();
		ApplyTransferActivity apply = program.current(ApplyTransferActivity.class);
		program.click(R.id.tv_send);
		program.settle();
		String code = Program.server().lastSmsCode("13400134000");
		// The code chosen always differs from the real one: "111111" if the server sent "000000",
		// otherwise "000000".
		type(apply, R.id.et_sms, code.equals("000000") ? "111111" : "000000");
		program.click(R.id.bt_confirm);
		program.settle();
		assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
		// A refused code still opens TransferApplyWebActivity, titled "申请失败"; its "investRecord"
		// call leads back to the records.
		TransferApplyWebActivity failed = program.current(TransferApplyWebActivity.class);
		assertEquals("申请失败", text(failed, R.id.tv_title));
		WebView page = failed.findViewById(R.id.webView);
		String html = fetch(shadowOf(page).getLastLoadedUrl());
		assertTrue(html, html.contains("《信易融-1007》转让申请未成功"));
		pageReports(program, page, html, "investRecord");
		program.settle();
		program.current(InvestNotesNewActivity.class);

		program.back(HomeActivity.class);
		program.click(R.id.tv_deposits_history);
		program.settle();
		// After the failure, tv_apply is still visible, so the claim was not offered.
		assertEquals(View.VISIBLE, visible(program.current(InvestNotesNewActivity.class), R.id.tv_apply).getVisibility());
	}
}
