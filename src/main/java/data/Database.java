/*
 * Every read and write here goes through openDatabase, which hands back one static SQLiteDatabase
 * and opens it only when none is open or the resolved path has changed. Any number of Database
 * objects can exist, but they all use that same connection, guarded by the Database.class lock.
 * Call beginTransaction, setTransactionSuccessful and endTransaction in that order. close() drops
 * the connection for every wrapper, and the next call opens it again.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrivo.android.main.utility.AppPaths;

import java.io.File;

/** The app's one SQLite wrapper over the word database at AppPaths.getDatabasePath; all wrappers share one connection. */
public class Database {
    /**
     * Static, so it belongs to the class and not to one wrapper; openDatabase and close read and
     * replace it only while holding the Database.class lock.
     */
    private static SQLiteDatabase db;
    private final Context context;

    public Database(Context context) {
        // Keeps the application context when there is one, and falls back to the given context
        // when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public SQLiteDatabase openDatabase() {
        synchronized (Database.class) {
            String path = AppPaths.getDatabasePath(context);
            // Reopens if the connection was never opened, was closed, or points to a different
            // file than the path AppPaths resolves now.
            if (db == null || !db.isOpen() || !path.equals(db.getPath())) {
                db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            }
            return db;
        }
    }

    /** Runs any statement; returns null when it fails. */
    public Cursor rawQuery(String sql) {
        try {
            return openDatabase().rawQuery(sql, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Cursor rawQuery(String sql, String[] args) {
        try {
            return openDatabase().rawQuery(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike rawQuery, this and the write and transaction methods below let SQL errors reach the
     * caller.
     */
    public void execSQL(String sql) {
        openDatabase().execSQL(sql);
    }

    public long insert(String table, ContentValues values) {
        return openDatabase().insert(table, null, values);
    }

    public int updateRows(String table, ContentValues values, String where, String[] args) {
        return openDatabase().update(table, values, where, args);
    }

    public int delete(String table, String where, String[] args) {
        return openDatabase().delete(table, where, args);
    }

    public void beginTransaction() {
        openDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        openDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        openDatabase().endTransaction();
    }

    /** Whether the old manager database (a separate file beside the word database) is present. */
    public boolean managerDbExists() {
        // Looks for the manager file in the parent folder of the word database path.
        return new File(new File(AppPaths.getDatabasePath(context)).getParentFile(), AppPaths.MANAGER_DB_NAME).exists();
    }

    public void close() {
        synchronized (Database.class) {
            // This also closes the connection every other wrapper is using; their next call
            // reopens it through openDatabase.
            if (db != null) db.close();
            db = null;
        }
    }
}
