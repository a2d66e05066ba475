/*
 * Stores tracking events in one SQLite table, trackevent, with JSON text, a timestamp in
 * milliseconds and a type (0 common, 1 account, 2 online pay). Every access goes through static
 * methods that share one lazily created helper. insertEvent is used by the save message and
 * queryEvents by the upload message. deleteEvents removes rows of one type inside a time window,
 * and deleteOverdueEvents drops rows older than a given lifetime.
 */
package com.vivo.unionsdk.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.unionsdk.Logger;

import java.util.ArrayList;

public final class TrackEventDbHelper extends SQLiteOpenHelper {
	private static TrackEventDbHelper sInstance = null;
	private static final String TABLE_EVENTS = "trackevent";
	private static final String DATABASE_NAME = "trackevents.db";
	private static final int DATABASE_VERSION = 1;
	private TrackEventDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Synchronized so that concurrent first calls create only one helper; the first caller's
	 * context is kept for every later call.
	 */
	private static synchronized TrackEventDbHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new TrackEventDbHelper(context);
		}
		return sInstance;
	}

	static long insertEvent(Context context, ContentValues values) {
		SQLiteDatabase db = TrackEventDbHelper
				.getInstance(context).getWritableDatabase();
		// Returns the new row id, or -1 if the insert fails, which TrackHandler logs as a failed
		// save.
		return db.insert(TABLE_EVENTS, "", values);
	}

	static void deleteEvents(Context context, int eventType, long maxEventTime,
			long minEventTime) {
		SQLiteDatabase db = TrackEventDbHelper
				.getInstance(context).getWritableDatabase();
		// Both time bounds are inclusive and the type must match, so the same window can be
		// cleared for one type without touching the rows of the other two types.
		int rows = db.delete(TABLE_EVENTS, "event_systime <= ? "
				+ "AND event_systime >= ? " + "AND event_type = ? ",
				new String[] { String.valueOf(maxEventTime), String.valueOf(minEventTime),
						String.valueOf(eventType) });
		Logger.debug(TrackManager.TAG, "deleteEvents count = " + rows
				+ ", eventType = " + eventType);
	}

	static void deleteOverdueEvents(Context context, long overdueTime) {
		// The cut-off is now minus the lifetime, so with a 30-day lifetime every row stamped more
		// than 30 days ago goes. A lifetime longer than the current clock value gives a
		// non-positive cut-off and deletes nothing.
		long time = System.currentTimeMillis() - overdueTime;
		if (time > 0) {
			Logger.debug("TrackEventDbHelper", "deleteOverdueEvents, overdue = "
					+ overdueTime);
			SQLiteDatabase db = TrackEventDbHelper
					.getInstance(context).getWritableDatabase();
			int rows = db.delete(TABLE_EVENTS, "event_systime < ? ",
					new String[] { String.valueOf(time) });
			Logger.debug(TrackManager.TAG, "deleteOverdueEvents count = " + rows);
		}
	}

	static long queryEvents(Context context, ArrayList accountLogs,
			ArrayList onlinePayLogs, ArrayList simpleLogs, long maxTime) {
		SQLiteDatabase db = TrackEventDbHelper
				.getInstance(context).getReadableDatabase();
		Cursor cursor = null;
		try {
			// Rows come newest first and at most 500 at a time, so with a larger backlog the
			// oldest rows wait for a later cycle.
			cursor = db.query(TABLE_EVENTS, null, "event_systime <= ? ",
					new String[] { String.valueOf(maxTime) }, null, null,
					"event_systime DESC ", "500");
			if ((cursor != null) && (cursor.getCount() > 0)) {
				long minEventTime = 0;
				while (cursor.moveToNext()) {
					int eventType = cursor.getInt(cursor
							.getColumnIndex("event_type"));
					// Overwritten on every row. Because rows come newest first, the last value is
					// the oldest timestamp in the batch, which is the lower bound of its window.
					minEventTime = cursor.getLong(cursor
							.getColumnIndex("event_systime"));
					String log = cursor.getString(cursor
							.getColumnIndex("event_value"));
					// 1: account, 2: online pay, 0: common
					if (eventType == 1) {
						accountLogs.add(log);
					} else if (eventType == 2) {
						onlinePayLogs.add(log);
					} else if (eventType == 0) {
						simpleLogs.add(log);
					}
				}
				// Rows of any other type are dropped here but still count toward the limit and the
				// returned time; 0 is returned when no row matched.
				return minEventTime;
			} else {
				return 0;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.debug("TrackEventDbHelper", "onCreate--");
		String sql = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_EVENTS
				+ " (_id INTEGER PRIMARY KEY,"
				+ "event_value TEXT, event_systime LONG, event_type INTEGER"
				+ " );";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * On a version downgrade every user table except android_metadata and SQLite's own is
	 * dropped and the schema recreated, all inside one transaction.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.beginTransaction();
		try {
			Cursor cursor = db.query("sqlite_master",
					new String[] { "name" }, "type=?",
					new String[] { "table" }, null, null, null);
			try {
				while ((cursor != null) && (cursor.moveToNext())) {
					String tableName = cursor.getString(0);
					if (!"android_metadata".equals(tableName) && !tableName.startsWith("sqlite_")) {
						db.execSQL("DROP TABLE IF EXISTS " + tableName);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			onCreate(db);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Fallback when the query or the recreation fails: only this class's table is dropped
			// and rebuilt, still inside the transaction.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
			onCreate(db);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
