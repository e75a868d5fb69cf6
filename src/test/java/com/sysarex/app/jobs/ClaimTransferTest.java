/*
 * Drives the app through buying a transferred claim. Each test starts at Home through
 * HomeTest.startHome, then uses openClaim to log in, switch to the financing tab's transfer page,
 * wait for the transfer list and open one claim's detail by name. It then taps the invest button.
 * transferList and claims locate the list and read its row names, which lets openClaim pick a row
 * and lets the purchase test see the claim leave the list. Balances and investment records are
 * read from the LendingServer returned by Program.server() before and after the action. The
 * helpers imported from InvestTest handle popups, row text and the pay web page.
 */
package com.sysarex.app.jobs;

import static com.sysarex.app.jobs.InvestTest.bid;
import static com.sysarex.app.jobs.InvestTest.latestPopup;
import static com.sysarex.app.jobs.InvestTest.last;
import static com.sysarex.app.jobs.InvestTest.pageCalls;
import static com.sysarex.app.jobs.InvestTest.rowText;
import static com.sysarex.app.jobs.InvestTest.rows;
import static com.sysarex.app.jobs.InvestTest.tap;
import static com.sysarex.app.jobs.InvestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.ClaimsTransferActivity;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.RechargeNewActivity;
import com.sysarex.app.ui.SinaPayWebActivity;
import com.sysarex.app.ui.adapter.ClaimsTransferAdapter;
import com.sysarex.app.ui.view.TransferPrizeWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stub.server.LendingServer;

/** Buying a transferred claim from the financing tab's transfer list. */
@RunWith(AppTestRunner.class)
public class ClaimTransferTest {

	/** The claim that the seed's holder offers: the whole of a 50000-yuan investment in 企易融-1004. */
	private static final String CLAIM = "企易融-1004";
	/** The claim that the seed's offerer offers: the whole of a 30000-yuan investment in 企易融-1017 (left unsold here). */
	private static final String OTHER_CLAIM = "企易融-1017";

	/** The transfer list: the list view (of the two financing pages' lists, same id) whose adapter shows claims. */
	static ListView transferList(View root) {
		// Matches only a ListView that has the lv_immediacy id and whose adapter is a
		// HeaderViewListAdapter wrapping a ClaimsTransferAdapter; the id alone is not enough,
		// because the other financing list shares it.
		if (root instanceof ListView && root.getId() == R.id.lv_immediacy
				&& ((ListView) root).getAdapter() != null
				&& ((android.widget.HeaderViewListAdapter) ((ListView) root).getAdapter()).getWrappedAdapter() instanceof ClaimsTransferAdapter) {
			return (ListView) root;
		}
		// Otherwise searches the children depth-first in child order and returns the first match,
		// or null when none is found, which openClaim's wait treats as not loaded yet.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView found = transferList(((ViewGroup) root).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Collects the name text of each data row in adapter order; a name's index here is a data
	 * index, which openClaim shifts by the header count before clicking.
	 */
	static List<String> claims(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows(list); i++) {
			names.add(rowText(list, i, R.id.tv_tranfer_name));
		}
		return names;
	}

	/** Logs in, opens the financing tab's transfer page and the claim's detail with the account figures in. */
	static ClaimsTransferActivity openClaim(Program program, String phone, String password, String name) {
		// Logging in comes first so the detail can show account figures; tv_tab2 then opens the
		// financing tab and tv_right switches it to the transfer page.
		program.logIn(phone, password);
		program.settle();
		program.click(R.id.tv_tab2);
		program.click(R.id.tv_right);
		HomeActivity home = program.current(HomeActivity.class);
		// Polls for up to 15 seconds until the transfer list exists and has at least one row,
		// since it is filled from a server reply; the list is looked up again afterwards for use
		// outside the lambda.
		assertTrue(program.waitUntil(() -> {
			ListView list = transferList(home.getWindow().getDecorView());
			return list != null && rows(list) > 0;
		}, 15));
		ListView list = transferList(home.getWindow().getDecorView());
		int index = claims(list).indexOf(name);
		assertTrue(name + " is offered: " + claims(list), index >= 0);
		// performItemClick takes adapter positions, which count header views, so the data index is
		// shifted by getHeaderViewsCount; a null view and id 0 are passed, so the item listener
		// must work from the position alone.
		list.performItemClick(null, index + list.getHeaderViewsCount(), 0);
		program.follow();
		ClaimsTransferActivity claim = program.current(ClaimsTransferActivity.class);
		View screen = claim.getWindow().getDecorView();
		// The title is filled from a reply, so it is waited on; a match with the name confirms
		// that the right row was opened.
		assertTrue(program.waitUntil(() -> name.equals(text(screen, R.id.tv_title)), 15));
		// and the account figures
		program.settle();
		return claim;
	}

