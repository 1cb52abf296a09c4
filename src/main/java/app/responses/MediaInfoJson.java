/*
 * Builds the JSON payload for a media item to play: its URL as the target, plus title,
 * description, MIME type, icon source and loop flag.
 */
package app.responses;

import com.connectsdk.core.MediaInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaInfoJson extends JSONObject {
    public MediaInfoJson(WebAppSessionService webAppSessionService, MediaInfo mediaInfo, String iconSrc, boolean loop) throws JSONException {
        put("target", mediaInfo.getUrl());
        Object title = mediaInfo.getTitle();
        // Absent values are stored as JSONObject.NULL because put with a null value removes the
        // key, so every key stays in the payload.
        Object nullValue = JSONObject.NULL;
        put("title", title == null ? nullValue : title);
        Object description = mediaInfo.getDescription();
        put("description", description == null ? nullValue : description);
        Object mimeType = mediaInfo.getMimeType();
        put("mimeType", mimeType == null ? nullValue : mimeType);
        put("iconSrc", iconSrc == null ? nullValue : iconSrc);
        put("loop", loop);
    }
}
