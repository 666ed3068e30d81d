/*
 * Builds a non-cancelable confirmation dialog with a title, a message, an optional tip icon and up
 * to two buttons. The Builder first collects button labels and listeners. create then inflates the
 * layout, hides any button that has no label, and routes clicks to the stored listeners with the
 * dialog and the matching DialogInterface button constant. The text and icon setters and isShowing
 * act on views and a dialog that exist only after create, so they must be called after it.
 */
package com.yc.pedometer.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.gloryfit.R;

public class SwitchCityDialog extends Dialog {

	public SwitchCityDialog(Context context) {
		super(context);
	}

	public SwitchCityDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Keeps the dialog and its views after create so the later setters can update them in place.
	 */
	public static class Builder {
		private Context context;
		SwitchCityDialog dialog;
		private TextView tv_title;
		private TextView tv_message;
		private String positiveButtonText;
		private OnClickListener positiveButtonClickListener;
		private String negativeButtonText;
		private OnClickListener negativeButtonClickListener;
		private ImageView icon_tip;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			// The resource variant looks up the label text through the Context.
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public SwitchCityDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			dialog = new SwitchCityDialog(context, R.style.shareDialog);
			View layout = inflater.inflate(R.layout.switch_city_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tv_title = (TextView) layout.findViewById(R.id.title);
			tv_message = (TextView) layout.findViewById(R.id.message);
			icon_tip = (ImageView) layout.findViewById(R.id.icon_tip);
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.cancel))
						.setText(negativeButtonText);
				// A labelled button with no listener is still shown but runs no callback. These
				// handlers never dismiss the dialog, so a listener must dismiss it itself.
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.cancel))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.cancel).setVisibility(View.GONE);
			}
			// The confirm button follows the same rules as the cancel button: with no label it is
			// hidden.
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.confirm))
						.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.confirm))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.confirm).setVisibility(View.GONE);

			}

			// Neither the back key nor an outside tap closes it, so closing is left to the button
			// listeners or to other code calling dismiss.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setContentView(layout);
			return dialog;
		}

		public boolean isShowing() {
			// Throws if create has not run yet, because dialog is still null.
			return dialog.isShowing();
		}

		public void setMessage(String message) {
			// Before create the views are null, so the call is silently ignored.
			if (tv_message != null) {
				tv_message.setText(message);
			}
		}

		public void setTitle(String title) {
			if (tv_title != null) {
				tv_title.setText(title);
			}
		}

		public void setIconVisibility(Boolean isVisiable) {

			if (icon_tip != null) {
				// GONE rather than INVISIBLE, so the hidden icon takes no layout space.
				if (isVisiable) {
					icon_tip.setVisibility(View.VISIBLE);
				} else {
					icon_tip.setVisibility(View.GONE);
				}
			}
		}
	}
}
