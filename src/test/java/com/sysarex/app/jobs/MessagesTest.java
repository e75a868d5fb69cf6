package com.sysarex.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.LoginNewActivity;
import com.sysarex.app.ui.MessageCenterActivity;
import com.sysarex.app.ui.entity.Message;
import com.sysarex.app.ui.view.XListView;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The message centre; a JPush notification opened. */
@RunWith(AppTestRunner.class)
public class MessagesTest {

	/**
	 * Set by each test, through logInAndOpenMessages or SettingsTest.startAtHome, before any
	 * helper that uses it runs.
	 */
	private Program program;

	/**
	 * Returns to HomeActivity and settles before opening the inbox entry, so the centre is opened
	 * by a logged-in user from the home screen.
	 */
	private void logInAndOpenMessages(String phone, String password) {
		program = SettingsTest.startAtHome();
		program.logIn(phone, password);
		program.back(HomeActivity.class);
		program.settle();
		SettingsTest.menu(program, R.id.inboxinfo);
	}

	/**
	 * The list wraps its adapter in a HeaderViewListAdapter; the wrapped adapter's positions start
	 * at the first message, so item 0 is a message and never the header row.
	 */
	private static ListAdapter rows(MessageCenterActivity centre) {
		XListView list = centre.findViewById(R.id.listview_message_center_list);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Reads every adapter item in order, not only the rows laid out on screen, so the result can
	 * be compared whole with firstPage.
	 */
	private static List<String> shownIds(MessageCenterActivity centre) {
		List<String> ids = new ArrayList<>();
		ListAdapter rows = rows(centre);
		for (int i = 0; i < rows.getCount(); i++) {
			ids.add(((Message) rows.getItem(i)).getMsgID());
		}
		return ids;
	}

	/** The first page of the user's messages at the stand-in, newest first. */
	private static List<String> firstPage(String login) {
		List<String> ids = new ArrayList<>(Program.server().messagesOf(login).keySet());
		// Capped at 10, the size of one loaded page: with 3 messages all 3 are expected, with 14
		// only the first 10.
		return ids.subList(0, Math.min(10, ids.size()));
	}

	/** The on-screen row of the list item (0 = first message), laid out. */
	private View row(MessageCenterActivity centre, int item) {
		// The short idle lets the list lay out its children before getChildAt is used.
		program.idleFor(Duration.ofMillis(100));
		XListView list = centre.findViewById(R.id.listview_message_center_list);
		// getChildAt counts only laid-out children, so the item index is shifted by the header
		// rows and by the first visible position; with one header and the list at the top, item 0
		// is child 1.
		return list.getChildAt(item + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/**
	 * Checks the message text first, so a different dialog fails here instead of being answered;
	 * button is a DialogInterface.BUTTON_* constant.
	 */
	private static void confirm(int button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确定删除所选消息吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
	}

	@Test
	public void messagesAreListedReadSelectedAndDeleted() {
		logInAndOpenMessages("13500135000", "saver1234");
		MessageCenterActivity centre = program.current(MessageCenterActivity.class);
		List<String> page = firstPage("saver");
		assertFalse("the stand-in holds a welcome message", page.isEmpty());
		assertTrue(program.waitUntil(() -> shownIds(centre).equals(page), 10));
		String first = page.get(0);
		View row = row(centre, 0);
		Message message = (Message) rows(centre).getItem(0);
		assertEquals(message.getMsgContent(), ((TextView) row.findViewById(R.id.textview_message_center_item_title)).getText().toString());

		XListView list = centre.findViewById(R.id.listview_message_center_list);
		// Position 1 counts the header row, matching the first message's row fetched above.
		list.performItemClick(row, 1, 0);
		assertTrue("tapping marks it read at the stand-in", program.waitUntil(() -> "1".equals(message.getIsRead()), 10));
		assertTrue(Program.server().messagesOf("saver").get(first));
		// The row is fetched again after the update; the dian_h dot marks a read message.
		ImageView dot = row(centre, 0).findViewById(R.id.time_top_tree);
		assertEquals(R.mipmap.dian_h, shadowOf(dot.getBackground()).getCreatedFromResId());
		assertEquals("the tapped message stays open", View.VISIBLE,
				row(centre, 0).findViewById(R.id.textview_message_center_item_content2).getVisibility());

		// The top-bar right text switches to edit mode: it becomes 取消, the delete bar shows and
		// each row gets a checkbox.
		program.click(R.id.textview_topbar_right);
		assertEquals("取消", ((TextView) centre.findViewById(R.id.textview_topbar_right)).getText().toString());
		assertEquals(View.VISIBLE, centre.findViewById(R.id.delete_view).getVisibility());
		CheckBox box = row(centre, 0).findViewById(R.id.delete_message);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.performClick();
		program.click(R.id.delete_msg);
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertTrue("the message is deleted and the list reloads",
				program.waitUntil(() -> !Program.server().messagesOf("saver").containsKey(first)
						&& shownIds(centre).equals(firstPage("saver")), 10));
		assertFalse(shownIds(centre).contains(first));

		program.click(R.id.layout_topbar_left);
		program.current(HomeActivity.class);
		assertEquals(1, MessageCenterActivity.isdelete);
	}

	@Test
	public void cancelledAndEmptyDeletionsKeepTheMessagesAndSelectAllDeletesThePage() {
		logInAndOpenMessages("13300133000", "keeper1234");
		MessageCenterActivity centre = program.current(MessageCenterActivity.class);
		List<String> page = firstPage("keeper");
		assertTrue(program.waitUntil(() -> !page.isEmpty() && shownIds(centre).equals(page), 10));
		int all = Program.server().messagesOf("keeper").size();

		program.click(R.id.textview_topbar_right);
		program.click(R.id.delete_msg);
		confirm(DialogInterface.BUTTON_POSITIVE);
		program.settle();
		assertEquals("nothing selected: nothing deleted", all, Program.server().messagesOf("keeper").size());

		// Select all ticks the loaded rows; only the first row's box is checked here.
		program.click(R.id.all_assagned);
		assertTrue(((CheckBox) row(centre, 0).findViewById(R.id.delete_message)).isChecked());
		program.click(R.id.delete_msg);
		confirm(DialogInterface.BUTTON_NEGATIVE);
		program.settle();
		assertEquals("cancelled: nothing deleted", all, Program.server().messagesOf("keeper").size());

		program.click(R.id.delete_msg);
		confirm(DialogInterface.BUTTON_POSITIVE);
		// The total falls by exactly one page, so select all covers only the loaded page: 12
		// messages with a page of 10 leave 2.
		assertTrue(program.waitUntil(() -> Program.server().messagesOf("keeper").size() == all - page.size(), 10));
		for (String id : page) {
			assertFalse(Program.server().messagesOf("keeper").containsKey(id));
		}
		assertTrue(program.waitUntil(() -> shownIds(centre).equals(firstPage("keeper")), 10));
		program.click(R.id.layout_topbar_left);
	}

	@Test
	public void loggedOutTheMessageCentreAsksForLogin() {
		program = SettingsTest.startAtHome();
		SettingsTest.menu(program, R.id.inboxinfo);
		LoginNewActivity login = program.current(LoginNewActivity.class);
		// The login screen is opened with check_login set to true.
		assertTrue(login.getIntent().getBooleanExtra("check_login", false));
	}

	@Test
	public void anOpenedPushNotificationOpensTheMessageCentre() {
		program = SettingsTest.startAtHome();
		program.logIn("13800138000", "demo1234");
		program.back(HomeActivity.class);
		program.settle();

		// Builds the broadcast JPush sends when a notification is opened, limited to this app's
		// package so the app's own receiver handles it.
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		opened.putExtra(JPushInterface.EXTRA_MESSAGE, "您有一条新消息");
		RuntimeEnvironment.getApplication().sendBroadcast(opened);
		// The short idle lets the receiver run and start the message centre.
		program.idleFor(Duration.ofMillis(10));
		MessageCenterActivity centre = program.current(MessageCenterActivity.class);
		List<String> page = firstPage("demo");
		assertTrue(program.waitUntil(() -> shownIds(centre).equals(page), 10));
	}
}
