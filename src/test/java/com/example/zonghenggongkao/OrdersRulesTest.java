/*
 * Checks the failure and limit cases of orders and addresses, using OrdersJobsTest's helpers. One
 * test changes the store between loading the list and clicking. The server therefore judges the
 * click on state the screen has not shown.
 */
package com.example.zonghenggongkao;

import static com.example.zonghenggongkao.AccountJobsTest.MOBILE;
import static com.example.zonghenggongkao.AccountJobsTest.PASSWORD;
import static com.example.zonghenggongkao.OrdersJobsTest.addresses;
import static com.example.zonghenggongkao.OrdersJobsTest.adrList;
import static com.example.zonghenggongkao.OrdersJobsTest.back;
import static com.example.zonghenggongkao.OrdersJobsTest.myOrders;
import static com.example.zonghenggongkao.OrdersJobsTest.pickRegion;
import static com.example.zonghenggongkao.OrdersJobsTest.save;
import static com.example.zonghenggongkao.Steps.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/** The rules of orders and addresses: a paid order can't be deleted; addresses: empty fields, at most three; a user with none. */
public class OrdersRulesTest extends AppTest {

	/** A user without orders or addresses: 暂无订单！ and the empty address list with its hint. */
	@Test
	public void userWithoutOrdersOrAddresses() {
		// A second account with no orders: the order entry only shows a toast, and the address
		// list is hidden while its hint shows.
		MyFirstActivity mine = me(login("13900000002", "654321"));
		click(mine, R.id.myorder);
		waitToast("暂无订单！");
		UserAdrListActivity none = addresses(mine);
		assertEquals("你已创建0个，最多创建三个", text(none, R.id.textView1));
		assertEquals(View.VISIBLE, none.findViewById(R.id.showtext).getVisibility());
		assertEquals(View.GONE, adrList(none).getVisibility());
	}

	/** An order paid after the list was shown: its delete is refused by the server and it stays, paid. */
	@Test
	public void paidOrderCannotBeDeleted() {
		MyFirstActivity mine = me(login(MOBILE, PASSWORD));
		ListView orders = myOrders(mine);
		assertEquals("20240305000015", text(item(orders, 4), R.id.pay_number));
		// The store is locked while the status is set, since server threads may read it at the
		// same time; status "1" is what the list later shows as 已支付.
		synchronized (server.store()) {
			CoursesRulesTest.order(server, "1", "2").status = "1";
		}
		item(orders, 4).findViewById(R.id.delete_image).performClick();
		waitToast("删除失败！");
		ListView again = myOrders(mine);
		assertEquals(5, again.getCount());
		assertEquals("20240305000015", text(item(again, 4), R.id.pay_number));
		assertEquals("已支付", text(item(again, 4), R.id.gopay));
	}

	/** Each empty field is caught in turn; a fourth address gets the server's refusal. */
	@Test
	public void addressRules() {
		UserAdrListActivity list = addresses(me(login(MOBILE, PASSWORD)));
		click(list, R.id.addaddress);
		Activity form = follow(list);
		String[] refusals = { "收货人姓名不能为空！", "收货人电话不能为空！", "省市区不能为空！", "详细地址不能为空！", "QQ号不能为空！" };
		// Each pass clicks save with one more field filled than the pass before, so refusal i
		// names the first empty field. The QQ field is left for after the loop.
		for (int i = 0; i < refusals.length; i++) {
			click(form, R.id.savruser);
			assertEquals(refusals[i], toast());
			if (i == 0) {
				type(form, R.id.peisongusername, "王五");
			} else if (i == 1) {
				type(form, R.id.peisonguserphone, "13600000004");
			} else if (i == 2) {
				pickRegion(form);
			} else if (i == 3) {
				type(form, R.id.peisonguserdesc, "中关村大街5号");
			}
		}
		// None of the refused saves reached the server.
		assertEquals(0, server.requests().stream().filter(p -> p.startsWith("/addUserAdrNew")).count());
		type(form, R.id.userqqid, "10003");
		click(form, R.id.savruser);
		waitToast("添加成功！");
		back(list, form);

		click(list, R.id.addaddress);
		Activity fourth = follow(list);
		// The fourth save passes the form's own checks but the server refuses it, and the list
		// keeps three rows.
		save(fourth, "赵六", "13500000005", "长安街6号", "10004");
		waitToast("最多只能创建三个收货地址！");
		back(list, fourth);
		assertEquals("你已创建3个，最多创建三个", text(list, R.id.textView1));
		assertEquals(3, adrList(list).getCount());
	}
}
