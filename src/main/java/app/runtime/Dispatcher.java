/*
 * One class that serves several callback roles, chosen by the interface the caller uses. As a
 * Function it returns a cue group's start time, as an extractor factory it makes one MP4
 * extractor, and as a listener event it only null-checks the listener. The constructor used sets
 * id to 1, 3 or a value the caller passes, and only invoke reads it. Two static helpers write a
 * named JSON field and fold a boolean into a running hash.
 */
package app.runtime;

import app.common.Function;
import app.extractor.mp4.Mp4Extractor;
import app.json.JsonWriter;
import app.media.analytics.AnalyticsListener;
import app.media.source.SourceId;
import app.serialization.Serializer;
import app.serialization.SerializerAdapter;
import app.text.CuesWithTiming;
import app.text.SubtitleParser;
import app.util.ListenerSet;

import java.io.IOException;

import text.spans.ExtractorsFactory;
import text.spans.MediaType;

public final class Dispatcher implements Function, ExtractorsFactory, androidx.media3.session.w_2.e_2, ListenerSet.Event {
    public final int id;

    public Dispatcher() {
        this.id = 1;
    }

    /**
     * The field name is written to output, while the value is written through a SerializerAdapter
     * wrapping serializer onto context.
     */
    public static void writeField(JsonWriter output, String field, Serializer serializer, String value, JsonWriter context) throws IOException {
        output.name(field);
        new SerializerAdapter<>(serializer).write(value, context);
    }

    public static int combineHash(int value, int multiplier, boolean condition) {
        // Example: value 7, multiplier 31 and condition true give (1231 + 7) * 31 = 38378, because
        // Boolean.hashCode returns 1231 for true and 1237 for false.
        return (Boolean.hashCode(condition) + value) * multiplier;
    }

    @Override
    public final Object apply(Object object) {
        // CueCacheImpl uses this as its primary sort key, so cue groups order by startTimeUs.
        return ((CuesWithTiming) object).startTimeUs;
    }

    @Override
    public final MediaType[] createExtractors() {
        // Returns a single Mp4Extractor built with the default subtitle parser factory and flag
        // 16.
        return new MediaType[]{new Mp4Extractor(SubtitleParser.Factory.DEFAULT, 16)};
    }

    @Override
    public final Object d(androidx.media3.session.r_2 session, androidx.media3.session.q_2.d_2 info, int i) {
        ((androidx.media3.session.n_2) session).getClass();
        info.d.getClass();
        throw null;
    }

    @Override
    public final void invoke(Object obj) {
        AnalyticsListener listener = (AnalyticsListener) obj;
        // Case 4 and the default branch do the same thing, so the listener is treated identically
        // whatever the id.
        switch (this.id) {
            case 4:
                listener.getClass();
                return;
            default:
                listener.getClass();
                return;
        }
    }

    public Dispatcher(String s, SourceId sourceId) {
        // Fixes id at 3; both arguments are ignored.
        this.id = 3;
    }

    public Dispatcher(AnalyticsListener.EventTime eventTime, int i, int i1) {
        // Only the last int is kept, as the id that invoke switches on; eventTime and i are
        // ignored.
        this.id = i1;
    }
}
