/*
 * Keeps cue groups in a list sorted by start time and answers playback queries by scanning it from
 * the front. getCues collects the groups active at a time and orders them by start, longer
 * duration first. The two cue-time methods find the nearest boundary at or before a time and the
 * nearest one after it. removeCuesBefore drops groups that ended before a time. Every scan relies
 * on the start-time order that addCue maintains.
 */
package app.subtitle;

import app.collect.CollectionUtils;
import app.cue.Cue;
import app.ordering.ByFunctionOrdering;
import app.ordering.CompoundOrdering;
import app.ordering.NaturalOrdering;
import app.ordering.ObjectArrays;
import app.ordering.ReverseNaturalOrdering;
import app.runtime.Dispatcher;
import app.text.CuesWithTiming;
import app.util.Assertions;

import com.google.common.collect.l_2;

import java.util.ArrayList;
import java.util.Arrays;

public final class CueCacheImpl implements CueCache {
    public static final CompoundOrdering ORDER;
    /**
     * Holds CuesWithTiming in ascending startTimeUs order; addCue is the only method that inserts.
     */
    public final ArrayList cues = new ArrayList();

    static {
        // by start time ascending, then by duration descending
        NaturalOrdering natural = NaturalOrdering.INSTANCE;
        // A no-argument Dispatcher's apply returns startTimeUs, and ExtractorFactory's apply
        // returns durationUs; these supply the two sort keys.
        Dispatcher startTime = new Dispatcher();
        natural.getClass();
        ByFunctionOrdering byStartTime = new ByFunctionOrdering<>(startTime, natural);
        ReverseNaturalOrdering reverse = ReverseNaturalOrdering.INSTANCE;
        ExtractorFactory duration = new ExtractorFactory();
        reverse.getClass();
        ByFunctionOrdering byDuration = new ByFunctionOrdering<>(duration, reverse);
        ORDER = new CompoundOrdering<>(byStartTime, byDuration);
    }

    @Override
    public final com.google.common.collect.g_2<Cue> getCues(long j) {
        // If the list is empty or j is before the first start, no group can be active.
        if (!this.cues.isEmpty() && j >= ((CuesWithTiming) this.cues.get(0)).startTimeUs) {
            int i;
            ArrayList arrayList = new ArrayList();
            for (i = 0; i < this.cues.size(); i++) {
                CuesWithTiming cue = (CuesWithTiming) this.cues.get(i);
                // Active means start <= j < end, so a group ending exactly at j is excluded.
                if (j >= cue.startTimeUs && j < cue.endTimeUs) {
                    arrayList.add(cue);
                }
                // Starts are sorted, so once one exceeds j no later group can be active.
                if (j < cue.startTimeUs) {
                    break;
                }
            }
            com.google.common.collect.g_2.b_2 emptyIterator = com.google.common.collect.g_2.b;
            CompoundOrdering ordering = ORDER;
            ordering.getClass();
            Object[] array = CollectionUtils.toArray(arrayList);
            ObjectArrays.checkElementsNotNull(array.length, array);
            // Example: at j = 3, groups A [0,5), B [0,10) and C [2,4) sort as B, A, C, because A
            // and B tie on start and B's duration is longer.
            Arrays.sort(array, ordering);
            l_2 sorted = com.google.common.collect.g_2.v(array.length, array);
            com.google.common.collect.g_2.a_2 builder = new com.google.common.collect.g_2.a_2<>();
            for (i = 0; i < sorted.d; i++) {
                builder.e(((CuesWithTiming) sorted.get(i)).cues);
            }
            return builder.g();
        }
        com.google.common.collect.g_2.b_2 emptyIterator = com.google.common.collect.g_2.b;
        return l_2.e;
    }

    @Override
    public final long getNextCueTime(long j) {
        // Long.MIN_VALUE + 1 is the same sentinel addCue rejects; it is returned when nothing
        // starts at or before j.
        long j2 = -9223372036854775807L;
        if (this.cues.isEmpty() || j < ((CuesWithTiming) this.cues.get(0)).startTimeUs) {
            return j2;
        }
        // Returns the latest cue boundary at or before j. Example: groups [0,5) and [8,12) at j =
        // 10 give 5 from the first end, then 8 from the second start.
        j2 = ((CuesWithTiming) this.cues.get(0)).startTimeUs;
        for (int i = 0; i < this.cues.size(); i++) {
            CuesWithTiming cue = (CuesWithTiming) this.cues.get(i);
            long j3 = cue.startTimeUs;
            long j4 = cue.endTimeUs;
            // An end at or before j and a start at or before j both count as candidates, and the
            // first group starting after j ends the scan.
            if (j4 <= j) {
                j2 = Math.max(j2, j4);
            } else if (j3 > j) {
                return j2;
            } else {
                j2 = Math.max(j2, j3);
            }
        }
        return j2;
    }

    @Override
    public final boolean addCue(CuesWithTiming cuesWithTiming, long j) {
        long j2 = cuesWithTiming.startTimeUs;
        // Start time and duration must both differ from the sentinel, or checkArgument rejects the
        // group.
        Assertions.checkArgument(j2 != -9223372036854775807L);
        Assertions.checkArgument(cuesWithTiming.durationUs != -9223372036854775807L);
        // The result reports whether the new group is already active at j, meaning start <= j <
        // end.
        boolean z = j2 <= j && j < cuesWithTiming.endTimeUs;
        // Scans back for the last group starting no later than the new one and inserts after it,
        // so equal starts keep arrival order, and adding in time order costs one comparison.
        for (int size = this.cues.size() - 1; size >= 0; size--) {
            if (j2 >= ((CuesWithTiming) this.cues.get(size)).startTimeUs) {
                this.cues.add(size + 1, cuesWithTiming);
                return z;
            }
        }
        // Reached when the list is empty or every stored group starts later than the new one.
        this.cues.add(0, cuesWithTiming);
        return z;
    }

    @Override
    public final void clear() {
        this.cues.clear();
    }

    @Override
    public final long getPreviousCueTime(long j) {
        // Returns the earliest boundary after j: the soonest end among active groups, or the next
        // start if that is sooner. Example: groups [0,5), [2,9) and [7,12) at j = 3 give min(5, 7)
        // = 5.
        long j2 = -9223372036854775807L;
        int i = 0;
        while (i < this.cues.size()) {
            long j3 = ((CuesWithTiming) this.cues.get(i)).startTimeUs;
            long j4 = ((CuesWithTiming) this.cues.get(i)).endTimeUs;
            if (j >= j3) {
                if (j < j4 && j2 == -9223372036854775807L) {
                    j2 = j4;
                } else if (j < j4) {
                    j2 = Math.min(j2, j4);
                }
                i++;
            } else if (j2 == -9223372036854775807L) {
                return j3;
            } else {
                return Math.min(j2, j3);
            }
        }
        // Long.MIN_VALUE signals that no group is active at j and none starts after it.
        if (j2 == -9223372036854775807L) {
            return Long.MIN_VALUE;
        }
        return j2;
    }

    @Override
    public final void removeCuesBefore(long j) {
        for (int i = 0; i < this.cues.size(); i++) {
            long j2 = ((CuesWithTiming) this.cues.get(i)).startTimeUs;
            // A group is removed only when j is past both its start and its end, so a group with
            // end == j stays; the first group starting after j stops the scan.
            if (j <= j2 || j <= ((CuesWithTiming) this.cues.get(i)).endTimeUs) {
                if (j < j2) {
                    return;
                }
            } else {
                this.cues.remove(i);
                // Steps back so the element that shifted into index i is checked next.
                i--;
            }
        }
    }
}
