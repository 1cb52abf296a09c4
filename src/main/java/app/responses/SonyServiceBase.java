/*
 * Drives a UPnP media renderer with SOAP POSTs. soap builds each envelope for an AVTransport or
 * RenderingControl action, finds the control URL in the description's service list, and posts the
 * reply body or an error to a listener from a background task. Playing media first sets the
 * transport URI with DIDL-Lite metadata and sends Play only after that succeeds. Position,
 * duration, play state, volume and mute are read by pulling single elements out of replies with
 * tag. Play-state subscriptions keep one polling thread per listener in playStatePolls, which
 * subscribePlayState and unsubscribePlayState both update.
 */
package app.responses;

import android.content.Context;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.Util;
import com.connectsdk.discovery.DiscoveryFilter;
import com.connectsdk.discovery.provider.ssdp.Service;
import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.PlaylistControl;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.command.ServiceSubscription;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;
import com.connectsdk.service.upnp.DLNAHttpServer;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The DLNA media renderer service (UPnP AVTransport and RenderingControl over SOAP): plays a URL
 * on the TV and controls playback and volume. Samsung's and Sony's TV services build on it.
 */
public class SonyServiceBase extends ConnectableService implements MediaPlayer, MediaControl, VolumeControl, PlaylistControl {
    /**
     * Each type is used in three places: to find the control URL, as the namespace of the action
     * element, and in the SOAPACTION header.
     */
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

    /** Play-state polls by listener, each one running until it is unsubscribed. */
    private final Map<PlayStateListener, Thread> playStatePolls = new ConcurrentHashMap<>();

    public SonyServiceBase(ServiceDescription description, ServiceConfig config) {
        super(description, config);
    }

    public SonyServiceBase(ServiceDescription description, ServiceConfig config, Context context, DLNAHttpServer server) {
        super(description, config);
    }

    /**
     * Matches the MediaRenderer device type, narrowed further by MediaRendererFilter.
     */
    public static DiscoveryFilter discoveryFilter() {
        return new DiscoveryFilter("DLNA", "urn:schemas-upnp-org:device:MediaRenderer:1", new MediaRendererFilter());
    }

    /** The control URL of one of the renderer's UPnP services. */
    private String controlUrl(String serviceType) {
        // Starts from a default path and lets the description override it; when several entries
        // match, the last one with a control URL wins.
        String path = "/upnp/control/" + (AV_TRANSPORT.equals(serviceType) ? "AVTransport1" : "RenderingControl1");
        for (Service service : description.getServiceList()) {
            if (serviceType.equals(service.serviceType) && service.controlURL != null) path = service.controlURL;
        }
        if (path.startsWith("http")) return path;
        return "http://" + description.getIpAddress() + ":" + description.getPort() + (path.startsWith("/") ? "" : "/") + path;
    }

    /** Sends one SOAP action and hands the response body to the listener. */
    protected void soap(final String serviceType, final String action, final String arguments, final ResponseListener<Object> listener) {
        Util.runInBackground(() -> {
            // InstanceID 0 always comes first, so arguments holds only the elements after it.
            // Arguments go in unchanged, so any text in them must already be escaped, as load
            // does.
            String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                    + "<s:Body><u:" + action + " xmlns:u=\"" + serviceType + "\"><InstanceID>0</InstanceID>" + arguments
                    + "</u:" + action + "></s:Body></s:Envelope>";
            try {
                HttpConnection connection = HttpConnection.newInstance(URI.create(controlUrl(serviceType)));
                connection.setMethod(HttpConnection.Method.POST);
                connection.setHeader("Content-Type", "text/xml; charset=\"utf-8\"");
                // The header value is the quoted service type and action joined by "#", the form
                // UPnP control requests use.
                connection.setHeader("SOAPACTION", "\"" + serviceType + "#" + action + "\"");
                connection.setPayload(body);
                connection.execute();
                // Only status 200 counts as success. Any other status posts the response body with
                // the status code, and an exception posts code 0 with its message.
                if (connection.getResponseCode() == 200) {
                    Util.postSuccess(listener, connection.getResponseString());
                } else {
                    Util.postError(listener, new ServiceCommandError(connection.getResponseCode(), connection.getResponseString(), null));
                }
            } catch (Exception e) {
                Util.postError(listener, new ServiceCommandError(0, e.getMessage(), null));
            }
        });
    }

