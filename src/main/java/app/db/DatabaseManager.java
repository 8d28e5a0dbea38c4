package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts users of one shared SQLiteDatabase so it opens on first use and closes after the last.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;

    private AtomicInteger readerCount = new AtomicInteger();
    private AtomicInteger writerCount = new AtomicInteger();

    private SQLiteDatabase database;

    /**
     * Returns the shared instance of this class, creating it if necessary.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        // Synchronized, so concurrent first calls create one instance and fetch the helper once.
        if (instance == null)
            init(context);
        return instance;
    }

    /**
     * Initialize the instance of this class.
     */
    private static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DatabaseManager();
            helper = DatabaseHelper.getInstance(context);
        }
    }

    /**
     * Returns a readable database object. A new database connection for read-only operation is created if necessary.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Opens a connection only when the count goes from 0 to 1; later callers get the already
        // open one.
        if (readerCount.incrementAndGet() == 1) {
            database = helper.getReadableDatabase();
        }
        return database;
    }

    /**
     * Returns a writable database object. A new database connection for read/write operation is created if necessary.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        // Uses the same reader counter as getReadableDatabase, so whichever call comes first opens
        // the shared connection.
        if (readerCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Decrements the usage counters and closes the database when one of them drops to zero.
     */
    public synchronized void close() {
        // Each get call should be paired with one close; the connection closes when the count
        // reaches zero.
        if (readerCount.decrementAndGet() == 0)
            database.close();
        if (writerCount.decrementAndGet() == 0)
            database.close();
    }
}
