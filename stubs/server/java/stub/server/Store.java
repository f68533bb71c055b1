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

	// ---- orders and addresses (OrderApi) ----

	// ---- practice (PracticeApi) ----

	// ---- mock exams, collections, notes (ExamApi) ----

	// ---- video and lessons (VideoApi) ----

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
		for (User u : users) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	/** The user registered with this mobile, or null. */
	public User userByMobile(String mobile) {
		for (User u : users) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	public static class User {
		public String id, mobile, password, nickname;
		/** Delivery fields shown by the profile (/getmydest208). */
		public String GetMan = "", GetManPhone = "", GetAdr = "";
	}

	public static class Message {
		/** add_time is "yyyy-MM-dd HH:mm:ss"; isread is "0" or "1". */
		public String id, uid, title, add_time, content, isread = "0";
	}

	public static class Banner {
		/** id is the course the banner opens; isstop "0" on sale, "1" sale stopped. */
		public String id, ImageUrl, isstop;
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
