// Course paths of the stand-in for the app's server: course page and price, the payment key,
// orders for a course and their paid state, micro-course tabs, the VIP catalogue, my VIP and the
// classroom of an owned course, and the course pictures. Every reply is computed from the Store.
// A course is owned only through a paid or admin-granted order; the paid state is set only when
// the payment service (the billing stand-in) reports that order paid.
package stub.server;

import static stub.server.AccountApi.flag;
import static stub.server.StandInServer.arg;
import static stub.server.StandInServer.arr1;
import static stub.server.StandInServer.fields;
import static stub.server.StandInServer.file;
import static stub.server.StandInServer.find;
import static stub.server.StandInServer.html;
import static stub.server.StandInServer.notFound;
import static stub.server.StandInServer.obj;

import com.example.billing.Billing;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import stub.server.StandInServer.Reply;
import stub.server.Store.Course;
import stub.server.Store.Order;
import stub.server.Store.User;

class CourseApi {

	/** The payment-key path exactly as the course page asks for it (two segments). */
	static final String KEY_PATH = "GoxIajzjpiWpa_KriKnr", KEY_PATH2 = "K9KmzGCbH500Blcolk9kXRiorO4U6CzA";

	/** One knowledge tab of a micro-course category and its videos. */
	static class KnowTab {
		String name;
		List<KnowVideo> videos = new ArrayList<>();
	}

	static class KnowVideo {
		String id, name;
	}

	static void register(StandInServer s) {
		Store st = s.store();
		s.route("Courseprice", a -> price(course(st, arg(a, 0))));
		s.route("Coursedetail", a -> detail(course(st, arg(a, 0))));
		s.route("course", a -> file(arg(a, 0)));
		s.route(KEY_PATH, a -> arg(a, 0).equals(KEY_PATH2) && a.size() == 1 ? obj(fields("dataall", st.payKey)) : notFound());
		s.route("orderdescnew", a -> order(st, course(st, arg(a, 0)), st.user(arg(a, 1))));
		s.route("orderstate", a -> paid(st, arg(a, 0), arg(a, 1)));
		s.route("getKnow", a -> knowTabs(st.knowTabs.get(arg(a, 0))));
		s.route("getVipNew", a -> catalogue(st));
		s.route("myVIPNew", a -> myVip(st, st.user(arg(a, 0))));
		s.route("addlivestudyforandroid", a -> flag(isLive(owned(st, arg(a, 0), arg(a, 1)))));
		s.route("lessonsuroom", a -> classroom(owned(st, arg(a, 1), arg(a, 0))));
	}

	static Course course(Store st, String id) {
		return find(st.courses, c -> c.id.equals(id));
	}

	/** The course when the user holds a paid or granted order for it, else null. */
	static Course owned(Store st, String uid, String courseId) {
		Order o = find(st.orders, x -> x.uid.equals(uid) && x.course.equals(courseId) && !x.status.equals("0"));
		return o == null ? null : course(st, courseId);
	}

	static boolean isLive(Course c) {
		return c != null && !c.strtime.startsWith("1970");
	}

	/** ARR1 price: message = amount asked now (the 定金 when the course takes one), OriginalPrice = full price. */
	static Reply price(Course c) {
		if (c == null) {
			return flag(false);
		}
		boolean deposit = !c.deposit.isEmpty();
		return arr1(fields("flag", "1", "message", deposit ? c.deposit : c.price, "PriceType", deposit ? "定金" : "全款",
				"OriginalPrice", c.price, "id", c.id));
	}

