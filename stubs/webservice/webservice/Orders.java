// Stand-in web service data and funcs for tee-time orders: offers from data/orders.txt, the orders placed kept in memory.
package webservice;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * getOrderInfo answers an area's offers in the shape fragment.Order reads (OrderInfo with its
 * Segment, Bank list and the ReturnCoin rules), valid from today for 60 days. sendGolferOrder
 * books a slot only when the offer has it at that price and payment and no other order of the
 * area holds that tee time (one group a tee time); payment above 1 (remittance
 * or WeChat) must then be paid, the rest waits for the agent's confirmation. cancelGolferOrder,
 * sendRemitConfirm and SendWechatOrder act on the caller's own orders.
 */
public class Orders {

	private static final String[] DAYS = { "mon", "tue", "wed", "thu", "fri", "sat", "sun" };
	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	/** serial number -> order placed */
	private static final Map<String, Placed> placed = new ConcurrentHashMap<>();
	private static final AtomicInteger serials = new AtomicInteger(70000);

	private static class Placed {
		String user, area, date, status;
		int payment, price, prepay, players;
		boolean paid;

		/** What is paid ahead: the deposit for payment 3, otherwise the whole price. */
		int due() {
			return (payment == 3 ? prepay : price) * players;
		}
	}

	/** The server's status of an order: 0 to be confirmed, 1 to be paid, 2/7 booked, 3 cancelled, 5 refund asked; null if none. */
	public static String statusOf(String serial) {
		Placed p = placed.get(serial);
		return p == null ? null : p.status;
	}

	private static String q(String s) {
		return GolfWebService.q(s);
	}

	/** The seven day keys of a Segment or ReturnCoin: weekdays at one price, weekends at another. */
	private static List<String> week(String weekday, String weekend, String start, String expire) {
		List<String> kv = new ArrayList<>();
		for (int d = 0; d < 7; d++)
			kv.addAll(List.of(DAYS[d] + "_price", q(d < 5 ? weekday : weekend), DAYS[d] + "_start", q(start),
					DAYS[d] + "_expire", q(expire)));
		return kv;
	}

	static String getOrderInfo(Map<String, String> q, Map<String, String[]> offers) {
		String from = q(LocalDate.now().toString()), to = q(LocalDate.now().plusDays(60).toString());
		StringBuilder info = new StringBuilder(), coins = new StringBuilder();
		for (String[] o : offers.values()) {
			if (!o[1].equals(q.get("areaid")))
				continue;
			List<String> seg = new ArrayList<>(List.of("type", q(o[2]), "start_date", from, "expire_date", to,
					"payment", q(o[3]), "pre_pay", q(o[4])));
			seg.addAll(week(o[5], o[6], o[7], o[8]));
			StringBuilder banks = new StringBuilder();
			for (String b : o[21].split(";"))
				if (!b.isEmpty()) {
					String[] f = b.split(":");
					banks.append(banks.length() > 0 ? "," : "").append(GolfWebService.obj("issuer_id", q(o[11]),
							"bank_id", f[0], "bank_name", q(f[1]), "branch_name", q(f[2]), "contact_name", q(o[15]),
							"contact_phone", q(o[16]), "account_type", q(f[3])));
				}
			info.append(info.length() > 0 ? "," : "").append(GolfWebService.obj("orderinfo_id", q(o[0]), "sets", q(o[9]),
					"playlist", q(o[10]), "service", q(o[17]), "order_rule", q(o[18]), "cancel_rule", q(o[19]),
					"issuer", q(o[11]), "issuer_group", q(o[12]), "agent", q(o[13]), "company", q(o[14]),
					"contact_name", q(o[15]), "contact_phone", q(o[16]),
					"Segment", "[" + GolfWebService.obj(seg.toArray(new String[0])) + "]", "Bank", "[" + banks + "]"));
			if (!o[20].isEmpty()) {
				List<String> coin = new ArrayList<>(List.of("type", "1", "AgentGroup", q(o[12]), "start_date", from,
						"expire_date", to));
				coin.addAll(week(o[20], o[20], o[7], o[8]));
				coins.append(coins.length() > 0 ? "," : "").append(GolfWebService.obj(coin.toArray(new String[0])));
			}
		}
		return GolfWebService.obj("OrderInfo", "[" + info + "]", "ReturnCoin", "[" + coins + "]");
	}

