// Mock exam, analysis, collect/note, records and wrong/notes/collected paths of the stand-in for the
// app's server, computed from the Store: mockExams and applied (data.json) with the clock, the
// question bank, knowledge tree and practices of PracticeApi (an exam handed in is a practice of
// kind "mock"), collected and notes. Replies are {"dataall": ...}: question records as PracticeApi
// writes them, the exam page and the sums as one "$$" record, records "rec||rec" with fields
// "$$", the tree "rec;rec" with fields ",".
package stub.server;

import static stub.server.PracticeApi.dataall;
import static stub.server.StandInServer.arg;
import static stub.server.StandInServer.find;
import static stub.server.StandInServer.html;
import static stub.server.StandInServer.notFound;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.PracticeApi.Node;
import stub.server.PracticeApi.Practice;
import stub.server.PracticeApi.Question;
import stub.server.StandInServer.Reply;

public class ExamApi {

	/** Entry opens this many minutes before the start; the report comes this long after the end. */
	static final int ENTRY = 10, REPORT = 15;

	/** A mock exam: start in minutes from server start (Store.startedAt), length in minutes. */
	public static class MockExam {
		public String id, title, subject;
		public int start, length;
		public List<String> questions = new ArrayList<>();
	}

	static void register(StandInServer s) {
		Store st = s.store();
		s.route("GetMoKaoInstruction", a -> instruction(st, arg(a, 0)));
		s.route("GetMoKaoApple", a -> apply(st, arg(a, 0), exam(st, arg(a, 1))));
		s.route("PersonInMoKao", a -> dataall(entry(st, arg(a, 0), exam(st, arg(a, 1)))));
		s.route("GetMokaoList", a -> paper(st, exam(st, arg(a, 0))));
		s.route("GetBeginTime", a -> minutes(st, exam(st, arg(a, 0)), 0));
		s.route("GetLeftTime", a -> minutes(st, exam(st, arg(a, 0)), 1));
		s.route("AddAnswer", a -> handIn(st, arg(a, 0), exam(st, arg(a, 1)), arg(a, 2)));
		s.route("GetMoKaoQuestionsAllByMoKaoID", a -> report(st, arg(a, 0), exam(st, arg(a, 1))));
		s.route("GetMokaoSumbyid", a -> sum(st, arg(a, 0), exam(st, arg(a, 1))));
		s.route("GetMoKaoQuestionsAll", a -> report(st, arg(a, 0), examOf(st, arg(a, 0), arg(a, 1))));
		s.route("GetMokaoSum", a -> sum(st, arg(a, 0), examOf(st, arg(a, 0), arg(a, 1))));
		s.route("InsertQuestionCollection", a -> collect(st, arg(a, 0), arg(a, 1), true));
		s.route("DelQuestionCollection", a -> collect(st, arg(a, 0), arg(a, 1), false));
		// The note is the rest of the path: a "/" in it splits it into segments.
		s.route("InsertQuestionsNotes", a -> note(st, arg(a, 0), arg(a, 1),
				String.join("/", a.subList(Math.min(3, a.size()), a.size()))));
		s.route("practiceList", a -> records(st, arg(a, 0)));
		s.route("GETWorgKnowList", a -> tree(st, arg(a, 0)));
		s.route("GetMyErrQList", a -> listUnder(st, arg(a, 0), arg(a, 1), "wrong"));
		s.route("GetNoteQlist", a -> listUnder(st, arg(a, 0), arg(a, 1), "note"));
		s.route("GetMyCollectList", a -> listUnder(st, arg(a, 0), arg(a, 1), "collected"));
		s.route("shareTest", a -> share(PracticeApi.question(st, arg(a, 0))));
	}

	static MockExam exam(Store st, String id) {
		return find(st.mockExams, e -> e.id.equals(id));
	}

	/** The exam of the user's record (a "mock" practice) with this id, or null. */
	static MockExam examOf(Store st, String uid, String practiceId) {
		Practice p = PracticeApi.practice(st, uid, practiceId);
		return p != null && p.kind.equals("mock") ? exam(st, p.source) : null;
	}

