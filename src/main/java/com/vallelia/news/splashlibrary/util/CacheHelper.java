/*
 * Keeps one JSON string in a single-row SQLite table, read by getJson and overwritten by setJson.
 * getInstance hands out a shared helper bound to the application context, and the synchronized
 * accessors serialise reads and writes through it.
 */
package com.vallelia.news.splashlibrary.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 开屏数据缓存: 一张表, 只保存最近一次成功返回的 json
 */
public class CacheHelper extends SQLiteOpenHelper {
    public static final String DBNAME = "splash_cache.db";
    public static final int SQLVERSION = 1;
    private static final String TABLE = "splash_cache";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_JSON = "json";
    /**
     * Every read and write targets this fixed id, so the table never holds more than one row.
     */
    private static final int ROW_ID = 1;

    private static CacheHelper sInstance;

    private final Context mContext;

    private CacheHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    public static synchronized CacheHelper getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // one helper per application (a new Application, as in tests, gets its own)
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new CacheHelper(context.getApplicationContext(), name, factory, version);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, " + COLUMN_JSON + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards the cache instead of migrating it, so the next getJson returns null
        // until setJson runs.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** 缓存的 json, 没有缓存时为 null **/
    public synchronized String getJson() {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_JSON},
                COLUMN_ID + "=" + ROW_ID, null, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public synchronized void setJson(String json) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, ROW_ID);
        values.put(COLUMN_JSON, json);
        // CONFLICT_REPLACE turns the insert into an overwrite of row 1. A null json is stored as
        // SQL NULL, which getJson returns as null.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void dbClose() {
        // This closes the open databases but keeps the singleton; a later getJson or setJson
        // reopens them.
        close();
    }
}
