package com.calnozo.smartwatch.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Hands one ticket row (its column map) from screen to screen inside an Intent.
 */
public class ClassHandleTransferView implements Parcelable {
	private HashMap<String, String> map;

	public ClassHandleTransferView(HashMap<String, String> map) {
		this.map = map;
	}

	public HashMap<String, String> getMap() {
		return map;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(map);
	}

	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<ClassHandleTransferView> CREATOR = new Parcelable.Creator<ClassHandleTransferView>() {
		public ClassHandleTransferView createFromParcel(Parcel in) {
			return new ClassHandleTransferView((HashMap<String, String>) in.readSerializable());
		}

		public ClassHandleTransferView[] newArray(int size) {
			return new ClassHandleTransferView[size];
		}
	};
}
