package app.media.cast;

import app.ui.dialog.MediaFolderAdapter;

import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity;

public final class PhotosSupplier implements qb.a_2 {
    public final int kind;

    public PhotosSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return SupplierFactory.createPhotos();
            // Every kind except 0 gets a new MediaFolderAdapter on each call.
            default: {
                int requestCode = GooglePhotosActivity.requestCode;
                return new MediaFolderAdapter();
            }
        }
    }
}
