package com.mimeren.readypregnant.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.mimeren.readypregnant.R;

/**
 * A small waiting dialog: a spinner and a message (layout dialog_progress). Set it up, create()
 * it, then show() and cancel() it.
 */
public class SimpleProgressDialog {

	private final Dialog dialog;

	public SimpleProgressDialog(Context context, boolean cancelable) {
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_progress);
		dialog.setCancelable(cancelable);
	}

	public SimpleProgressDialog setMessage(String message) {
		((TextView) dialog.findViewById(R.id.tv_progress_message)).setText(message);
		return this;
	}

	public SimpleProgressDialog create() {
		dialog.create();
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void cancel() {
		dialog.cancel();
	}
}