	/** The user's handed-in answers to the exam, or null. */
	static Practice handedIn(Store st, String uid, MockExam e) {
		return find(st.practices, p -> p.uid.equals(uid) && p.kind.equals("mock") && p.source.equals(e.id));
	}

	static boolean applied(Store st, String uid, MockExam e) {
		return st.applied.getOrDefault(uid, List.of()).contains(e.id);
	}

	/** Minutes since server start, by the clock. */
	static double now(Store st) {
		return (System.currentTimeMillis() - st.startedAt) / 60000.0;
	}

	static Date at(Store st, int minutes) {
		return new Date(st.startedAt + minutes * 60000L);
	}

	/** 报名, 等待考试, 进入考场 (from ENTRY minutes before the start), 等待报告 (handed in or over), 考试结束 (report out). */
	static String status(Store st, String uid, MockExam e) {
		double now = now(st);
		int end = e.start + e.length;
		if (now >= end + REPORT) {
			return "考试结束";
		}
		if (now >= end || handedIn(st, uid, e) != null) {
			return "等待报告";
		}
		if (!applied(st, uid, e)) {
			return "报名";
		}
		return now >= e.start - ENTRY ? "进入考场" : "等待考试";
	}

	/** The newest exam: id, status, title, time, subject, application; "" when there is none. */
	static Reply instruction(Store st, String uid) {
		MockExam e = null;
		for (MockExam x : st.mockExams) {
			e = e == null || x.start > e.start ? x : e;
		}
		if (e == null || st.user(uid) == null) {
			return dataall("");
		}
		int people = 0;
		for (List<String> ids : st.applied.values()) {
			people += ids.contains(e.id) ? 1 : 0;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(at(st, e.start)) + "-"
				+ new SimpleDateFormat("HH:mm").format(at(st, e.start + e.length));
		return dataall(String.join("$$", e.id, status(st, uid, e), e.title, time, e.subject,
				(applied(st, uid, e) ? "已报名" : "未报名") + "（共" + people + "人报名）"));
	}

	/** "0" once applied (again: still "0"); the reason otherwise. */
	static Reply apply(Store st, String uid, MockExam e) {
		if (e == null || st.user(uid) == null) {
			return dataall("没有这场模考！");
		}
		if (now(st) >= e.start + e.length) {
			return dataall("考试已结束！");
		}
		List<String> ids = st.applied.computeIfAbsent(uid, k -> new ArrayList<>());
		if (!ids.contains(e.id)) {
			ids.add(e.id);
		}
		return dataall("0");
	}

	/** "0" when the user may go in now; else why not. */
	static String entry(Store st, String uid, MockExam e) {
		if (e == null) {
			return "没有这场模考！";
		}
		if (handedIn(st, uid, e) != null) {
			return "您已交卷，请在考试结束15分钟后查看报告！";
		}
		if (now(st) >= e.start + e.length) {
			return "考试已结束！";
		}
		if (!applied(st, uid, e)) {
			return "您还没有报名本场模考！";
		}
		return now(st) >= e.start - ENTRY ? "0" : "考试前" + ENTRY + "分钟才能进入考场！";
	}

	/**
	 * The exam's questions: tid, stem, A-D, material flag, the three knowledge ids and titles, then
	 * the material or "0".
	 */
	static Reply paper(Store st, MockExam e) {
		if (e == null) {
			return notFound();
		}
		List<String> recs = new ArrayList<>();
		for (String tid : e.questions) {
			Question q = PracticeApi.question(st, tid);
			List<String> f = new ArrayList<>(List.of(q.id, q.stem));
			f.addAll(q.options);
			f.add(q.material.isEmpty() ? "0" : "1");
			for (Node n : PracticeApi.path(st, q)) {
				f.add(n.id);
				f.add(n.title);
			}
			f.add(q.material.isEmpty() ? "0" : q.material);
			recs.add(String.join("$$", f));
		}
		return dataall(String.join("||", recs));
	}

	/** Whole minutes, rounded up, until the start (which 0) or the end (which 1); never below 0. */
	static Reply minutes(Store st, MockExam e, int which) {
		if (e == null) {
			return notFound();
		}
		double to = e.start + which * e.length - now(st);
		return dataall(String.valueOf((long) Math.max(0, Math.ceil(to))));
	}

	/**
	 * tid,letter;tid,letter... graded from the bank and kept as a finished "mock" practice; once
	 * only, from entry until the report. "0" when kept, else the reason.
	 */
	static Reply handIn(Store st, String uid, MockExam e, String answers) {
		String why = entry(st, uid, e);
		// Answers sent just after the end (from the dialog the timer opens) count until the report.
		if (why.equals("考试已结束！") && applied(st, uid, e) && now(st) < e.start + e.length + REPORT) {
			why = "0";
		}
		if (!why.equals("0")) {
			return dataall(why);
		}
		Practice p = PracticeApi.newPractice(st, uid, "mock", e.id, e.title, e.questions);
		PracticeApi.keepAnswers(p, answers);
		PracticeApi.finish(st, p);
		return dataall("0");
	}

	/**
	 * The exam's questions with the user's letters ("" if not handed in), once the report is out;
	 * "" before.
	 */
	static Reply report(Store st, String uid, MockExam e) {
		if (e == null || now(st) < e.start + e.length + REPORT) {
			return dataall("");
		}
		Practice p = handedIn(st, uid, e);
		List<String> recs = new ArrayList<>();
		for (int i = 0; i < e.questions.size(); i++) {
			Question q = PracticeApi.question(st, e.questions.get(i));
			recs.add(PracticeApi.record(st, uid, q, List.of(q.id), p == null ? "" : p.answers.get(i)));
		}
		return dataall(String.join("||", recs));
	}

	/**
	 * Exam id, hand-in time (the end if none), questions, right answers, everyone's average score,
	 * the user's mock exams in this subject, score, rank, people who handed in.
	 */
	static Reply sum(Store st, String uid, MockExam e) {
		if (e == null) {
			return notFound();
		}
		Practice mine = handedIn(st, uid, e);
		int people = 0, total = 0, better = 0, taken = 0;
		int score = mine == null ? 0 : mine.score;
		for (Practice p : st.practices) {
			MockExam x = p.kind.equals("mock") ? exam(st, p.source) : null;
			if (x == e) {
				people++;
				total += p.score;
				better += p.score > score ? 1 : 0;
			}
			if (x != null && p.uid.equals(uid) && x.subject.equals(e.subject)) {
				taken++;
			}
		}
		String date = mine != null ? mine.date
				: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at(st, e.start + e.length));
		return dataall(String.join("$$", e.id, date, String.valueOf(e.questions.size()),
				String.valueOf(mine == null ? 0 : PracticeApi.right(st, mine)),
				String.valueOf(people == 0 ? 0 : Math.round((float) total / people)), String.valueOf(taken),
				String.valueOf(score), String.valueOf(better + 1), String.valueOf(people)));
	}

