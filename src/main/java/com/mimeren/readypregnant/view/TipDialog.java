/*
 * Inflates dialog_tip in the constructor and caches its four views, so the setters work before
 * show(). The title and each button stay as the layout has them until set, and then become
 * visible. Builder only records values and applies them in create, wrapping each DialogInterface
 * listener in a yes or no listener.
 */
package com.mimeren.readypregnant.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimeren.readypregnant.R;

/**
 * A dialog with a title, a message and up to two buttons (layout dialog_tip). Built directly,
 * with setYesOnclickListener/setNoOnclickListener, or through Builder like an AlertDialog.
 */
public class TipDialog extends Dialog {

	private TextView tv_title, tv_message;
	private Button btn_yes, btn_no;

	public interface onYesOnclickListener {
		void onYesClick();
	}

	public interface onNoOnclickListener {
		void onNoClick();
	}

	public TipDialog(Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_tip);
		tv_title = (TextView) findViewById(R.id.tv_tip_title);
		tv_message = (TextView) findViewById(R.id.tv_tip_message);
		btn_yes = (Button) findViewById(R.id.btn_tip_yes);
		btn_no = (Button) findViewById(R.id.btn_tip_no);
	}

	/**
	 * This overloads Dialog.setTitle rather than overriding it. A CharSequence that is not a
	 * String goes to Dialog's own setTitle and leaves tv_title untouched.
	 */
	public void setTitle(String title) {
		tv_title.setText(title);
		tv_title.setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		tv_message.setText(message);
	}

	/**
	 * TextView.setTextSize(float) takes the size in sp.
	 */
	public void setTextSize(int size) {
		tv_message.setTextSize(size);
	}

	public void setYesOnclickListener(String text, final onYesOnclickListener listener) {
		btn_yes.setText(text);
		btn_yes.setVisibility(View.VISIBLE);
		// Each call replaces the button's previous click listener. The button does not dismiss the
		// dialog itself; the listener has to.
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onYesClick();
			}
		});
	}

	public void setNoOnclickListener(String text, final onNoOnclickListener listener) {
		btn_no.setText(text);
		btn_no.setVisibility(View.VISIBLE);
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onNoClick();
			}
		});
	}

	public static class Builder {
		private Context context;
		private String title, message, positiveText, negativeText;
		/**
		 * A textSize of 0 (the default) keeps the layout's own message size, since create applies
		 * it only when positive.
		 */
		private int textSize;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTextSize(int textSize) {
			this.textSize = textSize;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * The buttons hand the dialog and BUTTON_POSITIVE/BUTTON_NEGATIVE to their listeners,
		 * which dismiss it.
		 */
		public TipDialog create() {
			final TipDialog dialog = new TipDialog(context);
			if (title != null) {
				dialog.setTitle(title);
			}
			// The message is always applied, even when setMessage was never called on the Builder.
			dialog.setMessage(message);
			if (textSize > 0) {
				dialog.setTextSize(textSize);
			}
			if (positiveText != null) {
				dialog.setYesOnclickListener(positiveText, new onYesOnclickListener() {
					@Override
					public void onYesClick() {
						// The dialog itself is passed as the DialogInterface, as AlertDialog does,
						// so the listener can dismiss it.
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
			if (negativeText != null) {
				dialog.setNoOnclickListener(negativeText, new onNoOnclickListener() {
					@Override
					public void onNoClick() {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			return dialog;
		}
	}
}
