package com.sysarex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.LoginNewActivity;
import com.sysarex.app.ui.ResetGestureNewActivity;
import com.sysarex.app.ui.ViewPagerActivity;
import com.sysarex.app.ui.WelcomeActivity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.view.GestureLockView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.LendingServer;

/**
 * The program as a person runs it: the backend stand-in is up, WelcomeActivity is built from the manifest by
 * Robolectric, and every screen that the app starts is built in turn, with results handed back to the screen
 * that asked for them. Used by the start command and by the job tests.
 */
public final class Program {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private final boolean verbose;

	private Program(boolean verbose) {
		this.verbose = verbose;
	}

	/** The stand-in backend of this JVM, started on first use. */
	public static LendingServer server() {
		try {
			return LendingServer.shared();
		} catch (Exception e) {
			throw new AssertionError("the backend stand-in did not start", e);
		}
	}

	/** Starts the app at its launcher, lets the splash's 2 s pass and follows it to the screen it routes to. */
	public static Program start(boolean verbose) {
		server();
		// Robolectric's own stand-in for view animations fails on a window's root view (Glide fades into FloatView); the real ones run.
		ShadowView.setUseRealViewAnimations(true);
		// A start is a new process: the support library's in-process broadcast bus is a static that Robolectric keeps
		// between tests, and it must not carry action_login/action_logout to the screens of an earlier run.
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		Program program = new Program(verbose);
		program.open(new Intent(InstrumentationRegistry.getInstrumentation().getTargetContext(), WelcomeActivity.class), -1);
		program.idleFor(Duration.ofMillis(2100));
		program.follow();
		return program;
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T current(Class<T> type) {
		Activity activity = current();
		if (!type.isInstance(activity)) {
			throw new AssertionError("expected " + type.getSimpleName() + " but the screen is "
					+ (activity == null ? "none" : activity.getClass().getSimpleName()));
		}
		return (T) activity;
	}

	/** Runs what is due on the main looper, now and as time passes. */
	public void idleFor(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
		follow();
	}

	/** Idles and waits (at most the given seconds) for background work, such as a network reply, to make the condition true. */
	public boolean waitUntil(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				follow();
				return true;
			}
			if (System.currentTimeMillis() > end) {
				follow();
				return false;
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** Lets replies arrive for a while (network work has no completion signal of its own). */
	public void settle() {
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			waitUntil(() -> false, 0);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		follow();
	}

	/** Clicks a view that a person sees on the current screen and follows wherever the app goes. */
	public void click(int viewId) {
		View view = current().findViewById(viewId);
		if (view == null || !view.isShown()) {
			throw new AssertionError((view == null ? "no view " : "hidden view ")
					+ current().getResources().getResourceEntryName(viewId) + " on " + current().getClass().getSimpleName());
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		follow();
	}

	/** Presses back on each screen above the first one of the given type. */
	public void back(Class<? extends Activity> to) {
		while (!to.isInstance(current())) {
			current().onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			follow();
		}
	}

	/** The pattern that {@link #logIn} sets as the gesture password on a first login: an "L" (points as in {@link #drawGesture}). */
	public static final int[] GESTURE = {1, 4, 7, 8, 9};

	/**
	 * Logs in as a person does. On a LoginNewActivity that is already open (one that a screen's login button or
	 * a 1039 reply opened) it acts on that one; otherwise it gets there: through the guide pages to HomeActivity
	 * on a first run, back to HomeActivity from another screen, then the Account tab (tv_tab3), which opens
	 * LoginNewActivity when logged out. There it waits for the captcha image, types the phone (or user name),
	 * the password and the captcha that the stand-in issued for the app's session key, presses log in and waits
	 * for the reply; a refused login fails with the toast's text. When the user has no gesture stored on this
	 * device, the app opens ResetGestureNewActivity (flag 100) and {@link #GESTURE} is drawn twice. The program
	 * ends on the screen that the app returns to (after a plain login the HomeActivity, brought back to the front as its
	 * singleTask launch mode has it; a test can let its replies arrive with {@link #settle()}).
	 */
	public void logIn(String phone, String password) {
		if (current() instanceof ViewPagerActivity) {
			ViewPager pages = current().findViewById(R.id.vp_guide);
			pages.setCurrentItem(pages.getAdapter().getCount() - 1);
			click(R.id.bt_start);
		}
		if (!(current() instanceof LoginNewActivity)) {
			back(HomeActivity.class);
			if (AccountManager.isLogin(current())) {
				throw new AssertionError("logIn: a user is already logged in");
			}
			click(R.id.tv_tab3);
		}
		LoginNewActivity login = current(LoginNewActivity.class);
		ImageView captchaImage = login.findViewById(R.id.iv_auth);
		String sessionKey = sessionKey(login);
		if (!waitUntil(() -> captchaImage.getDrawable() != null, 15)) {
			throw new AssertionError("logIn: no captcha image (" + ShadowToast.getTextOfLatestToast() + ")");
		}
		if (!waitUntil(() -> server().captchaFor(sessionKey) != null, 3)) {
			// The code shown was used up by a screen with the same session key (e.g. forgot password): a person taps the image.
			captchaImage.performClick();
			if (!waitUntil(() -> server().captchaFor(sessionKey) != null, 15)) {
				throw new AssertionError("logIn: no captcha for session " + sessionKey);
			}
		}
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		((EditText) login.findViewById(R.id.et_auth)).setText(server().captchaFor(sessionKey));
		int toasts = ShadowToast.shownToastCount();
		click(R.id.bt_login);
		if (!waitUntil(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivityForResult() != null
				|| ShadowToast.shownToastCount() > toasts, 20)) {
			throw new AssertionError("logIn: no reply to the login");
		}
		if (current() == login) {
			throw new AssertionError("logIn: refused: " + ShadowToast.getTextOfLatestToast());
		}
		if (current() instanceof ResetGestureNewActivity
				&& current().getIntent().getIntExtra(ResetGestureNewActivity.FLAG, 0) == ResetGestureNewActivity.FIRST) {
			GestureLockView gesture = current().findViewById(R.id.gesture_view);
			drawGesture(gesture, GESTURE);
			drawGesture(gesture, GESTURE);
		}
	}

	/** The device id that the screens send as their captcha's session key: the IMEI when READ_PHONE_STATE is granted, else ANDROID_ID. */
	public static String sessionKey(Context context) {
		String id = null;
		if (context.getPackageManager().checkPermission("android.permission.READ_PHONE_STATE", context.getPackageName())
				== PackageManager.PERMISSION_GRANTED) {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	/**
	 * Draws a pattern on the gesture view with one finger, as a person does: down on the centre of the first
	 * point, a move onto the centre of each next one, up on the last, then follows where the app goes. Points are
	 * 1..9, row by row, as the view numbers them; the view's key is these digits in order.
	 */
	public void drawGesture(GestureLockView view, int... points) {
		if (view.getWidth() == 0) {
			idleFor(Duration.ofMillis(50));
		}
		if (view.getWidth() == 0 || points.length == 0) {
			throw new AssertionError("drawGesture: the gesture view is not laid out, or no points");
		}
		float size = Math.min(view.getWidth(), view.getHeight());
		float cell = size / 3;
		float left = (view.getWidth() - size) / 2;
		float top = (view.getHeight() - size) / 2;
		long downTime = SystemClock.uptimeMillis();
		float x = 0;
		float y = 0;
		for (int i = 0; i < points.length; i++) {
			x = left + ((points[i] - 1) % 3) * cell + cell / 2;
			y = top + ((points[i] - 1) / 3) * cell + cell / 2;
			touch(view, downTime, downTime + 20L * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
		}
		touch(view, downTime, downTime + 20L * points.length, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
		follow();
	}

	private static void touch(View view, long downTime, long eventTime, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Builds every screen that has been started, and closes finished ones, handing their results back. */
	public void follow() {
		boolean changed = !stack.isEmpty();
		while (changed) {
			changed = false;
			// Every screen's starts are kept in one list, so the top screen's shadow sees them all.
			ShadowActivity.IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
			if (next != null && next.intent.getComponent() != null) {
				open(next.intent, next.requestCode);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0 && !changed; i--) {
				Activity activity = stack.get(i).get();
				if (activity.isFinishing() || activity.isDestroyed()) {
					close(i);
					changed = !stack.isEmpty();
				}
			}
		}
	}

	private void open(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if (!stack.isEmpty()) {
				stack.get(stack.size() - 1).pause().stop();
			}
			showOnTop(type);
			int running = singleTaskIndex(intent, type);
			if (running >= 0) {
				// As Android does for launchMode singleTask: the screens above it close, and the one there gets the intent.
				while (stack.size() > running + 1) {
					stack.get(stack.size() - 1).get().finish();
					close(stack.size() - 1, false);
				}
				ActivityController<? extends Activity> controller = stack.get(running);
				controller.newIntent(intent).restart().resume();
				shadowOf(Looper.getMainLooper()).idle();
				if (verbose) {
					System.out.println(describe(controller.get()));
				}
				return;
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			stack.add(controller);
			requestCodes.add(requestCode);
			controller.setup();
			shadowOf(Looper.getMainLooper()).idle();
			if (verbose) {
				System.out.println(describe(controller.get()));
			}
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Where the stack holds a screen of the given type whose manifest launch mode is singleTask, else -1. */
	private int singleTaskIndex(Intent intent, Class<? extends Activity> type) {
		try {
			Context app = InstrumentationRegistry.getInstrumentation().getTargetContext();
			if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
				return -1;
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().getClass() == type) {
				return i;
			}
		}
		return -1;
	}

	private void close(int index) {
		close(index, true);
	}

	private void close(int index, boolean showBelow) {
		ActivityController<? extends Activity> controller = stack.remove(index);
		int requestCode = requestCodes.remove(index);
		Activity activity = controller.get();
		ShadowActivity shadow = shadowOf(activity);
		if (!activity.isDestroyed() && stack.isEmpty()) {
			// The last screen closing ends the app; its onDestroy is left out, as HomeActivity's ends the process (System.exit).
			controller.pause().stop();
			activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
			shadowOf(Looper.getMainLooper()).idle();
		} else if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		if (index > 0 && index == stack.size()) {
			ActivityController<? extends Activity> below = stack.get(index - 1);
			if (requestCode >= 0) {
				shadowOf(below.get()).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
			}
			if (!showBelow) {
				return;
			}
			showOnTop(below.get().getClass());
			below.restart().resume();
			shadowOf(Looper.getMainLooper()).idle();
			if (verbose) {
				System.out.println(describe(below.get()));
			}
		}
	}

	/** As on a device, the app's task is listed with the screen on show at its top (BaseActivity.isTopActivity reads it). */
	private static void showOnTop(Class<? extends Activity> type) {
		Context app = InstrumentationRegistry.getInstrumentation().getTargetContext();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, type);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** The screen's name and the texts that a person sees on it. */
	public static String describe(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return "== " + activity.getClass().getSimpleName() + " ==\n   " + String.join(" | ", texts);
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && view instanceof EditText) {
				text = ((EditText) view).getHint();
			}
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim().replace('\n', ' '));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Draws the screen into a PNG file (needs native graphics). */
	public static void screenshot(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
