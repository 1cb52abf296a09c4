// Stand-in for Play in-app updates' InstallState (com.google.android.play.core.install): the state
// of an update download, as its listener reads it.
package com.google.android.play.core.install;

/**
 * Holds an update's install state exactly as constructed; it is a concrete class with a public
 * constructor, where Play's InstallState is abstract.
 */
public class InstallState {
    private final int installStatus;
    private final int installErrorCode;
    private final long bytesDownloaded;
    private final long totalBytesToDownload;
    private final String packageName;

    public InstallState(int installStatus, int installErrorCode, long bytesDownloaded, long totalBytesToDownload, String packageName) {
        this.installStatus = installStatus;
        this.installErrorCode = installErrorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.packageName = packageName;
    }

    public int installStatus() {
        return installStatus;
    }

    public int installErrorCode() {
        return installErrorCode;
    }

    public long bytesDownloaded() {
        return bytesDownloaded;
    }

    public long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    public String packageName() {
        return packageName;
    }
}
