// Practice paths of the stand-in for the app's server: the knowledge tree with the user's counts and
// energy, questions of a knowledge point, provinces and suites of past papers, saving and submitting
// answers (graded here from the bank's right answers), a saved or finished practice, and the
// ability tree before and after a practice. Computed from the Store: knowledge, questions,
// provinces, suites (data.json) and practices (seeded, then kept per user at run time).
// Replies are {"dataall": records}: question records "rec||rec" with each field ended by "$$" (so
// an empty last field is kept), tree records "rec;rec" with fields joined by ","; no tree record
// ends in an empty field (String.split would drop it and the app would read past the end).
package stub.server;

import static stub.server.StandInServer.arg;
import static stub.server.StandInServer.fields;
import static stub.server.StandInServer.find;
import static stub.server.StandInServer.notFound;
import static stub.server.StandInServer.obj;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import stub.server.StandInServer.Reply;

public class PracticeApi {

	/** A knowledge point; parent "0" for the top level, leaves on the third level. */
	public static class Node {
		public String id, title, parent;
	}

	/** A question: options A-D, answer its right letter, know its leaf node, material "" = none. */
	public static class Question {
		public String id, know, stem, answer, parsing, source, material = "";
		public List<String> options = new ArrayList<>();
	}

	public static class Province {
		public String id, name;
	}

	/** A past paper (套题); date "yyyy-MM-dd" orders them (newest = "latest paper"). */
	public static class Suite {
		public String id, province, name, date;
		public List<String> questions = new ArrayList<>();
	}

	/**
	 * One user's practice: kind "know" (questions of knowledge point source) or "team" (suite
	 * source). answers run parallel to questions, "" = unanswered. Saved (flag 0) it stays
	 * unfinished; submitted (flag 1) it is finished and score = 100 * right / questions, rounded.
	 * date "yyyy-MM-dd HH:mm:ss" of creation or the last save/submit. Only finished practices
	 * count in the tree's counts, the energy and the questions' counts.
	 */
	public static class Practice {
		public String id, uid, kind, source, title, date;
		public List<String> questions = new ArrayList<>();
		public List<String> answers = new ArrayList<>();
		public boolean finished;
		public int score;
	}

	static void register(StandInServer s) {
		Store st = s.store();
		s.route("konwList", a -> knowList(st, arg(a, 0)));
		s.route("GetQuestionByKnowUser", a -> knowPractice(st, arg(a, 0), arg(a, 1)));
		s.route("GetProvinceSuiteCountNew", a -> provinces(st));
		s.route("GetSuiteTestList_ByTime", a -> latestSuite(st));
		s.route("GetSuiteTestListByProvinceNew", a -> suites(st, arg(a, 0), arg(a, 1)));
		s.route("GETeamListnew", a -> suitePractice(st, arg(a, 0), arg(a, 1)));
		s.route("LianXiAnswerSubmit", a -> submit(st, "know", a));
		s.route("testSubmitnew", a -> submit(st, "team", a));
		s.route("updataTeam", a -> submit(st, "team", a));
		s.route("GetLianXiQuetions", a -> savedPractice(st, practice(st, arg(a, 0), arg(a, 1))));
		s.route("GetKonwListSuite", a -> abilityTree(st, practice(st, arg(a, 0), arg(a, 1))));
		s.route("GetKonwListPractice", a -> abilityTree(st, lastOfSuite(st, arg(a, 0), arg(a, 1))));
	}

	// ---- look-ups, also for the mock exams and the records (ExamApi) ----

	/** Reply {"dataall": records}. */
	static Reply dataall(String records) {
		return obj(fields("dataall", records));
	}

	static Question question(Store st, String id) {
		return find(st.questions, q -> q.id.equals(id));
	}

	static Node node(Store st, String id) {
		return find(st.knowledge, n -> n.id.equals(id));
	}

	/** The user's practice with this id, or null. */
	static Practice practice(Store st, String uid, String id) {
		return find(st.practices, p -> p.id.equals(id) && p.uid.equals(uid));
	}

	/** The question's nodes from the top down: its leaf and the leaf's ancestors. */
	static List<Node> path(Store st, Question q) {
		List<Node> path = new ArrayList<>();
		for (Node n = node(st, q.know); n != null; n = node(st, n.parent)) {
			path.add(0, n);
		}
		return path;
	}

