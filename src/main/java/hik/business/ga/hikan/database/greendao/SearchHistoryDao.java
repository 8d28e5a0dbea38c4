/*
 * An SQLiteOpenHelper singleton over one database file with four tables. Each table is stored
 * through one of the record model classes. Each insert builds ContentValues and upserts by _id,
 * then writes the new row id back into the record. The query helpers read cursor columns by
 * position, so the column order in onCreate and in the constructors of the records must stay the
 * same.
 */
package hik.business.ga.hikan.database.greendao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.module.home.detector.data.model.ConfigRecord;
import app.module.home.detector.data.model.EventRecord;
import app.module.home.detector.data.model.MeasureRecord;
import app.module.home.detector.data.model.NameRecord;

/**
 * 历史记录表（EventRecord），登录页用它记住登录过的账号：time 存 userId，title 存用户名，detail 存手机号
 */
public class SearchHistoryDao extends SQLiteOpenHelper {
    private static final String TABLE = "EVENT_RECORD";
    /** 抓图和录像的记录（NameRecord）：name 存文件路径，code 存摄像机名称 */
    private static final String NAME_TABLE = "NAME_RECORD";
    /** 地图上的设备点位（MeasureRecord）：value 存经度，threshold 存纬度，type 存 cameraId，timestamp 存 userId */
    private static final String POINT_TABLE = "MEASURE_RECORD";
    /** 地图搜索历史（ConfigRecord）：time 存 userId，label 存搜索内容，enabled 为 true 时是搜设备、false 时是搜地点 */
    private static final String HISTORY_TABLE = "CONFIG_RECORD";
    /**
     * Shared by getInstance and getDao, and replaced whenever a different application context asks
     * for it.
     */
    private static SearchHistoryDao instance;
    private final Context appContext;

    private SearchHistoryDao(Context context) {
        // Version 1 of the database file hikan.db. onCreate runs only the first time this file is
        // created.
        super(context.getApplicationContext(), "hikan.db", null, 1);
        appContext = context.getApplicationContext();
    }

