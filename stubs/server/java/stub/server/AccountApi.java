// Start and account paths of the stand-in for the app's server: banners, login, registration,
// password and mobile changes, profile, messages, feedback, version check and the files the app
// fetches (images, update package). Every reply is computed from the Store, in the shape the app's
// parser takes: arr1 = "[{...}]" for the parsers that strip brackets, obj = a bare object.
package stub.server;

import static stub.server.StandInServer.arg;
import static stub.server.StandInServer.arr1;
import static stub.server.StandInServer.fields;
import static stub.server.StandInServer.file;
import static stub.server.StandInServer.find;
import static stub.server.StandInServer.obj;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stub.server.StandInServer.Reply;
import stub.server.Store.Banner;
import stub.server.Store.Message;
import stub.server.Store.User;

class AccountApi {

	static void register(StandInServer s) {
		Store st = s.store();
		s.route("appimageshow", a -> banners(st, arg(a, 0)));
		s.route("imageshow", a -> file(arg(a, 0)));
		s.route("update_pakage", a -> file(arg(a, 0)));
		s.route("testservice", a -> login(st, arg(a, 0), arg(a, 1)));
		s.route("PDoregister", a -> signUp(st, arg(a, 0), arg(a, 1), arg(a, 2)));
		s.route("ismobile", a -> flag(st.userByMobile(arg(a, 0)) != null));
		s.route("getNoPoss", a -> keepCode(st, arg(a, 0), arg(a, 1)));
		s.route("getNo", a -> keepCode(st, arg(a, 0), arg(a, 1)));
		s.route("myupdatepassword", a -> setPassword(st.userByMobile(arg(a, 0)), arg(a, 1)));
		s.route("mypasswed", a -> changePassword(st.user(arg(a, 0)), arg(a, 1), arg(a, 2)));
		s.route("myname", a -> rename(st.user(arg(a, 0)), arg(a, 1)));
		s.route("mytwomobile", a -> changeMobile(st, arg(a, 0), arg(a, 1)));
		s.route("getmydest208", a -> profile(st, st.user(arg(a, 0))));
		s.route("mymessage", a -> messages(st, arg(a, 0)));
		s.route("messagedesc", a -> readMessage(message(st, arg(a, 0), arg(a, 1))));
		s.route("delmessage", a -> flag(st.messages.remove(message(st, arg(a, 0), arg(a, 1)))));
		s.route("feedback", a -> feedback(st, arg(a, 0), arg(a, 1)));
		s.route("checkNewestVersion", a -> newestVersion(st));
	}

	/** ARR1 reply [{"flag":"1"}] or [{"flag":"0"}]. */
	static Reply flag(boolean ok) {
		return arr1(fields("flag", ok ? "1" : "0"));
	}

	/** OBJ {"flag":"1","data_list":[{"id","ImageUrl","isstop"}]}, or {"flag":"0"} for a screen without banners. */
	static Reply banners(Store st, String screen) {
		List<Banner> list = st.banners.get(screen);
		if (list == null || list.isEmpty()) {
			return obj(fields("flag", "0"));
		}
		return obj(fields("flag", "1", "data_list", list));
	}

	static Reply login(Store st, String mobile, String password) {
		User u = st.userByMobile(mobile);
		if (u == null || !u.password.equals(password)) {
			return flag(false);
		}
		return arr1(fields("flag", "1", "id", u.id, "nickname", u.nickname));
	}

	/** "1" registered, "2" the mobile is registered already. */
	static Reply signUp(Store st, String mobile, String password, String name) {
		if (st.userByMobile(mobile) != null) {
			return arr1(fields("flag", "2"));
		}
		User u = new User();
		u.id = st.newId();
		u.mobile = mobile;
		u.password = password;
		u.nickname = name;
		st.users.add(u);
		return flag(true);
	}

	/** The app makes the SMS code itself and only sends it here; the reply is not read. */
	static Reply keepCode(Store st, String mobile, String code) {
		st.smsCodes.put(mobile, code);
		return flag(true);
	}

	static Reply setPassword(User u, String password) {
		if (u == null) {
			return flag(false);
		}
		u.password = password;
		return flag(true);
	}

	static Reply changePassword(User u, String old, String password) {
		if (u == null || !u.password.equals(old)) {
			return flag(false);
		}
		return setPassword(u, password);
	}

	static Reply rename(User u, String name) {
		if (u == null) {
			return flag(false);
		}
		u.nickname = name;
		return flag(true);
	}

	/** Moves the account of the old mobile to the new one, unless that one is taken. */
	static Reply changeMobile(Store st, String old, String mobile) {
		User u = st.userByMobile(old);
		if (u == null || st.userByMobile(mobile) != null) {
			return flag(false);
		}
		u.mobile = mobile;
		return flag(true);
	}

	/** ARR1 profile; every field is present even for an unknown user, as the parser reads all first. */
	static Reply profile(Store st, User u) {
		if (u == null) {
			return arr1(fields("flag", "0", "mobile", "", "name", "", "GetMan", "", "GetManPhone", "", "GetAdr", ""));
		}
		OrderApi.Address adr = OrderApi.defaultAddress(st, u.id);
		return arr1(fields("flag", "1", "mobile", u.mobile, "name", u.nickname,
				"GetMan", adr.uname, "GetManPhone", adr.uphone, "GetAdr", adr.uaddress));
	}

	/** OBJ {"flag":"1","lesson_list":[{"id","title","add_time","isread"}]}, newest first. */
	static Reply messages(Store st, String uid) {
		if (st.user(uid) == null) {
			return obj(fields("flag", "0"));
		}
		List<Message> mine = new ArrayList<>();
		for (Message m : st.messages) {
			if (m.uid.equals(uid)) {
				mine.add(m);
			}
		}
		mine.sort(Comparator.comparing((Message m) -> m.add_time).reversed());
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Message m : mine) {
			rows.add(fields("id", m.id, "title", m.title, "add_time", m.add_time, "isread", m.isread));
		}
		return obj(fields("flag", "1", "lesson_list", rows));
	}

	/** The message with this id sent to this user, or null. */
	static Message message(Store st, String id, String uid) {
		return find(st.messages, m -> m.id.equals(id) && m.uid.equals(uid));
	}

	/** OBJ {"flag":"1","title","add_time","content"}; marks the message read. */
	static Reply readMessage(Message m) {
		if (m == null) {
			return obj(fields("flag", "0"));
		}
		m.isread = "1";
		return obj(fields("flag", "1", "title", m.title, "add_time", m.add_time, "content", m.content));
	}

	static Reply feedback(Store st, String uid, String text) {
		if (st.user(uid) == null) {
			return flag(false);
		}
		st.feedback.add(new Store.Feedback(uid, text));
		return flag(true);
	}

	/** [{"flag":"1","verName","verCode"}]: the app drops exactly one character at each end. */
	static Reply newestVersion(Store st) {
		return arr1(fields("flag", "1", "verName", st.version.verName, "verCode", st.version.verCode));
	}
}
