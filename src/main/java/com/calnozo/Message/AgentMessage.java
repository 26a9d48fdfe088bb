/*
 * Names the AgentMessage table and its columns as string constants, and builds the statement that
 * creates the table. The message views read fields from maps keyed by these same names.
 */
package com.calnozo.Message;

public class AgentMessage
{
	public static final String TABLE = "AgentMessage";

	public final static String RECEIVE_TIME = "_ReceiveTime";
	public final static String USER = "_User";
	public final static String TYPE = "_Type";
	public final static String MEMO = "_Memo";
	public final static String PAYMENT = "_Payment";
	public final static String TEETIME = "_TeeTime";
	/**
	 * The constant is PLAYERS, but the column it names is _PlayNum.
	 */
	public final static String PLAYERS = "_PlayNum";
	public final static String TARGET = "_Target";
	public final static String BANKNAME = "_BankName";
	public final static String AREANAME = "_AreaName";
	public final static String BRANCHNAME = "_BranchName";
	public final static String PREPAY = "_Prepay";
	public final static String PRICE = "_Price";
	public final static String IS_READ = "_IsRead";
	public final static String SERIAL_NUMBER = "_SerialNumber";
	public final static String PAYEXPIRE = "_PayExpire";
	/**
	 * _Unid (integer key) and _UserId are written inline without constants. The receive, tee and
	 * pay-expiry times are DATETIME and the remaining columns are VARCHAR. With no IF NOT EXISTS
	 * clause, running it where the table already exists fails.
	 */
	public static String execSQL()
	{
		return " CREATE TABLE " +
				AgentMessage.TABLE +
				" ( " +
					"_Unid INTEGER PRIMARY KEY, " +
						" _UserId VARCHAR(50) NULL," +
						AgentMessage.AREANAME+" VARCHAR,"+
						AgentMessage.RECEIVE_TIME+" DATETIME,"+
						AgentMessage.TARGET+" VARCHAR,"+
						AgentMessage.SERIAL_NUMBER+" VARCHAR,"+
						AgentMessage.PRICE+" VARCHAR,"+
						AgentMessage.TYPE + " VARCHAR," +
						AgentMessage.IS_READ+" VARCHAR,"+
						AgentMessage.PLAYERS+" VARCHAR,"+
						AgentMessage.USER+" VARCHAR,"+
						AgentMessage.BANKNAME + " VARCHAR," +
						AgentMessage.BRANCHNAME + " VARCHAR," +
						AgentMessage.MEMO + " VARCHAR," +
						AgentMessage.TEETIME + " DATETIME," +
						AgentMessage.PREPAY + " VARCHAR," +
						AgentMessage.PAYEXPIRE + " DATETIME," +
						AgentMessage.PAYMENT + " VARCHAR" +
				 " )";
	}

}
