/*
 * Creates, pays for and later checks a WeChat Pay order for one locally stored booking, keyed by
 * its serial number. createWechatOrder loads the booking and any saved WeChat order row through
 * DBHelper; SendPay then runs GetPrepayIdTask. For a new order that task posts a signed
 * unifiedorder request, saves the returned prepay_id and launches the WeChat app with a signed
 * PayReq; for a saved order it reuses the stored values. getOrderStatu later runs GetOrderTask,
 * which queries the order and, once paid, reports it to the backend through ClassWS; APICallBack
 * then writes the new status into both tables. The instance fields carry values between these
 * steps, so initNewOrder must run before either task.
 */
package com.calnozo.Order;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Xml;

import com.CalraVo.SweetSuccess;
import com.calnozo.smartwatch.Golf.ClassBaseListener;
import com.calnozo.smartwatch.Golf.ClassWS;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import homepage.HomepageActivity;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import net.sourceforge.simcpux.MD5;
import net.sourceforge.simcpux.Util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class WeChatOrder {
	private final String TAG = "WeChatOrder";
	

	/*------------ wechat order create values --------------*/
	String _body;
	String n_str;
	String _detail;
	String t_id;
	String serialNumber;
	String prepay_id;
	String m_id;
	String app_id;
	String o_id;
	/*-----------------------------------------------------*/
	
	/*---------wechat order return data-------------------*/
	String _total_free;
	String _time_expire;
	String _prepay_id;
	String _time_start;
	String _is_subscribe;
	String _trade_state_desc;
	String _fee_type;
	String _bank_type;
	String _cash_fee;
	String _time_end;
	/*-----------------------------------------------------*/
	
	/*-----My Order Name-----*/
	Map<String,String> MyOrder;
	Map<String,String> WechatOrder;
	
	/**
	 * Raw unifiedorder response, set in onPostExecute only when a response was received; null
	 * until then.
	 */
	Map<String,String> resultunifiedorder;
	/**
	 * WeChat SDK handle created once per instance; sendPayReq hands the signed PayReq to it.
	 */
	final IWXAPI msgApi;
	PayReq req;
	DBHelper dbHelper = null;
	public static final String TABLE_NAME = "WechatOrder";
	/**
	 * Schema for the local order table; the map keys used by toHashMap and APICallBack must match
	 * these column names.
	 */
	public static final String createWechatOrderTable = "CREATE TABLE WechatOrder( _unid INTEGER PRIMARY KEY,  _serialnumber VARCHAR(50) NULL,  _body VARCHAR(32) NULL,  _nonce_str VARCHAR(32) NULL,  _detail VARCHAR(8192) NULL,  _attach VARCHAR(127) NULL,  _out_trade_no VARCHAR(32) NULL,  _transaction_no VARCHAR(32) NULL, _fee_type VARCHAR(16) NULL,  _bank_type VARCHAR(16) NULL,  _cash_fee INTEGER NULL,  _trade_type VARCHAR(16) NULL,  _is_subscribe VARCHAR(1) NULL,  _total_free INTEGER,  _time_start VARCHAR(14) NULL,  _time_expire VARCHAR(14) NULL,  _prepay_id VARCHAR(64) NULL,  _time_end VARCHAR(14) NULL,  trade_state_desc VARCHAR(256) NULL, trade_state  VARCHAR(32) NULL )";
	Context context;
	
	/**
	 * The only way to build an instance, so the booking and any saved WeChat order are always
	 * loaded before SendPay or getOrderStatu reads them.
	 */
	public static WeChatOrder createWechatOrder(Context context , String serialNumber) {
		WeChatOrder order = new WeChatOrder(context, serialNumber);
		order.initNewOrder();
		return order;
	}
	
	/**
	 * True when no usable saved order exists; GetPrepayIdTask then requests a fresh prepay_id
	 * instead of reusing stored values.
	 */
	boolean isNewWechatOrder = false;
	 
	private WeChatOrder(Context context , String serialNumber) {
		this.serialNumber = serialNumber;
    	WeakReference<Context> weakContext =new WeakReference<Context>(context);
		this.context = weakContext.get();
		
        // Both the booking and the WeChat order are read through this helper, so it must exist
        // before initNewOrder runs.
        dbHelper = DBHelper.createDB(context);

		msgApi = WXAPIFactory.createWXAPI(context, null);		
		req = new PayReq();
		Log.d("getWechatorder",serialNumber);

		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		
	}

	/**
	 * Decides between reuse and a new order. For example, a saved row with a null _prepay_id
	 * counts as incomplete: it is deleted and the method returns true, so the next SendPay creates
	 * a new order with a new nonce and trade number.
	 */
	public boolean initNewOrder() {	
    	
		MyOrder = dbHelper.getMyOrderBySerialNumber(serialNumber);
		WechatOrder = dbHelper.getWechatOrder(serialNumber);
		// An empty map means no row exists for this serial number.
		isNewWechatOrder = WechatOrder.size() ==0?true:false;
		Log.d("getWechatorder", ((isNewWechatOrder )?"" :"")+""+isNewWechatOrder );
		if(!this.isNewWechatOrder ) {
			n_str = WechatOrder.get("_nonce_str");
			o_id = WechatOrder.get("_out_trade_no");
			_body = WechatOrder.get("_body");
			_detail = WechatOrder.get("_detail");
			prepay_id = WechatOrder.get("_prepay_id");
			_time_start = WechatOrder.get("_time_start");
			
			// _time_start is read but not checked, so a row that lacks only it is still reused.
			if(n_str == null || o_id == null || _body ==null || _detail == null || prepay_id == null)
			{
				dbHelper.deleteWechatOrder(serialNumber);
				this.isNewWechatOrder = true;
			}
		} 
		Log.d("getWechatorder", ""+isNewWechatOrder );
		return isNewWechatOrder;
		
	}
	
	
	/**
	 * Runs on the shared limited executor, so the network call stays off the UI thread and
	 * onPostExecute runs back on it.
	 */
	public void SendPay()
    {
    	GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
    	getPrepayId.executeOnExecutor(HomepageActivity.LIMTED_TASK_EXECUTOR);
    }
	
	/**
	 * For Wechat Order Start
	 * */
	
    private String getBody() {
    	return MyOrder.get("_AreaName");
	}
    
    // TODO detail need to check
    private String getDetail() {
    	return MyOrder.get("_AreaName");
	}
    
    /**
     * Returns the total fee in hundredths of the unit. Payment type "3" uses _Prepay per player,
     * any other uses _Price. For example, _Price "50" and _Player "4" give 50*4*100 = "20000". A
     * missing or non-numeric field throws.
     */
    private String getPrice() {
    	int costPerOne = !MyOrder.get("_Payment").equals("3")? 
        		Integer.parseInt(MyOrder.get("_Price")) : Integer.parseInt(MyOrder.get("_Prepay"));
        int numOfPlayers = Integer.parseInt(MyOrder.get("_Player"));
    	return String.valueOf(costPerOne*numOfPlayers*100);
	}
    
    /**
     * Only valid after a unifiedorder response has been stored.
     */
    private String getPrepayId() {
    	return resultunifiedorder.get("prepay_id");
    }
	
    /*------------------------ below Wechat Order Method---------------------*/
    class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String,String>> {
		
    	@Override
		protected void onPreExecute() {
    		
    		if(context instanceof MyOrderView) {
    			((MyOrderView) context).showProgress();
    		}
		}
    	 
		/**
		 * A new order with no response or without result_code SUCCESS stops here without saving or
		 * paying. A saved order arrives with null and goes straight to payment using the prepay_id
		 * and nonce loaded by initNewOrder.
		 */
		@Override
		protected void onPostExecute(Map<String,String> result) {
			if(context instanceof MyOrderView) {
    			((MyOrderView) context).dismissProgress();
    		}
			if(isNewWechatOrder && (result == null || !"SUCCESS".equals(result.get("result_code")))) {
				return;
			}
			// Persists the values that genProductArgs stored in the fields, so a later SendPay can
			// reuse this order.
			if(result != null) {
				resultunifiedorder = result;
				prepay_id = resultunifiedorder.get("prepay_id");
				dbHelper.createWechatOrder(toHashMap());
			}
			// genPayReq must come first, because sendPayReq sends whatever req holds.
			genPayReq();
			sendPayReq();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * Also fills _body, _detail, n_str, o_id and _total_free as side effects, and toHashMap
		 * reads them later. Returns null if any step throws.
		 */
		private String genProductArgs() {
			String xml = null;
			
			try {
				
				_body = getBody();
				_detail = getDetail();
				n_str = genNonceStr();
				o_id = genOutTradNo();
				_total_free = getPrice();
				
				List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
				packageParams.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
				packageParams.add(new BasicNameValuePair("body", _body)); 
				packageParams.add(new BasicNameValuePair("detail", _detail)); 
			    packageParams.add(new BasicNameValuePair("mch_id", "YOUR_WECHAT_MCH_ID")); 
			    packageParams.add(new BasicNameValuePair("nonce_str", n_str));	  
			    packageParams.add(new BasicNameValuePair("notify_url", "http://203.0.113.10/test")); 
			    packageParams.add(new BasicNameValuePair("out_trade_no", o_id));
			    packageParams.add(new BasicNameValuePair("spbill_create_ip", "127.0.0.1"));
			    packageParams.add(new BasicNameValuePair("total_fee", _total_free));
			    packageParams.add(new BasicNameValuePair("trade_type", "APP"));
			    
			    // createSign does not sort, so the parameters above are added in ascending key
			    // order. The sign entry is appended after signing, so it is not part of its own
			    // input.
			    String sign = createSign(packageParams);
			    packageParams.add(new BasicNameValuePair("sign", sign));
			    
			    String xmlstring =toXml(packageParams);
			    // Turns the default-charset bytes back into a string as ISO-8859-1, so every byte
			    // becomes exactly one char.
			    xml = new String(xmlstring.toString().getBytes(), "ISO8859-1");
			    
			} catch (Exception e) {
				Log.e(TAG, "genProductArgs fail, ex = " + e.getMessage());
				return null;
			}
			
			return xml;
		}
		
		/**
		 * Sends the request synchronously and returns the flat map from decodeXml, or null if the
		 * reply cannot be parsed.
		 */
		public Map<String,String> getXML() {
			String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
			String entity = genProductArgs();
			Log.e("orion",entity);
			byte[] buf = Util.httpPost(url, entity);
			String content = new String(buf);
			Log.e("orion",content);
			Map<String,String> xml =decodeXml(content);
			
			if(xml == null) {
				Log.e(TAG, "unifiedorder response could not be parsed");
			}
			
			return xml;
		}
		@Override
		protected  Map<String,String>  doInBackground(Void... params) {
			// A saved order is never sent again, so no duplicate unifiedorder request is made for
			// it.
			if(!isNewWechatOrder)
			{
				return null;
			} 
			
			Map<String,String> xml = getXML();
			
			return  xml;
		}
	}
    
    /**
     * Hashes the decimal text of a random long with MD5. The result becomes both the request nonce
     * and, through genPayReq, the PayReq nonce.
     */
    private String genNonceStr() {
		SecureRandom random = new SecureRandom();
		  return MD5.getMessageDigest(String.valueOf(random.nextLong()).getBytes());
		 
	}
    
    /**
     * Seconds, not milliseconds. For example, 1700000000123 ms gives 1700000000.
     */
    private long genTimeStamp() {
    	
		  return System.currentTimeMillis() / 1000;
	}
    
    /**
     * Generated the same way as the nonce but from a separate random draw, so the trade number and
     * nonce differ.
     */
    private String genOutTradNo() {
		SecureRandom random = new SecureRandom();
		  return MD5.getMessageDigest(String.valueOf(random.nextLong()).getBytes());
	}
    
    /**
     * Joins the pairs as name=value& in the order given, then appends key=<API key> and returns
     * the upper-cased MD5. For example, [appid=a, body=b] signs "appid=a&body=b&key=...". The
     * caller controls the key order.
     */
    private String createSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WECHAT_API_KEY");
		
		
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("WeChatOrder-sign",appSign);
		return appSign;
	}
    
    /**
     * The six PayReq keys are added in ascending order, which matches the order createSign
     * expects.
     */
    private void genPayReq() {
    	
    	req.appId = "YOUR_WECHAT_APP_ID" ;
    	req.partnerId ="YOUR_WECHAT_MCH_ID";
    	req.prepayId= prepay_id;
    	req.packageValue= "Sign=WXPay";
    	req.nonceStr= n_str;
    	req.timeStamp= String.valueOf(genTimeStamp());
    	
    	List<NameValuePair> signParams = new LinkedList<NameValuePair>();
    	signParams.add(new BasicNameValuePair("appid", req.appId));
    	signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
    	signParams.add(new BasicNameValuePair("package", req.packageValue));
    	signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
    	signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
    	signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
    	// Records when payment was launched.
    	_time_start = req.timeStamp;
    	
		req.sign = createSign(signParams);
		
		Log.e("orion",signParams.toString());
	}

    /**
     * Registers again before sending, as the constructor did.
     */
    private void sendPayReq() {

    	msgApi.registerApp("YOUR_WECHAT_APP_ID");
    	msgApi.sendReq(req);
    }
    
    /*-------------转化Hasmap ----------------------*/
    public Map<String,String> decodeXml(String content) {

        // Builds a flat map of element name to text and skips the root <xml> element. A repeated
        // name keeps its last value. Any parse error is logged and the method returns null, which
        // callers must handle.
        try {
        	
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
            	
            	String nodeName=parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        
                        break;
                    
                    case XmlPullParser.START_TAG:
                    	if("xml".equals(nodeName)==false)
                    	{
                    		// nextText moves the parser to the end tag, so the loop's next()
                    		// continues after this element.
                    		xml.put(nodeName,parser.nextText());
                    	}
                        break;
                    	
                    case XmlPullParser.END_TAG:
                    	
                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
        	Log.e("orion",e.toString());
        }
        return null;

    }
    
    /**
	 * 把集合转换成xml
	 * 
	 * @param params
	 * @return xml text
	 */
	private String toXml(List<NameValuePair> params) {
		// Writes each pair as one child element of <xml>, in list order. Only &, < and > are
		// escaped.
		StringBuilder sb = new StringBuilder();
		
		sb.append("<xml>");
		for (int i = 0; i < params.size(); i++) {
			sb.append("<"+ params.get(i).getName() + ">");

			// escape markup characters so values cannot break the document
			String value = params.get(i).getValue();
			sb.append(value == null ? null
					: value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			sb.append("</"+ params.get(i).getName() + ">");

		}
		sb.append("</xml>");
		Log.e("orion-xml",sb.toString());
		return sb.toString();
	}
    
    /*-------------  For Make Hash Map ----------*/
    public HashMap<String, String> toHashMap() {
        // Keys follow the column names of the local WechatOrder table. trade_state starts as
        // NOTPAY, and GetOrderTask later replaces it.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_body",_body);   
        params.put("_detail",_detail);  
        params.put("_out_trade_no",o_id);
        params.put("_total_free", getPrice());
        params.put("_serialnumber", serialNumber);    
        params.put("_prepay_id",prepay_id);    
        params.put("_time_start", req.timeStamp); 
        params.put("_nonce_str", n_str); 
        params.put("trade_state","NOTPAY"); 
        params.put("_trade_type","APP"); //transaction_id 还未建立
        
        return params;
    }
    
    /*-------------  For Update DB ----------*/
    public void getOrderStatu()
    {
    	// Requires o_id and n_str, set either by initNewOrder from a saved row or by a completed
    	// SendPay.
    	GetOrderTask getPrepayId = new GetOrderTask();
    	getPrepayId.executeOnExecutor(HomepageActivity.LIMTED_TASK_EXECUTOR);
    }
    
    /**
     * Polls the order status. Its result is "SUCCESS" only when the remote trade_state contains
     * SUCCESS and the backend call was issued; otherwise it is an empty string.
     */
    class GetOrderTask extends AsyncTask<Void, Void, String> {
		MyOrderView activity;
    	
    	/**
    	 * activity stays null for a non-MyOrderView context, and then no progress or success UI is
    	 * shown.
    	 */
    	public GetOrderTask()
    	{
    		if(context instanceof MyOrderView) 
    			activity = (MyOrderView)context;
    	}
    	
		@Override
		protected void onPostExecute(String result) {
			if(activity != null) {
				activity.dismissProgress();
				if(result.equals("SUCCESS"))
				{
					new SweetSuccess(activity)
					.setContentText("完成支付")                        							
					.show();
				}
				
			}
			
		}
    	
    	
    	@Override
		protected void onPreExecute() {
    		if(activity != null) {
    			activity.showRepatProgress("查询订单状态");
    		}
		}
    	
		@Override
		protected String doInBackground(Void... args) {	
			// Starting with an empty string means that any early exit, including an exception from
			// a null reply, yields "" instead of null.
			String result ="";
			String url =String.format("https://api.mch.weixin.qq.com/pay/orderquery");
					
			// The query is signed with the same nonce and trade number as the original order.
			List<NameValuePair> query = ReqtoList();
			String entity = 	toXml(query);
			
			Log.d("ming",entity.toString());
			
			try {
					
				entity = new String(entity.toString());
				byte[] buf = Util.httpPost(url, entity);
				String content = new String(buf);
				Map<String,String> xml =decodeXml(content);
				Log.e("ming",content);
				Log.d("ming",xml.toString());
				
				/*---Get converted key value---*/        
		        Log.d("trade_state",xml.get("trade_state").contains("SUCCESS")+"");

		        // Only a paid order is reported to the backend. A missing trade_state throws, and
		        // the catch below turns that into a "" result.
		        if(xml.get("trade_state").contains("SUCCESS"))
		        {
		        	String is_subscribe = xml.get("is_subscribe");
					String trade_type = xml.get("trade_type");
					String trade_state = xml.get("trade_state");
					String bank_type = xml.get("bank_type");
					String total_fee = xml.get("total_fee");
					String fee_type = xml.get("fee_type");
					// cash_fee may be missing from the reply, so it falls back to an empty string
					// instead of null.
					String cash_fee = xml.containsKey("cash_fee")?xml.get("cash_fee"):""; 					
					String transaction_id = xml.get("transaction_id");
					String out_trade_no = genOutTradNo();
					
					List<NameValuePair> params = new ArrayList<NameValuePair>();
		        	params.add(new BasicNameValuePair("is_subscribe", is_subscribe));
		        	params.add(new BasicNameValuePair("trade_type", trade_type));
		        	params.add(new BasicNameValuePair("trade_state", trade_state));
		        	params.add(new BasicNameValuePair("bank_type", bank_type));
		        	params.add(new BasicNameValuePair("total_fee", total_fee));
		        	params.add(new BasicNameValuePair("fee_type", fee_type));
		        	params.add(new BasicNameValuePair("serialnum", serialNumber));
		        	params.add(new BasicNameValuePair("cash_fee", cash_fee));
		        	params.add(new BasicNameValuePair("transaction_id", transaction_id));
		        	params.add(new BasicNameValuePair("out_trade_no", out_trade_no));
		        	params.add(new BasicNameValuePair("type", "android"));
					
					HashMap<String,String> map = new HashMap<String,String>();
					HashMap<String,String> weorder = new HashMap<String,String>();
		        	weorder.put("_total_free", total_fee);
		        	weorder.put("trade_state", trade_state);
		        	weorder.put("_fee_type", fee_type);
		        	weorder.put("_transaction_no", transaction_id);
		        	weorder.put("_is_subscribe", is_subscribe);
		        	weorder.put("_trade_type", trade_type);
		        	weorder.put("_bank_type", bank_type);
		        	weorder.put("_cash_fee", cash_fee);
		        	
		        	Log.d("trade_state","call");
		        	// The status map starts empty. APICallBack fills _Statu only if the backend
		        	// reply contains it.
		        	ClassWS.SendWechatOrder(new APICallBack(activity, map,weorder) , activity, "", params);
		        	Log.d("trade_state","return");
		        	// This is set as soon as the call is issued, before APICallBack has run.
		        	result ="SUCCESS";
				}
			} catch (Exception e) {														
				// Exceptions are only logged; result keeps its current value.
				e.printStackTrace();							
			}
			
			return result;
		}
		
		/**
		 * Keys are in ascending order for createSign, and sign is added after signing.
		 */
		private List<NameValuePair> ReqtoList()
		{
			 List<NameValuePair> list = new LinkedList<NameValuePair>();
			
			 list.add(new BasicNameValuePair("appid","YOUR_WECHAT_APP_ID"));
			 list.add(new BasicNameValuePair("mch_id", "YOUR_WECHAT_MCH_ID"));
			 list.add(new BasicNameValuePair("nonce_str", n_str));
			 list.add(new BasicNameValuePair("out_trade_no", o_id));
			 
			 Log.d("debug-ming",list.toString());
			 
			 String sign = createSign(list);
		     list.add(new BasicNameValuePair("sign", sign));
		     
		     Log.d("debug-ming", list.toString());
		     
			 return list;
		}
		
	 }
    
    /**
     * Handles the backend's reply to the payment report and updates the local booking and WeChat
     * order rows.
     */
    class APICallBack extends ClassBaseListener {
    	HashMap<String, String> map;
    	HashMap<String, String> weorder;
    	MyOrderView activity;
    	
    	public APICallBack(Context context , HashMap<String, String>  map , HashMap<String, String>  weorder){
    		this.map = map;
    		this.weorder = weorder;
    		if(context instanceof MyOrderView ) {
    			activity = (MyOrderView)context;
    		}

    	}
    	
    	@Override
        public void onHttpResponseStatusCodeError(Activity activity) {
    	}
    	
        @Override
        public void onComplete(Object result , Object obj) {
        	JSONObject jsonObject;
        	
            // Expects result to be a JSON string. Replies without "+103" change nothing.
            if(((String) result).contains("+103")){
    	        try {
    	        	
    	        	jsonObject = new JSONObject( (String) result);
    	        	jsonObject = jsonObject.getJSONObject("+103");
    	        	
    	        	Log.d("test",jsonObject.toString());
    	        	if(!jsonObject.isNull("OrderStatus")) {
    	        		JSONObject json = jsonObject.getJSONObject("OrderStatus");
    	        		if(!json.isNull("ResultCode")) {
    	        			String status = json.getString("ResultCode");
    	        			// ResultCode "+601" sets the booking status to 7, and any other code
    	        			// sets it to 2.
    	        			if(status.equals("+601")) {
    	        				//7 刷爆
    	        				map.put("_Statu", "7");
    	        			} else {
    	        				//新增可取消Item
    	        				map.put("_Statu", "2");
    	        			}
    	        		}
    	        	}
    	        	
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    	       
    	        // Runs even if parsing failed, so the WeChat order fields are saved and the
    	        // booking row is updated with whatever the map holds.
    	        dbHelper.updateMyOrder(map,serialNumber);
    	        dbHelper.updateWechatOrder(weorder,serialNumber);    
    	        
    	        if(activity != null) {
    	        	activity.RestartView(serialNumber);
    	        }
             }
        	Log.d("test",result+"");
        }
    }
}
