/*
 * Constants naming the SQLite database and its schema version.
 */
package com.tencent.adsdk.db;

public class DbConfig {

	/** db 版本 */
	public static final int DB_VERSION = 26;
	
	/** 数据库名 */
	public static final String DB_NAME = "AD_DB";
	
}
