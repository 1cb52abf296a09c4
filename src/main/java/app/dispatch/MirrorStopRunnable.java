/*
 * Stops one kind of mirroring or connection work chosen by code. A code of 1 disconnects
 * AirPlayController, and 2 invokes the connection failure callback if one is set. Any other value
 * tears down the web mirroring held in WebMirrorManager's static fields. That teardown stops the
 * muxer, tells clients to exit playback, stops the server, releases the sender and sets each field
 * to null.
 */
package app.dispatch;

import kotlin.Unit;
import app.device.connect.DeviceConnectionManager;
import kotlin.jvm.functions.Function0;
import app.mirror2.MirrorServer;
import app.mirror2.WebMirrorManager;

import com.dalvevan.airplay_mirror_sender.AirPlayController;
import com.dalvevan.webmirror.TSMuxer;
import com.dalvevan.webmirror.WebSocketSender;

import org.java_websocket.server.WebSocketServer;

public final class MirrorStopRunnable implements Runnable {
    public final int code;

    public MirrorStopRunnable(int kind) {
        this.code = kind;
    }

    @Override
    public final void run() {
        switch (this.code) {
            case 1:
                AirPlayController.INSTANCE.disconnect();
                return;
            case 2:
                Function0<?> callback = DeviceConnectionManager.onFailureCallback;
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            default:
                TSMuxer tsMuxer = WebMirrorManager.muxer;
                if (tsMuxer != null) {
                    tsMuxer.stop();
                }
                WebMirrorManager.muxer = null;
                MirrorServer mirrorServer = WebMirrorManager.server;
                if (mirrorServer != null) {
                    // The exit command is sent before the server is stopped, because stopping
                    // closes the connections the command would travel over.
                    mirrorServer.send("cmd:exitPlay");
                }
                WebSocketServer webSocketServer = WebMirrorManager.server;
                if (webSocketServer != null) {
                    try {
                        // The stop call takes a timeout in milliseconds for the close handshake
                        // and can throw InterruptedException. Any exception is swallowed, so the
                        // sender below is still released.
                        webSocketServer.stop(5, "Finish.");
                    } catch (Exception ignored) {
                        // failures while stopping are ignored
                    }
                }
                // The field is cleared even when stopping threw, so a later run skips the server.
                WebMirrorManager.server = null;
                WebSocketSender webSocketSender = WebMirrorManager.sender;
                if (webSocketSender != null) {
                    webSocketSender.release();
                }
                WebMirrorManager.sender = null;
                return;
        }
    }
}
