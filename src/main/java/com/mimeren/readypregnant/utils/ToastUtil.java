/*
 * Shows a centred toast with the custom mytoast layout. The previous toast is cancelled first, so
 * quick calls replace the message instead of queueing.
 */
package com.mimeren.readypregnant.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeren.readypregnant.R;

public class ToastUtil {
    private static final String TAG = ToastUtil.class.getSimpleName();
    private static Toast mToast;

    /**
     * length goes straight to setDuration, for example Toast.LENGTH_SHORT or Toast.LENGTH_LONG;
     * the view is inflated with the application context.
     */
    public static void makeToast(Context context, String msg, int length) {
        if (mToast != null) {
            mToast.cancel();
        }

    	mToast = new Toast(context);
		View toastRoot = View.inflate(context.getApplicationContext(), R.layout.mytoast, null);
		TextView tv = (TextView) toastRoot.findViewById(R.id.message_tv);
		tv.setText(msg);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setDuration(length);
		mToast.setView(toastRoot);
		mToast.show();
    }

}
