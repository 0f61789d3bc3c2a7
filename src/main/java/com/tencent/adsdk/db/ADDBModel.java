/*
 * Stores ad content records in one SQLite table and reads them back as ADContentInfo or
 * BriefADInfo objects. Each database method locks on the helper obtained from DBManager, so calls
 * that share that helper are serialized. save routes a record to insert or update after looking up
 * its contentId, and getCreateTblSql/getDropTblSql supply the table schema. Reading rows into
 * objects (getADInfoColumnData) and writing objects into ContentValues (getContentCalues) use the
 * same column names, so a saved record round-trips field for field.
 */
package com.tencent.adsdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tencent.adsdk.ad.ADContentInfo;
import com.tencent.adsdk.ad.BriefADInfo;
import com.tencent.adsdk.tool.CommonUtil;

import java.util.ArrayList;

public class ADDBModel extends BaseDBModel {
    private static final String TBL_NAME = "ad_tbl";

    /**
     * The schema puts no primary key or unique constraint on contentId, so one row per content id
     * is kept only by save checking first.
     */
    public static final String contentIdCol = "contentId";
    public static final String iScheduleIdCol = "iScheduleId";
    public static final String timestampCol = "timestamp";
    public static final String beginTimeCol = "begin_time";
    public static final String endTimeCol = "end_time";
    public static final String jumpUrlCol = "jump_url";
    public static final String titleCol  = "title";
    public static final String contentCol  = "content";
    public static final String appIdCol = "appId";
    public static final String providerIdCol = "providerId"; // 广告所属广告组.
    public static final String customerIdCol = "customerId"; // 广告所属客户
    public static final String hashValue_HCol  = "hashValue_H";
    public static final String picUrl_HCol  = "picUrl_H";
    public static final String hashValue_VCol  = "hashValue_V";
    public static final String picUrl_VCol  = "picUrl_V";
    public static final String posidCol = "posid";
    public static final String spaceidCol = "spaceid";
    /**
     * Holds the record's mPayType; the column name and field name differ.
     */
    public static final String castTypeCol = "castType";
    public static final String showTypeCol = "showType";
    public static final String urlTypeCol = "urlType";

    public static final String COLUMN_IFRAME = "iframe"; // 广告位
    public static final String COLUMN_IPLAN = "iplan"; //  广告的投放方案
    public static final String COLUMN_SEXTEND = "sextend"; // 扩展字段

    /**
     * Serves both as the database access and as the lock object for every method below.
     */
    private SQLiteOpenHelper helper = DBManager.getInstance();


    public boolean selfCheck(){
        // Always returns false.
        return false;
    }

    /**
     * Inserts without checking for an existing row; save is the entry point that avoids duplicate
     * contentIds. SQLiteDatabase.insert returns -1 on failure, which is mapped to false.
     */
    public boolean create(ADContentInfo tempADInfo){
        synchronized(helper){
            ContentValues values = getContentCalues(tempADInfo);
            long result = helper.getWritableDatabase().insert(TBL_NAME, null, values);
            helper.close();
            return !(result == -1);
        }
    }


