/*
 * Holds process-wide settings and session state for the golf app in one shared instance from
 * getInstance. Every other method uses the application context that getInstance stores. Most
 * methods are paired getters and setters for one key in a named SharedPreferences file, and each
 * write is committed synchronously. Another group caches a value in a field: a sentinel (-1 or
 * null) means "not loaded yet", the getter reads the file on first use, and the setter updates the
 * field and the file together. removeUserInfo clears the user file and resets those sentinels so
 * later getters reload. Some values, such as screen sizes, search place names, the session and the
 * round helpers, live only in memory.
 */
package com.calnozo.smartwatch.Golf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.calnozo.gps.ClassHandleOneGPSAR;
import com.calnozo.smartwatch.Golf.MyCourse.ClassPlayRound;
import com.calnozo.smartwatch.Golf.Record.ClassRecCkUp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * All callers share one instance through gv. A value one screen sets, in a cached field or in a
 * preference file, is the value another screen reads back for the rest of the process.
 */
public class ClassGlobeValues{

    /**
     * Null until the first getInstance call. Because it is volatile, a thread that reads gv after
     * it is assigned also sees the writes made in the constructor.
     */
    public static volatile ClassGlobeValues gv = null;

    /**
     * 共用變數
     */

    private Context mContext = null;

    /**
     * The screen and activity sizes start at -1 and exist only in memory. They are lost when the
     * process ends and are never restored from preferences, so a caller must set them again after
     * a restart.
     */
    private float Screen_Height;
    private float Screen_Width;

    private float Act_Width;
    private float Act_Height;

    /**
     * -1 means "not read yet". getD4RecordType, getRecordUploadType and getDisUnitType load these
     * from the settings file on first use, and write a default back when the file holds no value
     * or a negative one.
     */
    private int D4RecordType;
    private int RecordUploadType;
    private int disUnitType;

    /**
     * The two share-type fields follow the same -1 lazy-load rule as the fields above. BackType
     * and MainToWhere start at 0 and are kept only in memory, with plain getters and setters.
     */
    private int RecUpShareType;
    private int RecUpShareAskType;
    private int BackType;
    private int MainToWhere;

    /**
     * -1 means "not loaded". The getters test for exactly -1, so only that value makes them read
     * the file again; any other stored value, negative or not, is returned as it is.
     */
    private int SearchCT;
    private int SearchSA;
    private int SearchCY;

    private int RegisterCT;
    private int DLPoint;

    /**
     * Null means "not loaded". The getters read these with an empty-string default, so after the
     * first get they stay non-null unless a setter stores null.
     */
    private String SearchCos;
    private String SearchDisCos;

    /**
     * The three search place names exist only in memory and have no preference backing.
     * RegisterCountry is loaded lazily from the user-info file.
     */
    private String SearchCountry;
    private String SearchState;
    private String SearchCity;
    private String RegisterCountry;

    private String FName;
    private String LName;

    /**
     * Profile strings cached from the user-info file. Email, Phone and UserLevel read with a null
     * default, so while the key is absent the field stays null and every get reads the file again.
     */
    private String Birthday;
    private String Name;
    private String Email;
    private String Phone;

    private String UserLevel;
    /**
     * UserId is read with an empty-string default, so after the first get it is non-null and is
     * not read again until setUserId or removeUserInfo. Several methods use it to name a per-user
     * preference file or to suffix keys.
     */
    private String UserId;

    /**
     * Session exists only in memory and is "aa" both after construction and after removeUserInfo.
     * SessionKey is cached from the user-info file, and setSessionKey copies its value into
     * Session.
     */
    private String Session;
    private String SessionKey;

    private File sdcard_dir;
    private File file_dir;

    private String sdcard_path;
    private String file_path;

    private File sdcard_file;
    private File file;

    /**
     * Shared helper objects. getPlayRound creates the round object on demand; the other two hold
     * only what a caller set and are null until then.
     */
    private ClassHandleOneGPSAR cHandleOAR;
    private ClassPlayRound cPR;
    private ClassRecCkUp cRecCU;

    public static final int TRANSFER = 0;
    public static final int TICKET = 1;
    public static final int MESSAGE = 2;
    public static final int RECORD = 3;
    public static final int SPECIAL =4;
    private String SaveBroserState;

    public static final String FileName = "CourseV32.txt";
    /**
     * Private, so getInstance is the only way to build the instance. It fills every sentinel so
     * the lazy getters know to load, and it works out the two storage locations once.
     */
    private ClassGlobeValues(Context context) {
        mContext = context;
        SaveBroserState = "Country";
        Screen_Height = -1;
        Screen_Width = -1;

        Act_Width = -1;
        Act_Height = -1;

        D4RecordType = -1;
        RecordUploadType = -1;
        disUnitType = -1;

        RecUpShareType = -1;
        RecUpShareAskType = -1;
        BackType = 0;
        MainToWhere = 0;

        SearchCT = -1;
        SearchSA = -1;
        SearchCY = -1;

        RegisterCT = -1;
        DLPoint = -1;

        SearchCos = null;
        SearchDisCos = null;

        SearchCountry = null;
        SearchState = null;
        SearchCity = null;
        RegisterCountry = null;

        FName = null;
        LName = null;

        Birthday = null;
        Name = null;
        Email = null;

        UserLevel = null;
        UserId = null;

        Session = "aa";

        // Only File and String values are built here. Constructing a File does not create anything
        // on disk, so the external folder may not exist yet.
        sdcard_dir = Environment.getExternalStorageDirectory();
        file_dir = context.getFilesDir();

        sdcard_path = sdcard_dir.toString() + "/golfsomethinggps";
        // Rebuilds the files-directory path from its parent plus its own name, which gives the
        // same location as file_dir. For example, parent "/x/app" and name "files" give
        // "/x/app/files".
        file_path = file_dir.getParent() + File.separator + file_dir.getName();

        sdcard_file = new File(sdcard_path);
        file = new File(file_path);
    }

    public static final boolean DEBUGABLE_BERGER = true;

    /**
     * The first call builds the instance from the caller's application context rather than the
     * caller itself, so the instance is not tied to any one screen. Later calls ignore their
     * argument and return the same object.
     */
    public static synchronized ClassGlobeValues getInstance(Context context) {
        if (gv == null) {
            synchronized (ClassGlobeValues.class) {
                gv = new ClassGlobeValues(context.getApplicationContext());
            }
        }

        return gv;
    }

