/*
 * Contract for storing timed subtitle cue groups and querying them by a time value: active cues,
 * neighbouring change times, pruning and clearing.
 */
package app.subtitle;

import app.cue.Cue;
import app.text.CuesWithTiming;

public interface CueCache {
    boolean addCue(CuesWithTiming cuesWithTiming, long j);

    void clear();

    com.google.common.collect.g_2<Cue> getCues(long j);

    long getNextCueTime(long j);

    long getPreviousCueTime(long j);

    void removeCuesBefore(long j);
}
