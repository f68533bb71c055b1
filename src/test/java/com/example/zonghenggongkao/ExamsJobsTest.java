/*
 * Walks the mock-exam area end to end against the StandInServer: the exam page and its one action
 * button, applying, sitting the exam, handing it in, the report and its analysis, and the 我的测试
 * tabs of records, wrong questions, notes and collected questions. The static helpers shape the
 * server's store before a screen opens: startIn moves the second exam's start, begun also marks
 * user 1 as applied, and report removes the second exam so the first one's report is offered. They
 * then reach the screen through the same taps a user makes. The exam screen is built with its
 * ActivityController kept, so a test can pause, stop and restart it around the answer card.
 */
package com.example.zonghenggongkao;

import static com.example.zonghenggongkao.AccountJobsTest.MOBILE;
import static com.example.zonghenggongkao.AccountJobsTest.PASSWORD;
import static com.example.zonghenggongkao.PracticeJobsTest.cell;
import static com.example.zonghenggongkao.PracticeJobsTest.dialog;
import static com.example.zonghenggongkao.PracticeJobsTest.imageOf;
import static com.example.zonghenggongkao.PracticeJobsTest.questions;
import static com.example.zonghenggongkao.PracticeJobsTest.swipe;
import static com.example.zonghenggongkao.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.entity.Answer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer;

/** J31-J40: mock exam page, apply, sit, hand in, report, analysis, records, wrong/notes/collected. */
public class ExamsJobsTest extends AppTest {

	/** The second mock exam, the one the page shows: it begins this many minutes from now. */
	static void startIn(StandInServer server, int minutes) {
		// The value is minutes relative to now. -5 means the exam has begun, and -200 puts it far
		// enough back that it is over and the page offers the report.
		server.store().mockExams.get(1).start = minutes;
	}

	/** 练习 → 模考大赛 as user 1. */
	static ExaminationActivity page() {
		ExerciseActivity menu = PracticeJobsTest.menu();
		// Row 2 of the practice menu is 模考大赛.
		tap(menu.findViewById(R.id.main_lv_list), 2);
		return follow(menu);
	}

	/** The page of user 1, who applied, with the exam begun 5 minutes ago. */
	static ExaminationActivity begun(StandInServer server) {
		startIn(server, -5);
		// User 1's applied list starts as ["1"] (see j32). Adding "2" makes the page offer 进入考场.
		server.store().applied.get("1").add("2");
		return page();
	}

	/** 进入考场 on the page. */
	static ActivityController<ExamAnswerActivity> enter(ExaminationActivity page) {
		assertEquals("进入考场", text(page, R.id.gopay));
		click(page, R.id.gopay);
		// The controller is returned, not just the activity, so a test can drive the exam's
		// lifecycle. setup brings it up to resumed.
		return Robolectric.buildActivity(ExamAnswerActivity.class, startedBy(page)).setup();
	}

	/** The report of the first exam (user 1 handed it in), from the page once the second is gone. */
	static MokaoTabActivity report(StandInServer server) {
		// With index 1 removed, only the first exam remains. User 1 handed that one in, so the
		// page's button reads 報告解析 as 报告解析.
		server.store().mockExams.remove(1);
		ExaminationActivity page = page();
		assertEquals("报告解析", text(page, R.id.gopay));
		click(page, R.id.gopay);
		return follow(page);
	}

	/** The report's analysis card. */
	static PreCardActivity card(MokaoTabActivity report) {
		click(report, R.id.tab2);
		// The tab is clicked first so that the host's LocalActivityManager holds the activity kept
		// under the id 答题解析.
		return (PreCardActivity) report.getLocalActivityManager().getActivity("答题解析");
	}

	static List<Integer> tids(Activity a) {
		List<Integer> tids = new ArrayList<>();
		for (Answer q : questions(a)) {
			tids.add(q.getTid());
		}
		return tids;
	}

	/** 我的 → 我的测试 as user 1. */
	static TextTabhostActivity myTests() {
		return open(me(login(MOBILE, PASSWORD)), R.id.mytest);
	}