    /**
     * The banner time and the new-view flag share the "NewView" file under different keys.
     * commit() writes synchronously, and its boolean result is not checked.
     */
    public void setBannerUpdatetime(String updatetime) {
        SharedPreferences ShareBannerTime = mContext.getSharedPreferences("NewView", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareBannerTime.edit();
        Editor.putString("banner", updatetime);
        Editor.commit();
    }

    /**
     * Returns the stored text unchanged. When nothing has been saved yet it returns a fixed early
     * date string.
     */
    public String getBannerUpdatetime() {
        SharedPreferences SettingMember = mContext.getSharedPreferences("NewView", Context.MODE_PRIVATE);
        return SettingMember.getString("banner", "1990-01-01");
    }

    /**
     * Saves the new-view flag in the same "NewView" file as the banner time; getNewViewMod returns
     * false until this is called.
     */
    public void setNewViewMod(boolean is) {
        SharedPreferences ShareMode = mContext.getSharedPreferences("NewView", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareMode.edit();
        Editor.putBoolean("state", is);
        Editor.commit();
    }

    public boolean getNewViewMod() {
        SharedPreferences SettingMember = mContext.getSharedPreferences("NewView", Context.MODE_PRIVATE);
        return SettingMember.getBoolean("state", false);
    }

    /**
     * The "CourseMember" file holds three keys: Id, Name and SendOrder. Id and Name return null
     * until set.
     */
    public String getCourseMemberId() {
        SharedPreferences SettingMember = mContext.getSharedPreferences("CourseMember", Context.MODE_PRIVATE);
        return SettingMember.getString("Id", null);
    }

    public void setCourseMemberId(String ownerid) {
        SharedPreferences ShareCourseMemeber = mContext.getSharedPreferences("CourseMember", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareCourseMemeber.edit();
        Editor.putString("Id", ownerid);
        Editor.commit();
    }

    /**
     * Reads only from its own preference file and returns "default" when nothing has been saved.
     */
    public String getSaveBroserState() {
        SharedPreferences shareState = mContext.getSharedPreferences("SaveBroserState", Context.MODE_PRIVATE);
        return shareState.getString("SaveBroserState", "default");
    }

    public void setSaveBroserState(String state) {
        SharedPreferences shareState = mContext.getSharedPreferences("SaveBroserState", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = shareState.edit();
        Editor.putString("SaveBroserState",state);
        Editor.commit();
    }

    public String getCourseMemberName() {
        SharedPreferences SettingMember = mContext.getSharedPreferences("CourseMember", Context.MODE_PRIVATE);
        return SettingMember.getString("Name", null);
    }

    /**
     * Returns false until setSendOrder stores true; it shares the "CourseMember" file with the
     * member id and name.
     */
    public boolean getSendOrder() {
        SharedPreferences shareOrder = mContext.getSharedPreferences("CourseMember", Context.MODE_PRIVATE);
        return shareOrder.getBoolean("SendOrder", false);

    }

    public void setSendOrder(boolean isSend) {
        SharedPreferences ShareSendOrder = mContext.getSharedPreferences("CourseMember", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareSendOrder.edit();
        Editor.putBoolean("SendOrder",isSend);
        Editor.commit();
    }

    public void setCourseMemberName(String ownerid) {
        SharedPreferences ShareCourseMemeber = mContext.getSharedPreferences("CourseMember", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareCourseMemeber.edit();
        Editor.putString("Name", ownerid);
        Editor.commit();
    }

    /**
     * One formatter with full date and time, shared by getUpdateTime, setUpdateTime and
     * checkUpdate. fomatDate builds its own local formatter with the same pattern.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The default is ten days before now: 10*24*60*60*1000 = 864,000,000 ms, which fits in an int.
     * The log line computes the same default separately, so the logged and returned defaults can
     * differ by the milliseconds between the two clock reads.
     */
    public String getUpdateTime() {
        SharedPreferences updateTime = mContext.getSharedPreferences("updatetime", Context.MODE_PRIVATE);
        Log.d("getUpdateTime", dateFormat.format(new Date(System.currentTimeMillis() - 10 * 24 * 60 * 60 * 1000)));
        return updateTime.getString("updatetime", dateFormat.format(new Date(System.currentTimeMillis() - 10 * 24 * 60 * 60 * 1000)));
    }

    /**
     * Always stores the current time in full format and never takes a value from the caller. After
     * this call, getUpdateTime no longer falls back to the ten-day default.
     */
    public void setUpdateTime() {
        SharedPreferences ShareUpdateTime = mContext.getSharedPreferences("updatetime", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareUpdateTime.edit();
        Editor.putString("updatetime", dateFormat.format(new Date()));
        Editor.commit();
    }

    /**
     * Both isPublic and isGuest default to true, so a fresh install reports public and guest until
     * a setter stores false.
     */
    public boolean isPublic() {
        SharedPreferences SettingMember = mContext.getSharedPreferences("isPublic", Context.MODE_PRIVATE);
        return SettingMember.getBoolean("isPublic", true);
    }

    public void setPublic(boolean ispublic) {
        SharedPreferences SettingMember = mContext.getSharedPreferences("isPublic", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.putBoolean("isPublic", ispublic);
        Editor.commit();
    }

    public boolean isGuest() {
        SharedPreferences SettingMember = mContext.getSharedPreferences("isGuest", Context.MODE_PRIVATE);
        return SettingMember.getBoolean("isGuest", true);
    }

    public void setGuest(boolean guest) {
        SharedPreferences SettingMember = mContext.getSharedPreferences("isGuest", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.putBoolean("isGuest", guest);
        Editor.commit();
    }

    /**
     * Returns every area-id to image-uri entry written by setSplash, and an empty map when none
     * exist.
     */
    public Map<String, ?> getSplash() {
        SharedPreferences shareSplash = mContext.getSharedPreferences("SplashList", Context.MODE_PRIVATE);
        return shareSplash.getAll();
    }

    /**
     * Returns null when setSplash has not saved an entry for this area id.
     */
    public String getSplashById(String area) {
        SharedPreferences shareSplash = mContext.getSharedPreferences("SplashList", Context.MODE_PRIVATE);
        return shareSplash.getString(area, null);
    }

    public void setChooseSplash(String uri) {
        SharedPreferences ShareSplash = mContext.getSharedPreferences("Splash", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareSplash.edit();
        Editor.putString("Splash", uri);
        Editor.commit();
    }

    /**
     * The chosen splash is kept in a separate "Splash" file from the per-area list. When none is
     * chosen, it falls back to the app's default_image string resource.
     */
    public String getChooseSplash() {
        SharedPreferences ShareSplash = mContext.getSharedPreferences("Splash", Context.MODE_PRIVATE);
        return ShareSplash.getString("Splash", mContext.getResources().getString(R.string.default_image));

    }

    public void setSplash(String areaid, String uri) {
        SharedPreferences ShareSplash = mContext.getSharedPreferences("SplashList", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareSplash.edit();
        Editor.putString(areaid, uri);
        Editor.commit();
    }

    /**
     * The "NotificationSetting" file also holds Voice, Vibrator and AllCourse. The period defaults
     * to 3 when it has never been set.
     */
    public int getFilterPeroid() {

        SharedPreferences settings = mContext.getSharedPreferences("NotificationSetting", Context.MODE_PRIVATE);
        return settings.getInt("selectPeriod", 3);
    }

    public void setFilterPeroid(int select) {
        SharedPreferences settings = mContext.getSharedPreferences("NotificationSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putInt("selectPeriod", select);
        Editor.commit();
    }

    /**
     * The file is named by the current user id, so each user's course checks are kept apart. A
     * course with no entry counts as checked (true). setUserPassword writes "password" into this
     * same file when it is given the same id.
     */
    public boolean getCourseIsChecked(String id) {
        SharedPreferences settings = mContext.getSharedPreferences(getUserId(), Context.MODE_PRIVATE);
        return settings.getBoolean(id, true);
    }

    public void setCourseIsChecked(String id, boolean checked) {
        SharedPreferences settings = mContext.getSharedPreferences(getUserId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putBoolean(id, checked);
        Editor.commit();
    }

    /**
     * Voice defaults to false; Vibrator and AllCourse default to true.
     */
    public boolean getVoice() {
        SharedPreferences settings = mContext.getSharedPreferences("NotificationSetting", Context.MODE_PRIVATE);
        return settings.getBoolean("Voice", false);
    }

    public void setVoice(boolean enabled) {
        SharedPreferences settings = mContext.getSharedPreferences("NotificationSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putBoolean("Voice", enabled);
        Editor.commit();

    }

    public boolean getVibrator() {
        SharedPreferences settings = mContext.getSharedPreferences("NotificationSetting", Context.MODE_PRIVATE);
        return settings.getBoolean("Vibrator", true);
    }

    public void setVibrator(boolean enabled) {
        SharedPreferences settings = mContext.getSharedPreferences("NotificationSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putBoolean("Vibrator", enabled);
        Editor.commit();
    }

    public boolean getNotifyForAllCourse() {
        SharedPreferences settings = mContext.getSharedPreferences("NotificationSetting", Context.MODE_PRIVATE);
        return settings.getBoolean("AllCourse", true);
    }

    /**
     * Returns every id-hash to flag entry written by putPopWindowID. The cast assumes every value
     * in that file is a Boolean.
     */
    public HashMap<String, Boolean> getPopScore() {
        SharedPreferences ShareSplash = mContext.getSharedPreferences("PoPScoreCard", Context.MODE_PRIVATE);
        return (HashMap<String, Boolean>) ShareSplash.getAll();

    }

    public void putPopWindowID(String id_hash, boolean value) {
        SharedPreferences Share = mContext.getSharedPreferences("PoPScoreCard", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = Share.edit();
        Editor.putBoolean(id_hash, value);
        Editor.commit();
    }

    /**
     * Gives each id hash a whole preference file named after the hash, holding four string keys.
     * getPopCosInfo returns them all; a hash never stored here yields an empty map.
     */
    public void setPopCosInfo(String id_hash,String areaID,String name,String time) {
        SharedPreferences Share = mContext.getSharedPreferences(id_hash, Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = Share.edit();
        Editor.putString("id_hash",id_hash);
        Editor.putString("areaID",areaID);
        Editor.putString("name",name);
        Editor.putString("time",time);
        Editor.commit();
    }

    public HashMap<String,String> getPopCosInfo(String id_hash){
        SharedPreferences ShareSplash = mContext.getSharedPreferences(id_hash, Context.MODE_PRIVATE);
        return (HashMap<String, String>) ShareSplash.getAll();
    }

    public void setNotifyForAllCourse(boolean enabled) {
        SharedPreferences settings = mContext.getSharedPreferences("NotificationSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putBoolean("AllCourse", enabled);
        Editor.commit();
    }

    /**
     * Area id and name are written in one commit, so they are saved together.
     */
    public void setArea(String areaid, String areaname) {
        SharedPreferences settings = mContext.getSharedPreferences("Area", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putString("AreaId", areaid);
        Editor.putString("AreaName", areaname);
        Editor.commit();
    }

    /**
     * Index 0 is the area id and index 1 is the name. A missing value comes back as the
     * four-letter text "null", not a null reference, so callers must compare the text.
     */
    public String[] getArea() {
        String result[] = new String[2];
        SharedPreferences settings = mContext.getSharedPreferences("Area", Context.MODE_PRIVATE);
        result[0] = settings.getString("AreaId", "null");
        result[1] = settings.getString("AreaName", "null");
        return result;

    }

    /**
     * The "Bank" file holds both the remit name (default "") and the bank index. getBank returns
     * -1 until setBank stores an index.
     */
    public void setRemit(String name) {
        SharedPreferences settings = mContext.getSharedPreferences("Bank", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putString("remit", name);
        Editor.commit();

    }

    public String getRemit() {
        SharedPreferences settings = mContext.getSharedPreferences("Bank", Context.MODE_PRIVATE);
        return settings.getString("remit", "");

    }


    /**
     * The order contact name and phone share the "UserOrder" file, and each defaults to "" when
     * never saved.
     */
    public void setUserOrderName(String name) {
        SharedPreferences settings = mContext.getSharedPreferences("UserOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putString("UserOrderName", name);
        Editor.commit();

    }

    public String getUserOrderName() {
        SharedPreferences settings = mContext.getSharedPreferences("UserOrder", Context.MODE_PRIVATE);
        return settings.getString("UserOrderName", "");

    }

    public void setUserOrderPhone(String name) {
        SharedPreferences settings = mContext.getSharedPreferences("UserOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putString("UserOrderPhone", name);
        Editor.commit();

    }

    public String getUserOrderPhone() {
        SharedPreferences settings = mContext.getSharedPreferences("UserOrder", Context.MODE_PRIVATE);
        return settings.getString("UserOrderPhone", "");

    }

    public void setBank(int index) {
        SharedPreferences settings = mContext.getSharedPreferences("Bank", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putInt("bank", index);
        Editor.commit();
    }

    public int getBank() {
        SharedPreferences settings = mContext.getSharedPreferences("Bank", Context.MODE_PRIVATE);
        return settings.getInt("bank", -1);
    }

    /**
     * The registration string is kept in its own file under one key. The matching getter returns
     * null until this has been called.
     */
    public void setBaiduRegister(String reg) {
        SharedPreferences ShareLaunch = mContext.getSharedPreferences("GCM", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareLaunch.edit();
        Editor.putString("GCM", reg);
        Editor.commit();
    }

    public String getBaiduRegister() {
        SharedPreferences ShareBaidu = mContext.getSharedPreferences("GCM", Context.MODE_PRIVATE);
        return ShareBaidu.getString("GCM", null);
    }

    /**
     * Each timer timestamp is stored as a long in a file of its own. The two timers below default
     * to 0, while the GPS minute timers default to -1, so an unset GPS timer can be told apart
     * from a stored 0.
     */
    public void setTimerForBecan(long time) {
        SharedPreferences ShareTime = mContext.getSharedPreferences("TimerForBecan", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareTime.edit();
        Editor.putLong("TimerForBecan", time);
        Editor.commit();
    }

    public long getTimerForBecan() {
        SharedPreferences BeaconTime = mContext.getSharedPreferences("TimerForBecan", Context.MODE_PRIVATE);
        return BeaconTime.getLong("TimerForBecan", 0);
    }

    public void setTimerForScan(long time) {
        SharedPreferences ShareTime = mContext.getSharedPreferences("BeaconService", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareTime.edit();
        Editor.putLong("BeaconService", time);
        Editor.commit();
    }

    public long getTimerForScan() {
        SharedPreferences BeaconTime = mContext.getSharedPreferences("BeaconService", Context.MODE_PRIVATE);
        return BeaconTime.getLong("BeaconService", 0);
    }

    public void set3MinuteForGPS(long time) {
        SharedPreferences ShareTime = mContext.getSharedPreferences("3MinuteForGPS", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareTime.edit();
        Editor.putLong("3MinuteForGPS", time);
        Editor.commit();
    }

    public long get3MinuteForGPS() {
        SharedPreferences BeaconTime = mContext.getSharedPreferences("3MinuteForGPS", Context.MODE_PRIVATE);
        return BeaconTime.getLong("3MinuteForGPS", -1);
    }

    public void set30MinuteForGPS(long time) {
        SharedPreferences ShareTime = mContext.getSharedPreferences("30MinuteForGPS", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareTime.edit();
        Editor.putLong("30MinuteForGPS", time);
        Editor.commit();
    }

    public long get30MinuteForGPS() {
        SharedPreferences BeaconTime = mContext.getSharedPreferences("30MinuteForGPS", Context.MODE_PRIVATE);
        return BeaconTime.getLong("30MinuteForGPS", -1);
    }

    public void setBaiduUpdateTime(String time) {
        SharedPreferences ShareTime = mContext.getSharedPreferences("BaiduUpdateTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareTime.edit();
        Editor.putString("time", time);
        Editor.commit();
    }

    /**
     * Exact text comparison with the last saved time. When nothing is saved the stored side is "",
     * so any non-empty argument returns false.
     */
    public boolean isBaiduUpdate(String time) {
        SharedPreferences BaiduTime = mContext.getSharedPreferences("BaiduUpdateTime", Context.MODE_PRIVATE);
        return BaiduTime.getString("time", "").equals(time);
    }

    /**
     * SharedPreferences has no double type, so the value is stored as its 64-bit pattern in a
     * long. Reading turns the bits back into the same double. The default doubleToLongBits(0) is
     * 0L, which decodes to 0.0.
     */
    public void setNearByLat(double lat){
        SharedPreferences ShareGPS = mContext.getSharedPreferences("NearByGPS", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareGPS.edit();
        Editor.putLong("GPS_LAT",Double.doubleToRawLongBits(lat));
        Editor.commit();
    }

    public double getNearByLat(){
        SharedPreferences ShareGPS = mContext.getSharedPreferences("NearByGPS", Context.MODE_PRIVATE);
        return Double.longBitsToDouble(ShareGPS.getLong("GPS_LAT",Double.doubleToLongBits(0)));
    }

    /**
     * The "UpdataByGps" pair and the "NearByGPS" pair each keep latitude and longitude in one
     * shared file. setLat and setLng each use a separate file named after the key.
     */
    public double getUpdataByLat(){
        SharedPreferences ShareGPS = mContext.getSharedPreferences("UpdataByGps", Context.MODE_PRIVATE);
        return Double.longBitsToDouble(ShareGPS.getLong("GPS_LAT",Double.doubleToLongBits(0)));
    }

    public double getUpdataByLng(){
        SharedPreferences ShareGPS = mContext.getSharedPreferences("UpdataByGps", Context.MODE_PRIVATE);
        return Double.longBitsToDouble(ShareGPS.getLong("GPS_LNG",Double.doubleToLongBits(0)));
    }

    public void setUpdataByLng(double lng){
        SharedPreferences ShareGPS = mContext.getSharedPreferences("UpdataByGps", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareGPS.edit();
        Editor.putLong("GPS_LNG",Double.doubleToRawLongBits(lng));
        Editor.commit();
    }

    public void setUpdataByLat(double lat){
        SharedPreferences ShareGPS = mContext.getSharedPreferences("UpdataByGps", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareGPS.edit();
        Editor.putLong("GPS_LAT",Double.doubleToRawLongBits(lat));
        Editor.commit();
    }

    public void setNearByLng(double lng){
        SharedPreferences ShareGPS = mContext.getSharedPreferences("NearByGPS", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareGPS.edit();
        Editor.putLong("GPS_LNG",Double.doubleToRawLongBits(lng));
        Editor.commit();
    }

    public double getNearByLng(){
        SharedPreferences ShareGPS = mContext.getSharedPreferences("NearByGPS", Context.MODE_PRIVATE);
        return Double.longBitsToDouble(ShareGPS.getLong("GPS_LNG",Double.doubleToLongBits(0)));
    }

    /**
     * The latitude goes into a file named "GPS_LAT" and the longitude into one named "GPS_LNG".
     * Both read back as 0.0 until set.
     */
    public void setLat(double lat){
        SharedPreferences ShareGPS = mContext.getSharedPreferences("GPS_LAT",Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareGPS.edit();
        Editor.putLong("GPS_LAT",Double.doubleToRawLongBits(lat));
        Editor.commit();
    }

    public double getLat(){
        SharedPreferences ShareGPS = mContext.getSharedPreferences("GPS_LAT",Context.MODE_PRIVATE);
        return Double.longBitsToDouble(ShareGPS.getLong("GPS_LAT",Double.doubleToLongBits(0)));
    }

    public void setLng(double lng){
        SharedPreferences ShareGPS = mContext.getSharedPreferences("GPS_LNG",Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareGPS.edit();
        Editor.putLong("GPS_LNG",Double.doubleToRawLongBits(lng));
        Editor.commit();
    }

    public double getLng(){
        SharedPreferences ShareGPS = mContext.getSharedPreferences("GPS_LNG",Context.MODE_PRIVATE);
        return Double.longBitsToDouble(ShareGPS.getLong("GPS_LNG",Double.doubleToLongBits(0)));
    }




    /**
     * The selected fragment index defaults to 1. The play selection below defaults to 0.
     */
    public int getSelectOfFragment() {
        SharedPreferences ShareFragment = mContext.getSharedPreferences("SelectionFragment", Context.MODE_PRIVATE);
        return ShareFragment.getInt("fragment",1);
    }

    /**
     * Reports true until logined() stores false. logined(boolean) can set the flag back to true.
     */
    public boolean newLogin(){
        SharedPreferences ShareNew = mContext.getSharedPreferences("newLogin", Context.MODE_PRIVATE);
        return ShareNew.getBoolean("newLogin",true);
    }

    public void logined(){
        SharedPreferences ShareNew = mContext.getSharedPreferences("newLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareNew.edit();
        Editor.putBoolean("newLogin",false);
        Editor.commit();
    }

    /**
     * Reports true until setTutorial stores false; nothing in this class sets it back to true.
     */
    public boolean getTutorial() {
        SharedPreferences ShareNew = mContext.getSharedPreferences("Tutorial", Context.MODE_PRIVATE);
        return ShareNew.getBoolean("Tutorial",true);
    }

    public void setTutorial() {
        SharedPreferences ShareNew = mContext.getSharedPreferences("Tutorial", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareNew.edit();
        Editor.putBoolean("Tutorial",false);
        Editor.commit();
    }

    public void logined(boolean newLoing){
        SharedPreferences ShareNew = mContext.getSharedPreferences("newLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareNew.edit();
        Editor.putBoolean("newLogin",newLoing);
        Editor.commit();
    }

    public void setSelectOfFragment(int fragment) {
        SharedPreferences ShareFragment = mContext.getSharedPreferences("SelectionFragment", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareFragment.edit();
        Editor.putInt("fragment",fragment);
        Editor.commit();
    }

    /**
     * First parses the input as full date and time, then falls back to date with minutes only, and
     * outputs month-day and hour:minute. If both parses fail, the empty string is returned. A
     * value with seconds is handled by the first parse, and one without seconds by the second.
     */
    public String fomatDate(String date){
        Log.d("Data",date);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat datefma  = new SimpleDateFormat("MM-dd HH:mm");
        String formatted = "";
        try {
            formatted = datefma.format(dateFormat.parse(date));
        } catch (Exception e) {
            try {
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                formatted  = datefma.format(dateFormat1.parse(date));
            } catch (Exception mE) {

            }
        }
        return formatted;
    }


    public int getSelectOfPlay() {
        SharedPreferences ShareSelectionPlay = mContext.getSharedPreferences("SelectionPlay", Context.MODE_PRIVATE);
        return ShareSelectionPlay.getInt("play",0);
    }


    public void setSelectOfPlay(int play) {
        SharedPreferences ShareSelectionPlay = mContext.getSharedPreferences("SelectionPlay", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = ShareSelectionPlay.edit();
        Editor.putInt("play",play);
        Editor.commit();
    }


    /**
     * Saves the password under the key "password" in a file named after the given user id. That is
     * the same file getCourseIsChecked uses for that user. getUserPassword returns "" when none is
     * stored.
     */
    public void setUserPassword(String password, String userid) {
        SharedPreferences SettingUserPassword = mContext.getSharedPreferences(userid, Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingUserPassword.edit();
        Editor.putString("password", password);
        Editor.commit();
    }

    public String getUserPassword(String userId) {
        SharedPreferences SettingUserPassword = mContext.getSharedPreferences(userId, Context.MODE_PRIVATE);
        return SettingUserPassword.getString("password", "");


    }

    /**
     * Returns false until setIsChangePassword stores true.
     */
    public boolean getIsChangePassword() {
        SharedPreferences SettingUserPassword = mContext.getSharedPreferences("ChangePassword", Context.MODE_PRIVATE);
        return SettingUserPassword.getBoolean("ChangePassword", false);
    }

    public void setIsChangePassword(boolean changePassword) {
        SharedPreferences SettingUserPassword = mContext.getSharedPreferences("ChangePassword", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingUserPassword.edit();
        Editor.putBoolean("ChangePassword", changePassword);
        Editor.commit();
    }



    /**
     * Each screen or activity size returns -1 until a setter provides a value.
     */
    public float getScreen_Height() {
        return Screen_Height;
    }

    public void setScreen_Height(float value) {
        Screen_Height = value;
    }

    public float getScreen_Width() {
        return Screen_Width;
    }

    public void setScreen_Width(float value) {
        Screen_Width = value;
    }

    public float getAct_Height() {
        return Act_Height;
    }

    public void setAct_Height(float value) {
        Act_Height = value;
    }

    public float getAct_Width() {
        return Act_Width;
    }

    public void setAct_Width(float value) {
        Act_Width = value;
    }

    /**
     * These return the paths and File objects fixed in the constructor; they never change
     * afterwards.
     */
    public String getSdcardPath() {
        return sdcard_path;
    }

    public File getSdcardFile() {
        return sdcard_file;
    }

    public File getFile() {
        return file;
    }

    public String getFilePath() {
        return file_path;
    }

    /**
     * The first call loads from the file. A missing or negative stored value is replaced by 1 and
     * written back. Example: a fresh install stores -1, so the field becomes 1 and is saved; a
     * stored 2 is returned as 2. After setD4RecordType(-5), the next get sees -5, rereads it, and
     * replaces it with 1.
     */
    public int getD4RecordType() {
        if(D4RecordType < 0) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
            if(SettingMember.getInt("D4RecordType", -1) < 0) {
                D4RecordType = 1;
                SharedPreferences.Editor Editor = SettingMember.edit();
                Editor.remove("D4RecordType");
                Editor.putInt("D4RecordType", D4RecordType);
                Editor.commit();
            }
            else
                D4RecordType = SettingMember.getInt("D4RecordType", -1);
        }
        return D4RecordType;
    }


    /**
     * The cache and the file are updated together. The remove and the put share one editor, and on
     * commit the platform applies removals before puts, so the new value is what remains.
     */
    public void setD4RecordType(int type) {
        D4RecordType = type;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("D4RecordType");
        Editor.putInt("D4RecordType", type);
        Editor.commit();
    }

    /**
     * Same lazy rule as getD4RecordType, but a missing or negative stored value becomes 0 and is
     * written back.
     */
    public int getRecordUploadType() {
        if(RecordUploadType < 0) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
            if(SettingMember.getInt("RecordUploadType", -1) < 0) {
                RecordUploadType = 0;
                SharedPreferences.Editor Editor = SettingMember.edit();
                Editor.remove("RecordUploadType");
                Editor.putInt("RecordUploadType", 0);
                Editor.commit();
            }
            else
                RecordUploadType = SettingMember.getInt("RecordUploadType", -1);
        }
        return RecordUploadType;
    }

    public void setRecordUploadType(int type) {
        RecordUploadType = type;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("RecordUploadType");
        Editor.putInt("RecordUploadType", type);
        Editor.commit();
    }

    /**
     * Same lazy rule, with a default of 3 written back when the stored value is missing or
     * negative.
     */
    public int getRecUpShareType() {
        if(RecUpShareType < 0) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
            if(SettingMember.getInt("RecUpShareType", -1) < 0) {
                RecUpShareType = 3;
                SharedPreferences.Editor Editor = SettingMember.edit();
                Editor.remove("RecUpShareType");
                Editor.putInt("RecUpShareType", RecUpShareType);
                Editor.commit();
            }
            else
                RecUpShareType = SettingMember.getInt("RecUpShareType", -1);
        }
        return RecUpShareType;
    }

    public void setRecUpShareType(int type) {
        RecUpShareType = type;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("RecUpShareType");
        Editor.putInt("RecUpShareType", type);
        Editor.commit();
    }

    /**
     * Same lazy rule, with a default of 0 written back when the stored value is missing or
     * negative.
     */
    public int getRecUpShareAskType() {
        if(RecUpShareAskType < 0) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
            if(SettingMember.getInt("RecUpShareAskType", -1) < 0) {
                RecUpShareAskType = 0;
                SharedPreferences.Editor Editor = SettingMember.edit();
                Editor.remove("RecUpShareAskType");
                Editor.putInt("RecUpShareAskType", RecUpShareAskType);
                Editor.commit();
            }
            else
                RecUpShareAskType = SettingMember.getInt("RecUpShareAskType", -1);
        }
        return RecUpShareAskType;
    }

    public void setRecUpShareAskType(int type) {
        RecUpShareAskType = type;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("RecUpShareAskType");
        Editor.putInt("RecUpShareAskType", type);
        Editor.commit();
    }

    /**
     * Same lazy rule on the "DisUnitType" key, with a default of 0 written back when the stored
     * value is missing or negative.
     */
    public int getDisUnitType() {

        if(disUnitType < 0) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
            if(SettingMember.getInt("DisUnitType", -1) < 0) {
                disUnitType = 0;
                SharedPreferences.Editor Editor = SettingMember.edit();
                Editor.remove("DisUnitType");
                Editor.putInt("DisUnitType", 0);
                Editor.commit();
            }
            else
                disUnitType = SettingMember.getInt("DisUnitType", -1);
        }
        return disUnitType;
    }

    public void setDisUnitType(int type) {
        disUnitType = type;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("DisUnitType");
        Editor.putInt("DisUnitType", type);
        Editor.commit();
    }

    /**
     * Reading has a side effect: the first call returns true and stores false, so every later call
     * returns false. removeUserInfo puts false back, so clearing the user data does not bring back
     * a first run.
     */
    public boolean isFirst() {
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
        boolean first;
        if((first = SettingMember.getBoolean("IsFirst", true))) {
            SharedPreferences.Editor Editor = SettingMember.edit();
            Editor.putBoolean("IsFirst", false);
            Editor.commit();
        }
        return first;
    }

    /**
     * Email is cached only once it is non-null. If the key is absent, each call reads the file
     * again and returns null.
     */
    public String getEmail() {
        if(Email == null) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
            Email = SettingMember.getString("Email", null);
        }
        return Email;
    }

    public void setEmail(String _Email) {
        Email = _Email;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("Email");
        Editor.putString("Email", Email);
        Editor.commit();
    }

    public String getPhone() {
        if(Phone == null) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
            Phone = SettingMember.getString("Phone", null);
        }
        return Phone;
    }

    public void setPhone(String _Phone) {
        Phone = _Phone;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("Phone");
        Editor.putString("Phone", Phone);
        Editor.commit();
    }

    /**
     * Not cached: every call reads the file, and 0 means no version has been stored.
     */
    public int getDBVersion() {
        SharedPreferences SettingMember = mContext.getSharedPreferences("DB", Context.MODE_PRIVATE);
        return SettingMember.getInt("Version", 0);
    }

    public void setDBVersion(int version) {
        SharedPreferences SettingMember = mContext.getSharedPreferences("DB", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor =SettingMember.edit();
        Editor.remove("Version");
        Editor.putInt("Version", version);
        Editor.commit();
    }

    /**
     * Loaded once, with "" when absent. The per-user files and read-flag keys depend on this
     * value, so changing it through setUserId moves those lookups to the new user.
     */
    public String getUserId() {
        if(UserId == null) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
            UserId = SettingMember.getString("UserId", "");
        }
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("UserId");
        Editor.putString("UserId", UserId);
        Editor.commit();
    }

    /**
     * Read with a null default, so the file is read again on each call until a value exists.
     */
    public String getUserLevel() {
        if(UserLevel == null) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
            UserLevel = SettingMember.getString("UserLevel", null);
        }
        return UserLevel;
    }

    public String getName() {
        if(Name == null) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
            Name = SettingMember.getString("Name", "");
        }
        return Name;
    }

    public void setName(String name) {
        Name = name;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("Name");
        Editor.putString("Name", Name);
        Editor.commit();
    }

    public String getRegisterCountry() {
        if(RegisterCountry == null) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
            RegisterCountry = SettingMember.getString("RegisterCountry", "");
        }
        return RegisterCountry;
    }

    public void setRegisterCountry(String country) {
        RegisterCountry = country;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("RegisterCountry");
        Editor.putString("RegisterCountry", RegisterCountry);
        Editor.commit();
    }

    /**
     * BackType and MainToWhere live only in memory and return to 0 only when a new instance is
     * built.
     */
    public int getBackType() {
        return BackType;
    }

    public void setBackType(int _backType) {
        BackType = _backType;
    }

    public int getMainToWhere() {
        return MainToWhere;
    }

    public void setMainToWhere(int _mainToWhere) {
        MainToWhere = _mainToWhere;
    }

    /**
     * Loaded when the field is exactly -1, with 17 used when the key is absent. If -1 itself is
     * stored, the get keeps returning -1 and reads the file on every call.
     */
    public int getSearchCT() {
        if(SearchCT == -1) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
            SearchCT = SettingMember.getInt("SearchCT", 17);
        }
        return SearchCT;
    }

    public void setSearchCT(int value) {
        SearchCT = value;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("SearchCT");
        Editor.putInt("SearchCT", value);
        Editor.commit();
    }

    /**
     * Kept in the user-info file, so removeUserInfo erases it, and the next get after the sentinel
     * reset returns 0.
     */
    public int getDLPoint() {
        if(DLPoint == -1) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
            DLPoint = SettingMember.getInt("DLPoint", 0);
        }
        return DLPoint;
    }

    public void setDLPoint(int value) {
        DLPoint = value;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("DLPoint");
        Editor.putInt("DLPoint", value);
        Editor.commit();
    }



    /**
     * Loaded when exactly -1, with a default of 0 when the key is absent.
     */
    public int getSearchSA() {
        if(SearchSA == -1) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
            SearchSA = SettingMember.getInt("SearchSA", 0);
        }
        return SearchSA;
    }

    public void setSearchSA(int value) {
        SearchSA = value;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("SearchSA");
        Editor.putInt("SearchSA", value);
        Editor.commit();
    }

    /**
     * Loaded when exactly -1, with the fixed default 18131 when the key is absent.
     */
    public int getSearchCY() {
        if(SearchCY == -1) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
            SearchCY = SettingMember.getInt("SearchCY", 18131);
        }
        return SearchCY;
    }

    public void setSearchCY(int value) {
        SearchCY = value;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("SearchCY");
        Editor.putInt("SearchCY", value);
        Editor.commit();
    }

    /**
     * Both course search strings load once from the settings file with "" as the default.
     */
    public String getSearchCos() {
        if(SearchCos == null) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
            SearchCos = SettingMember.getString("SearchCos", "");
        }
        return SearchCos;
    }

    public void setSearchCos(String _Cos) {
        SearchCos = _Cos;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("SearchCos");
        Editor.putString("SearchCos", _Cos);
        Editor.commit();
    }

    public String getSearchDisCos() {
        if(SearchDisCos == null) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
            SearchDisCos = SettingMember.getString("SearchDisCos", "");
        }
        return SearchDisCos;
    }

    public void setSearchDisCos(String _Cos) {
        SearchDisCos = _Cos;
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSSetting", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("SearchDisCos");
        Editor.putString("SearchDisCos", _Cos);
        Editor.commit();
    }


    /**
     * Loads the key from the file but does not update Session. After a restart, getSession still
     * returns "aa" until setSessionKey is called.
     */
    public String getSessionKey() {
        if(SessionKey == null) {
            SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
            SessionKey = SettingMember.getString("SessionKey", "");
        }
        return SessionKey;
    }

    /**
     * Copies the key into the in-memory Session before saving it, so getSession returns it at
     * once.
     */
    public void setSessionKey(String key) {
        SessionKey = key;
        setSession(SessionKey);
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        Editor.remove("SessionKey");
        Editor.putString("SessionKey", key);
        Editor.commit();
    }

    /**
     * The course file name is saved in its own file, and getFileName returns "" until set.
     */
    public void setFileName(String name) {
        SharedPreferences SettingFileName = mContext.getSharedPreferences("CourseFileName", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingFileName.edit();
        Editor.remove("FileName");
        Editor.putString("FileName", name);
        Editor.commit();
    }

    public String getFileName() {
        SharedPreferences SettingFileName = mContext.getSharedPreferences("CourseFileName", Context.MODE_PRIVATE);
        return SettingFileName.getString("FileName", "");
    }


    /**
     * Marks an order number as reported by storing true. getRemitReport returns false for any
     * number never marked.
     */
    public void setRemitReport(String number) {
        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("RemitReport", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingRemitReport.edit();
        Editor.remove(number);
        Editor.putBoolean(number, true);
        Editor.commit();
    }

    public boolean getRemitReport(String number) {
        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("RemitReport", Context.MODE_PRIVATE);
        return SettingRemitReport.getBoolean(number, false);
    }

    /**
     * Stores a true flag in the "CancelOrder" file, which also holds the bank-info strings and
     * cancel dates under prefixed keys.
     */
    public void setCancelOrder(String number) {
        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("CancelOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingRemitReport.edit();
        Editor.remove(number);
        Editor.putBoolean(number, true);
        Editor.commit();
    }

    /**
     * Maps an order number to its ticket number; getTicketOrder returns null for an unknown order.
     */
    public void setTicketOrder(String number,String ticketNum) {
        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("TicketOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingRemitReport.edit();
        Editor.remove(number);
        Editor.putString(number,ticketNum);
        Editor.commit();
    }

    public String getTicketOrder(String number) {
        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("TicketOrder", Context.MODE_PRIVATE);
        return SettingRemitReport.getString(number,null);
    }


    /**
     * The key for this serial is checked first, and an empty or missing value falls back to the
     * shared "number" key. For example, with no "number_A1" entry, serial "A1" returns whatever
     * "number" holds, or "" if that is missing too. The User and Bank getters below follow the
     * same rule.
     */
    public String getCancelBankInfoNumber(String serilNumber) {
        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("CancelOrder", Context.MODE_PRIVATE);
        return SettingRemitReport.getString("number_"+serilNumber, "").equals("") ? SettingRemitReport.getString("number", ""): SettingRemitReport.getString("number_"+serilNumber, "");
    }

    public String getCancelBankInfoUser(String serilNumber) {
        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("CancelOrder", Context.MODE_PRIVATE);
        return SettingRemitReport.getString("User_"+serilNumber, "").equals("") ? SettingRemitReport.getString("User", ""): SettingRemitReport.getString("User_"+serilNumber, "");
    }

    public String getCancelBankInfoBank(String serilNumber) {
        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("CancelOrder", Context.MODE_PRIVATE);
        return SettingRemitReport.getString("Bank_"+serilNumber, "").equals("") ? SettingRemitReport.getString("Bank", ""): SettingRemitReport.getString("Bank_"+serilNumber, "");
    }

    public void setCancelBankInfoNumber(String number) {
        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("CancelOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingRemitReport.edit();
        Editor.remove("number");
        Editor.putString("number", number);
        Editor.commit();
    }

    /**
     * The shared fallback is written only when the lookup for this serial returns "", meaning both
     * keys are empty. So the first value ever saved also becomes the fallback for serials that
     * have none. The per-serial key is then always overwritten.
     */
    public void setCancelBankInfoNumber(String number, String serilNumber) {
        if(getCancelBankInfoNumber(serilNumber).equals(""))
            setCancelBankInfoNumber(number);

        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("CancelOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingRemitReport.edit();
        Editor.remove("number_"+serilNumber);
        Editor.putString("number_"+serilNumber, number);
        Editor.commit();
    }

    public void setCancelBankInfoUser(String User) {
        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("CancelOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingRemitReport.edit();
        Editor.remove("User");
        Editor.putString("User", User);
        Editor.commit();
    }

    /**
     * Same two-step write as setCancelBankInfoNumber, applied to the user name keys.
     */
    public void setCancelBankInfoUser(String User, String serilNumber) {
        if(getCancelBankInfoUser(serilNumber).equals(""))
            setCancelBankInfoUser(User);

        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("CancelOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingRemitReport.edit();
        Editor.remove("User_"+serilNumber);
        Editor.putString("User_"+serilNumber, User);
        Editor.commit();
    }

    public void setCancelBankInfoBank(String Bank) {
        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("CancelOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingRemitReport.edit();
        Editor.remove("Bank");
        Editor.putString("Bank", Bank);
        Editor.commit();
    }

    /**
     * Same two-step write as setCancelBankInfoNumber, applied to the bank keys.
     */
    public void setCancelBankInfoBank(String Bank, String serilNumber) {
        if(getCancelBankInfoBank(serilNumber).equals(""))
            setCancelBankInfoBank(Bank);
        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("CancelOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingRemitReport.edit();
        Editor.remove("Bank_"+serilNumber);
        Editor.putString("Bank_"+serilNumber, Bank);
        Editor.commit();
    }

    /**
     * Stores only today's date (year-month-day) for this serial, so the time of day is dropped.
     */
    public void setCancelTime(String serilNumber) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("CancelOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingRemitReport.edit();
        Editor.remove("CancelTime_"+serilNumber);
        Editor.putString("CancelTime_"+serilNumber, dateFormat.format(Calendar.getInstance().getTime()));
        Editor.commit();
    }

    /**
     * Defaults to today when no date is stored. The Calendar it returns is set to midnight local
     * time on that date. If the stored text cannot be parsed as year-month-day, a ParseException
     * is thrown.
     */
    public Calendar getCancelTime(String serilNumber) throws Exception{
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("CancelOrder", Context.MODE_PRIVATE);
        String time = SettingRemitReport.getString("CancelTime_"+serilNumber, dateFormat.format(Calendar.getInstance().getTime()));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateFormat.parse(time));
        return calendar;
    }

    /**
     * Returns true only for numbers passed to setCancelOrder; unknown numbers return false.
     */
    public boolean getCancelOrder(String number) {
        SharedPreferences SettingRemitReport = mContext.getSharedPreferences("CancelOrder", Context.MODE_PRIVATE);
        return SettingRemitReport.getBoolean(number, false);
    }

    /**
     * The session token is held only in memory; it has no preference backing.
     */
    public String getSession() {
        return Session;
    }

    public void setSession(String session) {
        Session = session;
    }

    /**
     * The search place names are in-memory fields only. removeUserInfo resets them to null.
     */
    public String getSearchCountry() {
        return SearchCountry;
    }

    public void setSearchCountry(String country) {
        SearchCountry = country;
    }

    public String getSearchState() {
        return SearchState;
    }

    public void setSearchState(String state) {
        SearchState = state;
    }

    public String getSearchCity() {
        return SearchCity;
    }

    public void setSearchCity(String city) {
        SearchCity = city;
    }

    /**
     * Clears the whole user-info file and resets the caches, the round data and the session.
     */
    public void removeUserInfo() {
        SharedPreferences SettingMember = mContext.getSharedPreferences("SomethingGPSUserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = SettingMember.edit();
        // clear and put share one editor. On commit the platform applies clear before puts, so
        // IsFirst survives as false.
        Editor.clear();
        Editor.putBoolean("IsFirst", false);
        Editor.commit();

        // Only these caches are reset. The search values live in the settings file, which is not
        // cleared, so the next getters load the same stored values again. DLPoint and the profile
        // fields come back as their defaults, because their file was just emptied.
        SearchCT = -1;
        SearchSA = -1;
        SearchCY = -1;

        RegisterCT = -1;
        DLPoint = -1;

        SearchCos = null;
        SearchDisCos = null;

        SearchCountry = null;
        SearchState = null;
        SearchCity = null;
        RegisterCountry = null;

        FName = null;
        LName = null;
        Birthday = null;
        Name = null;
        Email = null;
        Phone = null;
        SessionKey = null;

        UserLevel = null;
        UserId = null;

        // Builds the round object first if none exists, then clears it. Session returns to the
        // "aa" value it had at construction.
        getPlayRound().ClearAll();
        Session = "aa";
    }

    public ClassHandleOneGPSAR getOneAR()
    {
        return cHandleOAR;
    }

    public void setOneAR(ClassHandleOneGPSAR OAR)
    {
        cHandleOAR = OAR;
    }



    /**
     * Created lazily with the application context, and the same object is returned to every caller
     * until setPlayRun replaces it.
     */
    public ClassPlayRound getPlayRound()
    {
        if(cPR == null)
        {
            cPR = new ClassPlayRound(mContext);
            return cPR;
        }
        else
            return cPR;
    }

    /**
     * Passing null makes the next getPlayRound build a fresh round object.
     */
    public void setPlayRun(ClassPlayRound cpr)
    {
        cPR = cpr;
    }

    /**
     * Does nothing when no round object has been built; unlike getPlayRound, it never creates one.
     */
    public void clearPlayRunMemory()
    {
        if(cPR != null)
            cPR.ClearMemory();
    }

    /**
     * Returns null until setRecCkUp stores an object.
     */
    public ClassRecCkUp getRecCkUp()
    {
        return cRecCU;
    }

    public void setRecCkUp(ClassRecCkUp _cRecCU)
    {
        cRecCU = _cRecCU;
    }

    /**
     * Both switches below default to false. Each one has its own file and a key of the same name.
     */
    public void setSwitchFor3Minutes(boolean enabled){
        SharedPreferences settings = mContext.getSharedPreferences("switchCheckEnter", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putBoolean("switchCheckEnter",enabled);
        Editor.commit();
    }

    public boolean getSwitchFor3Minutes(){
        SharedPreferences settings = mContext.getSharedPreferences("switchCheckEnter", Context.MODE_PRIVATE);
        return settings.getBoolean("switchCheckEnter",false);
    }

    /**
     * Synchronized on the instance; the matching getter is not.
     */
    public synchronized void setSwitchFor1Hour(boolean enabled){
        SharedPreferences settings = mContext.getSharedPreferences("switchReplaceList", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putBoolean("switchReplaceList", enabled);
        Editor.commit();
    }

    public boolean getSwitchFor1Hour(){
        SharedPreferences settings = mContext.getSharedPreferences("switchReplaceList", Context.MODE_PRIVATE);
        return settings.getBoolean("switchReplaceList",false);
    }

    /**
     * The read flags are keyed by a prefix plus the current user id, for example "Message_"
     * followed by the id, so each user keeps separate flags. Every flag defaults to true.
     */
    public boolean getReadMessage() {
        SharedPreferences settings = mContext.getSharedPreferences("Read", Context.MODE_PRIVATE);
        return settings.getBoolean("Message_"+getUserId(),true);
    }

    public boolean getReadOrder() {
        SharedPreferences settings = mContext.getSharedPreferences("Read", Context.MODE_PRIVATE);
        return settings.getBoolean("Order_"+getUserId(),true);
    }

    public boolean getReadMywallet() {
        SharedPreferences settings = mContext.getSharedPreferences("Read", Context.MODE_PRIVATE);
        return settings.getBoolean("Mywallet_"+getUserId(),true);
    }

    /**
     * Writes the wallet read flag for whoever is the current user at the moment of the call.
     */
    public void setReadMywallet(boolean enabled) {
        SharedPreferences settings = mContext.getSharedPreferences("Read", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putBoolean("Mywallet_"+getUserId(), enabled);
        Editor.commit();
    }

    public void setReadMessage(boolean enabled) {
        SharedPreferences settings = mContext.getSharedPreferences("Read", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putBoolean("Message_"+getUserId(), enabled);
        Editor.commit();
    }

    public void setReadOrder(boolean enabled) {
        SharedPreferences settings = mContext.getSharedPreferences("Read", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putBoolean("Order_"+getUserId(), enabled);
        Editor.commit();
    }

    public void setReadMe(boolean enabled) {
        SharedPreferences settings = mContext.getSharedPreferences("Read", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = settings.edit();
        Editor.putBoolean("Me_"+getUserId(), enabled);
        Editor.commit();
    }

    public boolean getReadMe() {
        SharedPreferences settings = mContext.getSharedPreferences("Read", Context.MODE_PRIVATE);
        return settings.getBoolean("Me_"+getUserId(),true);
    }

    /**
     * A date-only formatter, used by createUpdateTime.
     */
    private SimpleDateFormat simpledateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns today's date in year-month-day form, with no time part.
     */
    public String createUpdateTime(){
        return simpledateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Uses the shared full date-and-time formatter and returns true when time is earlier than
     * update. If either string fails to parse, for example a date-only value from
     * createUpdateTime, the exception is swallowed and the result stays true.
     */
    public boolean checkUpdate(String time , String update){
        boolean result = true;
        try {
            result = dateFormat.parse(time).before(dateFormat.parse(update));
        }catch (Exception e){

        }
        return result;
    }

    /**
     * One refresh time is stored per func key, and a func never stored returns a fixed date
     * string. Failed refresh times use a separate file with the same keys and default.
     */
    public void setHomeUpdateTime(String func,String time) {
        SharedPreferences Setting = mContext.getSharedPreferences("HomeUpdateTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = Setting.edit();
        Editor.putString(func,time);
        Editor.commit();
    }

    public String getHomeUpdateTime(String func){
        SharedPreferences Setting = mContext.getSharedPreferences("HomeUpdateTime", Context.MODE_PRIVATE);
        return Setting.getString(func,"2016-07-04");
    }

    public void setFailHomeUpdateTime(String func,String time) {
        SharedPreferences Setting = mContext.getSharedPreferences("FailHomeUpdateTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = Setting.edit();
        Editor.putString(func,time);
        Editor.commit();
    }

    public String getFailHomeUpdateTime(String func){
        SharedPreferences Setting = mContext.getSharedPreferences("FailHomeUpdateTime", Context.MODE_PRIVATE);
        return Setting.getString(func,"2016-07-04");
    }

    /**
     * The course refresh time returns "" until set. The beacon course time uses its own file with
     * the same "updateTime" key.
     */
    public void setCourseUpdateTime(String date) {
        SharedPreferences Setting = mContext.getSharedPreferences("CourseUpdateTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = Setting.edit();
        Editor.putString("updateTime",date);
        Editor.commit();
    }

    public String getCourseUpdateTime(){
        SharedPreferences Setting = mContext.getSharedPreferences("CourseUpdateTime", Context.MODE_PRIVATE);
        return Setting.getString("updateTime","");
    }

    public void setBeaconCourseUpdateTime(String date) {
        SharedPreferences Setting = mContext.getSharedPreferences("BeaconCourseUpdateTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor Editor = Setting.edit();
        Editor.putString("updateTime",date);
        Editor.commit();
    }

    public String getBeaconCourseUpdateTime(){
        SharedPreferences Setting = mContext.getSharedPreferences("BeaconCourseUpdateTime", Context.MODE_PRIVATE);
        return Setting.getString("updateTime","");
    }
}
