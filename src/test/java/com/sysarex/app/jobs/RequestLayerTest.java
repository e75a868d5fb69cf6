/*
 * Calls RequestService directly from the home screen to check three things: a reply parsed into an
 * entity, forced re-login after the server ends the session, and immediate failure with no
 * network. Both listener kinds add either the result or the failure message to one list. Order and
 * content can then be asserted together.
 */
package com.sysarex.app.jobs;

import static com.sysarex.app.jobs.SignInTest.reaches;
import static com.sysarex.app.jobs.SignInTest.startAtHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sysarex.app.AppTestRunner;
import com.sysarex.app.Program;
import com.sysarex.app.R;
import com.sysarex.app.ui.HomeActivity;
import com.sysarex.app.ui.LoginNewActivity;
import com.sysarex.app.ui.entity.BaseEntity;
import com.sysarex.app.ui.entity.MessagesEntity;
import com.sysarex.app.ui.manager.AccountManager;
import com.sysarex.app.ui.net.NetRequest;
import com.sysarex.app.ui.net.RequestService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The request layer as the screens use it: a parsed entity, forced re-login on respNo 1039, no network. */
@RunWith(AppTestRunner.class)
public class RequestLayerTest {

	@Test
	public void entityReloginAndNoNetwork() {
		Program program = startAtHome();
		// A fresh user is used, whose message list holds exactly one welcome message.
		String phone = RegisterTest.newUser(program, "layer123");
		HomeActivity home = program.current(HomeActivity.class);

		// RequestService → NetConfig's parameters → NetRequest (Volley) → the stand-in → Gson into the entity
		List<Object> replies = new ArrayList<>();
		RequestService.getMessages(home, 1, 10, MessagesEntity.class, listener(replies));
		// The reply arrives in a callback, so the test polls the list for up to 15.
		assertTrue(program.waitUntil(() -> !replies.isEmpty(), 15));
		MessagesEntity messages = (MessagesEntity) replies.get(0);
		assertTrue(messages.isOk());
		assertEquals(1, messages.getMessages().size());
		assertEquals("欢迎注册。", messages.getMessages().get(0).getMsgContent());

		// the session ends on the server: the Account tab's request is answered 1039, which logs out and opens the login
		Program.server().expireSessions(phone);
		// The account tab's request gets respNo 1039, which logs out and opens LoginNewActivity
		// with CHECK_LOGIN true and the "登录已失效" toast.
		program.click(R.id.tv_tab3);
		assertTrue(reaches(program, LoginNewActivity.class));
		LoginNewActivity login = program.current(LoginNewActivity.class);
		assertTrue(login.getIntent().getBooleanExtra(AccountManager.CHECK_LOGIN, false));
		assertFalse(AccountManager.isLogin(login));
		assertTrue(program.waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 15));
		program.logIn(phone, "layer123");
		// Logging in again brings back the same HomeActivity instance rather than a new one.
		assertEquals("the one home screen, brought back", home, program.current());
		assertTrue(AccountManager.isLogin(home));
		SignInTest.openMenuAndLogOut(program);
		assertFalse(AccountManager.isLogin(home));

		// no network: every transport fails at once with "无网络连接"
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network, both calls fail at once without a request, so no wait is needed
		// and the replies keep call order.
		replies.clear();
		RequestService.getMessages(home, 1, 10, MessagesEntity.class, listener(replies));
		// RequestListener2 receives the raw reply string instead of a parsed entity.
		RequestService.getMyAccountInfo(new NetRequest.RequestListener2() {
			@Override
			public void onSuccess(String result) {
				replies.add(result);
			}

			@Override
			public void onFailed(Exception error, String message) {
				replies.add(message);
			}
		});
		assertEquals(List.of("无网络连接", "无网络连接"), replies);
	}

	/**
	 * Adds the parsed entity on success or the failure message on failure, in arrival order.
	 */
	private static NetRequest.RequestListener listener(List<Object> replies) {
		return new NetRequest.RequestListener() {
			@Override
			public void onSuccess(BaseEntity result) {
				replies.add(result);
			}

			@Override
			public void onFailed(Exception error, String message) {
				replies.add(message);
			}
		};
	}
}
