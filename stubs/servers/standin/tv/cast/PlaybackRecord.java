// Part of the TV stand-ins (casting side): what a TV's media player was asked to do. Each TV
// stand-in (Roku, LG webOS, DLNA renderers such as Samsung and Sony, the Fire TV receiver app)
// keeps one PlaybackRecord: the media address it was told to show, which it fetches the way a TV
// does (the first bytes, with a Range request) and whose answer it keeps, and every player command
// (play, pause, seek, volume, mute, stop) with its value. It also keeps the player state the TV
// reports back: state, position (running with the clock while playing), duration, volume, mute.
package standin.tv.cast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaybackRecord {

    /** How much of the media the stand-in reads: enough to show the TV's fetch got the media. */
    public static final int FETCH_BYTES = 64 * 1024;
    /** The length the player reports for media whose length the stand-in does not work out. */
    public static final long DEFAULT_DURATION_MS = 120_000L;

    public enum State { IDLE, LOADING, PLAYING, PAUSED, STOPPED }

    /** One media address the TV was asked to show, and what fetching it gave. */
    public static final class Media {
        public final String url;
        /** What the sender said it is: a MIME type ("video/mp4") or the back-end's own kind word. */
        public final String kind;
        public final String title;
        /** The HTTP status of the fetch; -1 until it is done or when it failed to connect. */
        public volatile int fetchStatus = -1;
        public volatile String fetchContentType;
        public volatile long fetchedBytes;
        public volatile String fetchError;
        public volatile boolean fetchDone;

        Media(String url, String kind, String title) {
            this.url = url;
            this.kind = kind;
            this.title = title;
        }

        @Override
        public String toString() {
            return "Media{" + url + ", " + kind + ", '" + title + "', status=" + fetchStatus + ", bytes=" + fetchedBytes
                    + (fetchError != null ? ", error=" + fetchError : "") + "}";
        }
    }

    /** One player command: its name ("play", "pause", "seek", "setVolume", "mute", "stop" ...) and value. */
    public static final class Command {
        public final String name;
        public final String value;
        public final long time = System.currentTimeMillis();

        Command(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return value == null ? name : name + "(" + value + ")";
        }
    }

    private final String tvName;
    private final List<Media> media = Collections.synchronizedList(new ArrayList<>());
    private final List<Command> commands = Collections.synchronizedList(new ArrayList<>());

    private State state = State.IDLE;
    private long position;
    private long positionSetAt;
    private long duration;
    private int volume = 20;
    private boolean muted;

    public PlaybackRecord(String tvName) {
        this.tvName = tvName;
    }

    public String tvName() {
        return tvName;
    }

    // ---- what the app sent ----

    /**
     * The TV was told to show [url]: it is recorded, the player starts at 0 and the address is
     * fetched on a thread of its own (see {@link Media}).
     */
    public synchronized Media load(String url, String kind, String title) {
        Media item = new Media(url, kind, title);
        media.add(item);
        commands.add(new Command("load", url));
        state = State.PLAYING;
        position = 0;
        positionSetAt = System.currentTimeMillis();
        duration = DEFAULT_DURATION_MS;
        Thread fetcher = new Thread(() -> fetch(item), "standin-fetch");
        fetcher.setDaemon(true);
        fetcher.start();
        return item;
    }

    /**
     * As {@link #load}, but the player waits for play (a DLNA renderer takes the address first and
     * plays on the next request).
     */
    public synchronized Media prepare(String url, String kind, String title) {
        Media item = load(url, kind, title);
        state = State.LOADING;
        position = 0;
        return item;
    }

    public synchronized void play() {
        commands.add(new Command("play", null));
        if (state == State.PAUSED || state == State.LOADING) {
            positionSetAt = System.currentTimeMillis();
            state = State.PLAYING;
        }
    }

    public synchronized void pause() {
        commands.add(new Command("pause", null));
        if (state == State.PLAYING) {
            position = currentPosition();
            state = State.PAUSED;
        }
    }

    /** Play and pause on one key (the Roku's Play key). */
    public synchronized void togglePlay() {
        if (state == State.PLAYING) pause();
        else play();
    }

    public synchronized void seek(long ms) {
        commands.add(new Command("seek", String.valueOf(ms)));
        position = Math.max(0, Math.min(ms, duration));
        positionSetAt = System.currentTimeMillis();
    }

    public synchronized void stop() {
        commands.add(new Command("stop", null));
        position = currentPosition();
        state = State.STOPPED;
    }

    /** [value] 0..100. */
    public synchronized void setVolume(int value) {
        commands.add(new Command("setVolume", String.valueOf(value)));
        volume = Math.max(0, Math.min(100, value));
    }

    public synchronized void volumeUp() {
        commands.add(new Command("volumeUp", null));
        volume = Math.min(100, volume + 1);
    }

    public synchronized void volumeDown() {
        commands.add(new Command("volumeDown", null));
        volume = Math.max(0, volume - 1);
    }

    public synchronized void setMute(boolean mute) {
        commands.add(new Command("mute", String.valueOf(mute)));
        muted = mute;
    }

    public synchronized void toggleMute() {
        setMute(!muted);
    }

    /** Any other request worth keeping (a back-end's own command). */
    public void note(String name, String value) {
        commands.add(new Command(name, value));
    }

    // ---- what the TV reports ----

    public synchronized State state() {
        if (state == State.PLAYING && currentPosition() >= duration) {
            position = duration;
            state = State.STOPPED;
        }
        return state;
    }

    public synchronized long position() {
        return currentPosition();
    }

    public synchronized long duration() {
        return state == State.IDLE ? 0 : duration;
    }

    public synchronized int volume() {
        return volume;
    }

    public synchronized boolean muted() {
        return muted;
    }

    private long currentPosition() {
        if (state != State.PLAYING) return position;
        return Math.min(duration, position + (System.currentTimeMillis() - positionSetAt));
    }

    // ---- for tests ----

    public List<Media> media() {
        synchronized (media) {
            return new ArrayList<>(media);
        }
    }

    public Media lastMedia() {
        synchronized (media) {
            return media.isEmpty() ? null : media.get(media.size() - 1);
        }
    }

    public List<Command> commands() {
        synchronized (commands) {
            return new ArrayList<>(commands);
        }
    }

    /** The names of the commands in order, for example [load, pause, play, seek, stop]. */
    public List<String> commandNames() {
        List<String> names = new ArrayList<>();
        for (Command command : commands()) names.add(command.name);
        return names;
    }

    /** Waits up to [timeoutMs] for a media address whose fetch has finished; null when none came. */
    public Media awaitFetchedMedia(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            Media last = lastMedia();
            if (last != null && last.fetchDone) return last;
            Thread.sleep(50);
        }
        return null;
    }

    /** Waits up to [timeoutMs] for a command named [name]. */
    public Command awaitCommand(String name, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            for (Command command : commands()) {
                if (command.name.equals(name)) return command;
            }
            Thread.sleep(50);
        }
        return null;
    }

    public synchronized void reset() {
        media.clear();
        commands.clear();
        state = State.IDLE;
        position = 0;
        duration = 0;
        muted = false;
    }

    private static void fetch(Media item) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(item.url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Range", "bytes=0-" + (FETCH_BYTES - 1));
            item.fetchStatus = connection.getResponseCode();
            item.fetchContentType = connection.getContentType();
            InputStream input = item.fetchStatus < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (input != null) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int read;
                while (total < FETCH_BYTES && (read = input.read(buffer)) != -1) total += read;
                item.fetchedBytes = total;
                input.close();
            }
        } catch (Exception e) {
            item.fetchError = String.valueOf(e);
        } finally {
            if (connection != null) connection.disconnect();
            item.fetchDone = true;
        }
    }

    @Override
    public String toString() {
        return tvName + ": " + state() + " " + position() + "/" + duration() + " ms, volume " + volume()
                + (muted() ? " (muted)" : "") + ", media " + media() + ", commands " + commands();
    }
}
