// Stand-in for the Google Photos Library API, which this machine can't reach: mediaItems:search
// pages through the photos and videos of the folder a run fills, and each item's baseUrl serves
// its bytes (with the "=d" / "=dv" suffixes the app adds). A run points the app at it with the
// system property below.
package standin.cloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class PhotosServer extends CloudServer {

    /** The Photos Library client stand-in reads its root URL from this property. */
    public static final String PROPERTY = "cloud.photos.url";

    public PhotosServer(File root) {
        super(root);
    }

    public String rootUrl() {
        return baseUrl() + "/";
    }

    @Override
    protected Response handle(IHTTPSession session) throws Exception {
        String uri = session.getUri();
        if (uri.equals("/v1/mediaItems:search") && session.getMethod() == Method.POST) {
            String body = body(session);
            JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            int pageSize = request.has("pageSize") ? request.get("pageSize").getAsInt() : 25;
            String token = request.has("pageToken") ? request.get("pageToken").getAsString() : "";
            int start = token.isEmpty() ? 0 : Integer.parseInt(token);
            return json(page(start, pageSize));
        }
        if (uri.startsWith("/media/")) {
            String id = uri.substring("/media/".length());
            int suffix = id.indexOf('=');
            File file = file(suffix < 0 ? id : id.substring(0, suffix));
            return file == null || file.isDirectory() ? notFound() : bytes(session, file);
        }
        return notFound();
    }

    private Map<String, Object> page(int start, int pageSize) throws Exception {
        List<File> media = new ArrayList<>();
        for (File child : children(root)) {
            String mime = mimeType(child);
            if (child.isFile() && (mime.startsWith("image/") || mime.startsWith("video/"))) media.add(child);
        }
        List<Map<String, Object>> items = new ArrayList<>();
        int end = Math.min(media.size(), start + pageSize);
        for (File file : media.subList(Math.min(start, end), end)) {
            Map<String, Object> item = new LinkedHashMap<>();
            String id = relative(file);
            item.put("id", id);
            item.put("filename", file.getName());
            item.put("mimeType", mimeType(file));
            item.put("baseUrl", baseUrl() + "/media/" + id);
            Map<String, Object> meta = new LinkedHashMap<>();
            meta.put("creationTime", Instant.ofEpochMilli(file.lastModified()).toString());
            java.awt.image.BufferedImage image = mimeType(file).startsWith("image/") ? ImageIO.read(file) : null;
            if (image != null) {
                meta.put("width", String.valueOf(image.getWidth()));
                meta.put("height", String.valueOf(image.getHeight()));
            }
            item.put("mediaMetadata", meta);
            items.add(item);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("mediaItems", items);
        if (end < media.size()) body.put("nextPageToken", String.valueOf(end));
        return body;
    }
}
