/*
 * Drives tee-time orders through the app's screens under Robolectric. Each test signs a golfer in,
 * then helpers chain in the app's own order: pick a day on the Order screen, pick a time in its
 * picker, open the OrderForm, submit it, and open the stored order's detail. Tests check the local
 * DBHelper rows, the server's status through Orders, dialogs and started intents. The shadow
 * application's started-activity queue links the screens: the helpers that move on take the next
 * intent from it.
 */
package com.calnozo.Order;

import static com.calnozo.beacon.CourseSearchServiceTest.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import baidu.PushMessageTest;

import com.calnozo.beacon.CourseSearchService;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassHandleLogin;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.OrderForm;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.AccountJobsTest;
import com.calnozo.smartwatch.fragment.Order;
import com.fancyy.calendarweight.KCalendar;

import homepage.HomepageActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import webservice.GolfWebService;
import webservice.Orders;

/** Tee-time orders through the real screens against the stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

	private GolfWebService ws;
	private ShadowApplication app;
	private DBHelper db;

	@Before
	public void signIn() throws Exception {
		// One service instance serves all tests; a booked tee time stays taken, so tests book
		// different times.
		ws = GolfWebService.shared();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Clearing the static instance makes the next getInstance build fresh global values
		// instead of reusing the previous test's.
		ClassGlobeValues.gv = null;
		app = shadowOf((Application) RuntimeEnvironment.getApplication());
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// Saves a golfer login for this phone and password; the empty Runnable is the completion
		// callback, and idle() runs what save posted to the main looper before the database is
		// opened.
		new ClassHandleLogin(a, AccountJobsTest.loginReply("13800000001", "golf123")).save(() -> {});
		idle();
		db = DBHelper.createDB(a);
	}

	static void idle() {
		// Runs every task queued on the main looper now, so posted UI work finishes before the
		// next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types text into the app's input dialog and presses OK. */
	static void type(String text) {
		// Expects the most recent dialog to be the app's text-input dialog with editTextName and
		// btnOk.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editTextName)).setText(text);
		d.findViewById(R.id.btnOk).performClick();
	}

	/** The next day from tomorrow on that is (or is not) a weekend. */
	static Calendar nextDay(boolean weekend) {
		Calendar c = Calendar.getInstance();
		// Starts at tomorrow and keeps stepping while the day's weekend status differs from the
		// wanted one; on a Friday, nextDay(true) is Saturday and nextDay(false) is Monday.
		do
			c.add(Calendar.DATE, 1);
		while ((c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) != weekend);
		return c;
	}

	/** The Order screen as the course menu's order button starts it, with the day picked. */
	Order pick(Calendar day) throws Exception {
		Order order = Robolectric.buildActivity(Order.class, new Intent().putExtra("AreaId", "A101")
				.putExtra("AreaName", "Lakeside Hills Golf Club")).setup().get();
		// The time field is filled once the screen has its slots, so this waits for them before
		// the date is picked.
		until(() -> text(order, R.id.ItemTimer).length() > 0);
		order.findViewById(R.id.ItemOrderDate).performClick();
		Dialog dates = ShadowDialog.getLatestDialog();
		KCalendar cal = (KCalendar) dates.findViewById(R.id.popupwindow_calendar);
		// The popup calendar shows one month and counts months from 1, while Calendar.MONTH counts
		// from 0; a day in the following month, as in December to January, needs one press of
		// next-month.
		if (cal.getCalendarMonth() != day.get(Calendar.MONTH) + 1)
			dates.findViewById(R.id.popupwindow_calendar_next_month).performClick();
		// Day cells are found by a yyyy-MM-dd tag.
		cal.findViewWithTag(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())).performClick();
		idle();
		return order;
	}

	/** Picks the time in the time picker's grid. */
	static Order pick(Order order, String time) {
		order.findViewById(R.id.ItemTimer).performClick();
		ViewGroup slots = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.timelab_adapter);
		// The grid is rows of TextViews; every slot whose text equals time is clicked, and the
		// assertion below fails when that time is not offered.
		for (int r = 0; r < slots.getChildCount(); r++)
			for (int c = 0; c < ((ViewGroup) slots.getChildAt(r)).getChildCount(); c++) {
				TextView slot = (TextView) ((ViewGroup) slots.getChildAt(r)).getChildAt(c);
				if (slot.getText().toString().equals(time))
					slot.performClick();
			}
		idle();
		assertEquals(time, text(order, R.id.ItemTimer));
		return order;
	}

	/** Confirms the picked slot and opens the order form it starts. */
	OrderForm form(Order order) {
		order.findViewById(R.id.btnTitleBtnR1).performClick();
		// Takes the intent the confirm press queued and builds OrderForm from that same intent, so
		// its extras reach the form.
		Intent next = app.getNextStartedActivity();
		assertEquals(OrderForm.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(OrderForm.class, next).setup().get();
	}

	static void submit(OrderForm form) {
		// The submit control is found by position, as the last child of the layout's root view.
		ViewGroup root = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
		root.getChildAt(root.getChildCount() - 1).performClick();
	}

	/** Fills in the phone and submits. */
	static void send(OrderForm form) {
		form.findViewById(R.id.ItemPhone).performClick();
		type("13912345678");
		submit(form);
	}

	/** Sends the form and waits for the screen the order leads to. */
	Intent order(OrderForm form) throws Exception {
		send(form);
		// A one-element array lets the lambda store the intent; assigning inside the condition
		// keeps the intent that ended the wait, since getNextStartedActivity removes it from the
		// queue.
		final Intent[] next = { null };
		until(() -> (next[0] = app.getNextStartedActivity()) != null);
		return next[0];
	}

	/** My orders as the home page opens them for a new order's serial, and the detail it opens. */
	ActivityController<MyOrderView> open(Intent list) {
		// Built with a serialNumber extra, MyOrder starts the detail screen itself; the test
		// builds MyOrderView from that started intent.
		Robolectric.buildActivity(MyOrder.class, list).setup();
		Intent next = app.getNextStartedActivity();
		assertEquals(MyOrderView.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MyOrderView.class, next).setup();
	}

	ActivityController<MyOrderView> open(String serial) {
		return open(new Intent(RuntimeEnvironment.getApplication(), MyOrder.class).putExtra("serialNumber", serial));
	}

	/**
	 * A weekday order of the cheapest offer in the morning: 2 players, paid ahead in full (payment
	 * 2). A tee time holds one group, so each test takes its own.
	 */
	ActivityController<MyOrderView> placeOrder(String time) throws Exception {
		// Reads inside out in flow order: weekday, time slot, form, submitted order, then the
		// detail for the serial the started screen carries.
		return open(order(form(pick(pick(nextDay(false)), time))).getStringExtra("serialNumber"));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static AlertDialog alert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Resumes the order's detail again, which asks WeChat about its payment, and waits for the answer. */
	static void poll(ActivityController<MyOrderView> c) throws Exception {
		// Pausing and resuming restarts the payment query; the progress dialog is taken right
		// after resume, and the wait ends when it closes.
		c.pause().resume();
		Dialog progress = ShadowDialog.getLatestDialog();
		until(() -> !progress.isShowing());
	}

	@Test
	public void pickedSlotIsOrderedStoredWithTheServersSerialAndShown() throws Exception {
		Order order = pick(nextDay(false));
		assertEquals("06:30", text(order, R.id.ItemTimer)); // the cheapest slot comes first
		pick(order, "08:00");
		assertEquals("¥620", text(order, R.id.ItemPrice));
		assertEquals("Return 20", text(order, R.id.returnPrice_text));
		Intent next = order(form(order));

		assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());
		String serial = next.getStringExtra("serialNumber");
		HashMap<String, String> row = db.getMyOrderBySerialNumber(serial);
		assertEquals("1", row.get("_Statu"));
		assertEquals("O502", row.get("_OrderId"));
		assertEquals("2", row.get("_Payment"));
		// 1240 is the ¥620 slot price times the form's 2 players; payment 2 is paying ahead in
		// full.
		assertEquals("1240", row.get("_Amount"));
		assertEquals("Harbour Bank", row.get("_Bank"));
		assertEquals("13912345678", row.get("_Phone"));
		assertEquals("1", Orders.statusOf(serial));

		// Given the intent with the serial, the home page opens My orders, and open() follows on
		// to the detail, which shows the unpaid status.
		Robolectric.buildActivity(HomepageActivity.class, next).setup();
		MyOrderView view = open(app.getNextStartedActivity()).get();
		assertEquals(serial, text(view, R.id.OrderId));
		assertEquals("等待支付", text(view, R.id.OrderStatus));
	}

	@Test
	public void firstOfNextMonthCanBePickedAlsoAcrossTheYearEnd() throws Exception {
		Calendar first = Calendar.getInstance();
		// Adding a month and then setting day 1 gives the first of next month even from a 31st:
		// January 31 moves to late February, then to February 1.
		first.add(Calendar.MONTH, 1);
		first.set(Calendar.DAY_OF_MONTH, 1);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		String shown = text(pick(first), R.id.ItemOrderDate);
		// When tomorrow is itself the first, as on December 31, the label starts with 明天;
		// otherwise it starts with the month counted from 1 and 1日, such as 1月1日 for January.
		assertTrue(shown, shown.startsWith(tomorrow.get(Calendar.DATE) == 1 ? "明天" : (first.get(Calendar.MONTH) + 1) + "月1日"));
	}

	@Test
	public void playersAddedBeforeTheScreenTurnsStayInThePrice() throws Exception {
		pick(pick(nextDay(false)), "08:00").findViewById(R.id.btnTitleBtnR1).performClick();
		ActivityController<OrderForm> c = Robolectric.buildActivity(OrderForm.class, app.getNextStartedActivity()).setup();
		// ItemInc adds a player, raising two players to three.
		c.get().findViewById(R.id.ItemInc).performClick();
		String raised = text(c.get(), R.id.ItemPrice);
		assertEquals("全额预付 ¥1,860", raised); // 3 players at 620
		// recreate() runs the activity through a configuration change such as a screen rotation;
		// the raised price must survive it.
		c.recreate();
		assertEquals(raised, text(c.get(), R.id.ItemPrice));
	}

	@Test
	public void unpaidOrderIsCancelledOnTheServerAndStoredCancelled() throws Exception {
		MyOrderView view = placeOrder("08:30").get();
		String serial = text(view, R.id.OrderId);
		// Button 2 is cancel; the alert's positive button confirms it, and the wait ends once the
		// local row reaches status 3.
		view.findViewById(R.id.OrderViewChildButton2).performClick();
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> "3".equals(db.getMyOrderBySerialNumber(serial).get("_Statu")));

		assertEquals("3", Orders.statusOf(serial));
		assertEquals("取消订单成功", shadowOf(alert()).getMessage().toString());
	}

	@Test
	public void weChatPaymentStaysUnpaidUntilWeChatReportsItPaid() throws Exception {
		ActivityController<MyOrderView> c = placeOrder("09:00");
		String serial = text(c.get(), R.id.OrderId);
		c.get().findViewById(R.id.wechat_order_pay).performClick();
		until(() -> !db.getWechatOrder(serial).isEmpty());
		HashMap<String, String> pay = db.getWechatOrder(serial);
		assertEquals("NOTPAY", pay.get("trade_state"));
		// The WeChat order amount is in hundredths: 124000 for the ¥1240 order.
		assertEquals("124000", pay.get("_total_free"));

		// The first poll still sees NOTPAY, so the order stays at status 1 locally and on the
		// server.
		poll(c);
		assertEquals("1", db.getMyOrderBySerialNumber(serial).get("_Statu"));
		assertEquals("NOTPAY", db.getWechatOrder(serial).get("trade_state"));
		assertEquals("1", Orders.statusOf(serial));

		// Marking the trade paid makes the next poll see SUCCESS, which moves the order to status
		// 7 everywhere and updates the detail's status text.
		Util.markPaid(pay.get("_out_trade_no"));
		poll(c);
		until(() -> "7".equals(db.getMyOrderBySerialNumber(serial).get("_Statu")));
		assertEquals("SUCCESS", db.getWechatOrder(serial).get("trade_state"));
		assertEquals("7", Orders.statusOf(serial));
		until(() -> text(c.get(), R.id.OrderStatus).equals("完成支付"));
	}

	@Test
	public void weekendDepositIsSplitOffInTheFormAndPayingItAloneBooksTheOrder() throws Exception {
		OrderForm form = form(pick(pick(nextDay(true)), "08:00"));
		// Weekend pricing splits the total: ¥600 deposit plus ¥1,320 on site, ¥1,920 for the two
		// players.
		assertEquals("预付订金 ¥600\n现场付款 ¥1,320", text(form, R.id.ItemPrice));
		ActivityController<MyOrderView> c = open(order(form).getStringExtra("serialNumber"));
		String serial = text(c.get(), R.id.OrderId);
		// The stored prepay is 300, while the form's deposit for two players is ¥600.
		assertEquals("300", db.getMyOrderBySerialNumber(serial).get("_Prepay"));

		c.get().findViewById(R.id.wechat_order_pay).performClick();
		until(() -> !db.getWechatOrder(serial).isEmpty());
		// Only the deposit is charged, 60000 hundredths or ¥600; once it is paid the order reaches
		// status 2, not the 7 of a fully paid order.
		assertEquals("60000", db.getWechatOrder(serial).get("_total_free"));
		Util.markPaid(db.getWechatOrder(serial).get("_out_trade_no"));
		poll(c);
		until(() -> "2".equals(db.getMyOrderBySerialNumber(serial).get("_Statu")));
		assertEquals("2", Orders.statusOf(serial));
	}

	@Test
	public void orderIsNotStoredWhenThePhoneIsMissingOrTheServerFails() throws Exception {
		int orders = db.getMyOrder().size();
		OrderForm form = form(pick(pick(nextDay(false)), "09:30"));
		form.findViewById(R.id.ItemPhone).performClick();
		type("2345678901"); // a mobile number starts with 1 and has 11 digits
		// A rejected number leaves the field empty, so the submit below is refused with the
		// phone-missing alert.
		assertEquals("", text(form, R.id.ItemPhone));
		submit(form);
		assertEquals("请输入打球人电话\n", shadowOf(alert()).getMessage().toString());

		form.findViewById(R.id.ItemPhone).performClick();
		type("13912345678");
		// Makes the next server request fail with status 500; after the progress dialog closes, no
		// order row was added and the form stays open.
		ws.failNext(500);
		submit(form);
		Dialog progress = ShadowDialog.getLatestDialog();
		until(() -> !progress.isShowing());
		assertEquals(orders, db.getMyOrder().size());
		assertFalse(form.isFinishing());
	}

	@Test
	public void teeTimeTakenMeanwhileIsRefusedAndNothingIsStored() throws Exception {
		// This form is opened first and holds 10:00; the second flow books 10:00 before this form
		// is sent, so sending it is refused.
		OrderForm form = form(pick(pick(nextDay(false)), "10:00"));
		order(form(pick(pick(nextDay(false)), "10:00")));
		int orders = db.getMyOrder().size();
		send(form);
		// The refusal arrives as a dialog titled 此時段不可訂場; its negative button closes the form.
		until(() -> "此時段不可訂場".equals(String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle())));
		assertEquals(orders, db.getMyOrder().size());
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(form.isFinishing());
	}

	@Test
	public void remittanceIsReportedOnceAndCancellingThenAsksForTheRefundCard() throws Exception {
		MyOrderView view = placeOrder("10:30").get();
		String serial = text(view, R.id.OrderId);
		// Button 1 opens the remittance report, which shows the order amount 1,240.
		view.findViewById(R.id.OrderViewChildButton1).performClick();
		Intent next = app.getNextStartedActivity();
		MyOrderRemitReport report = Robolectric.buildActivity(MyOrderRemitReport.class, next).setup().get();
		assertEquals("1,240", text(report, R.id.RemitReport6));
		report.findViewById(R.id.btnTitleBtnR1).performClick();
		until(() -> report.isFinishing());

		// The report finishes with result code 9 and records the serial as reported, so pressing
		// button 1 again starts nothing and cancelling leads to MyOrderCancel.
		assertEquals(9, shadowOf(report).getResultCode());
		assertTrue(ClassGlobeValues.getInstance(view).getRemitReport(serial));
		view.findViewById(R.id.OrderViewChildButton1).performClick();
		assertNull(app.getNextStartedActivity());
		view.findViewById(R.id.OrderViewChildButton2).performClick();
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(MyOrderCancel.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void twoUnpaidOrdersEachGetAReminderThatOpensItsOwnOrder() throws Exception {
		String first = order(form(pick(pick(nextDay(false)), "11:00"))).getStringExtra("serialNumber");
		String second = order(form(pick(pick(nextDay(false)), "11:30"))).getStringExtra("serialNumber");
		// Creating the service registers the receiver the order reminders need.
		Robolectric.buildService(CourseSearchService.class).create(); // the reminders' receiver
		Context c = RuntimeEnvironment.getApplication();
		String opened = "";
		// Fires each alarm with action calnozo.order in the shadow's list order; both reminders
		// use notification id 65529, so the notification is read right after each fire to get the
		// serial it opens.
		for (ScheduledAlarm a : shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			if ("calnozo.order".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				a.operation.send();
				idle();
				opened += shadowOf(shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE))
						.getNotification(65529).contentIntent).getSavedIntent().getStringExtra("serialNumber") + " ";
			}
		// The serials appear in placement order, each followed by a space.
		assertEquals(first + " " + second + " ", opened);
	}

	@Test
	public void aRowTappedInEditModeOpensItsOwnOrder() throws Exception {
		// Two local rows, S1 at status 3 and S2 at status 1; edit mode lists only S1, so row 0
		// must open S1.
		for (String[] o : new String[][] { { "S1", "3" }, { "S2", "1" } }) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("_SerialNumber", o[0]);
			row.put("_Statu", o[1]);
			row.put("_Amount", "1240");
			db.insertMyOrder(row);
		}
		MyOrder list = Robolectric.buildActivity(MyOrder.class).setup().get();
		list.findViewById(R.id.btnTitleBtnR1).performClick(); // edit: only orders at status 3 or above
		ListView rows = (ListView) list.findViewById(R.id.LV_MyOrder);
		rows.performItemClick(null, 0, 0);
		// The detail receives the whole row as a serializable HashMap under the key order.
		HashMap<?, ?> opened = (HashMap<?, ?>) app.getNextStartedActivity().getSerializableExtra("order");
		assertEquals("S1", opened.get("_SerialNumber"));
	}

	@Test
	public void theNoOrderRowOfAnEmptyListOpensNothing() throws Exception {
		PushMessageTest.signIn(); // a new guest, with no orders yet
		MyOrder list = Robolectric.buildActivity(MyOrder.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.LV_MyOrder);
		// An empty list still shows one placeholder row, and clicking it starts no activity.
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		assertNull(app.getNextStartedActivity());
	}
}
