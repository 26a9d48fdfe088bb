/*
 * Holds the Message table name, its column keys and its CREATE TABLE statement. It mirrors
 * AreaMessage but has an _Image column instead of content and no read flag.
 */
package com.calnozo.Message;

public class Message {
    public final static String TABLE = "Message";


    public final static String RECEIVE_TIME = "_ReceiveTime";
    public final static String TYPE = "_Type";
    public final static String SUBJECT = "_Subject";
    public final static String TARGET = "_Target";

    public final static String Image = "_Image";

    /**
     * Returns the statement text only; it does not run it. _unid is SQLite's rowid alias.
     */
    public static String execSQL() {
        String myCreate = "CREATE TABLE " + TABLE +"("
                + " _unid INTEGER PRIMARY KEY, "
                + " _UserId  VARCHAR(50)        NULL,"
                + " "+ TYPE+" VARCHAR(50)   NULL,"
                + " "+ SUBJECT+" VARCHAR(50)   NULL,"
                + " "+ TARGET +" VARCHAR(50)   NULL,"
                + " "+ Image +" VARCHAR(50)   NULL,"
                + RECEIVE_TIME +" DATETIME   NULL "
                + ")";
        return myCreate;
    }
}
