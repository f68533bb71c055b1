/*
 * Drives the course area as a user would, from login through the TabMenu tabs, and checks both the
 * screens and the request paths the StandInServer recorded. The shared steps at the top reach each
 * screen. courseTab returns the activity inside the first tab, and vipCatalogue opens the VIP row.
 * tab picks a pager page by clicking its strip title and waits for that page's fragment, and
 * coursePage taps a catalogue row. shown flattens any view tree into its texts joined by "|",
 * which the tests compare against whole rows and strips. Some tests edit the server's store before
 * opening a screen.
 */
package com.example.zonghenggongkao;

import static com.example.zonghenggongkao.AccountJobsTest.MOBILE;
import static com.example.zonghenggongkao.AccountJobsTest.PASSWORD;
import static com.example.zonghenggongkao.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** J18–J24: course tab, course page, buying, micro-courses, VIP catalogue, my VIP, consultation. */
public class CoursesJobsTest extends AppTest {

	// ---- steps the user takes, shared by the course tests ----

	/** Every text a view shows, joined by "|". */
	static String shown(View v) {
		// A TextView is treated as a leaf: its text plus a separator is returned without looking
		// further, so a Button or EditText counts once.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		// Children are visited depth first in index order. A view that is neither TextView nor
		// ViewGroup, such as an ImageView, adds nothing. For example, a row with title, date and
		// state TextViews yields "title|date|state|".
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(shown(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	static String shown(ListView list, int pos) {
		return shown(row(list, pos));
	}

	static HomePageActivity courseTab(String mobile, String password) {
		// Right after login the tab host shows the course tab. current() returns the activity
		// inside it, cast to HomePageActivity.
		return (HomePageActivity) current(login(mobile, password));
	}

	/** Taps the banner the carousel shows first (the first one, course 1). */
	static void tapBanner(HomePageActivity home) {
		// The carousel fragment's root holds the ViewPager as its first child. Its pages may not
		// exist yet when the tab appears, so the click waits for at least one.
		ViewGroup pager = (ViewPager) ((ViewGroup) home.getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content).getView()).getChildAt(0);
		waitFor(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
	}

	/** 课程 tab → VIP课程 → the catalogue. */
	static VipActivity vipCatalogue(TabMenu tabs) {
		// The first radio button brings the course tab back in case another tab is showing. Row 1
		// of its list is VIP课程, as j18 checks.
		click(tabs, R.id.radio_button0);
		HomePageActivity home = (HomePageActivity) current(tabs);
		tap(home.findViewById(R.id.main_lv_list), 1);
		return follow(home);
	}

	/** Taps the tab's title in the strip and returns that tab's list. */
	static ListView tab(FragmentActivity a, int tab) {
		ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.category_strip)).getChildAt(0);
		strip.getChildAt(tab).performClick();
		// The tag matches the one FragmentPagerAdapter gives its pages ("android:switcher:<pager
		// id>:<position>"). Both the fragment and its view are awaited, since they may appear only
		// after the click returns.
		String tag = "android:switcher:" + R.id.view_pager + ":" + tab;
		waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.mylistview);
	}

	/** A catalogue row → its course page. */
	static Vipshowh5Activity coursePage(VipActivity vip, int tab, int row) {
		// tab selects the pager page and the row is tapped by position. follow then builds the
		// course page that the catalogue starts.
		tap(tab(vip, tab), row);
		return follow(vip);
	}

	// ---- the jobs ----