    /**
     * Returns the text of the first element with exactly that name and no attributes:
     * "<CurrentVolume>35</CurrentVolume>" gives "35". It returns null when there is no such
     * element or the element holds child elements.
     */
    private static String tag(Object response, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(String.valueOf(response));
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * "&" is replaced first so the entities made by the later replacements are not escaped again:
     * a<b&c becomes a&lt;b&amp;c. Null becomes an empty string.
     */
    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** "h:mm:ss" to milliseconds; -1 when it can't be read. */
    private static long toMillis(String time) {
        // "1:02:03.500" gives (3600 + 120 + 3) * 1000 = 3723000, with the fraction of a second
        // dropped. Null, "NOT_IMPLEMENTED" or "2:3:4" give -1.
        if (time == null || !time.matches("\\d+:\\d{2}:\\d{2}(\\.\\d+)?")) return -1;
        String[] parts = time.split(":");
        return (Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + (long) Double.parseDouble(parts[2])) * 1000;
    }

    private static String toTime(long millis) {
        // Whole seconds only: 3723999 ms gives "1:02:03", and 90500 ms gives "0:01:30".
        long seconds = millis / 1000;
        return String.format(java.util.Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private void load(MediaInfo mediaInfo, final LaunchListener listener) {
        // A missing mime type counts as video/mp4, and its prefix picks the UPnP item class:
        // "audio/mpeg" gives object.item.audioItem.
        String mimeType = mediaInfo.getMimeType() == null ? "video/mp4" : mediaInfo.getMimeType();
        String upnpClass = mimeType.startsWith("image") ? "object.item.imageItem"
                : mimeType.startsWith("audio") ? "object.item.audioItem" : "object.item.videoItem";
        // Title and URL are escaped inside the DIDL-Lite, and the whole DIDL-Lite is escaped again
        // when sent, because it travels as text inside CurrentURIMetaData. A URL "a?x=1&y=2" is
        // therefore sent as a?x=1&amp;amp;y=2 in the metadata and as a?x=1&amp;y=2 in CurrentURI.
        String metadata = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"1\" parentID=\"0\" restricted=\"0\">"
                + "<dc:title>" + escape(mediaInfo.getTitle()) + "</dc:title><upnp:class>" + upnpClass + "</upnp:class>"
                + "<res protocolInfo=\"http-get:*:" + mimeType + ":*\">" + escape(mediaInfo.getUrl()) + "</res></item></DIDL-Lite>";
        // Reports the launch only after Play succeeds, handing this service to the launch object
        // as its controls.
        final ResponseListener<Object> launched = new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object object) {
                LaunchSession session = new LaunchSession();
                session.setService(SonyServiceBase.this);
                session.setSessionType(LaunchSession.LaunchSessionType.Media);
                Util.postSuccess(listener, new MediaLaunchObject(session, SonyServiceBase.this, SonyServiceBase.this));
            }

            @Override
            public void onError(ServiceCommandError error) {
                Util.postError(listener, error);
            }
        };
        // The two steps run in order: SetAVTransportURI, then Play only if the first succeeds. An
        // error from either step reaches listener, and a failed first step sends no Play.
        soap(AV_TRANSPORT, "SetAVTransportURI", "<CurrentURI>" + escape(mediaInfo.getUrl()) + "</CurrentURI><CurrentURIMetaData>"
                + escape(metadata) + "</CurrentURIMetaData>", new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object object) {
                soap(AV_TRANSPORT, "Play", "<Speed>1</Speed>", launched);
            }

            @Override
            public void onError(ServiceCommandError error) {
                Util.postError(listener, error);
            }
        });
    }

    @Override
    public MediaPlayer getMediaPlayer() {
        return this;
    }

    @Override
    public CapabilityPriorityLevel getMediaPlayerCapabilityLevel() {
        return CapabilityPriorityLevel.NORMAL;
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        load(mediaInfo, listener);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        load(mediaInfo, listener);
    }

    @Override
    public void closeMedia(LaunchSession launchSession, ResponseListener<Object> listener) {
        // The launch session is not read; closing stops the transport.
        stop(listener);
    }

    @Override
    public MediaControl getMediaControl() {
        return this;
    }

    @Override
    public CapabilityPriorityLevel getMediaControlCapabilityLevel() {
        return CapabilityPriorityLevel.NORMAL;
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        soap(AV_TRANSPORT, "Play", "<Speed>1</Speed>", listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        soap(AV_TRANSPORT, "Pause", "", listener);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        soap(AV_TRANSPORT, "Stop", "", listener);
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        // Seeks by relative time: 90500 ms sends Target 0:01:30.
        soap(AV_TRANSPORT, "Seek", "<Unit>REL_TIME</Unit><Target>" + toTime(position) + "</Target>", listener);
    }

    /**
     * One GetPositionInfo request per call; the named element goes through toMillis, so a missing
     * or unreadable one reports -1.
     */
    private void positionInfo(final String field, final ResponseListener<Long> listener) {
        soap(AV_TRANSPORT, "GetPositionInfo", "", new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object object) {
                Util.postSuccess(listener, toMillis(tag(object, field)));
            }

            @Override
            public void onError(ServiceCommandError error) {
                Util.postError(listener, error);
            }
        });
    }

    @Override
    public void getDuration(DurationListener listener) {
        positionInfo("TrackDuration", listener);
    }

    @Override
    public void getPosition(PositionListener listener) {
        positionInfo("RelTime", listener);
    }

    @Override
    public void getPlayState(final PlayStateListener listener) {
        soap(AV_TRANSPORT, "GetTransportInfo", "", new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object object) {
                // A transport state other than the five listed, or a reply without
                // CurrentTransportState, reports Unknown.
                String state = tag(object, "CurrentTransportState");
                PlayStateStatus status = PlayStateStatus.Unknown;
                if ("PLAYING".equals(state)) status = PlayStateStatus.Playing;
                else if ("PAUSED_PLAYBACK".equals(state)) status = PlayStateStatus.Paused;
                else if ("TRANSITIONING".equals(state)) status = PlayStateStatus.Buffering;
                else if ("STOPPED".equals(state)) status = PlayStateStatus.Finished;
                else if ("NO_MEDIA_PRESENT".equals(state)) status = PlayStateStatus.Idle;
                Util.postSuccess(listener, status);
            }

            @Override
            public void onError(ServiceCommandError error) {
                Util.postError(listener, error);
            }
        });
    }

    /** Asks for the play state every second until unsubscribed. */
    @Override
    public ServiceSubscription<PlayStateListener> subscribePlayState(final PlayStateListener listener) {
        // Each pass sends an asynchronous getPlayState and sleeps one second, so replies reach the
        // listener independently of this thread. An interrupt during the sleep throws and ends the
        // thread; one arriving between sleeps is caught by Thread.interrupted().
        Thread poll = new Thread(() -> {
            try {
                while (!Thread.interrupted()) {
                    getPlayState(listener);
                    Thread.sleep(1000);
                }
            } catch (InterruptedException ignored) {
            }
        });
        // Subscribing the same listener again replaces its entry and interrupts the old thread, so
        // each listener has at most one poll.
        Thread previous = playStatePolls.put(listener, poll);
        if (previous != null) previous.interrupt();
        poll.start();
        // unsubscribe and removeListener both go through unsubscribePlayState; getListeners lists
        // the listener only while its poll is registered.
        return new ServiceSubscription<PlayStateListener>() {
            @Override
            public void unsubscribe() {
                unsubscribePlayState(listener);
            }

            @Override
            public PlayStateListener addListener(PlayStateListener added) {
                return added;
            }

            @Override
            public void removeListener(PlayStateListener removed) {
                unsubscribePlayState(removed);
            }

            @Override
            public List<PlayStateListener> getListeners() {
                List<PlayStateListener> listeners = new ArrayList<>();
                if (playStatePolls.containsKey(listener)) listeners.add(listener);
                return listeners;
            }
        };
    }

    @Override
    public void unsubscribePlayState(PlayStateListener listener) {
        // An unknown listener finds no thread, and nothing happens. A getPlayState already sent
        // may still deliver one reply after this returns.
        Thread poll = playStatePolls.remove(listener);
        if (poll != null) poll.interrupt();
    }

    @Override
    public PlaylistControl getPlaylistControl() {
        return this;
    }

    @Override
    public CapabilityPriorityLevel getPlaylistControlCapabilityLevel() {
        return CapabilityPriorityLevel.NORMAL;
    }

    @Override
    public VolumeControl getVolumeControl() {
        return this;
    }

    @Override
    public CapabilityPriorityLevel getVolumeControlCapabilityLevel() {
        return CapabilityPriorityLevel.NORMAL;
    }

    /**
     * Reads the volume, then sets it one step away, clamped to 0–100: 35 + 1 gives 36, and 100 + 1
     * stays 100. A reply without CurrentVolume counts as 0, so volume down then sends 0.
     * CurrentVolume must be an integer, or Integer.parseInt throws.
     */
    private void stepVolume(final int step, final ResponseListener<Object> listener) {
        soap(RENDERING_CONTROL, "GetVolume", "<Channel>Master</Channel>", new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object object) {
                String current = tag(object, "CurrentVolume");
                int volume = current == null ? 0 : Integer.parseInt(current);
                soap(RENDERING_CONTROL, "SetVolume", "<Channel>Master</Channel><DesiredVolume>"
                        + Math.max(0, Math.min(100, volume + step)) + "</DesiredVolume>", listener);
            }

            @Override
            public void onError(ServiceCommandError error) {
                Util.postError(listener, error);
            }
        });
    }

    @Override
    public void volumeUp(ResponseListener<Object> listener) {
        stepVolume(1, listener);
    }

    @Override
    public void volumeDown(ResponseListener<Object> listener) {
        stepVolume(-1, listener);
    }

    @Override
    public void setVolume(float volume, ResponseListener<Object> listener) {
        // Expects 0 to 1 and scales to percent with rounding: 0.257 sends 26. Unlike stepVolume,
        // the result is not clamped.
        soap(RENDERING_CONTROL, "SetVolume", "<Channel>Master</Channel><DesiredVolume>" + Math.round(volume * 100)
                + "</DesiredVolume>", listener);
    }

    @Override
    public void getVolume(final VolumeListener listener) {
        soap(RENDERING_CONTROL, "GetVolume", "<Channel>Master</Channel>", new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object object) {
                String current = tag(object, "CurrentVolume");
                // A CurrentVolume of 35 gives 0.35, and a missing CurrentVolume gives 0.
                Util.postSuccess(listener, current == null ? 0f : Integer.parseInt(current) / 100f);
            }

            @Override
            public void onError(ServiceCommandError error) {
                Util.postError(listener, error);
            }
        });
    }

    @Override
    public void setMute(boolean isMute, ResponseListener<Object> listener) {
        // Mute is sent as 1 or 0.
        soap(RENDERING_CONTROL, "SetMute", "<Channel>Master</Channel><DesiredMute>" + (isMute ? 1 : 0) + "</DesiredMute>", listener);
    }

    @Override
    public void getMute(final MuteListener listener) {
        soap(RENDERING_CONTROL, "GetMute", "<Channel>Master</Channel>", new ResponseListener<Object>() {
            @Override
            public void onSuccess(Object object) {
                // Only the text "1" counts as muted; a missing element gives false.
                Util.postSuccess(listener, "1".equals(tag(object, "CurrentMute")));
            }

            @Override
            public void onError(ServiceCommandError error) {
                Util.postError(listener, error);
            }
        });
    }
}
