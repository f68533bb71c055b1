// In-memory store of the stand-in for the app's server: seeded from data.json once per server start
// (one field per top-level key of the file) and changed at run time by the handlers (users
// registered, messages read, SMS codes and feedback kept...). Handlers run holding its lock.
package stub.server;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	// ---- seeded from data.json ----
	public List<User> users = new ArrayList<>();
	public List<Message> messages = new ArrayList<>();
	/** Banner entries per screen: "1" course tab, "2" micro-courses, "3" my VIP, "4" downloads. */
	public Map<String, List<Banner>> banners = new HashMap<>();
	/** Newest version of the app. */
	public Version version = new Version();

	// ---- courses (CourseApi) ----
	/** Courses on offer; ids "1" (on sale) and "2" (sale stopped) are the ones the banners open. */
	public List<Course> courses = new ArrayList<>();
	/** Orders of all users (also shown and deleted by OrderApi). */
	public List<Order> orders = new ArrayList<>();
	/** Micro-course category id (/getKnow/{id}) -> its knowledge tabs. */
	public Map<String, List<CourseApi.KnowTab>> knowTabs = new HashMap<>();
	/** Payment key handed to the app before an order; "0" refuses. */
	public String payKey = "0";

	// ---- orders and addresses (OrderApi) ----
	/** Delivery addresses of all users, at most three each; ischange "1" marks a user's default. */
	public List<OrderApi.Address> addresses = new ArrayList<>();

	// ---- practice (PracticeApi) ----
	/** Knowledge tree, three levels, in display order; parent "0" = top level. Questions hang on leaves. */
	public List<PracticeApi.Node> knowledge = new ArrayList<>();
	/** The question bank, shared by practices, suites and mock exams. */
	public List<PracticeApi.Question> questions = new ArrayList<>();
	public List<PracticeApi.Province> provinces = new ArrayList<>();
	/** Suites of past papers (套题), each in one province. */
	public List<PracticeApi.Suite> suites = new ArrayList<>();
	/** Every practice ("know", from a tree node) and suite attempt ("team"), saved or finished, in order of creation. */
	public List<PracticeApi.Practice> practices = new ArrayList<>();

	// ---- mock exams, collections, notes (ExamApi) ----
	/** Mock exams; start in minutes from server start (startedAt), length in minutes. */
	public List<ExamApi.MockExam> mockExams = new ArrayList<>();
	/** Mock exam ids each user applied for (user id -> exam ids); a handed-in exam is a "mock" practice. */
	public Map<String, List<String>> applied = new HashMap<>();
	/** Question ids each user collected (user id -> question ids). */
	public Map<String, List<String>> collected = new HashMap<>();
	/** Each user's notes (user id -> question id -> text). */
	public Map<String, Map<String, String>> notes = new HashMap<>();
	/** Server start: mock exam times count from here. */
	public transient long startedAt = System.currentTimeMillis();

	// ---- video and lessons (VideoApi) ----
	/** Videos of the micro-course knowledge rows (/getVideourlnew/{know}). */
	public List<VideoApi.Video> videos = new ArrayList<>();
	/** Recorded lessons by room id (/playback/{roomId}.zip). */
	public List<VideoApi.Lesson> lessons = new ArrayList<>();
	/** Share names given by /encrypttest: name -> video file. */
	public transient Map<String, String> videoShares = new HashMap<>();

	// ---- kept at run time only ----
	/** Last SMS code the app sent per mobile (/getNoPoss, /getNo). */
	public transient Map<String, String> smsCodes = new HashMap<>();
	public transient List<Feedback> feedback = new ArrayList<>();
	/** Ids given at run time start above this; seeded ids stay below it. */
	private transient int lastId = 1000;

	public static Store load(Path file) throws IOException {
		try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			return StandInServer.GSON.fromJson(r, Store.class);
		}
	}

	/** A new id, unique across all areas. */
	public synchronized String newId() {
		return String.valueOf(++lastId);
	}

	/** The user with this id, or null. */
	public User user(String id) {
		return StandInServer.find(users, u -> u.id.equals(id));
	}

	/** The user registered with this mobile, or null. */
	public User userByMobile(String mobile) {
		return StandInServer.find(users, u -> u.mobile.equals(mobile));
	}

	public static class User {
		public String id, mobile, password, nickname;
	}

	public static class Message {
		/** add_time is "yyyy-MM-dd HH:mm:ss"; isread is "0" or "1". */
		public String id, uid, title, add_time, content, isread = "0";
	}

	public static class Banner {
		/** id is the course the banner opens; isstop "0" on sale, "1" sale stopped. */
		public String id, ImageUrl, isstop;
	}

	public static class Course {
		/** kind "笔试" or "面试"; hot "1" also lists it under 热门课程; isstop "0" on sale, "1" sale
		 * stopped; deposit "" sells at full price, else the 定金 paid now; strtime "yyyy-MM-dd
		 * HH:mm:ss" the live class start, or a 1970 date for a recorded course (随到随学) whose lesson
		 * package is roomid; url the classroom or replay address given to owners. */
		public String id, kind, hot = "0", title, image, price, deposit = "", isstop = "0",
				IsHaveExpress = "0", strtime, teacher, roomid = "", url, detail;
	}

	public static class Order {
		/** status "0" unpaid, "1" paid, anything else granted by an admin; the order owns
		 * (course) once paid or granted. GetMan/GetManPhone/GetAdr: delivery of a shipping order, the
		 * user's default address until it is paid (OrderApi.deliver). */
		public String id, uid, course, subject, price, number, status = "0", IsHaveExpress = "0",
				GetMan = "", GetManPhone = "", GetAdr = "", ExpressCompany = "", OddNumber = "";
	}

	public static class Version {
		public String verName = "";
		public long verCode;
	}

	public static class Feedback {
		public String uid, text;

		Feedback(String uid, String text) {
			this.uid = uid;
			this.text = text;
		}
	}
}
