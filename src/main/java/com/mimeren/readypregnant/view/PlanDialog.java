/*
 * Shows a plan message with confirm and cancel buttons and a close icon inside a dialog styled
 * with MyDialog. Callers set the text and listeners on Builder, and create() inflates the layout,
 * wires the clicks and returns the dialog for the caller to show.
 */
package com.mimeren.readypregnant.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeren.readypregnant.R;

public class PlanDialog extends Dialog {

	private String text;
	public PlanDialog(Context context) {
		super(context);

	}

	public PlanDialog(Context context, String words) {
		super(context);
		text = words;
		
	}

	public PlanDialog(Context context, int theme) {
		super(context, theme);
	}



	public static class Builder {
		private Context context;
		private String message;
		private DialogInterface.OnClickListener positiveOnClickListener,
												negativeOnclickListener;
		private View view;
		private TextView tv_planWord;
		private ImageView tv_dismiss;
		private Button btn_true,btn_false;
		
		/**
		 * @param context: 所在的上下文
		 */
		public Builder(Context context) {
			this.context = context;
		}
		
		/**
		 * @param view: 要改变的视图
		 */
		public Builder setView(View view) {
			this.view = view;
			return this;
		}
		
		/**
		 * @param words：计划内容
		 */
		public Builder setPlanWords(String words) {
			this.message = words;
			return this;
		}
		
		public Builder setPositiveButton(
				DialogInterface.OnClickListener onClickListener) {
			this.positiveOnClickListener = onClickListener;
			return this;
		}
		
		public Builder setnegativeButton(
				DialogInterface.OnClickListener onClickListener) {
			this.negativeOnclickListener = onClickListener;
			return this;
		}
		/**
		 * @return the plan dialog
		 */
		public PlanDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final PlanDialog dialog = new PlanDialog(context,R.style.MyDialog); //设置样式
			View layout = inflater.inflate(R.layout.dialog_completeday, null); //inflate
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tv_planWord = (TextView) layout.findViewById(R.id.tv_plan_dialog);
			tv_dismiss = (ImageView) layout.findViewById(R.id.tv_dismiss_dialog);
			btn_true = (Button) layout.findViewById(R.id.btn_true_dialog);
			btn_false = (Button) layout.findViewById(R.id.btn_false_dialog);

			// A button whose listener was never set gets no click handler, so tapping it does
			// nothing and leaves the dialog open.
			if (positiveOnClickListener!=null) {
				btn_true.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Listeners can tell the buttons apart by the which argument.
						positiveOnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
			if (negativeOnclickListener!=null) {
				btn_false.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						negativeOnclickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			// The close icon always dismisses the dialog, whether or not listeners were set.
			tv_dismiss.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

			// Without setPlanWords, a fixed default message is shown.
			if (message!=null) {
				tv_planWord.setText(message);
			} else {
				tv_planWord.setText("想要一个宝宝");
			}
			dialog.setContentView(layout);

			return dialog;
		}
	}

}
