/*
 * Fetches pending push messages from the web service and turns each unseen one into stored records
 * and a local notification. Creating the object starts the request; the nested listener gets the
 * JSON and picks a handler object for each non-null PushInfo array. It runs every element through
 * setValues, save, getSubject and getType in that order. A PushID the database already knows is
 * skipped, so a repeated message is ignored. Read flags and the update time live in the shared
 * ClassGlobeValues instance, and the update time is stamped only after the whole batch has been
 * walked.
 */
package baidu;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cymeLor.CancelOrder;
import cymeLor.CancelOrderFormAgent;
import cymeLor.CancelOrderFormGolfer;
import cymeLor.CompleteOrder;
import cymeLor.ConfirmOrder;
import cymeLor.NewOrder;
import cymeLor.NoRefundFromAgent;
import cymeLor.OutSideOrder;
import cymeLor.PayOrder;
import cymeLor.Promotion;
import cymeLor.RefundFromAgent;
import cymeLor.ReplyTeetime;
import cymeLor.SavaValue;

import com.calnozo.Msg.MsgActivity;
import com.calnozo.beacon.IBeaconNotification;
import com.calnozo.module.Friend;
import com.calnozo.module.Ticket;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.calnozo.smartwatch.Golf.R;

import homepage.HomepageActivity;

import java.util.HashMap;

