/*
 * Extracts the id of the active text-edit field from a text-edit state query. onSuccess matches
 * the reply to the "query-textedit-state" type and the session id, decodes its content as JSON,
 * and reads the "textedit-state" object. That object's "max-length" is stored on the service as
 * the maximum text length, and its "textedit-id" is posted to the listener. A null reply, missing
 * content or a parse failure ends in an error.
 */
package app.responses;

import com.connectsdk.core.Util;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import org.json.JSONObject;

public final class TextEditIdResponseListener implements ResponseListener<Object> {
    public final RokuMediaService service;

    public final RokuMediaService.TizenTextEditListener listener;

    public final String sessionId;

    public TextEditIdResponseListener(RokuMediaService rokuMediaService, RokuMediaService.TizenTextEditListener tizenTextEditListener, String sessionId) {
        this.service = rokuMediaService;
        this.listener = tizenTextEditListener;
        this.sessionId = sessionId;
    }

    @Override // com.connectsdk.service.capability.listeners.ErrorListener
    public final void onError(ServiceCommandError serviceCommandError) {
        Util.postError(this.listener, serviceCommandError);
    }

    @Override // com.connectsdk.service.capability.listeners.ResponseListener
    public final void onSuccess(Object obj) {
        RokuMediaService.TizenTextEditListener tizenTextEditListener = this.listener;
        if (obj == null) {
            Util.postError(tizenTextEditListener, new ServiceCommandError("query input failed, response null"));
            return;
        }
        RokuMediaService rokuMediaService = this.service;
        byte[] contentData = RokuMediaService.decodeContentData(rokuMediaService, RokuMediaService.matchResponse(rokuMediaService, obj, "query-textedit-state", this.sessionId));
        if (contentData != null) {
            try {
                // A missing "textedit-state" object gives null here, and the exception that
                // follows is caught below.
                JSONObject editState = new JSONObject(new String(contentData)).optJSONObject("textedit-state");
                String textEditId = editState.optString("textedit-id");
                // The length is stored before the id is checked, so a non-numeric id still updates
                // maxTextLength.
                rokuMediaService.maxTextLength = Integer.parseInt(editState.optString("max-length"));
                // Validates that the id is numeric
                Integer.parseInt(textEditId);
                Util.postSuccess(tizenTextEditListener, textEditId);
                return;
            } catch (Exception e) {
            }
        }
        // Decode and parse failures both reach this line with a null error, unlike the null-reply
        // case above.
        Util.postError(tizenTextEditListener, null);
    }
}
