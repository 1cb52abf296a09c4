package app.responses;

import app.analytics.PlaybackListener;
import app.function.Mapper;
import app.media.util.Consumer;
import app.media.util.ListenerRegistry;
import app.player.PlayerSession;

import com.applovin.impl.f5_2;
import com.applovin.impl.v2_2;
import com.connectsdk.core.Util;
import com.connectsdk.discovery.DiscoveryFilterable;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import java.util.Locale;

public final class SonyRendererFilter implements DiscoveryFilterable, Mapper, Consumer, androidx.media3.session.w_2.e_2, ListenerRegistry.Event {
    public final int type;

    public SonyRendererFilter(int type) {
        this.type = type;
    }

    /**
     * Posts a command error built from the given values to the listener.
     */
    public static void postCommandError(int code, String message, Object payload, ResponseListener listener) {
        Util.postError(listener, new ServiceCommandError(code, message, payload));
    }

    @Override
    public boolean willFilter(ServiceDescription service) {
        return service.getServiceFilter().equals("urn:schemas-upnp-org:device:MediaRenderer:1")
                && service.getManufacturer() != null
                && service.getManufacturer().toUpperCase(Locale.ROOT).contains("SONY");
    }

    @Override
    public void accept(Object device) {
        PlayerSession session = (PlayerSession) device;
        session.refresh();
    }

    @Override
    public Object apply(Object session) {
        return v2_2.v((f5_2) session);
    }

    @Override
    public Object d(androidx.media3.session.r_2 controller, androidx.media3.session.q_2.d_2 info, int index) {
        androidx.media3.session.n_2 session = (androidx.media3.session.n_2) controller;
        session.t(info);
        throw null;
    }

    @Override
    public void invoke(Object force) {
        PlaybackListener listener = (PlaybackListener) force;
        switch (type) {
            case 6:
                listener.getClass();
                return;
            default:
                listener.getClass();
                return;
        }
    }

    public SonyRendererFilter(int index, PlaybackListener.EventTime eventTime, boolean flag) {
        type = 6;
    }

    public SonyRendererFilter(PlaybackListener.EventTime eventTime, long value) {
        type = 7;
    }
}