	/** The tab's list once its reply is in. */
	static ListView list(TextTabhostActivity host, int tab, String id) {
		click(host, tab);
		// Each tab's activity is held by the host under its id. The adapter is set only once the
		// tab's reply is in, which is what the wait detects.
		ListView list = host.getLocalActivityManager().getActivity(id).findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** The analysis's note button, the note typed into its dialog and saved. */
	static void writeNote(AnalysisAction a, String note) {
		click(a, R.id.shownote);
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.add_content)).setText(note);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.savrnote).performClick();
		waitToast("提交成功！");
	}

	/** The analysis a tree row's icon opens. */
	static AnalysisAction analysis(ListView tree, int position) {
		// The row's shownote view opens the analysis. The list's context is the activity hosting
		// it, and that activity is the one that started the next screen.
		item(tree, position).findViewById(R.id.shownote).performClick();
		return follow((Activity) tree.getContext());
	}

	@Test
	public void j31ExamPageRefreshAndNone() {
		ExaminationActivity page = page();
		assertEquals("第二期公务员行测模考大赛", text(page, R.id.examtitle));
		assertEquals("行政职业能力测验", text(page, R.id.firstname));
		assertEquals("未报名（共0人报名）", text(page, R.id.buytitle));
		// Only the shape is checked (a date, then start and end clock times), since the start
		// moves with the current time.
		assertTrue(text(page, R.id.examtime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d-\\d\\d:\\d\\d"));
		assertEquals("报名", text(page, R.id.gopay));
		// The background is checked by the resource it was created from. j32 shows it becoming
		// buttonoff once the user is waiting.
		assertEquals(R.drawable.buttonon, shadowOf(page.findViewById(R.id.gopay).getBackground()).getCreatedFromResId());
		// Moving the start 200 minutes back and refreshing makes the same open page offer the
		// report.
		startIn(server, -200);
		click(page, R.id.shuaxin);
		waitFor(() -> text(page, R.id.gopay).equals("报告解析"));
		// With no mock exams at all, the menu row only toasts.
		server.store().mockExams.clear();
		ExerciseActivity menu = PracticeJobsTest.menu();
		while (shadowOf(menu).getNextStartedActivity() != null) {
			// the intents of earlier steps
		}
		tap(menu.findViewById(R.id.main_lv_list), 2);
		waitToast("暂无模考！！");
		settle();
		// settle gives a late launch time to appear, since the toast alone does not rule one out.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void j32Apply() {
		ExaminationActivity page = page();
		startIn(server, -200); // over while the page is open: the server says why it refuses
		click(page, R.id.gopay);
		waitToast("考试已结束！");
		// The refused apply leaves user 1's list at its starting ["1"].
		assertEquals(List.of("1"), server.store().applied.get("1"));
		startIn(server, 30);
		click(page, R.id.gopay);
		waitToast("报名成功！");
		waitFor(() -> text(page, R.id.gopay).equals("等待考试"));
		assertEquals(R.drawable.buttonoff, shadowOf(page.findViewById(R.id.gopay).getBackground()).getCreatedFromResId());
		assertEquals(List.of("1", "2"), server.store().applied.get("1"));
		List<String> asked = server.requests();
		// The apply and the instruction request that follows it are the last two paths the server
		// saw, in that order.
		assertEquals(List.of("/GetMoKaoApple/1/2", "/GetMoKaoInstruction/1"), asked.subList(asked.size() - 2, asked.size()));
	}

	@Test
	public void j33SitAnswerSwipeAndCard() {
		ActivityController<ExamAnswerActivity> c = enter(begun(server));
		ExamAnswerActivity exam = c.get();
		assertEquals("第二期公务员行测模考大赛", text(exam, R.id.titless));
		// Exam 2 has twelve questions, and the counter starts at 1/12.
		assertEquals("1/12", text(exam, R.id.testid));
		assertTrue(text(exam, R.id.testtitle).contains("居民收入"));
		// Begun five minutes ago, the countdown reads 01:54 or 01:55 and some seconds.
		waitFor(() -> text(exam, R.id.showanswertime).matches("01:5[45]:\\d\\d"));
		List<String> asked = server.requests();
		// Entering makes four requests in order: being let in, the questions, the start time and
		// the time left.
		assertEquals(List.of("/PersonInMoKao/1/2", "/GetMokaoList/2", "/GetBeginTime/2", "/GetLeftTime/2"), asked.subList(asked.size() - 4, asked.size()));
		// Answering records B on question 1 and moves on to question 2 by itself.
		click(exam, R.id.answer_b);
		assertEquals("B", questions(exam).get(0).getUseranswer());
		assertEquals("2/12", text(exam, R.id.testid));
		// swipe with false goes back one question, and with true goes forward.
		swipe(exam, false);
		assertEquals("1/12", text(exam, R.id.testid));
		swipe(exam, true);
		assertEquals("2/12", text(exam, R.id.testid));
		click(exam, R.id.showanswercard);
		// The exam is paused and stopped as the system would do while the card covers it. The
		// restart below brings it back.
		c.pause().stop();
		ExaminaCardActivity card = follow(exam);
		ListView groups = card.findViewById(R.id.mylocationlistview);
		assertEquals(List.of("言语理解与表达", "数量关系", "判断推理", "资料分析", "常识判断"), texts(groups, R.id.siteTitle));
		// The answered question 1 shows answeron, and the unanswered question 2 shows answeroff.
		assertEquals(R.drawable.answeron, imageOf(cell(groups, 0, 0)));
		assertEquals(R.drawable.answeroff, imageOf(cell(groups, 0, 1)));
		// Tapping the first cell of group 1 closes the card, and after the restart the exam shows
		// 4/12. This means group 0 holds three questions, so group 1 begins at question 4.
		cell(groups, 1, 0).findViewById(R.id.showimage).performClick();
		assertTrue(card.isFinishing());
		c.restart().resume();
		assertEquals("4/12", text(exam, R.id.testid));
		destroy(exam);
	}

	@Test
	public void j34HandInThenEntryRefused() {
		ExaminationActivity page = begun(server);
		ExamAnswerActivity exam = enter(page).get();
		// Each answer moves on, so B lands on question 1 and C on question 2.
		click(exam, R.id.answer_b);
		click(exam, R.id.answer_c);
		// Back opens the leave/submit dialog and keeps the exam; closing the dialog keeps the clock going
		exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(exam.isFinishing());
		// The clock text is kept from before the dialog closes. A later, different text proves the
		// clock kept running.
		String clock = text(exam, R.id.showanswertime);
		dialog().cancel();
		waitFor(() -> !text(exam, R.id.showanswertime).equals(clock));
		click(exam, R.id.submeittest);
		// submittext in the submit dialog hands the paper in. The exam finishes and starts
		// ShowTextActivity.
		dialog().findViewById(R.id.submittext).performClick();
		waitToast("交卷成功！");
		assertTrue(exam.isFinishing());
		destroy(exam);
		// The handed-in screen is built by hand from its intent, and its button only closes it.
		ShowTextActivity handedIn = start(ShowTextActivity.class, startedBy(exam));
		click(handedIn, R.id.buttonshow);
		assertTrue(handedIn.isFinishing());
		// All twelve question ids are sent in order as id,answer pairs joined by ";". Unanswered
		// questions carry an empty answer: 603,B;606,C;609,; and so on.
		assertTrue(server.requests().contains("/AddAnswer/1/2/603,B;606,C;609,;613,;615,;617,;619,;621,;623,;626,;629,;632,"));
		// The hand-in is kept as the newest practice in the store, of kind mock, with score 8.
		var kept = server.store().practices.get(server.store().practices.size() - 1);
		assertEquals("mock", kept.kind);
		assertEquals(8, kept.score);
		// The page was not refreshed, so its button only toasts. After 刷新 it reads 等待报告.
		click(page, R.id.gopay);
		waitToast("您已交卷，请在考试结束15分钟后查看报告！");
		click(page, R.id.shuaxin);
		waitFor(() -> text(page, R.id.gopay).equals("等待报告"));
		assertEquals("考试结束后15分钟，刷新点击下方按钮看报告", text(page, R.id.tixing));
	}

	@Test
	public void j35ReportAfterTheExam() {
		MokaoTabActivity report = report(server);
		assertEquals("第一期公务员行测模考大赛", text(report, R.id.texttitle));
		// The figures arrive in a separate reply, so the test waits on the total before reading
		// the rest.
		waitFor(() -> text(report, R.id.turecount).equals("40"));
		assertEquals("2024-02-25", text(report, R.id.subtime));
		assertEquals("10", text(report, R.id.turethiscount));
		assertEquals("60", text(report, R.id.turearve));
		assertEquals("1", text(report, R.id.gettureno));
		assertEquals("2", text(report, R.id.turepeople));
		PrensentActivity tree = (PrensentActivity) report.getLocalActivityManager().getActivity("答题情况");
		assertEquals(List.of("言语理解与表达", "数量关系", "判断推理", "资料分析", "常识判断"), texts(tree.getListView(), R.id.text));
		// Each group shows correct over total. In exam 1, group 0 has 2 right out of 3.
		assertEquals(List.of("2/3", "0/2", "0/2", "1/1", "1/2"), texts(tree.getListView(), R.id.duiti));
		TextView title = item(tree.getListView(), 0).findViewById(R.id.text);
		assertEquals(tree.getResources().getColor(R.color.play_type), title.getCurrentTextColor());
		ListView card = card(report).findViewById(R.id.mylocationlistview);
		// The card marks right, wrong and unanswered questions with answertrue, answerwrong and
		// noanswer. The first question of group 1 was left unanswered.
		assertEquals(R.drawable.answertrue, imageOf(cell(card, 0, 0)));
		assertEquals(R.drawable.answerwrong, imageOf(cell(card, 0, 2)));
		assertEquals(R.drawable.noanswer, imageOf(cell(card, 1, 0)));
	}

	@Test
	public void j36AnalysisCollectNoteShareAndCard() {
		PreCardActivity card = card(report(server));
		click(card, R.id.allanalysis);
		AnalysisAction a = follow(card);
		assertEquals("1/10", text(a, R.id.testid));
		assertEquals("A", text(a, R.id.tureanswer));
		assertEquals("A", text(a, R.id.wornganswer));
		assertEquals(",回答正确", text(a, R.id.istrue));
		assertEquals("本题您作答1次，答对1次；全员作答3,正确率100%", text(a, R.id.census));
		assertEquals("言语理解与表达-逻辑填空-实词辨析", text(a, R.id.knowall));
		assertTrue(text(a, R.id.parsing).contains("适时"));
		var me = server.store().user("1");
		// The store is changed under its own lock, since server threads read it while the test
		// runs. Without user 1 the collect request fails.
		synchronized (server.store()) { // refused while the server does not know the user
			server.store().users.remove(me);
		}
		click(a, R.id.showcollect);
		waitToast("操作失败！");
		synchronized (server.store()) {
			server.store().users.add(me);
		}
		click(a, R.id.showcollect);
		waitToast("操作成功！");
		assertEquals(R.drawable.collecton, shadowOf(a.findViewById(R.id.collectoff).getBackground()).getCreatedFromResId());
		// Collecting appends 601 after the already collected 612, and collecting again removes it.
		assertEquals(List.of("612", "601"), server.store().collected.get("1"));
		// The toast record is cleared so that the second wait for 操作成功！ cannot match the earlier
		// toast.
		ShadowToast.reset();
		click(a, R.id.showcollect);
		waitToast("操作成功！");
		assertEquals(R.drawable.collectoff, shadowOf(a.findViewById(R.id.collectoff).getBackground()).getCreatedFromResId());
		assertEquals(List.of("612"), server.store().collected.get("1"));
		writeNote(a, "先看语境/再选词? 对");
		assertEquals("先看语境/再选词? 对", text(a, R.id.note));
		assertEquals("先看语境/再选词? 对", server.store().notes.get("1").get("601"));
		click(a, R.id.showshare);
		// The share button starts a chooser, and the intent that is sent sits inside it as
		// EXTRA_INTENT.
		Intent share = startedBy(a).getParcelableExtra(Intent.EXTRA_INTENT);
		String link = share.getStringExtra(Intent.EXTRA_TEXT);
		assertEquals(server.address() + "/shareTest/601", link);
		swipe(a, true);
		assertEquals("2/10", text(a, R.id.testid));
		// showcard finishes the analysis and opens the card of all questions.
		click(a, R.id.showcard);
		assertTrue(a.isFinishing());
		ShowCardActivity cards = follow(a);
		ListView groups = cards.findViewById(R.id.mylocationlistview);
		assertEquals(R.drawable.answerwrong, imageOf(cell(groups, 0, 2)));
		// Group 0, cell 2 is question 3, answered wrong. Opening it starts a new analysis at 3/10.
		cell(groups, 0, 2).findViewById(R.id.showimage).performClick();
		AnalysisAction third = follow(cards);
		assertEquals("3/10", text(third, R.id.testid));
		assertEquals(",回答错误", text(third, R.id.istrue));
		assertEquals("2022年省考", text(third, R.id.comfrom));
		// comfrom changes as the test swipes back and forth, so the source is kept per question.
		swipe(third, false);
		assertEquals("2/10", text(third, R.id.testid));
		assertEquals("2023年国考", text(third, R.id.comfrom));
		swipe(third, true);
		assertEquals("2022年省考", text(third, R.id.comfrom));
	}

	@Test
	public void j37RecordsContinueAndReports() {
		TextTabhostActivity host = myTests();
		// The records list lives in the 答题情况 tab and fills once its reply is in.
		ListView rows = host.getLocalActivityManager().getActivity("答题情况").findViewById(R.id.class_list);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(List.of("2023年浙江省公务员考试行测真题", "2022年北京市公务员考试行测真题", "实词辨析", "数量关系", "第一期公务员行测模考大赛"),
				texts(rows, R.id.class_title));
		// Each row's button label decides what its click opens, as the taps below show.
		assertEquals(List.of("查看报告", "继续练习", "继续练习", "查看报告", "查看报告"), texts(rows, R.id.class_image));
		assertEquals("2024-02-25 10:35:00 答题情况： 得分40", texts(rows, R.id.class_time).get(4));
		item(rows, 2).findViewById(R.id.class_image).performClick();
		// Row 2 is started by hand from its intent. It resumes practice 903 with typeid "know,903"
		// and reloads its questions.
		AnswerActivity again = start(AnswerActivity.class, startedBy(host));
		assertEquals("know,903", again.getIntent().getStringExtra("typeid"));
		assertTrue(server.requests().contains("/GetLianXiQuetions/1/903"));
		assertTrue(again.findViewById(R.id.answer_a).isShown());
		assertFalse(questions(again).isEmpty());
		item(rows, 0).findViewById(R.id.class_image).performClick();
		assertEquals("lianxiteam,905", startedBy(host).getStringExtra("typeid"));
		item(rows, 4).findViewById(R.id.class_image).performClick();
		// Row 4 is the mock exam. Its report gets mokaoid 951 and requests /GetMokaoSum/1/951.
		MokaoTabActivity report = follow(host);
		assertEquals("951", report.getIntent().getStringExtra("mokaoid"));
		waitFor(() -> text(report, R.id.turecount).equals("40"));
		assertTrue(server.requests().contains("/GetMokaoSum/1/951"));
	}

	@Test
	public void j38WrongQuestions() {
		ListView tree = list(myTests(), R.id.tab2, "答题解析");
		// The 答题解析 tab counts wrong questions per top group.
		assertEquals(List.of("1道", "1道", "2道", "0道", "1道"), texts(tree, R.id.wrongcount));
		// Tapping row 2 expands 判断推理, so its two children appear as rows 3 and 4 and the later
		// groups move down.
		tap(tree, 2);
		assertEquals(List.of("判断推理", "图形推理", "逻辑判断"), texts(tree, R.id.duiti).subList(2, 5));
		assertEquals(List.of("2道", "0道", "2道"), texts(tree, R.id.wrongcount).subList(2, 5));
		AnalysisAction a = analysis(tree, 2);
		// Row 2's icon opens only that group's wrong questions, 620 and 623.
		assertEquals(List.of(620, 623), tids(a));
		assertEquals(",回答错误", text(a, R.id.istrue));
		assertEquals("A", text(a, R.id.wornganswer));
	}

	/** A tree tab of 我的测试: its counts, then the analysis the row's icon opens. */
	static AnalysisAction tree(int tab, String id, List<String> counts, int position) {
		ListView tree = list(myTests(), tab, id);
		// The counts cover every row of the unexpanded tree, one per top group.
		assertEquals(counts, texts(tree, R.id.wrongcount));
		return analysis(tree, position);
	}

	@Test
	public void j39Notes() {
		AnalysisAction a = tree(R.id.tab3, "tab3", List.of("0道", "0道", "1道", "0道", "0道"), 2);
		// In the notes tab only 判断推理 has a note, on question 620.
		assertEquals(List.of(620), tids(a));
		assertEquals("逆否命题：运动会没延期，推出明天没下雨。", text(a, R.id.note));
	}

	@Test
	public void j40Collected() {
		AnalysisAction a = tree(R.id.tab4, "tab4", List.of("0道", "1道", "0道", "0道", "0道"), 1);
		// The collected tab holds only question 612, so its analysis opens with the collect icon
		// on.
		assertEquals(List.of(612), tids(a));
		assertEquals(R.drawable.collecton, shadowOf(a.findViewById(R.id.collectoff).getBackground()).getCreatedFromResId());
	}
}