	@Test
	public void j18CourseTabShowsBannerAndRows() {
		// The default store holds more than one course banner, so the carousel (imageshow) shows
		// and the single-picture view iv stays hidden.
		HomePageActivity home = courseTab(MOBILE, PASSWORD);
		assertEquals(View.VISIBLE, home.findViewById(R.id.imageshow).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.iv).getVisibility());
		ListView rows = home.findViewById(R.id.main_lv_list);
		assertEquals(2, rows.getCount());
		assertTrue(shown(rows, 0).contains("微课程"));
		assertTrue(shown(rows, 1).contains("VIP课程"));
		tapBanner(home);
		// Only the intent's extras are checked here, so the course page itself is never built.
		Intent page = startedBy(home);
		assertEquals(Vipshowh5Activity.class.getName(), page.getComponent().getClassName());
		assertEquals("1", page.getStringExtra("id"));
		assertEquals("0", page.getStringExtra("isstop"));
		// The page is never built, so the price request for course 1 must have come from the home
		// screen.
		assertTrue(server.requests().contains("/Courseprice/1"));
	}

	/** J18 with one banner on a slow network: the tab shows at once and its picture once it arrives. */
	@Test
	public void j18OneBannerShowsItsPictureWhenItArrives() {
		// Removing the second entry of banner list "1" leaves one banner, which switches the tab
		// to the single picture in iv.
		server.store().banners.get("1").remove(1);
		// From now on, picture replies block until the latch is released, so the checks below see
		// the tab before its picture arrives.
		CountDownLatch slow = slowPictures();
		HomePageActivity home = courseTab(MOBILE, PASSWORD);
		ImageView banner = home.findViewById(R.id.iv);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertNull(banner.getBackground());
		slow.countDown();
		// Once the held reply goes through, the picture is set as a BitmapDrawable background.
		waitFor(() -> banner.getBackground() instanceof BitmapDrawable);
		assertTrue(server.requests().contains("/imageshow/banner1a.png"));
	}

	@Test
	public void j19CoursePageShowsPriceDetailAndPay() {
		HomePageActivity home = courseTab(MOBILE, PASSWORD);
		tapBanner(home);
		Vipshowh5Activity page = follow(home);
		assertEquals("1980", text(page, R.id.money));
		// A course without a deposit leaves the deposit field empty. Course 3 in j22 shows 500
		// instead.
		assertEquals("", text(page, R.id.dingmoney));
		assertEquals("立即支付", text(page, R.id.gopay));
		// The WebView loads the detail from this test's own server address, so the expected URL is
		// built from server.address().
		assertEquals(server.address() + "/Coursedetail/1",
				shadowOf((WebView) page.findViewById(R.id.webid)).getLastLoadedUrl());
	}

	@Test
	public void j20BuyingLeavesTheOrderUnpaid() {
		// The second account starts with an empty my VIP list, as the end of this test shows, so
		// buying course 4 goes ahead.
		TabMenu tabs = login("13900000002", "654321");
		// Tab 2 (面试课), row 1 is course 4, as the order request /orderdescnew/4/2 shows.
		Vipshowh5Activity page = coursePage(vipCatalogue(tabs), 2, 1);
		click(page, R.id.gopay);
		PayDemoActivity pay = follow(page);
		assertEquals("面试真题直播课", text(pay, R.id.product_subject));
		assertEquals("680", text(pay, R.id.product_price));
		// The key is the store's payKey, handed on to the pay screen as the RSA_PUBLIC extra.
		assertEquals("stand-in-payment-key", pay.getIntent().getStringExtra("RSA_PUBLIC"));
		assertTrue(server.requests().contains("/orderdescnew/4/2"));
		click(pay, R.id.pay);
		// Billing's test answer is not set to paid here, so the pay button only toasts and the
		// stored order keeps status "0".
		assertEquals("未支付，订单仍为待支付！", toast());
		assertEquals("0", CoursesRulesTest.order(server, "2", "4").status);
		// Unpaid, so my VIP still lists nothing.
		ListView mine = (ListView) open(me(tabs), R.id.myvip).findViewById(R.id.data_list);
		// With nothing paid, the list holds a single row saying 暂无新视频 rather than no rows.
		assertEquals(1, mine.getCount());
		assertTrue(shown(mine, 0).contains("暂无新视频"));
	}

	@Test
	public void j21MicroCourseTabsAndVideos() {
		HomePageActivity home = courseTab(MOBILE, PASSWORD);
		// Row 0 of the course tab is 微课程.
		tap(home.findViewById(R.id.main_lv_list), 0);
		VclassActivity categories = follow(home);
		ListView list = categories.findViewById(R.id.class_list);
		// The default store has six categories, and row 0 is 言语理解.
		assertEquals(6, list.getCount());
		assertTrue(shown(list, 0).contains("言语理解"));
		// Slowed only after the categories have loaded, so the picture held back is the banner of
		// the next screen.
		CountDownLatch slow = slowPictures();
		tap(list, 0);
		NewsActivity news = follow(categories);
		assertEquals("言语理解", text(news, R.id.title));
		// One banner for micro-courses: a still picture, fetched from the stand-in off the UI thread.
		assertEquals(View.VISIBLE, news.findViewById(R.id.iv).getVisibility());
		assertNull(news.findViewById(R.id.iv).getBackground());
		slow.countDown();
		waitFor(() -> news.findViewById(R.id.iv).getBackground() instanceof BitmapDrawable);
		// There is a single micro-course banner, so the carousel view stays GONE and iv carries
		// the picture.
		assertEquals(View.GONE, news.findViewById(R.id.imageshow).getVisibility());
		assertTrue(server.requests().contains("/imageshow/banner2.png"));
		ViewGroup strip = (ViewGroup) ((ViewGroup) news.findViewById(R.id.category_strip)).getChildAt(0);
		// The strip's first child holds one TextView per sub-tab, and shown joins their titles.
		assertEquals("逻辑填空|片段阅读|", shown(strip));
		ListView videos = tab(news, 0);
		assertTrue(shown(videos, 0).contains("实词辨析"));
		assertTrue(shown(videos, 1).contains("成语辨析"));
		// Row 1 (成语辨析) asks for its video address with id 302 and starts PlayActivity.
		tap(videos, 1);
		assertEquals(PlayActivity.class.getName(), startedBy(news).getComponent().getClassName());
		assertTrue(server.requests().contains("/getVideourlnew/302"));
	}

	@Test
	public void j22VipCatalogueTabsAndRows() {
		VipActivity vip = vipCatalogue(login(MOBILE, PASSWORD));
		assertEquals("VIP课程", text(vip, R.id.title));
		ViewGroup strip = (ViewGroup) ((ViewGroup) vip.findViewById(R.id.category_strip)).getChildAt(0);
		assertEquals("热门课程|笔试课|面试课|", shown(strip));
		ListView hot = tab(vip, 0);
		// Rows are compared whole: title, start line and sale state, each followed by "|". Row 1
		// is course 2, the 停售 course that CoursesRulesTest cannot buy.
		assertEquals("行测笔试系统班|开课时间：2099-09-01|开售|", shown(hot, 0));
		assertEquals("申论精讲班|开课时间：2099-10-01|停售|", shown(hot, 1));
		// Row pictures are requested after the texts are shown, so the test waits for the course1
		// picture request.
		waitFor(() -> server.requests().contains("/course/course1.png"));
		// The tab is reached by clicking its title. Its third row shows 随到随学 where other rows show
		// a start date.
		assertEquals("资料分析录播课|随到随学|开售|", shown(tab(vip, 1), 2));
		// A course with a deposit: its page shows the 定金 form, the deposit and the full price.
		Vipshowh5Activity page = coursePage(vip, 2, 0);
		// Tab 2, row 0 is course 3, which has a deposit of 500 and a full price of 3800.
		assertEquals("3", page.getIntent().getStringExtra("id"));
		assertEquals("500", text(page, R.id.dingmoney));
		assertEquals("3800", text(page, R.id.money));
	}

	@Test
	public void j23MyVipLiveAndReplayTabs() {
		MyVipActivity vip = open(me(login(MOBILE, PASSWORD)), R.id.myvip);
		ListView list = vip.findViewById(R.id.data_list);
		// The first account's list holds two live classes: one already started and one not yet
		// begun.
		assertEquals(2, list.getCount());
		assertTrue(shown(list, 0).contains("结构化面试冲刺班|2024-03-10 19:00:00|主讲:赵老师|"));
		assertTrue(shown(list, 0).contains("进入教室"));
		assertTrue(shown(list, 1).contains("面试真题直播课") && shown(list, 1).contains("暂未开始"));
		// A started class: attendance, then the classroom address.
		row(list, 0).findViewById(R.id.class_image).performClick();
		Intent room = startedBy(vip);
		assertEquals(ShowClassActivity.class.getName(), room.getComponent().getClassName());
		assertEquals("http://classroom.example/room/3003", room.getStringExtra("data"));
		assertTrue(server.requests().contains("/addlivestudyforandroid/1/3"));
		// Replays: watch online or download the lesson package.
		click(vip, R.id.face);
		// The face button switches the same list to replays, so the test waits for the new reply
		// to change the rows.
		waitFor(() -> shown(list, 0).contains("资料分析录播课"));
		assertTrue(shown(list, 0).contains("在线观看") && shown(list, 0).contains("下载"));
		// down_image starts DownloadManagerActivity with the lesson package's room id in "rootid".
		row(list, 0).findViewById(R.id.down_image).performClick();
		Intent download = startedBy(vip);
		assertEquals(DownloadManagerActivity.class.getName(), download.getComponent().getClassName());
		assertEquals("room5", download.getStringExtra("rootid"));
	}

	@Test
	public void j24ConsultationFromTabAndFromMore() {
		// comefrom is a static field that keeps its value across tests. Setting "0" here and again
		// at the end keeps this test from seeing, or leaving behind, another value.
		ConsulAtationActivity.comefrom = "0";
		TabMenu tabs = login(MOBILE, PASSWORD);
		// The third radio button shows the chat inside the tab host.
		click(tabs, R.id.radio_button2);
		Activity chat = current(tabs);
		assertEquals(ConsulAtationActivity.class, chat.getClass());
		assertEquals("http://tb.53kf.com/code/client/YOUR_CLIENT_ID/1",
				shadowOf((WebView) chat.findViewById(R.id.webid)).getLastLoadedUrl());
		// Opened from the tab, top_head starts TabMenu rather than finishing the chat.
		click(chat, R.id.top_head);
		assertEquals(TabMenu.class.getName(), startedBy(chat).getComponent().getClassName());
		// From a course page's more icon: back closes the chat and returns to the page.
		click(tabs, R.id.radio_button0);
		HomePageActivity home = (HomePageActivity) current(tabs);
		tap(home.findViewById(R.id.main_lv_list), 0);
		VclassActivity categories = follow(home);
		// Opened from a course screen's more icon, the chat's top_head finishes it instead,
		// returning to the screen below.
		click(categories, R.id.top_more);
		ConsulAtationActivity more = follow(categories);
		click(more, R.id.top_head);
		assertTrue(more.isFinishing());
		ConsulAtationActivity.comefrom = "0";
	}
}
