// Order and delivery-address paths of the stand-in for the app's server, computed from the Store:
// the user's orders (over the order store of CourseApi) and the user's delivery addresses.
// The order list and the address replies are bare objects (obj); /delorder is parsed as "[{...}]".
package stub.server;

import static stub.server.StandInServer.arg;
import static stub.server.StandInServer.fields;
import static stub.server.StandInServer.find;
import static stub.server.StandInServer.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.StandInServer.Reply;
import stub.server.Store.Order;

class OrderApi {

	/** Most addresses one user may keep. */
	static final int MAX_ADDRESSES = 3;

	/** A delivery address, with the keys the app reads from /getUserAdr. */
	static class Address {
		String id, uid, uname = "", uphone = "", uaddress = "", qq_group, ischange = "0";
	}

	static void register(StandInServer s) {
		Store st = s.store();
		s.route("myordernew", a -> orders(st, arg(a, 0)));
		s.route("delorder", a -> AccountApi.flag(deleteOrder(st, arg(a, 0))));
		s.route("getUserAdr", a -> addresses(st, arg(a, 0)));
		s.route("addUserAdrNew", a -> addAddress(st, a));
		s.route("editUserAdrNew", a -> editAddress(st, a));
		s.route("changeUserAdr", a -> flag(setDefault(st, address(st, arg(a, 0)), arg(a, 1))));
		s.route("delUserAdr", a -> flag(deleteAddress(st, address(st, arg(a, 0)))));
	}

	/** OBJ {"flag":"1"} or {"flag":"0"}. */
	static Reply flag(boolean ok) {
		return obj(fields("flag", ok ? "1" : "0"));
	}

	/** OBJ {"flag":"1","order_list":[...]}; {"flag":"0"} when the user has no order. */
	static Reply orders(Store st, String uid) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Order o : st.orders) {
			if (o.uid.equals(uid)) {
				deliver(st, o);
				list.add(fields("id", o.id, "title", o.subject, "price", o.price, "order_number", o.number,
						"status", o.status, "IsHaveExpress", o.IsHaveExpress, "GetMan", o.GetMan,
						"GetManPhone", o.GetManPhone, "GetAdr", o.GetAdr, "ExpressCompany", o.ExpressCompany,
						"OddNumber", o.OddNumber));
			}
		}
		if (list.isEmpty()) {
			return obj(fields("flag", "0"));
		}
		return obj(fields("flag", "1", "order_list", list));
	}

	/** An unpaid order that ships takes its delivery fields from the user's default address. */
	static void deliver(Store st, Order o) {
		if (o.status.equals("0") && o.IsHaveExpress.equals("1")) {
			Address adr = defaultAddress(st, o.uid);
			o.GetMan = adr.uname;
			o.GetManPhone = adr.uphone;
			o.GetAdr = adr.uaddress;
		}
	}

	/** The user's default delivery address; an empty one when the user has none. */
	static Address defaultAddress(Store st, String uid) {
		Address adr = find(st.addresses, a -> a.uid.equals(uid) && a.ischange.equals("1"));
		return adr != null ? adr : new Address();
	}

	/** Only an unpaid order ("0") may be deleted; paid and granted orders stay. */
	static boolean deleteOrder(Store st, String id) {
		Order o = find(st.orders, x -> x.id.equals(id));
		return o != null && o.status.equals("0") && st.orders.remove(o);
	}

	/** OBJ {"flag":"1","data":[...]} (an empty list when there is none); {"flag":"0"} for no such user. */
	static Reply addresses(Store st, String uid) {
		if (st.user(uid) == null) {
			return flag(false);
		}
		return obj(fields("flag", "1", "data", addressesOf(st, uid)));
	}

	static List<Address> addressesOf(Store st, String uid) {
		List<Address> list = new ArrayList<>();
		for (Address a : st.addresses) {
			if (a.uid.equals(uid)) {
				list.add(a);
			}
		}
		return list;
	}

	static Address address(Store st, String id) {
		return find(st.addresses, a -> a.id.equals(id));
	}

	/**
	 * /addUserAdrNew/{uid}/{name}/{phone}/{address}/{qq}: OBJ {"message":...}, the refusal or the
	 * success. A user's first address becomes the default.
	 */
	static Reply addAddress(Store st, List<String> a) {
		String uid = arg(a, 0);
		List<Address> own = addressesOf(st, uid);
		if (own.size() >= MAX_ADDRESSES) {
			return message("最多只能创建三个收货地址！");
		}
		Address adr = new Address();
		adr.id = st.newId();
		adr.uid = uid;
		adr.ischange = own.isEmpty() ? "1" : "0";
		fill(adr, a);
		st.addresses.add(adr);
		return message("添加成功！");
	}

	/** /editUserAdrNew/{id}/{name}/{phone}/{address}/{qq}: OBJ {"message":...}. */
	static Reply editAddress(Store st, List<String> a) {
		Address adr = address(st, arg(a, 0));
		fill(adr, a);
		return message("修改成功！");
	}

	/** Name, phone, address and qq from the path; a "/" typed in the address split it into more segments. */
	static void fill(Address adr, List<String> a) {
		adr.uname = a.get(1);
		adr.uphone = a.get(2);
		adr.uaddress = String.join("/", a.subList(3, a.size() - 1));
		adr.qq_group = a.get(a.size() - 1);
	}

	static Reply message(String text) {
		return obj(fields("message", text));
	}

	/** Makes adr the default of its user (who must be uid) and every other address of the user not. */
	static boolean setDefault(Store st, Address adr, String uid) {
		if (adr == null || !adr.uid.equals(uid)) {
			return false;
		}
		for (Address other : addressesOf(st, uid)) {
			other.ischange = other == adr ? "1" : "0";
		}
		return true;
	}

	/** Deletes adr; when it was the default, the user's first remaining address becomes the default. */
	static boolean deleteAddress(Store st, Address adr) {
		if (adr == null) {
			return false;
		}
		st.addresses.remove(adr);
		List<Address> rest = addressesOf(st, adr.uid);
		if (adr.ischange.equals("1") && !rest.isEmpty()) {
			rest.get(0).ischange = "1";
		}
		return true;
	}
}
