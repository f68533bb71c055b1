/*
 * Drives the practice flows from the 练习 tab through the knowledge tree and the province suites
 * into the answer screen, then on to the answer card, the report and the records. The static
 * helpers at the top navigate or act on a screen and are shared with other tests, such as
 * ExamsRulesTest; each one follows the intent the app started to reach the next activity.
 * Questions are read from the "listobj" extra of a screen's own intent, so expected answers come
 * from the same list the screen shows. The server's list of request paths is used to check what
 * was sent.
 */
package com.example.zonghenggongkao;

import static com.example.zonghenggongkao.AccountJobsTest.MOBILE;
import static com.example.zonghenggongkao.AccountJobsTest.PASSWORD;
import static com.example.zonghenggongkao.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.entity.Answer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;

/** J25-J30: practice menu, knowledge-point practice, suites, answering, saving, submitting. */
public class PracticeJobsTest extends AppTest {

	/** The 练习 tab of user 1. */
	static ExerciseActivity menu() {
		// Logs in as user 1 and presses the third tab. It then waits, because the current tab
		// activity may still be the previous one when the click returns.
		TabMenu tabs = login(MOBILE, PASSWORD);
		click(tabs, R.id.radio_button3);
		waitFor(() -> current(tabs) instanceof ExerciseActivity);
		return (ExerciseActivity) current(tabs);
	}

	/** Menu row 0: the knowledge tree. */
	static KnowTextActivity tree() {
		ExerciseActivity menu = menu();
		tap(menu.findViewById(R.id.main_lv_list), 0);
		return follow(menu);
	}

	/** Menu row 1: the provinces, once the latest paper has arrived. */
	static ProvinceActivity provinces() {
		ExerciseActivity menu = menu();
		tap(menu.findViewById(R.id.main_lv_list), 1);
		ProvinceActivity provinces = follow(menu);
		// The title fills in from a later reply, so the wait ends once it starts with [最新].
		waitFor(() -> text(provinces, R.id.title).startsWith("[最新]"));
		return provinces;
	}

	/** Suite 801 (8 questions, Beijing's first) opened, kept under a controller. */
	static ActivityController<AnswerActivity> suite801() {
		ProvinceActivity provinces = provinces();
		tap(provinces.findViewById(R.id.data_list), 0);
		TeamQuestionsAction suites = follow(provinces);
		tap(suites.findViewById(R.id.data_list), 0);
		// Built under a controller instead of follow, so tests can pause, stop, restart and
		// destroy the answer screen themselves.
		return Robolectric.buildActivity(AnswerActivity.class, startedBy(suites)).setup();
	}

	/** The practice of node 1 (言语理解与表达, ten questions) from its pencil in the tree. */
	static AnswerActivity tenQuestions() {
		KnowTextActivity tree = tree();
		item(tree.getListView(), 0).findViewById(R.id.towrite).performClick();
		return follow(tree);
	}

	/**
	 * Option views in letter order: index 0 is A and index 3 is D.
	 */
	static final int[] OPTIONS = {R.id.answer_a, R.id.answer_b, R.id.answer_c, R.id.answer_d};

	/** The question on screen (0-based). */
	static int shown(AnswerActivity a) {
		// thisid shows a 1-based number, so a screen showing 1 gives 0.
		return Integer.parseInt(text(a, R.id.thisid)) - 1;
	}

	@SuppressWarnings("unchecked")
	static List<Answer> questions(Activity a) {
		return (List<Answer>) a.getIntent().getSerializableExtra("listobj");
	}

	/** Taps the option with this letter on the question shown. */
	static void choose(AnswerActivity a, String letter) {
		// Maps the letter to an index, so C gives 2; a letter outside A to D throws.
		click(a, OPTIONS[letter.charAt(0) - 'A']);
	}

	/** Taps the right option (or, when right is false, the one after it) on the question shown. */
	static void answer(AnswerActivity a, boolean right) {
		String letter = questions(a).get(shown(a)).getTrueanswer();
		// A wrong choice is the next letter, wrapping to A: a true answer of D gives (3+1)%4 = 0,
		// which is A.
		choose(a, right ? letter : String.valueOf((char) ('A' + (letter.charAt(0) - 'A' + 1) % 4)));
	}

