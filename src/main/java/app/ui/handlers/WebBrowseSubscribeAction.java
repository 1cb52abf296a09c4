/*
 * Callback run with a boolean result from the web browse screen. False does nothing. True either
 * starts casting the held website item or opens the subscribe screen, depending on
 * SubscribeManager.isPaywallRequired().
 */
package app.ui.handlers;

import app.cast.viewmodel.WebsiteCastViewModel;
import billing.SubscribeSource;

import com.dalvevan.cast.universal.subscribe.SubscribeManager;
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity;
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity;
import com.dalvevan.cast.universal.ui.view.WebSourceDialog;

import remote.common.media.web.WebsiteMediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WebBrowseSubscribeAction implements Function1<Boolean, Unit> {

    private final WebBrowseActivity activity;
    private final WebsiteMediaItem item;
    private final WebSourceDialog dialog;

    public WebBrowseSubscribeAction(WebBrowseActivity activity, WebsiteMediaItem item, WebSourceDialog dialog) {
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(Boolean value) {
        Boolean subscribed = value;
        if (!subscribed) {
            return Unit.INSTANCE;
        }
        // When isPaywallRequired() returns true, the cast starts with a WebBrowseAction of kind 0,
        // built from the activity and dialog, as its completion callback.
        if (SubscribeManager.isPaywallRequired()) {
            WebBrowseActivity activity = this.activity;
            WebsiteCastViewModel model = activity.getViewModel();
            WebBrowseAction callback = new WebBrowseAction(0, activity, dialog);
            WebsiteCastViewModel.startWebsiteCast(item, callback);
        } else {
            WebBrowseActivity activity = this.activity;
            // The subscribe source is Youtube when the screen was opened with an initial URL and
            // Web otherwise. The third argument to open is null.
            SubscribeSource source = activity.getHasInitialUrl()
                    ? SubscribeSource.Youtube
                    : SubscribeSource.Web;
            SubscribeActivity.Companion.open(activity, source, null);
        }
        return Unit.INSTANCE;
    }
}
