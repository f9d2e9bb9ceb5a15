package com.obtebex.cuae.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Base of the app's database helpers. Subclasses name their tables in createTables and dropTables;
 * an upgrade drops and recreates them all. The table helpers below are synchronized on this
 * instance and work on the writable database.
 */
public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {

	public BaseSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(getLogTag(), "Creating tables");
		createTables(db);
	}

	/**
	 * The database is a cache, so an upgrade discards every table and creates the new schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(getLogTag(), "Upgrading database from version " + oldVersion + " to " + newVersion);
		dropTables(db);
		createTables(db);
	}

	protected abstract void createTables(SQLiteDatabase db);

	protected abstract void dropTables(SQLiteDatabase db);

	protected abstract String getLogTag();

	/**
	 * Drops the table if it exists, so dropping an absent or already dropped table is harmless.
	 */
	protected void dropTable(SQLiteDatabase db, String table) {
		db.execSQL("DROP TABLE IF EXISTS " + table);
	}

	/**
	 * The caller closes the returned cursor.
	 */
	public synchronized Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getWritableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * Returns the new row id, or -1 on error.
	 */
	public synchronized long insert(String table, String nullColumnHack, ContentValues values) {
		return getWritableDatabase().insert(table, nullColumnHack, values);
	}

	/**
	 * Returns the new row id and throws SQLException on error.
	 */
	public synchronized long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException {
		return getWritableDatabase().insertOrThrow(table, nullColumnHack, values);
	}

	/**
	 * Returns the number of rows updated.
	 */
	public synchronized int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	/**
	 * Returns the number of rows deleted.
	 */
	public synchronized int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	/**
	 * Inserts every row in one transaction. Returns the number of rows inserted, or -1 when a row
	 * fails, in which case none of the rows are kept.
	 */
	public synchronized int bulkInsert(String table, ContentValues[] values) {
		SQLiteDatabase db = getWritableDatabase();
		int count = 0;
		db.beginTransaction();
		try {
			for (ContentValues row : values) {
				db.insertOrThrow(table, null, row);
				count++;
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e(getLogTag(), "Failed to insert rows into " + table, e);
			count = -1;
		} finally {
			db.endTransaction();
		}
		return count;
	}
}
