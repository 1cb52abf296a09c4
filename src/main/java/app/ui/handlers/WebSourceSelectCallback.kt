/*
 * Invoked with a WebSourceDialog and a chosen WebsiteMediaItem, it acts only through
 * AutoConnectState.prompt. The prompt gets a WebBrowseSubscribeAction holding the activity, source
 * and dialog.
 */
package app.ui.handlers

import app.consent.AutoConnectState
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import com.dalvevan.cast.universal.ui.view.WebSourceDialog
import remote.common.media.web.WebsiteMediaItem

class WebSourceSelectCallback(val activity: WebBrowseActivity) : (WebSourceDialog, WebsiteMediaItem) -> Unit {

    override fun invoke(dialog: WebSourceDialog, source: WebsiteMediaItem) {
        AutoConnectState.prompt(activity, WebBrowseSubscribeAction(activity, source, dialog))
    }
}