	/** One self-contained page (no links, no redirect: the course page sends any navigation to the browser). */
	static Reply detail(Course c) {
		if (c == null) {
			return notFound();
		}
		return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + c.title + "</title></head>"
				+ "<body style=\"font-family:sans-serif;padding:8px\"><h2>" + c.title + "</h2>"
				+ "<p>主讲：" + c.teacher + "</p><p>开课时间：" + (isLive(c) ? c.strtime.substring(0, 10) : "随到随学") + "</p>"
				+ "<p>价格：" + c.price + "元" + (c.deposit.isEmpty() ? "" : "（定金" + c.deposit + "元）") + "</p>"
				+ (c.IsHaveExpress.equals("1") ? "<p>含纸质讲义邮寄</p>" : "")
				+ (c.isstop.equals("0") ? "" : "<p><b>本课程已停售</b></p>") + "<p>" + c.detail + "</p></body></html>");
	}

	/**
	 * ARR1 order to pay: the user's unpaid order for the course, or a new one. flag "0" when the
	 * user owns the course already, "2" (获取失败) for a stopped course or an unknown user/course.
	 */
	static Reply order(Store st, Course c, User u) {
		if (c == null || u == null) {
			return arr1(fields("flag", "2"));
		}
		if (owned(st, u.id, c.id) != null) {
			return flag(false);
		}
		if (!c.isstop.equals("0")) {
			return arr1(fields("flag", "2"));
		}
		Order o = find(st.orders, x -> x.uid.equals(u.id) && x.course.equals(c.id));
		if (o == null) {
			o = new Order();
			o.id = st.newId();
			o.uid = u.id;
			o.course = c.id;
			o.subject = c.title;
			o.price = c.deposit.isEmpty() ? c.price : c.deposit;
			o.number = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", Integer.parseInt(o.id));
			o.IsHaveExpress = c.IsHaveExpress;
			st.orders.add(o);
		}
		OrderApi.deliver(st, o);
		return arr1(fields("flag", "1", "id", o.id, "order_number", o.number, "order_name", o.subject,
				"order_price", o.price, "IsHaveExpress", o.IsHaveExpress, "GetMan", o.GetMan,
				"GetManPhone", o.GetManPhone, "GetAdr", o.GetAdr));
	}

	/**
	 * ARR1: marks the user's order paid when the payment service reports it paid (the call alone
	 * proves nothing). flag "1" once the order is paid or granted, else "0".
	 */
	static Reply paid(Store st, String orderId, String uid) {
		Order o = find(st.orders, x -> x.id.equals(orderId) && x.uid.equals(uid));
		if (o == null) {
			return flag(false);
		}
		OrderApi.deliver(st, o);
		if (o.status.equals("0") && Billing.pay(o.id, o.subject, o.price)) {
			o.status = "1";
		}
		return flag(!o.status.equals("0"));
	}

	/** OBJ {"keow_list":[{"name":tab titles}, {"name":video names,"id":video ids} per tab]}. */
	static Reply knowTabs(List<KnowTab> tabs) {
		if (tabs == null) {
			return notFound();
		}
		List<Object> list = new ArrayList<>();
		list.add(fields("name", join(tabs, t -> t.name)));
		for (KnowTab t : tabs) {
			list.add(fields("name", join(t.videos, v -> v.name), "id", join(t.videos, v -> v.id)));
		}
		return obj(fields("keow_list", list));
	}

	/** OBJ {"flag":1,"url_list":[热门课程, 笔试课, 面试课]}, each a set of parallel comma lists. */
	static Reply catalogue(Store st) {
		List<Object> tabs = new ArrayList<>();
		tabs.add(courseList(st, c -> c.hot.equals("1")));
		tabs.add(courseList(st, c -> c.kind.equals("笔试")));
		tabs.add(courseList(st, c -> c.kind.equals("面试")));
		return obj(fields("flag", 1, "url_list", tabs));
	}

	static Map<String, Object> courseList(Store st, Predicate<Course> which) {
		List<Course> list = new ArrayList<>();
		for (Course c : st.courses) {
			if (which.test(c)) {
				list.add(c);
			}
		}
		return fields("id", join(list, c -> c.id), "title", join(list, c -> c.title), "purl", join(list, c -> c.image),
				"strtime", join(list, c -> c.strtime), "Stopselling", join(list, c -> c.isstop));
	}

	/**
	 * OBJ {"flag":1,"lesson_list":[live classes, recorded courses]} of the courses the user owns,
	 * each a set of parallel comma lists; flag 0 for an unknown user.
	 */
	static Reply myVip(Store st, User u) {
		if (u == null) {
			return obj(fields("flag", 0));
		}
		List<Course> live = new ArrayList<>(), recorded = new ArrayList<>();
		for (Course c : st.courses) {
			if (owned(st, u.id, c.id) != null) {
				(isLive(c) ? live : recorded).add(c);
			}
		}
		List<Object> tabs = new ArrayList<>();
		tabs.add(lessons(live, c -> c.strtime));
		tabs.add(lessons(recorded, c -> "随到随学"));
		return obj(fields("flag", 1, "lesson_list", tabs));
	}

	static Map<String, Object> lessons(List<Course> list, Function<Course, String> time) {
		return fields("title", join(list, c -> c.title), "id", join(list, c -> c.id), "teacher", join(list, c -> c.teacher),
				"strtime", join(list, time), "roomid", join(list, c -> c.roomid));
	}

	/** ARR1 {"url"} of an owned course's classroom or replay; nothing to open otherwise. */
	static Reply classroom(Course c) {
		return c == null ? flag(false) : arr1(fields("flag", "1", "url", c.url));
	}

	static <T> String join(List<T> list, Function<T, String> field) {
		List<String> parts = new ArrayList<>();
		for (T t : list) {
			parts.add(field.apply(t));
		}
		return String.join(",", parts);
	}
}
