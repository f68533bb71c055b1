/*
 * Drives the mock-exam screens against the shared server fixture, changing its store between steps
 * and checking what each screen shows. Most tests reach a screen through helpers of ExamsJobsTest
 * and PracticeJobsTest, such as begun, enter, report and myTests. They then follow the intent the
 * app started to reach the next activity. A store change only takes effect on the next request, so
 * each change is made before the click that refreshes or enters.
 */
package com.example.zonghenggongkao;

import static com.example.zonghenggongkao.ExamsJobsTest.analysis;
import static com.example.zonghenggongkao.ExamsJobsTest.begun;
import static com.example.zonghenggongkao.ExamsJobsTest.card;
import static com.example.zonghenggongkao.ExamsJobsTest.enter;
import static com.example.zonghenggongkao.ExamsJobsTest.list;
import static com.example.zonghenggongkao.ExamsJobsTest.myTests;
import static com.example.zonghenggongkao.ExamsJobsTest.page;
import static com.example.zonghenggongkao.ExamsJobsTest.report;
import static com.example.zonghenggongkao.ExamsJobsTest.startIn;
import static com.example.zonghenggongkao.ExamsJobsTest.tids;
import static com.example.zonghenggongkao.ExamsJobsTest.writeNote;
import static com.example.zonghenggongkao.PracticeJobsTest.questions;
import static com.example.zonghenggongkao.PracticeJobsTest.swipe;
import static com.example.zonghenggongkao.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.entity.Answer;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;

/** The rules of the mock exams: status by the clock and applying, the countdown, wrong-only analysis, notes. */
public class ExamsRulesTest extends AppTest {

	/**
	 * Walks one exam through its states on a single page: each step changes the store, presses
	 * refresh and waits for the status button to read its label. The steps add up, so their order
	 * matters: the paper stays applied for while the start offset moves from unset to 5, then
	 * -121, then -200.
	 */
	@Test
	public void statusByClockAndApplying() {
		ExaminationActivity page = page();
		String[][] steps = {{"", "报名"}, {"applied", "等待考试"}, {"5", "进入考场"}, {"-121", "等待报告"}, {"-200", "报告解析"}};
		for (String[] step : steps) {
			// "applied" is a marker, not an offset: it adds "2" to the applied set under key "1".
			// The empty first step changes nothing, so the first label is the one shown before
			// applying.
			if (step[0].equals("applied")) {
				server.store().applied.get("1").add("2");
			} else if (!step[0].isEmpty()) {
				startIn(server, Integer.parseInt(step[0]));
			}
			// The refreshed status arrives asynchronously, so the label is polled with waitFor
			// rather than read at once.
			click(page, R.id.shuaxin);
			waitFor(() -> text(page, R.id.gopay).equals(step[1]));
		}
		assertEquals("考试当天请在考试前10分钟刷新一次页面。然后点击下方进入考场按钮进入考试", text(page, R.id.tixing));
	}

	@Test
	public void countdownBeforeTheStart() {
		// With the start 5 minutes ahead and paper 2 applied for, entering opens the waiting
		// screen, which carries the exam id and its 12 questions in its intent.
		startIn(server, 5);
		server.store().applied.get("1").add("2");
		ExaminationActivity page = page();
		click(page, R.id.gopay);
		// Kept under a controller so the waiting screen can be paused, stopped and destroyed at
		// the end of the test.
		ActivityController<TimeShowActivity> c = Robolectric.buildActivity(TimeShowActivity.class, startedBy(page)).setup();
		TimeShowActivity wait = c.get();
		assertEquals("2", wait.getIntent().getStringExtra("mokaoid"));
		assertEquals(12, questions(wait).size());
		// five minutes to go, counted down by the second (the first tick may be in already)
		assertTrue(text(wait, R.id.showanswertime).matches("00:0(5:00|4:5\\d)"));
		// Waiting for a 00:04:xx reading proves the clock really ticks, rather than only showing
		// its starting value.
		waitFor(() -> text(wait, R.id.showanswertime).matches("00:04:[0-5]\\d"));
		c.pause().stop().destroy();
	}

	@Test
	public void noTimeLeftCountsDownHalfAnHour() {
		ExaminationActivity page = begun(server);
		click(page, R.id.gopay);
		Intent sit = startedBy(page);
		// The length is changed after the start intent is built but before the answer screen
		// starts, so the screen loads an exam with no time left; the assertion then expects a
		// countdown from 30 minutes.
		server.store().mockExams.get(1).length = 5; // begun 5 minutes ago: no time left
		ExamAnswerActivity exam = start(ExamAnswerActivity.class, sit);
		waitFor(() -> text(exam, R.id.showanswertime).matches("00:(30:00|29:5\\d)"));
		destroy(exam);
	}

