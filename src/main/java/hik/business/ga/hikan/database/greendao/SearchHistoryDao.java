package hik.business.ga.hikan.database.greendao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.module.home.detector.data.model.EventRecord;
import app.module.home.detector.data.model.NameRecord;

/**
 * 历史记录表（EventRecord），登录页用它记住登录过的账号：time 存 userId，title 存用户名，detail 存手机号
 */
public class SearchHistoryDao extends SQLiteOpenHelper {
    private static final String TABLE = "EVENT_RECORD";
    /** 抓图和录像的记录（NameRecord）：name 存文件路径，code 存摄像机名称 */
    private static final String NAME_TABLE = "NAME_RECORD";
    private static SearchHistoryDao instance;
    private final Context appContext;

    private SearchHistoryDao(Context context) {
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
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, TIME INTEGER,"
                + " TITLE TEXT, SUBTITLE TEXT, DETAIL TEXT, STATUS INTEGER)");
        db.execSQL("CREATE TABLE " + NAME_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, CODE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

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

    public void save(EventRecord record) {
        insert(record);
    }

    /**
     * 按账号（用户名或手机号）查找
     */
    public List<EventRecord> findByAccount(String account) {
        List<EventRecord> list = new ArrayList<EventRecord>();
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
}
