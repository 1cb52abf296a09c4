/*
 * Groups two log helpers and a compare-and-set loop with a stateless object that serves three
 * listener interfaces, each forwarding its call.
 */
package app.dispatch;

import app.events.EventSource;
import app.holder.StateHolder;
import app.listener.StateListener;
import app.state.StateNode;
import app.util.ListenerList;
import app.video.fetch.PurchasesUpdateListener;

import com.inmobi.media.ub_2;
import com.mbridge.msdk.foundation.tools.p0_2;

import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class MessageUtils implements PurchasesUpdateListener, EventSource.Dispatcher, ListenerList.Event {
    /**
     * Both log helpers join prefix and message with no separator, then pass the text under tag to
     * sdk.a or to p0_2.b.
     */
    public static void logWithTag(String prefix, String message, com.applovin.impl.sdk.o_2 sdk, String tag) {
        sdk.a(tag, new StringBuilder(prefix).append(message).toString());
    }

    public static void logToTag(String prefix, String message, String tag) {
        p0_2.b(tag, new StringBuilder(prefix).append(message).toString());
    }

    /**
     * Returns true once the field moves from expected to next, and false as soon as a failed
     * attempt finds the field holding another reference; it retries only while the field, compared
     * by reference, still holds expected.
     */
    public static boolean compareAndSetField(AtomicReferenceFieldUpdater updater, StateHolder target, Object expected, StateNode next) {
        while (!updater.compareAndSet(target, expected, next)) {
            if (updater.get(target) != expected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void dispatchEvent(EventSource.Listener listener, EventSource event) {
        listener.onEvent(event);
    }

    @Override
    public void invoke(Object listener) {
        ((StateListener) listener).getClass();
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.a_2 result, List list) {
        // Uses the two-argument ub_2.b, unlike CallbackAdapter, which also passes its own two
        // objects.
        ub_2.b(result, list);
    }
}
