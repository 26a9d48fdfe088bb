/*
 * Keeps one static, process-wide list of web-service callback listeners and passes each result or
 * error event to every registered listener in the order they were added. Callers register with
 * addWSCallBackListtner and unregister with removeWSCallBackListtner. The five static dispatch
 * methods match the nested listener interface one to one. Each dispatch method does nothing until
 * a listener has been added.
 */
package com.calnozo.smartwatch.Golf;

import java.util.ArrayList;
import java.util.List;

public class ClassWSSessionEvent {

	public static void addWSCallBackListtner(ClassWSCallBackListener Lis) {
		if (lisWSCallBackListener != null) {

			// Listeners are matched by reference, so two distinct but equal listener objects are
			// both kept.
			boolean isExist = false;
			for (int i = 0; i < lisWSCallBackListener.size(); i++) {
				if (lisWSCallBackListener.get(i) == Lis) {
					isExist = true;
					break;
				}
			}

			if (!isExist) {
				lisWSCallBackListener.add(Lis);
			}

		} else {
			// The list is created on the first add, so dispatch calls before that return without
			// doing anything.
			lisWSCallBackListener = new ArrayList<ClassWSCallBackListener>();
			lisWSCallBackListener.add(Lis);

		}
	}

	public static void removeWSCallBackListtner(ClassWSCallBackListener Lis) {
		if (lisWSCallBackListener != null) {
			for (int i = 0; i < lisWSCallBackListener.size(); i++) {

				if (lisWSCallBackListener.get(i) == Lis) {
					lisWSCallBackListener.remove(i);
				}
			}
		}
	}

	public static void onComplete(String Return_Jason_String, Object state) {

		if (lisWSCallBackListener != null) {
			for (ClassWSCallBackListener Lis : lisWSCallBackListener) {
				Lis.onComplete(Return_Jason_String, state);
			}
		}
	}

	public static void onIOException(Exception ex) {
		if (lisWSCallBackListener != null) {
			for (ClassWSCallBackListener Lis : lisWSCallBackListener) {
				Lis.onIOException(ex);
			}
		}
	}

	public static void onClientProtocolException(Exception ex) {
		if (lisWSCallBackListener != null) {
			for (ClassWSCallBackListener Lis : lisWSCallBackListener) {
				Lis.onClientProtocolException(ex);
			}
		}
	}

	public static void onHttpResponseStatusCodeError() {
		if (lisWSCallBackListener != null) {
			for (ClassWSCallBackListener Lis : lisWSCallBackListener) {
				Lis.onHttpResponseStatusCodeError();
			}
		}
	}

	public static void onException(Exception ex) {
		if (lisWSCallBackListener != null) {
			for (ClassWSCallBackListener Lis : lisWSCallBackListener) {
				Lis.onException(ex);
			}
		}
	}

	public static interface ClassWSCallBackListener {
		public void onComplete(String Return_Jason_String, Object state);

		public void onIOException(Exception ex);

		public void onClientProtocolException(Exception ex);

		public void onHttpResponseStatusCodeError();

		public void onException(Exception ex);
	}

	/**
	 * Null until the first registration; one list shared by every caller because it is static.
	 */
	private static List<ClassWSCallBackListener> lisWSCallBackListener;

}
