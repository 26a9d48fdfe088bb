/*
 * Defines the ticket message table name, its column names and the statement that creates the
 * table. The column constants double as keys into the HashMap rows that TicketView reads, so a key
 * here must match both the database column and the map key.
 */
package com.calnozo.Message;

public class TicketMessage {

	public final static String TABLE="TicketMessage";
	public final static String
		ID="_Id",	
		TARGET="_Target",		
				TICKET_IS_READ="_IsRead",
				TICKET_START="_TicketStart",
		TICKET_EXPIRE="_TicketExpire",
			AREANAME="_AreaName",
		RECEIVE_TIME="_ReceiveTime",
		TICKET_USE_ID="_TicketUse",	
		SERIAL_NUMBER="_SerialNumber",


		TYPE="_Type",
		AREAID="_AreaId",
		PRICE="_Price",

		ISSUER="_Issuer",
				ISSUER_GROUP="_IssuerGroup",
		TICKETS_ISSUER_COMPANY="_ContentCompany",
				CONTENT_CONTENT="_ContentContent",
				CONTENT_ORDER_RULE="_ContentOrderRule",	
						CONTENT_CONTACT_NAME="_ContentContactName",
						CONTENT_CONTACT_PHONE= "_ContentContactPhone";
	
	/**
	 * _Unid is an INTEGER PRIMARY KEY, so SQLite fills it as the row id. _UserId is written inline
	 * rather than as a constant. Every other column is VARCHAR except the DATETIME receive time,
	 * so _Type is stored as text and parsed later. The statement has no IF NOT EXISTS, so it fails
	 * if the table already exists.
	 */
	public static String execSQL(){
		String query=" CREATE TABLE "

				+TABLE+" ( _Unid INTEGER PRIMARY KEY, "
				+" "+"_UserId"+" VARCHAR(50) NULL,"
				+AREAID+" VARCHAR,"
				+TARGET+" VARCHAR,"
				+AREANAME+" VARCHAR,"
				+RECEIVE_TIME	+" DATETIME,"
				+ID+" VARCHAR,"
				+TICKET_USE_ID  +" VARCHAR,"
				+SERIAL_NUMBER  +" VARCHAR,"
				+ISSUER  +" VARCHAR,"
				+ISSUER_GROUP+ " VARCHAR,"
				+ PRICE+ " VARCHAR,"
				+TICKET_START+ " VARCHAR,"
				+TICKET_EXPIRE+ " VARCHAR,"
				+TICKET_IS_READ+ " VARCHAR,"
				+TYPE+" VARCHAR,"
				+CONTENT_CONTENT+" VARCHAR,"
				+ CONTENT_ORDER_RULE +" VARCHAR,"
				+ TICKETS_ISSUER_COMPANY+" VARCHAR,"
				+ CONTENT_CONTACT_NAME +" VARCHAR,"
				+ CONTENT_CONTACT_PHONE +" VARCHAR )";
		return query;
	}
}
