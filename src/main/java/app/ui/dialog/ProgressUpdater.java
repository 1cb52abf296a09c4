/*
 * Captures one download progress value and, when run, writes it to the download dialog's progress
 * bar.
 */
package app.ui.dialog;

import com.dalvevan.cast.universal.databinding.DialogDownloadBinding;
import com.dalvevan.cast.universal.ui.view.DownloadDialog;
import com.dalvevan.cast.universal.ui.view.MediaLoadingView;

public final /* synthetic */ class ProgressUpdater implements Runnable {
    public final /* synthetic */ DownloadDialog f$0;
    /**
     * Progress as passed in; no range is checked here.
     */
    public final /* synthetic */ double f$1;

    public ProgressUpdater(DownloadDialog downloadDialog, double progress) {
        this.f$0 = downloadDialog;
        this.f$1 = progress;
    }

    @Override
    public final void run() {
        DialogDownloadBinding binding = this.f$0.binding;
        if (binding != null) {
            MediaLoadingView progressBar = binding.progressBar;
            if (progressBar != null) {
                // Narrowed from double to float; nothing happens if the dialog's binding or bar
                // was cleared before the runnable ran.
                progressBar.setProgress((float) this.f$1);
            }
        }
    }
}
