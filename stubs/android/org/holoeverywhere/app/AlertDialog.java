// Stand-in for HoloEverywhere's org.holoeverywhere.app.AlertDialog and its Builder: both hand
// the work to a platform android.app.AlertDialog.
package org.holoeverywhere.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
	private final android.app.AlertDialog mDialog;

	/**
	 * HoloEverywhere's AlertDialog is itself a Dialog. This one only wraps a platform dialog, so
	 * it is no DialogInterface and has no dismiss or cancel of its own.
	 */
	AlertDialog(android.app.AlertDialog dialog) {
		mDialog = dialog;
	}

	public void setTitle(CharSequence title) {
		mDialog.setTitle(title);
	}

	public void setMessage(CharSequence message) {
		mDialog.setMessage(message);
	}

	public void setButton(CharSequence text, DialogInterface.OnClickListener listener) {
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
	}

	public void show() {
		mDialog.show();
	}

	public static class Builder {
		private final android.app.AlertDialog.Builder mBuilder;

		public Builder(Context context) {
			mBuilder = new android.app.AlertDialog.Builder(context);
		}

		public Builder setTitle(CharSequence title) {
			mBuilder.setTitle(title);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			mBuilder.setMessage(message);
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			mBuilder.setCancelable(cancelable);
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			mBuilder.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			mBuilder.setNegativeButton(text, listener);
			return this;
		}

		public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
			mBuilder.setNeutralButton(text, listener);
			return this;
		}

		public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
			mBuilder.setItems(items, listener);
			return this;
		}

		public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
				DialogInterface.OnClickListener listener) {
			mBuilder.setSingleChoiceItems(items, checkedItem, listener);
			return this;
		}

		public AlertDialog create() {
			return new AlertDialog(mBuilder.create());
		}

		public AlertDialog show() {
			AlertDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
