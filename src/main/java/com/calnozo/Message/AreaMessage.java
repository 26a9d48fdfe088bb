/*
 * Holds the SQLite table name and column keys for area messages, and builds the statement that
 * creates that table; the same keys are read from row maps in AreaMessageView.
 */
package com.calnozo.Message;

public class AreaMessage {
    public final static String TABLE = "AreaMessage";

    public final static String IS_READ = "_IsRead";
    public final static String RECEIVE_TIME = "_ReceiveTime";
    public final static String TYPE = "_Type";
    public final static String SUBJECT = "_Subject";
    public final static String TARGET = "_Target";
    public final static String Content = "_Content";

    /**
     * Only builds the CREATE TABLE text; the caller must execute it. _unid as INTEGER PRIMARY KEY
     * becomes SQLite's rowid alias, and _IsRead is declared without NULL.
     */
    public static String execSQL() {
        String myCreate = "CREATE TABLE " + TABLE +"("
                + " _unid INTEGER PRIMARY KEY, "
                + " _UserId  VARCHAR(50)        NULL,"
                + " "+ TYPE+" VARCHAR(50)   NULL,"
                + " "+ SUBJECT+" VARCHAR(50)   NULL,"
                + " "+ TARGET +" VARCHAR(50)   NULL,"
                + " "+ Content +" VARCHAR(50)   NULL,"
                + IS_READ +" VARCHAR,"
                + RECEIVE_TIME +" DATETIME   NULL "
                + ")";
        return myCreate;
    }
}
