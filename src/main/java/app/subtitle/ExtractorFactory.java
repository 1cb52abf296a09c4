/*
 * Helper with several roles. As a Function it returns a cue group's duration, which CueCacheImpl
 * uses as its secondary sort key. As an extractor factory it makes one TsExtractor, and as a
 * listener event it only null-checks the listener. Two static helpers append text to a builder and
 * pass on its full contents, and store a keycode string in a sparse array.
 */
package app.subtitle;

import android.util.SparseArray;

import app.common.Function;
import app.extractor.ts.DefaultTsPayloadReaderFactory;
import app.extractor.ts.TsExtractor;
import app.media.analytics.AnalyticsListener;
import app.text.CuesWithTiming;
import app.text.SubtitleParser;
import app.util.ListenerSet;
import app.util.TimestampAdjuster;

import com.connectsdk.service.netcast.NetcastVirtualKeycodes;
import com.google.common.collect.l_2;

import text.spans.ExtractorsFactory;
import text.spans.MediaType;

public final class ExtractorFactory implements Function, ExtractorsFactory, ListenerSet.Event {
    @Override
    public final Object apply(Object obj) {
        return ((CuesWithTiming) obj).durationUs;
    }

    @Override
    public final MediaType[] createExtractors() {
        SubtitleParser.Factory parserFactory = SubtitleParser.Factory.DEFAULT;
        TimestampAdjuster timestampAdjuster = new TimestampAdjuster(0L);
        com.google.common.collect.g_2.b_2 emptyIterator = com.google.common.collect.g_2.b;
        l_2 emptyList = l_2.e;
        DefaultTsPayloadReaderFactory payloadReaderFactory = new DefaultTsPayloadReaderFactory(emptyList);
        // A new extractor set is built on each call, with mode 1, the default parser factory, a
        // fresh TimestampAdjuster and a payload reader factory given the empty list.
        return new MediaType[]{new TsExtractor(1, parserFactory, timestampAdjuster, payloadReaderFactory)};
    }

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).getClass();
    }

    public static void appendLog(int value, int multiplier, String text, String joinDelimiter, StringBuilder value1) {
        value1.append(text);
        // The whole builder contents are passed on, not just text, so anything appended earlier is
        // included.
        sg.bigo.ads.common.t.a_2.a(value, multiplier, joinDelimiter, value1.toString());
    }

    public static void appendKeycode(NetcastVirtualKeycodes netcastVirtualKeycodes, SparseArray value, int multiplier) {
        // Stores the code as a decimal string under key multiplier. SparseArray.append is fastest
        // when keys arrive in increasing order and falls back to put otherwise.
        value.append(multiplier, String.valueOf(netcastVirtualKeycodes.getCode()));
    }
}
