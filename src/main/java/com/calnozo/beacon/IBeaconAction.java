package com.calnozo.beacon;

import android.bluetooth.BluetoothAdapter;

/**
 * iBeacon <p style="color:red">注意：<br>
 * 資訊已全部在{@link IBeaconData}都處理好了 <br>
 * 所以在回傳資料的時候 在看要用甚麼用甚麼
 * 
 * */

public interface IBeaconAction {

	/**
	 * 判斷是否存在、開啟
	 * <p>
	 * true - 朕開
	 * <p>
	 * false - 開啟失敗。如為N4則提示用戶要求將其打開
	 */
	public boolean initial();

	/** 開始搜尋 */
	public void startScan();

	/** 停止搜尋 */
	public void stopScan();

	/** 清空資料 */
	public void clearData();

	/**
	 * 設定秒數開始搜尋 <p>
	 * 單位為秒數 ,可用{@link #startScan startScan()} 自由決定搜尋時間
	 * <p>
	 * <b><span style="color:red"> 如要切換UUID記得要清空資料{@link #clearData
	 * clearData()}</span></b></p>
	 * */
	public void setPeroid(int second);

	/**
	 * 設定掃描完畢後執行下一次的掃描位置
	 * <p>
	 * 單位為秒
	 * */
	public void toNextScan(int second);

	/** 設置被動回傳結果 */
	public void setCallback(BluetoothAdapter.LeScanCallback callback);

	/**
	 * IBeaconForRegister sets these states: Close on construction, isScan while scanning, Done
	 * after stopScan.
	 */
	public enum Scan {
		isScan, Done, Close, OPEN
	}

}
