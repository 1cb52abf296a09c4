package app.media.cast;

import app.ui.dialog.MediaFolderAdapter;


public final class PhotosSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;

    public PhotosSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            // Every kind gets a new MediaFolderAdapter on each call.
            default: {
                return new MediaFolderAdapter();
            }
        }
    }
}
