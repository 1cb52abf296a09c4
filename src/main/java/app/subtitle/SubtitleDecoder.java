/*
 * Buffered decoder that turns raw subtitle sample bytes into Subtitle objects through a
 * SubtitleParser. The constructor sizes the input and output buffer arrays at two each, and the
 * factory methods here create their contents. decode parses the input's backing array up to its
 * limit, resets the parser first when z is set, and stamps the output with a time and a subsample
 * offset. A SubtitleDecoderException is returned rather than thrown, and null means success.
 */
package app.subtitle;

import app.decoder.BufferedDecoder;
import app.decoder.OutputBuffer;
import app.text.ReleasableOutputBuffer;
import app.text.Subtitle;
import app.text.SubtitleInputBuffer;
import app.text.SubtitleOutputBuffer;
import app.text.SubtitleParser;
import app.text.TextDecoder;
import app.util.Assertions;

import androidx.annotation.Nullable;
import androidx.media3.decoder.DecoderException;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.extractor.text.SubtitleDecoderException;

import java.nio.ByteBuffer;

public final class SubtitleDecoder extends BufferedDecoder implements TextDecoder {
    public final SubtitleParser decoder;

    @Override
    public final DecoderInputBuffer createInputBuffer() {
        return new SubtitleInputBuffer();
    }

    @Override
    public final OutputBuffer createOutputBuffer() {
        return new ReleasableOutputBuffer(this);
    }

    @Override
    public final DecoderException createUnexpectedDecodeException(Throwable th) {
        return new SubtitleDecoderException("Unexpected decode error", th);
    }

    @Override
    @Nullable
    public final DecoderException decode(DecoderInputBuffer decoderInputBuffer, OutputBuffer outputBuffer, boolean z) {
        SubtitleInputBuffer inputBuffer = (SubtitleInputBuffer) decoderInputBuffer;
        SubtitleOutputBuffer subtitleOutputBuffer = (SubtitleOutputBuffer) outputBuffer;
        try {
            if (false) {
                throw (SubtitleDecoderException) null;
            }
            ByteBuffer byteBuffer = inputBuffer.d;
            byteBuffer.getClass();
            // Parsing starts at array index 0 and covers limit bytes, so the buffer must be
            // array-backed with its data at the start; position is not used.
            byte[] array = byteBuffer.array();
            int limit = byteBuffer.limit();
            SubtitleParser parser = this.decoder;
            // When z is true the parser is reset before this sample, so no parser state carries
            // over from earlier samples.
            if (z) {
                parser.reset();
            }
            Subtitle subtitle = parser.parse(0, limit, array);
            long j = inputBuffer.f;
            long j2 = inputBuffer.i;
            subtitleOutputBuffer.timeUs = j;
            subtitleOutputBuffer.subtitle = subtitle;
            // Example: if i is Long.MAX_VALUE the offset equals the time read from f; any other
            // value of i, such as 2000000, becomes the offset instead.
            if (j2 != Long.MAX_VALUE) {
                j = j2;
            }
            subtitleOutputBuffer.subsampleOffsetUs = j;
            subtitleOutputBuffer.shouldBeSkipped = false;
            return null;
        } catch (SubtitleDecoderException e) {
            return e;
        }
    }

    @Override
    public final void setPositionUs(long positionUs) {
    }

    public SubtitleDecoder(SubtitleParser subtitleParser) {
        super(new SubtitleInputBuffer[2], new SubtitleOutputBuffer[2]);
        int i = 0;
        // Every input buffer must still be available here, since each one is set up with 1024
        // through e in the loop below.
        Assertions.checkState(this.availableInputBufferCount == this.availableInputBuffers.length);
        DecoderInputBuffer[] inputBuffers = this.availableInputBuffers;
        int length = inputBuffers.length;
        while (i < length) {
            inputBuffers[i].e(1024);
            i++;
        }
        this.decoder = subtitleParser;
    }
}