	/** Adds or removes the question in the user's collection: "0", or "1" for no such question. */
	static Reply collect(Store st, String uid, String tid, boolean add) {
		if (st.user(uid) == null || PracticeApi.question(st, tid) == null) {
			return dataall("1");
		}
		List<String> ids = st.collected.computeIfAbsent(uid, k -> new ArrayList<>());
		ids.remove(tid);
		if (add) {
			ids.add(tid);
		}
		return dataall("0");
	}

	/** Keeps the user's note on the question; an empty note removes it. */
	static Reply note(Store st, String uid, String tid, String text) {
		if (st.user(uid) == null || PracticeApi.question(st, tid) == null) {
			return dataall("1");
		}
		Map<String, String> notes = st.notes.computeIfAbsent(uid, k -> new HashMap<>());
		if (text.isEmpty()) {
			notes.remove(tid);
		} else {
			notes.put(tid, text);
		}
		return dataall("0");
	}

	/**
	 * The user's practices, suites and mock exams, newest first: source, title, date, questions,
	 * kind (练习, 套题, 模考), score, state (继续练习, 查看报告, or 考试中 until a mock's report is
	 * out), record id.
	 */
	static Reply records(Store st, String uid) {
		List<Practice> mine = new ArrayList<>();
		for (Practice p : st.practices) {
			if (p.uid.equals(uid)) {
				mine.add(0, p);
			}
		}
		mine.sort((a, b) -> b.date.compareTo(a.date));
		List<String> recs = new ArrayList<>();
		for (Practice p : mine) {
			String kind = p.kind.equals("know") ? "练习" : p.kind.equals("team") ? "套题" : "模考";
			MockExam e = kind.equals("模考") ? exam(st, p.source) : null;
			String state = !p.finished ? "继续练习"
					: e != null && now(st) < e.start + e.length + REPORT ? "考试中" : "查看报告";
			recs.add(String.join("$$", p.source, p.title, p.date, String.valueOf(p.questions.size()), kind,
					"得分" + p.score, state, p.id));
		}
		return dataall(String.join("||", recs));
	}

