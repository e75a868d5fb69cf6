/*
 * Drives the logged-in reward, referral and invite flows through the running app and checks both
 * the screens and the server's state. Each test logs in with logIn, moves between screens by
 * clicking view ids, and waits on list sizes or toasts with program.waitUntil. It then compares
 * the shown texts with what Program.server() reports, such as balances and invite codes. Shares
 * are checked in two halves: shareTo taps a target in the latest popup and waits for the success
 * toast, and lastShare reads the newest log line under the "umengsocial" tag, so a test clears
 * ShadowLog before it opens a share sheet.
 */
package com.sysarex.app.jobs;

import static com.sysarex.app.jobs.JobScreens.count;
import static com.sysarex.app.jobs.JobScreens.olderLoginAfterExpiry;
import static com.sysarex.app.jobs.JobScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.InvestmentsActivity;
import com.sysarex.app.ui.LoginActivity;
import com.sysarex.app.ui.MyRewardActivity;
import com.sysarex.app.ui.entity.TuiJianEntity;
import com.sysarex.app.ui.fragment.FinancingNewFragment;
import com.sysarex.app.ui.fragment.InviteFragment;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.view.XListView;
import com.sysarex.app.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

/** My rewards, referral earnings, the invite tab, sharing and the WeChat callback. */
@RunWith(AppTestRunner.class)
public class RewardsTest {

	/**
	 * Set only by logIn; row and shareTo read it, so each test calls logIn before using them.
	 */
	private Program program;

	private void logIn(String phone, String password) {
		// Starts on Home with the guide pages marked as seen, logs in, then comes back to Home and
		// settles, so the test's first click finds HomeActivity current.
		program = SettingsTest.startAtHome();
		program.logIn(phone, password);
		program.back(HomeActivity.class);
		program.settle();
	}

