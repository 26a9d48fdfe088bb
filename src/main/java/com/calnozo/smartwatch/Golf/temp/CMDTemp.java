/*
 * Shared string constants for service class names, broadcast actions, key codes and hex-text
 * command codes, plus one process-wide instance holding two mutable settings. Callers get that
 * instance through getInstance, then read or change which app is master and the golf send mode.
 * The context passed in is not kept.
 */
package com.calnozo.smartwatch.Golf.temp;

import android.content.Context;

public class CMDTemp {

	public static final String GOLF_APP = "GolfApp";
	public static final String MAIN_APP = "MainApp";
	/**
	 * The start and end markers differ only in their third character, so any parser that tells
	 * them apart has to compare that position.
	 */
	public static final String START_HEAD = "$*s#";
	public static final String END_HEAD = "$*e#";
	public static final String COM_CALNOZO_SERVICE_SMARTSERVICE = "com.calnozo.smartwatch.service.SmartService";
	public static final String COM_CALNOZO_SERVICE_GOLFSERVICE = "com.calnozo.smartwatch.service.GolfService";
	public static final String COM_EINK_CHUANYUAN_SERVICE_SMARTSERVICE = "com.eink.service.SmartService";

	// broadcast
	public static final String COM_CALNOZO_ACTION_SMARTWATCHSERVICE = "android.intent.action.calnozo.smartService";
	/**
	 * Action names for the smart service; the send action lacks the "calnozo" segment the others
	 * carry, so receivers must match the string exactly.
	 */
	public static final String COM_CALNOZO_ACTION_SMARTWATCHSERVICE_OPEN = "android.intent.action.calnozo.smartService.open";
	public static final String COM_CALNOZO_ACTION_STOP = "android.intent.action.calnozo.smartService.stop";
	public static final String COM_CALNOZO_ACTION_SMARTWATCHSERVICE_UPDATE = "android.intent.action.calnozo.smartService.update";
	public static final String COM_CALNOZO_ACTION_SMARTWATCHSERVICE_SEND = "android.intent.action.smartService.send";

	// broadcast
	public static final String COM_CALNOZO_ACTION_GOLFSERVICE_ISOPEN = "android.intent.action.calnozo.GolfService.isopen";
	public static final String COM_CALNOZO_ACTION_GOLFSERVICE_OPENED = "android.intent.action.calnozo.GolfService.opened";
	/**
	 * This value equals the literal that GolfService.onDestroy broadcasts, so the two must change
	 * together.
	 */
	public static final String COM_CALNOZO_ACTION_GOLFSERVICE_STOP = "android.intent.action.calnozo.GolfService.stop";
	public static final String COM_CALNOZO_ACTION_GOLFSERVICE_UPDATE = "android.intent.action.calnozo.GolfService.update";
	public static final String COM_CALNOZO_ACTION_GOLFSERVICE_SEND = "android.intent.action.calnozo.GolfService.send";

	public static final String COM_CALNOZO_ACTION_GOLF_TICKET_USE = "android.intent.action.calnozo.Golf.tick.use";
	public static final String COM_CALNOZO_ACTION_GOLF_TICKET_UN_USE = "android.intent.action.calnozo.Golf.tick.no.target";

	public static final String ACTION_SEND = "Send";
	public static final String ACTION_OPEN = "Open";

	/**
	 * The pattern gives 14 digits with a 24-hour hour field and no separators.
	 */
	public static final String DATE_TIME_FORMAT = "yyyyMMddHHmmss";

	/**
	 * Key codes are held as hex text, not ints, so they must be parsed before any numeric
	 * comparison.
	 */
	public static final String LY_KEY_RIGHT = "0x18";
	public static final String LY_KEY_LEFT = "0x16";
	public static final String LY_KEY_ENTER = "0x13";
	public static final String LY_KEY_ESC = "0x27";

	/*
	 * 球場數據命令
	 */
	// 地圖命令(Phone - > WatchService)
	public static final String P_W_GOLFID_HEAD_MAP = "0x4B";
	/**
	 * Subcommand values repeat across heads: 0x01 occurs under four of them. A subcommand only has
	 * meaning when paired with its head.
	 */
	public static final String P_W_GOLFID_SUBCMD_MAP_HOLENUM = "0x01";
	public static final String P_W_GOLFID_SUBCMD_MAP_HOLECOUNT = "0x05";
	public static final String P_W_GOLFID_SUBCMD_MAP_DATA = "0x03";
	// 更新球洞(Phone - > WatchService)
	public static final String P_W_GOLFID_HEAD_HOLEINFO = "0x48";
	public static final String P_W_GOLFID_SUBCMD_HOLEINFO_HOLENUM = "0x01";
	public static final String P_W_GOLFID_SUBCMD_HOLEINFO_GB = "0x02";
	public static final String P_W_GOLFID_SUBCMD_HOLEINFO_GC = "0x03";
	public static final String P_W_GOLFID_SUBCMD_HOLEINFO_GF = "0x04";
	public static final String P_W_GOLFID_SUBCMD_HOLEINFO_PAR = "0x05";
	public static final String P_W_GOLFID_SUBCMD_HOLEINFO_MODE = "0x06";
	public static final String P_W_GOLFID_SUBCMD_HOLEINFO_GPSSTATUS = "0x07";
	// 換球洞 (WatchService -> P)
	public static final String W_P_GOLFID_HEAD_SET_HOLE = "0x4A";
	public static final String W_P_GOLFID_SUBCMD_SET_HOLE_MODE = "0x01";
	public static final String W_P_GOLFID_SUBCMD_SET_HOLE_ACTION = "0x02";
	public static final String W_P_GOLFID_SUBCMD_SET_HOLE_HOLENUM = "0x03";
	// 更新手表日辉图更新(Phone - > WatchService)
	public static final String P_W_GOLFID_HEAD_SET_MODE = "0x4C";
	public static final String P_W_GOLFID_SUBCMD_SET_MODE = "0x01";

	/**
	 * Holds the single instance. It is public, so other code can read or replace it without going
	 * through getInstance.
	 */
	public static volatile CMDTemp temp = null;
	/**
	 * Defaults to MAIN_APP. The setter stores any string, not only GOLF_APP or MAIN_APP.
	 */
	private String MasterApp = MAIN_APP;
	private int GolfSendMode = 0;

	/**
	 * The context argument is ignored, so the instance keeps no reference to an activity.
	 */
	private CMDTemp(Context context) {

	}

	/**
	 * The method is synchronized on the class, so two callers cannot both see null and create two
	 * instances. Later calls return the same object whatever context they pass.
	 */
	public synchronized static CMDTemp getInstance(Context context) {
		if (temp == null) {
			synchronized (CMDTemp.class) {
				temp = new CMDTemp(context);
			}
		}
		return temp;
	}

	public String getMastarApp() {
		return MasterApp;
	}

	public void setMasterApp(String masterApp) {
		MasterApp = masterApp;
	}

	public int getGolfSendMode() {
		return GolfSendMode;
	}

	public void setGolfSendMode(int golfSendMode) {
		GolfSendMode = golfSendMode;
	}
}
