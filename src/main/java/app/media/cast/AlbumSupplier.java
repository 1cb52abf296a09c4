/*
 * Zero-argument supplier that returns the album built by SupplierFactory for kind 0. For any other
 * kind it returns a new AlbumExtendView.AlbumAdapter.
 */
package app.media.cast;

import com.dalvevan.cast.universal.ui.view.AlbumExtendView;

import java.util.ArrayList;

public final class AlbumSupplier implements qb.a_2 {
    public final int kind;

    public AlbumSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return SupplierFactory.createAlbum();
            default: {
                int spanCount = AlbumExtendView.spanCount;
                // Each call creates a fresh adapter around its own new empty list.
                return new AlbumExtendView.AlbumAdapter(2131558876, new ArrayList());
            }
        }
    }
}
