/*
 * Stores the app's local data in one SQLite database through a single SQLiteOpenHelper: saved and
 * nearby course lists, a parsed course catalogue, per-hole score records, friends, messages,
 * transfers, orders, banners and GPS readings. createDB must run first with a non-null Context. It
 * builds the one helper, keeps the application context and caches the user id in _UserId, which
 * most queries filter on. Most methods call createMdb to close and reopen the shared static
 * connection mDB, do their work, then close mDB. onCreate builds every table, and onUpgrade drops
 * the tables named in TABLE_NAME before rebuilding them, discarding their rows.
 */
package com.calnozo.smartwatch.Golf.MyCourse;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.os.Environment;
import android.util.Log;

import com.calnozo.Message.AgentMessage;
import com.calnozo.Message.AreaMessage;
import com.calnozo.Message.Message;
import com.calnozo.Message.OrderMessage;
import com.calnozo.Message.TicketMessage;
import com.calnozo.Order.WeChatOrder;
import com.calnozo.gps.ClassHandleGPSAR;
import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.gps.ClassHandleOneGPSCos;
import com.calnozo.gps.GPSLocate;
import com.calnozo.gps.ReturnPriceBecanCos;
import com.calnozo.module.Course;
import com.calnozo.module.Friend;
import com.calnozo.module.OrderInfo;
import com.calnozo.module.Segment;
import com.calnozo.module.WeekPrice;
import com.calnozo.mywallet.TicketData;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.R;
import com.calnozo.smartwatch.Golf.Record.ClassListRecord;
import com.calnozo.smartwatch.Golf.Record.ClassOneHoleForRecord;
import com.calnozo.smartwatch.Golf.Record.ClassRecCkUp;
import com.calnozo.smartwatch.Golf.Record.ClassRecord;
import com.calnozo.smartwatch.Golf.Search.BroserDataSet;
import com.calnozo.smartwatch.Golf.Search.ClassHandleOneAR;
import com.calnozo.smartwatch.fragment.ClassHandleMessage;
import com.calnozo.smartwatch.fragment.ClassHandleTransfer;

import obrevan.DebugGpsModule;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come only from createDB, since both constructors are private. Public methods are
 * mostly synchronized on this single instance, while createMdb and createDB are static
 * synchronized and lock the class object, so those two locks do not exclude each other.
 */
public class DBHelper extends SQLiteOpenHelper{
	/**
	 * File name handed to SQLiteOpenHelper, which keeps the database in the app's own database
	 * folder. deleteFile only removes files whose names are in its own list from the sdcard path,
	 * and this name is not among them.
	 */
	private static final String _DB_DATABASE_NAME = "goflbeacon_21.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file. A higher value here
	 * makes the next getWritableDatabase run onUpgrade, which drops and recreates every table in
	 * TABLE_NAME and so empties them.
	 */
	private static final int _DB_VERSION = 9;
	/**
	 * Set to the application context by createDB and read by the ClassGlobeValues lookups and by
	 * WeChatOrder creation; it stays null until createDB has run with a non-null context.
	 */
	public static Context mContext;
	/**
	 * Static connection shared by every method. createMdb always swaps in a freshly opened one,
	 * and most methods close it before returning, so a cursor or statement taken from it is only
	 * usable inside the method that opened it.
	 */
	private static SQLiteDatabase mDB;
	
	/**
	 * User id cached by createDB. Methods that filter or tag rows with _UserId use this cached
	 * value, while others ask ClassGlobeValues again, so after a login change the two groups see
	 * different ids until createDB is called again.
	 */
	static String _UserId = "";
	
	
	/**
	 * Tables dropped by onUpgrade before onCreate runs again. Every table that onCreate builds must
	 * be listed here, or on an upgrade it still exists and its CREATE TABLE in onCreate throws.
	 */
	private static final String[] TABLE_NAME =
			{ "AgentMessage", "OrderMessage","AreaMessage",
			"BeaconCourse",  
			"CommonFriend", 
			"Friend", 
			"GPSHandle", "Message", 
			"MyOrder", "MyTransfer", "OrderInfo",
			 "Record","RecordCheckUpload",
			"Segment",
			 "INCourse","TicketMessage",
			 "android_metadata", "tempCourse" ,"HomeValue","WechatOrder",
			 "PushID", "Banner", "SerachSeletion", "TempNearByCourse"};
	
	/**
	 * Created on the first createDB call with a non-null context and never replaced afterwards.
	 * createMdb and getDatabase dereference it, so calling either before createDB throws a
	 * NullPointerException.
	 */
	private static DBHelper dbHelper = null;

	/**
	 * Always ends with a newly opened mDB. An open connection is closed first, which makes the
	 * second check true, and getWritableDatabase opens it again. That reopen runs onCreate or
	 * onUpgrade first when the file is new or has an older version.
	 */
	public synchronized static void createMdb(){
		if(mDB != null && mDB.isOpen())	mDB.close();
		if( mDB == null || !mDB.isOpen() ) mDB = dbHelper.getWritableDatabase();
		
	}
	
	/**
	 * Unlike createMdb, this keeps an open mDB and only reopens it when it is null or closed.
	 * getBroserData reads through it and does not close the connection afterwards.
	 */
	public static SQLiteDatabase getDatabase(){
		if (mDB == null || !mDB.isOpen())
			mDB = dbHelper.getWritableDatabase();
		return mDB;
	}
	
	/**
	 * A null context returns the current instance, which is null before the first successful call,
	 * and changes nothing. Otherwise it stores the application context, refreshes _UserId, creates
	 * the helper on first use and caches the app_name string in appName. Calling it again
	 * refreshes _UserId and appName.
	 */
	public static synchronized DBHelper createDB(Context context){
			if(context == null)
				return dbHelper;
			mContext = context.getApplicationContext();

			if (!_UserId.equals(ClassGlobeValues.getInstance(mContext).getUserId())) {
			    _UserId = ClassGlobeValues.getInstance(mContext).getUserId();
			}

			if (dbHelper == null)
				dbHelper  = new DBHelper(mContext);

			DBHelper.appName = context.getResources().getString(R.string.app_name);
			return dbHelper;
	}
	
	/**
	 * Static date-only formatter pinned to the China locale. SimpleDateFormat keeps parsing state
	 * inside the instance, so threads that share this static one need their own locking.
	 */
	@SuppressLint("SimpleDateFormat")
	public final static SimpleDateFormat updateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
	String arName = "";
	/**
	 * Filled from the app_name string resource on each createDB call with a non-null context; it
	 * stays empty before that.
	 */
	public static String appName = "";
	/**
	 * Private, so instances are made only through createDB. The fixed name and version let
	 * SQLiteOpenHelper decide, on the first getWritableDatabase, whether to call onCreate or
	 * onUpgrade.
	 */
	private DBHelper(Context context){
		super(context, _DB_DATABASE_NAME, null, _DB_VERSION);
		mContext = context;
		arName = "";
	}
	
