/*
 * Lazily creates one SQLiteOpenHelper for the ad database; onCreate builds both tables, and
 * onUpgrade drops and rebuilds them.
 */
package com.tencent.adsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.adsdk.ad.ADManager;

/**
 * The one helper over the ad database (DbConfig), holding ad_tbl and ad_pos_tbl. It opens on the
 * application context ADManager.initial keeps.
 */
public class DBManager extends SQLiteOpenHelper {

	/**
	 * volatile, so the double-checked lock in getInstance publishes a fully built helper to other
	 * threads.
	 */
	private static volatile DBManager instance;

	private DBManager(Context context) {
		super(context, DbConfig.DB_NAME, null, DbConfig.DB_VERSION);
	}

	public static DBManager getInstance() {
		if (instance == null) {
			synchronized (DBManager.class) {
				if (instance == null) {
					// The first call must come after ADManager holds its app context, since the
					// helper is built from that context only once.
					instance = new DBManager(ADManager.getInstance().mAppContext);
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(ADDBModel.getCreateTblSql());
		db.execSQL(ADPosDBModel.getCreateTblSql());
	}

	/**
	 * The tables hold only what the server sends again, so an upgrade starts them afresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(ADDBModel.getDropTblSql());
		db.execSQL(ADPosDBModel.getDropTblSql());
		// Calling onCreate here rebuilds both tables in the new schema right after the drops.
		onCreate(db);
	}
}