	/** A swipe over the question; left goes on, right goes back. */
	static void swipe(Activity a, boolean left) {
		// A left swipe runs from x 400 to 40 over the question area, and a right swipe runs the
		// other way.
		Steps.swipe(a.findViewById(R.id.huadong), left ? 400 : 40, left ? 40 : 400, 100);
	}

	static Dialog dialog() {
		// Fails unless the latest dialog is still showing, so callers never act on a dismissed
		// one.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	static String dialogText(int id) {
		return text(dialog().getWindow().getDecorView(), id);
	}

	static int imageOf(View cell) {
		// The resource id the cell's image was created from is what tells the card states apart.
		return shadowOf(((ImageView) cell.findViewById(R.id.showimage)).getDrawable()).getCreatedFromResId();
	}

	/** The grid cell of question number n (0-based within its row) in card row r. */
	static View cell(ListView card, int r, int n) {
		GridView grid = item(card, r).findViewById(R.id.grid_view);
		// Builds the cell fresh from the grid's adapter instead of reading a laid-out child, so
		// cells outside the visible area can be checked too.
		return grid.getAdapter().getView(n, null, grid);
	}

	/** Submits from the submit bar: the dialog's 交卷 button. */
	static TabhostActivity submit(AnswerActivity a) {
		click(a, R.id.submeittest);
		dialog().findViewById(R.id.submittext).performClick();
		waitToast("交卷成功！");
		// Submitting must finish the answer screen; the report it started is then followed.
		assertTrue(a.isFinishing());
		return follow(a);
	}

	/** Saves for later from the title bar's back arrow: the dialog's yes button. */
	static void save(AnswerActivity a) {
		click(a, R.id.top_head);
		assertEquals("未完成的练习会保存在练习记录中", dialogText(R.id.showcount));
		dialog().findViewById(R.id.yesbut).performClick();
	}

	/** Later (logged in again), the row with this title in 我的 → 我的测试's records. */
	static View record(String title) {
		TextTabhostActivity mine = ExamsJobsTest.myTests();
		Activity records = mine.getLocalActivityManager().getActivity("答题情况");
		ListView list = records.findViewById(R.id.class_list);
		// Records load asynchronously, so the wait lasts until the adapter holds the title. With
		// duplicate titles the first row is taken.
		waitFor(() -> list.getAdapter() != null && texts(list, R.id.class_title).contains(title));
		return item(list, texts(list, R.id.class_title).indexOf(title));
	}

	/** The last request to this path. */
	static String sent(StandInServer server, String path) {
		String found = null;
		for (String r : server.requests()) {
			// Each match overwrites the last, so the final request wins. The trailing slash keeps
			// a longer path with the same prefix from matching, and null means none was sent.
			found = r.startsWith("/" + path + "/") ? r : found;
		}
		return found;
	}

	@Test
	public void j25PracticeMenuShowsThreeKinds() {
		ExerciseActivity menu = menu();
		assertEquals("练习与考试", text(menu, R.id.titleid));
		assertEquals(List.of("专项练习", "套题练习", "模考大赛"), texts(menu.findViewById(R.id.main_lv_list), R.id.tv_tips));
	}

	@Test
	public void j26KnowledgeTreeToTenQuestions() {
		KnowTextActivity tree = tree();
		ListView list = tree.getListView();
		assertEquals(List.of("言语理解与表达", "数量关系", "判断推理", "资料分析", "常识判断"), texts(list, R.id.text));
		// Row 1 shows 4 of 5 correct. Tapping row 0 expands it, so its children follow it in the
		// list.
		assertEquals("4/5", texts(list, R.id.duiti).get(1));
		tap(list, 0);
		assertEquals(List.of("言语理解与表达", "逻辑填空", "片段阅读", "数量关系"), texts(list, R.id.text).subList(0, 4));
		item(list, 0).findViewById(R.id.towrite).performClick();
		AnswerActivity answer = follow(tree);
		assertEquals("言语理解与表达", text(answer, R.id.titless));
		assertEquals("/10", text(answer, R.id.testid));
		assertTrue(text(answer, R.id.testtitle).contains("战略定力"));
	}