    /** 每个 Application 一个实例 */
    public static synchronized SearchHistoryDao getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new SearchHistoryDao(context);
        }
        return instance;
    }

    public static SearchHistoryDao getDao(Context context) {
        return getInstance(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Positions 0 to 5 here (_id, TIME, TITLE, SUBTITLE, DETAIL, STATUS) are the indexes that
        // findByAccount reads.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, TIME INTEGER,"
                + " TITLE TEXT, SUBTITLE TEXT, DETAIL TEXT, STATUS INTEGER)");
        db.execSQL("CREATE TABLE " + NAME_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, CODE TEXT)");
        db.execSQL("CREATE TABLE " + POINT_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, VALUE REAL, THRESHOLD REAL,"
                + " TYPE INTEGER, TIMESTAMP INTEGER)");
        db.execSQL("CREATE TABLE " + HISTORY_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, TIME INTEGER, LABEL TEXT,"
                + " X REAL, Y REAL, LEVEL INTEGER, ENABLED INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * _id is put only when the record already has one, so a new record gets an autoincrement id.
     * An existing id replaces the row that has it. insertWithOnConflict returns −1 on failure, and
     * that value is then stored in record.id.
     */
    public long insert(EventRecord record) {
        ContentValues values = new ContentValues();
        if (record.id != null) {
            values.put("_id", record.id);
        }
        values.put("TIME", record.time);
        values.put("TITLE", record.title);
        values.put("SUBTITLE", record.subtitle);
        values.put("DETAIL", record.detail);
        values.put("STATUS", record.status);
        record.id = getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return record.id;
    }

    public long insert(NameRecord record) {
        ContentValues values = new ContentValues();
        if (record.id != null) {
            values.put("_id", record.id);
        }
        values.put("NAME", record.name);
        values.put("CODE", record.code);
        record.id = getWritableDatabase().insertWithOnConflict(NAME_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return record.id;
    }

    /**
     * 按文件路径查摄像机名称，没有记录时为 null
     */
    public String queryRecord(String name) {
        // Sorted newest first, so when the same path was inserted several times the latest camera
        // name wins.
        Cursor cursor = getReadableDatabase().query(NAME_TABLE, new String[]{"CODE"}, "NAME = ?",
                new String[]{name}, null, null, "_id DESC");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void deleteRecord(String name) {
        getWritableDatabase().delete(NAME_TABLE, "NAME = ?", new String[]{name});
    }

    /**
     * Goes through the same replace-on-_id insert, so saving a record that already has an id
     * overwrites its row.
     */
    public void save(EventRecord record) {
        insert(record);
    }

    /**
     * 按账号（用户名或手机号）查找
     */
    public List<EventRecord> findByAccount(String account) {
        List<EventRecord> list = new ArrayList<EventRecord>();
        // The account is matched against both the TITLE and the DETAIL columns, so one string
        // finds rows by either value.
        Cursor cursor = getReadableDatabase().query(TABLE, null, "TITLE = ? OR DETAIL = ?",
                new String[]{account, account}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(new EventRecord(cursor.getLong(0), cursor.getLong(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getInt(5)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public long insert(MeasureRecord record) {
        ContentValues values = new ContentValues();
        if (record.id != null) {
            values.put("_id", record.id);
        }
        values.put("VALUE", record.value);
        values.put("THRESHOLD", record.threshold);
        values.put("TYPE", record.type);
        values.put("TIMESTAMP", record.timestamp);
        record.id = getWritableDatabase().insertWithOnConflict(POINT_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return record.id;
    }

    public void delete(MeasureRecord record) {
        // The id is bound as text. A record with a null id becomes the string "null", which
        // matches no row, so nothing is deleted.
        getWritableDatabase().delete(POINT_TABLE, "_id = ?", new String[]{String.valueOf(record.id)});
    }

    public List<MeasureRecord> findAll() {
        return findPoints(null, null);
    }

    public List<MeasureRecord> findByCamera(int cameraId, long userId) {
        // A row is returned only when both the camera and the user match.
        return findPoints("TYPE = ? AND TIMESTAMP = ?", new String[]{String.valueOf(cameraId), String.valueOf(userId)});
    }

    public List<MeasureRecord> findByUser(long userId) {
        return findPoints("TIMESTAMP = ?", new String[]{String.valueOf(userId)});
    }

    private List<MeasureRecord> findPoints(String selection, String[] args) {
        List<MeasureRecord> list = new ArrayList<MeasureRecord>();
        // Sorted by _id ascending, which is insertion order for auto-assigned ids.
        Cursor cursor = getReadableDatabase().query(POINT_TABLE, null, selection, args, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                list.add(new MeasureRecord(cursor.getLong(0), cursor.getDouble(1), cursor.getDouble(2),
                        cursor.getInt(3), cursor.getLong(4)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public long insert(ConfigRecord record) {
        ContentValues values = new ContentValues();
        if (record.id != null) {
            values.put("_id", record.id);
        }
        values.put("TIME", record.time);
        values.put("LABEL", record.label);
        values.put("X", record.x);
        values.put("Y", record.y);
        values.put("LEVEL", record.level);
        // SQLite has no boolean type, so the flag is stored as 1 or 0; queryHistory reads it back
        // as true only for 1.
        values.put("ENABLED", record.enabled ? 1 : 0);
        record.id = getWritableDatabase().insertWithOnConflict(HISTORY_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return record.id;
    }

    public void delete(ConfigRecord record) {
        getWritableDatabase().delete(HISTORY_TABLE, "_id = ?", new String[]{String.valueOf(record.id)});
    }

    /** 按 id 从小到大，最后一条是最新的 */
    public List<ConfigRecord> queryAll() {
        return queryHistory(null, null);
    }

    public List<ConfigRecord> queryByUser(long userId) {
        return queryHistory("TIME = ?", new String[]{String.valueOf(userId)});
    }

    public List<ConfigRecord> queryByContent(long userId, String text, boolean isCamera) {
        // The flag is bound as the text "1" or "0". The INTEGER affinity of the column converts it
        // before comparison, so it matches the values stored by insert.
        return queryHistory("TIME = ? AND LABEL = ? AND ENABLED = ?",
                new String[]{String.valueOf(userId), text, isCamera ? "1" : "0"});
    }

    private List<ConfigRecord> queryHistory(String selection, String[] args) {
        List<ConfigRecord> list = new ArrayList<ConfigRecord>();
        Cursor cursor = getReadableDatabase().query(HISTORY_TABLE, null, selection, args, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // Columns are read by position in the order of the CREATE TABLE statement: _id,
                // TIME, LABEL, X, Y, LEVEL, ENABLED.
                list.add(new ConfigRecord(cursor.getLong(0), cursor.getLong(1), cursor.getString(2),
                        cursor.getDouble(3), cursor.getDouble(4), cursor.getInt(5), cursor.getInt(6) == 1));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