	/**
	 * True when the offer has the slot: from now to 60 days on, between its first and last tee,
	 * at the day's price, payment and deposit (weekends take the second of each pair), and not
	 * held by another order of the area that is not cancelled.
	 */
	private static boolean bookable(String[] o, Map<String, String> q) {
		try {
			LocalDateTime at = LocalDateTime.parse(q.get("date"), MINUTE);
			DayOfWeek day = at.getDayOfWeek();
			int w = day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY ? 1 : 0;
			int payment = Integer.parseInt(q.get("payment"));
			LocalTime t = at.toLocalTime();
			return at.isAfter(LocalDateTime.now()) && !at.toLocalDate().isAfter(LocalDate.now().plusDays(60))
					&& !t.isBefore(LocalTime.parse(o[7])) && !t.isAfter(LocalTime.parse(o[8]))
					&& q.get("price").equals(w == 0 ? o[5] : o[6])
					&& payment == Integer.parseInt(o[3].split(",")[w])
					&& q.get("prepay").equals(payment == 3 ? o[4].split(",")[w] : "0")
					&& Integer.parseInt(q.get("players")) > 0
					&& placed.values().stream().noneMatch(p -> p.area.equals(o[1]) && p.date.equals(q.get("date"))
							&& !p.status.equals("3"));
		} catch (RuntimeException e) {
			return false;
		}
	}

	static synchronized String sendGolferOrder(GolfWebService ws, Map<String, String> q, Map<String, String[]> offers) {
		String user = ws.userOf(q.get("sessionkey"));
		String[] o = offers.get(q.get("orderid"));
		if (user == null)
			return GolfWebService.error("401", "not signed in");
		if (o == null || !o[1].equals(q.get("areaid")))
			return GolfWebService.error("501", "no such offer");
		String serial = "T" + serials.incrementAndGet();
		String payNow = "3";
		if (bookable(o, q)) {
			Placed p = new Placed();
			p.user = user;
			p.area = o[1];
			p.date = q.get("date");
			p.payment = Integer.parseInt(q.get("payment"));
			p.price = Integer.parseInt(q.get("price"));
			p.prepay = Integer.parseInt(q.get("prepay"));
			p.players = Integer.parseInt(q.get("players"));
			p.status = p.payment > 1 ? "1" : "0";
			placed.put(serial, p);
			payNow = p.payment > 1 ? "1" : "2";
		}
		return GolfWebService.obj("SerialNum", q(serial), "PayNow", q(payNow),
				"PayExpire", q(LocalDateTime.now().plusHours(2).format(MINUTE)));
	}

	private static Placed mine(GolfWebService ws, Map<String, String> q, String serial) {
		Placed p = placed.get(serial);
		String user = ws.userOf(q.get("sessionkey"));
		return p != null && p.user.equals(user) ? p : null;
	}

	private static String done(String serial) {
		return GolfWebService.obj("+103", GolfWebService.obj("SerialNum", q(serial)));
	}

	/** An unpaid order is cancelled at once; a paid one waits for the refund into the card given. */
	static String cancelGolferOrder(GolfWebService ws, Map<String, String> q) {
		String serial = q.get("serialnumber");
		Placed p = mine(ws, q, serial);
		if (p == null || p.status.equals("3") || p.status.equals("5"))
			return GolfWebService.error("502", "no order to cancel");
		if (p.paid && q.get("cardnumber").equals("null"))
			return GolfWebService.error("503", "a paid order needs the card to refund");
		p.status = p.paid ? "5" : "3";
		return done(serial);
	}

	/** The remittance reported must be what is due; the agent then checks it. */
	static String sendRemitConfirm(GolfWebService ws, Map<String, String> q) {
		String serial = q.get("serialnumber");
		Placed p = mine(ws, q, serial);
		if (p == null || !p.status.equals("1"))
			return GolfWebService.error("504", "no order awaiting payment");
		if (!q.get("price").equals(String.valueOf(p.due())))
			return GolfWebService.error("505", "the amount differs from the amount due");
		p.paid = true;
		return done(serial);
	}

	/**
	 * A WeChat payment of the amount due (in fen) books the order: paid in full (payment 2) it is
	 * complete, ResultCode +601; a deposit (payment 3) secures the booking, +602.
	 */
	static String SendWechatOrder(GolfWebService ws, Map<String, String> q) {
		String serial = q.get("serialnum");
		Placed p = mine(ws, q, serial);
		if (p == null || !p.status.equals("1") || !"SUCCESS".equals(q.get("trade_state"))
				|| !String.valueOf(p.due() * 100).equals(q.get("total_fee")))
			return GolfWebService.error("506", "no such payment due");
		p.paid = true;
		p.status = p.payment == 2 ? "7" : "2";
		return GolfWebService.obj("+103", GolfWebService.obj("OrderStatus",
				GolfWebService.obj("ResultCode", q(p.payment == 2 ? "+601" : "+602"), "SerialNum", q(serial))));
	}
}