	@Test
	public void buyATransferredClaim() throws Exception {
		LendingServer server = Program.server();
		Program program = HomeTest.startHome();
		ClaimsTransferActivity claim = openClaim(program, "15900159000", "buyer1234", CLAIM);
		View screen = claim.getWindow().getDecorView();
		assertEquals("¥50000.00", text(screen, R.id.tv_tranfer_money));
		assertEquals("企易融", text(screen, R.id.tv_type));
		// Both balances are read after the detail is open and before buying, so the later checks
		// compare differences rather than the seed's absolute figures.
		BigDecimal buyerBalance = new BigDecimal(server.balanceOf("buyer"));
		BigDecimal holderBalance = new BigDecimal(server.balanceOf("holder"));

		// the reward window offers the best reward for 50000 yuan: the rate coupon
		program.click(R.id.bt_invest);
		// The reward window is a popup, not a screen, so the test polls latestPopup() until it is
		// a TransferPrizeWindow that is showing.
		assertTrue(program.waitUntil(() -> latestPopup() instanceof TransferPrizeWindow && latestPopup().isShowing(), 15));
		TransferPrizeWindow window = (TransferPrizeWindow) latestPopup();
		View content = window.getContentView();
		assertEquals("债权项目: " + CLAIM, text(content, R.id.tv_title));
		assertEquals("出借金额: ¥50000.00", text(content, R.id.tv_invest_money));
		ListView best = content.findViewById(R.id.lv_red);
		// Builds the first row of the reward list straight from its adapter and expects the best
		// reward for the amount to be listed first.
		assertEquals("加息券1%", text(best.getAdapter().getView(0, null, best), R.id.tv_red));

		// bid confirms in the window and reaches the pay web page, which must state the 50000.00
		// purchase; pageCalls then makes the webView call oktouzi, after which Home is in front
		// again.
		SinaPayWebActivity bank = bid(program, window);
		assertTrue(InvestTest.page(bank), InvestTest.page(bank).contains("购买债权：50000.00元"));
		pageCalls(program, bank, R.id.webView, "oktouzi");

		// the detail closes and the list, refreshed, no longer offers the claim
		HomeActivity home = program.current(HomeActivity.class);
		// transferList is looked up anew on each poll, and the wait ends once the refreshed rows
		// no longer include the claim.
		assertTrue(program.waitUntil(() -> !claims(transferList(home.getWindow().getDecorView())).contains(CLAIM), 15));
		// at the stand-in the claim has changed hands
		assertTrue(last(server.investmentsOf("buyer")), last(server.investmentsOf("buyer")).startsWith("P1004 50000.00 holding bought coupon "));
		assertTrue(server.investmentsOf("holder").contains("P1004 50000.00 sold"));
		// The buyer pays exactly 50000, while the holder is credited 49850.00, which is 150 less.
		// BigDecimal equals also compares scale: a two-decimal balance minus 50000 keeps two
		// decimals, so the server's figures must carry the same scale.
		assertEquals(buyerBalance.subtract(new BigDecimal("50000")), new BigDecimal(server.balanceOf("buyer")));
		assertEquals(holderBalance.add(new BigDecimal("49850.00")), new BigDecimal(server.balanceOf("holder")));
	}

	@Test
	public void aClaimAboveTheBalanceOffersARecharge() {
		LendingServer server = Program.server();
		Program program = HomeTest.startHome();
		openClaim(program, "15700157000", "planner1234", OTHER_CLAIM);
		BigDecimal balance = new BigDecimal(server.balanceOf("planner"));
		// Counting preTransferbid requests before the tap lets the later check prove that the
		// shortfall is found without asking the server.
		int asked = server.requestsTo("/api/v2/invest/preTransferbid");
		program.click(R.id.bt_invest);
		PopupWindow shortfall = latestPopup();
		assertTrue(shortfall.isShowing());
		// The shortfall is 30000 minus the balance, printed through double: a balance of 12000.50
		// gives 17999.5, so the text ends in one decimal, not two.
		String missing = new BigDecimal("30000").subtract(balance).doubleValue() + "";
		assertEquals("还需支付" + missing + "元", text(shortfall.getContentView(), R.id.popwindow_botton));
		assertEquals(asked, server.requestsTo("/api/v2/invest/preTransferbid"));
		// Confirming the shortfall opens recharge with that same string as recharge_money.
		tap(program, shortfall.getContentView().findViewById(R.id.popupwindow_demo01_BtnOK));
		RechargeNewActivity recharge = program.current(RechargeNewActivity.class);
		assertEquals(missing, recharge.getIntent().getStringExtra("recharge_money"));
	}

	@Test
	public void theSellerCannotBuyTheirOwnClaim() {
		LendingServer server = Program.server();
		Program program = HomeTest.startHome();
		openClaim(program, "15500155000", "offerer1234", OTHER_CLAIM);
		program.click(R.id.bt_invest);
		// The refusal comes as a toast, so the test polls its latest text. No reward window may
		// then show, the detail must stay in front, and the offerer's record must still be
		// unchanged.
		assertTrue(program.waitUntil(() -> "不能购买自己转让的债权".equals(ShadowToast.getTextOfLatestToast()), 15));
		assertFalse(latestPopup() instanceof TransferPrizeWindow);
		program.current(ClaimsTransferActivity.class);
		assertEquals("P1017 30000.00 holding", last(server.investmentsOf("offerer")));
	}
}
