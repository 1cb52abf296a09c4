/*
 * Holds a single reusable DELETE statement for the given Room database; running it removes every
 * row of transcode_cache.
 */
package app.heic;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** The statement behind TranscodeCache.TranscodeDao.clear(), as Room generates it. */
public final class TranscodeCacheClearAdapter extends SharedSQLiteStatement {

    public TranscodeCacheClearAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM transcode_cache";
    }
}
