package com.obtalor.PaymentSdkV2;

import android.content.DialogInterface;

/**
 * Return button of the exit dialog: closes the dialog and the game goes on.
 */
class PaymentJoy$23$3 implements DialogInterface.OnClickListener {
	final PaymentJoy$23 outer;

	PaymentJoy$23$3(final PaymentJoy$23 parent) {
	  outer = parent;
	}

		public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
}
