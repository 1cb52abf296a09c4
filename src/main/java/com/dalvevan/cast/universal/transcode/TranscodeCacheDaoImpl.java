/*
 * Room data-access code for the transcode_cache table. clear() runs the statement held by a
 * TranscodeCacheClearAdapter inside a transaction. getAll() reads every row into
 * TranscodeCache.TranscodeData pairs of a local path and a transcode path. Both methods first call
 * assertNotSuspendingTransaction on the database.
 */
package com.dalvevan.cast.universal.transcode;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.heic.TranscodeCacheClearAdapter;

import java.util.ArrayList;

public final class TranscodeCacheDaoImpl implements TranscodeCache.TranscodeDao {
    public final TranscodeCache_AppDatabase_Impl database;
    public final TranscodeCacheClearAdapter insertionAdapter;

    public TranscodeCacheDaoImpl(TranscodeCache_AppDatabase_Impl transcodeCache_AppDatabase_Impl) {
        this.database = transcodeCache_AppDatabase_Impl;
        // The insert adapter built here is not stored. The field insertionAdapter holds the clear
        // adapter that clear() uses.
        new TranscodeCacheInsertAdapter(transcodeCache_AppDatabase_Impl);
        this.insertionAdapter = new TranscodeCacheClearAdapter(transcodeCache_AppDatabase_Impl);
    }

    @Override
    public final void clear() {
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        TranscodeCacheClearAdapter transcodeCacheClearAdapter = this.insertionAdapter;
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back to the adapter even if the update throws. If
        // setTransactionSuccessful is never reached, endTransaction rolls the change back.
        SupportSQLiteStatement statement = transcodeCacheClearAdapter.acquire();
        db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            transcodeCacheClearAdapter.release(statement);
        }
    }

    @Override
    public final ArrayList getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM transcode_cache", 0);
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = db.query(query, null);
        try {
            // Each column index is looked up by name once and throws if the column is missing.
            // Either path may be NULL and stays null in the result. An empty table gives an empty
            // list.
            int i = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int i2 = CursorUtil.getColumnIndexOrThrow(cursor, "transcodePath");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String transcodePath = null;
                String localPath = cursor.isNull(i) ? null : cursor.getString(i);
                if (!cursor.isNull(i2)) {
                    transcodePath = cursor.getString(i2);
                }
                arrayList.add(new TranscodeCache.TranscodeData(localPath, transcodePath));
            }
            return arrayList;
        } finally {
            // The cursor is closed and the query released even if reading a row throws.
            cursor.close();
            query.release();
        }
    }
}
