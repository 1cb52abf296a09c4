package com.dalvevan.cast.universal.transcode;

import E3.g_2;

import android.database.Cursor;

import app.heic.TranscodeCacheClearAdapter;

import java.util.ArrayList;

import y3.j_2;
import y3.l_2;

public final class TranscodeCacheDaoImpl implements TranscodeCache.TranscodeDao {
    public final TranscodeCache_AppDatabase_Impl database;
    /**
     * Despite its name, this field holds the clear adapter that clear() uses.
     */
    public final TranscodeCacheClearAdapter insertionAdapter;

    public TranscodeCacheDaoImpl(TranscodeCache_AppDatabase_Impl transcodeCache_AppDatabase_Impl) {
        this.database = transcodeCache_AppDatabase_Impl;
        new TranscodeCacheInsertAdapter(transcodeCache_AppDatabase_Impl);
        this.insertionAdapter = new TranscodeCacheClearAdapter(transcodeCache_AppDatabase_Impl);
    }

    @Override
    public final void clear() {
        j_2 db = this.database;
        db.b();
        TranscodeCacheClearAdapter transcodeCacheClearAdapter = this.insertionAdapter;
        // The statement taken here goes back to the adapter in the finally block, even if
        // executing it throws.
        g_2 statement = transcodeCacheClearAdapter.a();
        db.c();
        try {
            statement.C();
            db.m();
        } finally {
            db.j();
            transcodeCacheClearAdapter.c(statement);
        }
    }

    @Override
    public final ArrayList getAll() {
        l_2 query = l_2.a(0, "SELECT * FROM transcode_cache");
        j_2 db = this.database;
        db.b();
        // The cursor and the query are both released in the finally block, whether or not reading
        // the rows succeeds.
        Cursor cursor = db.l(query);
        try {
            int i = A3.a_2.i(cursor, "localPath");
            int i2 = A3.a_2.i(cursor, "transcodePath");
            // The list is presized to the row count. An empty table gives an empty list, never
            // null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String transcodePath = null;
                // NULL columns come back as null fields, matching how the insert adapter stores
                // null paths.
                String localPath = cursor.isNull(i) ? null : cursor.getString(i);
                if (!cursor.isNull(i2)) {
                    transcodePath = cursor.getString(i2);
                }
                arrayList.add(new TranscodeCache.TranscodeData(localPath, transcodePath));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
