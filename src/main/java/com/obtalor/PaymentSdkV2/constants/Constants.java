/*
 * Formats the date once, when the class first loads, for the first-run record.
 */
package com.obtalor.PaymentSdkV2.constants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Constants {
	/** 当天日期 yyyy-MM-dd */
	public static final String DATATIME = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
}
