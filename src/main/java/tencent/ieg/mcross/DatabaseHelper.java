/*
 * SQLite helper for the table named by UploadLog.sTableName, created on the first open of the
 * named database file.
 */
package tencent.ieg.mcross;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of reports not delivered yet: UploadLog's table, one serialized Report a row with
 * the time (seconds) it was kept.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final int VERSION = 1;

	public DatabaseHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets creation run on a file that already has the table; _id grows with
		// each insert, giving the order in which rows were kept.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + UploadLog.sTableName
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content BLOB, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
