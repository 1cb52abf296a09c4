// Stand-in for the Google Drive API (v3), which this machine can't reach: lists the folder a run
// fills (files.list with "'<folder id>' in parents") and serves file bytes (files.get alt=media).
// A listing comes in pages of pageSize (100 when not asked, as Drive's default), the next one
// named by nextPageToken. File ids are paths relative to the folder; the root folder is "root". A run points the app at
// it with the system property below.
package standin.cloud;

import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class DriveServer extends CloudServer {

    /** The app reads the Drive root URL from this property (app.drive.CloudHosts). */
    public static final String PROPERTY = "cloud.drive.url";

    private static final Pattern PARENT = Pattern.compile("'(.*)' in parents");
    private static final String FILES = "/drive/v3/files";

    public DriveServer(File root) {
        super(root);
    }

    /** The root URL as the Drive client wants it. */
    public String rootUrl() {
        return baseUrl() + "/";
    }

    @Override
    protected Response handle(IHTTPSession session) throws Exception {
        String uri = session.getUri();
        if (uri.equals(FILES)) {
            String q = session.getParms().get("q");
            Matcher matcher = PARENT.matcher(q == null ? "" : q);
            String parent = matcher.find() ? matcher.group(1) : "root";
            File folder = file(parent.equals("root") ? "" : parent);
            if (folder == null || !folder.isDirectory()) return notFound();
            String size = session.getParms().get("pageSize");
            String token = session.getParms().get("pageToken");
            return json(list(folder, size == null ? 100 : Integer.parseInt(size),
                    token == null || token.isEmpty() ? 0 : Integer.parseInt(token)));
        }
        if (uri.startsWith(FILES + "/")) {
            File file = file(uri.substring(FILES.length() + 1));
            if (file == null || file.isDirectory()) return notFound();
            return bytes(session, file);
        }
        if (uri.startsWith("/thumbnail/")) {
            File file = file(uri.substring("/thumbnail/".length()));
            return file == null ? notFound() : bytes(session, file);
        }
        return notFound();
    }

    /** The page of [from, from + pageSize) of the folder's entries. */
    private Map<String, Object> list(File folder, int pageSize, int from) throws Exception {
        List<File> entries = new ArrayList<>();
        for (File child : children(folder)) entries.add(child);
        // As the app asks: folders first, then the newest modified.
        entries.sort((a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1)
                : Long.compare(b.lastModified(), a.lastModified()));
        List<Map<String, Object>> files = new ArrayList<>();
        for (File child : entries.subList(Math.min(from, entries.size()), Math.min(from + pageSize, entries.size()))) {
            Map<String, Object> entry = new LinkedHashMap<>();
            String id = relative(child);
            entry.put("id", id);
            entry.put("name", child.getName());
            entry.put("modifiedTime", Instant.ofEpochMilli(child.lastModified()).toString());
            if (child.isDirectory()) {
                entry.put("mimeType", "application/vnd.google-apps.folder");
            } else {
                String mime = mimeType(child);
                entry.put("mimeType", mime);
                entry.put("size", String.valueOf(child.length()));
                if (mime.startsWith("image/")) {
                    entry.put("thumbnailLink", baseUrl() + "/thumbnail/" + id);
                    java.awt.image.BufferedImage image = ImageIO.read(child);
                    if (image != null) {
                        Map<String, Object> meta = new LinkedHashMap<>();
                        meta.put("width", image.getWidth());
                        meta.put("height", image.getHeight());
                        entry.put("imageMediaMetadata", meta);
                    }
                }
                // Video sizes and durations are not read here: reported as still being processed.
                if (mime.startsWith("video/")) entry.put("videoMediaMetadata", new LinkedHashMap<>());
            }
            files.add(entry);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("files", files);
        if (from + pageSize < entries.size()) body.put("nextPageToken", String.valueOf(from + pageSize));
        return body;
    }
}