	/** The on-screen row of the list item, laid out. */
	private View row(XListView list, int item) {
		// Gives the list time to lay out its child views; a list that was just filled may not have
		// them yet.
		program.idleFor(Duration.ofMillis(100));
		// getChildAt counts only on-screen children, headers included, so the adapter item is
		// shifted by the header count and by the scroll. Example: with one header and nothing
		// scrolled, item 0 is child 1; with first visible position 3, item 4 is child 2.
		return list.getChildAt(item + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static String text(View parent, int id) {
		// Throws ClassCastException if the id is not a TextView, and NullPointerException if the
		// parent has no view with that id.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static boolean toast(String text) {
		// The expected text is the receiver, so a null (no toast shown yet) gives false instead of
		// throwing; only the most recent toast is compared.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/** The share sheet that the screen opened: taps one of its targets. */
	private void shareTo(int target) {
		// Takes the latest popup the application showed, so the caller must open the sheet just
		// before, e.g. by clicking the top-bar share text.
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		sheet.getContentView().findViewById(target).performClick();
		// The tap must dismiss the sheet before the share's result toast is awaited.
		assertFalse(sheet.isShowing());
		assertTrue(program.waitUntil(() -> toast("分享成功"), 5));
	}

	private static String lastShare() {
		// Throws IndexOutOfBoundsException if nothing was logged under the tag since the last
		// ShadowLog.clear, so call it only after a share.
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("umengsocial");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void rewardsListThePacketsAndAVoucherIsRedeemedOnce() {
		logIn("13600136000", "opener1234");
		program.click(R.id.tv_tab3);
		program.click(R.id.my_reward);
		MyRewardActivity rewards = program.current(MyRewardActivity.class);
		XListView packets = rewards.findViewById(R.id.listview_my_reward_list);
		assertTrue(program.waitUntil(() -> count(packets) > 0, 10));
		// The first packet is the new-user red packet, which the server gives this account.
		assertEquals("新手红包20元", text(row(packets, 0), R.id.textview_coupon_category));

		program.click(R.id.button_my_coupon);
		XListView vouchers = rewards.findViewById(R.id.listview_my_coupon_list);
		assertEquals(View.VISIBLE, vouchers.getVisibility());
		assertTrue(program.waitUntil(() -> count(vouchers) > 0, 10));
		// The row view is kept and reused below, so the second tap hits the same button.
		View voucher = row(vouchers, 0);
		assertEquals("¥10.00", text(voucher, R.id.textview_amount));
		View exchange = voucher.findViewById(R.id.button_exchange);
		assertEquals(View.VISIBLE, exchange.getVisibility());
		// BigDecimal equality also compares scale, so the server must write the balance with the
		// same decimals each time; e.g. 100.00 plus TEN gives 110.00, which equals a new
		// BigDecimal("110.00").
		BigDecimal before = new BigDecimal(Program.server().balanceOf("opener"));

		exchange.performClick();
		assertTrue(program.waitUntil(() -> toast("兑换成功"), 10));
		// One exchange credits exactly the voucher's ¥10.00.
		assertEquals(before.add(BigDecimal.TEN), new BigDecimal(Program.server().balanceOf("opener")));
		// the row is not drawn again, so its button can be tapped a second time: the stand-in refuses it
		exchange.performClick();
		assertTrue(program.waitUntil(() -> toast("该体验券已兑换"), 10));
		// The refused second exchange leaves the balance at before + 10, not before + 20.
		assertEquals(before.add(BigDecimal.TEN), new BigDecimal(Program.server().balanceOf("opener")));

		// a red packet's button goes to the invest tab
		program.click(R.id.button_my_redaper);
		// The packets list found earlier is reused after switching back to its tab; row lays it
		// out again first.
		row(packets, 0).findViewById(R.id.button_coupon_invest).performClick();
		// Moves to the screen the tap started before HomeActivity is looked up.
		program.follow();
		HomeActivity home = program.current(HomeActivity.class);
		program.settle();
		assertTrue(home.getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof FinancingNewFragment && f.isVisible()));
		// The rewards screen is finished by the time Home shows the invest tab.
		assertTrue(rewards.isDestroyed());
	}

	@Test
	public void anExpiredSessionAtTheVoucherListGoesToTheOlderLoginScreen() throws Exception {
		logIn("13700137000", "fresh1234");
		LoginActivity login = olderLoginAfterExpiry(program, "fresh");
		// The extra marks the login screen as opened by the session check, and the account must
		// also be gone from this device.
		assertTrue(login.getIntent().getBooleanExtra("check_login", false));
		assertFalse("logged out on this device", AccountManager.isLogin(login));
	}

	@Test
	public void redPacketsComeFivePerPage() {
		// The returned count sets how far the loop below pages; the first page must still hold
		// exactly five rows.
		int usable = Program.server().grantRedPackets("13400134000", 5);
		logIn("13400134000", "seller1234");
		program.click(R.id.tv_tab3);
		program.click(R.id.my_reward);
		MyRewardActivity rewards = program.current(MyRewardActivity.class);
		XListView packets = rewards.findViewById(R.id.listview_my_reward_list);
		assertTrue(program.waitUntil(() -> count(packets) == 5, 10));
		// Worked case: with usable = 12 the loop waits for 10, then min(12, 15) = 12, then stops
		// and the footer must be gone; with usable ≤ 5 the loop never runs.
		int shown = 5;
		while (shown < usable) {
			TextView more = footer(packets);
			assertEquals(View.VISIBLE, more.getVisibility());
			assertEquals("查看更多", more.getText().toString());
			more.performClick();
			// A separate final local is needed because the lambda cannot capture shown, which is
			// reassigned.
			int expected = Math.min(usable, shown + 5);
			assertTrue(program.waitUntil(() -> count(packets) == expected, 10));
			shown = expected;
		}
		assertEquals("no more pages", View.GONE, footer(packets).getVisibility());
	}

	/** The footer at the end of the list (what a person sees on scrolling down): its text. */
	private static TextView footer(XListView list) {
		// The footer is the adapter's last position, built fresh with no convertView rather than
		// taken from the screen, so it is read even when it is scrolled out of view; its first
		// child must be a TextView.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
		return (TextView) footer.getChildAt(0);
	}

	@Test
	public void referralEarningsListTheFriendAndTheLinkIsShared() throws Exception {
		// The friend is registered under keeper before the login, so the earnings list includes
		// them.
		Program.server().registerFriend("13912340031", "friend1234", "keeper");
		logIn("13300133000", "keeper1234");
		program.click(R.id.tv_tab3);
		program.click(R.id.tv_recommended_earnings);
		InvestmentsActivity earnings = program.current(InvestmentsActivity.class);
		XListView friends = earnings.findViewById(R.id.listview_tuijian);
		assertTrue(program.waitUntil(() -> count(friends) > 0, 10));
		int at = -1;
		// The list shows the phone masked, so the masked form is compared; the last match wins,
		// and at stays -1 if none is found.
		for (int i = 0; i < count(friends); i++) {
			if ("139****0031".equals(((TuiJianEntity) rows(friends).getItem(i)).getUsername())) {
				at = i;
			}
		}
		assertTrue("the friend is listed", at >= 0);
		View row = row(friends, at);
		// The new friend has invested nothing yet.
		assertEquals("0.00", text(row, R.id.yaoqing_toue));
		assertEquals(View.GONE, earnings.findViewById(R.id.noinfo).getVisibility());

		// The expected share link carries keeper's invite code as the server reports it.
		String link = "http://m.lendapp.example/user/register?recommendCode=" + Program.server().inviteCodeOf("keeper");
		// Cleared so that lastShare sees only the shares made from here on.
		ShadowLog.clear();
		program.click(R.id.textview_topbar_right_text);
		shareTo(R.id.btn_pick_weixin);
		// The trailing comma after the URL keeps a longer URL that merely starts with the link
		// from matching; lastShare's text is also the failure message.
		assertTrue(lastShare(), lastShare().contains("to WEIXIN:") && lastShare().contains("url=" + link + ","));
		// The shared link must open the inviter's own register page, showing the same code.
		assertTrue("the link is the inviter's register page", SettingsTest.fetch(link).contains("邀请码：" + Program.server().inviteCodeOf("keeper")));

		// WeChat comes back to the app through its callback entry, which closes on the sharing screen
		String entry = RuntimeEnvironment.getApplication().getPackageName() + ".wxapi.WXEntryActivity";
		// getActivityInfo throws NameNotFoundException if the manifest lacks the entry, which
		// fails the test through throws Exception.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), entry), 0);
		assertTrue("WeChat can open it", info.exported);
		// The start comes from the application context, not an activity, so Android requires
		// FLAG_ACTIVITY_NEW_TASK.
		RuntimeEnvironment.getApplication().startActivity(new Intent().setClassName(RuntimeEnvironment.getApplication(), entry)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		program.follow();
		// After the callback entry closes, the sharing screen is current again.
		program.current(InvestmentsActivity.class);
		// The name built from the package must equal the real class name, so renaming either
		// package breaks this check.
		assertEquals(WXEntryActivity.class.getName(), entry);

		// A second share sheet, opened from another button on the same screen, must carry the same
		// link.
		program.click(R.id.show_ask);
		shareTo(R.id.btn_take_qq);
		assertTrue(lastShare(), lastShare().contains("to QQ:") && lastShare().contains("url=" + link + ","));
	}

	@Test
	public void theInviteTabShowsTheQrCodeAndShares() {
		logIn("13300133000", "keeper1234");
		program.click(R.id.tv_tab4);
		HomeActivity home = program.current(HomeActivity.class);
		assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InviteFragment && f.isVisible()));
		ImageView qr = home.findViewById(R.id.iv_dimensioncode);
		// The QR image arrives later, so the test waits until the view holds a bitmap drawable.
		assertTrue("the QR image arrives", program.waitUntil(() -> qr.getDrawable() instanceof BitmapDrawable, 10));
		Bitmap image = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		assertNotNull(image);
		// The QR bitmap must be 240 by 240 pixels.
		assertEquals(240, image.getWidth());
		assertEquals(240, image.getHeight());

		// Cleared so that lastShare reads this share only.
		ShadowLog.clear();
		program.click(R.id.bt_invite);
		shareTo(R.id.btn_pick_pengyouquan);
		String link = "http://m.lendapp.example/user/register?recommendCode=" + Program.server().inviteCodeOf("keeper");
		assertTrue(lastShare(), lastShare().contains("to WEIXIN_CIRCLE:") && lastShare().contains("url=" + link + ","));
	}
}
