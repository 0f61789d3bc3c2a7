/*
 * Persists ad position records in the ad_pos_tbl SQLite table through the shared helper obtained
 * from DBManager. Each query, insert, update and delete method locks on that helper, so those
 * calls from different threads are serialized, and most of them close the helper when done. save
 * chooses between update and insert by first querying for the record's posId. getContentCalues and
 * getADPosInfoColumnData map an ADPosInfo to and from the four table columns, and the static SQL
 * builders supply create and drop statements.
 */
package com.tencent.adsdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tencent.adsdk.ad.ADPosInfo;

public class ADPosDBModel extends BaseDBModel {

	private static final String TBL_NAME 				= "ad_pos_tbl";
	
	public static final String posIdCol 				= "posId";
	public static final String pLoopTimeCol 			= "pLoopTime";
	public static final String spaceIdCol 				= "spaceId";
	public static final String adIdsCol 				= "adIds";
	

	private SQLiteOpenHelper helper;

	public ADPosDBModel() {
		helper = DBManager.getInstance();
	}
	
	/**
	 * Returns true when the insert produced a row id, because SQLiteDatabase.insert returns -1 on
	 * failure rather than throwing.
	 */
	public boolean create(ADPosInfo tempAdPosInfo) {
		synchronized(helper) {
			ContentValues values = getContentCalues(tempAdPosInfo);
			long result = helper.getWritableDatabase().insert(TBL_NAME, null, values);
			helper.close();
			return result != -1;
		}
	}

	/**
	 * Reports whether a row with the same posId exists; any query exception is treated as
	 * existing, so save then attempts an update instead of an insert.
	 */
	private boolean isExisted(ADPosInfo tempAdPosInfo) {
		synchronized(helper) {
			String[] columns = null;
			String selection = " posId = ? ";
			String[] selectionArgs = {"" + tempAdPosInfo.mPosId};
			String groupBy = null;
			String having = null;
			String orderBy = null;
			String limit = null;

			try {
				SQLiteDatabase rDb = helper.getReadableDatabase();
				Cursor cursor = rDb.query(TBL_NAME, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
				if (cursor.getCount() > 0) {
					cursor.close();
					return true;
				} else {
					cursor.close();
					return false;
				}
			} catch (Exception e) {
				return true;
			} finally {
				helper.close();
			}
		}
	}

	/**
	 * Returns the number of rows rewritten for this posId, or 0 if the update threw; all four
	 * columns are overwritten from the given info.
	 */
	private int update(ADPosInfo tempAdPosInfo) {
		synchronized(helper) {
			ContentValues values = getContentCalues(tempAdPosInfo);
			try {
				String whereClause = " `posId` = ? ";
				String[] whereArgs = {"" + tempAdPosInfo.mPosId};
				SQLiteDatabase wDb = helper.getWritableDatabase();
				int ret = wDb.update(TBL_NAME, values, whereClause, whereArgs);
				return ret;
			} catch (Exception e) {
				
			} finally {
				helper.close();
			}
	
			return 0;
		}
	}

	/**
	 * Upserts by posId, and an existing row counts as saved only if at least one row was updated.
	 * The existence check and the write each take the lock separately.
	 */
	public boolean save(ADPosInfo tempAdPosInfo) {
		if (isExisted(tempAdPosInfo)) {
			return 0 < update(tempAdPosInfo);
		} else {
			return create(tempAdPosInfo);
		}
	}

	public static String getCreateTblSql() {
		String sql = "";
		Log.d("wjj", "POSgetCreateTblSql");
		sql += "CREATE TABLE IF NOT EXISTS [ad_pos_tbl] (";
		sql += "[posId] NVARCHAR(128) NOT NULL,";
		sql += "[pLoopTime] TIMESTAMP NULL,";
		sql += "[spaceId] INTEGER NOT NULL,";
		sql += "[adIds] NVARCHAR(512) NULL ";
		sql += ")";
		
		return sql;
	}

	public static String getDropTblSql() {
		return "DROP TABLE IF EXISTS " + TBL_NAME;
	}
	
	/**
	 * Returns the first row matching posId, or a freshly constructed empty ADPosInfo when nothing
	 * matches, so a missing row does not yield null.
	 */
	public ADPosInfo getADPosInfoById(String posId) {
		synchronized(helper) {
			SQLiteDatabase rDb = helper.getReadableDatabase();
			String tblName = TBL_NAME;
			String[] columns = null;
			String selection = " posId = ? ";
			String[] selectionArgs = { posId };
			String groupBy = null;
			String having = null;
			String orderBy = null;
			String limit = null;
	
			Cursor c = rDb.query(tblName, columns, selection, selectionArgs,
					groupBy, having, orderBy, limit);
			Log.d("wjj", "query result:" + c.getCount());
			ADPosInfo info = new ADPosInfo();
			if (null != c && c.getCount() > 0) {
				c.moveToFirst();
				info = getADPosInfoColumnData(c);
			} 
			c.close();
			return info;
		}
	}

	/**
	 * A null where clause deletes every row, and the returned count is the number of rows removed.
	 */
	public int deleteADALL() {
		synchronized(helper) {
			String tblName = TBL_NAME;
			String whereClause = null;
			String[] whereArgs = null;

			int howManyDeleted = 0;
			SQLiteDatabase wDb = helper.getWritableDatabase();
			howManyDeleted = wDb.delete(tblName, whereClause, whereArgs);
	
			return howManyDeleted;
		}
	}

	/**
	 * Keys here must match the column names in getCreateTblSql, since insert and update write them
	 * directly.
	 */
	private ContentValues getContentCalues(ADPosInfo tempAdPosInfo) {
		ContentValues values = new ContentValues();
		values.put(posIdCol, tempAdPosInfo.mPosId); 
		values.put(spaceIdCol, tempAdPosInfo.mSpaceId); 
		values.put(pLoopTimeCol, tempAdPosInfo.mPLoopTime); 
		values.put(adIdsCol, tempAdPosInfo.mADIds); 

		return values;
	}

	/**
	 * Expects the cursor already positioned on a row, as getADPosInfoById does with moveToFirst.
	 */
	private ADPosInfo getADPosInfoColumnData(Cursor c) {
		ADPosInfo tempADPosInfo = new ADPosInfo();
		tempADPosInfo.mPosId = getStringByName(c, posIdCol);
		tempADPosInfo.mSpaceId = getStringByName(c, spaceIdCol);
		tempADPosInfo.mPLoopTime = getIntByName(c, pLoopTimeCol);
		tempADPosInfo.mADIds = getStringByName(c, adIdsCol);

		return tempADPosInfo;
	}
	

}
