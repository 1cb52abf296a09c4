// Stand-in for a website with videos on it (the pages the in-app browser opens): a small HTTP
// server on this machine that serves the files a run puts in one folder (pages, videos), HEAD
// and ranges included, and records every request it receives.
package standin.web;

import java.io.File;

import standin.cloud.CloudServer;

public class WebSiteServer extends CloudServer {

    public WebSiteServer(File root) {
        super(root);
    }

    /** The address of a file of the site, e.g. url("watch.html"). */
    public String url(String path) {
        return baseUrl() + "/" + path;
    }

    @Override
    protected Response handle(IHTTPSession session) throws Exception {
        File file = file(session.getUri().substring(1));
        return file == null || file.isDirectory() ? notFound() : bytes(session, file);
    }
}
