/*
 * SQLite store for account records keyed by open id. save writes every AccountInfo field as one
 * row, query reads rows back into AccountInfo objects with the newest login first, and delete
 * removes one row by open id. Each static call opens its own helper on accounts.db and closes it
 * in finally, so no connection outlives a call and callers never hold an instance. The questions
 * list travels as JSON array text in a single column and is parsed back on read.
 */
package com.vivo.sdkplugin.account.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.sdkplugin.account.AccountInfo;
import com.vivo.unionsdk.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The accounts known on this device, one row per open id. The password is not kept: the
 * encryption meant for it has no key.
 */
public final class AccountDatabase extends SQLiteOpenHelper {
    /**
     * Table name shared by the create statement and by every insert, query and delete.
     */
    private static final String TABLE_ACCOUNTS = "accounts";

    /** Gets the accounts a query read. */
    public interface QueryCallback {
        /**
         * Called on the caller's thread once the rows are read and the database is closed. The
         * list may be empty but is never null.
         */
        void onQueryComplete(ArrayList accounts);
    }

    private AccountDatabase(Context context) {
        // The name and version are fixed at accounts.db and 1, so onUpgrade runs only once a
        // higher version is passed here.
        super(context, "accounts.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // openid is the primary key, so the table holds at most one row per open id. These column
        // names must match the ones save and readAccount use.
        db.execSQL("CREATE TABLE " + TABLE_ACCOUNTS + " (openid TEXT PRIMARY KEY, parentopenid TEXT, id TEXT,"
                + " name TEXT, nickname TEXT, displayname TEXT, primaryname TEXT, secondaryid TEXT, phonenum TEXT,"
                + " email TEXT, uuid TEXT, sk TEXT, authtoken TEXT, opentoken TEXT, vivotoken TEXT,"
                + " lastlogintime TEXT, randomcode TEXT, visitor INTEGER, questions TEXT, remindupgrade INTEGER,"
                + " forceupgrade INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void save(Context context, AccountInfo info) {
        ContentValues values = new ContentValues();
        values.put("openid", info.getOpenId());
        values.put("parentopenid", info.getParentOpenId());
        values.put("id", info.getId());
        values.put("name", info.getName());
        values.put("nickname", info.getNickname());
        values.put("displayname", info.getDisplayName());
        values.put("primaryname", info.getPrimaryName());
        values.put("secondaryid", info.getSecondaryId());
        values.put("phonenum", info.getPhoneNum());
        values.put("email", info.getEmail());
        values.put("uuid", info.getUuid());
        values.put("sk", info.getSk());
        values.put("authtoken", info.getAuthToken());
        values.put("opentoken", info.getOpenAuthToken());
        values.put("vivotoken", info.getVivoToken());
        values.put("lastlogintime", info.getLastLoginTime());
        values.put("randomcode", info.getRandomCode());
        // Stored as 1 or 0; readAccount treats only 1 as a visitor.
        values.put("visitor", info.isVisitor() ? 1 : 0);
        // A null list stays SQL NULL, which readAccount skips. Otherwise questions q1 and q2, for
        // example, become the text ["q1","q2"].
        values.put("questions", info.getQuestions() == null ? null : new JSONArray(info.getQuestions()).toString());
        values.put("remindupgrade", info.getRemindUpgrade());
        values.put("forceupgrade", info.getForceUpgrade());
        AccountDatabase helper = new AccountDatabase(context);
        try {
            // CONFLICT_REPLACE makes save an upsert. Saving an open id that is already present
            // replaces the whole row, so any field left null on info is stored as null too.
            helper.getWritableDatabase().insertWithOnConflict(TABLE_ACCOUNTS, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            helper.close();
        }
    }

    /** Reads the rows the selection picks (all for a null one) and hands them to the callback. */
    public static void query(Context context, String selection, String[] selectionArgs, QueryCallback callback) {
        ArrayList accounts = new ArrayList();
        AccountDatabase helper = new AccountDatabase(context);
        Cursor cursor = null;
        try {
            // Null columns select every column. lastlogintime is a TEXT column, so DESC orders the
            // rows by string comparison of the stored values.
            cursor = helper.getReadableDatabase().query(TABLE_ACCOUNTS, null, selection, selectionArgs,
                    null, null, "lastlogintime DESC");
            // When nothing matches, the list stays empty and is still passed to the callback.
            while (cursor.moveToNext()) {
                accounts.add(readAccount(cursor));
            }
        } finally {
            // cursor is still null if opening or querying threw, hence the check before closing.
            if (cursor != null) {
                cursor.close();
            }
            helper.close();
        }
        Logger.debug("AccountDatabase", "query, count = " + accounts.size());
        // Reached only when the read succeeded; an exception above skips the callback.
        callback.onQueryComplete(accounts);
    }

    public static void delete(Context context, AccountInfo info) {
        AccountDatabase helper = new AccountDatabase(context);
        try {
            // Only the open id is used. A missing row deletes nothing and raises no error.
            helper.getWritableDatabase().delete(TABLE_ACCOUNTS, "openid = ?", new String[] {info.getOpenId()});
        } finally {
            helper.close();
        }
    }

    private static AccountInfo readAccount(Cursor cursor) {
        AccountInfo info = new AccountInfo();
        info.setOpenId(text(cursor, "openid"));
        info.setParentOpenId(text(cursor, "parentopenid"));
        info.setId(text(cursor, "id"));
        info.setName(text(cursor, "name"));
        info.setNickname(text(cursor, "nickname"));
        info.setDisplayName(text(cursor, "displayname"));
        info.setPrimaryName(text(cursor, "primaryname"));
        info.setSecondaryId(text(cursor, "secondaryid"));
        info.setPhoneNum(text(cursor, "phonenum"));
        info.setEmail(text(cursor, "email"));
        info.setUuid(text(cursor, "uuid"));
        info.setSk(text(cursor, "sk"));
        info.setAuthToken(text(cursor, "authtoken"));
        info.setOpenAuthToken(text(cursor, "opentoken"));
        info.setVivoToken(text(cursor, "vivotoken"));
        info.setLastLoginTime(text(cursor, "lastlogintime"));
        info.setRandomCode(text(cursor, "randomcode"));
        // Any stored value other than 1 reads as not a visitor.
        info.setVisitor(cursor.getInt(cursor.getColumnIndex("visitor")) == 1);
        info.setRemindUpgrade(cursor.getInt(cursor.getColumnIndex("remindupgrade")));
        info.setForceUpgrade(cursor.getInt(cursor.getColumnIndex("forceupgrade")));
        // The JSON text is parsed back element by element into a list of strings that goes to
        // setExtras. A null value leaves that list unset.
        String questions = text(cursor, "questions");
        if (questions != null) {
            try {
                JSONArray array = new JSONArray(questions);
                ArrayList list = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
                info.setExtras(list);
            } catch (JSONException e) {
                Logger.error("AccountDatabase", "readAccount, bad questions of " + info.getOpenId(), e);
            }
        }
        return info;
    }

    private static String text(Cursor cursor, String column) {
        // Returns null for a SQL NULL cell. The column must exist, and every name used here is
        // created in onCreate.
        return cursor.getString(cursor.getColumnIndex(column));
    }
}
