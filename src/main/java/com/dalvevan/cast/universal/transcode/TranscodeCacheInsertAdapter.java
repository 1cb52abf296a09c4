/*
 * Binds a TranscodeCache.TranscodeData to an INSERT OR REPLACE into transcode_cache, so a row that
 * conflicts with an existing one is replaced rather than rejected.
 */
package com.dalvevan.cast.universal.transcode;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TranscodeCacheInsertAdapter extends EntityInsertionAdapter<TranscodeCache.TranscodeData> {
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `transcode_cache` (`localPath`,`transcodePath`) VALUES (?,?)";
    }

    public TranscodeCacheInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, TranscodeCache.TranscodeData transcodeData) {
        // A null path binds as SQL NULL. Positions 1 and 2 follow the column order in
        // createQuery().
        if (transcodeData.getLocalPath() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, transcodeData.getLocalPath());
        }
        if (transcodeData.getTranscodePath() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, transcodeData.getTranscodePath());
        }
    }
}