	static boolean under(Store st, Question q, String nodeId) {
		for (Node n : path(st, q)) {
			if (n.id.equals(nodeId)) {
				return true;
			}
		}
		return false;
	}

	/** Right answers of a practice, graded from the bank. */
	static int right(Store st, Practice p) {
		int right = 0;
		for (int i = 0; i < p.questions.size(); i++) {
			if (question(st, p.questions.get(i)).answer.equals(p.answers.get(i))) {
				right++;
			}
		}
		return right;
	}

	/**
	 * A question record: the head fields, stem, A-D, right letter, the fields after, then the
	 * common tail, each ended by "$$" as the app's parsers take it ("1$$a$$||2$$b"). A saved or
	 * finished practice (also the mock exams' analysis) gives
	 * record(st, uid, q, List.of(q.id), userLetter).
	 */
	static String record(Store st, String uid, Question q, List<String> head, String... after) {
		List<String> f = new ArrayList<>(head);
		f.add(q.stem);
		f.addAll(q.options);
		f.add(q.answer);
		f.addAll(List.of(after));
		return String.join("$$", tail(st, uid, q, f)) + "$$";
	}

	/** Keeps the letters of "tid,letter;tid,letter..." in the practice. */
	static void keepAnswers(Practice p, String answers) {
		for (String pair : answers.split(";")) {
			String[] f = pair.split(",", -1);
			int i = p.questions.indexOf(f[0]);
			if (i >= 0 && f.length > 1) {
				p.answers.set(i, f[1]);
			}
		}
	}

	/** Grades the practice from the bank and finishes it. */
	static void finish(Store st, Practice p) {
		p.finished = true;
		p.score = Math.round(100f * right(st, p) / p.questions.size());
	}

	/**
	 * Appends fields from the material flag on: flag, the three knowledge ids and titles, note,
	 * the user's answered and right counts, everyone's answered count, accuracy %, collected flag,
	 * source, explanation and, when there is one, the material.
	 */
	static List<String> tail(Store st, String uid, Question q, List<String> f) {
		f.add(q.material.isEmpty() ? "0" : "1");
		for (Node n : path(st, q)) {
			f.add(n.id);
			f.add(n.title);
		}
		int mine = 0, mineRight = 0, all = 0, allRight = 0;
		for (Practice p : st.practices) {
			int i = p.questions.indexOf(q.id);
			if (p.finished && i >= 0 && !p.answers.get(i).isEmpty()) {
				boolean ok = q.answer.equals(p.answers.get(i));
				all++;
				allRight += ok ? 1 : 0;
				if (p.uid.equals(uid)) {
					mine++;
					mineRight += ok ? 1 : 0;
				}
			}
		}
		f.add(note(st, uid, q));
		f.add(String.valueOf(mine));
		f.add(String.valueOf(mineRight));
		f.add(String.valueOf(all));
		f.add(String.valueOf(all == 0 ? 0 : Math.round(100f * allRight / all)));
		f.add(collected(st, uid, q) ? "1" : "0");
		f.add(q.source);
		f.add(q.parsing);
		if (!q.material.isEmpty()) {
			f.add(q.material);
		}
		return f;
	}

	/** The user's note on the question (Store.notes, written by ExamApi), or "". */
	static String note(Store st, String uid, Question q) {
		return st.notes.getOrDefault(uid, Map.of()).getOrDefault(q.id, "");
	}

	/** Whether the user collected the question (Store.collected, written by ExamApi). */
	static boolean collected(Store st, String uid, Question q) {
		return st.collected.getOrDefault(uid, List.of()).contains(q.id);
	}

	// ---- knowledge tree ----

	/** {answered, right} over the given practices' questions under the node. */
	static int[] tally(Store st, List<Practice> practices, String nodeId) {
		int[] t = new int[2];
		for (Practice p : practices) {
			for (int i = 0; i < p.questions.size(); i++) {
				Question q = question(st, p.questions.get(i));
				if (!p.answers.get(i).isEmpty() && under(st, q, nodeId)) {
					t[0]++;
					t[1] += q.answer.equals(p.answers.get(i)) ? 1 : 0;
				}
			}
		}
		return t;
	}

	/** 0 (nothing answered) to 5 (all right). */
	static int energy(int[] tally) {
		return tally[0] == 0 ? 0 : Math.round(5f * tally[1] / tally[0]);
	}

