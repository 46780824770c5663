/*
 * Lets any thread show a toast by posting message code 1 to a handler on the main looper. That
 * handler shows the String in obj, with arg1 holding the Toast duration constant.
 */
package com.obvadex.union.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.obvadex.union.core.UnionSdk;

public class ToastUtils {

	/**
	 * The main looper makes the toast appear on the UI thread, so callers on background threads
	 * need no looper of their own.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Context context = UnionSdk.getContext();
			switch (msg.what) {
			case 1:
				// A null message text fails instanceof, so nothing is shown and nothing is thrown.
				if (msg.obj instanceof String) {
					Toast.makeText(context, (String) msg.obj, msg.arg1).show();
				}
				break;
			}
		}
	};

	public static void showShortToast(String msg) {
		Message message = handler.obtainMessage();
		message.what = 1;
		message.arg1 = Toast.LENGTH_SHORT;
		message.obj = msg;
		message.sendToTarget();
	}

	public static void showLongToast(String msg) {
		Message message = handler.obtainMessage();
		message.what = 1;
		message.arg1 = Toast.LENGTH_LONG;
		message.obj = msg;
		message.sendToTarget();
	}
}
