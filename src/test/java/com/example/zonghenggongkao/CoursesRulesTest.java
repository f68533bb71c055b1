/*
 * Checks the rules that stop a purchase or a classroom entry: stopped courses, courses already
 * owned, classes not yet begun, and server answers the app cannot use. It also checks the path
 * where Billing answers paid. order reads the server's store directly, so a test sees an order's
 * status without making a request. Billing's test answer is set back to unpaid after every test,
 * so a paid answer set in one test does not reach the next.
 */
package com.example.zonghenggongkao;

import static com.example.zonghenggongkao.AccountJobsTest.MOBILE;
import static com.example.zonghenggongkao.AccountJobsTest.PASSWORD;
import static com.example.zonghenggongkao.CoursesJobsTest.coursePage;
import static com.example.zonghenggongkao.CoursesJobsTest.shown;
import static com.example.zonghenggongkao.CoursesJobsTest.vipCatalogue;
import static com.example.zonghenggongkao.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.example.billing.Billing;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;
import stub.server.Store;

/** Purchase and entry rules of the course area. */
public class CoursesRulesTest extends AppTest {

	/** The user's order for the course in the server's store, or null. */
	static Store.Order order(StandInServer server, String uid, String course) {
		// Both uid and course must match. The result is null when the user never ordered that
		// course, which tells a refused purchase apart from an unpaid one.
		return StandInServer.find(server.store().orders, o -> o.uid.equals(uid) && o.course.equals(course));
	}

	@After
	public void unpaidAgain() {
		Billing.setAnswerForTests(false);
	}

	@Test
	public void stoppedCourseCannotBeBought() {
		// Catalogue tab 0, row 1 is course 2, whose button shows 停售.
		Vipshowh5Activity page = coursePage(vipCatalogue(login("13900000002", "654321")), 0, 1);
		assertEquals("2", page.getIntent().getStringExtra("id"));
		assertEquals("停售", text(page, R.id.gopay));
		click(page, R.id.gopay);
		// There is nothing to wait for after the click, so settle gives any request or launch time
		// to happen before the checks that none did.
		settle();
		assertNull(shadowOf(page).getNextStartedActivity());
		// No order request was made, so the stop is decided on the course page before the server
		// is asked.
		assertTrue(server.requests().stream().noneMatch(p -> p.startsWith("/orderdescnew")));
		assertNull(order(server, "2", "2"));
	}

	@Test
	public void ownedCourseSaysAlreadyBought() {
		Vipshowh5Activity page = coursePage(vipCatalogue(login(MOBILE, PASSWORD)), 2, 0);
		click(page, R.id.gopay);
		// The first account already owns course 3. The order request is still made, and it ends in
		// the toast rather than the pay screen.
		waitToast("您已经购买过此产品！");
		assertTrue(server.requests().contains("/orderdescnew/3/1"));
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void aPaidAnswerPutsTheCourseIntoMyVip() {
		Vipshowh5Activity page = coursePage(vipCatalogue(login("13900000002", "654321")), 2, 1);
		click(page, R.id.gopay);
		PayDemoActivity pay = follow(page);
		// Set only after the pay screen opens, so only the pay click sees the paid answer.
		Billing.setAnswerForTests(true);
		click(pay, R.id.pay);
		MyVipActivity vip = follow(pay);
		// The state request carries the stored order's id and user 2. The order becomes "1", and
		// the pay screen opens my VIP with the course listed.
		assertTrue(server.requests().contains("/orderstate/" + order(server, "2", "4").id + "/2"));
		assertEquals("1", order(server, "2", "4").status);
		assertTrue(shown(vip.findViewById(R.id.data_list), 0).contains("面试真题直播课"));
	}

	@Test
	public void classNotStartedGivesTheHalfHourToast() {
		MyVipActivity vip = open(me(login(MOBILE, PASSWORD)), R.id.myvip);
		// Row 1 is the class that has not begun.
		row(vip.findViewById(R.id.data_list), 1).findViewById(R.id.class_image).performClick();
		assertEquals("课堂尚未开始，请于开课时间提前30分钟进入教室！", toast());
		settle();
		// Unlike entering a started class, no attendance request is sent.
		assertTrue(server.requests().stream().noneMatch(p -> p.startsWith("/addlivestudyforandroid")));
		assertNull(shadowOf(vip).getNextStartedActivity());
	}

	/** Answers the purchase cannot use (key "0", an empty order, a page for the catalogue) close the dialog. */
	@Test
	public void unusableAnswersCloseTheDialogAndOpenNothing() {
		// A payKey of "0" makes the order answer unusable, so the dialog closes with the network
		// toast.
		server.store().payKey = "0";
		TabMenu tabs = login("13900000002", "654321");
		Vipshowh5Activity page = coursePage(vipCatalogue(tabs), 2, 1);
		click(page, R.id.gopay);
		waitToast("请查看网络！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.store().payKey = "stand-in-payment-key";
		// An empty page for orderdescnew is the second unusable answer. The only sign is the
		// dialog closing, so the test waits for that.
		server.route("orderdescnew", a -> StandInServer.html(""));
		click(page, R.id.gopay);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The third is a maintenance page in place of the VIP catalogue. Tapping VIP课程 on the
		// course tab must close its dialog as well.
		server.route("getVipNew", a -> StandInServer.html("<html><body>系统维护中</body></html>"));
		tap(current(tabs).findViewById(R.id.main_lv_list), 1);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