	static List<Practice> finished(Store st, String uid, Practice except) {
		List<Practice> list = new ArrayList<>();
		for (Practice p : st.practices) {
			if (p.finished && p.uid.equals(uid) && p != except) {
				list.add(p);
			}
		}
		return list;
	}

	/**
	 * Tree records of the nodes, in tree order: id, title, parent, level code ("1" top, "2" with
	 * children, "3" leaf), then the fields given per node, then for all but the top level the id of
	 * the last node of its parent among these nodes.
	 */
	static String tree(List<Node> nodes, Function<Node, String> fields) {
		List<String> recs = new ArrayList<>();
		for (Node n : nodes) {
			String code = n.parent.equals("0") ? "1" : "3";
			String last = null;
			for (Node m : nodes) {
				if (m.parent.equals(n.id) && code.equals("3")) {
					code = "2";
				}
				if (m.parent.equals(n.parent)) {
					last = m.id;
				}
			}
			recs.add(n.id + "," + n.title + "," + n.parent + "," + code + "," + fields.apply(n)
					+ (n.parent.equals("0") ? "" : "," + last));
		}
		return String.join(";", recs);
	}

	/** The whole tree: answered, right and energy from the user's finished practices. */
	static Reply knowList(Store st, String uid) {
		List<Practice> done = finished(st, uid, null);
		return dataall(tree(st.knowledge, n -> {
			int[] t = tally(st, done, n.id);
			return t[0] + "," + t[1] + "," + energy(t);
		}));
	}

	/**
	 * The nodes the practice's questions fall under: questions and right answers of this practice,
	 * the energy before it (the user's other finished practices) and after it.
	 */
	static Reply abilityTree(Store st, Practice p) {
		if (p == null) {
			return notFound();
		}
		Set<String> ids = new HashSet<>();
		for (String tid : p.questions) {
			for (Node n : path(st, question(st, tid))) {
				ids.add(n.id);
			}
		}
		List<Node> nodes = new ArrayList<>();
		for (Node n : st.knowledge) {
			if (ids.contains(n.id)) {
				nodes.add(n);
			}
		}
		List<Practice> before = finished(st, p.uid, p);
		List<Practice> after = finished(st, p.uid, null);
		return dataall(tree(nodes, n -> {
			int count = 0, right = 0;
			for (int i = 0; i < p.questions.size(); i++) {
				Question q = question(st, p.questions.get(i));
				if (under(st, q, n.id)) {
					count++;
					right += q.answer.equals(p.answers.get(i)) ? 1 : 0;
				}
			}
			return count + "," + right + "," + energy(tally(st, before, n.id)) + "," + energy(tally(st, after, n.id));
		}));
	}

	/** The user's latest attempt at the suite, finished ones first. */
	static Practice lastOfSuite(Store st, String uid, String suiteId) {
		Practice last = null;
		for (Practice p : st.practices) {
			if (p.uid.equals(uid) && p.kind.equals("team") && p.source.equals(suiteId)
					&& (last == null || p.finished || !last.finished)) {
				last = p;
			}
		}
		return last;
	}

	// ---- practices ----

