package app.ui.handlers;

import app.cast.viewmodel.WebsiteCastViewModel;
import app.subscribe.SubscribeSource;

import com.dalvevan.cast.universal.subscribe.SubscribeManager;
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity;
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity;
import com.dalvevan.cast.universal.ui.view.WebSourceDialog;

import remote.common.media.web.WebsiteMediaItem;

/**
 * The value is unboxed, so it must not be null. False returns without doing anything.
 */
public final class WebBrowseSubscribeAction implements qb.l_2 {

    private final WebBrowseActivity activity;
    private final WebsiteMediaItem item;
    private final WebSourceDialog dialog;

    public WebBrowseSubscribeAction(WebBrowseActivity activity, WebsiteMediaItem item, WebSourceDialog dialog) {
        this.activity = activity;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public Object invoke(Object value) {
        Boolean subscribed = (Boolean) value;
        if (!subscribed) {
            return cb.A_2.a;
        }
        // When isPaywallRequired is true the item is cast with the dialog callback; otherwise the
        // subscribe screen opens.
        if (SubscribeManager.isPaywallRequired()) {
            WebBrowseActivity activity = this.activity;
            WebsiteCastViewModel model = activity.getViewModel();
            WebCastCallback callback = new WebCastCallback(0, activity, dialog);
            WebsiteCastViewModel.startWebsiteCast(item, callback);
        } else {
            WebBrowseActivity activity = this.activity;
            // The source is Youtube when the activity has an initial URL, Web otherwise.
            SubscribeSource source = activity.hasInitialUrl
                    ? SubscribeSource.Youtube
                    : SubscribeSource.Web;
            SubscribeActivity.Companion.open(activity, source, null);
        }
        return cb.A_2.a;
    }
}
