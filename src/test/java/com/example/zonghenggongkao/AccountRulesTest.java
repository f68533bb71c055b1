/*
 * Tests of what the account screens refuse. Each check types into a form, taps a button and waits
 * for the expected toast while the screen stays open. Checks made on the device are shown to send
 * nothing by the request count, and refusals made by the server are shown by an unchanged store.
 * The last test makes three endpoints answer empty and checks that the screens neither crash nor
 * move on.
 */
package com.example.zonghenggongkao;

import static com.example.zonghenggongkao.AccountJobsTest.MOBILE;
import static com.example.zonghenggongkao.AccountJobsTest.PASSWORD;
import static com.example.zonghenggongkao.AccountJobsTest.openRow;
import static com.example.zonghenggongkao.AccountJobsTest.smsCode;
import static com.example.zonghenggongkao.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer;

/** The checks of the account screens: what the app refuses, and what the server refuses. */
public class AccountRulesTest extends AppTest {

	/** Taps the button and waits for the toast; nothing is sent unless the server answers. */
	static void refused(Activity a, int button, String expected) {
		// Clears earlier toasts so an older toast with the same text cannot satisfy the wait.
		ShadowToast.reset();
		click(a, button);
		waitToast(expected);
		// A refused action leaves the screen open.
		assertFalse(a.isFinishing());
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() {
		Activity login = launch();
		type(login, R.id.mobile, "");
		refused(login, R.id.loginButton, "亲，手机号没有输入！");
		type(login, R.id.mobile, MOBILE);
		type(login, R.id.password, "");
		refused(login, R.id.loginButton, "亲，密码没有输入！");
		// Still one request, so neither empty-field refusal reached the server.
		assertEquals(1, server.requests().size());
		type(login, R.id.password, "wrong1");
		// The wrong password is sent and refused by the server.
		refused(login, R.id.loginButton, "用户名密码错误！无法登录！");
		settle();
		// No screen is started after the wrong password.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerRefusesBadFieldsAndTakenMobile() {
		Activity login = launch();
		Activity register = open(login, R.id.register);
		// The checks run in a fixed order: mobile empty, mobile format, password empty, nickname
		// empty, password length; each step fills only the field just refused.
		refused(register, R.id.registerButton, "亲，手机号没有输入！");
		type(register, R.id.mobile, "12345678901");
		// This 11-digit value is refused as malformed.
		refused(register, R.id.registerButton, "亲，手机号输入错误！");
		type(register, R.id.mobile, "13700000003");
		refused(register, R.id.registerButton, "亲，密码没有输入！");
		type(register, R.id.password, "abc");
		refused(register, R.id.registerButton, "亲，用户名没有输入！");
		type(register, R.id.mobile_name, "新用户");
		// "abc" is shorter than the 6 to 18 range.
		refused(register, R.id.registerButton, "亲，密码长度应该在6~18位！");
		// Still one request: every refusal so far happened on the device.
		assertEquals(1, server.requests().size());
		type(register, R.id.mobile, "13900000002");
		type(register, R.id.password, "abc123");
		// This mobile already belongs to a user, so the server refuses it.
		refused(register, R.id.registerButton, "手机号已注册！无法注册！");
		// The store still holds its two users, so no account was added.
		assertEquals(2, server.store().users.size());
	}

	@Test
	public void forgottenPasswordRefusesUnknownMobileWrongCodeAndDifferentPasswords() {
		Activity login = launch();
		Activity ask = open(login, R.id.forget);
		// An empty mobile is the first refusal.
		refused(ask, R.id.submitButton, "手机号不能为空！");
		type(ask, R.id.newPassword, "13700000003");
		refused(ask, R.id.submitButton, "该手机号未注册！");
		type(ask, R.id.newPassword, MOBILE);
		Activity sms = open(ask, R.id.submitButton);
		// Confirming before any code was sent is refused.
		refused(sms, R.id.tureButton, "验证码错误！");
		click(sms, R.id.messageButton);
		String code = smsCode(server.store(), MOBILE);
		// Picks a six-digit code that surely differs from the real one.
		type(sms, R.id.message, code.equals("000000") ? "111111" : "000000");
		refused(sms, R.id.tureButton, "验证码错误！");
		type(sms, R.id.message, code);
		Activity reset = open(sms, R.id.tureButton);
		type(reset, R.id.password, "newpw1");
		type(reset, R.id.newPassword, "newpw2");
		// Different passwords keep the reset screen open, send no /myupdatepassword request and
		// leave the stored password unchanged.
		click(reset, R.id.submitButton);
		settle();
		assertFalse(reset.isFinishing());
		assertFalse(server.requests().stream().anyMatch(p -> p.startsWith("/myupdatepassword")));
		assertEquals(PASSWORD, server.store().user("1").password);
	}

	@Test
	public void profileEditsRefuseEmptyFieldsWrongOldPasswordAndWrongCode() {
		MyFirstActivity me = me(login(MOBILE, PASSWORD));
		MyActivity profile = open(me, R.id.head);
		Activity rename = openRow(profile, R.id.my_list, 0);
		type(rename, R.id.setname, "");
		// An empty nickname is refused.
		refused(rename, R.id.savename, "亲，昵称不能为空！");

		Activity password = openRow(profile, R.id.my_list, 1);
		refused(password, R.id.savename, "亲，旧密码不能为空！");
		// The password checks run in order: old empty, new empty, mismatch; only then does the
		// server judge the old password.
		type(password, R.id.ordpass, "wrong1");
		refused(password, R.id.savename, "亲，新密码不能为空！");
		type(password, R.id.newpass, "abcdef");
		type(password, R.id.againpass, "abcdeg");
		refused(password, R.id.savename, "两次密码不一致！");
		type(password, R.id.againpass, "abcdef");
		// wrong1 reaches the server, which refuses it, so the stored password stays.
		refused(password, R.id.savename, "修改失败！");
		assertEquals(PASSWORD, server.store().user("1").password);

		Activity mobile = openRow(profile, R.id.my_list, 2);
		type(mobile, R.id.newpass, "13600000006");
		// Saving a new mobile before asking for a code is refused as a wrong code.
		refused(mobile, R.id.savename, "验证码错误！");
		click(mobile, R.id.getpass);
		String code = smsCode(server.store(), MOBILE);
		type(mobile, R.id.againpass, code.equals("000000") ? "111111" : "000000");
		refused(mobile, R.id.savename, "验证码错误！");
		type(mobile, R.id.againpass, code);
		// Even with the right code typed, an emptied new mobile is refused.
		type(mobile, R.id.newpass, "");
		refused(mobile, R.id.savename, "新手机号不能为空！");
		// deleteold empties the old mobile, so asking for a code is then refused.
		click(mobile, R.id.deleteold);
		refused(mobile, R.id.getpass, "原手机号不能为空！");
		// None of these steps changed the stored mobile.
		assertEquals(MOBILE, server.store().user("1").mobile);

		Activity setUp = open(me, R.id.setup);
		Activity opinion = open(setUp, R.id.myage);
		// Empty feedback is refused, and nothing is stored.
		refused(opinion, R.id.outlogin, "亲，意见不能为空！");
		assertEquals(0, server.store().feedback.size());
	}

	/** Empty replies open nothing and crash nothing: the profile, deleting a message, sending feedback. */
	@Test
	public void emptyRepliesOpenNothing() {
		// Routes these three paths to an empty HTML reply.
		for (String path : List.of("getmydest208", "delmessage", "feedback")) {
			server.route(path, a -> StandInServer.html(""));
		}
		MyFirstActivity me = me(login(MOBILE, PASSWORD));
		// The head tap shows a loading dialog, and the wait ends once it closes.
		click(me, R.id.head);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		Activity messages = open(me, R.id.mymessage);
		layout(messages);
		// Deletes the second message; its request is checked at the end.
		row(messages.findViewById(R.id.message_list), 1).findViewById(R.id.delete).performClick();
		Activity opinion = open(open(me, R.id.setup), R.id.myage);
		type(opinion, R.id.editSms, "希望多一些面试课");
		click(opinion, R.id.outlogin);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		settle();
		// The delete request was sent, and the feedback screen stays open after its empty reply.
		assertTrue(server.requests().contains("/delmessage/2/1"));
		assertFalse(opinion.isFinishing());
	}
}
