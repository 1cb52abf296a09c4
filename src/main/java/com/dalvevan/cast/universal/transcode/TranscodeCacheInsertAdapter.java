package com.dalvevan.cast.universal.transcode;

import E3.g_2;

import y3.d_2;
import y3.j_2;

public final class TranscodeCacheInsertAdapter extends d_2 {
    @Override
    public final String b() {
        // INSERT OR REPLACE makes a row that clashes on a unique constraint replace the old row
        // instead of failing.
        return "INSERT OR REPLACE INTO `transcode_cache` (`localPath`,`transcodePath`) VALUES (?,?)";
    }

    public TranscodeCacheInsertAdapter(j_2 database) {
        super(database);
    }

    @Override
    public final void d(g_2 statement, Object obj) {
        TranscodeCache.TranscodeData transcodeData = (TranscodeCache.TranscodeData) obj;
        // A null path is stored as SQL NULL. Placeholders are numbered from 1 in the column order
        // of the SQL above.
        if (transcodeData.getLocalPath() == null) {
            statement.q0(1);
        } else {
            statement.a0(1, transcodeData.getLocalPath());
        }
        if (transcodeData.getTranscodePath() == null) {
            statement.q0(2);
        } else {
            statement.a0(2, transcodeData.getTranscodePath());
        }
    }
}