	@Test
	public void j27SuitesByProvinceAndLatestPaper() {
		ProvinceActivity provinces = provinces();
		ListView list = provinces.findViewById(R.id.data_list);
		assertEquals(List.of("北京", "江苏", "浙江", "广东"), texts(list, R.id.thishight));
		assertEquals("2套  ", texts(list, R.id.tcount).get(0));
		assertEquals("[最新]2024年江苏省公务员考试行测真题", text(provinces, R.id.title));
		tap(list, 0);
		TeamQuestionsAction suites = follow(provinces);
		ListView rows = suites.findViewById(R.id.data_list);
		assertEquals(List.of("2023年北京市公务员考试行测真题", "2022年北京市公务员考试行测真题"), texts(rows, R.id.teamtitle));
		assertEquals("我做了0次  已经有1人完成   平均得分75", texts(rows, R.id.teamdesc).get(0));
		tap(rows, 0);
		AnswerActivity paper = follow(suites);
		assertEquals("2023年北京市公务员考试行测真题", text(paper, R.id.titless));
		assertEquals("/8", text(paper, R.id.testid));
		// The practice just created is the last one in the store, and its id sits in the middle of
		// the typeid team,id,801.
		String id = server.store().practices.get(server.store().practices.size() - 1).id;
		assertEquals("team," + id + ",801", paper.getIntent().getStringExtra("typeid"));
		click(provinces, R.id.title);
		AnswerActivity latest = follow(provinces);
		// The [最新] title requests paper 803 with user segment 1 and opens its 12 questions.
		assertEquals("/GETeamListnew/1/803", sent(server, "GETeamListnew"));
		assertEquals("/12", text(latest, R.id.testid));
	}

	@Test
	public void j28AnsweringSwipePauseMaterialPictureAndCard() {
		ActivityController<AnswerActivity> c = suite801();
		AnswerActivity a = c.get();
		assertEquals(0, shown(a));
		// Choosing an option records it and moves on, so answering question 0 with A shows
		// question 1.
		choose(a, "A");
		assertEquals(1, shown(a));
		assertEquals("A", questions(a).get(0).getUseranswer());
		swipe(a, false);
		assertEquals(0, shown(a));
		swipe(a, true);
		assertEquals(1, shown(a));
		click(a, R.id.timestop);
		// After one answer the pause dialog counts 7 of 8 left, and its continue button closes it.
		assertEquals("共8题，还有7未做", dialogText(R.id.showcount));
		Dialog pause = dialog();
		pause.findViewById(R.id.timego).performClick();
		assertFalse(pause.isShowing());
		choose(a, "B");
		assertEquals(2, shown(a));
		assertTrue(text(a, R.id.material).contains("城市更新"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_dv_view).getVisibility());
		choose(a, "B");
		choose(a, "C");
		choose(a, "D");
		assertEquals(5, shown(a));
		TextView stem = a.findViewById(R.id.testtitle);
		// Waits until the stem's image has loaded with a real width, then clicks the first
		// clickable span, which must open the image dialog.
		waitFor(() -> ((Spanned) stem.getText()).getSpans(0, stem.length(), ImageSpan.class)[0].getDrawable().getBounds().width() > 0);
		((Spanned) stem.getText()).getSpans(0, stem.length(), ClickableSpan.class)[0].onClick(stem);
		assertTrue(dialog() instanceof com.example.util.MyDialogForImage);
		click(a, R.id.showanswercard);
		// The answer screen is paused and stopped as it would be behind the card, so it can be
		// restarted after the card closes.
		c.pause().stop();
		AnswerCardActivity card = follow(a);
		assertEquals("5", card.getIntent().getStringExtra("showkount"));
		ListView groups = card.findViewById(R.id.mylocationlistview);
		assertEquals(List.of("言语理解与表达", "数量关系", "判断推理", "资料分析"), texts(groups, R.id.siteTitle));
		// Row 1 cell 1 has the answered drawable and row 2 cell 1 the unanswered one.
		assertEquals(R.drawable.answeron, imageOf(cell(groups, 1, 1)));
		assertEquals(R.drawable.answeroff, imageOf(cell(groups, 2, 1)));
		cell(groups, 1, 1).findViewById(R.id.showimage).performClick();
		assertTrue(card.isFinishing());
		// Tapping a card cell finishes the card; the resumed answer screen then shows index 4.
		c.restart().resume();
		assertEquals(4, shown(a));
		c.pause().stop().destroy();
		// Once the screen is destroyed its clock must stay still: the text is the same after three
		// idle seconds.
		String clock = text(a, R.id.showanswertime);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(clock, text(a, R.id.showanswertime));
	}

