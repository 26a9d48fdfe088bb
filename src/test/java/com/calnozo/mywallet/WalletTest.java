/*
 * Exercises the wallet end to end: tickets pushed to the signed-in user are fetched into DBHelper,
 * listed by WalletSelectFragment, opened in TransferView and sent to a phone contact through
 * TransferToFriend and SmsManager. The ticket and block helpers build the JSON the server pushes.
 * Contacts and Sms give the app an address book and an SMS service. pickFriend and share run the
 * screens in order, up to the point where the SMS is handed to the phone. The result of the SMS is
 * then delivered by firing its sent PendingIntent, and awaitTransfers polls the database until the
 * wallet reflects it.
 */
package com.calnozo.mywallet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.fragment.ClassHandleMessage;
import com.calnozo.smartwatch.fragment.ClassHandleTransferView;

import baidu.HandlePushMessage;
import baidu.PushMessageTest;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import webservice.Push;

/** The wallet: a ticket pushed to the user, listed in TransferFragment, sent to a friend by SMS. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/**
	 * JUnit makes a fresh test instance for every test, so each test gets the application of its
	 * own run.
	 */
	Application app = RuntimeEnvironment.getApplication();
	ClassGlobeValues values;

	@Before
	public void setUp() throws Exception {
		// Every push and fetch is addressed to the user this sign-in sets in ClassGlobeValues.
		values = PushMessageTest.signIn();
	}

	/** A Tickets entry: free (own) and transfer (to share) numbers of one ticket of Harbour Links. */
	JSONObject ticket(String id, String[] free, String[] transfer) throws Exception {
		JSONObject t = new JSONObject().put("ticket_content_coursearea_id", "A103").put("tickets_areaname", "Harbour Links")
				.put("tickets_id", id).put("tickets_serial_num", "S" + id).put("tickets_issuer", "I1")
				.put("tickets_issuer_group", "G1").put("ticket_content_contact_name", "Wang")
				.put("ticket_content_contact_phone", "020-5550123").put("tickets_issuer_company", "")
				.put("tickets_image", "http://127.0.0.1/Pic/t.png");
		// A block is added only for a non-empty number list, so a ticket can hold free numbers,
		// transfer numbers or both.
		if (free.length > 0)
			t.put("tickets_free", block("50", free));
		if (transfer.length > 0)
			t.put("tickets_transfor", block("30", transfer).put("tickets_app_member", "M1"));
		return t;
	}

	JSONObject block(String price, String[] numbers) throws Exception {
		return new JSONObject().put("ticket_num", new JSONArray(numbers)).put("tickets_price", price)
				.put("tickets_ticket_start", "2024/05/01").put("tickets_ticket_expire", "2024/12/31")
				.put("ticket_content_order_rule", "Weekdays only");
	}

	@Test
	public void aPushedTicketIsListedInTheWallet() throws Exception {
		Push.send(values.getUserId(), "Tickets", ticket("T1", new String[] { "F1" }, new String[] { "X1", "X2" }));

		// Baidu shows a push: RecvPushNofitShow relays it as "alert.pushinfo.recv", the fetch.
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.SHOW"));
		PushMessageTest.awaitNewMessage();

		DBHelper db = DBHelper.createDB(app);
		assertEquals("Harbour Links", db.getMessage().getValue(0, "_Target"));
		ClassHandleMessage inbox = db.getAllMessageByTarget("Harbour Links");
		// The free numbers are stored in List.toString form, such as [F1].
		assertEquals("[F1]", inbox.getValue(0, "_TicketUse"));
		assertEquals("12", inbox.getValue(0, "_Type"));
		// A newly fetched ticket must leave the wallet marked unread.
		assertFalse(values.getReadMywallet());

		Activity wallet = Robolectric.buildActivity(WalletSelectFragment.class).setup().get();
		wallet.findViewById(R.id.wallet_myTransfer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) wallet.findViewById(R.id.LV_MyCourse);
		// The transfer tab shows one row per transfer number, so X1 and X2 give two rows.
		assertEquals(2, list.getAdapter().getCount());
		TextView price = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_transfer_price_text);
		assertEquals("30", price.getText().toString());
		shadowOf(list).performItemClick(0);
		Intent detail = shadowOf(wallet).getNextStartedActivity();
		assertEquals(TransferView.class.getName(), detail.getComponent().getClassName());
		// A transfer row must open TransferView with type 15.
		assertEquals(15, detail.getIntExtra("_Type", 0));
	}

	/** One phone contact, as the address book gives it. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// Whatever projection is asked for becomes the cursor's columns. The single row
			// assumes two columns, number then name, because MatrixCursor.addRow throws when the
			// row length differs from the column count.
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { "+8613800000001", "Li Ming" });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	/** The phone's SMS service (its other calls answer 0 or null). */
	public static class Sms {
		public IBinder asBinder() {
			// The binder gives the app an ISms service to call through ServiceManager.
			return new Binder();
		}
	}

	/**
	 * A ticket with one transfer number reaches the wallet; its TransferView's "share" opens
	 * TransferToFriend, the contact is picked and the SMS sent: what the phone was asked to send.
	 */
	ShadowSmsManager.TextMultipartParams share(String id, String number) throws Exception {
		pickFriend(id, number).findViewById(R.id.btnTitleBtnR1).performClick();
		// The last multipart SMS the shadow recorded. If the screen sent nothing, this is whatever
		// was recorded before.
		return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
	}

	/** share's steps up to the picked contact: the TransferToFriend screen. */
	Activity pickFriend(String id, String number) throws Exception {
		// The ticket has only one transfer number, so the wallet gets exactly one transfer row,
		// and get(0) below is that row.
		Push.send(values.getUserId(), "Tickets", ticket(id, new String[0], new String[] { number }));
		new HandlePushMessage(app);
		PushMessageTest.awaitNewMessage();
		HashMap<String, String> row = DBHelper.createDB(app).getTransfer().getLists().get(0);
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// The SMS service and the contact provider are registered only now, just before the
		// screens that use them open.
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createDelegatingProxy(ISms.class, new Sms()));
		ShadowServiceManager.setServiceAvailability("isms", true);

		// TransferView receives the stored row, wrapped as the wallet list would pass it.
		Intent open = new Intent(app, TransferView.class).putExtra("TransferView", new ClassHandleTransferView(row))
				.putExtra("_Type", 15);
		Activity detail = Robolectric.buildActivity(TransferView.class, open).setup().get();
		detail.findViewById(R.id.ticker_list_item_ticker_button).performClick();
		// The intent TransferView started is used to build the TransferToFriend screen, so its
		// extras arrive as the app set them.
		Activity send = Robolectric.buildActivity(TransferToFriend.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView friends = (ListView) send.findViewById(R.id.FriendListView);
		// The contact list gets its adapter only after the contacts load. This waits up to 5 s (50
		// turns of 100 ms) for that.
		for (int i = 0; i < 50 && friends.getAdapter() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Clicking the first row picks Li Ming, the only contact the provider returns.
		friends.getAdapter().getView(0, null, friends).findViewById(R.id.ItemLayout).performClick();
		return send;
	}

	/** Waits for the wallet to hold this many transfer rows; the dialogs the screen showed then. */
	void awaitTransfers(int count) throws Exception {
		DBHelper db = DBHelper.createDB(app);
		// Polls for up to 5 s, since the server round trip and database write finish on their own
		// thread.
		for (int i = 0; i < 50 && db.getTransfer().getLists().size() != count; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle shows any dialog the screen posted after the count changed.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count, db.getTransfer().getLists().size());
	}

	String dialogTitle() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString();
	}

	@Test
	public void aTicketSentToAFriendLeavesTheWallet() throws Exception {
		ShadowSmsManager.TextMultipartParams sms = share("T2", "X3");
		// The contact's number is +8613800000001, but the SMS must go to it without the leading
		// +86.
		assertEquals("13800000001", sms.getDestinationAddress());
		assertTrue(sms.getParts().get(0).startsWith("Hello,我送您一张Harbour Links¥30"));

		// The network reports the SMS sent: the ticket goes to the friend through sendTransfer.
		sms.getSentIntents().get(1).send(app, Activity.RESULT_OK, null);
		awaitTransfers(0);
		// The server must now record X3 as transferred to the friend's number.
		assertEquals("13800000001", Push.transferredTo("X3"));
	}

	@Test
	public void aSearchAfterPickingAContactDropsThePick() throws Exception {
		Activity send = pickFriend("T8", "X11");
		ListView friends = (ListView) send.findViewById(R.id.FriendListView);

		// A search that finds none of the contacts, then "share".
		((EditText) send.findViewById(R.id.edtCountryListSearch_SearchBar)).setText("Wang");
		for (int i = 0; i < 50 && friends.getAdapter().getCount() > 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0, friends.getAdapter().getCount());
		ShadowSmsManager.TextMultipartParams before = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		send.findViewById(R.id.btnTitleBtnR1).performClick();
		// The same params object means no new SMS was recorded.
		assertSame(before, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams()); // no SMS
		assertEquals("已選擇數量：0張", ((TextView) send.findViewById(R.id.FriendSelected)).getText().toString());
	}

	@Test
	public void aFailedSmsKeepsTheTicket() throws Exception {
		// Reporting a generic failure for the SMS must keep the one transfer row in the wallet.
		share("T3", "X4").getSentIntents().get(1).send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		awaitTransfers(1);
		assertEquals("简讯发送失败。", dialogTitle());
		// The failed SMS must not transfer the ticket on the server.
		assertNull(Push.transferredTo("X4"));
	}

	@Test
	public void aTicketTheServerNoLongerHoldsLeavesWithANotice() throws Exception {
		ShadowSmsManager.TextMultipartParams sms = share("T4", "X5");
		// Meanwhile the user sent that ticket from another phone.
		final CountDownLatch done = new CountDownLatch(1);
		// The ticket is transferred straight through the web service to a third number before the
		// app hears that its SMS was sent.
		ClassWS.sendTransfer(new ClassBaseListener() {
			public void onComplete(Object reply, Object state) {
				done.countDown();
			}
		}, app, "SendTransfer", "T4", "X5", "13900000009", "M1");
		// Waits up to 10 s for the server's reply, so the transfer is done before the SMS result
		// arrives.
		assertTrue(done.await(10, TimeUnit.SECONDS));

		sms.getSentIntents().get(1).send(app, Activity.RESULT_OK, null);
		awaitTransfers(0);
		// The row is still removed, but the user sees the ticket-used notice instead of a success.
		assertEquals(app.getString(R.string.ticketused), dialogTitle());
		// The earlier transfer wins on the server; the app's own transfer does not replace it.
		assertEquals("13900000009", Push.transferredTo("X5"));
	}

	@Test
	public void ticketsOfOneFetchKeepTheirOwnKindAndNumbers() throws Exception {
		// A share-only ticket, then one with both kinds: the section's one Ticket reads each in turn.
		Push.send(values.getUserId(), "Tickets", ticket("T5", new String[0], new String[] { "X6" }));
		Push.send(values.getUserId(), "Tickets", ticket("T6", new String[] { "F7", "F8" }, new String[] { "X9" }));
		new HandlePushMessage(app);
		PushMessageTest.awaitNewMessage();

		// Both tickets share the area name, so one group holds them.
		ClassHandleMessage group = DBHelper.createDB(app).getMessage("TicketMessage", "Harbour Links");
		assertEquals(2, group.getCount());
		// The group's order is not assumed, so each ticket is located by its _Id.
		HashMap<String, String> shareOnly = group.getMap(group.getValue(0, "_Id").equals("T5") ? 0 : 1);
		HashMap<String, String> both = group.getMap(group.getValue(0, "_Id").equals("T5") ? 1 : 0);
		// A share-only ticket gets type 14 and its transfer numbers and price. A ticket that also
		// has free numbers gets type 12 and the free block's numbers, price and dates.
		assertEquals("14", shareOnly.get("_Type"));
		assertEquals("[X6]", shareOnly.get("_TicketUse"));
		assertEquals("30", shareOnly.get("_Price"));
		assertEquals("12", both.get("_Type"));
		assertEquals("[F7, F8]", both.get("_TicketUse"));
		assertEquals("50", both.get("_Price"));
		// The expiry date changes from 2024/12/31 to 2024-12-31 when stored.
		assertEquals("2024-12-31", both.get("_TicketExpire"));
		// X6 and X9 give one transfer row each.
		assertEquals(2, DBHelper.createDB(app).getTransfer().getLists().size());
	}

	@Test
	public void usedTicketsAreNotListedAndAnEmptyWalletSaysSo() throws Exception {
		Push.send(values.getUserId(), "Tickets", ticket("T7", new String[0], new String[] { "X10" }));
		new HandlePushMessage(app);
		PushMessageTest.awaitNewMessage();
		// ST7 is the serial number ticket gives T7, so this marks that ticket's only transfer
		// number as used.
		DBHelper.createDB(app).usingTransfer("ST7", "99");

		// SELECT_PAGE 2 opens the wallet on its transfer tab, the same list the wallet_myTransfer
		// click shows.
		Intent open = new Intent(app, WalletSelectFragment.class).putExtra("SELECT_PAGE", 2);
		Activity wallet = Robolectric.buildActivity(WalletSelectFragment.class, open).setup().get();
		ListView list = (ListView) wallet.findViewById(R.id.LV_MyCourse);
		// With every transfer used, the list holds a single placeholder row instead of being
		// empty.
		assertEquals(1, list.getAdapter().getCount());
		TextView none = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.no_text);
		assertEquals(app.getString(R.string.no_ticket_string), none.getText().toString());
		assertEquals(View.GONE, wallet.findViewById(R.id.inc_layout).getVisibility());
		shadowOf(list).performItemClick(0);
		// Clicking the placeholder must open no activity.
		assertNull(shadowOf(wallet).getNextStartedActivity());
	}
}
