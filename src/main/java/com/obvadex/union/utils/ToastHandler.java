/*
 * A Handler on a caller-chosen looper that shows a toast for message code 1 carrying a String,
 * using arg1 as the Toast duration; it matches the handler inside ToastUtils.
 */
package com.obvadex.union.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.obvadex.union.core.UnionSdk;

class ToastHandler extends Handler {
	ToastHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		Context context = UnionSdk.getContext();
		switch (msg.what) {
		case 1:
			if (msg.obj instanceof String) {
				Toast.makeText(context, (String) msg.obj, msg.arg1).show();
			}
			break;
		}
	}
}
