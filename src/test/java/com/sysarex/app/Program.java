package com.sysarex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sysarex.app.ui.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.LendingServer;

/**
 * The program as a person runs it: the backend stand-in is up, WelcomeActivity is built from the manifest by
 * Robolectric, and every screen that the app starts is built in turn, with results handed back to the screen
 * that asked for them. Used by the start command and by the job tests.
 */
public final class Program {

	private static LendingServer server;

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	private final boolean verbose;

	private Program(boolean verbose) {
		this.verbose = verbose;
	}

	/** The stand-in backend of this JVM, started on first use. */
	public static synchronized LendingServer server() {
		if (server == null) {
			try {
				server = new LendingServer();
				server.start();
			} catch (Exception e) {
				throw new AssertionError("the backend stand-in did not start", e);
			}
		}
		return server;
	}

	/** Starts the app at its launcher, lets the splash's 2 s pass and follows it to the screen it routes to. */
	public static Program start(boolean verbose) {
		server();
		// Robolectric's own stand-in for view animations fails on a window's root view; the real ones run.
		ShadowView.setUseRealViewAnimations(true);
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

	/** Clicks a view of the current screen and follows wherever the app goes. */
	public void click(int viewId) {
		View view = current().findViewById(viewId);
		if (view == null) {
			throw new AssertionError("no view " + viewId + " on " + current().getClass().getSimpleName());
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

	private void close(int index) {
		ActivityController<? extends Activity> controller = stack.remove(index);
		int requestCode = requestCodes.remove(index);
		Activity activity = controller.get();
		ShadowActivity shadow = shadowOf(activity);
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		if (index > 0 && index == stack.size()) {
			ActivityController<? extends Activity> below = stack.get(index - 1);
			if (requestCode >= 0) {
				shadowOf(below.get()).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
			}
			below.restart().resume();
			shadowOf(Looper.getMainLooper()).idle();
			if (verbose) {
				System.out.println(describe(below.get()));
			}
		}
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
