/*
 * Walks the order and address screens from the 我的 page of a logged-in user and checks lists,
 * toasts and server requests. The static helpers at the top open screens or fill forms, and
 * OrdersRulesTest reuses them. A form screen finishes on its own; its result is then passed to the
 * opener with back, because Robolectric does not deliver activity results by itself.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

/** J41–J45: my orders, deleting an unpaid order, paying from the list, addresses, delivery address. */
public class OrdersJobsTest extends AppTest {

	// ---- steps the user takes, shared with OrdersRulesTest ----

	/** 我的 → 我的订单. */
	static ListView myOrders(MyFirstActivity mine) {
		// open returns the screen that the row starts; the cast relies on order_list being a
		// ListView.
		return (ListView) open(mine, R.id.myorder).findViewById(R.id.order_list);
	}

	/** 我的 → avatar → 收货地址. */
	static UserAdrListActivity addresses(MyFirstActivity mine) {
		// Row 3 of the account list opened from the avatar is the address entry.
		return AccountJobsTest.openRow(open(mine, R.id.head), R.id.my_list, 3);
	}

	static ListView adrList(Activity a) {
		return a.findViewById(R.id.adr_list);
	}

	/** Opens the region picker and takes its first region with 确定. */
	static void pickRegion(Activity form) {
		click(form, R.id.showdata);
		// The picker must become visible on the click. Its second child is then clicked as
		// confirm, which takes the region the picker starts on.
		assertEquals(View.VISIBLE, form.findViewById(R.id.citypicker).getVisibility());
		((ViewGroup) form.findViewById(R.id.citypicker)).getChildAt(1).performClick();
	}

	/** Fills the address form and saves it. */
	static void save(Activity form, String name, String phone, String detail, String qq) {
		// Fields are filled in form order, with the region before the detail. Add and edit forms
		// share these ids, so one helper serves both.
		type(form, R.id.peisongusername, name);
		type(form, R.id.peisonguserphone, phone);
		pickRegion(form);
		type(form, R.id.peisonguserdesc, detail);
		type(form, R.id.userqqid, qq);
		click(form, R.id.savruser);
	}

