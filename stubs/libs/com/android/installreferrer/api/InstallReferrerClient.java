// Stand-in for the Play Install Referrer client (com.android.installreferrer.api): the Play Store
// service it binds to does not exist on this machine, so a connection reports the service as
// unavailable on the device (FEATURE_NOT_SUPPORTED), as the real client does without the Play Store.
package com.android.installreferrer.api;

import android.content.Context;

public abstract class InstallReferrerClient {

    /** Response codes of startConnection, as the app's listener reads them. */
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;
        public static final int PERMISSION_ERROR = 4;

        private InstallReferrerResponse() {
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract void endConnection();

    public abstract boolean isReady();

    public abstract ReferrerDetails getInstallReferrer();

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new NoPlayStoreClient();
        }
    }

    /** The client on a device without the Play Store. */
    private static final class NoPlayStoreClient extends InstallReferrerClient {

        @Override
        public void startConnection(InstallReferrerStateListener listener) {
            listener.onInstallReferrerSetupFinished(InstallReferrerResponse.FEATURE_NOT_SUPPORTED);
        }

        @Override
        public void endConnection() {
        }

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public ReferrerDetails getInstallReferrer() {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
    }
}
