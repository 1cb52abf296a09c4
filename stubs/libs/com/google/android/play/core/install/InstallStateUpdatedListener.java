// Stand-in for Play in-app updates' install listener (com.google.android.play.core.install).
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
