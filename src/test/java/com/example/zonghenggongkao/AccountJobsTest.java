/*
 * Robolectric tests that walk the account journeys end to end: launch, login, register, SMS
 * password reset, tabs, profile edits, messages, settings, cache, update, feedback, about and
 * logout. Each test drives real activities through the Steps helpers and checks both what the user
 * sees (toasts, texts, list rows) and what reached the server, through server.requests() paths and
 * server.store() state. The shared helpers here read list rows, follow started intents and watch
 * countdown labels; AccountRulesTest reuses MOBILE, PASSWORD, openRow and smsCode.
 */
package com.example.zonghenggongkao;

import static com.example.zonghenggongkao.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.jpush.android.api.JPushInterface;


import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** Start and account jobs J1–J17, each from where the user starts it. */
public class AccountJobsTest extends AppTest {

	/**
	 * Credentials of the store's user with id "1", as j02 and j09 show.
	 */
	static final String MOBILE = "13800000001";
	static final String PASSWORD = "123456";

	/**
	 * Reads the app's private preferences file directly, so tests check what the app saved without
	 * going through its screens.
	 */
	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The rows of a list as shown: the texts of the given views of each row, joined by " ". */
	static List<String> rows(Activity a, int listId, int... ids) {
		// Layout comes first so the ListView has created its rows; only rows on screen are
		// children, so a long list yields just the visible ones.
		layout(a);
		ListView list = a.findViewById(listId);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			StringBuilder row = new StringBuilder();
			for (int id : ids) {
				// A space is added only once the row already has text, so an empty first text also
				// drops the separator before the second.
				row.append(row.length() == 0 ? "" : " ").append(text(list.getChildAt(i), id));
			}
			rows.add(row.toString());
		}
		return rows;
	}

	/** Taps the row and builds the screen it opens. */
	static <T extends Activity> T openRow(Activity a, int listId, int position) {
		layout(a);
		tap(a.findViewById(listId), position);
		return follow(a);
	}

	/** The intent of the screen the activity went on to, after showing the toast if one is given. */
	static Intent went(Activity from, Class<?> to, String toast) {
		// The toast is checked before the target class, so a missing message fails with its own
		// text.
		Intent next = startedBy(from);
		if (toast != null) {
			assertEquals(toast, toast());
		}
		// Compared by class name because the intent names its component rather than holding a
		// Class.
		assertEquals(to.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Logs in again on every call, then opens the profile through the head button.
	 */
	static MyActivity profile() {
		return open(me(login(MOBILE, PASSWORD)), R.id.head);
	}

	static SetUpActivity setUp() {
		return open(me(login(MOBILE, PASSWORD)), R.id.setup);
	}

	/** The code the app sent for this mobile, as the user would read it from the SMS. */
	static String smsCode(Store store, String mobile) {
		// The code is stored when the app asks for it, possibly after this call starts, so the map
		// is polled until this mobile appears.
		waitFor(() -> store.smsCodes.containsKey(mobile));
		return store.smsCodes.get(mobile);
	}

	/** Every text the view shows from now on, in order. */
	static List<String> shown(Activity a, int id) {
		// Records only changes from now on; the label's current text is not included, which
		// codeTwice relies on.
		List<String> shown = new ArrayList<>();
		((TextView) a.findViewById(id)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// onTextChanged receives the whole new text, so each setText adds one entry.
				shown.add(s.toString());
			}

			public void afterTextChanged(Editable s) {
			}
		});
		return shown;
	}

	/** Taps the get-code button twice: the second tap starts the countdown over, the first one stops. */
	static void codeTwice(Activity a, int button) {
		// The first tap starts the countdown, whose first label is 60s.
		click(a, button);
		waitFor(() -> text(a, button).equals("60s"));
		// The watcher is added only after 60s shows, so the list starts with the second tap's
		// effect.
		List<String> shown = shown(a, button);
		click(a, button);
		waitFor(() -> shown.contains("59s"));
		// Exactly these two entries show that the second tap put the label back to 60s before the
		// first tick after it.
		assertEquals(List.of("60s", "59s"), shown);
	}

	/** The finished screen is destroyed: its countdown label changes no more. */
	static void stopsWithTheScreen(Activity a, int button) {
		// Destroys first and watches afterwards, so any label change after destruction shows up in
		// the list.
		destroy(a);
		List<String> shown = shown(a, button);
		// Waits 1.5 seconds, longer than the one-second step between countdown labels such as 60s
		// and 59s.
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(List.of(), shown);
	}

	@Test
	public void j01StartShowsWelcomeAndOpensLoginWithBannerData() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		// The welcome image is identified by the resource id its drawable was created from.
		assertEquals(R.drawable.welcome, shadowOf(((ImageView) main.findViewById(R.id.welcome)).getDrawable()).getCreatedFromResId());
		Intent next = went(main, LoginActivity.class, null);
		// The start screen finishes after handing over to login.
		assertTrue(main.isFinishing());
		// The banner data travels as a JSON string extra: flag "1" and two entries in data_list.
		JSONObject data = new JSONObject(next.getStringExtra("data"));
		assertEquals("1", data.getString("flag"));
		assertEquals(2, data.getJSONArray("data_list").length());
		// Starting login from the very intent main built checks that login accepts that extra.
		Activity login = start(LoginActivity.class, next);
		assertTrue(login.findViewById(R.id.loginButton).isShown());
	}

	@Test
	public void j02LogInSavesUserAndOpensTabs() throws Exception {
		TabMenu tabs = login(MOBILE, PASSWORD);
		assertEquals("登录成功！", toast());
		// The login request carries the mobile and the password as path segments.
		assertTrue(server.requests().contains("/testservice/13800000001/123456"));
		assertEquals("1", new JSONObject(tabs.getIntent().getStringExtra("data")).getString("flag"));
		// Login saves id, nickname and islogin "1" in MyUserInfo; j03 and j17 depend on islogin.
		SharedPreferences user = prefs("MyUserInfo");
		assertEquals("1", user.getString("id", ""));
		assertEquals("测试用户", user.getString("nickname", ""));
		assertEquals("1", user.getString("islogin", ""));
	}

	@Test
	public void j03LoggedInUserGoesStraightToTabs() {
		login(MOBILE, PASSWORD);
		// With a saved login, launching the app goes straight on to TabMenu.
		Activity login = launch();
		went(login, TabMenu.class, null);
		assertTrue(login.isFinishing());
		// Only the first login hit /testservice; the second start used the saved state without
		// asking the server.
		assertEquals(1, server.requests().stream().filter(p -> p.startsWith("/testservice")).count());
	}

	@Test
	public void j04RegisterThenLogIn() {
		Activity login = launch();
		Activity register = open(login, R.id.register);
		type(register, R.id.mobile, "13700000003");
		// A password containing a slash is registered here and then used to log in.
		type(register, R.id.password, "abc/123");
		type(register, R.id.mobile_name, "新用户");
		click(register, R.id.registerButton);
		went(register, LoginActivity.class, "注册成功！");
		assertTrue(register.isFinishing());
		login("13700000003", "abc/123");
		// The nickname typed at registration is the one login saves.
		assertEquals("新用户", prefs("MyUserInfo").getString("nickname", ""));
	}

	@Test
	public void j05ForgottenPasswordBySmsCode() {
		Activity login = launch();
		Activity ask = open(login, R.id.forget);
		// On this screen the mobile goes into the field with id newPassword.
		type(ask, R.id.newPassword, MOBILE);
		// back during the countdown: it stops with the screen
		Activity left = open(ask, R.id.submitButton);
		// Starts the countdown on this first SMS screen before backing out of it.
		click(left, R.id.messageButton);
		waitFor(() -> text(left, R.id.messageButton).equals("60s"));
		click(left, R.id.back);
		stopsWithTheScreen(left, R.id.messageButton);
		Activity sms = open(ask, R.id.submitButton);
		// The mobile reaches the SMS screen in the extra named moble.
		assertEquals(MOBILE, sms.getIntent().getStringExtra("moble"));
		codeTwice(sms, R.id.messageButton);
		// Types the code the server recorded for this mobile.
		type(sms, R.id.message, smsCode(server.store(), MOBILE));
		Activity reset = open(sms, R.id.tureButton);
		type(reset, R.id.password, "new/pw1");
		type(reset, R.id.newPassword, "new/pw1");
		click(reset, R.id.submitButton);
		went(reset, LoginActivity.class, "设置成功！");
		// the SMS screen left behind stops its countdown, which would otherwise tick into the next test
		destroy(sms);
		// Logging in with the new password shows the reset reached the server.
		login(MOBILE, "new/pw1");
	}

	@Test
	public void j06TabsSwitchBetweenTheirScreens() {
		TabMenu tabs = login(MOBILE, PASSWORD);
		// The tabs open on the home screen.
		assertTrue(current(tabs) instanceof HomePageActivity);
		// The arrays run in parallel: index i pairs a radio button, its label and the screen it
		// must bring up; the order visits every tab and ends on the first.
		int[] buttons = { R.id.radio_button3, R.id.radio_button1, R.id.radio_button2, R.id.radio_button0 };
		String[] labels = { "练习", "我的", "咨询", "课程" };
		Class<?>[] screens = { ExerciseActivity.class, MyFirstActivity.class, ConsulAtationActivity.class, HomePageActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			RadioButton button = tabs.findViewById(buttons[i]);
			assertEquals(labels[i], button.getText().toString());
			button.performClick();
			assertTrue(button.isChecked());
			// The screen is checked by exact class, and its window must be shown, not only
			// created.
			assertEquals(screens[i], current(tabs).getClass());
			assertTrue(current(tabs).getWindow().getDecorView().isShown());
		}
	}

	@Test
	public void j07ProfileShowsNicknameAndMaskedMobile() {
		MyActivity profile = profile();
		// The name and address arrive as intent extras from the screen that opened the profile.
		assertEquals("测试用户", profile.getIntent().getStringExtra("name"));
		assertEquals("北京市海淀区学院路1号", profile.getIntent().getStringExtra("GetAdr"));
		// The mobile shows only its first three and last four digits; each row joins tv_name and
		// tv_value with a space.
		assertEquals(List.of("昵    称: 测试用户", "密    码: 修改", "手机号: 138****0001", "收货地址: 修改"),
				rows(profile, R.id.my_list, R.id.tv_name, R.id.tv_value));
	}

	@Test
	public void j08ChangeNickname() {
		TabMenu tabs = login(MOBILE, PASSWORD);
		MyFirstActivity me = me(tabs);
		MyActivity profile = open(me, R.id.head);
		// Row 0 is the nickname row.
		Activity rename = openRow(profile, R.id.my_list, 0);
		assertEquals("测试用户", text(rename, R.id.setname));
		// A slash in the nickname again covers path characters in the request.
		type(rename, R.id.setname, "新/昵称");
		click(rename, R.id.savename);
		// Saving happens in the background, so the test waits for the screen to finish before
		// reading the toast.
		waitFor(rename::isFinishing);
		assertEquals("修改成功！", toast());
		assertEquals("新/昵称", server.store().user("1").nickname);
		// callActivityOnRestart runs the restart callbacks without rebuilding the screen, so both
		// the rows and the label must refresh on restart.
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(profile);
		assertEquals("新/昵称", rows(profile, R.id.my_list, R.id.tv_value).get(0));
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(me);
		assertEquals("新/昵称", text(me, R.id.myname));
	}

	@Test
	public void j09ChangePassword() {
		MyActivity profile = profile();
		// Row 1 is the password row.
		Activity change = openRow(profile, R.id.my_list, 1);
		type(change, R.id.ordpass, PASSWORD);
		type(change, R.id.newpass, "abc/def");
		type(change, R.id.againpass, "abc/def");
		click(change, R.id.savename);
		// went checks the toast and the target, and its intent then starts login to see that it
		// stays open.
		Activity login = start(LoginActivity.class, went(change, LoginActivity.class, "修改成功！"));
		assertTrue(change.isFinishing());
		assertFalse(login.isFinishing()); // the new password is asked for
		// The path carries the uid, the old password and the new one; the new password's slash is
		// unescaped, yet the store still ends up with the whole value.
		assertTrue(server.requests().contains("/mypasswed/1/123456/abc/def"));
		assertEquals("abc/def", server.store().user("1").password);
		login(MOBILE, "abc/def");
	}

	@Test
	public void j10ChangeMobileEndsOnProfile() {
		MyActivity profile = profile();
		// Row 2 is the mobile row, which opens with the current mobile filled in.
		Activity change = openRow(profile, R.id.my_list, 2);
		assertEquals(MOBILE, text(change, R.id.ordpass));
		codeTwice(change, R.id.getpass);
		type(change, R.id.newpass, "13600000006");
		// The code is sent to the old mobile, not the new one.
		type(change, R.id.againpass, smsCode(server.store(), MOBILE));
		// Saving opens a new profile screen instead of returning to the old one.
		MyActivity again = open(change, R.id.savename);
		assertEquals("设置成功！", toast());
		assertTrue(change.isFinishing());
		// The mobile screen has finished, and its countdown must not outlive it.
		stopsWithTheScreen(change, R.id.getpass);
		assertEquals("手机号: 136****0006", rows(again, R.id.my_list, R.id.tv_name, R.id.tv_value).get(2));
		// The other rows stay intact after the mobile changes.
		assertEquals("昵    称: 测试用户", rows(again, R.id.my_list, R.id.tv_name, R.id.tv_value).get(0));
		assertEquals("13600000006", server.store().user("1").mobile);
	}

	@Test
	public void j11MessagesReadAndDelete() {
		MyFirstActivity me = me(login(MOBILE, PASSWORD));
		Activity messages = open(me, R.id.mymessage);
		// Rows come newest first as title and date; the long first title is cut short with an
		// ellipsis.
		assertEquals(List.of("您购买的课程即将开课，请留意上课时间... 2024-03-08", "模考大赛报名开始 2024-03-05", "欢迎使用 2024-03-01"),
				rows(messages, R.id.message_list, R.id.title, R.id.time));
		// The isreads dot shows on unread rows, here the first two.
		assertEquals(List.of(View.VISIBLE, View.VISIBLE, View.GONE), dots(messages));
		// Opening a message shows its full title, date-time and body.
		Activity desc = openRow(messages, R.id.message_list, 0);
		assertEquals("您购买的课程即将开课，请留意上课时间安排并提前进入教室", text(desc, R.id.titel));
		assertEquals("2024-03-08 18:00:00", text(desc, R.id.time));
		assertEquals("课程将于下周一开课，开课前30分钟可进入教室。", text(desc, R.id.desc));
		// the read state is kept: the list fetched again shows no dot on that row
		Activity reloaded = open(me, R.id.mymessage);
		assertEquals(List.of(View.GONE, View.VISIBLE, View.GONE), dots(reloaded));
		// swipe the second row to the left and tap its delete button
		ListView list = reloaded.findViewById(R.id.message_list);
		View row = list.getChildAt(1);
		// Swipes at the row's vertical middle so the gesture lands on that row.
		swipe(list, 400, 150, row.getTop() + row.getHeight() / 2f);
		// A positive scrollX means the row slid left and revealed its delete button.
		assertTrue(row.getScrollX() > 0);
		row.findViewById(R.id.delete).performClick();
		// The list drops the row right after the tap; the server side is awaited separately below.
		assertEquals(List.of("您购买的课程即将开课，请留意上课时间...", "欢迎使用"), rows(reloaded, R.id.message_list, R.id.title));
		waitFor(() -> {
			// The store is read under its monitor while the delete request may still be in
			// progress.
			synchronized (server.store()) {
				return server.store().messages.stream().noneMatch(m -> m.id.equals("2"));
			}
		});
		// The delete path carries the message id, then the user id.
		assertTrue(server.requests().contains("/delmessage/2/1"));
	}

	/**
	 * Visibility of the isreads view in each visible row, read after a layout pass so the rows
	 * exist.
	 */
	static List<Integer> dots(Activity messages) {
		layout(messages);
		ListView list = messages.findViewById(R.id.message_list);
		List<Integer> dots = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			dots.add(list.getChildAt(i).findViewById(R.id.isreads).getVisibility());
		}
		return dots;
	}

	@Test
	public void j12SettingsSwitchesAreSavedAndPushFollows() {
		SetUpActivity setUp = setUp();
		SharedPreferences setup = prefs("setup");
		// The push switch starts on, saved as wifisee "1".
		assertEquals("1", setup.getString("wifisee", ""));
		// Each tap flips one switch and saves "0" or "1" under its own key: setwifi under iswifi,
		// setdown under wifidown, setsee under wifisee.
		click(setUp, R.id.setwifi);
		click(setUp, R.id.setdown);
		click(setUp, R.id.setsee);
		assertEquals("0", setup.getString("iswifi", ""));
		assertEquals("0", setup.getString("wifidown", ""));
		assertEquals("0", setup.getString("wifisee", ""));
		// The switch image changes to the off drawable.
		assertEquals(R.drawable.setupoff, shadowOf(((ImageView) setUp.findViewById(R.id.setsee)).getDrawable()).getCreatedFromResId());
		// Turning wifisee off stops push, and turning it back on resumes it.
		assertTrue(JPushInterface.isPushStopped(setUp));
		click(setUp, R.id.setsee);
		assertEquals("1", setup.getString("wifisee", ""));
		assertEquals(R.drawable.setupon, shadowOf(((ImageView) setUp.findViewById(R.id.setsee)).getDrawable()).getCreatedFromResId());
		assertFalse(JPushInterface.isPushStopped(setUp));
	}

	@Test
	public void j13ClearCacheKeepsTheLogin() throws Exception {
		MyFirstActivity me = me(login(MOBILE, PASSWORD));
		// A 3 KB file in the cache folder makes the shown size nonzero.
		File page = new File(me.getCacheDir(), "page.html");
		try (FileOutputStream out = new FileOutputStream(page)) {
			out.write(new byte[3 * 1024]);
		}
		SetUpActivity setUp = open(me, R.id.setup);
		// The size shows two decimals and a K, M or G unit.
		assertTrue(text(setUp, R.id.namebig).matches("\\d+\\.\\d\\d[KMG]B"));
		click(setUp, R.id.dellj);
		// After clearing, the label reads 0KB with no decimals and the file is gone.
		assertEquals("0KB", text(setUp, R.id.namebig));
		assertFalse(page.exists());
		// Clearing the cache leaves the saved login alone.
		assertEquals("1", prefs("MyUserInfo").getString("islogin", ""));
	}

	@Test
	public void j14CheckForUpdate() throws Exception {
		SetUpActivity setUp = setUp();
		// The app's own version name and code, which the dialog text compares with the server's
		// offer.
		PackageInfo app = setUp.getPackageManager().getPackageInfo(setUp.getPackageName(), 0);
		click(setUp, R.id.bbgx);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件更新", shadowOf(offer).getTitle().toString());
		assertTrue(shadowOf(offer).getMessage().toString().contains("当前版本：" + app.versionName + " Code:"
				+ app.versionCode + " ,发现新版本：1.1 Code:2"));
		// the downloaded file is not this app signed the same: it is refused and removed
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting the update shows a ProgressDialog while the apk downloads.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Dialog progress = ShadowDialog.getLatestDialog();
		// Waits until the apk has been requested and the progress dialog has closed.
		waitFor(() -> server.requests().contains("/update_pakage/app.apk") && !progress.isShowing());
		// The saved apk has been deleted and no installer screen was started.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "zonghenggongkao.apk").exists());
		assertNull(shadowOf(setUp).getNextStartedActivity());
		// same version as the app's own
		server.store().version.verCode = app.versionCode;
		// Clears the toast record so only this second check's toast can match.
		ShadowToast.reset();
		click(setUp, R.id.bbgx);
		waitToast("当前为最新版本！");
	}

	@Test
	public void j15Feedback() {
		SetUpActivity setUp = setUp();
		Activity opinion = open(setUp, R.id.myage);
		type(opinion, R.id.editSms, "希望多一些面试课");
		// On this screen the send button has the id outlogin.
		click(opinion, R.id.outlogin);
		waitFor(opinion::isFinishing);
		assertEquals("反馈成功！", toast());
		// The feedback is stored with the user id from the saved login.
		Store.Feedback kept = server.store().feedback.get(0);
		assertEquals("1", kept.uid);
		assertEquals("希望多一些面试课", kept.text);
	}

	@Test
	@Config(qualifiers = "420dpi")
	public void j16AboutPage() {
		SetUpActivity setUp = setUp();
		// Lays out at 420dpi so the row heights are measured at a fractional density.
		layout(setUp);
		for (int row : new int[] { R.id.dellj, R.id.bbgx, R.id.myage, R.id.about }) {
			assertTrue(setUp.findViewById(row).getHeight() > 0); // at density 2.625 too
		}
		Activity about = open(setUp, R.id.about);
		// titless is the id of the title view.
		assertEquals("关于我们", text(about, R.id.titless));
		assertTrue(about.findViewById(R.id.picname).isShown());
		// The back button finishes the about screen.
		click(about, R.id.back);
		assertTrue(about.isFinishing());
	}

	@Test
	public void j17LogOutThenNextStartStopsAtLogin() {
		SetUpActivity setUp = setUp();
		click(setUp, R.id.outlogin);
		went(setUp, LoginActivity.class, null);
		assertTrue(setUp.isFinishing());
		// Logout sets islogin to "0", but the saved mobile stays and fills in the login field.
		assertEquals("0", prefs("MyUserInfo").getString("islogin", ""));
		Activity login = launch();
		// After settle(), no screen has been started from login and login is still open.
		settle();
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		assertEquals(MOBILE, text(login, R.id.mobile));
	}
}
