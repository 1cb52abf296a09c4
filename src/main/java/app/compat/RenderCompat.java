/*
 * Turns off overlapping rendering on a RenderNode and sets the input method mode of a search
 * field's popup.
 */
package app.compat;

import android.graphics.RenderNode;

import androidx.appcompat.widget.SearchView;

public final class RenderCompat {
    public static void disableOverlappingRendering(RenderNode renderNode) {
        renderNode.setHasOverlappingRendering(false);
    }

    public static void setInputMethodModeCompat(SearchView.SearchAutoComplete searchAutoComplete) {
        // Mode 1 is PopupWindow.INPUT_METHOD_NEEDED, so the soft keyboard stays usable while
        // suggestions show.
        searchAutoComplete.setInputMethodMode(1);
    }
}