	/** Waits for the form to finish and hands its result back to the screen that started it. */
	static void back(Activity to, Activity from) {
		// The form finishes only after the server answers, so isFinishing is awaited before its
		// result code and intent are read.
		waitFor(from::isFinishing);
		// The result is delivered against the form's own intent, so the opener's onActivityResult
		// gets the request code it used.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	// ---- the jobs ----

	/** J41: each state as its own row, the shipping block for the order that ships (no order: OrdersRulesTest). */
	@Test
	public void j41MyOrdersShowStatesAndShipping() {
		// User 1 has five orders. The delete icon shows exactly on rows whose button reads 立即支付,
		// and only row 3 shows the shipping block.
		ListView orders = myOrders(me(login(MOBILE, PASSWORD)));
		assertEquals(5, orders.getCount());
		String[] states = { "管理员添加", "已支付", "管理员添加", "立即支付", "立即支付" };
		for (int i = 0; i < 5; i++) {
			View row = item(orders, i);
			assertEquals(states[i], text(row, R.id.gopay));
			assertEquals(states[i].equals("立即支付"), row.findViewById(R.id.delete_image).getVisibility() == View.VISIBLE);
			assertEquals(i == 3, row.findViewById(R.id.isshow).getVisibility() == View.VISIBLE);
		}
		// Row 3 is the order that ships; its title, price, number and shipping line come from the
		// store.
		View shipped = item(orders, 3);
		assertEquals("行测笔试系统班", text(shipped, R.id.title));
		assertEquals("1980", text(shipped, R.id.pay_mouch));
		assertEquals("20240304000014", text(shipped, R.id.pay_number));
		assertEquals("收货信息：张三，13800000001，北京市海淀区学院路1号", text(shipped, R.id.getgooddesc));
	}

	/** J42: the delete icon of an unpaid order → 删除成功！, and the order is gone on the next load. */
	@Test
	public void j42DeleteUnpaidOrder() {
		MyFirstActivity mine = me(login(MOBILE, PASSWORD));
		ListView orders = myOrders(mine);
		// Row 4 is unpaid. After the success toast the list shrinks to 4, a fresh load agrees, and
		// the deleted order number is gone.
		item(orders, 4).findViewById(R.id.delete_image).performClick();
		waitToast("删除成功！");
		assertEquals(4, orders.getCount());
		ListView again = myOrders(mine);
		assertEquals(4, again.getCount());
		for (int i = 0; i < 4; i++) {
			assertFalse(text(item(again, i), R.id.pay_number).equals("20240305000015"));
		}
	}

	/** J43: 立即支付 → the payment screen → the payment service answers unpaid; the order stays unpaid. */
	@Test
	public void j43PayFromTheListStaysUnpaid() {
		MyFirstActivity mine = me(login(MOBILE, PASSWORD));
		ListView orders = myOrders(mine);
		// Row 4 does not ship, so the payment screen it opens hides the address block.
		item(orders, 4).findViewById(R.id.gopay).performClick();
		PayDemoActivity pay = follow((Activity) orders.getContext());
		assertEquals("申论精讲班", text(pay, R.id.product_subject));
		assertEquals("20240305000015", text(pay, R.id.product_number));
		assertEquals("1280", text(pay, R.id.product_price));
		assertEquals(View.GONE, pay.findViewById(R.id.goneshow).getVisibility());
		click(pay, R.id.pay);
		waitToast("未支付，订单仍为待支付！");
		// An unpaid answer from the payment service sends no /orderstate request, and the order
		// still reads 立即支付.
		assertTrue(server.requests().stream().noneMatch(p -> p.startsWith("/orderstate")));
		assertEquals("立即支付", text(item(myOrders(mine), 4), R.id.gopay));
	}

	/** J44: 收货地址 → list with count; add with the region picker, edit, set default (an unpaid order ships there), delete. */
	@Test
	public void j44AddressesAddEditDefaultDelete() {
		MyFirstActivity mine = me(login(MOBILE, PASSWORD));
		// The user starts with two addresses, the first being the default. The steps add, edit,
		// set default and delete in that order, and each works on row 2, the row the new address
		// takes.
		UserAdrListActivity list = addresses(mine);
		assertEquals("你已创建2个，最多创建三个", text(list, R.id.textView1));
		View first = item(adrList(list), 0);
		assertEquals("张三", text(first, R.id.username));
		assertEquals("北京市海淀区学院路1号", text(first, R.id.useraddress));
		assertEquals("已设置默认", text(first, R.id.ismoren));
		assertEquals("设置为默认", text(item(adrList(list), 1), R.id.ismoren));

		click(list, R.id.addaddress);
		Activity form = follow(list);
		assertEquals("请选择", text(form, R.id.showdata));
		save(form, "王五", "13600000004", "中关村大街5号1#楼", "10003");
		waitToast("添加成功！");
		// The count and the new row are checked only after back has handed the form's result to
		// the list.
		back(list, form);
		assertEquals("你已创建3个，最多创建三个", text(list, R.id.textView1));
		assertEquals("北京市东城区中关村大街5号1#楼", text(item(adrList(list), 2), R.id.useraddress));

		item(adrList(list), 2).findViewById(R.id.tochange).performClick();
		Activity edit = follow(list);
		assertEquals("王五", text(edit, R.id.peisongusername));
		save(edit, "王五", "13600000005", "中关村大街6号2#楼", "10003");
		waitToast("修改成功！");
		back(list, edit);
		assertEquals("13600000005", text(item(adrList(list), 2), R.id.userphone));
		assertEquals("北京市东城区中关村大街6号2#楼", text(item(adrList(list), 2), R.id.useraddress));

		// Making row 2 the default takes the flag off row 0 and changes the shipping line of
		// unpaid order row 3 to that address.
		item(adrList(list), 2).findViewById(R.id.ismoren).performClick();
		waitFor(() -> text(item(adrList(list), 2), R.id.ismoren).equals("已设置默认"));
		assertEquals("设置为默认", text(item(adrList(list), 0), R.id.ismoren));
		assertEquals("收货信息：王五，13600000005，北京市东城区中关村大街6号2#楼", text(item(myOrders(mine), 3), R.id.getgooddesc));

		// Deleting the default row leaves two addresses, and row 0 reads as the default again.
		item(adrList(list), 2).findViewById(R.id.todel).performClick();
		waitFor(() -> adrList(list).getCount() == 2);
		assertEquals("你已创建2个，最多创建三个", text(list, R.id.textView1));
		assertEquals("已设置默认", text(item(adrList(list), 0), R.id.ismoren));
	}

	/** J45: an order that ships asks for an address; 选择地址 → pick one → the payment screen shows it. */
	@Test
	public void j45DeliveryAddressForShippedOrder() {
		ListView orders = myOrders(me(login(MOBILE, PASSWORD)));
		// Row 3 ships, so the payment screen shows the address block and refuses to pay until an
		// address is chosen.
		item(orders, 3).findViewById(R.id.gopay).performClick();
		PayDemoActivity pay = follow((Activity) orders.getContext());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.goneshow).getVisibility());
		assertEquals("请选择收货地址", text(pay, R.id.descid));
		click(pay, R.id.pay);
		waitToast("请选择收货地址！");

		click(pay, R.id.changeadd);
		Activity choose = follow(pay);
		assertEquals("你已创建2个，最多创建三个", text(choose, R.id.textView1));
		// Row 1 of the chooser is picked, and back hands it to the payment screen, which then
		// shows that address's name, phone and place.
		tap(adrList(choose), 1);
		back(pay, choose);
		assertEquals("李四  13700000003", text(pay, R.id.userdesc));
		assertEquals("广东省广州市天河区体育西路2号", text(pay, R.id.descid));
		click(pay, R.id.pay);
		waitToast("未支付，订单仍为待支付！");
	}
}
