/*
 * Adapts the platform AccessibilityNodeProvider callbacks to overridable helper methods. The
 * provider built in the constructor forwards node creation, focus lookup, actions and extra-data
 * requests to the helper, and unwraps each OperationResult to its AccessibilityNodeInfo. The
 * default helper methods return null or false, or do nothing, so a subclass has to supply the
 * virtual view tree. From API 26 the provider also forwards extra-data requests.
 */
package app.compat;

import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public class ExploreByTouchHelper {
    public final AccessibilityNodeProvider provider;

    public static class BaseProvider extends AccessibilityNodeProvider {
        public final ExploreByTouchHelper helper;

        public BaseProvider(ExploreByTouchHelper exploreByTouchHelper) {
            this.helper = exploreByTouchHelper;
        }

        @Override
        public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
            // A null from the helper means there is no node for this id, and the platform receives
            // null.
            OperationResult createNodeForVirtualView = this.helper.createNodeForVirtualView(virtualViewId);
            if (createNodeForVirtualView == null) {
                return null;
            }
            return createNodeForVirtualView.info;
        }

        @Override
        public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
            // Text search is not supported: the helper is only null-checked, and the platform
            // always gets null.
            this.helper.getClass();
            return null;
        }

        @Override
        public final AccessibilityNodeInfo findFocus(int focus) {
            OperationResult findFocusNode = this.helper.findFocusNode(focus);
            if (findFocusNode == null) {
                return null;
            }
            return findFocusNode.info;
        }

        @Override
        public final boolean performAction(int action, int x, Bundle bundle) {
            return this.helper.performVirtualAction(action, x, bundle);
        }
    }

    public static final class Api26Provider extends BaseProvider {
        public Api26Provider(ExploreByTouchHelper exploreByTouchHelper) {
            super(exploreByTouchHelper);
        }

        @Override
        public final void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
            // The platform's node is wrapped so the helper can work with the same OperationResult
            // type it uses for node creation.
            OperationResult operationResult = new OperationResult(info);
            this.helper.addExtraData(virtualViewId, operationResult, extraDataKey, arguments);
        }
    }

    public void addExtraData(int virtualViewId, OperationResult node, String extraDataKey, Bundle arguments) {
    }

    public OperationResult createNodeForVirtualView(int virtualViewId) {
        return null;
    }

    public OperationResult findFocusNode(int focus) {
        return null;
    }

    public final Object getProvider() {
        return this.provider;
    }

    public boolean performVirtualAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public ExploreByTouchHelper() {
        // Api26Provider adds addExtraDataToAccessibilityNodeInfo, a callback the platform
        // introduced in API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            this.provider = new Api26Provider(this);
        } else {
            this.provider = new BaseProvider(this);
        }
    }

    /**
     * With a provider passed in, the overridable helper methods run only if that provider calls
     * them.
     */
    public ExploreByTouchHelper(AccessibilityNodeProvider accessibilityNodeProvider) {
        this.provider = accessibilityNodeProvider;
    }
}
