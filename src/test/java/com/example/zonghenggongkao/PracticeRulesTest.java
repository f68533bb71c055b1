package com.example.zonghenggongkao;

import static com.example.zonghenggongkao.PracticeJobsTest.*;
import static com.example.zonghenggongkao.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;

import stub.server.PracticeApi;
import stub.server.StandInServer;

/** The rules practice rests on: grading, report forms, the answer string, save and continue, the tree. */
public class PracticeRulesTest extends AppTest {

	/** Every question of the bank without its explanation, the last field of most records. */
	static void noExplanations(StandInServer server) {
		// Blanks parsing on every question the server holds. It must run before a screen loads its
		// questions, because only questions built afterwards carry the blank explanation.
		for (PracticeApi.Question q : server.store().questions) {
			q.parsing = "";
		}
	}

	/** Suite 801: right, wrong, then six left unanswered (swiped past); graded by the server. */
	@Test
	public void gradingRightWrongUnansweredInTheScoreForm() {
		AnswerActivity a = suite801().get();
		// The typeid extra has comma-separated parts, and the suite id is the part after the first
		// comma. A continued suite reads "lianxiteam," followed by that id, as checked further
		// down.
		String id = a.getIntent().getStringExtra("typeid").split(",")[1];
		answer(a, true);
		answer(a, false);
		swipe(a, true);
		// One answer right, one wrong and one swipe leave the third question showing, so the six
		// after 604 are never answered.
		assertEquals(3, shown(a));
		TabhostActivity report = submit(a);
		// The path lists the eight question ids in order, each with its answer: 601 took A, 604
		// took B, and the other six are empty after the comma. The segment before the list is 1
		// here and 0 for a plain save in the next test.
		assertEquals("/testSubmitnew/1/" + id + "/1/601,A;604,B;607,;612,;614,;618,;620,;624,", sent(server, "testSubmitnew"));
		// The newest practice is read as the last element of the store's list, so this relies on
		// the submit having appended it there.
		PracticeApi.Practice p = server.store().practices.get(server.store().practices.size() - 1);
		assertTrue(p.finished);
		assertEquals(13, p.score);
		assertEquals("得分", text(report, R.id.defen));
		assertEquals("13", text(report, R.id.turecount));
		assertEquals("/100", text(report, R.id.allcount));
		click(report, R.id.tab2);
		ListView card = report.getLocalActivityManager().getActivity("答题解析").findViewById(R.id.mylocationlistview);
		// Cells 0, 1 and 2 of the card's first row match A, B and the first empty answer in the
		// sent string.
		assertEquals(R.drawable.answertrue, imageOf(cell(card, 0, 0)));
		assertEquals(R.drawable.answerwrong, imageOf(cell(card, 0, 1)));
		assertEquals(R.drawable.noanswer, imageOf(cell(card, 0, 2)));
	}

	/** A suite saved with Back (first refused by the server, then kept), continued from the records and submitted. */
	@Test
	public void savedSuiteContinuesWithItsAnswers() {
		AnswerActivity a = suite801().get();
		String id = a.getIntent().getStringExtra("typeid").split(",")[1];
		answer(a, true);
		List<PracticeApi.Practice> practices = server.store().practices;
		PracticeApi.Practice p;
		// The practice is removed under the store's monitor, so the first save finds no practice
		// on the server. It is put back the same way before the second save.
		synchronized (server.store()) { // the server no longer knows this practice
			p = practices.remove(practices.size() - 1);
		}
		// Back is delivered as a key-down event. The dialog it raises is answered with its nobut
		// button before the save.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog().findViewById(R.id.nobut).performClick();
		save(a);
		// While the practice is missing, the save ends in the network toast and the answer screen
		// stays open, so the user can save again.
		waitToast("请查看网络！");
		assertFalse(a.isFinishing());
		synchronized (server.store()) {
			practices.add(p);
		}
		save(a);
		waitToast("保存成功！");
		// Only 601 is answered and the segment before the list is 0, and the stored practice stays
		// unfinished.
		assertEquals("/testSubmitnew/1/" + id + "/0/601,A;604,;607,;612,;614,;618,;620,;624,", sent(server, "testSubmitnew"));
		assertFalse(p.finished);
		View rec = record("2023年北京市公务员考试行测真题");
		rec.findViewById(R.id.class_image).performClick();
		// The record reopens the suite on its first question, with the saved A already set as the
		// user answer.
		AnswerActivity again = follow(a);
		assertEquals("lianxiteam," + id, again.getIntent().getStringExtra("typeid"));
		assertEquals(1, shown(again));
		assertEquals("A", questions(again).get(0).getUseranswer());
		answer(again, true);
		submit(again);
		// A continued suite is submitted to updataTeam rather than testSubmitnew, carrying the
		// kept A for 601 and the new A for 604.
		assertTrue(sent(server, "updataTeam").startsWith("/updataTeam/1/" + id + "/1/601,A;604,A;607,;"));
		assertEquals(25, p.score);
	}

	/** With no suite yet the latest paper is not found and the provinces stay as they are. */
	@Test
	public void noSuiteYetKeepsTheProvinces() {
		server.store().suites.clear();
		ExerciseActivity menu = menu();
		tap(menu.findViewById(R.id.main_lv_list), 1);
		ProvinceActivity provinces = follow(menu);
		waitToast("没有找到！");
		// Each of the four province rows keeps its count text "0套" with its two trailing spaces,
		// because no latest paper was found.
		assertEquals(List.of("0套  ", "0套  ", "0套  ", "0套  "), texts(provinces.findViewById(R.id.data_list), R.id.tcount));
	}

	/** Expanding inserts a node's children under it; collapsing removes every row below it. */
	@Test
	public void treeExpandsAndCollapses() {
		KnowTextActivity tree = tree();
		ListView list = tree.getListView();
		// Tapping row 0 expands 言语理解与表达, and tapping row 1 then expands 逻辑填空, placing 实词辨析 and
		// 成语辨析 directly under it.
		tap(list, 0);
		tap(list, 1);
		assertEquals(List.of("言语理解与表达", "逻辑填空", "实词辨析", "成语辨析", "片段阅读", "数量关系"), texts(list, R.id.text).subList(0, 6));
		tap(list, 2);
		// The count stays 9 after tapping 实词辨析: five top rows, two under 言语理解与表达 and two under
		// 逻辑填空. So that row adds nothing.
		assertEquals(9, list.getAdapter().getCount());
		tap(list, 1);
		// Collapsing 逻辑填空 removes only its own two rows; 片段阅读 moves up to position 2.
		assertEquals(List.of("言语理解与表达", "逻辑填空", "片段阅读", "数量关系"), texts(list, R.id.text).subList(0, 4));
		tap(list, 1);
		tap(list, 0);
		// 逻辑填空 is expanded again before the top row is collapsed. Only the five top rows remain,
		// which shows that collapsing drops grandchildren as well as children.
		assertEquals(List.of("言语理解与表达", "数量关系", "判断推理", "资料分析", "常识判断"), texts(list, R.id.text));
	}

	/** Questions without an explanation open: a knowledge point's ten and a suite. */
	@Test
	public void questionsWithoutExplanationOpen() {
		// The blanking has to happen before either screen is opened, because the questions are
		// read when they load.
		noExplanations(server);
		assertEquals("", questions(tenQuestions()).get(0).getParsing());
		assertEquals("", questions(suite801().get()).get(0).getParsing());
	}
}