	/** The user's last answer to the question in a finished practice, the last wrong one if wrongOnly; "" if none. */
	static String lastAnswer(Store st, String uid, Question q, boolean wrongOnly) {
		String last = "";
		for (Practice p : st.practices) {
			int i = p.questions.indexOf(q.id);
			if (p.finished && p.uid.equals(uid) && i >= 0 && !p.answers.get(i).isEmpty()
					&& !(wrongOnly && p.answers.get(i).equals(q.answer))) {
				last = p.answers.get(i);
			}
		}
		return last;
	}

	/** Whether the question is on the user's list: answered wrong once, noted, or collected. */
	static boolean listed(Store st, String uid, Question q, String list) {
		switch (list) {
		case "wrong":
			return !lastAnswer(st, uid, q, true).isEmpty();
		case "note":
			return !PracticeApi.note(st, uid, q).isEmpty();
		default:
			return PracticeApi.collected(st, uid, q);
		}
	}

	static List<Question> under(Store st, String uid, String nodeId, String list) {
		List<Question> qs = new ArrayList<>();
		for (Question q : st.questions) {
			if (PracticeApi.under(st, q, nodeId) && listed(st, uid, q, list)) {
				qs.add(q);
			}
		}
		return qs;
	}

	/** The whole knowledge tree with the user's wrong, noted and collected questions per node. */
	static Reply tree(Store st, String uid) {
		return dataall(PracticeApi.tree(st.knowledge, n -> under(st, uid, n.id, "wrong").size() + ","
				+ under(st, uid, n.id, "note").size() + "," + under(st, uid, n.id, "collected").size()));
	}

	/** The user's wrong, noted or collected questions under the node, with the user's last answer. */
	static Reply listUnder(Store st, String uid, String nodeId, String list) {
		List<String> recs = new ArrayList<>();
		for (Question q : under(st, uid, nodeId, list)) {
			recs.add(PracticeApi.record(st, uid, q, List.of(q.id), lastAnswer(st, uid, q, list.equals("wrong"))));
		}
		return dataall(String.join("||", recs));
	}

	/** The page a shared question links to. */
	static Reply share(Question q) {
		if (q == null) {
			return notFound();
		}
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>星辰题库</title></head><body><h3>星辰题库</h3><p>")
				.append(q.stem).append("</p>");
		for (int i = 0; i < q.options.size(); i++) {
			page.append("<p>").append((char) ('A' + i)).append(". ").append(q.options.get(i)).append("</p>");
		}
		if (!q.material.isEmpty()) {
			page.append("<p>").append(q.material).append("</p>");
		}
		return html(page.append("<p>出处：").append(q.source).append("</p></body></html>").toString());
	}
}
