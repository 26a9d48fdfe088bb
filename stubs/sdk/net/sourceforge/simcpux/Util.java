// Stand-in for the WeChat pay demo's Util.httpPost: answers as the WeChat merchant server (billing: orders stay NOTPAY unless a test marks them paid).
package net.sourceforge.simcpux;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
	/** total_fee of each order placed, by out_trade_no. */
	private static final Map<String, String> fees = new HashMap<String, String>();
	private static final Set<String> paid = new HashSet<String>();

	/** For a test's own use only: the order with this out_trade_no counts as paid from now on. */
	public static synchronized void markPaid(String outTradeNo) {
		paid.add(outTradeNo);
	}

	/**
	 * Takes the XML a merchant posts to pay/unifiedorder or pay/orderquery and gives back the XML
	 * reply; null for any other address.
	 */
	public static synchronized byte[] httpPost(String url, String entity) {
		// The sign field is neither checked nor returned, unlike the WeChat pay server, which
		// refuses a request with a wrong sign.
		String outTradeNo = field(entity, "out_trade_no");
		StringBuilder reply = new StringBuilder("<xml>");
		reply.append(tag("return_code", "SUCCESS")).append(tag("result_code", "SUCCESS"));
		if (url.endsWith("/pay/unifiedorder")) {
			fees.put(outTradeNo, field(entity, "total_fee"));
			reply.append(tag("trade_type", "APP"));
			reply.append(tag("prepay_id", "wx" + digest(outTradeNo)));
		} else if (url.endsWith("/pay/orderquery")) {
			reply.append(tag("out_trade_no", outTradeNo));
			if (paid.contains(outTradeNo)) {
				reply.append(tag("trade_state", "SUCCESS"));
				reply.append(tag("trade_type", "APP"));
				reply.append(tag("is_subscribe", "N"));
				reply.append(tag("bank_type", "CFT"));
				reply.append(tag("fee_type", "CNY"));
				reply.append(tag("total_fee", fees.get(outTradeNo)));
				reply.append(tag("cash_fee", fees.get(outTradeNo)));
				reply.append(tag("transaction_id", digest(outTradeNo)));
			} else {
				reply.append(tag("trade_state", "NOTPAY"));
			}
		} else {
			return null;
		}
		return reply.append("</xml>").toString().getBytes();
	}

	private static String field(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	private static String tag(String name, String value) {
		return value == null ? "" : "<" + name + ">" + value + "</" + name + ">";
	}

	private static String digest(String outTradeNo) {
		return MD5.getMessageDigest((outTradeNo + System.nanoTime()).getBytes());
	}
}
