/*
 * Gathers array helpers that copy, fill, sort and slice ranges by wrapping System.arraycopy and
 * java.util.Arrays; the object also serves as an InstanceFactory and a StackTrimStrategy. The copy
 * helpers take a start and an end index and copy end minus start elements, and the WithDefaults
 * variants choose some of those arguments from mask bits. The stack trimmer drops repeated runs of
 * frames beyond a fixed limit.
 */
package util.array

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import components.ComponentScope
import components.InstanceFactory
import stacktrace.StackTrimStrategy
import java.util.Arrays
import java.util.Comparator
import java.util.HashMap

object ArrayUtils : InstanceFactory, StackTrimStrategy {
    @JvmStatic
    fun asList2(array: Array<Any?>): List<*> {
        // Returns a fixed-size view backed by the array, so writes through the list change the
        // array.
        return array.asList()
    }

    @JvmStatic
    fun copyInts(destinationOffset: Int, startIndex: Int, endIndex: Int, source: IntArray, destination: IntArray) {
        // Copies source[startIndex until endIndex] to destination from destinationOffset: start 2,
        // end 5 and offset 0 fill destination[0..2] with source[2..4]. An end below the start
        // gives a negative length, and System.arraycopy throws.
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
    }

    @JvmStatic
    fun copyBytes(source: ByteArray, destinationOffset: Int, startIndex: Int, destination: ByteArray, endIndex: Int) {
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
    }

    @JvmStatic
    fun copyLongs(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
    }

    @JvmStatic
    fun copyObjects(source: Array<Any?>, destinationOffset: Int, destination: Array<Any?>, startIndex: Int, endIndex: Int) {
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
    }

    // mask bit 2 uses 0 as destination offset, bit 8 copies up to the end of source
    @JvmStatic
    fun copyIntsWithDefaults(destinationOffset: Int, endIndex: Int, mask: Int, source: IntArray, destination: IntArray) {
        // The copy always starts at source index 0; for example, mask 10 sets bits 2 and 8,
        // copying all of source into destination from index 0.
        copyInts(
            if ((mask and 2) != 0) 0 else destinationOffset,
            0,
            if ((mask and 8) != 0) source.size else endIndex,
            source,
            destination
        )
    }

    // mask bit 4 starts copying at index 0
    @JvmStatic
    fun copyObjectsWithDefaults(source: Array<Any?>, startIndex: Int, destination: Array<Any?>, endIndex: Int, mask: Int) {
        // Here the destination offset is always 0, and only the source start can be reset by the
        // mask.
        copyObjects(source, 0, destination, if ((mask and 4) != 0) 0 else startIndex, endIndex)
    }

    @JvmStatic
    fun copyOfRangeBytes(fromIndex: Int, toIndex: Int, array: ByteArray): ByteArray {
        // Arrays.copyOfRange pads with zeros or nulls when toIndex passes the end; this check
        // throws instead, while a bad fromIndex is left to copyOfRange.
        checkToIndex(toIndex, array.size)
        return Arrays.copyOfRange(array, fromIndex, toIndex)
    }

    @JvmStatic
    fun copyOfRangeObjects(array: Array<Any?>, fromIndex: Int, toIndex: Int): Array<Any?> {
        checkToIndex(toIndex, array.size)
        return Arrays.copyOfRange(array, fromIndex, toIndex) as Array<Any?>
    }

    @JvmStatic
    fun checkToIndex(toIndex: Int, size: Int) {
        if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }
    }

    @JvmStatic
    fun fillNullRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
        Arrays.fill(array, fromIndex, toIndex, null as Array<Any?>?)
    }

    @JvmStatic
    fun fillInts(value: Int, array: IntArray) {
        // Unlike fillLongs, this takes the value before the array.
        Arrays.fill(array, 0, array.size, value)
    }

    @JvmStatic
    fun fillLongs(array: LongArray, value: Long) {
        Arrays.fill(array, 0, array.size, value)
    }

    @JvmStatic
    fun fillNulls(array: Array<Any?>) {
        fillNullRange(array, 0, array.size)
    }

    @JvmStatic
    fun sortWith(array: Array<Any?>, comparator: Comparator<Any?>, fromIndex: Int, toIndex: Int) {
        // Sorts only [fromIndex, toIndex); Arrays.sort on objects keeps equal elements in their
        // order.
        Arrays.sort(array, fromIndex, toIndex, comparator)
    }

    override fun convert(container: ComponentScope): Any {
        // Builds the instance by handing the scope to AnalyticsConnectorRegistrar.
        return AnalyticsConnectorRegistrar.zza(container)
    }

    // Keeps at most 10 copies of each repeated block of frames
    @Suppress("UNCHECKED_CAST")
    override fun collapseRepeats(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        // Maps each frame to the last index where a step began with it, so a frame seen again
        // marks a candidate block from that index up to the current one.
        val lastIndexes = HashMap<StackTraceElement, Int>()
        val trimmed = arrayOfNulls<StackTraceElement>(stackTrace.size)
        var repeatCount = 1
        var trimmedSize = 0
        var index = 0
        while (index < stackTrace.size) {
            val element = stackTrace[index]
            val previousIndex = lastIndexes[element]
            var repeatLength = 0
            var repeated = false
            if (previousIndex != null) {
                repeatLength = index - previousIndex
                // A candidate repeats only if the same number of frames follows in full and
                // matches frame by frame.
                if (index + repeatLength <= stackTrace.size) {
                    repeated = true
                    for (offset in 0 until repeatLength) {
                        if (stackTrace[previousIndex + offset] != stackTrace[index + offset]) {
                            repeated = false
                            break
                        }
                    }
                }
            }
            val nextIndex: Int
            if (repeated) {
                // repeatCount is 1 after any unrepeated frame, so nine repeats are copied: a
                // 2-frame block occurring 12 times (24 frames) keeps 20.
                if (repeatCount < 10) {
                    System.arraycopy(stackTrace, index, trimmed, trimmedSize, repeatLength)
                    trimmedSize += repeatLength
                    repeatCount++
                }
                // Whether it was copied or skipped, the whole repeated block is stepped over.
                nextIndex = index + repeatLength - 1
            } else {
                trimmed[trimmedSize] = stackTrace[index]
                trimmedSize++
                repeatCount = 1
                nextIndex = index
            }
            lastIndexes[element] = index
            index = nextIndex + 1
        }
        val stackTraceElementArr = arrayOfNulls<StackTraceElement>(trimmedSize)
        System.arraycopy(trimmed, 0, stackTraceElementArr, 0, trimmedSize)
        // When nothing was dropped, the input array itself is returned, not a copy.
        return if (trimmedSize < stackTrace.size) stackTraceElementArr as Array<StackTraceElement> else stackTrace
    }
}
