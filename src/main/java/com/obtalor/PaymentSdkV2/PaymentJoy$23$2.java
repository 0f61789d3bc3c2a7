package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Confirm button of the exit dialog. It ends the process without sending the online log.
 */
class PaymentJoy$23$2 implements DialogInterface.OnClickListener {
	final PaymentJoy$23 outer;
	private final Activity act;

	PaymentJoy$23$2(final PaymentJoy$23 parent, Activity act) {
	  outer = parent;
	  this.act = act;
	}

		public void onClick(DialogInterface dialog, int which) {
				act.finish();
				System.exit(0);
			}
}