	/** A drag from the handle moves it with the finger: 20 px down, not sideways. */
	@Test
	public void materialHandleFollowsTheFinger() {
		ExamAnswerActivity exam = enter(begun(server)).get();
		// Nine left swipes move from question 1 to question 10, which the 10/12 counter confirms
		// before the handle is dragged.
		for (int i = 0; i < 9; i++) {
			swipe(exam, true);
		}
		assertEquals("10/12", text(exam, R.id.testid));
		View handle = exam.findViewById(R.id.iv_dv_view);
		settle();
		// The position is read after settle, so the drag is measured from the laid-out place.
		int left = handle.getLeft(), top = handle.getTop();
		long t = SystemClock.uptimeMillis();
		// Down at (100,200), then a move to (100,220): 20 px straight down, so left must stay the
		// same and top must grow by exactly 20.
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 220, 0));
		assertEquals(left, handle.getLeft());
		assertEquals(top + 20, handle.getTop());
		destroy(exam);
	}

	/** With no knowledge points yet the practice tree and the wrong, notes and collected trees are empty. */
	@Test
	public void noKnowledgeGivesEmptyTrees() {
		// The store's knowledge points are cleared before any screen loads, so every tree below is
		// built from an empty list.
		server.store().knowledge.clear();
		assertEquals(0, PracticeJobsTest.tree().getListView().getAdapter().getCount());
		TextTabhostActivity host = myTests();
		assertEquals(0, list(host, R.id.tab2, "答题解析").getAdapter().getCount());
		assertEquals(0, list(host, R.id.tab3, "tab3").getAdapter().getCount());
		assertEquals(0, list(host, R.id.tab4, "tab4").getAdapter().getCount());
	}

	@Test
	public void wrongOnlyAnalysisHoldsWrongAndUnanswered() {
		// The wrong-only analysis holds six question ids. The first is marked wrong, and after one
		// swipe the second is marked unanswered.
		PreCardActivity card = card(report(server));
		click(card, R.id.wronganalysis);
		AnalysisAction a = follow(card);
		assertEquals(List.of(610, 612, 616, 620, 622, 630), tids(a));
		assertEquals("1/6", text(a, R.id.testid));
		assertEquals(",回答错误", text(a, R.id.istrue));
		swipe(a, true);
		assertEquals(",你没有回答这道题", text(a, R.id.istrue));
	}

	@Test
	public void noteShowsInTheNotesTree() {
		TextTabhostActivity host = myTests();
		// Opens question 610 from the analysis tab and writes a note on it. In the notes tab the
		// per-row counts are 1, 0, 1, 0, 0, and the first row reopens 610 with the note text.
		AnalysisAction a = analysis(list(host, R.id.tab2, "答题解析"), 0);
		assertEquals(List.of(610), tids(a));
		writeNote(a, "注意转折后的重点");
		ListView notes = list(host, R.id.tab3, "tab3");
		assertEquals(List.of("1道", "0道", "1道", "0道", "0道"), texts(notes, R.id.wrongcount));
		AnalysisAction noted = analysis(notes, 0);
		assertEquals(List.of(610), tids(noted));
		assertTrue(text(noted, R.id.note).contains("注意转折后的重点"));
	}

	/** Entry that cannot go on (a paper without questions, an answer that is a web page) closes its dialog. */
	@Test
	public void entryThatCannotGoOnClosesItsDialog() {
		ExaminationActivity page = begun(server);
		// A paper with no questions makes entry stop; the test only requires the progress dialog
		// to close.
		server.store().mockExams.get(1).questions.clear();
		click(page, R.id.gopay);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// An HTML page in place of the usual reply is the second failing case. The final assertion
		// shows that neither attempt started an activity.
		server.route("PersonInMoKao", a -> StandInServer.html("<html><body>系统维护中</body></html>"));
		click(page, R.id.gopay);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	static String firstParsing(Intent intent) {
		// Reads the question list passed under "listobj" and returns the first entry's parsing.
		// The cast is unchecked because the extra is only Serializable, and an empty list would
		// throw.
		return ((List<Answer>) intent.getSerializableExtra("listobj")).get(0).getParsing();
	}

	/** Questions without an explanation open from the records, the trees and the exam report. */
	@Test
	public void questionsWithoutExplanationOpen() {
		// The server is stripped of explanations before any screen loads, so every path below must
		// open with an empty parsing instead of failing.
		PracticeRulesTest.noExplanations(server);
		TextTabhostActivity host = myTests();
		ListView rows = host.getLocalActivityManager().getActivity("答题情况").findViewById(R.id.class_list);
		// Each of the first five record rows starts an analysis from its button, and each started
		// intent must carry an empty parsing.
		for (int i = 0; i < 5; i++) {
			item(rows, i).findViewById(R.id.class_image).performClick();
			assertEquals("", firstParsing(startedBy(host)));
		}
		assertEquals("", firstParsing(analysis(list(host, R.id.tab2, "答题解析"), 2).getIntent()));
		assertEquals("", firstParsing(analysis(list(host, R.id.tab3, "tab3"), 2).getIntent()));
		assertEquals("", firstParsing(analysis(list(host, R.id.tab4, "tab4"), 1).getIntent()));
		assertEquals("", firstParsing(report(server).getIntent()));
	}
}
