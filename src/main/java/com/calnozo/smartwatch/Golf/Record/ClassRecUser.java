/*
 * Supplies the people a round can be recorded for: the friend and common-friend lists kept by
 * DBHelper, and names and emails read from the device contacts. The contact lists and the
 * common-friend list are loaded on first use and cached in fields. InsortOrUpdateCommonFriend
 * writes through to the database and refreshes that cache. Reading contacts needs the
 * READ_CONTACTS permission, since ContentResolver.query throws SecurityException without it.
 */
package com.calnozo.smartwatch.Golf.Record;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.calnozo.module.Friend;
import com.calnozo.smartwatch.Golf.ClassGlobeValues;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.MyCourse.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassRecUser {

    private Friend fd;
    private Friend cmfd;
    private List<String> listUserNameFromContact;
    private List<String> listUserEmailFromContact;
    private Context mContext;

    public ClassRecUser(ClassPlayRound cpr, Context c){

        this.mContext=c;
        // When the round has no recording users yet, the global user's id, name and email are
        // added, so the round has at least that user.
        if(cpr.getRecUserName().size()==0){

            cpr.AddRecUserId(ClassGlobeValues.getInstance(mContext).getUserId());
            cpr.AddRecUserName(ClassGlobeValues.getInstance(mContext).getName());
            cpr.AddRecUserEmail(ClassGlobeValues.getInstance(mContext).getEmail());
        }
    }

    public ClassRecUser(Context c) {
        this.mContext = c;
    }

    public Friend getFriend()
    {
        Friend friend;
        // Without a stored fd, the friend list is read from the database on every call and is not
        // kept.
        if (fd == null) {
            DBHelper mHelper = DBHelper.createDB(mContext);
            friend =mHelper.Friend_Select();
            mHelper.close();
        }
        else
        {
            friend =fd;
        }
        return friend;
    }

    public Friend getCommonFd(){

        // Loaded once; later calls return the cached object until InsortOrUpdateCommonFriend
        // refreshes it.
        if(cmfd==null){
            DBHelper mHelper = DBHelper.createDB(mContext);
            cmfd  =mHelper.CommonFriend_Select();
            mHelper.close();
        }
        return cmfd;

    }

    public void InsortOrUpdateCommonFriend(String FdUserId,String FdUserName,String FdUserEmail){

        DBHelper mHelper = DBHelper.createDB(mContext);
        // The name is passed before the id, unlike the order of this method's own parameters.
        mHelper.CommonFriend_InsertIntoOrUpdate(FdUserName,FdUserId,FdUserEmail);
        // Re-reading after the write keeps cmfd in step with the database.
        cmfd  =mHelper.CommonFriend_Select();
        mHelper.close();
    }

    public List<String> getListUserNameFromContact(){

        if(listUserNameFromContact == null ){

            listUserNameFromContact = new ArrayList<String>();
            ContentResolver cr = mContext.getContentResolver();
            // Only contacts with at least one phone number are listed, sorted by display name;
            // null names are skipped.
            String selection = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + "='1'";
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, selection, null, ContactsContract.Contacts.DISPLAY_NAME);
            while (cur.moveToNext()){
                String _name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if(_name!=null){
                    listUserNameFromContact.add(_name);
                }
            }
            cur.close();

        }
        return listUserNameFromContact;
    }

    public List<String> getListUserEmailFromContact(){

        // The email list is built on first use, whether or not getListUserNameFromContact ran first.
        if(listUserEmailFromContact == null ){
            // Replaces any name list cached by getListUserNameFromContact with the names of all
            // contacts, including those without a phone number.
            listUserNameFromContact = new ArrayList<String>();
            listUserEmailFromContact = new ArrayList<String>();
            ContentResolver cr = mContext.getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME);
            while (cur.moveToNext()){
                String _id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String _name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                if(_name!=null){
                    listUserNameFromContact.add(_name);
                }
                // One extra query per contact looks up its email rows by contact id; only the
                // first row is used.
                Cursor emailCur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,null,ContactsContract.CommonDataKinds.Email.CONTACT_ID+" = ?",new String[]{_id},null);
                if (emailCur.moveToNext()){
                    String _email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    listUserEmailFromContact.add(_email);
                }else {
                    // A null entry keeps one email slot per contact, while contacts with a null
                    // name are left out of the name list, so the two lists line up only when every
                    // contact has a name.
                    listUserEmailFromContact.add(null);
                }
                emailCur.close();
            }
        cur.close();
        }
    return listUserEmailFromContact;
    }
}