	@Test
	public void j30SubmitTenQuestionsAndReport() {
		AnswerActivity a = tenQuestions();
		// Answers all ten questions, wrong only at index 3. The last answer brings up the submit
		// dialog, which counts none left.
		for (int i = 0; i < 10; i++) {
			answer(a, i != 3);
		}
		assertEquals("共10题，还有0未做", dialogText(R.id.showcount));
		dialog().findViewById(R.id.submittext).performClick();
		waitToast("交卷成功！");
		TabhostActivity report = follow(a);
		assertEquals("言语理解与表达", text(report, R.id.texttitle));
		assertEquals("对", text(report, R.id.defen));
		assertEquals("9题", text(report, R.id.turecount));
		assertEquals("/共10题", text(report, R.id.allcount));
		// The submit date is today in yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(report, R.id.subtime));
		LianXiPrensentActivity ability = (LianXiPrensentActivity) report.getLocalActivityManager().getActivity("能力变化");
		waitFor(() -> ability.getListView().getAdapter() != null);
		ListView tree = ability.getListView();
		assertEquals(List.of("言语理解与表达"), texts(tree, R.id.text));
		assertEquals("9/10", texts(tree, R.id.duiti).get(0));
		assertEquals(R.drawable.abilityequal, shadowOf(item(tree, 0).findViewById(R.id.image2).getBackground()).getCreatedFromResId());
		click(report, R.id.tab2);
		PreCardActivity analysis = (PreCardActivity) report.getLocalActivityManager().getActivity("答题解析");
		ListView card = analysis.findViewById(R.id.mylocationlistview);
		// In the analysis card cell 3 is wrong and cell 4 right, and tapping cell 3 starts an
		// analysis with showid 3.
		assertEquals(R.drawable.answerwrong, imageOf(cell(card, 0, 3)));
		assertEquals(R.drawable.answertrue, imageOf(cell(card, 0, 4)));
		cell(card, 0, 3).findViewById(R.id.showimage).performClick();
		assertEquals("3", startedBy(report).getStringExtra("showid"));
	}

	@Test
	public void j29SaveForLaterAndContinueFromRecords() {
		KnowTextActivity tree = tree();
		// Row 2's practice is opened, one right and one wrong answer are given, and the practice
		// is saved for later.
		item(tree.getListView(), 2).findViewById(R.id.towrite).performClick();
		AnswerActivity a = follow(tree);
		answer(a, true);
		answer(a, false);
		save(a);
		waitToast("保存成功！");
		assertTrue(a.isFinishing());
		String id = a.getIntent().getStringExtra("typeid").split(",")[1];
		// The save request carries 1, the practice id and 0, then id,answer pairs joined by
		// semicolons, with an empty answer for each unanswered question.
		assertEquals("/LianXiAnswerSubmit/1/" + id + "/0/618,C;619,B;620,;621,;622,;623,", sent(server, "LianXiAnswerSubmit"));
		View rec = record("判断推理");
		TextView button = rec.findViewById(R.id.class_image);
		assertEquals("继续练习", button.getText().toString());
		button.performClick();
		// Continuing from the records reopens with typeid know,id on index 2, the first unanswered
		// question, with both saved answers restored.
		AnswerActivity again = follow(tree);
		assertEquals("know," + id, again.getIntent().getStringExtra("typeid"));
		assertEquals(2, shown(again));
		assertEquals("C", questions(again).get(0).getUseranswer());
		assertEquals("B", questions(again).get(1).getUseranswer());
	}
}