    /**
     * Returns true when at least one row has this contentId. A query exception also yields true,
     * which sends save down the update path.
     */
    private boolean isExisted(int iContentId) {
        synchronized (helper) {

            String[] columns = null;
            String selection = " " + contentIdCol + " = ? ";
            String[] selectionArgs = {iContentId + ""};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            String limit = null;

            try {
                SQLiteDatabase rDb = helper.getReadableDatabase();
                Cursor cursor = rDb.query(TBL_NAME, columns, selection,
                        selectionArgs, groupBy, having, orderBy, limit);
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
     * Deletes every row and returns the count removed. Unlike the other writes, it does not close
     * the helper afterwards.
     */
    public int deleteADALL()
    {
        synchronized (helper) {
            String whereClause = null;
            String[] whereArgs = null;
            int howManyDeleted = helper.getWritableDatabase()
                    .delete(TBL_NAME, whereClause, whereArgs);
            return howManyDeleted;
        }
    }

    /**
     * An empty or null time skips the database and returns 0.
     */
    public int deleteADByTime(String currentTime) {
        if (CommonUtil.ckIsEmpty(currentTime)) {
            Log.w("AdSdk", "currentTime is null");
            return 0;
        }
        synchronized (helper) {

            Log.d("AdSdk", "deleteADByTime, currentTime= " + currentTime);
            // end_time is declared TIMESTAMP and so has numeric affinity in SQLite, so the bound
            // text is compared as a number. Example: currentTime "1000" deletes a row with
            // end_time 999 but keeps 1000.
            String whereClause = " " + endTimeCol + " < ? ";
            String[] whereArgs = {currentTime};

            int howManyDeleted = helper.getWritableDatabase()
                    .delete(TBL_NAME, whereClause, whereArgs);

            return howManyDeleted;
        }
    }

    /**
     * Returns the number of rows changed. Any exception is swallowed and reported as 0, so save
     * then returns false.
     */
    private int update(ADContentInfo tempADInfo) {
        synchronized (helper) {
            ContentValues values = getContentCalues(tempADInfo);

            String whereClause = " `contentId` = ? ";
            String[] whereArgs = { tempADInfo.mcontentId + "" };
            try {
                return helper.getWritableDatabase().update(TBL_NAME, values,
                        whereClause, whereArgs);
            } catch (Exception e) {
                // a failed update counts as nothing updated
            } finally {
                helper.close();
            }
        }
        return 0;
    }


    public boolean save(ADContentInfo tempADInfo) {
        Log.d("AdSdk", "save");
        // Example: a record with contentId 7 that is already stored is updated and counts as saved
        // only if at least one row changed; a new id 8 is inserted.
        return isExisted(tempADInfo.mcontentId) ? update(tempADInfo) > 0 : create(tempADInfo);
    }

    /**
     * Column names are wrapped in square brackets. contentId, iScheduleId, showType, castType,
     * urlType, posid and spaceid are NOT NULL, so an insert with any of them missing fails.
     */
    public static String getCreateTblSql(){

        String createTblSql = "";
        createTblSql += "CREATE TABLE IF NOT EXISTS ["+TBL_NAME+"] (";
        createTblSql += "["+contentIdCol+"] INTEGER NOT NULL,";
        createTblSql += "["+iScheduleIdCol+"] INTEGER NOT NULL,";
        createTblSql += "["+timestampCol+"] TIMESTAMP NULL,";
        createTblSql += "["+beginTimeCol+"] TIMESTAMP NULL,";
        createTblSql += "["+endTimeCol+"] TIMESTAMP NULL,";
        createTblSql += "["+titleCol+"] NVARCHAR(128) NULL,";
        createTblSql += "["+contentCol+"] NVARCHAR(128) NULL, ";

        createTblSql += "["+jumpUrlCol+"] NVARCHAR NULL,";
        createTblSql += "["+appIdCol+"] INTEGER NULL,";
        createTblSql += "["+COLUMN_IPLAN+"] INTEGER NULL,";
        createTblSql += "["+COLUMN_IFRAME+"] INTEGER NULL,";
        createTblSql += "["+COLUMN_SEXTEND+"] NVARCHAR NULL,";

        createTblSql += "["+providerIdCol+"] INTEGER NULL,";
        createTblSql += "["+customerIdCol +"] INTEGER NULL,";
        createTblSql += "["+showTypeCol+"] INTEGER NOT NULL,";
        createTblSql += "["+castTypeCol+"] INTEGER NOT NULL,";

        createTblSql += "["+urlTypeCol+"] INTEGER NOT NULL,";
        createTblSql += "["+posidCol+"] INTEGER NOT NULL,";
        createTblSql += "["+spaceidCol+"] INTEGER NOT NULL,";
        createTblSql += "["+picUrl_HCol+"] NVARCHAR(128) NULL,";
        createTblSql += "["+hashValue_HCol+"] NVARCHAR(128) NULL,";
        createTblSql += "["+picUrl_VCol+"] NVARCHAR(128) NULL,";
        createTblSql += "["+hashValue_VCol+"] NVARCHAR(128) NULL";


        return createTblSql + ")";
    }

    public static String getDropTblSql(){
        return "DROP TABLE IF EXISTS " + TBL_NAME;
    }

    /**
     * Never returns null: with no matching row the result is a default-constructed ADContentInfo,
     * so callers must tell "not found" apart by its fields. With several matching rows, only the
     * first one is read.
     */
    public ADContentInfo getADInfoById(int contentID){
        synchronized(helper){

            SQLiteDatabase rDb =helper.getReadableDatabase();
            String selection = " "+contentIdCol+" = ? ";
            String selectionArgs [] = {String.valueOf(contentID)};

            Cursor c = rDb.query(TBL_NAME, null, selection, selectionArgs, null, null, null, null);

            ADContentInfo info = new ADContentInfo();

            if(c != null && c.getCount() > 0)
            {
                c.moveToFirst();
                info = getADInfoColumnData(c);
            }
            c.close();
            return  info;
        }
    }
    /**
     * Takes a comma-separated id list and returns the matching rows ordered by iframe ascending,
     * not in list order. Example: " 3, 5,7," becomes "3,5,7", giving ids [3,5,7] and "contentId in
     * (?,?,?)". A repeated id still matches its row once. A leading comma adds an empty argument
     * that matches no row.
     */
    public ArrayList<ADContentInfo> getADInfoByADList(String ADList)
    {

        ArrayList<ADContentInfo> tempADInfos = new ArrayList<ADContentInfo>();

        if(CommonUtil.ckIsEmpty(ADList))
        {
            Log.d("AdSdk", "ADList is null");
            return tempADInfos;
        }
        ADList = ADList.replaceAll(" ", "");

        // Only one trailing comma is removed; a second one is harmless because String.split drops
        // trailing empty strings.
        if(ADList.endsWith(","))
        {
            Log.d("AdSdk", "sql para is end with ,ADList:" + ADList );
            ADList = ADList.substring(0,ADList.length()-1);
            Log.d("AdSdk", "sql para after check ,ADList:" + ADList );
        }
        else
            Log.d("AdSdk", "msgList:" + ADList );

        synchronized(helper){
            // bind each id as an argument instead of splicing the list into the SQL
            String[] ids = ADList.split(",");
            StringBuilder placeholders = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                placeholders.append(i == 0 ? "?" : ",?");
            }
            String whereClause = " contentId in ("+placeholders+") ";

            String orderby = "iframe ASC";

            Log.d("AdSdk", "whereClause: " + whereClause);
            SQLiteDatabase rDb =helper.getWritableDatabase();
            Cursor c = rDb.query(TBL_NAME, null, whereClause, ids, null, null, orderby,
                    null);
            Log.d("AdSdk", "query result:" + c.getCount());

            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            c.moveToFirst();
            while(!c.isAfterLast())
            {

                ADContentInfo info = getADInfoColumnData(c);
                tempADInfos.add(info);
                Log.d("AdSdk", "query result info:" + info.mcontentId);

                c.moveToNext();
            }
            c.close();
            return  tempADInfos;
        }
    }

    /**
     * Returns only contentId and timestamp for every row, in whatever order SQLite yields them.
     */
    public ArrayList<BriefADInfo> getBriefADInfo(){
        ArrayList<BriefADInfo> tempBriefADInfos = new ArrayList<BriefADInfo>();
        synchronized (helper) {

            SQLiteDatabase rDb = helper.getReadableDatabase();
            Cursor c = rDb.query(TBL_NAME, null, null, null, null, null, null,
                    null);
            Log.d("AdSdk", "query result:" + c.getCount());

            c.moveToFirst();
            while (!c.isAfterLast()) {

                BriefADInfo info = getBriefADInfoColumnData(c);
                tempBriefADInfos.add(info);
                Log.d("AdSdk", "query result info:" + info.mcontentId);

                c.moveToNext();
            }
            c.close();
            return tempBriefADInfos;
        }
    }

    private BriefADInfo getBriefADInfoColumnData(Cursor c)
    {
        BriefADInfo info = new BriefADInfo(
                getIntByName(c, contentIdCol) ,
                getLongByName(c, timestampCol));

        return info;
    }

    /**
     * Expects the cursor already positioned on a row; the getters inherited from the base model
     * read each column by name.
     */
    private ADContentInfo getADInfoColumnData(Cursor c)
    {
        ADContentInfo tempADinfo = new ADContentInfo();

        tempADinfo.mcontentId = getIntByName(c, contentIdCol) ;
        tempADinfo.miScheduleId = getIntByName(c, iScheduleIdCol);
        tempADinfo.mBeginTime = getLongByName(c, beginTimeCol);
        tempADinfo.mEndTime = getLongByName(c, endTimeCol);
        tempADinfo.mTimestamp = getLongByName(c, timestampCol);

        tempADinfo.mTitle = getStringByName(c, titleCol);
        tempADinfo.mContent = getStringByName(c, contentCol);
        tempADinfo.mAppId = getIntByName(c, appIdCol);

        tempADinfo.mProviderId = getIntByName(c,providerIdCol);
        tempADinfo.mCustomerId = getIntByName(c,customerIdCol);
        tempADinfo.mJumpUrl = getStringByName(c, jumpUrlCol);
        tempADinfo.mPayType = getIntByName(c, castTypeCol);
        tempADinfo.mShowType = getIntByName(c, showTypeCol);
        tempADinfo.mUrlType = getIntByName(c, urlTypeCol);

        tempADinfo.mPicUrl_H = getStringByName(c, picUrl_HCol);
        tempADinfo.mPicUrl_V = getStringByName(c, picUrl_VCol);

        tempADinfo.mHashValue_H = getStringByName(c, hashValue_HCol);
        tempADinfo.mHashValue_V = getStringByName(c, hashValue_VCol);

        tempADinfo.mPosid = getIntByName(c,posidCol);
        tempADinfo.mSpaceid = getIntByName(c,spaceidCol);

        // 广告扩展项
        tempADinfo.mIFrame = getIntByName(c, COLUMN_IFRAME);
        tempADinfo.mIPlan = getIntByName(c, COLUMN_IPLAN);
        tempADinfo.mSExtend = getStringByName(c, COLUMN_SEXTEND);
        return tempADinfo;
    }

    /**
     * Writes every persisted field, including contentId, so an update can rewrite the key column
     * with the same value it was matched on.
     */
    private ContentValues getContentCalues(ADContentInfo tempADInfo)
    {
        ContentValues values = new ContentValues();
        values.put(contentIdCol, tempADInfo.mcontentId);
        values.put(iScheduleIdCol, tempADInfo.miScheduleId);
        values.put(timestampCol, tempADInfo.mTimestamp);

        values.put(beginTimeCol, tempADInfo.mBeginTime);
        values.put(endTimeCol, tempADInfo.mEndTime);

        values.put(jumpUrlCol, tempADInfo.mJumpUrl);
        values.put(titleCol, tempADInfo.mTitle);
        values.put(contentCol, tempADInfo.mContent);

        values.put(castTypeCol, tempADInfo.mPayType);
        values.put(showTypeCol, tempADInfo.mShowType);
        values.put(urlTypeCol, tempADInfo.mUrlType);

        values.put(appIdCol, tempADInfo.mAppId);
        values.put(providerIdCol, tempADInfo.mProviderId);
        values.put(customerIdCol, tempADInfo.mCustomerId);

        values.put(picUrl_HCol, tempADInfo.mPicUrl_H);
        values.put(picUrl_VCol, tempADInfo.mPicUrl_V);

        values.put(hashValue_HCol, tempADInfo.mHashValue_H);
        values.put(hashValue_VCol, tempADInfo.mHashValue_V);
        values.put(posidCol, tempADInfo.mPosid);
        values.put(spaceidCol, tempADInfo.mSpaceid);
        values.put(COLUMN_IFRAME, tempADInfo.mIFrame);
        values.put(COLUMN_IPLAN, tempADInfo.mIPlan);
        values.put(COLUMN_SEXTEND, tempADInfo.mSExtend);
        return values;

    }
}
