// Stand-in for Amazon Fling / WhisperPlay (not served): a Fire TV's media player, as discovery hands it out.
package com.amazon.whisperplay.fling.media.controller;

import com.amazon.whisperlink.service.Device;

public class RemoteMediaPlayer {
    private final Device mWPDevice;

    public RemoteMediaPlayer(Device device) {
        this.mWPDevice = device;
    }

    public String getUniqueIdentifier() {
        return mWPDevice.uuid;
    }

    public String getName() {
        return mWPDevice.friendlyName;
    }
}
