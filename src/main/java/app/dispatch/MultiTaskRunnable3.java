/*
 * Gathers storage figures for the data partition and the app's cache folders on whatever thread
 * runs it, fills the StorageInfo held in target, and hands it to getStorageInfo().postValue on the
 * SubscriptionViewModel in extra.
 */
package app.dispatch;

import android.os.Environment;
import android.os.StatFs;

import app.cast.util.FileUtilsKtKt;
import app.cast.viewmodel.SubscriptionViewModel;

import com.dalvevan.cast.universal.CastApp;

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
        switch (this.kind) {
            case 4: {
                StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                long blockCount = statFs.getBlockCountLong();
                // Total bytes are block size times block count, so 4,096-byte blocks times
                // 1,000,000 blocks give 4,096,000,000 bytes.
                long totalBytes = statFs.getBlockSizeLong() * blockCount;
                SubscriptionViewModel.StorageInfo storageInfo = (SubscriptionViewModel.StorageInfo) this.target;
                storageInfo.setTotalSize(totalBytes);
                StatFs availableStatFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                long availableBlocks = availableStatFs.getAvailableBlocksLong();
                storageInfo.setFreeSize(availableStatFs.getBlockSizeLong() * availableBlocks);
                long cacheSize = FileUtilsKtKt.folderSize(CastApp.Companion.getApp().getCacheDir());
                // The cache figure adds the internal and external cache folders together.
                long totalCache = FileUtilsKtKt.folderSize(CastApp.Companion.getApp().getExternalCacheDir()) + cacheSize;
                storageInfo.setCacheSize(totalCache);
                // Other is what the total leaves after free space and cache, read back through the
                // getters set just above: 64 GB total, 20 GB free and 4 GB cache give 40 GB.
                storageInfo.setOtherSize(storageInfo.getTotalSize() - storageInfo.getFreeSize() - totalCache);
                ((SubscriptionViewModel) this.extra).getStorageInfo().postValue(storageInfo);
                return;
            }
        }
    }
}
