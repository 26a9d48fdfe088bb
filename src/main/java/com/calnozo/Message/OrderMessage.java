/*
 * Defines the column names of the OrderMessage table and the statement that creates it. The
 * constants also serve as map keys; for example, _AreaName, _Price and _Type are read by
 * MyTicketView from its row data.
 */
package com.calnozo.Message;

public class OrderMessage {

	public static final String TABLE = "OrderMessage";
	
	public static final String AREANAME = "_AreaName";
	public static final String RECEIVE_TIME = "_ReceiveTime";
	public static final String TARGET = "_Target";
	public static final String SERIAL_NUMBER = "_SerialNumber";
	public static final String PRICE = "_Price";	
	public static final String AMOUNT = "_Amount";
	public static final String TYPE = "_Type";
	public static final String IS_READ = "_IsRead";
	public static final String DATE = "_Date";
	public static final String PLAYER =  "_Player";
	public static final String PRE_PAY =  "_Prepay";
	public static final String REMIT_LIMITED = "_RemitLimited";
	public static final String REMIT_OPTION = "_RemitOption";
	public static final String ORDER_MEMO = "_OrderMemo";
	public static final String CANCEL_MEMO = "_CancelMemo";
	public static final String AGENT = "_Agent";
	public static final String AGENT_CONTACT = "_AgentContact";
	public static final String PAYMENT ="_Payment";
	
	/**
	 * Returns the CREATE TABLE text: an integer primary key _Unid and a nullable _UserId, then one
	 * column per constant above. The receive time, date and remit limit columns are DATETIME and
	 * the rest are VARCHAR. The table name is written literally and matches TABLE.
	 */
	public static String execSQL(){
		return " CREATE TABLE OrderMessage ("
				+" _Unid INTEGER PRIMARY KEY, "
				+" _UserId VARCHAR(50) NULL,"
				+AREANAME+" VARCHAR,"+RECEIVE_TIME+" DATETIME,"
				+TARGET+" VARCHAR,"+SERIAL_NUMBER+" VARCHAR,"
				+PRICE+" VARCHAR,"+AMOUNT+" VARCHAR,"
				+TYPE+" VARCHAR,"+IS_READ+" VARCHAR,"
				+DATE+" DATETIME,"+PLAYER+" VARCHAR,"
				+PRE_PAY+" VARCHAR,"
				+REMIT_LIMITED+" DATETIME,"
				+REMIT_OPTION+" VARCHAR,"
				+ORDER_MEMO+" VARCHAR,"
				+CANCEL_MEMO+" VARCHAR,"
				+AGENT+" VARCHAR,"
				+AGENT_CONTACT+" VARCHAR,"
				+PAYMENT+" VARCHAR"
				+" )";
	}
	
			
}
