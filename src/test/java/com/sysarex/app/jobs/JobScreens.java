package com.sysarex.app.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.LoginActivity;
import com.sysarex.app.ui.MyRewardActivity;
import com.sysarex.app.ui.view.XListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the account-job tests do on screens, popups and bank pages, as a person would. */
final class JobScreens {

	private JobScreens() {
	}

	/** Starts the program, logs in and opens the Account tab. */
	static Program onAccountTab(String phone, String password) {
		Program program = Program.start(false);
		program.logIn(phone, password);
		program.click(R.id.tv_tab3);
		program.settle();
		return program;
	}

	/** The view with the id that a person can see (hidden fragments of a screen may hold the same ids). */
	static View visible(Activity activity, int id) {
		View found = find(activity.getWindow().getDecorView(), id);
		if (found == null) {
			throw new AssertionError("no visible " + activity.getResources().getResourceEntryName(id) + " on "
					+ activity.getClass().getSimpleName());
		}
		return found;
	}

	static View find(View view, int id) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String text(Activity activity, int id) {
		return ((TextView) visible(activity, id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) visible(activity, id)).setText(text);
	}

	/** Types the text key by key, so that watchers see each step as they do when a person types. */
	static void typeKeys(Program program, Activity activity, int id, String text) {
		EditText field = (EditText) visible(activity, id);
		for (char c : text.toCharArray()) {
			field.append(String.valueOf(c));
			program.waitUntil(() -> true, 0);
		}
	}

	/** Taps the visible view with the id and follows where the app goes. */
	static void tap(Program program, int id) {
		tap(program, visible(program.current(), id));
	}

	static void tap(Program program, View view) {
		if (!view.performClick()) {
			throw new AssertionError("nothing answers a tap on " + view);
		}
		program.waitUntil(() -> true, 0);
	}

	/** Pulls the view down with one finger from near its top and lets go (pull to refresh), then follows the app. */
	static void pullDown(Program program, View view) {
		float x = view.getWidth() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(view, down, down, MotionEvent.ACTION_DOWN, x, 5);
		for (int step = 1; step <= 10; step++) {
			touch(view, down, down + 20L * step, MotionEvent.ACTION_MOVE, x, 5 + 80 * step);
		}
		touch(view, down, down + 220, MotionEvent.ACTION_UP, x, 805);
		program.waitUntil(() -> true, 0);
	}

	private static void touch(View view, long downTime, long eventTime, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The popup window shown last, if it is still showing. */
	static PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	static String popupText(int id) {
		if (popup() == null) {
			throw new AssertionError("no popup is showing");
		}
		return ((TextView) popup().getContentView().findViewById(id)).getText().toString();
	}

	static void popupTap(Program program, int id) {
		if (popup() == null) {
			throw new AssertionError("no popup is showing");
		}
		tap(program, popup().getContentView().findViewById(id));
	}

	/** What a browser gets for the address (the stand-in's pages). */
	static String fetch(String address) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			connection.disconnect();
		}
	}

	/** The html that the screen's web view was given as data. */
	static String pageData(WebView webView) {
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	/** Fills the page's (get) form with the values besides its hidden fields and submits it; the reply page. */
	static String submit(String html, Map<String, String> values) throws Exception {
		Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]+)\"").matcher(html);
		if (!action.find()) {
			throw new AssertionError("the page has no form: " + html);
		}
		StringBuilder query = new StringBuilder();
		Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").matcher(html);
		while (hidden.find()) {
			query.append(query.length() == 0 ? "" : "&").append(hidden.group(1)).append('=')
					.append(URLEncoder.encode(hidden.group(2), "UTF-8"));
		}
		for (Map.Entry<String, String> value : values.entrySet()) {
			if (!html.contains("name=\"" + value.getKey() + "\"")) {
				throw new AssertionError("the page's form has no field " + value.getKey());
			}
			query.append(query.length() == 0 ? "" : "&").append(value.getKey()).append('=')
					.append(URLEncoder.encode(value.getValue(), "UTF-8"));
		}
		return fetch(action.group(1) + "?" + query);
	}

	/** True when the page reports the action to the app (a button or its load calls AndroidToast.show). */
	static boolean offers(String html, String action) {
		return html.contains("AndroidToast.show('" + action + "')");
	}

	/** Does what the page does when its button is pressed (or it loads): calls the app's bridge with the action. */
	static void pageReports(Program program, WebView webView, String html, String action) throws Exception {
		if (!offers(html, action)) {
			throw new AssertionError("the page does not report " + action + ": " + html);
		}
		Object bridge = shadowOf(webView).getJavascriptInterface("AndroidToast");
		if (bridge == null) {
			throw new AssertionError("the screen gave its web view no AndroidToast bridge");
		}
		bridge.getClass().getMethod("show", String.class).invoke(bridge, action);
		program.waitUntil(() -> true, 0);
	}

	/** Clicks and waits for the toast that answers. */
	static String press(Program program, int viewId) {
		int toasts = ShadowToast.shownToastCount();
		program.click(viewId);
		if (!program.waitUntil(() -> ShadowToast.shownToastCount() > toasts, 15)) {
			throw new AssertionError("no answer");
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** A mobile number that no one has registered yet. */
	static String newPhone() {
		while (true) {
			String phone = "1359" + String.format("%07d", ThreadLocalRandom.current().nextInt(10_000_000));
			if (Program.server().balanceOf(phone) == null) {
				return phone;
			}
		}
	}

	static ListAdapter rows(XListView list) {
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static int count(XListView list) {
		return rows(list) == null ? 0 : rows(list).getCount();
	}

	/**
	 * From HomeActivity, logged in: Account tab, 我的奖励; once its red packets are listed the user's session expires
	 * on the stand-in, and the voucher tab's reply (1039) logs out and opens the older LoginActivity.
	 */
	static LoginActivity olderLoginAfterExpiry(Program program, String userName) {
		program.click(R.id.tv_tab3);
		program.click(R.id.my_reward);
		MyRewardActivity rewards = program.current(MyRewardActivity.class);
		XListView packets = rewards.findViewById(R.id.listview_my_reward_list);
		if (!program.waitUntil(() -> count(packets) > 0, 10)) {
			throw new AssertionError("no red packets listed");
		}
		Program.server().expireSessions(userName);
		program.click(R.id.button_my_coupon);
		if (!program.waitUntil(() -> rewards.isFinishing(), 10)) {
			throw new AssertionError("the voucher list stayed");
		}
		return program.current(LoginActivity.class);
	}
}
