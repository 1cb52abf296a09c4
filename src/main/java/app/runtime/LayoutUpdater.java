/*
 * Recomputes the preferences object's outline from its shape, using the layout node's current
 * coordinator size and layout direction, and stores the result back on the same object.
 */
package app.runtime;

import app.core.Unit;
import app.function.Func0;
import app.layout.LayoutNode;

import graphics.Shape;

public final class LayoutUpdater implements Func0 {
    public final AppPreferences owner;
    public final LayoutNode layoutInfo;

    public LayoutUpdater(AppPreferences appPreferences, LayoutNode layoutNode) {
        this.owner = appPreferences;
        this.layoutInfo = layoutNode;
    }

    @Override
    public final Object invoke() {
        AppPreferences appPreferences = this.owner;
        Shape shape = appPreferences.shape;
        LayoutNode node = this.layoutInfo;
        // The size is read when invoke runs, so the outline reflects the node's bounds at that
        // moment rather than at construction.
        appPreferences.outline = shape.createOutline(node.coordinator.getSize(), node.getLayoutDirection(), node);
        return Unit.INSTANCE;
    }
}