	static Practice newPractice(Store st, String uid, String kind, String source, String title, List<String> tids) {
		Practice p = new Practice();
		p.id = st.newId();
		p.uid = uid;
		p.kind = kind;
		p.source = source;
		p.title = title;
		p.questions.addAll(tids);
		p.answers.addAll(Collections.nCopies(tids.size(), ""));
		p.date = now();
		st.practices.add(p);
		return p;
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * Ten questions under the node, the ones the user answered least often first, in bank order;
	 * a new practice of them: {"dataall": tid, practice id, stem, A-D, right letter, tail;
	 * "lianxiid": practice id}.
	 */
	static Reply knowPractice(Store st, String uid, String nodeId) {
		Node n = node(st, nodeId);
		List<Question> qs = new ArrayList<>();
		for (Question q : st.questions) {
			if (under(st, q, nodeId)) {
				qs.add(q);
			}
		}
		if (n == null || qs.isEmpty()) {
			return notFound();
		}
		List<Practice> done = finished(st, uid, null);
		List<Question> pick = new ArrayList<>(qs);
		pick.sort(Comparator.comparingInt(q -> answered(done, q)));
		pick = new ArrayList<>(pick.subList(0, Math.min(10, pick.size())));
		pick.sort(Comparator.comparingInt(qs::indexOf));
		List<String> tids = new ArrayList<>();
		for (Question q : pick) {
			tids.add(q.id);
		}
		Practice p = newPractice(st, uid, "know", n.id, n.title, tids);
		List<String> recs = new ArrayList<>();
		for (Question q : pick) {
			recs.add(record(st, uid, q, List.of(q.id, p.id)));
		}
		return obj(fields("dataall", String.join("||", recs), "lianxiid", p.id));
	}

	static int answered(List<Practice> practices, Question q) {
		int n = 0;
		for (Practice p : practices) {
			int i = p.questions.indexOf(q.id);
			n += i >= 0 && !p.answers.get(i).isEmpty() ? 1 : 0;
		}
		return n;
	}

	/**
	 * /{path}/{uid}/{id}/{0|1}/{tid,letter;tid,letter...}: keeps the letters in the user's
	 * practice of that kind; 1 also grades and finishes it. A finished practice stays as it was.
	 * Reply {"dataall": score} (the app reads only the status).
	 */
	static Reply submit(Store st, String kind, List<String> a) {
		Practice p = practice(st, arg(a, 0), arg(a, 1));
		if (p == null || !p.kind.equals(kind)) {
			return notFound();
		}
		if (!p.finished) {
			keepAnswers(p, arg(a, 3));
			p.date = now();
			if (arg(a, 2).equals("1")) {
				finish(st, p);
			}
		}
		return dataall(String.valueOf(p.score));
	}

	/** The practice's questions with the user's letters; "0" when there is no such practice. */
	static Reply savedPractice(Store st, Practice p) {
		if (p == null) {
			return dataall("0");
		}
		List<String> recs = new ArrayList<>();
		for (int i = 0; i < p.questions.size(); i++) {
			Question q = question(st, p.questions.get(i));
			recs.add(record(st, p.uid, q, List.of(q.id), p.answers.get(i)));
		}
		return dataall(String.join("||", recs));
	}

	// ---- suites ----

	static List<Suite> suitesOf(Store st, String provinceId) {
		List<Suite> list = new ArrayList<>();
		for (Suite s : st.suites) {
			if (s.province.equals(provinceId)) {
				list.add(s);
			}
		}
		list.sort(Comparator.comparing((Suite s) -> s.date).reversed());
		return list;
	}

	/** Provinces: id, name, number of suites. */
	static Reply provinces(Store st) {
		List<String> recs = new ArrayList<>();
		for (Province p : st.provinces) {
			recs.add(p.id + "$$" + p.name + "$$" + suitesOf(st, p.id).size());
		}
		return dataall(String.join("||", recs));
	}

	/** The newest suite: province, id, name; "" when there is none. */
	static Reply latestSuite(Store st) {
		if (st.suites.isEmpty()) {
			return dataall("");
		}
		Suite latest = Collections.max(st.suites, Comparator.comparing((Suite s) -> s.date));
		return dataall(latest.province + "$$" + latest.id + "$$" + latest.name);
	}

	/**
	 * The province's suites, newest first: province, id, name, date, the user's finished attempts,
	 * people who finished it, average score of all finished attempts.
	 */
	static Reply suites(Store st, String uid, String provinceId) {
		List<String> recs = new ArrayList<>();
		for (Suite s : suitesOf(st, provinceId)) {
			int mine = 0, attempts = 0, total = 0;
			Set<String> people = new HashSet<>();
			for (Practice p : st.practices) {
				if (p.finished && p.kind.equals("team") && p.source.equals(s.id)) {
					mine += p.uid.equals(uid) ? 1 : 0;
					people.add(p.uid);
					attempts++;
					total += p.score;
				}
			}
			recs.add(s.province + "$$" + s.id + "$$" + s.name + "$$" + s.date + "$$" + mine + "$$" + people.size()
					+ "$$" + (attempts == 0 ? 0 : Math.round((float) total / attempts)));
		}
		return dataall(String.join("||", recs));
	}

	/** A new attempt at the suite: tid, attempt id, "0", stem, A-D, right letter, tail. */
	static Reply suitePractice(Store st, String uid, String suiteId) {
		Suite s = find(st.suites, x -> x.id.equals(suiteId));
		if (s == null) {
			return notFound();
		}
		Practice p = newPractice(st, uid, "team", s.id, s.name, s.questions);
		List<String> recs = new ArrayList<>();
		for (String tid : s.questions) {
			Question q = question(st, tid);
			recs.add(record(st, uid, q, List.of(q.id, p.id, "0")));
		}
		return dataall(String.join("||", recs));
	}
}
