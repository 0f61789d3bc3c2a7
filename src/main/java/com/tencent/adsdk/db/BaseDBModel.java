/*
 * Helpers for table models that read the cursor's current row by column name, resolving the index
 * with getColumnIndex on every call.
 */
package com.tencent.adsdk.db;

import android.database.Cursor;

/**
 * Column reads by name for the table models.
 */
public class BaseDBModel {

	protected int getIntByName(Cursor c, String columnName) {
		return c.getInt(c.getColumnIndex(columnName));
	}

	protected long getLongByName(Cursor c, String columnName) {
		return c.getLong(c.getColumnIndex(columnName));
	}

	protected String getStringByName(Cursor c, String columnName) {
		return c.getString(c.getColumnIndex(columnName));
	}
}
