/*
 * Sends report bytes on a background thread and keeps failed reports in a local SQLite table so
 * they can be sent again later. First upload posts the new report, and if the helper flags a
 * network error the bytes are saved to the table. Then, whether or not that send worked, every
 * stored row is posted again and deleted once its reply parses as an Ack. The table is capped at
 * MAX_DATABASE_ROWS by overwriting the row with the oldest time. The Context is kept in a static
 * field, so upload must run before the database methods can use it.
 */
package tencent.ieg.mcross;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.protobuf.micro.InvalidProtocolBufferMicroException;

public class UploadLog {
	
	/**
	 * Once the table holds this many rows, a new failed report replaces the oldest row instead of
	 * adding another.
	 */
	private static final int MAX_DATABASE_ROWS = 100;
    public static final String sDatabaseName = "mcrossreport";
    public static final String sTableName = "reportlog";
    private static Context sContext;

	/**
	 * Stores the context in a static field and hands data to a worker thread, then returns true at
	 * once without waiting for the upload result.
	 */
	public static boolean upload(Context context, final byte[] data) {
		sContext = context;
		new Thread() {
			public void run() {
				HttpHelper httpHelper = new HttpHelper(data);
				byte[] out = httpHelper.executeRequest();
				if(httpHelper.isNetError()) {
					saveReport2Database(data);
					Log.d("cloud","upload report failed, save data into database now.");
				}
				
				try {
					if(out != null) {
						McrossReport.Ack ack = McrossReport.Ack.parseFrom(out);
						if(ack != null) {
							Log.d("cloud","upload report result----->" + ack.getUintResult());
						}
					} else {
						Log.d("cloud","ack result----->null");
					}
				} catch (InvalidProtocolBufferMicroException e) {
					e.printStackTrace();
				}
				
				// upload all item in database.
				uoloadDatabase();
			}
		}.start();
		return true;
	}
	
	/**
	 * The class lock lets only one thread walk the table at a time. A row is deleted only when its
	 * resend returns a parsed Ack, so rows that fail again stay for the next upload call.
	 */
	private static synchronized void uoloadDatabase() {
		DatabaseHelper db = new DatabaseHelper(sContext, sDatabaseName);
		SQLiteDatabase sqliteDatabase = db.getWritableDatabase();
		Cursor cursor = sqliteDatabase.query(sTableName, new String[]{"_id","content"}, null, null, null, null, null);
		while(cursor.moveToNext()) {
			byte[] data = cursor.getBlob(cursor.getColumnIndex("content"));
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			if(uploadReportFromDB(data)) {
				Log.d("cloud","upload report from database success,id=" + id);
				sqliteDatabase.delete(sTableName, "_id=?", new String[]{id + ""});
			}
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Returns true only when a response body arrived and parsed into an Ack. A null body or a
	 * parse exception returns false, so the caller keeps the row.
	 */
	private static boolean uploadReportFromDB (byte[] data) {
		boolean result = false;
		HttpHelper httpHelper = new HttpHelper(data);
		byte[] out = httpHelper.executeRequest();
		
		try {
			if(out != null) {
				McrossReport.Ack ack = McrossReport.Ack.parseFrom(out);
				if(ack != null) {
					Log.d("cloud","upload report from db result----->" + ack.getUintResult());
					result = true;
				}
			} else {
				Log.d("cloud","ack from db result----->null");
			}
		} catch (InvalidProtocolBufferMicroException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	private static void saveReport2Database(byte[] data) {
		DatabaseHelper db = new DatabaseHelper(sContext, sDatabaseName);
		SQLiteDatabase sqliteDatabase = db.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("content", data);
		// This is stored in whole seconds, and the oldest-row search below compares these values.
		Long time = System.currentTimeMillis() / 1000;
		values.put("time", time);
		Cursor cursor = sqliteDatabase.query(sTableName, new String[]{"_id","time"}, null, null, null, null, null);
		// For example, with 100 stored rows the count 100 >= 100 is true, so a row is overwritten
		// and the count stays at 100.
		boolean isdb_full = cursor.getCount() >= MAX_DATABASE_ROWS ;
		if(isdb_full) {
			// Starting at Long.MAX_VALUE makes the first row the first minimum. Because the
			// comparison is strict, rows with equal times keep the one found first in cursor
			// order.
			long mintime = Long.MAX_VALUE;
			int id = 0;
			while(cursor.moveToNext()) {
				long curtime = cursor.getLong(cursor.getColumnIndex("time"));
				if(curtime < mintime) {
					mintime = curtime;
					id = cursor.getInt(cursor.getColumnIndex("_id"));
				}
			}
			// This replaces the content and time of the oldest row but keeps its _id.
			sqliteDatabase.update(sTableName, values, "_id=?", new String[]{ id + ""});
		} else {
			sqliteDatabase.insert(sTableName, null, values);
		}
		
		cursor.close();
		db.close();
	}
}