	private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
        _UserId = ClassGlobeValues.getInstance(mContext).getUserId();
    }
	
	/**
	 * Builds the full schema on a database that has no tables. It first removes the listed files
	 * from the sdcard path, then creates each table. All statements share one try block, so if one
	 * CREATE fails the error is printed and every table after it is left uncreated, while the
	 * helper still records the new version.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("DBHelper", "onCreate");
		try{

			// Runs before any table is created. It only touches files under the ClassGlobeValues
			// sdcard path and never the database being built here.
			deleteFile();
			// None of these CREATE TABLE statements uses IF NOT EXISTS, so this method relies on
			// the tables being absent. A fresh file or the drops in onUpgrade provide that.
			createTable_Record(db);
			//WechatOrder
			db.execSQL("CREATE TABLE WechatOrder("
					
					+ " _unid                              INTEGER PRIMARY KEY, "
					+ " _serialnumber           VARCHAR(50) NULL, "
					+ " _body                       VARCHAR(32) NULL, "
					+ " _nonce_str              VARCHAR(32) NULL, "
					+ " _detail                     VARCHAR(8192) NULL, "
					+ " _attach                     VARCHAR(127) NULL, "
					+ " _out_trade_no		VARCHAR(32) NULL, "
					+ " _transaction_no	VARCHAR(32) NULL,"
					+ " _fee_type                	VARCHAR(16) NULL, "
					+ " _bank_type              VARCHAR(16) NULL, "
					+ " _cash_fee               INTEGER NULL, "
					+ " _trade_type           VARCHAR(16) NULL, "
					+ " _is_subscribe           VARCHAR(1) NULL, "
					+ " _total_free                  INTEGER, "
					+ " _time_start             VARCHAR(14) NULL, "
					+ " _time_expire           VARCHAR(14) NULL, " 
					+ " _prepay_id               VARCHAR(64) NULL, " 
					+ " _time_end              VARCHAR(14) NULL, "
					+ " trade_state_desc          VARCHAR(256) NULL, "
					+ " trade_state            VARCHAR(32) NULL " + ")" );
			
			//Record CheckUpload
			createTable_RecordCheckUpload(db);

			// Friend and CommonFriend have identical columns; only the methods that read and write
			// them differ.
			createTable_Friend(db);
			//CommonFriend
			createTable_CommonFriend(db);
			//MyCourse ForBeacon
			createTable_MyCourse_ForBeacon(db);
			// HomeValue also gets a unique index on _func, and insertHomeData relies on it.
			createTable_HomeValue( db);
			//INCOurse
			createTable_INCourse_TABLE(db);
			//PushID
			createTable_PushID_TABLE(db);
			
			createTable_TempCourse(db);
			
			createTable_TempNearByCourse(db);
			
			createTable_MyTransfer(db);
			
			//message group
			createTable_MessageGroup(db);
			
			//AreaMessage
			createTable_AreaMessage(db);
			
			//GPSHandle
			createTable_GPS(db);

			//MyOrder
			createTable_MyOrder(db);
			
			// Segment rows point to OrderInfo through orderinfo_id with no declared foreign key.
			// insertOrderInfo keeps them together by writing the OrderInfo row and then its
			// segments. The Banner table created after them is kept by insertBanner and
			// updateBanner so that all its rows share one update time.
			createTable_OrderInfo(db);
			 createTable_Segment(db);
			//banner
			db.execSQL("CREATE TABLE Banner ( " + " _unid                              INTEGER PRIMARY KEY, "
					+ " _updatetime                  datetime null, "
					+ " _jsondata                      VARCHAR(3999) null " + ")");
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * The statement text comes from AreaMessage.execSQL(). This class later reads and writes the
	 * table's _UserId, _Target, _IsRead and _ReceiveTime columns, so that schema must define them.
	 */
	public void createTable_AreaMessage(SQLiteDatabase db) {
		db.execSQL(AreaMessage.execSQL());
	}

	/**
	 * Creates the Message summary table and the three message-kind tables that
	 * getAllMessageByTarget merges with AreaMessage; each statement comes from its own message
	 * class.
	 */
	public void createTable_MessageGroup(SQLiteDatabase db) {
		db.execSQL(Message.execSQL());
		db.execSQL(TicketMessage.execSQL());
		db.execSQL(AgentMessage.execSQL());
		db.execSQL(OrderMessage.execSQL());
	}

	public void deleteTable_MessageGroup(SQLiteDatabase db) {
	}


	/**
	 * Remembers push ids already handled, per user; checkID reads and fills it.
	 */
	public void createTable_PushID_TABLE(SQLiteDatabase db){
		db.execSQL("CREATE TABLE PushID ( "
				

				+ " _unid       INTEGER PRIMARY KEY, "
				
				+ " _ID     VARCHAR(50) NULL, "
				+ " _UserID VARCHAR(50) NULL " + ")");
	}
	/**
	 * One row per course entry per user. checkCourseID compares _SaveTime with the current date to
	 * decide whether an entry counts again.
	 */
	public void createTable_INCourse_TABLE(SQLiteDatabase db){
		db.execSQL("CREATE TABLE INCourse ( "
				

				+ " _unid       INTEGER PRIMARY KEY, "
				
				+ " _CourseID     VARCHAR(50) NULL, "
				+ " _SaveTime DATETIME    NULL, "
				+ " _UserID VARCHAR(50) NULL " + ")");
	}
	/**
	 * Column names here must match the keys callers put in the maps given to insertMyOrder and
	 * updateMyOrder, which copy every key as a column. A key with no matching column makes that
	 * insert or update fail.
	 */
	public void createTable_MyOrder(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE MyOrder ( "
				+ " _unid       INTEGER PRIMARY KEY, "
				+ " _UserId     VARCHAR(50) NULL, "
				+ " _OrderId    VARCHAR(50) NULL, "
				+ " _SerialNumber    VARCHAR(50) NULL, "				
				+ " _AreaName   VARCHAR(50) NULL, "
				+ " _Statu      VARCHAR(50) NULL, "
				+ " _Type       VARCHAR(50) NULL, "
				+ " _Price      VARCHAR(50) NULL, "
				+ " _Amount      VARCHAR(50) NULL, "
				+ " _Payment    VARCHAR(50) NULL, "
				+ " _Prepay    VARCHAR(50) NULL, "
				+ " _PayExpire    DATETIME NULL, "
				+ " _Date       VARCHAR(50) NULL, "
				+ " _User       VARCHAR(50) NULL, "
				+ " _Player     VARCHAR(50) NULL, "
				+ " _Phone      VARCHAR(50) NULL, "
				+ " _Teammate   VARCHAR(50) NULL, "
				+ " _Memo       VARCHAR(50) NULL, "
				+ " _Bank       VARCHAR(50) NULL, "
				+ " _Remit      VARCHAR(50) NULL, "
				+ " _Provider   VARCHAR(50) NULL, "
				+ " _BankName   VARCHAR(50) NULL, "
				+ " _BranchName   VARCHAR(50) NULL, "
				+ " _AccountName   VARCHAR(50) NULL, "				
				+ " _BankNum    VARCHAR(50) NULL, "
				+ " _ContactName   VARCHAR(50) NULL, "
				+ " _ContactPhone   VARCHAR(50) NULL, "
				+ " _Service    VARCHAR(50) NULL, "
				+ " _OrderTips  VARCHAR(50) NULL, "
				+ " _CancelTips VARCHAR(50) NULL, "
				+ " _UserMemo   VARCHAR(50) NULL, "
				+ " _IsValid    VARCHAR(50) NULL, "
				+ " _Time       DATETIME    NULL "
				+ " )");
	}

	/**
	 * Creates two unrelated tables: SerachSeletion, read by getBroserData, and GPSHandle, filled
	 * by insertRecordGPS and read by getRecrodGPS. GPSHandle keeps coordinates in VARCHAR columns,
	 * so SQLite stores the doubles as text.
	 */
	public void createTable_GPS(SQLiteDatabase db) {
		//GPSHandle
		db.execSQL("CREATE TABLE SerachSeletion ( "
				+ " _unid INTEGER PRIMARY KEY, "
				+ " _select VARCHAR(50) NULL, "
				+ " _id VARCHAR(50) NULL, "
				+ " _name VARCHAR(50) NULL "
				+ " )");
		db.execSQL("CREATE TABLE GPSHandle ( "
				+ " _unid INTEGER PRIMARY KEY, "
				+ " _UserId     VARCHAR(50) NULL, "
				+ " _Latitude   VARCHAR(50) NULL, "
				+ " _Longitude  VARCHAR(50) NULL, "
				+ " _Provider   VARCHAR(50) NULL, "
				+ " _Altitude   VARCHAR(50) NULL, "
				+ " _Accuracy   VARCHAR(50) NULL, "
				+ " _Speed      VARCHAR(50) NULL, "
				+ " _Bearing    VARCHAR(50) NULL, "						
				+ " _Time       DATETIME    NULL "
				+ " )");
	}
	/**
	 * Holds the course catalogue parsed by insertTempCourse, one row per course with its area
	 * repeated. _IsChecked marks the rows of the nearest areas picked by replaceCourseListChecked,
	 * and the location lookups read only those rows. _Lat and _Lng are text and are parsed with
	 * Double.parseDouble when read.
	 */
	public void createTable_TempCourse(SQLiteDatabase db){
		db.execSQL("CREATE TABLE tempCourse ( "
				+ " _unid INTEGER PRIMARY KEY, "
				+ " _CosName VARCHAR(50)        NULL, "
				+ " _CosNameLocal VARCHAR(50)   NULL, "
				+ " _CosNameSub VARCHAR(50)     NULL, "
				+ " _CosId VARCHAR(200)         NULL, "
				+ " _HoleCount INTEGER          NULL, "
				+ " _AreaName VARCHAR(50)       NULL, "
				+ " _AreaId VARCHAR(50)         NULL, "
				+ " _CreateTime DATETIME        NULL, "
				+ " _Major VARCHAR(10)          NULL, "
				+ " _Minor VARCHAR(10)          NULL, "
				+ " _IsChecked  INTEGER         NULL, "
				+ " _Agent  INTEGER         NULL, "
				+ " _ScoreCard  INTEGER         NULL, "
				+ " _ColorMap  INTEGER         NULL, "			
				+ " _Lat VARCHAR(50)            NULL, "
				+ " _Lng VARCHAR(50)            NULL "		
				+ " )");
	}
	/**
	 * Same columns as BeaconCourse. TempNearByCourse_Insert empties and refills this table as a
	 * whole, while BeaconCourse keeps its rows per user across calls.
	 */
	public void createTable_TempNearByCourse(SQLiteDatabase db){
				db.execSQL("CREATE TABLE TempNearByCourse ( "
						+ " _unid INTEGER PRIMARY KEY, "
						+ " _UserId VARCHAR(50) NULL, "
						+ " _CosName VARCHAR(50) NULL, "
						+ " _CosNameLocal VARCHAR(50) NULL, "
						+ " _CosNameSub VARCHAR(50) NULL, "
						+ " _CosId VARCHAR(200) NULL, "
						+ " _HoleCount INTEGER NULL, "
						+ " _AreaName VARCHAR(50) NULL, "
						+ " _AreaId VARCHAR(50) NULL, "
						+ " _CreateTime DATETIME NULL, "
						//Agent
						+ " _Agent INTEGER NULL, "
						//ScoreCard
						+ " _ScoreCard INTEGER NULL, "
						//ColorMap
						+ " _ColorMap INTEGER NULL, "
						//Beacon
						+ " _IsBeacon INTEGER NULL, "
						//Download
						+ " _IsDLPar INTEGER NULL, "
						+ " _IsDLCos INTEGER NULL, "
						+ " _IsDLMap INTEGER NULL, "
						+ " _IsDLSatMap INTEGER NULL, "
						+ " _IsDLPolyGon INTEGER NULL, "
						+ " _Major VARCHAR(10) NULL, "
						+ " _Minor VARCHAR(10) NULL, "
						+ " _Lat VARCHAR(50) NULL, "
						+ " _Lng VARCHAR(50) NULL , "
						+ " _Price SMALLINT DEFAULT 0, "
						+ " _ReturnPrice SMALLINT DEFAULT 0, "
						+ " _Image VARCHAR(300) NULL, "
						+ " _IsMember INTEGER DEFAULT -1"
						+ ")");
				
	}
	/**
	 * The user's saved course list, one row per course. The _IsDL* columns hold 0 or 1, and
	 * _IsBeacon holds the text "true" or "false" and is read back by string comparison. _IsMember
	 * stays at its default -1 unless an insert or setCourseIsMember sets it.
	 */
	public void createTable_MyCourse_ForBeacon(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE BeaconCourse ( "
				+ " _unid INTEGER PRIMARY KEY, "
				+ " _UserId VARCHAR(50) NULL, "
				+ " _CosName VARCHAR(50) NULL, "
				+ " _CosNameLocal VARCHAR(50) NULL, "
				+ " _CosNameSub VARCHAR(50) NULL, "
				+ " _CosId VARCHAR(200) NULL, "
				+ " _HoleCount INTEGER NULL, "
				+ " _AreaName VARCHAR(50) NULL, "
				+ " _AreaId VARCHAR(50) NULL, "
				+ " _CreateTime DATETIME NULL, "
				//Agent
				+ " _Agent INTEGER NULL, "
				//ScoreCard
				+ " _ScoreCard INTEGER NULL, "
				//ColorMap
				+ " _ColorMap INTEGER NULL, "
				//Beacon
				+ " _IsBeacon INTEGER NULL, "
				//Download
				+ " _IsDLPar INTEGER NULL, "
				+ " _IsDLCos INTEGER NULL, "
				+ " _IsDLMap INTEGER NULL, "
				+ " _IsDLSatMap INTEGER NULL, "
				+ " _IsDLPolyGon INTEGER NULL, "
				+ " _Major VARCHAR(10) NULL, "
				+ " _Minor VARCHAR(10) NULL, "
				+ " _Lat VARCHAR(50) NULL, "
				+ " _Lng VARCHAR(50) NULL , "
				+ " _Price SMALLINT DEFAULT 0, "
				+ " _ReturnPrice SMALLINT DEFAULT 0, "
				+ " _Image VARCHAR(300) NULL, "
				+ " _IsMember INTEGER DEFAULT -1"
				+ ")");
	}
	/**
	 * One row per round, keyed by area and start date, with an upload state; RecCkUp_Select
	 * returns the rounds whose _UploadType is 1.
	 */
	public void createTable_RecordCheckUpload(SQLiteDatabase db){
		db.execSQL("CREATE TABLE RecordCheckUpload ( "
				+ " _unid INTEGER PRIMARY KEY, "
				+ " _UserId VARCHAR(50) NULL, "
				+ " _AreaId VARCHAR(50) NULL, "
				+ " _CreateDate VARCHAR(50) NULL, "
				+ " _UploadType INTEGER NULL"
				//(0:已上傳, 1:未上傳)
				+ ")");
	}
	/**
	 * One row per hole, per player, per round. A round is identified by _AreaId plus _CreateDate,
	 * and _NumOfUser numbers its players from 1. _IndexOfRun orders its holes: 1 to 9 are read
	 * back as front nine and anything higher as back nine. A round shows in Rec_Select only once
	 * _IsComplete is 1.
	 */
	public void createTable_Record(SQLiteDatabase db){
		db.execSQL("CREATE TABLE Record ( "
				+ " _unid INTEGER PRIMARY KEY, "
				+ " _ScoreId VARCHAR(50) NULL, "
				+ " _UserId VARCHAR(50) NULL, "
				+ " _RecUserId VARCHAR(50) NULL, "
				+ " _RecUserName VARCHAR(50) NULL, "
				+ " _RecUserEmail VARCHAR(50) NULL, "
				+ " _NumOfUser INTEGER NULL, "
				+ " _AreaId VARCHAR(50) NULL, "
				+ " _AreaName VARCHAR(50) NULL, "
				+ " _CosId VARCHAR(50) NULL, "
				+ " _CosName VARCHAR(50) NULL, "
				+ " _CosNameLocal VARCHAR(50) NULL, "
				+ " _CosNameSub VARCHAR(50) NULL, "
				+ " _CreateDate VARCHAR(50) NULL, "
				+ " _Total INTEGER NULL, "
				+ " _IsComplete INTEGER NULL, "
				+ " _HoleNum INTEGER NULL, "
				+ " _IsFront9 INTEGER NULL, " 
				+ " _IndexOfRun INTEGER NULL, "
				+ " _Par INTEGER NULL, "
				+ " _Result INTEGER NULL, "
				+ " _Putts INTEGER NULL, "
				+ " _IsFirway INTEGER NULL, " 
				+ " _IsSand INTEGER NULL "
				+ ")");
	}
	/**
	 * The unique index on _func makes the replace in insertHomeData act as an upsert. A row with
	 * an existing _func deletes the old row and inserts the new one, so each key holds one JSON
	 * text.
	 */
	public void createTable_HomeValue(SQLiteDatabase db){
		db.execSQL("CREATE TABLE HomeValue ( " 
				+ " _unid                              INTEGER PRIMARY KEY, "
				+ " _func                      VARCHAR(50) NULL, "
				+ " _json                      VARCHAR(2550) NULL" + ")");
		db.execSQL("CREATE UNIQUE INDEX index_func ON HomeValue (_func)");
	}
	/**
	 * Rows are looked up by _UserId and name, but name carries no unique constraint, so duplicates
	 * are possible if rows are added by other routes.
	 */
	public void createTable_Friend(SQLiteDatabase db){
		db.execSQL("CREATE TABLE Friend ( "
				+ " _unid INTEGER PRIMARY KEY, "
				+ " _UserId VARCHAR(50) NULL,"
				+ "name VARCHAR(50) NULL,"
				+ "phone VARCHAR(50) NULL,"
				+ "Image VARCHAR(50) NULL,"
				+ "email VARCHAR(50) NULL "
				+ ")");
	}
	public void createTable_CommonFriend(SQLiteDatabase db){
		db.execSQL("CREATE TABLE CommonFriend ( "
				+ " _unid INTEGER PRIMARY KEY, "
				+ " _UserId VARCHAR(50) NULL,"
				+ "name VARCHAR(50) NULL,"
				+ "phone VARCHAR(50) NULL,"
				+ "Image VARCHAR(50) NULL,"
				+ "email VARCHAR(50) NULL "
				+ ")");
	}
	/**
	 * _Type holds a state string: usingTransfer overwrites it, and getTransfer hides rows whose
	 * _Type is "99".
	 */
	public void createTable_MyTransfer(SQLiteDatabase db){
		db.execSQL(" CREATE TABLE MyTransfer ( "
				+ " _Unid INTEGER PRIMARY KEY, "
				+ " _UserId VARCHAR(50) NULL,"
				+ "_AreaId VARCHAR," 
				+ "_AreaName VARCHAR," 
				+ "_Id VARCHAR," 
				+ "_TicketTransferId VARCHAR," 
				+ "_SerialNumber VARCHAR," 
				+ "_Issuer VARCHAR," 
				+ "_IssuerGroup VARCHAR," 
				+ "_Price VARCHAR," 
				+ "_TicketStart VARCHAR," 
				+ "_TicketExpire VARCHAR," 
				+ "_AppMember VARCHAR," 
				+ "_Type VARCHAR," 
				+ "_ContentOrderRule VARCHAR, " 
				+ "_ContentCompany VARCHAR, " 
				+ "_ContentContactName VARCHAR,"
				+ "_ContentContactPhone VARCHAR "
				+ ")");
		
	}
	/**
	 * The StringBuilder only appends the Created column; the result is still a single CREATE TABLE
	 * statement.
	 */
	public void createTable_OrderInfo(SQLiteDatabase db){
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append( " CREATE TABLE OrderInfo ( "
				+ " _Unid INTEGER PRIMARY KEY, "
				+ " _UserId VARCHAR(50) NULL,"
				+ "_AreaId VARCHAR," 
				+ "orderinfo_id VARCHAR," 
				+ "order_type VARCHAR," 
				+ "sets VARCHAR," 
				+ "playlist VARCHAR," 
				+ "service VARCHAR," 
				+ "order_rule VARCHAR," 
				+ "cancel_rule VARCHAR, "
				);
		stringBuilder.append("Created datetime NULL )");
		db.execSQL(stringBuilder.toString());
		
	}
	/**
	 * Adds 21 day columns, three for each index from 0 to 6, named by Segment.wPrice, wStart and
	 * wExpire. Those arrays must each hold seven distinct, valid column names, and insertSegment
	 * and getSegmentByMonth address the same names.
	 */
	public void createTable_Segment(SQLiteDatabase db){
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append( " CREATE TABLE Segment ( "
				+ " _Unid INTEGER PRIMARY KEY, "
				+ "orderinfo_id VARCHAR,"
				+ "_AreaId VARCHAR,"
				+ "type VARCHAR,"
				+ "start_date DATETIME,"
				+ "expire_date DATETIME,"
				+ "payment VARCHAR,");
		// Every column appended in the loop ends with a comma, so the Created column has to come
		// last to close the list.
		for(int i = 0 ; i < 7 ; i++){
			stringBuilder.append(Segment.wPrice[i] +" VARCHAR,");
			stringBuilder.append(Segment.wStart[i] +" VARCHAR,");
			stringBuilder.append(Segment.wExpire[i] +" VARCHAR,");
		}
		stringBuilder.append("Created DATETIME NULL )");
		db.execSQL(stringBuilder.toString());
		
	}
	/**
	 * SQLiteOpenHelper calls this when the stored version is lower than _DB_VERSION. Every name in
	 * TABLE_NAME is dropped inside one transaction, which is committed and ended before onCreate
	 * rebuilds the schema, so no rows of those tables survive an upgrade.
	 */
	@SuppressLint("Assert")
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("upgrade","test");
		
		String command = null;
		db.beginTransaction();
		if(oldVersion < newVersion){
		    	//drop table
		    	for(String name :TABLE_NAME){
		    		
					 // IF EXISTS lets a listed name that is absent from the stored schema pass
					 // without aborting the loop or the transaction.
					 command = "DROP TABLE IF EXISTS " + name;   
					 db.execSQL(command);
					 Log.d("Delete Tabe" ,name);
		    	}
		    	
		    	db.setTransactionSuccessful();
		    	db.endTransaction();
		    	
			
		    	// Runs after the drop transaction has ended, so the recreated tables are made
		    	// outside it, and onCreate's file cleanup runs again too.
		    	onCreate(db);
		}

	}
	
	//update
	public synchronized void MyBeaconCos_Updating(String cosId){
		// Sets _IsDLPar to 1 on the current user's row for this course. The SELECT only decides
		// whether such a row exists, and nothing is inserted when it does not. The user id is
		// fetched again from ClassGlobeValues rather than taken from _UserId.
		createMdb();
		String Userid =  ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "SELECT _UserId FROM BeaconCourse Where _CosId=? AND _UserId=?";
		Cursor cursor = mDB.rawQuery(command, new String[] { String.valueOf(cosId), String.valueOf(Userid) });
		cursor.moveToFirst();
		boolean isExist = false;
		if (!cursor.isAfterLast())
			isExist = true;
		cursor.close();
		if (isExist) {
			String SetValue = null;
			SetValue = " _IsDLPar= 1";
			command = "UPDATE BeaconCourse SET " + SetValue + " Where _CosId=? AND _UserId=?";
			mDB.execSQL(command, new Object[] { String.valueOf(cosId), String.valueOf(Userid) });
		}
		mDB.close();
	}
	
	/**
	 * Deletes every course row of the current user whose area name matches, so all courses of one
	 * area go together. String.valueOf turns a null name into the text "null", which matches only
	 * an area stored under that text.
	 */
	public synchronized void MyBeaconCos_DeleteByName(String arName){
		createMdb();
		String Userid =  ClassGlobeValues.getInstance(mContext).getUserId();
		String Course_command = "DELETE FROM BeaconCourse Where _UserId=? AND _AreaName=?";
		mDB.execSQL(Course_command, new Object[] { String.valueOf(Userid), String.valueOf(arName) });
		mDB.close();
	}
	/**
	 * Sets one download flag on every BeaconCourse row with this course id, for all users. Index 1
	 * sets _IsDLCos, 2 sets _IsDLMap, 3 sets _IsDLSatMap, and 4 sets _IsDLPolygon, which SQLite
	 * matches to _IsDLPolyGon because column names ignore case. Any other index leaves cv empty,
	 * and SQLiteDatabase.update rejects empty values with an IllegalArgumentException.
	 */
	public synchronized void MyBeaconCos_UpdateByDownloadState(String cosId,int index) {
		createMdb();
		String selection = "_CosId = ? ";
		String[] selectionArgs = new String[] {cosId  };
		ContentValues cv =new ContentValues();
		if(index == 1)
			cv.put("_IsDLCos", 1);
		else if(index == 2)
			cv.put("_IsDLMap", 1);
		else if(index ==3)
			cv.put("_IsDLSatMap", 1);
		else if(index == 4)
			cv.put("_IsDLPolygon", 1);
		
		

		mDB.beginTransaction();
		Log.d("更新", cv.toString() );
		// update returns the number of changed rows, which is only logged; 0 means no row has this
		// course id.
		Log.d("更新", "" + mDB.update("BeaconCourse", cv, selection, selectionArgs));
		mDB.setTransactionSuccessful();
		mDB.endTransaction();
		mDB.close();
	}
	/**
	 * Moves every BeaconCourse row owned by oldid to the cached _UserId, inside one transaction.
	 * No uniqueness is checked, so a course already saved under both ids ends with two rows for
	 * _UserId.
	 */
	public synchronized void MyBeaconCos_ReplaceUserById(String oldid){
		createMdb();
		ContentValues cv =new ContentValues();
		
	
		cv.put("_UserId", _UserId);
		
		String selection = "_UserId = ?";
		String[] selectionArgs = new String[] {  oldid };
		mDB.beginTransaction();
		
		
		mDB.update("BeaconCourse", cv, selection, selectionArgs);
		mDB.setTransactionSuccessful();
		mDB.endTransaction();
		mDB.close();
	}
	/**
	 * Only inserts. For each course index i in cosInfo it looks up the cached user's row with that
	 * course id and inserts a new one when none exists. New rows take area, agent, scorecard and
	 * colormap from cosInfo as a whole, and names and coordinates from entry i. _CosName is filled
	 * with the NameSub value, the same as _CosNameSub.
	 */
	public synchronized void BeaconCourseInsertOrUpdateByCourseInfo(Course cosInfo){
		createMdb();
		Cursor c = null;
		for(int i = 0 ; i < cosInfo.getCount() ;i++){
			String selection = "_UserId = ? AND _CosId = ?";
			String[] selectionArgs = new String[] { _UserId, cosInfo.getMaps(i).get(Course.Id) };
			Log.e("" +_UserId,"" +cosInfo.getMaps(i).get(Course.Id) );
			c = mDB
					.query("BeaconCourse", null, selection, selectionArgs, null, null, null);
			// Existing rows for this user and course id are left as they are, including their
			// flags and membership.
			boolean isExist = (c != null && c.getCount() > 0) ? true : false;
			
			if(!isExist){
				ContentValues cv =new ContentValues();
				cv.put("_UserId", _UserId);
				cv.put("_CosName", cosInfo.getMaps(i).get(Course.NameSub));
				cv.put("_CosNameLocal", cosInfo.getMaps(i).get(Course.NameLocal));
				cv.put("_CosNameSub", cosInfo.getMaps(i).get(Course.NameSub));
				cv.put("_CosId", cosInfo.getMaps(i).get(Course.Id));
				cv.put("_HoleCount", cosInfo.getMaps(i).get(Course.HoleCount));
				cv.put("_AreaName", cosInfo.getCourseAreaName());
				cv.put("_AreaId", cosInfo.getCourseAreaID());
				// Courses added here start as members (1), unlike rows from
				// MyBeaconCos_InsertIntoOrUpdate, which keep the default -1.
				cv.put("_IsMember", 1);
				cv.put("_Agent",  cosInfo.getAgent());
				cv.put("_ScoreCard",  cosInfo.getScore());
				cv.put("_ColorMap",  cosInfo.getColorMap());
				
				// _CreateTime is local time from a default-locale formatter, whereas
				// MyBeaconCos_InsertIntoOrUpdate stores SQLite's datetime('now'), which is UTC.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			    String date = df.format(new Date());
				cv.put("_CreateTime", date);
				
				// Here the beacon flag depends only on major and minor being non-null; an empty
				// string still counts as a beacon.
				if(cosInfo.getBeaconMajor() != null && cosInfo.getBeaconMinor() != null){
					cv.put("_IsBeacon","true");
					cv.put("_Major", cosInfo.getBeaconMajor());
					cv.put("_Minor", cosInfo.getBeaconMinor());
				}
				
				else
					cv.put("_IsBeacon", "false");
				cv.put("_IsDLPar", "0");
				cv.put("_IsDLCos", "0");
				cv.put("_IsDLMap", "0");
				cv.put("_IsDLSatMap", "0");
				cv.put("_IsDLPolyGon", "0");
				cv.put("_Lat", cosInfo.getMaps(i).get(Course.Latitude));
				cv.put("_Lng", cosInfo.getMaps(i).get(Course.Longitude));
				mDB.insert("BeaconCourse", null, cv);

				// Each inserted course clears the beacon-course update time held by
				// ClassGlobeValues; a call that inserts nothing leaves it unchanged.
				ClassGlobeValues.getInstance(mContext).setBeaconCourseUpdateTime("");
			}

		}

		if (c != null)
            c.close();
		mDB.close();
	}
	/**
	 * Upserts the course that cHandleOAR's getters currently report, for the cached user. On an
	 * existing row, state "Cos", "Map", "SatMap", "Polygon" or "Par" sets that one flag, "All"
	 * rewrites only _IsBeacon, and "checkfile" copies all five flags from cHandleOAR. A new row
	 * gets the flag named by state set to 1 and the others 0. A null cHandleOAR does nothing.
	 */
	public synchronized void MyBeaconCos_InsertIntoOrUpdate(ClassHandleOneGPSAR cHandleOAR,String state){
		if(cHandleOAR != null){
			createMdb();
			// The beacon decision is stored on cHandleOAR before anything is written: major must
			// be non-null and non-empty, and minor non-empty.
			if(cHandleOAR.getMajor() != null && !cHandleOAR.getMajor().equals("") && !cHandleOAR.getMinor().equals("")){
				cHandleOAR.setHasBeacon(true);
			}else
				cHandleOAR.setHasBeacon(false);
			
			String command = "SELECT _UserId FROM BeaconCourse Where _CosId=? AND _UserId=?";
			Cursor cursor = mDB.rawQuery(command,
					new String[] { String.valueOf(cHandleOAR.getCosId()), String.valueOf(_UserId) });
			cursor.moveToFirst();
			boolean isExist = false;
			if (!cursor.isAfterLast()){
				isExist = true;
			
			}
			cursor.close();
			if (isExist) {
				String SetValue = null;

				if (state.equals("Cos"))
					SetValue = " _IsDLCos=1 ";
				else if (state.equals("Map"))
					SetValue = " _IsDLMap=1 ";
				else if (state.equals("SatMap"))
					SetValue = " _IsDLSatMap=1 ";
				else if (state.equals("Polygon"))
					SetValue = " _IsDLPolygon=1 ";
				else if (state.equals("Par"))
					SetValue = " _IsDLPar=1 ";
				else if (state.equals("All")){
					// A boolean concatenated into text gives true or false, the same text the
					// insert branch stores in _IsBeacon.
					SetValue = "_IsBeacon = '" + cHandleOAR.isHasBeacon() + "'";
				}
				else if (state.equals("checkfile")) {
					SetValue = " _IsDLCos="
							+ (cHandleOAR.IsDLCos() ? 1 : 0) + 
							",  _IsDLMap="
							+ (cHandleOAR.IsDLMap() ? 1 : 0) + 
							",  _IsDLSatMap="
							+ (cHandleOAR.IsDLSatMap() ? 1 : 0) + 
							",  _IsDLPolygon="
							+ (cHandleOAR.IsDLPolygon() ? 1 : 0) + 
							",  _IsDLPar="
							+ (cHandleOAR.IsDLPar() ? 1 : 0) + "";
				}
					
				command = "UPDATE BeaconCourse SET " + SetValue + " Where _CosId=? AND _UserId=?";
				mDB.execSQL(command, new Object[] { String.valueOf(cHandleOAR.getCosId()), String.valueOf(_UserId) });
			}
			
			else {
	
				// A new row starts with all five flags at 0 and sets only the one named by state,
				// so "All" and "checkfile" insert with every flag 0.
				int isDLPar = 0;
				int isDLCos = 0;
				int isDLMap = 0;
				int isDLSatMap = 0;
				int isDLPolygon = 0;
				
				

				if (state.equals("Cos"))
					isDLCos = 1;
				else if (state.equals("Map"))
					isDLMap = 1;
				else if (state.equals("SatMap"))
					isDLSatMap = 1;
				else if (state.equals("Polygon"))
					isDLPolygon = 1;
			
				else if (state.equals("Par"))
					isDLPar = 1;
				
				
				// Twenty-three columns against twelve placeholders, datetime('now') and ten more
				// placeholders, so the 22 bound values below fill them in order. datetime('now')
				// yields UTC.
				command = "INSERT INTO BeaconCourse (_UserId,_CosName,_CosNameLocal,_CosNameSub,_CosId,_HoleCount,_AreaName,_AreaId,_IsBeacon,_Agent ,_ScoreCard,_ColorMap,_CreateTime,_IsDLPar,_IsDLCos,_IsDLMap,_IsDLSatMap,_IsDLPolyGon,_Major,_Minor,_Lat,_Lng,_Image ) "
						+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,"
						+" datetime('now'),"
						+ "?,?,?,?,?,?,?,?,?,? )";
			
				// Agent, scorecard, colormap and image come from the first entry of getListCos,
				// whichever course is current, and String.valueOf stores a null major or minor as
				// the text "null".
				mDB.execSQL(command, new Object[] {
						String.valueOf(_UserId),
						String.valueOf(cHandleOAR.getCosName()),
						String.valueOf(cHandleOAR.getCosNameLocal()),
						String.valueOf(cHandleOAR.getCosNameSub()),
						String.valueOf(cHandleOAR.getCosId()),
						String.valueOf(cHandleOAR.getHoleCount()),
						String.valueOf(cHandleOAR.getAreaName()),
						String.valueOf(cHandleOAR.getAreaId()),
						String.valueOf(cHandleOAR.isHasBeacon()),
						cHandleOAR.getListCos().get(0).getAgent(),
						cHandleOAR.getListCos().get(0).getScorecard(),
						cHandleOAR.getListCos().get(0).getColormap(),
						isDLPar,
						isDLCos,
						isDLMap,
						isDLSatMap,
						isDLPolygon,
						String.valueOf(cHandleOAR.getMajor()),
						String.valueOf(cHandleOAR.getMinor()),
						cHandleOAR.getCosLocation().getLatitude(),
						cHandleOAR.getCosLocation().getLongitude(),
						String.valueOf(cHandleOAR.getListCos().get(0).getImage()) });
				// Only the insert branch clears the beacon-course update time; updating an
				// existing row leaves it unchanged.
				ClassGlobeValues.getInstance(mContext).setBeaconCourseUpdateTime("");
			}
		
		
			mDB.close();
		}
	}
	/**
	 * Replaces the whole TempNearByCourse table with one row per course of every area in
	 * cHandleAR, all tagged with the cached user id. Price and return price come from each area's
	 * first course entry, like agent and image. Download flags come from cHandleOAR itself rather
	 * than from a state argument. A null cHandleAR does nothing.
	 */
	public synchronized void TempNearByCourse_Insert(ClassHandleGPSAR cHandleAR ){
		Log.d("dl", "TempNearByCourse_Insert");
		if(cHandleAR != null){
			createMdb();
			// The delete runs before the transaction begins, so it stays in effect even if the
			// inserts below stop early.
			mDB.execSQL("delete from TempNearByCourse");
			List<ClassHandleOneGPSAR> cHandleOARs = cHandleAR.getListClassAR();
			
			mDB.beginTransaction();
			try{
				for(int pos=0;pos<cHandleOARs.size();pos++){
					ClassHandleOneGPSAR cHandleOAR = cHandleOARs.get(pos);
					for(int i = 0 ; i < cHandleOAR.getListCos().size(); i++){
						// NextForDL runs once before each row is written and MoveToFirst once
						// after an area's rows, so this method changes the state of the area
						// objects it is given.
						cHandleOAR.NextForDL();
						if(cHandleOAR.getMajor() != null && !cHandleOAR.getMajor().equals("") && !cHandleOAR.getMinor().equals("")){
							cHandleOAR.setHasBeacon(true);
						}else
							cHandleOAR.setHasBeacon(false);
						String command = "INSERT INTO TempNearByCourse (_UserId,_CosName,_CosNameLocal,_CosNameSub,_CosId,_HoleCount,_AreaName,_AreaId,_IsBeacon,_Agent ,_ScoreCard,_ColorMap,_CreateTime,_IsDLPar,_IsDLCos,_IsDLMap,_IsDLSatMap,_IsDLPolyGon,_Major,_Minor,_Lat,_Lng,_Price,_ReturnPrice,_Image ) "
								+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,"
								+" datetime('now'),"
								+ "?,?,?,?,?,?,?,?,?,?,?,? )";
					
						mDB.execSQL(command, new Object[] {
								String.valueOf(_UserId),
								String.valueOf(cHandleOAR.getCosName()),
								String.valueOf(cHandleOAR.getCosNameLocal()),
								String.valueOf(cHandleOAR.getCosNameSub()),
								String.valueOf(cHandleOAR.getCosId()),
								String.valueOf(cHandleOAR.getHoleCount()),
								String.valueOf(cHandleOAR.getAreaName()),
								String.valueOf(cHandleOAR.getAreaId()),
								String.valueOf(cHandleOAR.isHasBeacon()),
								cHandleOAR.getListCos().get(0).getAgent(),
								cHandleOAR.getListCos().get(0).getScorecard(),
								cHandleOAR.getListCos().get(0).getColormap(),
								(cHandleOAR.IsDLPar() ? 1:0),
								(cHandleOAR.IsDLCos() ? 1:0),
								(cHandleOAR.IsDLMap() ? 1:0),
								(cHandleOAR.IsDLSatMap() ? 1:0),
								(cHandleOAR.IsDLPolygon() ? 1:0),
								String.valueOf(cHandleOAR.getMajor()),
								String.valueOf(cHandleOAR.getMinor()),
								cHandleOAR.getCosLocation().getLatitude(),
								cHandleOAR.getCosLocation().getLongitude(),
								cHandleOAR.getListCos().get(0).getPrice(),
								cHandleOAR.getListCos().get(0).getReturnPrice(),
								String.valueOf(cHandleOAR.getListCos().get(0).getImage()) });
					}
					cHandleOAR.MoveToFirst();
				}

			}catch(Exception e){
			}finally{
				mDB.setTransactionSuccessful();
			}
			
			mDB.endTransaction();
		
			
			mDB.close();
		}
	}
	
	/**
	 * Sets _IsMember to select on every course row of one area for the cached user;
	 * getCourseIsMember and getCourse read it back.
	 */
	public synchronized void setCourseIsMember(String areaid,int select){
		createMdb();
		ContentValues cv = new ContentValues();
		cv.put("_IsMember", select);
		String where = " _AreaId = ? and _UserId = ? ";
		String[] whereArgs = new String[] {areaid,_UserId};
		mDB.update("BeaconCourse", cv, where, whereArgs);
		mDB.close();
	}
	/**
	 * Returns null, not an empty list, when no SerachSeletion row has _select equal to argv[0].
	 * argv fills the single placeholder, so it must hold exactly one value, and each item keeps
	 * argv[0] as its selector.
	 */
	public List<BroserDataSet> getBroserData(String[] argv){
		Cursor c = getDatabase().query("SerachSeletion", null, 
				"_select = ?",argv, null, null, null);
		boolean isExist = (c != null && c.getCount() > 0) ? true : false;
		List<BroserDataSet> list = null;
		if(isExist){
			c.moveToFirst();
			list = new ArrayList<BroserDataSet>();
			do{
				String _id = c.getString(c.getColumnIndex("_id"));
				String _name = c.getString(c.getColumnIndex("_name"));
				list.add( new BroserDataSet(argv[0], _id, _name));
			}while(c.moveToNext());
		}
		return list;
	}
	/**
	 * One entry per BeaconCourse row of the cached user, in query order, so an area with three
	 * courses contributes three values. An exception is printed and the list built so far is
	 * returned.
	 */
	public ArrayList<Integer> getCourseIsMember(){
		ArrayList<Integer> list = new ArrayList<Integer>();
		createMdb();
		Cursor cur = null;
		try {
			String[] col = {"_IsMember"};
			String selection = "_UserId = ? ";
			String[] selectionArgs = new String[] { _UserId };
			cur = mDB.query("BeaconCourse", col, selection,
					selectionArgs, null, null, null);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				
				do {
					int isMember = cur.getInt(cur
							.getColumnIndex("_IsMember"));
					
					list.add(isMember);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (mDB != null)
				mDB.close();
		}
		
		return list;
	}
	/**
	 * JSON array text of _AreaId for each course row of the cached user. Areas repeat once per
	 * course, so two courses in area "A1" give ["A1","A1"], and no rows give [].
	 */
	public synchronized String getCourseString(){
		JSONArray array = new JSONArray();
		createMdb();
		Cursor cur = null;
		try {
			String[] col = {"_AreaId"};
			String selection = "_UserId = ? ";
			String[] selectionArgs = new String[] { _UserId };
			cur = mDB.query("BeaconCourse", col, selection,
					selectionArgs, null, null, null);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				
				do {
					String aid = cur.getString( cur.getColumnIndex("_AreaId"));
					array.put(aid);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (mDB != null)
				mDB.close();
		}
		return array.toString();
	}
	/**
	 * Keyed by _AreaId, so the rows of one area overwrite each other and the last row read wins.
	 * value[0] is the area name and value[1] is _IsMember as text, such as "-1" for an area never
	 * marked.
	 */
	public synchronized HashMap<String , String[]> getCourse(){
		HashMap<String , String []> map = new HashMap<String,String []>();
		createMdb();
		Cursor cur = null;
		try {
			String[] col = {"_AreaName","_AreaId","_IsMember"};
			String selection = "_UserId = ? ";
			String[] selectionArgs = new String[] { _UserId };
			cur = mDB.query("BeaconCourse", col, selection,
					selectionArgs, null, null, null);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				
				do {
					// value has exactly two slots: [0] for the area name and [1] for the
					// membership text.
					String[] value = new String[2];
					String aname = cur.getString( cur.getColumnIndex("_AreaName"));
					String aid = cur.getString( cur
							.getColumnIndex("_AreaId"));
					String ismember = cur.getString( cur
							.getColumnIndex("_IsMember"));
					value[0] = aname;
					value[1] = ismember;
					map.put(aid,value);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (mDB != null)
				mDB.close();
		}
		return map;
	}
	/**
	 * Builds one ClassHandleGPSAR from the tempCourse rows flagged _IsChecked = 1. Every row gets
	 * an empty image, price "0", return price "0" and all download flags false. A row with a null
	 * or non-numeric _Lat or _Lng throws inside the loop, which ends the read with the courses
	 * added so far.
	 */
	public synchronized ClassHandleGPSAR getTempCourse(){
		
		createMdb();
		ClassHandleGPSAR area = new ClassHandleGPSAR();
		Cursor cur = null;
		try {
			String[] col = null;
			String select = "_IsChecked = ?";
			String[] selectArg = { "1" };
			cur = mDB.query("tempCourse", col, select, selectArg, null, null,
					null);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				do {
					String areaname = cur.getString(cur
							.getColumnIndex("_AreaName"));
					String areaid = cur.getString(cur
							.getColumnIndex("_AreaId"));
					String cosId = cur.getString(cur.getColumnIndex("_CosId"));
					String cosName = cur.getString(cur.getColumnIndex("_CosName"));
					String cosNameLocal = cur.getString(cur.getColumnIndex("_CosNameLocal"));
					String cosNameSub = cur.getString(cur.getColumnIndex("_CosNameSub"));
					int holecount = cur.getInt(cur.getColumnIndex("_HoleCount"));
					String major = cur.getString(cur.getColumnIndex("_Major"));
					String minor = cur.getString(cur.getColumnIndex("_Minor"));
					String lat = cur.getString(cur.getColumnIndex("_Lat"));
					String lng = cur.getString(cur.getColumnIndex("_Lng"));
					int agent = cur.getInt(cur.getColumnIndex("_Agent"));
					int scoreCard = cur.getInt(cur.getColumnIndex("_ScoreCard"));
					int colorMap = cur.getInt(cur.getColumnIndex("_ColorMap"));
					Location loc = new Location("Cos");
					loc.setLatitude(Double.parseDouble(lat));
					loc.setLongitude(Double.parseDouble(lng));
					// The last argument is true only when both major and minor are non-null.
					// insertTempCourse never writes _Major or _Minor, so rows it created give
					// false.
					area.addOne("", "0", "0", agent, scoreCard, colorMap, major, minor, loc, areaname, 
							areaid,cosId, cosName, cosNameLocal,cosNameSub,
							holecount, false, false, false, false, false,
							(minor != null && major != null));
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (mDB != null)
				mDB.close();
		}
		return area;
	}
	/**
	 * Copies every tempCourse row of one area into BeaconCourse and returns the area's course
	 * list. Area id and name come from the first row, and each row becomes one course with no
	 * image and price "0".
	 */
	public synchronized List<ClassHandleOneGPSCos> insertCourseFromTempList( String aid){
		
		ClassHandleOneGPSAR area = new ClassHandleOneGPSAR();
		createMdb();
		Cursor cur = null;
		try {
			
			String selection = "_AreaId = ?";
			String[] selectionArgs = new String[] { aid };
			cur = mDB.query("tempCourse", null, selection,
					selectionArgs, null, null, null);
			// The result of moveToFirst is not checked. On an empty result the getString calls
			// throw, and the catch prints the error before the area's course list is returned.
			cur.moveToFirst();
			area.setAreaId(cur.getString( cur.getColumnIndex("_AreaId")));
			area.setAreaName(cur.getString( cur.getColumnIndex("_AreaName")));
			do {
				
				String cosId = cur.getString(cur.getColumnIndex("_CosId"));
				String cosName = cur.getString(cur.getColumnIndex("_CosName"));
				String cosNameLocal = cur.getString(cur.getColumnIndex("_CosNameLocal"));
				String cosNameSub = cur.getString(cur.getColumnIndex("_CosNameSub"));
				int holecount = cur.getInt(cur.getColumnIndex("_HoleCount"));
				String major = cur.getString(cur.getColumnIndex("_Major"));
				String minor = cur.getString(cur.getColumnIndex("_Minor"));
				String lat = cur.getString(cur.getColumnIndex("_Lat"));
				String lng = cur.getString(cur.getColumnIndex("_Lng"));

				int agent = cur.getInt(cur.getColumnIndex("_Agent"));
				int scoreCard = cur.getInt(cur.getColumnIndex("_ScoreCard"));
				int colorMap = cur.getInt(cur.getColumnIndex("_ColorMap"));
				Location loc = new Location("Cos");
				loc.setLatitude(Double.parseDouble(lat));
				loc.setLongitude(Double.parseDouble(lng));
				area.addCos("", "0", "0", agent, scoreCard, colorMap, major, minor, loc, cosId, cosName, cosNameLocal,cosNameSub,
						holecount, false, false, false, false, false);
				area.NextForDL();
				// Each course is written to BeaconCourse right after it is added, with state
				// "All". An existing row only gets its beacon flag rewritten; a new row gets all
				// download flags 0.
				MyBeaconCos_InsertIntoOrUpdate(area,"All");
			} while (cur.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (mDB != null)
				mDB.close();
		}
		return area.getListCos();
	}
	/**
	 * Collects the cached user's rows from five tables into a map keyed by table name, in the
	 * shape saveTable expects. Each table maps to one column-to-text map, and the put runs once
	 * per row, so only the last row read from each table is kept. A table with no rows for the
	 * user gets no key.
	 */
	public synchronized HashMap<String , HashMap<String, String>> saveTableToString(){
		createMdb();
		Cursor cur = null;
		String[] TableKey = {"Message","OrderMessage",
				"TicketMessage","AgentMessage","MyOrder"};
		HashMap<String, HashMap<String , String>> saveTable
			= new  HashMap<String, HashMap<String , String>>();
		HashMap<String, String[]> tableColumnNames = new  HashMap<String, String[]>();
		for(String key : TableKey){
			try {
				String[] col = null;
				String selection = "_UserId = ?";
				String[] selectionArgs = new String[] { _UserId };
				cur = mDB.query(key, col, selection, selectionArgs, null, null,
						null);
				tableColumnNames.put(key, cur.getColumnNames());
				cur.moveToFirst();
				while(!cur.isAfterLast()){
					HashMap<String, String> tableData = new HashMap<String, String>();
					String[] colNames = cur.getColumnNames();
					for(int i = 0 ; i < colNames.length ; i++)
						tableData.put(colNames[i], 
								cur.getString( cur.getColumnIndex(colNames[i])));
					saveTable.put(key, tableData);
					cur.moveToNext();
				}
				cur.close();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (cur != null)
					cur.close();
			}
		}
		// Maps each column name to the first table, in key-set order, that has it. The result is
		// only logged, and columnsText is built but not returned.
		HashMap<String, String> TableColumn = new HashMap<String, String>();
		for(String Key : tableColumnNames.keySet()){
			String columnsText = "";
			for(String valuse : tableColumnNames.get(Key)){
				columnsText += "\"" + valuse +"\",";
				if(!TableColumn.containsKey(valuse))
					TableColumn.put(valuse, Key);
			}
		}
		Log.d("TableColumn",TableColumn.keySet().toString());
		mDB.close();
		return saveTable;
	}
	
	/**
	 * For each table key, inserts one row whose columns are the inner map's keys, with every value
	 * stored as text. If the map still holds an _unid that exists in that table, the insert fails
	 * on the primary key and returns -1. mDB is left open when this returns.
	 */
	public synchronized void saveTable(HashMap<String , HashMap<String, String>> map){
		createMdb();
		for( String key : map.keySet()){
			HashMap<String, String> table = map.get(key);
			ContentValues values = new ContentValues();
			for(String valuesKey :table.keySet()){
				values.put(valuesKey, table.get(valuesKey));
			}
			mDB.insert(key, null, values);
		}
	}
	/**
	 * Scans the checked tempCourse rows and keeps the one closest to mylocation. It starts from
	 * 999999999 m, so with no rows it returns an empty name, coordinates 0/0 and that distance.
	 * Only a strictly smaller distance replaces the best one, so ties keep the earlier row. For
	 * example, rows at 1200 m and 800 m leave the 800 m area.
	 */
	public synchronized DebugGpsModule getMinGPSCourse(Location mylocation){
		createMdb();
		Cursor cur = null;
		String Name = "";
		double lat = 0,lng = 0 ;
		ArrayList<Location> locations = new ArrayList<Location>();
		double location_d = 999999999;
		try {
			String[] col = {"_AreaId","_AreaName","_Lat","_Lng"};
			String selection = "_IsChecked = ?";
			String[] selectionArgs = new String[] { "1" };
			cur = mDB.query("tempCourse", col, selection,
					selectionArgs, null, null, null);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				do{
					cur.getString(cur.getColumnIndex("_AreaId"));
					String areaname = cur.getString(cur.getColumnIndex("_AreaName"));
					String latString = cur.getString(cur.getColumnIndex("_Lat"));
					String lngString = cur.getString(cur.getColumnIndex("_Lng"));
					Location temp = new Location("temp");
					temp.setLatitude(Double.parseDouble(latString));
					temp.setLongitude(Double.parseDouble(lngString));
					// Location.distanceTo gives an approximate distance in metres on the WGS84
					// ellipsoid.
					double distance = mylocation.distanceTo(temp);
					if(location_d > distance){
						location_d = distance;
						Name = areaname;
						lat = temp.getLatitude();
						lng = temp.getLongitude();
					}
				}while(cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (mDB != null)
				mDB.close();
		}
		DebugGpsModule gpsModule = new  DebugGpsModule(Name, lat, lng,location_d);
		
		return gpsModule;
	}
	/**
	 * Returns [areaId, areaName, distance as text] for each checked tempCourse row strictly closer
	 * than dist metres. With dist 500, a row at 499.9 m is kept and one at 500 m is not. Rows are
	 * per course, so an area with several courses can appear several times.
	 */
	public synchronized ArrayList<String[]> checkIsEnterCourse(Location myLocation , double dist){
		createMdb();
		Cursor cur = null;
		ArrayList<String []> results = new ArrayList<String[]>();
		try {
			String[] col = {"_AreaId","_AreaName","_Lat","_Lng"};
			String selection = "_IsChecked = ?";
			String[] selectionArgs = new String[] { "1" };
			cur = mDB.query("tempCourse", col, selection,
					selectionArgs, null, null, null);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				do{
					String areaId = cur.getString(cur.getColumnIndex("_AreaId"));
					String areaName = cur.getString(cur.getColumnIndex("_AreaName"));
					String latString = cur.getString(cur.getColumnIndex("_Lat"));
					String lngString = cur.getString(cur.getColumnIndex("_Lng"));
					Location temp = new Location("temp");
					temp.setLatitude(Double.parseDouble(latString));
					temp.setLongitude(Double.parseDouble(lngString));
					double distance = myLocation.distanceTo(temp);
					Log.d("Distance ", distance + " AreaNAme:" + areaName);
					if(distance < dist){
						String [] result = new String[3];
						result[0] = areaId;
						result[1] = areaName;
						result[2] = "" + distance;
						results.add(result);
					
						Log.e("Find !", areaId + ", " + areaName + ", D = " + distance );
					}
				}while(cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (mDB != null)
				mDB.close();
		}
		
		return results;
	}
	/**
	 * Appends sBody and a blank line to sFileName.txt in a fixed folder on external storage,
	 * creating the folder and file on first use. An IOException is logged and the text is dropped.
	 */
	public synchronized void generateNoteOnSD(String sFileName, String sBody){
		try{
			File root = new File(Environment.getExternalStorageDirectory(), "BaiduCloudMessage");
			File gpxfile = new File(root, sFileName + ".txt");
			if(!gpxfile.exists()){
				Log.d("exists", "file !exists");
				if(!root.exists())
					root.mkdirs();
				gpxfile.createNewFile();
			}
			FileWriter writer = new FileWriter(gpxfile,true);
			writer.append(sBody + "\n\n");
			writer.flush();
			writer.close();

		}catch(IOException e){
			e.printStackTrace();
			Log.e("Saved Error" , "" + e.getMessage());
		}
	}
	/**
	 * Counts tempCourse rows with _IsChecked = 1. These are course rows, not distinct areas. It
	 * returns 0 when the query throws.
	 */
	public synchronized int getTempCourseCount(){
		createMdb();
		Cursor cur = null;
		int Count = 0;
		try {
			String[] col = {"_AreaId"};
			String selection = "_IsChecked = ?";
			String[] selectionArgs = new String[] {"1"};
			cur = mDB.query("tempCourse", col, selection,selectionArgs, null, null, null);
			if(cur != null)
				Count = cur.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (mDB != null)
				mDB.close();
		}
		if (Count < 0)
            Count = 0;
		return Count;
	}
	/**
	 * Replaces tempCourse with the courses in a JSON text whose "NewDataSet" value holds an array
	 * "dt". Absent optional fields fall back as follows: CourseNameLocal and CourseNameSub take
	 * CourseAreaName, HoleCount takes "18", and Agent, ScoreCard and ColorMap take 0. Every row
	 * starts with _IsChecked "0"; replaceCourseListChecked sets the flag later.
	 */
	@SuppressLint("Assert")
	public synchronized void insertTempCourse(String text){
		try{
			createMdb();
			// The delete runs outside the transaction. On a JSONException the inserts are rolled
			// back but the delete stays, so tempCourse ends up empty.
			mDB.execSQL("delete from tempCourse");
			mDB.beginTransaction();
			JSONObject object = new JSONObject(text);
			// getString returns the NewDataSet value as text whether it was stored as a string or
			// an object, and that text is parsed again as an object.
			String j1 = object.getString("NewDataSet");
			JSONArray array = new JSONObject( j1 ).getJSONArray("dt");
			Log.e("Array","Count :" + array.length());
			for(int i = 0 ; i < array.length() ; i++ ){
				JSONObject obj = array.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("_AreaId", obj.getString("CourseAreaid"));
				values.put("_AreaName", obj.getString("CourseAreaName"));
				values.put("_CosId", obj.getString("Courseid"));
				// _CosName always gets the area name, even when a course name is present.
				values.put("_CosName", obj.getString("CourseAreaName"));
				values.put("_CosNameLocal", 
						( obj.isNull("CourseNameLocal")) ? obj.getString("CourseAreaName")
						: obj.getString("CourseNameLocal"));
				values.put("_CosNameSub",( obj.isNull("CourseNameSub")) ? obj.getString("CourseAreaName")
							: obj.getString("CourseNameSub"));
				values.put("_HoleCount", obj.isNull("HoleCount") ? "18" : obj.getString("HoleCount"));
				// A JSON boolean true reads as the text "true" and gives 1; any other text, such
				// as "1", gives 0.
				values.put("_Agent", (obj.isNull("Agent") ? 0 : ( obj.getString("Agent").equals("true") ? 1:0 ) ));
				values.put("_ScoreCard", (obj.isNull("ScoreCard") ? 0 : ( obj.getString("ScoreCard").equals("true") ? 1:0 ) ));
				values.put("_ColorMap", (obj.isNull("ColorMap") ? 0 : ( obj.getString("ColorMap").equals("true") ? 1:0 ) ));
				values.put("_Lat", obj.getString("Latitude"));
				values.put("_Lng", obj.getString("Longitude"));
				values.put("_IsChecked", "0");
				mDB.insert("tempCourse", null, values);
			}
			mDB.setTransactionSuccessful();
		}catch(JSONException e){
			Log.e("JSONException", e.getMessage().toString());
		}
		mDB.endTransaction();
		mDB.close();
	}
	/**
	 * Returns true when this push id is already recorded for the current user. Otherwise it
	 * records the id and returns false, so a second call with the same id returns true.
	 */
	public synchronized boolean checkID(String ID){
		createMdb();
		String UserId = ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "SELECT _ID FROM PushID WHERE _ID=? AND _UserID = ?";
		Cursor cursor = mDB.rawQuery(command, new String[] { String.valueOf(ID), String.valueOf(UserId) });
		cursor.moveToFirst();
		boolean isExist = false;
		
		if (!cursor.isAfterLast())
			isExist = true;
		cursor.close();
		if (isExist) {

			return true;
		}
		// The column list says _UserId while the table defines _UserID; SQLite column names ignore
		// case, so both name the same column.
		command = "INSERT INTO PushID  (_UserId,  _ID)" + " VALUES " + "(?,?)";


		mDB.execSQL(command, new Object[] { String.valueOf(UserId), String.valueOf(ID) });
		mDB.close();
		return false;
	}
	/**
	 * Static formatters. dateFormat (yyyy-MM-dd HH:mm:ss, default locale) is used by checkCourseID
	 * and insertMyOrder, and sharing it across threads needs outside locking.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Decides whether entering course ID counts again for the current user. If some id starting
	 * with ID exists, the update refreshes _SaveTime on an exact-ID row saved at least one
	 * calendar day ago and returns true; with no such row it returns false. When nothing matches,
	 * it inserts a row stamped now and returns true.
	 */
	public synchronized boolean checkCourseID(String ID){
		createMdb();
		String UserId = ClassGlobeValues.getInstance(mContext).getUserId();
		String date = dateFormat.format(new Date());
		// LIKE with ID + "%" matches every course id that starts with ID, ignoring ASCII case, so
		// "AB1" also finds "AB12". A % or _ inside ID also acts as a wildcard.
		String command = "SELECT * FROM INCourse WHERE _CourseID LIKE ? AND _UserID = ?";
		Cursor cursor = mDB.rawQuery(command, new String[] { ID + "%", String.valueOf(UserId) });
		cursor.moveToFirst();
		boolean isExist = false;
		
		if (!cursor.isAfterLast())
		{	
			isExist = true;
			
			ContentValues cv = new ContentValues();
			cv.put("_SaveTime", date);
			cv.put("_CourseID", ID);
			cv.put("_UserID", UserId);
		
			if(cursor != null && cursor.getCount() > 0){
				// date() drops the time before julianday subtracts, so the comparison counts
				// calendar days: a row saved at 23:59 yesterday qualifies at 00:01 today, while
				// one saved early today does not.
				int c = mDB.update("INCourse", cv
						, "_CourseID = ? AND _UserID = ? AND julianday(date(?)) - julianday(date(_SaveTime)) >= 1 "
						, new String[] { ID , UserId , date});
				if(c > 0){
					cursor.close();
					mDB.close();
					Log.d("update","更新");
					return true;
				}
				
			}
		}
		cursor.close();
		// isExist is true here only when a prefix match existed but no exact, day-old row was
		// updated.
		if (isExist) {
			//isExist
			mDB.close();
			Log.d("isExist","存在且不用更新");
			return false;
		}
		else{//not isExist
			command = "INSERT INTO INCourse  (_UserId,  _CourseID , _SaveTime)" + " VALUES " + "(?,?,?)";
			mDB.execSQL(command, new Object[] { String.valueOf(UserId), String.valueOf(ID), date });
			mDB.close();
			Log.d("INSERT","不存在 新增");
		}
		return true;
	}
	/**
	 * Same decision as the one-argument form, but with an exact _CourseID match and the caller's
	 * date in place of now. date must be text that SQLite's date() understands, such as yyyy-MM-dd
	 * HH:mm:ss. Otherwise the difference is NULL, no row updates, and an existing entry returns
	 * false.
	 */
	public synchronized boolean checkCourseID(String ID,String date){
		boolean z = true;
		createMdb();
		String UserId = ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "SELECT * FROM INCourse WHERE _CourseID=? AND _UserID = ?";
		Cursor cursor = mDB.rawQuery(command, new String[] { String.valueOf(ID), String.valueOf(UserId) });
		cursor.moveToFirst();
		boolean isExist = false;
		if (!cursor.isAfterLast()) {

			isExist = true;
			
			ContentValues cv = new ContentValues();
			cv.put("_SaveTime", date);
			cv.put("_CourseID", ID);
			cv.put("_UserID", UserId);
			if(cursor != null && cursor.getCount() > 0){
				int c = mDB
				.update( "INCourse", cv
					, "_CourseID = ? AND _UserID = ? AND julianday(date(?)) - julianday(date(_SaveTime)) >= 1 "
					,new String[] { ID , UserId , date});
				if(c > 0){
					cursor.close();
					mDB.close();					
					Log.d("update","更新");
					z = true;	
					return z;
				}
				
			}
		}
		cursor.close();

		if (isExist) {
			//isExist
			mDB.close();
			Log.d("isExist","存在且不用更新");
			z = false;
		}
		else{
			command = "INSERT INTO INCourse  (_UserId,  _CourseID, _SaveTime)" + " VALUES "
					+ "(?,?,?)";
			mDB.execSQL(command, new Object[] { String.valueOf(UserId), String.valueOf(ID), String.valueOf(date) });
			mDB.close();
			Log.d("INSERT","不存在 新增");
		}
		return z;
	}
	/**
	 * Same upsert pattern as MyBeaconCos_InsertIntoOrUpdate, but on table MyCourse and with an
	 * extra _IsDLWatch flag. Here "All" copies all six flags from cHandleOAR, and the user id is
	 * read again from ClassGlobeValues.
	 */
	public synchronized void MyCos_InsertIntoOrUpdate(ClassHandleOneAR cHandleOAR, String state) {
		String SetValue;
		createMdb();
		String Userid = ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "SELECT _UserId FROM MyCourse Where _CosId=? AND _UserId=?";
		Cursor cursor = mDB.rawQuery(command,
				new String[] { String.valueOf(cHandleOAR.getCosId()), String.valueOf(Userid) });
		cursor.moveToFirst();
		boolean isExist = false;
		if (!cursor.isAfterLast())
			isExist = true;
		cursor.close();
		if (isExist) {
			SetValue = null;

			if (state.equals("Cos"))
				SetValue = " _IsDLCos=1 ";
			else if (state.equals("Map"))
				SetValue = " _IsDLMap=1 ";
			else if (state.equals("SatMap"))
				SetValue = " _IsDLSatMap=1 ";
			else if (state.equals("Polygon"))
				SetValue = " _IsDLPolygon=1 ";
			else if (state.equals("Par"))
				SetValue = " _IsDLPar=1 ";
			else if (state.equals("Watch"))
				SetValue = " _IsDLWatch=1 ";
			else if (state.equals("All")) SetValue = " _IsDLCos="
					+ (cHandleOAR.IsDLCos() ? 1 : 0) + 
					",  _IsDLMap="
					+ (cHandleOAR.IsDLMap() ? 1 : 0) + 
					",  _IsDLSatMap="
					+ (cHandleOAR.IsDLSatMap() ? 1 : 0) + 
					",  _IsDLPolygon="
					+ (cHandleOAR.IsDLPolygon() ? 1 : 0) + 
					",  _IsDLPar="
					+ (cHandleOAR.IsDLPar() ? 1 : 0) + 
					",  _IsDLWatch="
					+ (cHandleOAR.IsDLWatch() ? 1 : 0) + 
					" ";
			command = "UPDATE MyCourse SET " + SetValue + " Where _CosId=? AND _UserId=?";
			mDB.execSQL(command, new Object[] { String.valueOf(cHandleOAR.getCosId()), String.valueOf(Userid) });
		}

		else {
			

			int isDLPar = 0;
			int isDLCos = 0;
			int isDLMap = 0;
			int isDLSatMap = 0;
			int isDLPolygon = 0;
			int isDLWatch = 0;

			if (state.equals("Cos"))
				isDLCos = 1;
			else if (state.equals("Map"))
				isDLMap = 1;
			else if (state.equals("SatMap"))
				isDLSatMap = 1;
			else if (state.equals("Polygon"))
				isDLPolygon = 1;
			else if (state.equals("Watch"))
				isDLWatch = 1;
			else if (state.equals("Par"))
				isDLPar = 1;
			
			
			 // New rows get _CreateTime from datetime('now'), which is UTC, and only the flag
			 // named by state set to 1.
			 command = "INSERT INTO MyCourse (_UserId,_CosName,_CosNameLocal,_CosNameSub,_CosId,_HoleCount,_AreaName,_AreaId,_CreateTime,_IsDLPar,_IsDLCos,_IsDLMap,_IsDLSatMap,_IsDLPolyGon,_IsDLWatch) "
					+ "VALUES (?,?,?,?,?,?,?,?,"
					+" datetime('now'),"
					+ "?,?,?,?,?,?)";
			
			mDB.execSQL(command, new Object[] {
					String.valueOf(Userid),
					String.valueOf(cHandleOAR.getCosName()),
					String.valueOf(cHandleOAR.getCosNameLocal()),
					String.valueOf(cHandleOAR.getCosNameSub()),
					String.valueOf(cHandleOAR.getCosId()),
					String.valueOf(cHandleOAR.getHoleCount()),
					String.valueOf(cHandleOAR.getAreaName()),
					String.valueOf(cHandleOAR.getAreaId()),
					isDLPar,
					isDLCos,
					isDLMap,
					isDLSatMap,
					isDLPolygon,
					isDLWatch });
		}
		mDB.close();
	}
	/**
	 * True when the current user has at least one BeaconCourse row with this area name.
	 */
	public synchronized boolean MyBeaconIsExixt(String name){
		createMdb();
		String Userid = ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "SELECT  _AreaName  FROM BeaconCourse  Where _UserId=? and _AreaName = ? ";
		Cursor cursor = mDB.rawQuery(command, new String[] { String.valueOf(Userid), String.valueOf(name) });
		if(cursor.getCount() > 0 && cursor != null)
			return true;
		else
			return false;
	}
	
	/**
	 * For each price entry, writes _Price and _ReturnPrice onto every course row of that area for
	 * the current user. The values are concatenated into the SQL rather than bound, so getPrice
	 * and getReturnPRice must yield numeric text. For example, 1200 and 100 give "_Price=1200,
	 * _ReturnPrice=100".
	 */
	public synchronized void MyBeaconCos_Update(ArrayList<ReturnPriceBecanCos> returnPriceBecanCoses){
		String Userid = ClassGlobeValues.getInstance(mContext).getUserId();
		createMdb();
	
			for(ReturnPriceBecanCos ReturnPriceCos : returnPriceBecanCoses){
				String SetValue =  " _Price=" +ReturnPriceCos.getPrice()
						+ ",  _ReturnPrice="
						+ReturnPriceCos.getReturnPRice()
						+ " ";
				String command = "UPDATE BeaconCourse SET " + SetValue + " Where _AreaId=? AND _UserId=?";
				mDB.execSQL(command,
						new Object[] { String.valueOf(ReturnPriceCos.getCourseAreaid()), String.valueOf(Userid) });
			}
			
		
		mDB.close();
	}
	/**
	 * Reads all of the current user's BeaconCourse rows, newest creation date first, into one
	 * ClassHandleGPSAR. Each flag is true only for the stored value 1, and the beacon flag only
	 * for the text "true". Every row must have _IsBeacon, _Lat and _Lng set, because they are
	 * compared or parsed without a null check.
	 */
	public ClassHandleGPSAR MyBeaconCos_Select() {
		ClassHandleGPSAR cHandleAR = new ClassHandleGPSAR();
		Log.d("userid",_UserId);
		createMdb();
		String Userid = ClassGlobeValues.getInstance(mContext).getUserId();
		Log.d("userid",Userid);
		String command = "SELECT *  FROM BeaconCourse  Where _UserId=?" + 
				" ORDER BY date(_CreateTime) DESC";
		Cursor cursor = mDB.rawQuery(command, new String[] { String.valueOf(Userid) });
		while (cursor.moveToNext()) {
			String Area = cursor.getString(cursor.getColumnIndex("_AreaName"));
			String AR = cursor.getString(cursor.getColumnIndex("_AreaId"));
			String cosId = cursor.getString(cursor.getColumnIndex("_CosId"));
			String cosName = cursor.getString(cursor.getColumnIndex("_CosName"));
			String cosNameLocal = cursor.getString(cursor.getColumnIndex("_CosNameLocal"));
			String cosNameSub = cursor.getString(cursor.getColumnIndex("_CosNameSub"));
			int holeCount = cursor.getInt(cursor.getColumnIndex("_HoleCount"));

			int isDLPar_ = cursor.getInt(cursor.getColumnIndex("_IsDLPar"));
			boolean isDLPar;
			if(isDLPar_ ==1)isDLPar = true;else isDLPar = false;
			
			int isDLCos_ = cursor.getInt(cursor.getColumnIndex("_IsDLCos"));
			boolean isDLCos;
			if(isDLCos_ ==1)isDLCos = true;else isDLCos = false;
			
			int isDLMap_ = cursor.getInt(cursor.getColumnIndex("_IsDLMap"));
			boolean isDLMap;
			if(isDLMap_ ==1)isDLMap = true;else isDLMap = false;
			
			int isDLSatMap_ = cursor.getInt(cursor.getColumnIndex("_IsDLSatMap"));
			boolean isDLSatMap;
			if(isDLSatMap_ ==1)isDLSatMap = true;else isDLSatMap = false;
			
			int isDLPolygon_ = cursor.getInt(cursor.getColumnIndex("_IsDLPolyGon"));
			boolean isDLPolygon;
			if(isDLPolygon_ ==1)isDLPolygon = true;else isDLPolygon = false;
			String isBeaconColume = cursor.getString(cursor.getColumnIndex("_IsBeacon"));
			boolean equals = isBeaconColume.equals("true");
			Location location = new Location("");
			String lats = cursor.getString(cursor.getColumnIndex("_Lat"));
			String lngs = cursor.getString(cursor.getColumnIndex("_Lng"));
			location.setLatitude( Double.parseDouble(lats));
			location.setLongitude( Double.parseDouble(lngs) );
			
			int agent = cursor.getInt(cursor.getColumnIndex("_Agent"));
			int scoreCard = cursor.getInt(cursor.getColumnIndex("_ScoreCard"));
			int colorMap = cursor.getInt(cursor.getColumnIndex("_ColorMap"));
			// _Price and _ReturnPrice default to 0, so courses never priced by MyBeaconCos_Update
			// show "0".
			String Price = "" +  cursor.getInt(cursor.getColumnIndex("_Price"));
			String ReturnPrice = "" + cursor.getInt(cursor.getColumnIndex("_ReturnPrice"));
			String image = cursor.getString(cursor.getColumnIndex("_Image"));
			String major = cursor.getString(cursor.getColumnIndex("_Major"));
			String minor = cursor.getString(cursor.getColumnIndex("_Minor"));
			Log.d("t-image",image);
			cHandleAR.addOne(image,
								Price,ReturnPrice,
								agent,scoreCard,
								colorMap,
								major,minor,
								location,
								Area, AR,
								cosId,  cosName,cosNameLocal,cosNameSub,holeCount,
								isDLPar,isDLCos,isDLMap,isDLSatMap,isDLPolygon, 
								equals);
		}
		cursor.close();
		mDB.close();
		return cHandleAR;
	}
	
	/**
	 * Same row-to-object mapping as MyBeaconCos_Select, over the current user's TempNearByCourse
	 * rows in table order, with no sorting.
	 */
	public ClassHandleGPSAR TempNearByCourse_Select() {
		ClassHandleGPSAR cHandleAR = new ClassHandleGPSAR();
		createMdb();
		String Userid = ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "SELECT *  FROM TempNearByCourse  Where _UserId=?";
		Cursor cursor = mDB.rawQuery(command, new String[] { String.valueOf(Userid) });
		while (cursor.moveToNext()) {
			String Area = cursor.getString(cursor.getColumnIndex("_AreaName"));
			String AR = cursor.getString(cursor.getColumnIndex("_AreaId"));
			String cosId = cursor.getString(cursor.getColumnIndex("_CosId"));
			String cosName = cursor.getString(cursor.getColumnIndex("_CosName"));
			String cosNameLocal = cursor.getString(cursor.getColumnIndex("_CosNameLocal"));
			String cosNameSub = cursor.getString(cursor.getColumnIndex("_CosNameSub"));
			int holeCount = cursor.getInt(cursor.getColumnIndex("_HoleCount"));

			int isDLPar_ = cursor.getInt(cursor.getColumnIndex("_IsDLPar"));
			boolean isDLPar;
			if(isDLPar_ ==1)isDLPar = true;else isDLPar = false;
			
			int isDLCos_ = cursor.getInt(cursor.getColumnIndex("_IsDLCos"));
			boolean isDLCos;
			if(isDLCos_ ==1)isDLCos = true;else isDLCos = false;
			
			int isDLMap_ = cursor.getInt(cursor.getColumnIndex("_IsDLMap"));
			boolean isDLMap;
			if(isDLMap_ ==1)isDLMap = true;else isDLMap = false;
			
			int isDLSatMap_ = cursor.getInt(cursor.getColumnIndex("_IsDLSatMap"));
			boolean isDLSatMap;
			if(isDLSatMap_ ==1)isDLSatMap = true;else isDLSatMap = false;
			
			int isDLPolygon_ = cursor.getInt(cursor.getColumnIndex("_IsDLPolyGon"));
			boolean isDLPolygon;
			if(isDLPolygon_ ==1)isDLPolygon = true;else isDLPolygon = false;
			String isBeaconColume = cursor.getString(cursor.getColumnIndex("_IsBeacon"));
			boolean equals = isBeaconColume.equals("true");
			Location location = new Location("");
			String lats = cursor.getString(cursor.getColumnIndex("_Lat"));
			String lngs = cursor.getString(cursor.getColumnIndex("_Lng"));
			location.setLatitude( Double.parseDouble(lats));
			location.setLongitude( Double.parseDouble(lngs) );
			
			int agent = cursor.getInt(cursor.getColumnIndex("_Agent"));
			int scoreCard = cursor.getInt(cursor.getColumnIndex("_ScoreCard"));
			int colorMap = cursor.getInt(cursor.getColumnIndex("_ColorMap"));
			String Price = "" +  cursor.getInt(cursor.getColumnIndex("_Price"));
			String ReturnPrice = "" + cursor.getInt(cursor.getColumnIndex("_ReturnPrice"));
			String image = cursor.getString(cursor.getColumnIndex("_Image"));
			String major = cursor.getString(cursor.getColumnIndex("_Major"));
			String minor = cursor.getString(cursor.getColumnIndex("_Minor"));
			
			
			
			
			cHandleAR.addOne(image,
								Price,ReturnPrice,
								agent,scoreCard,
								colorMap,
								major,minor,
								location,
								Area, AR,
								cosId,  cosName,cosNameLocal,cosNameSub,holeCount,
								isDLPar,isDLCos,isDLMap,isDLSatMap,isDLPolygon, 
								equals);
		}
		cursor.close();
		mDB.close();
		return cHandleAR;
	}
	/**
	 * Gathers one area's courses for the current user into a single ClassHandleOneGPSAR, adding
	 * one course per row with its prices, flags and location. With no rows, the object is returned
	 * as constructed, holding no courses added here.
	 */
	public  synchronized ClassHandleOneGPSAR MyBeaconCos_Select(String AreaId) {
		createMdb();
		ClassHandleOneGPSAR cHandleOAR = new ClassHandleOneGPSAR();
		String Userid = ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "SELECT * FROM BeaconCourse  Where _UserId=? and _AreaId=?";
		Cursor cursor = mDB.rawQuery(command, new String[] { String.valueOf(Userid), String.valueOf(AreaId) });
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String Area = cursor.getString(cursor.getColumnIndex("_AreaName"));
			String AR = cursor.getString(cursor.getColumnIndex("_AreaId"));
			String cosId = cursor.getString(cursor.getColumnIndex("_CosId"));
			String cosName = cursor.getString(cursor.getColumnIndex("_CosName"));
			String cosNameLocal = cursor.getString(cursor.getColumnIndex("_CosNameLocal"));
			String cosNameSub = cursor.getString(cursor.getColumnIndex("_CosNameSub"));
			int holeCount = cursor.getInt(cursor.getColumnIndex("_HoleCount"));

			int isDLPar_ = cursor.getInt(cursor.getColumnIndex("_IsDLPar"));
			boolean isDLPar;
			if(isDLPar_ ==1)isDLPar = true;else isDLPar = false;
			
			int isDLCos_ = cursor.getInt(cursor.getColumnIndex("_IsDLCos"));
			boolean isDLCos;
			if(isDLCos_ ==1)isDLCos = true;else isDLCos = false;
			
			int isDLMap_ = cursor.getInt(cursor.getColumnIndex("_IsDLMap"));
			boolean isDLMap;
			if(isDLMap_ ==1)isDLMap = true;else isDLMap = false;
			
			int isDLSatMap_ = cursor.getInt(cursor.getColumnIndex("_IsDLSatMap"));
			boolean isDLSatMap;
			if(isDLSatMap_ ==1)isDLSatMap = true;else isDLSatMap = false;
			
			int isDLPolygon_ = cursor.getInt(cursor.getColumnIndex("_IsDLPolyGon"));
			boolean isDLPolygon;
			if(isDLPolygon_ ==1)isDLPolygon = true;else isDLPolygon = false;
			
			// Area id and name are taken from a row only while the getters still return null,
			// which normally means the first row.
			if(cHandleOAR.getAreaId() == null)cHandleOAR.setAreaId(AR);
			if(cHandleOAR.getAreaName() == null)cHandleOAR.setAreaName(Area);
			Location location = new Location("");
			String lats = cursor.getString(cursor.getColumnIndex("_Lat"));
			String lngs = cursor.getString(cursor.getColumnIndex("_Lng"));
			location.setLatitude( Double.parseDouble(lats));
			location.setLongitude( Double.parseDouble(lngs) );
			
			
			String major = cursor.getString(cursor.getColumnIndex("_Major"));
			String minor = cursor.getString(cursor.getColumnIndex("_Minor"));
			
			String Price = "" +  cursor.getInt(cursor.getColumnIndex("_Price"));
			String ReturnPrice = "" + cursor.getInt(cursor.getColumnIndex("_ReturnPrice"));
			String image = cursor.getString(cursor.getColumnIndex("_Image"));
			int agent = cursor.getInt(cursor.getColumnIndex("_Agent"));
			int scoreCard = cursor.getInt(cursor.getColumnIndex("_ScoreCard"));
			int colorMap = cursor.getInt(cursor.getColumnIndex("_ColorMap"));

			cHandleOAR.addCos(image,Price,ReturnPrice,agent,scoreCard,colorMap,
					major,minor,location,cosId,
					cosName,cosNameLocal,cosNameSub,holeCount,
					isDLPar,isDLCos,isDLMap,
					isDLSatMap,isDLPolygon );
			cursor.moveToNext();
		}
		cursor.close();
		mDB.close();
		return cHandleOAR;
	}
	
	/**
	 * Deletes the area's MyCourse rows for all users. The user id fetched from ClassGlobeValues is
	 * not used in the statement.
	 */
	public synchronized void MyCos_Delete(String AreaId) {
		createMdb();
		ClassGlobeValues.getInstance(mContext).getUserId();
		String Course_command = "DELETE FROM MyCourse Where  _AreaId=?";
		mDB.execSQL(Course_command, new Object[] { String.valueOf(AreaId) });
		mDB.close();
	}

	/**
	 * Empties MyCourse entirely, for every user.
	 */
	public synchronized void MyCos_Delete() {
		createMdb();
		ClassGlobeValues.getInstance(mContext).getUserId();
		String Course_command = "DELETE FROM MyCourse";
		mDB.execSQL(Course_command);
		mDB.close();
	}

	/**
	 * Returns every column of the first AgentMessage row matching the cached user and serial
	 * number, as text keyed by column name. An empty map means no match or a failed query, since
	 * any Throwable is swallowed.
	 */
	public synchronized HashMap<String, String> getAgentMessage(String id){
		HashMap<String, String> map = new HashMap<String, String>();
		createMdb();
		Cursor c = null;
		String[] col = null;
		try{
			String select = "_UserId = ? and _SerialNumber = ?";
			String[] selectArg = new String[]{ _UserId,id };
			c = mDB.query("AgentMessage", col, select, selectArg, null, null, null);
			if(c!= null && c.getCount() > 0){
				c.moveToFirst();
				String[] colNames = c.getColumnNames();
				for(int i = 0 ; i < colNames.length ; i++){
					map.put(colNames[i], c.getString(c.getColumnIndex(colNames[i])));
				}
			}
		}catch(Throwable e){
		}finally{
			mDB.close();
		}
		return map;
	}
	/**
	 * Looks for a round in this area that started within the last 7 hours and returns its
	 * _CreateDate, latest first, or "" when there is none. The window is compared as text, which
	 * works because yyyy-MM-dd HH:mm:ss sorts the same way as time; at 15:00 it covers 08:00 to
	 * 15:00. Grouping by _CreateDate collapses a round's many rows into one.
	 */
	public synchronized String getRecordinTimeString(String _AreaId) {
		createMdb();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		String firstTime = dateFormat.format(calendar.getTime());
		calendar.add(Calendar.HOUR_OF_DAY, -7);
		String secondTime = dateFormat.format(calendar.getTime());
		String[] col = { "_CreateDate" };
		String selection = "_CreateDate between ? and ? and _AreaId = ?";
		String[] selectionArgs = new String[] { secondTime, firstTime,_AreaId };
		
		Cursor cur = mDB.query("Record", col, selection, selectionArgs,
				"_CreateDate", null, "_CreateDate DESC");
		if(cur.getCount() > 0 && cur != null){
			cur.moveToFirst();
			Log.e("checkRecord","Count = "+cur.getCount());
			String string = cur.getString(cur.getColumnIndex("_CreateDate"));
			cur.close();
			return string;
			
		}else{
			Log.e("checkRecord","Count = null" );
			cur.close(); 
			return "";
		}
		
	}
	/**
	 * Same 7-hour window and query as getRecordinTimeString, returning only whether such a round
	 * exists.
	 */
	public synchronized boolean checkRecordinTime(String _AreaId){
		createMdb();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		String firstTime = dateFormat.format(calendar.getTime());
		calendar.add(Calendar.HOUR_OF_DAY, -7);
		String secondTime = dateFormat.format(calendar.getTime());
		String[] col = { "_CreateDate" };
		String selection = "_CreateDate between ? and ? and _AreaId = ?";
		String[] selectionArgs = new String[] { secondTime, firstTime,_AreaId };
		
		Cursor cur = mDB.query("Record", col, selection, selectionArgs,
				"_CreateDate", null, "_CreateDate DESC");
		if(cur.getCount() > 0 && cur != null){
			Log.e("checkRecord","Count = "+cur.getCount());
			return true;
			
		}else{
			Log.e("checkRecord","Count = null" );
			return false;
		}
		
	}
	/**
	 * Marks every row of one round complete, for all players and all holes, which makes the round
	 * visible to Rec_Select.
	 */
	public synchronized void setRecordComplete(String AreaId, String StartDate) {
		createMdb();
		String selection = "_AreaId = ? and _CreateDate = ?";
		String[] selectionArgs = new String[] { AreaId, StartDate };
		ContentValues cv = new ContentValues();
		cv.put("_IsComplete", "1");
		mDB.update("Record", cv, selection, selectionArgs);
	}

	/**
	 * Writes a placeholder round that holds only a total: 18 rows for the cached user with -1 in
	 * every per-hole stat, _Total set to count, and already marked complete. i runs from 1 to 18.
	 * _HoleNum restarts after 9 (i = 12 gives hole 3) while _IndexOfRun keeps i, and _IsFront9 is
	 * 1 only for i below 9.
	 */
	public synchronized void Rec_InsertForTotal(String areaid,String areaname, String date,String count){
		createMdb();
		ContentValues cv = new ContentValues();
		for(int i = 1; i <= 18; i++){
			cv.put("_UserId", _UserId);
			cv.put("_RecUserId", _UserId);
			cv.put("_ScoreId","");
			cv.put("_RecUserName","");
			cv.put("_RecUserEmail", "");
			cv.put("_NumOfUser", 1);
			cv.put("_AreaId", areaid);
			cv.put("_AreaName", areaname);
			cv.put("_CosId", "");
			cv.put("_CosNameSub", "");
			cv.put("_CreateDate", date);
			cv.put("_HoleNum",i <= 9 ? i : i - 9);
			cv.put("_IsFront9", i < 9 ? 1 : 0 );
			cv.put("_IndexOfRun", i );
			cv.put("_Par", -1);
			cv.put("_Result", -1);
			cv.put("_Putts", -1);
			cv.put("_IsFirway", -1);
			cv.put("_IsSand", -1);
			cv.put("_Total", count);
			cv.put("_IsComplete", 1);
			
			
			
			mDB.insert("Record",null, cv);
			
		}
		
	}

	/**
	 * Writes a new round: for each player index, one row per front-nine hole and, when a back-nine
	 * course is set, one row per back-nine hole. _NumOfUser is the 1-based player position, and
	 * _UserId is that player's own id. A failure for one player is printed and the loop moves on.
	 * Rows start with _Total 0 and incomplete.
	 */
	public synchronized void Rec_InsertInto(ClassRecord cRec) {
		createMdb();
		ContentValues cv = new ContentValues();
		for (int index = 0; index < cRec.getListUserName().size(); index++) {
			try {

			for (int j = 0; j < cRec.getListUserWithFront9().get(index).size(); j++) {
				ClassOneHoleForRecord cOHRec = cRec.getListUserWithFront9().get(index).get(j);
				cv.clear();
				cv.put("_UserId", cRec.getListUserId().get(index));
				cv.put("_RecUserId", cRec.getListUserId().get(index));
				cv.put("_ScoreId", cRec.getScoreId() + "");
				cv.put("_RecUserName", cRec.getListUserName().get(index) + "");
				cv.put("_RecUserEmail", cRec.getListUserEmail().get(index));
				cv.put("_NumOfUser", index + 1);
				cv.put("_AreaId", cRec.getAreaId());
				cv.put("_AreaName", cRec.getAreaName());
				cv.put("_CosId", cRec.getFront9CosId());
				cv.put("_CosNameSub", cRec.getFront9CosName());
				cv.put("_CreateDate", cRec.getStartDate());
				cv.put("_HoleNum", cOHRec.getHoleNum());
				cv.put("_IsFront9", 1);
				cv.put("_IndexOfRun", cOHRec.getIndexOfRun());
				cv.put("_Par", cOHRec.getPar());
				cv.put("_Result", cOHRec.getResult());
				cv.put("_Putts", cOHRec.getPutts());
				cv.put("_IsFirway", cOHRec.getFairway());
				cv.put("_IsSand", cOHRec.getSand());
				cv.put("_Total", 0);
				cv.put("_IsComplete", 0);
				mDB.insert("Record", null, cv);
			
			}

			// Back-nine rows come from each hole object's _IndexOfRun. Rec_Select places only
			// values above 9 in the back-nine lists.
			if (cRec.getBack9CosId() != null) {
				for (int j = 0; j < cRec.getListUserWithBack9().get(index).size(); j++) {
					ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(index).get(j);
					cv.clear();
					cv.put("_UserId", cRec.getListUserId().get(index));
					cv.put("_RecUserId", cRec.getListUserId().get(index));
					cv.put("_ScoreId", cRec.getScoreId() + "");
					cv.put("_RecUserName", cRec.getListUserName().get(index)
							+ "");
					cv.put("_RecUserEmail", cRec.getListUserEmail().get(index));
					cv.put("_NumOfUser", index + 1);
					cv.put("_AreaId", cRec.getAreaId());
					cv.put("_AreaName", cRec.getAreaName());
					cv.put("_CosId", cRec.getBack9CosId());
					cv.put("_CosNameSub", cRec.getBack9CosName());
					cv.put("_CreateDate", cRec.getStartDate());
					cv.put("_HoleNum", cOHRec.getHoleNum());
					cv.put("_IsFront9", 0);
					cv.put("_IndexOfRun", cOHRec.getIndexOfRun());
					cv.put("_Par", cOHRec.getPar());
					cv.put("_Result", cOHRec.getResult());
					cv.put("_Putts", cOHRec.getPutts());
					cv.put("_IsFirway", cOHRec.getFairway());
					cv.put("_IsSand", cOHRec.getSand());
					cv.put("_Total", 0);
					cv.put("_IsComplete", 0);
					mDB.insert("Record", null, cv);
				}
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the back-nine rows of every player. The ContentValues are reused, so all keys are
	 * overwritten on each pass.
	 */
	public synchronized void Rec_InsertIntoBack9(ClassRecord cRec) {
		// Unlike Rec_InsertInto there is no try block, so an exception for one player stops the
		// players after it. _ScoreId is put once, before the loop, and shared by all rows.
		createMdb();
		ContentValues cv = new ContentValues();
		cv.put("_ScoreId", cRec.getScoreId() + "");
		for (int i = 0; i < cRec.getListUserName().size(); i++) {
			cv.put("_UserId", cRec.getListUserId().get(i));
			cv.put("_RecUserId", cRec.getListUserId().get(i));
			cv.put("_RecUserName", cRec.getListUserName().get(i) + "");
			cv.put("_RecUserEmail", cRec.getListUserEmail().get(i));
			for (int j = 0; j < cRec.getListUserWithBack9().get(i).size(); j++) {
				ClassOneHoleForRecord cOHRec = cRec.getListUserWithBack9().get(i).get(j);
				cv.put("_NumOfUser", i + 1);
				cv.put("_AreaId", cRec.getAreaId());
				cv.put("_AreaName", cRec.getAreaName());
				cv.put("_CosId", cRec.getBack9CosId());
				cv.put("_CosNameSub", cRec.getBack9CosName());
				cv.put("_CreateDate", cRec.getStartDate());
				cv.put("_HoleNum", cOHRec.getHoleNum());
				cv.put("_IsFront9", 0);
				cv.put("_IndexOfRun", cOHRec.getIndexOfRun());
				cv.put("_Par", cOHRec.getPar());
				cv.put("_Result", cOHRec.getResult());
				cv.put("_Putts", cOHRec.getPutts());
				cv.put("_IsFirway", cOHRec.getFairway());
				cv.put("_IsSand", cOHRec.getSand());
				cv.put("_Total", 0);
				cv.put("_IsComplete", 0);
				mDB.insert("Record", null, cv);
			}
		}
	}

	/**
	 * Lists the cached user's completed rounds, newest first. GROUP BY _CreateDate, _IsFront9
	 * yields at most two rows per date, one for each half. Grouping ignores the area, so two
	 * rounds with the same start date in different areas fall into the same groups.
	 */
	public synchronized ClassListRecord Rec_Select() {
		Cursor cur = null;
		ClassListRecord cListRec = new ClassListRecord();
		createMdb();
		try {
			String selection = "_UserId = ? and _IsComplete = 1";
			String[] selectionArgs = new String[] { _UserId };
			cur = mDB.query("Record", null, selection, selectionArgs,
					"_CreateDate , _IsFront9", null, "_CreateDate DESC");
			cur.moveToFirst();

			while (!cur.isAfterLast()) {
				String startDate = cur.getString(cur.getColumnIndex("_CreateDate"));
				String Area = cur.getString(cur.getColumnIndex("_AreaName"));
				String AR = cur.getString(cur.getColumnIndex("_AreaId"));
				cur.getString(cur.getColumnIndex("_Result"));
				String CosId = cur.getString(cur.getColumnIndex("_CosId"));
				String CosName = cur.getString(cur.getColumnIndex("_CosNameSub"));
				int IsFront9 = cur.getInt(cur.getColumnIndex("_IsFront9"));
				// The first row of a date adds the round: its area, its date, and the full
				// ClassRecord from Rec_Select(area, date). A second row of that date only adds the
				// other half's course id and name.
				if (cListRec.getListDate().indexOf(startDate) == -1) {
					cListRec.addAreaId(AR);
					cListRec.addAreaName(Area);
					cListRec.addDate(startDate);
					cListRec.addRec(Rec_Select(AR, startDate));
					if (IsFront9 == 1) {
						cListRec.addF9CosId(CosId);
						cListRec.addF9CosName(CosName);
					} else {
						cListRec.addB9CosId(CosId);
						cListRec.addB9CosName(CosName);
					}
				} else {
					if (IsFront9 == 1) {
						cListRec.addF9CosId(CosId);
						cListRec.addF9CosName(CosName);
					} else {
						cListRec.addB9CosId(CosId);
						cListRec.addB9CosName(CosName);
					}
				}
				cur.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (mDB != null)
				mDB.close();
		}

		return cListRec;
	}
	

	/**
	 * Rebuilds one round from all its Record rows, read in hole order and then player order, or
	 * returns null when no row matches. Players are appended in _NumOfUser order as their first
	 * row appears. Each row becomes a ClassOneHoleForRecord placed in the front-nine lists when
	 * _IndexOfRun is 9 or less, else in the back-nine lists, with one list per player at index
	 * _NumOfUser - 1.
	 */
	public synchronized ClassRecord Rec_Select(String AreaId, String StartDate) {
		ClassGlobeValues values = ClassGlobeValues.getInstance(mContext);
		createMdb();
		String command = "SELECT  _UserId,  _RecUserId,  _ScoreId,  _RecUserName,  _RecUserEmail,  _NumOfUser,  _AreaId,  _AreaName,  _CosId,  _CosNameSub,  _CreateDate,  _HoleNum,  _Total , _IsFront9,  _IndexOfRun,  _Par,  _Result,  _Putts, _IsFirway,  _IsSand  FROM Record  "
				+ "Where  _AreaId=?"
				+ "  and _CreateDate=?"
				+ "  Order by _IndexOfRun , _NumOfUser";

		Cursor cursor = mDB.rawQuery(command, new String[] { String.valueOf(AreaId), String.valueOf(StartDate) });
		cursor.moveToFirst();
		ClassRecord cRec = null;
		if (!cursor.isAfterLast())
			cRec = new ClassRecord();
		while (!cursor.isAfterLast()) {
			if (cRec.getScoreId() == null) {
				String ScoreId = cursor.getString(cursor.getColumnIndex("_ScoreId"));
				cRec.setScoreId(ScoreId);
			}
			if (cRec.getAreaId() == null) {
				String AR = cursor.getString(cursor.getColumnIndex("_AreaId"));
				cRec.setAreaId(AR);
			}
			if (cRec.getAreaName() == null) {
				String Area = cursor.getString(cursor.getColumnIndex("_AreaName"));
				cRec.setAreaName(Area);
			}
			int numOfUser = cursor.getInt(cursor.getColumnIndex("_NumOfUser"));
			

			// _Total is set from every row, so the last row read wins. Rounds written by
			// Rec_InsertInto carry 0, and those written by Rec_InsertForTotal carry count.
			String tot = cursor.getString(cursor.getColumnIndex("_Total"));
			cRec.setTotal(Integer.valueOf(tot));
			String cosId = cursor.getString(cursor.getColumnIndex("_CosId"));
			String cosNameSub = cursor.getString(cursor.getColumnIndex("_CosNameSub"));
			int isFront9 = cursor.getInt(cursor.getColumnIndex("_IsFront9"));

			if (isFront9 == 1) {
				if (cRec.getFront9CosId() == null)
					cRec.setFront9CosId(cosId);
				if (cRec.getFront9CosName() == null)
					cRec.setFront9CosName(cosNameSub);
			} else {
				if (cRec.getBack9CosId() == null)
					cRec.setBack9CosId(cosId);
				if (cRec.getBack9CosName() == null)
					cRec.setBack9CosName(cosNameSub);
			}
			if (cRec.getStartDate() == null) {
				String startDate = cursor.getString(cursor.getColumnIndex("_CreateDate"));
				cRec.setStartDate(startDate);
			}
			// Adds a player only when the list size is exactly numOfUser - 1, so each of players 1
			// to 4 is added once, on their first row, and a fifth player is never added.
			if ((cRec.getListUserId().size() == 0 && numOfUser == 1)
					|| (cRec.getListUserId().size() == 1 && numOfUser == 2)
					|| (cRec.getListUserId().size() == 2 && numOfUser == 3)
					|| (cRec.getListUserId().size() == 3 && numOfUser == 4)) {
				String userId = cursor.getString(cursor.getColumnIndex("_RecUserId"));
				String userName = cursor.getString(cursor.getColumnIndex("_RecUserName"));
				String userEmail = cursor.getString(cursor.getColumnIndex("_RecUserEmail"));
				cRec.getListUserId().add(userId);
				cRec.getListUserName().add(userName);
				cRec.getListUserEmail().add(userEmail);
			}

			int holeNum = cursor.getInt(cursor.getColumnIndex("_HoleNum"));
			int par = cursor.getInt(cursor.getColumnIndex("_Par"));
			int result = cursor.getInt(cursor.getColumnIndex("_Result"));
			int putts = cursor.getInt(cursor.getColumnIndex("_Putts"));
			int isFw = cursor.getInt(cursor.getColumnIndex("_IsFirway"));
			int isS = cursor.getInt(cursor.getColumnIndex("_IsSand"));
			int indexOfRun = cursor.getInt(cursor.getColumnIndex("_IndexOfRun"));
			
			String User = cursor.getString(cursor.getColumnIndex("_RecUserName"));
			if(User.equals(values.getName())&& cRec.getAreaId().equals("ARCNCarol201050")){
				Log.e(cRec.getStartDate() +  " Result by " + User , result+"");
			}
			

			ClassOneHoleForRecord cOHRec = new ClassOneHoleForRecord( holeNum, par, result, putts, isFw, isS, indexOfRun);

			if (indexOfRun <= 9) {
				// Ordering by _IndexOfRun then _NumOfUser makes player n's first hole arrive after
				// player n-1's list exists, so size == numOfUser - 1 means this player has no list
				// yet. With two players, hole 1 of player 2 finds size 1 and creates the list at
				// index 1.
				if (cRec.getListUserWithFront9().size() == (numOfUser - 1)) {
					List<ClassOneHoleForRecord> listcOHRec = new ArrayList<ClassOneHoleForRecord>();
					listcOHRec.add(cOHRec);

					cRec.getListUserWithFront9().add(listcOHRec);
				} else {
					cRec.getListUserWithFront9().get((numOfUser - 1)).add(cOHRec);

				}
			} else {

				if (cRec.getListUserWithBack9().size() == (numOfUser - 1)) {
					List<ClassOneHoleForRecord> listcOHRec = new ArrayList<ClassOneHoleForRecord>();
					listcOHRec.add(cOHRec);

					cRec.getListUserWithBack9().add(listcOHRec);
				} else {
					cRec.getListUserWithBack9().get((numOfUser - 1)).add(cOHRec);
				}
			}

			cursor.moveToNext();
		}
		cursor.close();
		mDB.close();
		return cRec;
	}

	/**
	 * Returns the current user's own _Result for one hole number of one course in this area,
	 * across all rounds and newest first, or null when none exist. StartDate is not used in the
	 * query. HoleNum is an int and is concatenated into the SQL, while the other values are bound.
	 */
	public synchronized List<Integer> Rec_Select_Result(String AreaId, String StartDate, String CosId, int HoleNum) {
		createMdb();
		String Userid = ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "SELECT  _UserId,  _RecUserId,  _ScoreId,  _RecUserName,  _RecUserEmail,  _NumOfUser,  _AreaId,  _AreaName,  _CosId,  _CosNameSub,  _CreateDate,  _HoleNum,  _IsFront9,  _IndexOfRun,  _Par,  _Result,  _Putts, _IsFirway,  _IsSand  FROM Record  "
				+ "Where  _AreaId=?"
				+ "  and _UserId=?"
				+ "  and _RecUserId=?"
				+ "  and _CosId=?"
				+ "  and _HoleNum="
				+ HoleNum
				+ "  Order by _CreateDate DESC";
		Cursor cursor = mDB.rawQuery(command, new String[] { String.valueOf(AreaId), String.valueOf(Userid),
				String.valueOf(Userid), String.valueOf(CosId) });
		cursor.moveToFirst();
		List<Integer> listRes = null;
		if (!cursor.isAfterLast())
			listRes = new ArrayList<Integer>();
		while (!cursor.isAfterLast()) {
			int result = cursor.getInt(cursor.getColumnIndex("_Result"));
			listRes.add(result);
			cursor.moveToNext();
		}
		cursor.close();
		mDB.close();
		return listRes;
	}

	/**
	 * True when any Record row exists for this area and start date, whichever user it belongs to.
	 */
	@SuppressLint("Assert")
	public synchronized boolean Rec_SelectIsExist(String AreaId, String StartDate) {

		createMdb();
		ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "SELECT  _UserId  FROM Record  " + "Where  _AreaId=?"
				+ "  and _CreateDate=?"
				+ "  Order by _IndexOfRun , _NumOfUser";
		Cursor cursor = mDB.rawQuery(command, new String[] { String.valueOf(AreaId), String.valueOf(StartDate) });

		cursor.moveToFirst();
		boolean bo = false;
		if (!cursor.isAfterLast()) {
			bo = true;
		}
		cursor.close();
		mDB.close();
		return bo;
	}
	/**
	 * Counts the players of a round by counting its _IndexOfRun = 1 rows, one per player, so a
	 * four-player round gives 4 and an unknown round gives 0.
	 */
	@SuppressLint("Assert")
	public synchronized int Rec_SelectUserNum(String AreaId, String StartDate) {
		int userNum = 0;
		createMdb();
		ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "SELECT  _RecUserName  FROM Record  " + "Where  _AreaId=?"
				+ "  and _CreateDate=?"
				+ "  and _IndexOfRun=1  Order by _IndexOfRun , _NumOfUser";
		Cursor cursor = mDB.rawQuery(command, new String[] { String.valueOf(AreaId), String.valueOf(StartDate) });

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			userNum++;
			cursor.moveToNext();
		}

		cursor.close();
		mDB.close();
		return userNum;
	}

	/**
	 * Overwrites result, putts, fairway and sand for one player's hole, matched by player name,
	 * area, start date and run index; par is left as stored. Two players who share a name in the
	 * same round are both updated.
	 */
	public synchronized void Rec_Update(String UserName, String AreaId, String StartDate, int indexOfRun, ClassOneHoleForRecord cOHRec) {
		createMdb();
		Log.e("RecUpdate","Run : " + indexOfRun + ", Par : " + cOHRec.getPar() + ", Result : " + cOHRec.getResult());
		Log.e("RecUpdate",UserName+"_"+StartDate);
		ContentValues cv = new ContentValues();
		cv.put("_Result", cOHRec.getResult());
		cv.put("_Putts", cOHRec.getPutts());
		cv.put("_IsFirway", cOHRec.getFairway());
		cv.put("_IsSand", cOHRec.getSand());
		String where = "_RecUserName = ? and _AreaId = ? and _CreateDate = ? and _IndexOfRun = ? ";
		String[] whereArgs = new String[] {UserName,AreaId,StartDate,indexOfRun + ""};
		
		// This query only decides between running the update and logging that no row matched.
		Cursor c = mDB.query("Record", null, where, whereArgs, null, null, null);
		if(c!= null && c.getCount() > 0){
			long s =mDB.update("Record", cv, where, whereArgs);
			Log.e("Update Result", ""+s);
		}else{
			Log.e("Update Result", "沒有資料怎麼更新");
		}
		
	}

	/**
	 * Sets the same _ScoreId on every row of the round, for all players.
	 */
	public synchronized void Rec_UpdateScoreId(String AreaId, String StartDate, String ScoreId) {
		createMdb();
		String command = "UPDATE Record SET  _ScoreId=?  WHERE _AreaId=?  AND _CreateDate=? ";

		mDB.execSQL(command, new Object[] { String.valueOf(ScoreId), String.valueOf(AreaId), String.valueOf(StartDate) });
		mDB.close();
	}

	/**
	 * Removes a whole round, every player and every hole.
	 */
	public synchronized void Rec_Delete(String AreaId, String Date) {
		createMdb();
		ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "DELETE FROM Record Where _AreaId=? AND _CreateDate=?";

		mDB.execSQL(command, new Object[] { String.valueOf(AreaId), String.valueOf(Date) });
		mDB.close();
	}

	/**
	 * Clears the records of all users and all rounds.
	 */
	public synchronized void Rec_Delete() {
		createMdb();
		ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "DELETE FROM Record";
		mDB.execSQL(command);
		mDB.close();
	}

	/**
	 * Removes only the back-nine rows of the round, keeping the front nine.
	 */
	public synchronized void Rec_DeleteBack9(String AreaId, String Date) {
		createMdb();
		ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "DELETE FROM Record Where _AreaId=? AND _CreateDate=? AND _IsFront9=0";
		mDB.execSQL(command, new Object[] { String.valueOf(AreaId), String.valueOf(Date) });
		mDB.close();
	}

	/**
	 * Keeps one upload-state row per round. When a row for this area and date exists, for any
	 * user, its _UploadType is updated; otherwise a row is inserted under the current user.
	 * UploadType is an int, so concatenating it into the UPDATE yields a plain number.
	 */
	public synchronized void RecCkUp_InsertIntoOrUpdate( String AreaId, String Date, int UploadType) {
		createMdb();
		String UserId = ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "SELECT _UserId FROM RecordCheckUpload WHERE _AreaId=? AND _CreateDate=?";
		Cursor cursor = mDB.rawQuery(command, new String[] { String.valueOf(AreaId), String.valueOf(Date) });
		cursor.moveToFirst();
		boolean isExist = false;
		if (!cursor.isAfterLast()) 	isExist = true;
		cursor.close();
		if (isExist) {
			command = "UPDATE RecordCheckUpload SET _UploadType=" + UploadType
					+ "  Where  _AreaId=? AND _CreateDate=?";
			mDB.execSQL(command, new Object[] { String.valueOf(AreaId), String.valueOf(Date) });

		} else {
			command = "INSERT INTO RecordCheckUpload  (_UserId,  _AreaId,  _CreateDate,  _UploadType)" + " VALUES " + "(?,?,?,?)";
			mDB.execSQL(command, new Object[] { String.valueOf(UserId), String.valueOf(AreaId), String.valueOf(Date),
					String.valueOf(UploadType) });
		}
		mDB.close();
	}

	/**
	 * Returns the area ids and dates of all rounds with _UploadType 1, for every user, in two
	 * parallel lists where index i of each list describes the same round.
	 */
	public synchronized ClassRecCkUp RecCkUp_Select() {
		createMdb();
		ClassRecCkUp cRecCU = new ClassRecCkUp(mContext);
		ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "SELECT _UserId ,_AreaId ,_CreateDate ,_UploadType FROM RecordCheckUpload WHERE _UploadType=1 ";

		Cursor cursor = mDB.rawQuery(command, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String AR = cursor.getString(cursor.getColumnIndex("_AreaId"));
			cRecCU.getListAreaId().add(AR);
			String Date = cursor.getString(cursor.getColumnIndex("_CreateDate"));
			cRecCU.getListDate().add(Date);

			cursor.moveToNext();
		}
		cursor.close();
		mDB.close();
		return cRecCU;
	}

	public synchronized void RecCkUp_Delete(String AreaId, String Date) {
		createMdb();
		ClassGlobeValues.getInstance(mContext).getUserId();
		String command = "DELETE FROM RecordCheckUpload Where _AreaId=? AND _CreateDate=?";

		mDB.execSQL(command, new Object[] { String.valueOf(AreaId), String.valueOf(Date) });
		mDB.close();
	}

	/**
	 * Upserts a friend keyed by the map's "name" for the cached user. Each value is prefixed with
	 * "", so a key absent from the map is stored as the text "null". The update matches on name
	 * alone, so friends with that name under any user are changed.
	 */
	public synchronized void Friend_InsertIntoOrUpdate(HashMap<String, String> map) {
		createMdb();
		String[] columns = null;
		String selection = "_UserId = ? and name = ?";
		String[] selectionArgs = new String[] { _UserId,	map.get("name")	};

		Cursor cursor = mDB.query("Friend", columns, selection,
				selectionArgs, null, null, null);

		boolean isExist = false;
		if(cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			isExist = true;
		}
		cursor.close();
		if(isExist){
			ContentValues cv = new ContentValues();
			cv.put("email", "" + map.get("email"));
			cv.put("Image", "" + map.get("Image"));
			cv.put("phone", "" + map.get("phone"));
			String where = "name = ?";
			String[] whereArgs = new String[] { "" + map.get("name") };
			mDB.update("Friend", cv, where, whereArgs);
		}else{
			ContentValues cv = new ContentValues();
			cv.put("name", "" + map.get("name"));
			cv.put("phone", "" + map.get("phone"));
			cv.put("email", "" + map.get("email"));
			cv.put("Image", "" + map.get("Image"));
			cv.put("_UserId", _UserId);
			mDB.insert("Friend", null, cv);
		}
		mDB.close();
	}
	/**
	 * Returns null, not an empty Friend, when the cached user has no friend rows. Otherwise it
	 * adds one map per row with name, email, Image and phone.
	 */
	public synchronized Friend Friend_Select() {
		createMdb();
		
		String[] columns = null;
		String selection = "_UserId = ?";
		String[] selectionArgs = new String[] { _UserId	};

		Friend friend = new Friend();
		Cursor cursor = mDB.query("Friend", columns, selection,
				selectionArgs, null, null, null);
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			
			while (!cursor.isAfterLast()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", cursor.getString(cursor.getColumnIndex("name")));
				map.put("email", cursor.getString(cursor.getColumnIndex("email")));
				map.put("Image", cursor.getString(cursor.getColumnIndex("Image")));
				map.put("phone", cursor.getString(cursor.getColumnIndex("phone")));
				
				friend.add(map);
				cursor.moveToNext();
			}
			
			cursor.close();
			mDB.close();	
		}else {
			friend = null;
		}
		
		return friend;
	}
	/**
	 * Phone numbers of the cached user's friends in table order, or an empty list when there are
	 * none.
	 */
	public synchronized ArrayList<String> Friend_SimpleSelect(){
		createMdb();
		
		String[] columns = new String[] {"phone"};
		String selection = "_UserId = ?";
		String[] selectionArgs = new String[] { _UserId	};
		Cursor cursor = mDB.query("Friend", columns, selection,
				selectionArgs, null, null, null);
		cursor.moveToFirst();
		ArrayList<String> phoneNumber = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			phoneNumber.add(cursor.getString(cursor.getColumnIndex("phone")));
			cursor.moveToNext();
		}
		cursor.close();
		mDB.close();
		return phoneNumber;
	}
	/**
	 * Exists means the user already has a common friend with this name. The update then matches by
	 * name alone, and mDB stays open.
	 */
	public synchronized void CommonFriend_InsertIntoOrUpdate(String name,String id,String email){
		createMdb();
		String[] columns = new String[] {"name"};
		String selection = "_UserId = ? and name = ?";
		String[] selectionArgs = new String[] { _UserId, name };
		Cursor cursor = mDB.query("CommonFriend", columns, selection,
				selectionArgs, null, null, null);
		cursor.moveToFirst();
		boolean isExist = false;
		if (!cursor.isAfterLast()) {
			isExist = true;
		}
		cursor.close();
		if(isExist){
			ContentValues cv = new ContentValues();
			cv.put("name", name);
			cv.put("email", email);
			String where = "name = ?";
			String[] whereArgs = new String[] { name };
			mDB.update("CommonFriend", cv, where, whereArgs);
		}else{
			// New common friends get only name, email and user id, so phone and Image stay NULL
			// when read back.
			ContentValues cv = new ContentValues();
			cv.put("name", name);
			cv.put("email", email);
			cv.put("_UserId", _UserId);
			mDB.insert("CommonFriend", null, cv);

		}
		
	}
	public synchronized Friend CommonFriend_Select(){
		createMdb();
		String[] columns = null;
		String selection = "_UserId = ?";
		String[] selectionArgs = new String[] { _UserId	};
		Cursor cursor = mDB.query("CommonFriend", columns, selection,
				selectionArgs, null, null, null);
		cursor.moveToFirst();
		Friend friend = new Friend();
		HashMap<String, String > map = new HashMap<String, String>();
		while(!cursor.isAfterLast()){
			map.put("name", cursor.getString(cursor.getColumnIndex("name")));
			map.put("email", cursor.getString(cursor.getColumnIndex("email")));
			map.put("Image", cursor.getString(cursor.getColumnIndex("Image")));
			map.put("phone", cursor.getString(cursor.getColumnIndex("phone")));
			friend.add(map);
			map.clear();
			cursor.moveToNext();
		}
		cursor.close();
		mDB.close();
		return friend;
	}
	/**
	 * Counts MyMessage rows for the given user and course; the user id comes from the argument,
	 * not from _UserId.
	 */
	public synchronized int checkTicket(String user_id,String course){
		new TicketData();
		createMdb();
		String[] columns = new String[] { "_TicketId" };
		String selection = "_UserId = ? and _Course = ?";
		String[] selectionArgs = new String[] { user_id ,  course };
		Cursor cursor = mDB.query("MyMessage", columns, selection,
				selectionArgs, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		mDB.close();
		return count;
	}
	/**
	 * Deletes the cached user's transfers with this _TicketTransferId, printing any error.
	 */
	public synchronized void deleteTransferByUseId(String tid) {
		createMdb();
		try {
			String where = "_UserId = ? and _TicketTransferId = ? ";
			String[] whereArgs = { _UserId , tid};
			mDB.delete("MyTransfer", where, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mDB.close();
		}
	}
	/**
	 * Sets _Type on the cached user's transfers with this serial; a null or empty serial returns
	 * before the database is opened. Setting "99" hides those rows from getTransfer.
	 */
	public synchronized void usingTransfer(String serial,String type){
		if(serial == null || serial.equals(""))return;
		createMdb();
		try {
			String where = "_UserId = ? and _SerialNumber = ? ";
			String[] whereArgs = { _UserId , serial};
			ContentValues values = new ContentValues();
			values.put("_Type", type);
			mDB.update("MyTransfer", values, where, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mDB.close();
		}
	}
	public synchronized void deleteTransferBySERIALNUMBER(String SERIALNUMBER){
		createMdb();
		try {
			String where = "_UserId = ? and _SerialNumber = ? ";
			String[] whereArgs = { _UserId , SERIALNUMBER};
			mDB.delete("MyTransfer", where, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mDB.close();
		}
		
	}
	
	/**
	 * Lists the cached user's transfers whose _Type is not "99", newest _Unid first, as
	 * column-to-text maps. Rows with a NULL _Type are also left out, because NULL != '99' does not
	 * evaluate to true in SQL.
	 */
	public synchronized ClassHandleTransfer getTransfer(){
		ClassHandleTransfer handleTransfer = new ClassHandleTransfer();
		createMdb();
		String[] columns = null;
		String selection = "_UserId = ? and _Type != ?";
		String[] selectionArgs = new String[] { _UserId ,"99"};
		
		
		Cursor cur = mDB.query("MyTransfer", columns, selection, selectionArgs, null, null, "_Unid desc");
		if(cur.getCount() > 0 && cur != null){
			HashMap<String, String> map = new HashMap<String, String>();
			cur.moveToFirst();
			while(!cur.isAfterLast()){
				map.clear();
				String[] colNames = cur.getColumnNames();
				for(int i = 0 ; i < colNames.length ; i++){
					map.put(colNames[i], cur.getString(cur.getColumnIndex(colNames[i])));
				}
				// clone gives each transfer its own map; without it every entry would be the one
				// map holding the last row.
				handleTransfer.addTransfer((HashMap<String, String>) map.clone());
				cur.moveToNext();
			}
		
			
		}
		cur.close();
		mDB.close();
		return handleTransfer;
	}
	/**
	 * Returns {number of rows with this serial for the cached user, _Price of the first such row
	 * as an int}, or {0,0} when there are none. A price that is not integer text throws
	 * NumberFormatException.
	 */
	public synchronized int[] getTransferCountById(String id){
		int[] value = {0,0};
		createMdb();
		String[] columns = new String[] {"_SerialNumber","_TicketTransferId","_Price"};
		String selection = "_UserId = ? and _SerialNumber = ?";
		String[] selectionArgs = new String[] { _UserId , id};
		Cursor c = mDB.query("MyTransfer", columns, selection, selectionArgs, null, null, null);
		if(c.getCount() > 0 && c != null){
			value[0] = c.getCount();
			c.moveToFirst();
			value[1] = Integer.valueOf( c.getString( c.getColumnIndex("_Price") ) );
		}else
			value[0] = 0;
		c.close();
		mDB.close();
		return value;
	}
	/**
	 * Keeps one Message row per _Target per user. An existing target has its subject, image and
	 * receive time refreshed; a new target gets a row with every map entry as a column. A target
	 * containing "null-null" is rejected with StringIndexOutOfBoundsException before anything is
	 * written. A SQLiteDatabaseLockedException makes it call itself again, with no limit on
	 * attempts.
	 */
	public synchronized void insertOrUpdateMessage(HashMap<String , String> map){
		createMdb();
		String target = map.get("_Target");
		Log.d("return", target.indexOf("null")+target);
		if( map.get("_Target").contains("null-null") ){
			Log.d("return", "insertOrUpdateMessage");
			throw new StringIndexOutOfBoundsException();
		}
		String command = "SELECT _UserId , _Target FROM Message Where _Target =? AND _UserId=?";
		Cursor cursor = mDB.rawQuery(command, new String[] { target, String.valueOf(_UserId) });
		cursor.moveToFirst();
		boolean isExist = false;
		if (!cursor.isAfterLast())
			isExist = true;
		cursor.close();
		try{
			if(isExist){
				ContentValues cv = new ContentValues();
				cv.put("_Subject", map.get("_Subject"));
				cv.put("_Image", map.get("_Image"));
				cv.put("_ReceiveTime", map.get("_ReceiveTime"));

				String where = "_Target = ? and _UserId = ? ";
				String[] whereArgs = new String[] { map.get("_Target") ,_UserId };
				Log.e("UpdateMessage", cv.toString() );
				mDB.update("Message", cv, where, whereArgs);
			}else{
				ContentValues cv = new ContentValues();
				cv.put("_UserId", _UserId);
				for (Entry<String, String> e : map.entrySet())
					cv.put(e.getKey(), e.getValue());
				Log.e("insertMessage", cv.toString() );
				mDB.insert("Message", null, cv);
			}
		}catch(SQLiteDatabaseLockedException e){
			e.printStackTrace();
			insertOrUpdateMessage(map);
		}catch(Exception e){
			e.printStackTrace();
			
		}finally{
			mDB.close();
		}
		
	}
	/**
	 * Inserts one message into the given table, with _UserId plus every map entry as columns.
	 * There is no duplicate check, so storing the same message twice gives two rows. It has the
	 * same "null-null" guard and lock retry as insertOrUpdateMessage.
	 */
	public synchronized void insertMessageGroup(HashMap<String, String> map, String table){
		createMdb();
		Log.d("return", map.get("_Target").indexOf("null")+map.get("_Target"));
		if( map.get("_Target").contains("null-null") ){
			Log.d("return", "insertMessageGroup");
			throw new StringIndexOutOfBoundsException();
		}
		ContentValues cv = new ContentValues();
		try {
			cv.put("_UserId", _UserId);
			for(Entry<String, String> e : map.entrySet()){
				cv.put(e.getKey(), e.getValue());
			}
			Log.e(table, cv.toString());
			mDB.insert(table, null, cv);
		} catch(SQLiteDatabaseLockedException e){
			e.printStackTrace();
			insertMessageGroup(map, table);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			mDB.close();
		}
		
	}
	/**
	 * Inserts a MyTransfer row from the map's entries for the cached user; each key must name a
	 * MyTransfer column, or insert returns -1.
	 */
	public synchronized void insertTransfer(HashMap<String, String> map) {
		createMdb();
		ContentValues cv = new ContentValues();
		try{
			cv.put("_UserId", _UserId);
			for(Entry<String, String> e : map.entrySet()){
				cv.put(e.getKey(), e.getValue());
			}
			Log.e("insertTransfer", cv.toString());
			mDB.insert("MyTransfer", null, cv);
		} catch(SQLiteDatabaseLockedException e){
			e.printStackTrace();
			insertTransfer(map);
		}catch(Exception err){
			err.printStackTrace();
			
		}finally{
			mDB.close();
		}
	}
	/**
	 * Sums rows with _IsRead "0" for the cached user and this target across TicketMessage,
	 * AgentMessage, OrderMessage and AreaMessage, so 2 unread tickets and 1 unread area message
	 * give 3. A null target returns 0 without opening the database. Each query and count sits in
	 * its own try, so a failing table adds nothing.
	 */
	public synchronized int getUnReadMesssageFromMessageGroup(String target){
		int count = 0;
		if(target !=null ){
			createMdb();
			Cursor c1 = null,c2 = null,c3 = null,c4 = null;
			String[] columns = new String[] {"_IsRead"};
			String selection = "_IsRead = ? and _UserId = ? and _Target = ? ";
			String[] selectionArgs = new String[] { "0" ,_UserId ,target};
			
			try{
				c1 = mDB.query("TicketMessage", columns, selection, selectionArgs, null, null , null);
			}catch(Exception e){
			}
			try{
				c2 = mDB.query("AgentMessage", columns, selection, selectionArgs, null, null , null);
			}catch(Exception e){
			}
			try{
				c3 = mDB.query("OrderMessage", columns, selection, selectionArgs, null, null , null);
			}catch(Exception e){
			}
			try{
				c4 = mDB.query("AreaMessage", columns, selection, selectionArgs, null, null , null);
			}catch(Exception e){
			}
			try{
				if( c1.getCount() > 0 && c1 != null )
					count += c1.getCount();
			}catch(Exception e){
			}
			try{
				if( c2.getCount() > 0 && c2 != null )
					count += c2.getCount();
			}catch(Exception e){
			}
			try{
				if( c3.getCount() > 0 && c3 != null )
					count += c3.getCount();
			}catch(Exception e){
			}
			try{
				if( c4.getCount() > 0 && c4 != null )
					count += c4.getCount();
			}catch(Exception e){
			}
			c1.close();
			c2.close();
			c3.close();
			c4.close();
			mDB.close();
		}
		
		
		return count;
	}
	/**
	 * Counts only the cached user's unread TicketMessage rows.
	 */
	public synchronized int getUnReadTicketMessage(){
		int count = 0;
		Cursor c1 = null;
		createMdb();

		String[] columns = new String[] {"_IsRead"};
		String selection = "_IsRead = ? and _UserId = ? ";
		String[] selectionArgs = new String[] { "0" ,_UserId };
		c1 = mDB.query("TicketMessage", columns, selection, selectionArgs, null, null , null);

		try{
			if( c1.getCount() > 0 && c1 != null )
				count += c1.getCount();
		}catch(Exception e){
		}
		c1.close();
		mDB.close();
		return count;
	}
	/**
	 * Same four-table unread sum as getUnReadMesssageFromMessageGroup without the target filter.
	 * Here the queries are not wrapped in try blocks, so a failing query throws to the caller.
	 */
	public synchronized int getUnReadMessage(){
		int count = 0;
		createMdb();
		Cursor c1 = null,c2 = null,c3 = null,c4 = null;
		String[] columns = new String[] {"_IsRead"};
		String selection = "_IsRead = ? and _UserId = ? ";
		String[] selectionArgs = new String[] { "0" ,_UserId };
		c1 = mDB.query("TicketMessage", columns, selection, selectionArgs, null, null , null);
		c2 = mDB.query("AgentMessage", columns, selection, selectionArgs, null, null , null);
		c3 = mDB.query("OrderMessage", columns, selection, selectionArgs, null, null , null);
		c4 = mDB.query("AreaMessage", columns, selection, selectionArgs, null, null , null);
		try{
			if( c1.getCount() > 0 && c1 != null )
				count += c1.getCount();
		}catch(Exception e){
		}
		try{
			if( c2.getCount() > 0 && c2 != null )
				count += c2.getCount();
		}catch(Exception e){
		}
		try{
			if( c3.getCount() > 0 && c3 != null )
				count += c3.getCount();
		}catch(Exception e){
		}
		try{
			if( c4.getCount() > 0 && c4 != null )
				count += c4.getCount();
		}catch(Exception e){
		}
		c1.close();
		c2.close();
		c3.close();
		c4.close();
		mDB.close();
		return count;
	}
	
	/**
	 * Merges the target's messages from the four message tables, each fetched by getMessage, which
	 * opens and closes the connection itself, and then leaves the ordering of the combined list to
	 * ClassHandleMessage.sort.
	 */
	public synchronized ClassHandleMessage getAllMessageByTarget(String target){
		ClassHandleMessage handleMessage = new ClassHandleMessage();
		handleMessage.addAll(getMessage("TicketMessage", target).getAll());
		handleMessage.addAll(getMessage("AgentMessage", target).getAll());
		handleMessage.addAll(getMessage("OrderMessage", target).getAll());
		handleMessage.addAll(getMessage("AreaMessage", target).getAll());
		handleMessage.sort();
		return handleMessage;
	}
	/**
	 * Deletes the target's rows for the cached user from TicketMessage, AgentMessage and
	 * OrderMessage. AreaMessage and the Message summary row are kept; delectMessage removes the
	 * summary.
	 */
	public synchronized void deleteAllMessage(String target){
		createMdb();
		String where = "_UserId = ? and _Target = ?";
		String[] whereArgs = new String[] {_UserId , target};
		mDB.delete("TicketMessage", where, whereArgs);
		mDB.delete("AgentMessage", where, whereArgs);
		mDB.delete("OrderMessage", where, whereArgs);
		
		mDB.close();
	}
	/**
	 * Marks every message of the cached user read in all four tables, AreaMessage first. An error
	 * on one table is printed and skips the updates after it.
	 */
	public synchronized void readAllMessagw(){
		createMdb();
		ContentValues cv = new ContentValues();
		try{
			cv.put("_IsRead", Integer.valueOf(1));
			String where = "_UserId = ?";
			String[] whereArgs = new String[] {_UserId};
			mDB.update("AreaMessage", cv, where, whereArgs);
			mDB.update("TicketMessage", cv, where, whereArgs);
			mDB.update("AgentMessage", cv, where, whereArgs);
			mDB.update("OrderMessage", cv, where, whereArgs);
		}catch(Exception e){
			e.printStackTrace();
			
		}finally{
			mDB.close();
		}
	}
	/**
	 * Marks only the cached user's TicketMessage rows read.
	 */
	public synchronized void readTicketMessage(){
		createMdb();
		ContentValues cv = new ContentValues();
		try{
			cv.put("_IsRead", Integer.valueOf(1));
			String where = "_UserId = ?";
			String[] whereArgs = new String[] {_UserId};
			mDB.update("TicketMessage", cv, where, whereArgs);
		}catch(Exception e){
			e.printStackTrace();
			
		}finally{
			mDB.close();
		}
	}
	/**
	 * Marks the target's messages read in all four tables for the cached user.
	 */
	public synchronized void readAllMessageGroupByTarget(String target){
		createMdb();
		ContentValues cv = new ContentValues();
		try{
			cv.put("_IsRead", Integer.valueOf(1));
			String where = "_UserId = ? and _Target = ?";
			String[] whereArgs = new String[] {_UserId,target};
			mDB.update("AreaMessage", cv, where, whereArgs);
			mDB.update("TicketMessage", cv, where, whereArgs);
			mDB.update("AgentMessage", cv, where, whereArgs);
			mDB.update("OrderMessage", cv, where, whereArgs);
		}catch(Exception e){
			e.printStackTrace();
			
		}finally{
			mDB.close();
		}
	}
	
	/**
	 * Returns {area name, player, provider} from the first MyOrder row of the cached user with
	 * this serial; each element stays null when no row matches.
	 */
	public synchronized String[] getAreaNameBySerialNumber(String number){
		String areaname = null,player =null,provider = null;
		createMdb();
		Cursor cur = null;
		
		try {
			String selection = "_UserId = ? and _SerialNumber = ?";
			String[] selectionArgs = new String[] { _UserId, number };
			cur = mDB.query("MyOrder",null, selection,
					selectionArgs, null, null, null);
			if(cur != null && cur.getCount() > 0){
				cur.moveToFirst();
				areaname = cur.getString(cur.getColumnIndex("_AreaName"));
				player = cur.getString(cur.getColumnIndex("_Player"));
				provider = cur.getString(cur.getColumnIndex("_Provider"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (mDB != null)
				mDB.close();
		}
		return new  String[]{areaname,player,provider};
	}
	
	/**
	 * Returns every column of each matching row as a text map, newest _ReceiveTime first. table is
	 * used directly as the table name, so it must be one of the message tables. On an error, the
	 * messages read so far are returned.
	 */
	public synchronized ClassHandleMessage getMessage(String table, String target){
		createMdb();
		Cursor cur = null;
		ClassHandleMessage handleMessage = new ClassHandleMessage();
		try {
			String[] col = null;
			String selection = "_UserId = ? and _Target = ?";
			String[] selectionArgs = new String[] { _UserId, target };
			cur = mDB
					.query(table, col, selection, selectionArgs, null, null,
							"_ReceiveTime desc");
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				HashMap<String, String> map = new HashMap<String, String>();
				String[] colNames = cur.getColumnNames();
				for(int i = 0 ; i < colNames.length ;i++){
					map.put(colNames[i], cur.getString(cur.getColumnIndex(colNames[i])));
				}
				handleMessage.addMessage(map);
				cur.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (mDB != null)
				mDB.close();
		}
		return handleMessage;
	}
	
	/**
	 * Removes a conversation: first the target's rows in three message tables through
	 * deleteAllMessage, then the summary row in Message. It returns how many Message rows were
	 * deleted, which is 0 or 1 when insertOrUpdateMessage is the only writer.
	 */
	public synchronized int delectMessage(String target){
		deleteAllMessage(target);
		createMdb();
	
		String selection = "_UserId = ? and _Target = ?";
		String[] selectionArgs = new String[] { _UserId, target };
		int delete = mDB.delete("Message", selection, selectionArgs );
		
		mDB.close();
		return delete;
	}
	
	/**
	 * Lists the cached user's Message rows grouped by _Target, newest first. With GROUP BY and no
	 * aggregate, SQLite takes each column from an arbitrary row of the group. A row whose _Target
	 * is null still adds an empty map.
	 */
	public synchronized ClassHandleMessage getMessage(){
		createMdb();
		Cursor cur = null;
		ClassHandleMessage handleMessage = new ClassHandleMessage();
		try {
			String[] col = null;
			String selection = "_UserId = ?";
			String[] selectionArgs = new String[] { _UserId };
			cur = mDB
					.query("Message", col, selection, selectionArgs, "_Target", null,
							"_ReceiveTime desc");
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				HashMap<String, String> map = new HashMap<String, String>();
				String[] colNames = cur.getColumnNames();
				for(int i = 0 ; i < colNames.length ;i++){
					if(cur.getString(cur.getColumnIndex("_Target"))!=null)
						map.put(colNames[i], cur.getString(cur.getColumnIndex(colNames[i])));
				}
				handleMessage.addMessage(map);
				cur.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (mDB != null)
				mDB.close();
		}
		return handleMessage;
	}
	
	/**
	 * Returns null when no OrderInfo row has this orderinfo_id; the lookup is not filtered by
	 * user. Only playlist, sets, order_rule, service and cancel_rule are copied back; order_type
	 * and Created are not.
	 */
	public synchronized OrderInfo getOrderInfo(String orderid){
		OrderInfo info = null;
		createMdb();
		Cursor cur = null;
		String[] col = null;
		try{
			String select = "orderinfo_id = ? ";
			String[] selectArg = new String[]{orderid};
			cur = mDB.query("OrderInfo", col, select, selectArg, null, null, null);
			if(cur != null && cur.getCount() > 0){
				cur.moveToFirst();
				info = new OrderInfo();
				info.setOrderId(orderid);
				info.setPlaylist(cur.getString( cur.getColumnIndex("playlist")));
				info.setOrderSets(cur.getString( cur.getColumnIndex("sets")));
				info.setOrderRule(cur.getString( cur.getColumnIndex("order_rule")));
				info.setOrderService(cur.getString( cur.getColumnIndex("service")));
				info.setCancelRule(cur.getString( cur.getColumnIndex("cancel_rule")));
			}
		}catch(Throwable e){
		}finally{
			cur.close();
			mDB.close();
		}
		return info;
		
	}		
	/**
	 * Writes the OrderInfo row for the cached user, stamped with local time from getDateTime, and
	 * then one Segment row per segment. Any exception is printed and ends the remaining inserts.
	 */
	public synchronized void insertOrderInfo(OrderInfo data , String areaid){
		createMdb();
		try{
			ContentValues cv = new ContentValues();
			cv.put("_UserId", _UserId);
			cv.put("_AreaId", areaid);
			cv.put("orderinfo_id", data.getOrderId());
			cv.put("order_type", data.getOrderType());
			cv.put("sets", data.getOrderSets());
			cv.put("playlist", data.getPlaylist());
			cv.put("service", data.getOrderService());
			cv.put("order_rule", data.getOrderRule());
			cv.put("cancel_rule", data.getCancelRule());
			cv.put("Created", getDateTime());
			mDB.insert("OrderInfo", null, cv);
			for(Segment segment : data.getSegments()){
				insertSegment(segment);
			}
		}catch(Exception e){
			e.printStackTrace();
			
		}finally{
			mDB.close();
		}
	}
	/**
	 * Flattens the segment's 7 per-day entries into the 21 day columns named by Segment.wStart,
	 * wExpire and wPrice. getDatas must hold at least 7 entries; otherwise get(i) throws and the
	 * row is not inserted.
	 */
	private synchronized void insertSegment(Segment segment){
		createMdb();
		try{
			ContentValues cv = new ContentValues();
			cv.put("orderinfo_id", segment.getOrderId());
			cv.put("_AreaId", segment.getAreaId());
			cv.put("type", segment.getType());
			cv.put("start_date", segment.getStartDate());
			cv.put("expire_date", segment.getExpireDate());
			cv.put("payment", segment.getPayment());
			cv.put("Created", getDateTime());
			
			for( int i = 0 ; i < 7; i++){
				cv.put(Segment.wStart[i], segment.getDatas().get(i).getStart());
				cv.put(Segment.wExpire[i], segment.getDatas().get(i).getExpire());
				cv.put(Segment.wPrice[i], segment.getDatas().get(i).getPrice());
			}
			
			mDB.insert("Segment", null, cv);
		}catch(Exception e){
			e.printStackTrace();
			
		}finally{
			mDB.close();
		}
	}
	/**
	 * Looks for Segment rows of this area whose period covers the first day of the given month.
	 * month is 1-based, so month 3 sets Calendar.MONTH to 2 and date becomes yyyy-03-01. The
	 * comparison is on text, so start_date and expire_date need the same yyyy-MM-dd form for the
	 * ordering to hold.
	 */
	public synchronized ArrayList<Segment> getSegmentByMonth(int year , int month , String areaid){
		ArrayList<Segment> segments = new ArrayList<Segment>();
		createMdb();
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		String date = dateformat.format(cal.getTime());
		try{
			String[] columns = null;
			String selection = "_AreaId = ? and ( expire_date >= ? and start_date <= ? ) ";
			String[] selectionArgs = new String[] {areaid, date, date};
			Log.d("Selection", 
					"_AreaId = " + areaid + " and ( expire_date >= " + date+ " and start_date <= "+ date + " ) " );
			Cursor cursor = mDB.query("Segment", columns, selection, selectionArgs, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				Log.e("getSegmentByMonth", "Count : "+cursor.getCount());
				
			
				cursor.moveToFirst();
				if(!cursor.isAfterLast()){
					Segment seg = new Segment();
					seg.setOrderId(cursor.getString( cursor.getColumnIndex("orderinfo_id")));
					seg.setAreaId(areaid);
					seg.setType(cursor.getString( cursor.getColumnIndex("type")));
					seg.setPayment(cursor.getString( cursor.getColumnIndex("payment")));
					for(int i = 0 ; i < 7 ;i++){
						com.calnozo.module.WeekPrice price = new WeekPrice();
						price.setPrice(cursor.getString( cursor.getColumnIndex(Segment.wPrice[i])));
						price.setStart(cursor.getString( cursor.getColumnIndex(Segment.wStart[i])));
						price.setExpire(cursor.getString( cursor.getColumnIndex(Segment.wExpire[i])));
						seg.addWeeks(price);
					}
					segments.add(seg);
					cursor.moveToNext();
				}
			}else{
				Log.e("getSegmentByMonth", "Count : null");
			}
		}catch(Exception e){
			Log.e("Exception",""+ e.getMessage());
		}finally{
			mDB.close();
		}
		
		
		return segments;
		
	}
	/**
	 * Checks the 50 areas of tempCourse nearest to location and returns the number of distinct
	 * areas. Grouping by _AreaId gives one row per area, and the list is sorted by distance
	 * ascending. With 120 areas, it returns 120 and checks the courses of the first 50.
	 */
	public synchronized int replaceCourseListChecked(Location location){
		createMdb();
		Cursor cur = null;
		int count = 0;
		class GPS{
			public String AreaId;
			public String AreaName;
			public double Distance;
			@Override
			public String toString(){
				return AreaId+","+AreaName+","+Distance;
			}
		}
		ArrayList<GPS> distancelist = new ArrayList<GPS>();
		try {
			String [] columns = new String[]{"_Lat","_Lng","_AreaId","_AreaName"};
			cur = mDB.query("tempCourse",columns, null,
					null, "_AreaId", null, null);
			if(cur != null && cur.getCount() > 0){
				count = cur.getCount();
				cur.moveToFirst();
				while(!cur.isAfterLast()){
					GPS gps = new GPS();
					Location local = new Location("local");
					String lat = cur.getString(cur.getColumnIndex("_Lat"));
					String lng = cur.getString(cur.getColumnIndex("_Lng"));
					local.setLatitude(Double.parseDouble( lat ));
					local.setLongitude(Double.parseDouble( lng ));
					gps.AreaName = cur.getString(cur.getColumnIndex("_AreaName"));
					gps.AreaId = cur.getString(cur.getColumnIndex("_AreaId"));
					gps.Distance = getDistance(location, local);
					distancelist.add(gps);
					cur.moveToNext();
				}
			
				Collections.sort(distancelist , new Comparator<GPS>() {

					@Override
					public int compare(GPS lhs, GPS rhs) {
						// Compares the doubles directly and returns -1, 1 or 0. Collections.sort
						// is stable, so equal distances keep the query's area order.
						return ((lhs.Distance < rhs.Distance) ? -1 : (lhs.Distance > rhs.Distance) ? 1 : 0);
					}
				});
				mDB.beginTransaction();
				for(int i = 0 ; i < distancelist.size() ; i++){
					ContentValues values = new ContentValues();
					String selection = "_AreaId = ? ";
					String[] selectionArgs = new String[1];
					selectionArgs[0] = distancelist.get(i).AreaId;
					// Indexes 0 to 49 get "1", so the 51st nearest area, at index 50, gets "0".
					// The update matches _AreaId, so every course row of an area receives the same
					// flag.
					if(i < 50){
						values.put("_IsChecked", "1");
					}
					else
						values.put("_IsChecked", "0");
					
					// 更新資料
					mDB.update("tempCourse", values, selection, selectionArgs);
				}
				mDB.setTransactionSuccessful();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The inTransaction check guards endTransaction, because beginTransaction is never
			// reached when no area row is found or the reading loop throws first.
			if (mDB.inTransaction())
				mDB.endTransaction();
			if (cur != null)
				cur.close();
			if (mDB != null)
				mDB.close();
		}
		
		return count;
	}
	/**
	 * Returns every GPSHandle row, for all users, in table order, with each value as the stored
	 * text.
	 */
	public synchronized ArrayList<GPSLocate> getRecrodGPS(){
		ArrayList<GPSLocate> locations = new ArrayList<GPSLocate>();
		createMdb();
		SimpleDateFormat dftitme = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currenTime = new Date();
		Cursor c = null;
		c = mDB.query("GPSHandle", null, null, null, null, null, null);
		if(c != null && c.getCount() > 0){
			c.moveToFirst();
			while(!c.isAfterLast()){
				GPSLocate locate = new GPSLocate();
				locate.setId(c.getString(c.getColumnIndex("_unid")));
				locate.setLat(c.getString(c.getColumnIndex("_Latitude")));
				locate.setLng(c.getString(c.getColumnIndex("_Longitude")));
				locate.setAccuracy(c.getString(c.getColumnIndex("_Accuracy")));
				locate.setAltitude(c.getString(c.getColumnIndex("_Altitude")));
				locate.setBearing(c.getString(c.getColumnIndex("_Bearing")));
				locate.setSpeed(c.getString(c.getColumnIndex("_Speed")));
				locate.setTime(c.getString(c.getColumnIndex("_Time")));
				locations.add(locate);
				c.moveToNext();
			}
		}
		if (c != null)
			c.close();
		if (mDB != null)
			mDB.close();

		return locations;
	}
	
	/**
	 * Stores one location reading for the cached user, with the numeric values kept as text by the
	 * VARCHAR columns. Any error is printed and the reading is dropped.
	 */
	public synchronized void insertRecordGPS(Location location){

		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		createMdb();
		try{
			ContentValues cv = new ContentValues();
			cv.put("_UserId", _UserId);
			cv.put("_Latitude", location.getLatitude());
			cv.put("_Longitude", location.getLongitude());
			cv.put("_Accuracy", location.getAccuracy());
			cv.put("_Altitude", location.getAltitude());
			cv.put("_Provider", location.getProvider());
			cv.put("_Bearing", location.getBearing());
			cv.put("_Speed", location.getSpeed());
			// _Time is the location's own timestamp, in epoch milliseconds, formatted in local
			// time; it is not the time of insertion.
			date.setTime(location.getTime());
			cv.put("_Time", dateFormat.format(date));
			mDB.insert("GPSHandle", null, cv);
		}catch(Exception e){
			e.printStackTrace();
			
		}finally{
			mDB.close();
		}
	}
	
	//Banner
	public synchronized String getBannerString(String datetime) {
		// Returns the banner JSON stored under exactly this update time, or null when there is
		// none or the query throws. All rows share one update time, so a different datetime finds
		// nothing.
		Log.d("time",datetime);
		createMdb();
		Cursor c = null;
		String[] col = null;
		String select;
		String[] selectArg;
		try {
			select = "_updatetime = ?";
			selectArg = new String[] { datetime };
			c = mDB.query("Banner", col, select, selectArg, null, null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				String string = c.getString(c.getColumnIndex("_jsondata"));
				c.close();
				mDB.close();
				return string;
				
			}
		} catch (Exception e) {
		} 
		return null ;

	}
	/**
	 * Cached JSON for one _func key, or "" when the key is absent or the query throws.
	 */
	public synchronized String getHomeData(String func){
		createMdb();
		Cursor c = null;
		String[] col = null;
		String select;
		String[] selectArg;
		try {
			select = "_func = ?";
			selectArg = new String[] { func };
			c = mDB.query("HomeValue", col, select, selectArg, null, null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				String string = c.getString(c.getColumnIndex("_json"));
				c.close();
				mDB.close();
				return string;
				
			}
		} catch (Exception e) {
		} 
		return "";
	}
	
	/**
	 * replace relies on the unique index on _func, so cv must hold _func for the old row to be
	 * replaced instead of a second row being added.
	 */
	public void insertHomeData(ContentValues cv){
		createMdb();
		try {
			mDB.replace("HomeValue", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mDB.close();
		}
	}
	/**
	 * Deletes banner rows whose update time differs and then inserts the new one, so only rows
	 * with this updatetime remain. Calling it twice with the same time leaves two rows.
	 */
	public synchronized void insertBanner(String json,String updatetime){
		createMdb();
		Log.d("banner-insert", json + "\n" + updatetime);
		try {
			ContentValues cv = new ContentValues();
			cv.put("_updatetime", updatetime);
			cv.put("_jsondata", json);
			mDB.delete("Banner", "_updatetime != ?", new String[] { updatetime });
			mDB.insert("Banner", null, cv);
		} catch (Exception e) {
			e.printStackTrace();

		}finally{
			mDB.close();
		}
	}
	/**
	 * Stamps every banner row with a new update time without changing its JSON, so getBannerString
	 * finds the cached banner under that time.
	 */
	public synchronized void updateBanner(String updatetime){
		createMdb();
		try {
			ContentValues cv = new ContentValues();
			cv.put("_updatetime", updatetime);
			mDB.update("Banner", cv, null, null);
		} catch (Exception e) {

		}finally{
			mDB.close();
		}
	}
	
	//MyOrder
	@SuppressLint("SimpleDateFormat")
	public synchronized void insertMyOrder(HashMap<String, String> map){
		// Inserts an order for the cached user with _Time set to now, then the map's entries, then
		// _IsValid "1". Map keys are put after _UserId and _Time, so a map carrying those keys
		// overrides them, while _IsValid is always "1".
		Date date = new Date();
		createMdb();
		try{
			ContentValues cv = new ContentValues();
			cv.put("_UserId", _UserId);
			cv.put("_Time",dateFormat.format(date));
			for(Entry<String, String> entry : map.entrySet()){
				cv.put(entry.getKey(), entry.getValue());
			}
			cv.put("_IsValid", "1");
			Log.e("MyOrder", cv.toString());
			mDB.insert("MyOrder", null, cv);
		}catch(Exception e){
			e.printStackTrace();
			
		}finally{
			mDB.close();
		}
	}
	/**
	 * Sets _Statu on the cached user's orders with this serial; a null or empty serial does
	 * nothing. getMyOrder leaves out rows whose status is "10".
	 */
	public synchronized void cancelMyOrder(String serial,String statu){
		if(serial == null || serial.equals(""))return;
		createMdb();
		try {
			String where = "_UserId = ? and _SerialNumber = ? ";
			String[] whereArgs = { _UserId , serial};
			ContentValues values = new ContentValues();
			values.put("_Statu", statu);
			mDB.update("MyOrder", values, where, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mDB.close();
		}
	}
	/**
	 * Applies the map's entries to every MyOrder row with this serial, whichever user owns it.
	 */
	public synchronized void updateMyOrder( HashMap<String , String> map,String serial){
		createMdb();
		ContentValues cv = new ContentValues();
		for( Entry<String, String> e : map.entrySet())
			cv.put(e.getKey(), e.getValue());
		String where = "_SerialNumber = ?";
		String[] whereArgs = new String[] { serial };
		Log.e("UpdateOrder", cv.toString() );
		mDB.update("MyOrder", cv, where, whereArgs);
		mDB.close();
	}
	/**
	 * All columns of the first matching order of the cached user as text, or an empty map when
	 * none match or any Throwable occurs.
	 */
	public synchronized HashMap<String, String> getMyOrderBySerialNumber(String id){
		HashMap<String, String> map = new HashMap<String, String>();
		createMdb();
		Cursor c = null;
		String[] col = null;
		try{
			String select = "_UserId = ? and _SerialNumber = ?";
			String[] selectArg = new String[]{ _UserId,id  };
			c = mDB.query("MyOrder", col, select, selectArg, null, null, null);
			if(c!= null && c.getCount() > 0){
				c.moveToFirst();
				String[] colNames = c.getColumnNames();
				for(int i = 0 ; i < colNames.length ; i++){
					map.put(colNames[i], c.getString(c.getColumnIndex(colNames[i])));
				}
			}
		}catch(Throwable e){
		}finally{
			mDB.close();
		}
		return map;
	}
	/**
	 * Builds display maps for the cached user's orders with _IsValid "1", newest _unid first.
	 * _Date is parsed as yyyy-MM-dd HH:mm, then with seconds if that fails. If neither parses, the
	 * stored status is shown.
	 */
	public synchronized ArrayList<HashMap<String, String>> getMyOrder(){
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String,String>>();
		createMdb();
		Cursor c = null;
		try{
			String[] col = null;
			String select = "_UserId = ? and _IsValid = ?";
			String[] selectArg = new String[]{ _UserId,"1"  };
			c = mDB.query("MyOrder", col, select, selectArg, null, null, "_unid DESC");
			if(c!= null && c.getCount() > 0){
				
				c.moveToFirst();
				do{
					try{
						// orders with status "10" are skipped
						if(c.getString(c.getColumnIndex("_Statu")).equals("10") )
							continue;
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("_AreaName", c.getString(c.getColumnIndex("_AreaName")));
						map.put("_SerialNumber", c.getString(c.getColumnIndex("_SerialNumber")));
						map.put("_Statu", c.getString(c.getColumnIndex("_Statu")));
						try{
							Log.d("teetime", c.getString(c.getColumnIndex("_Date")));
							SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							Date nowTime = Calendar.getInstance().getTime();
							Date orderTime = dateformat.parse(c.getString(c.getColumnIndex("_Date")));
							// Status "4" replaces the stored one once the order's date is in the
							// past, so an order dated an hour ago shows "4" whatever was stored.
							map.put("_Statu", nowTime.after(orderTime) ? "4" : c.getString(c.getColumnIndex("_Statu")));
						}catch(Exception e){
							try{
								SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								Date nowTime = Calendar.getInstance().getTime();
								Date orderTime = dateformat.parse(c.getString(c.getColumnIndex("_Date")));
								map.put("_Statu", nowTime.after(orderTime) ? "4" : c.getString(c.getColumnIndex("_Statu")));
							}catch(Exception e2){
							}
						}
						map.put("_Type", c.getString(c.getColumnIndex("_Type")));
						map.put("_Price", c.getString(c.getColumnIndex("_Price")));
						map.put("_Payment", c.getString(c.getColumnIndex("_Payment")));
						// A NULL _Prepay is shown as "0".
						map.put("_Prepay", c.getString(c.getColumnIndex("_Prepay")) == null ? "0" : c.getString(c.getColumnIndex("_Prepay")));
						map.put("_Date", c.getString(c.getColumnIndex("_Date")));
						map.put("_Player", c.getString(c.getColumnIndex("_Player")));
						map.put("_User", c.getString(c.getColumnIndex("_User")));
						
						map.put("_Phone", c.getString(c.getColumnIndex("_Phone")));
						map.put("_Memo", c.getString(c.getColumnIndex("_Memo")));
						map.put("_Bank", c.getString(c.getColumnIndex("_Bank")));
						map.put("_Remit", c.getString(c.getColumnIndex("_Remit")));
						map.put("_Teammate", c.getString(c.getColumnIndex("_Teammate")));
						map.put("_Provider", c.getString(c.getColumnIndex("_Provider")));
						map.put("_Service", c.getString(c.getColumnIndex("_Service")));
						map.put("_ContactPhone", c.getString(c.getColumnIndex("_ContactPhone")));
						map.put("_OrderTips", c.getString(c.getColumnIndex("_OrderTips")));
						map.put("_CancelTips", c.getString(c.getColumnIndex("_CancelTips")));
						map.put("_ContactName", c.getString(c.getColumnIndex("_ContactName")));
						map.put("_Amount", c.getString(c.getColumnIndex("_Amount")));
						map.put("_BankNum", c.getString(c.getColumnIndex("_BankNum")));
						map.put("_BranchName", c.getString(c.getColumnIndex("_BranchName")));
						map.put("_AccountName", c.getString(c.getColumnIndex("_AccountName")));
						map.put("_PayExpire", c.getString(c.getColumnIndex("_PayExpire")));
						map.put("_UserMemo", c.getString(c.getColumnIndex("_UserMemo")));
						arrayList.add(map);
						
					}catch(Exception e){
						// Any exception inside a row, such as a NULL _Statu, ends the whole scan;
						// the rows already added are kept and returned.
						break;
					}
				}while(c.moveToNext());
				c.close();
			}
		}catch(Throwable e){
		}finally{
			mDB.close();
		}
		
		return arrayList;
	}
	private synchronized void checkTable(SQLiteDatabase db){
		String command = "SELECT name FROM sqlite_master WHERE type='table'";
		Cursor cursor = db.rawQuery(command, null);
		if(cursor ==null || cursor.getCount() <= 1)
			onCreate(db);
		cursor.close();
	}
	private synchronized File checkDBFile(){
		File path = new File(ClassGlobeValues.getInstance(mContext).getSdcardPath());
		File f = new File(ClassGlobeValues.getInstance(mContext).getSdcardPath() + File.separator + _DB_DATABASE_NAME);
		if(!path.exists())
			path.mkdirs();
		
		if(!f.exists())
			try {
				f.createNewFile();
			} catch (IOException e) {
			}
		return f;
	}
	/**
	 * Deletes each file in the fixed name list that exists in the ClassGlobeValues sdcard path.
	 * Names not present are skipped, and a delete that fails only returns false.
	 */
	@SuppressLint("DefaultLocale")
	private synchronized void deleteFile(){
		String[] tempfile = {"goflbeacon15.db" ,"goflbeacon10.db","goflbeacon.db","goflbeacon_1.db",
				"goflbeacon_2.db","goflbeacon_3.db","goflbeacon_4.db","goflbeacon_5.db",
				"goflbeacon_6.db","goflbeacon_7.db","goflbeacon_8.db","goflbeacon_9.db",
				"goflbeacon_10.db","goflbeacon_11.db","goflbeacon_12.db","goflbeacon_13.db",
				"goflbeacon_14.db","goflbeacon_15.db","goflbeacon_16.db","goflbeacon_17.db",
				"goflbeacon_18.db"};
		for(String name: tempfile){
			File f = new File(ClassGlobeValues.getInstance(mContext).getSdcardPath()
					+ File.separator + name);
			if(f.isFile()){
				try {
					f.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Current local time as yyyy-MM-dd HH:mm:ss. A new formatter is made on each call, so no
	 * formatter instance is shared between threads.
	 */
	private synchronized String getDateTime(){
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
	}
	/**
	 * Straight-line metres from Location.distanceTo; replaceCourseListChecked sorts areas by this
	 * value.
	 */
	private synchronized double getDistance(Location from,Location to){
		return from.distanceTo(to);
	}
	
	/**
	 * Inserts a WechatOrder row built only from the map's entries, so every key must be a
	 * WechatOrder column name; this table has no user column.
	 */
	public synchronized void createWechatOrder(HashMap<String, String> map){
		createMdb();
		try{
			ContentValues cv = new ContentValues();
			for(Entry<String, String> entry : map.entrySet()){
				cv.put(entry.getKey(), entry.getValue());
			}
			Log.e("MyOrder", cv.toString());
			mDB.insert("WechatOrder", null, cv);
		}catch(Exception e){
			e.printStackTrace();
			
		}finally{
			mDB.close();
		}
	}
	/**
	 * All columns of the first row with this _serialnumber as text, or an empty map when none
	 * match or the query throws.
	 */
	public HashMap<String, String> getWechatOrder(String serilNumber){
		HashMap<String, String> map = new HashMap<String, String>();
		createMdb();
		Cursor c = null;
		String[] col = null;
		try{
			String select = "_serialnumber = ?";
			String[] selectArg = new String[]{ serilNumber };
			c = mDB.query("WechatOrder", col, select, selectArg, null, null, null);
			if(c!= null && c.getCount() > 0){
				c.moveToFirst();
				String[] colNames = c.getColumnNames();
				for(int i = 0 ; i < colNames.length ; i++){
					map.put(colNames[i], c.getString(c.getColumnIndex(colNames[i])));
				}
			}
		}catch(Exception e){
		}finally{
			mDB.close();
		}
		return map;
	}
	/**
	 * Removes every WechatOrder row with this serial number.
	 */
	public synchronized void deleteWechatOrder(String serilNumber){
		createMdb();
		try {

			String select = "_serialnumber = ?";
			String[] selectArg = new String[]{ serilNumber };
			mDB.delete("WechatOrder", select, selectArg);
		} catch (Exception e) {
			e.printStackTrace();
			
		}finally{
			mDB.close();
		}
	}
	/**
	 * Returns a WeChatOrder built from the serial number and context only when a row with that
	 * serial has trade_state "NOTPAY", otherwise null. The row's columns are not read here, and
	 * any exception also yields null.
	 */
	public synchronized WeChatOrder getNotPayWechatOrder(String serilNumber, Context context){
		
		WeChatOrder weChatOrders  = null;
		Log.d("getWechatorder",serilNumber +" get not pay");
		createMdb();
		Cursor c = null;
		String[] col = null;
		try{
			String select = "_serialnumber = ? AND trade_state = ?";
			String[] selectArg = new String[]{ serilNumber  ,"NOTPAY"};
			c = mDB.query("WechatOrder", col, select, selectArg, null, null, null);
			if(c!= null && c.getCount() > 0){
				c.moveToFirst();
				weChatOrders = WeChatOrder.createWechatOrder(context, serilNumber);
			}
		}catch(Exception e){
		}finally{
			mDB.close();
		}
		return weChatOrders;
	}
	/**
	 * Builds one WeChatOrder per row whose trade_state is "NOTPAY", using the stored application
	 * context; an exception ends the scan with the orders built so far.
	 */
	public synchronized ArrayList<WeChatOrder> selectNotPayWechat(){
		ArrayList<WeChatOrder> weChatOrders  = new ArrayList<WeChatOrder>();
		createMdb();
		Cursor c = null;
		String[] col = null;
		try{
			String select = "trade_state = ?";
			String[] selectArg = new String[]{ "NOTPAY"};
			c = mDB.query("WechatOrder", col, select, selectArg, null, null, null);
			if(c!= null && c.getCount() > 0){
				c.moveToFirst();
				do{
					weChatOrders.add( WeChatOrder.createWechatOrder(mContext, c.getString(c.getColumnIndex("_serialnumber"))) );
				}while( c.moveToNext() );
			}
		}catch(Exception e){
		}finally{
			mDB.close();
		}
		return weChatOrders;
	}
	/**
	 * Applies the map's entries to rows matching _SerialNumber. SQLite column names ignore case,
	 * so this matches the table's _serialnumber column.
	 */
	public synchronized void updateWechatOrder( HashMap<String , String> map,String serial){
		createMdb();
		ContentValues cv = new ContentValues();
		for( Entry<String, String> e : map.entrySet())
			cv.put(e.getKey(), e.getValue());
		String where = "_SerialNumber = ?";
		String[] whereArgs = new String[] { serial };
		Log.e("UpdateOrder", cv.toString() );
		mDB.update("WechatOrder", cv, where, whereArgs);
		mDB.close();
	}

}
