/*
 * Asks each ImageHeaderParser in a list, in list order, about one image and returns the first
 * definite answer. a() and b() read an InputStream, and c() reads a ByteBuffer. The stream methods
 * mark the stream once and reset it after every parser, so each parser starts reading at the same
 * position. A stream without mark support is first wrapped in v_2 with the pool.
 */
package com.bumptech.glide.load;

import E5.v_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import y5.g_2;

public final class a_2 {
    public static int a(@NonNull ArrayList list, @Nullable InputStream inputStream, @NonNull g_2 pool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        if (!inputStream.markSupported()) {
            inputStream = new v_2(inputStream, pool);
        }
        // The read limit is 5242880 bytes (5 × 1024 × 1024). By the InputStream contract, reset()
        // need not work once more than this many bytes have been read since the mark.
        inputStream.mark(5242880);
        int size = list.size();
        int i = 0;
        while (i < size) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
            try {
                int d = imageHeaderParser.d(inputStream, pool);
                // A result of -1 means this parser gave no answer, so the next one is tried. An
                // empty list, or -1 from every parser, ends with -1.
                if (d != -1) {
                    return d;
                }
                i++;
            } finally {
                // This runs even when the parser throws, so the stream is back at the mark before
                // the exception propagates or the next parser reads.
                inputStream.reset();
            }
        }
        return -1;
    }

    @NonNull
    public static ImageHeaderParser.ImageType b(@NonNull ArrayList list, @Nullable InputStream inputStream, @NonNull g_2 pool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new v_2(inputStream, pool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        int i = 0;
        while (i < size) {
            ImageHeaderParser.ImageType c;
            try {
                c = ((ImageHeaderParser) list.get(i)).c(inputStream);
            } finally {
                inputStream.reset();
            }
            if (c != ImageHeaderParser.ImageType.UNKNOWN) {
                return c;
            }
            i++;
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    @NonNull
    public static ImageHeaderParser.ImageType c(@NonNull ArrayList list, @Nullable ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Every parser gets the same buffer, and nothing here restores its position between
            // parsers.
            ImageHeaderParser.ImageType b = ((ImageHeaderParser) list.get(i)).b(byteBuffer);
            if (b != ImageHeaderParser.ImageType.UNKNOWN) {
                return b;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
