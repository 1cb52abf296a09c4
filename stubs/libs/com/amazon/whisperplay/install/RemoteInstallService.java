// Stand-in for Amazon Fling / WhisperPlay (not served): installs apps on a Fire TV. The WhisperPlay transport is
// replaced by the TV's DIAL application URL: GET <url><package> answers the installed version
// (404 when it is not installed), POST <url><ASIN> asks the TV to install that app.
package com.amazon.whisperplay.install;

import com.amazon.whisperlink.service.Device;
import com.amazon.whisperplay.fling.media.controller.AsyncFuture;
import com.amazon.whisperplay.fling.media.controller.SimpleFuture;
import com.connectsdk.etc.helper.HttpConnection;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemoteInstallService {
    private final Device device;
    private final String applicationUrl;

    public RemoteInstallService(Device device, String applicationUrl) {
        this.device = device;
        this.applicationUrl = applicationUrl.endsWith("/") ? applicationUrl : applicationUrl + "/";
    }

    public String getUniqueIdentifier() {
        return device.uuid;
    }

    public String getName() {
        return device.friendlyName;
    }

    public AsyncFuture<String> getInstalledPackageVersion(final String packageName) {
        return new SimpleFuture<>(() -> {
            HttpConnection connection = HttpConnection.newInstance(URI.create(applicationUrl + packageName));
            connection.execute();
            if (connection.getResponseCode() == 404) return "RIS_PACKAGE_NOT_INSTALLED";
            Matcher matcher = Pattern.compile("<version>([^<]*)</version>").matcher(connection.getResponseString());
            return matcher.find() ? matcher.group(1) : "";
        });
    }

    public AsyncFuture<Void> installByASIN(final String asin) {
        return new SimpleFuture<>(() -> {
            HttpConnection connection = HttpConnection.newInstance(URI.create(applicationUrl + asin));
            connection.setMethod(HttpConnection.Method.POST);
            connection.execute();
            return null;
        });
    }
}