import logger.src.main.java.com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class HandlePushMessage {

	/**
	 * Request kinds; only withAlert is used here, both as the tag sent with the request and as the
	 * state the listener checks.
	 */
	enum Type {
		GetNewOrder,
		PayOrder,
		CancelOrder,
		CancelOrderFromAgent,
		ConfirmOrder,
		OutSideOrder,
		CompleteOrder,
		CanelOrderFormGolfer, // only
								// golfer
								// remind
		Promotion, ShortConfirmOrder, ShortPromotion, ShortNewOrder, withAlert
	}

	/**
	 * Fetches all push messages since the stored update time; a new update time is stamped only
	 * once the asynchronous result has been handled.
	 */
	public HandlePushMessage(Context mContext) {
		String updateTime = ClassGlobeValues.getInstance(mContext)
				.getUpdateTime();
		ClassWS.getALLPushMsg(new WebService(mContext), mContext,
				Type.withAlert.name(), updateTime);
	}

	/**
	 * Shows the subject twice. The first is a system notification whose tap opens HomepageActivity
	 * with fragment extra 1 and clears activities above it. The second is an in-app message entry
	 * titled with courseName that opens MsgActivity. Every call passes the same ID 0xFFF2.
	 */
	public void popNotification(String msg, Context context, String courseName) {
		Intent intent = new Intent(context, HomepageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("Message", "Message");
		intent.putExtra("fragment", 1);
		IBeaconNotification.popNotifcation(
				context,
				context.getResources().getString(R.string.app_name),
				msg,
				0xFFF2, // ID
				intent);
		IBeaconNotification.popMessage(context, courseName, msg,
				MsgActivity.class);
	}

	/**
	 * Listener for the push-message request; it owns the DBHelper used both for PushID checks and
	 * by each handler's save.
	 */
	class WebService extends ClassBaseListener {
		DBHelper helper = null;
		Context context;

		WebService(Context c) {
			context = c;
			helper = DBHelper.createDB(context);
		}

		@Override
		public void onComplete(Object json1, Object obj) {
			Log.d("onComplete", (String) json1);
			try {
				Logger.json("Push", json1.toString());
				JSONObject json = new JSONObject((String) json1);
				String state = (String) obj;
				if (state == Type.withAlert.name()) {
					// Array order fixes processing order, so for example Friends entries are
					// handled before NewOrder entries and their notifications are raised first.
					String Objects[] = new String[] { "Friends",
							"PromotionBulletin", "NewOrder", "PayOrder",
							"CancelOrderFromGolfer", "ConfirmOrder",
							"CompleteOrder", "CancelOrderFromAgent",
							"OutSideOrder", "CancelOrder", "NoRefundFromAgent",
							"RefundFromAgent", "ReplyTeetime", "Tickets" };
					// Holds one handler per PushInfo key that is present and non-null; that single
					// instance is reused for every element of its array, so setValues overwrites
					// the previous element's fields.
					HashMap<String, SavaValue> map = new HashMap<String, SavaValue>();
					JSONObject Pushinfo = json.getJSONObject("PushInfo");
					if (!Pushinfo.isNull("ReplyTeetime"))
						map.put("ReplyTeetime", new ReplyTeetime());
					if (!Pushinfo.isNull("Friends"))
						map.put("Friends", new Friend());
					if (!Pushinfo.isNull("NewOrder"))
						map.put("NewOrder", new NewOrder());
					if (!Pushinfo.isNull("PayOrder"))
						map.put("PayOrder", new PayOrder());
					if (!Pushinfo.isNull("CancelOrderFromGolfer"))
						map.put("CancelOrderFromGolfer",
								new CancelOrderFormGolfer());
					if (!Pushinfo.isNull("PromotionBulletin"))
						map.put("PromotionBulletin", new Promotion());
					if (!Pushinfo.isNull("ConfirmOrder"))
						map.put("ConfirmOrder", new ConfirmOrder());
					if (!Pushinfo.isNull("CompleteOrder"))
						map.put("CompleteOrder", new CompleteOrder());
					if (!Pushinfo.isNull("CancelOrderFromAgent"))
						map.put("CancelOrderFromAgent",
								new CancelOrderFormAgent());
					if (!Pushinfo.isNull("OutSideOrder"))
						map.put("OutSideOrder", new OutSideOrder());
					if (!Pushinfo.isNull("CancelOrder"))
						map.put("CancelOrder", new CancelOrder());
					if (!Pushinfo.isNull("NoRefundFromAgent"))
						map.put("NoRefundFromAgent", new NoRefundFromAgent());
					if (!Pushinfo.isNull("RefundFromAgent"))
						map.put("RefundFromAgent", new RefundFromAgent());
					if (!Pushinfo.isNull("Tickets"))
						map.put("Tickets", new Ticket());
					boolean isNew = false;
					String parseStr = "";
					// Keys whose array is absent or null are skipped; a key whose value is
					// non-null but not an array makes getJSONArray throw, which ends the whole
					// walk.
					for (String Objectname : Objects) {
						JSONArray Parray = Pushinfo.isNull(Objectname) ? null
								: Pushinfo.getJSONArray(Objectname);
						if (Parray != null) {
							if (Parray.length() > 0)
								parseStr += Objectname + "\n";
							for (int i = 0; i < Parray.length(); i++) {
								SavaValue message = map.get(Objectname) == null ? null
										: map.get(Objectname);
								if (message != null) {
									JSONObject js = Parray.getJSONObject(i);
									// Deduplicates on PushID, so an element whose PushID is
									// already stored is skipped without a notification. A missing
									// PushID makes getInt throw, which also ends the walk.
									if (!helper.checkID("" + js.getInt("PushID"))) {
										message.setValues(Parray
												.getJSONObject(i));
										ClassGlobeValues.getInstance(context)
												.setSendOrder(false);
										try {
											// save runs before getSubject because some handlers
											// build their subject, or the parts of it, only in
											// save; an empty subject saves the record without any
											// notification.
											message.save(helper);
											if (!message.getSubject().equals("")) {
												if (message instanceof Promotion)
													popNotification(
															message.getSubject(),
															context,
															((Promotion) message)
																	.getCourseName());
												else
													popNotification(
															message.getSubject(),
															context, "");
											}
											// The handler's type code picks which read flags are
											// cleared. CancelOrder returns 53687091, which clears
											// both the order and message flags;
											// CancelOrderFormGolfer returns 17895697, which clears
											// only the message flag. Any other code clears none.
											switch (message.getType()) {
											case 17895699:
												ClassGlobeValues.getInstance(
														context)
														.setReadMywallet(false);
												ClassGlobeValues.getInstance(
														context)
														.setReadMessage(false);
												break;
											case 53687091:
												ClassGlobeValues.getInstance(
														context)
														.setReadOrder(false);
												// falls through: orders also mark messages unread
											case 17895697:
												ClassGlobeValues.getInstance(
														context)
														.setReadMessage(false);
												break;
											}
											isNew = true;
										} catch (StringIndexOutOfBoundsException e) {
											Log.d("接收到過去的資料為Null", "null");
										}
									}

								}
							}
						}
					}
					// The broadcast and the read flag happen once per batch, and only when at
					// least one message was saved.
					if (isNew) {
						context.sendBroadcast(new Intent("new_message"));
						ClassGlobeValues.getInstance(context).setReadMe(false);
					}
					// Stamped after every handled withAlert response, even when nothing new
					// arrived.
					ClassGlobeValues.getInstance(context).setUpdateTime();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
