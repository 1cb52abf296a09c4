package app.dispatch;

import android.app.job.JobParameters;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.WebView;

import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.a_2;
import androidx.media3.session.r_2;

import app.cast.util.FileUtilsKt;
import app.cast.viewmodel.SubscriptionViewModel;
import app.concurrent.SettableResult;
import app.function.Func1;
import app.util.PlatformUtil;

import com.applovin.impl.c4_2;
import com.applovin.impl.i8_2;
import com.dalvevan.cast.universal.CastApp;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.ub_2;
import com.inmobi.media.we;

public final class MultiTaskRunnable3 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public MultiTaskRunnable3(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Each kind casts target and extra to its own types; callers must pair them to the kind.
        switch (this.kind) {
            case 0:
                ub_2.b((Func1) this.target, (ub_2) this.extra);
                return;
            case 1:
                we.b((we) this.target, (InMobiAdRequestStatus) this.extra);
                return;
            case 2:
                c4_2.b((c4_2) this.target, (String) this.extra);
                return;
            case 3:
                i8_2.c((i8_2) this.target, (WebView) this.extra);
                return;
            case 4: {
                // Total size of the data partition is block size times block count. For example,
                // 4096-byte blocks × 1,000,000 blocks = 4,096,000,000 bytes.
                StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                long blockCount = statFs.getBlockCountLong();
                long totalBytes = statFs.getBlockSizeLong() * blockCount;
                SubscriptionViewModel.StorageInfo storageInfo = (SubscriptionViewModel.StorageInfo) this.target;
                storageInfo.total = totalBytes;
                // Free space comes from a second StatFs and counts only the blocks available to
                // the app.
                StatFs availableStatFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                long availableBlocks = availableStatFs.getAvailableBlocksLong();
                storageInfo.available = availableStatFs.getBlockSizeLong() * availableBlocks;
                CastApp app = CastApp.instance;
                long cacheSize = FileUtilsKt.getSize(CastApp.Companion.getApp().getCacheDir());
                // Cache is the internal cache directory plus the external one.
                long totalCache = storageInfo.cache = FileUtilsKt.getSize(CastApp.Companion.getApp().getExternalCacheDir()) + cacheSize;
                // The remainder is neither free nor cache. For example, 64 GB total, 20 GB free
                // and 1 GB cache leaves 43 GB.
                storageInfo.other = storageInfo.total - storageInfo.available - totalCache;
                ((SubscriptionViewModel) this.extra).storageInfo.postValue(storageInfo);
                return;
            }
            case 5:
                // The job is reported finished with false, so no reschedule is requested.
                int ignored = JobInfoSchedulerService.a;
                ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.extra, false);
                return;
            case 6: {
                Boolean value = ((r_2) this.target).p();
                ((SettableResult) this.extra).setValue(value);
                return;
            }
            default:
                // The sink event goes out through the renderer's event dispatcher.
                a_2 audioOutput = (a_2) this.target;
                audioOutput.getClass();
                int sdkInt = PlatformUtil.sdkInt;
                audioOutput.b.outer.eventDispatcher.dispatchSinkEvent((AudioSink.a_2) this.extra);
                return;
        }
    }
}
