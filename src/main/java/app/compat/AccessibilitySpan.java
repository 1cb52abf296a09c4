/*
 * Clickable text span that, when tapped, asks the node held by its OperationResult to perform a
 * stored action, passing the span id in a Bundle.
 */
package app.compat;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilitySpan extends ClickableSpan {
    public final int action;
    public final int spanId;
    public final OperationResult provider;

    /**
     * The parameter order differs from the field order: the first int becomes spanId and the last
     * becomes action.
     */
    public AccessibilitySpan(int i, OperationResult operationResult, int i2) {
        this.spanId = i;
        this.provider = operationResult;
        this.action = i2;
    }

    @Override
    public final void onClick(View widget) {
        Bundle args = new Bundle();
        // The id goes under a fixed key, so whatever handles the action can tell which span fired.
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.provider.info.performAction(this.action, args);
    }
}
