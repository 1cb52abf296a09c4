/*
 * Collapses the album view when its popup window closes, calling setExpanded(false) on each
 * dismiss so the view does not stay expanded after the popup is gone.
 */
package app.ui.dialog;

import android.widget.PopupWindow;

import com.dalvevan.cast.universal.ui.view.AlbumExtendView;

public final /* synthetic */ class AlbumDismissListener implements PopupWindow.OnDismissListener {
    public final /* synthetic */ AlbumExtendView f$0;

    public AlbumDismissListener(AlbumExtendView albumExtendView) {
        this.f$0 = albumExtendView;
    }

    @Override
    public final void onDismiss() {
        this.f$0.setExpanded(false);
    }
}
