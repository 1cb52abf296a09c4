/*
 * Turns the reply to an icon query into icon bytes for a waiting listener. onSuccess asks the
 * service to pick out the reply that matches the "query-icon" type and the stored icon id, then
 * decodes that reply's content. Decoded bytes go to the listener as a success, while a null reply
 * or a failed decode is posted as an error. Errors from the command itself are passed on
 * unchanged.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

public final class AppIconResponseListener implements ResponseListener<Object> {
    public final RokuMediaService service;

    public final RokuMediaService.TizenAppIconListener listener;

    public final String iconId;

    public AppIconResponseListener(RokuMediaService rokuMediaService, RokuMediaService.TizenAppIconListener tizenAppIconListener, String iconId) {
        this.service = rokuMediaService;
        this.listener = tizenAppIconListener;
        this.iconId = iconId;
    }

    @Override // com.connectsdk.service.capability.listeners.ErrorListener
    public final void onError(ServiceCommandError serviceCommandError) {
        Util.postError(this.listener, serviceCommandError);
    }

    @Override // com.connectsdk.service.capability.listeners.ResponseListener
    public final void onSuccess(Object obj) {
        RokuMediaService.TizenAppIconListener tizenAppIconListener = this.listener;
        if (obj == null) {
            Util.postError(tizenAppIconListener, new ServiceCommandError("get App list failed, response null"));
            return;
        }
        RokuMediaService rokuMediaService = this.service;
        // If matching or decoding gives null, the raw reply text becomes the error message.
        byte[] iconData = RokuMediaService.decodeContentData(rokuMediaService, RokuMediaService.matchResponse(rokuMediaService, obj, "query-icon", this.iconId));
        if (iconData != null) {
            Util.postSuccess(tizenAppIconListener, iconData);
        } else {
            Util.postError(tizenAppIconListener, new ServiceCommandError(obj.toString()));
        }
    }
}
