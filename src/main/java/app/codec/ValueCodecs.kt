/*
 * Keeps one shared instance of each value codec, each joining an encoder function with a decoder
 * function, built either through R2.b_2 or as a CodecPair. Many entries reuse the same multi-mode
 * class with a different mode number, so the number alone selects which branch runs. Across these
 * encoders and decoders, false stands for an absent value: ColorEncoder writes it, ColorDecoder
 * and ResponseParser read it back, and encodeOrFalse writes it for null. All fields and the init
 * block are built in declaration order on first access to the object.
 */
package app.codec

import app.cast.ui.ArrayEncoder
import app.cast.ui.ByteCodec
import app.cast.ui.LengthDecoder
import app.cast.ui.ResultMapper
import app.cast.ui.ShapeEncoder
import app.cast.ui.PairFunction
import app.cast.ui.TextEncoder
import app.cast.ui.FontEncoder
import app.cast.ui.BoolEncoder
import app.cast.ui.DrawableEncoder
import app.cast.ui.EnumEncoder
import app.ui.ChainedFunction
import app.layout.PairDecoder
import app.layout.ShapeDecoder
import app.paint.StrokeEncoder
import app.effect.AlphaEncoder

object ValueCodecs {
    val floatCodec = R2.b_2(PairFunction(1), PairDecoder(1))

    val offsetCodec = R2.b_2(ArrayEncoder(1), ListDecoder(0))

    val intCodec = R2.b_2(TextEncoder(1), RecordDecoder(1))

    val longCodec = R2.b_2(TextDecoder(1), StringDecoder(1))

    /**
     * Uses the same two classes as sizePairCodec, with modes 1 and 2 instead of 0 and 1.
     */
    val nullableFloatCodec = R2.b_2(NullableFloatEncoder(1), ByteCodec(2))

    val booleanCodec = R2.b_2(FieldEncoder(0), StringDecoder(0))

    val colorCodec = R2.b_2(DualModeInvoker(0), ShapeDecoder(1))

    val sizeCodec = R2.b_2(ListEncoder(), ListDecoder(1))

    val pointCodec = R2.b_2(FloatEncoder(1), ResultMapper(2))

    val rectCodec = R2.b_2(RectEncoder(1), RectDecoder(0))

    val fontCodec = R2.b_2(StrokeEncoder(1), FontDecoder(0))

    val paddingCodec = R2.b_2(PaddingDecoder(0), FloatPairDecoder(0))

    val marginCodec = R2.b_2(ConfigHolder(0), FontEncoder(1))

    val radiusCodec = R2.b_2(ShapeEncoder(1), ChainedFunction(1))

    val strokeCodec = R2.b_2(EnumEncoder(1), FloatListDecoder(0))

    /**
     * Runs between strokeCodec and shadowCodec, so if it throws, initialization stops before
     * shadowCodec is assigned.
     */
    init {
        // constructed without being kept
        R2.b_2(TizenMessageSource(), ListHandler(0))
    }

    val shadowCodec = R2.b_2(AccumulatorEncoder(0), RecordDecoder(0))

    val colorPairCodec =
        CodecPair(
            ColorEncoder,
            ColorDecoder,
        )

    val alignmentPairCodec =
        CodecPair(
            FieldGetter(0),
            IntWrapper(0),
        )

    val textPairCodec =
        CodecPair(
            TextDecoder(0),
            LengthDecoder(1),
        )

    val sizePairCodec =
        CodecPair(
            NullableFloatEncoder(0),
            ByteCodec(1),
        )

    val gradientCodec = R2.b_2(FloatEncoder(0), ResultMapper(1))

    val dimensionCodec = R2.b_2(RectEncoder(0), DriveItem(1))

    val alphaPairCodec =
        CodecPair(
            AlphaEncoder(1),
            AnalyticsEventLogger(0),
        )

    val shapePairCodec =
        CodecPair(
            ShapeCodec(0),
            DrawableEncoder(1),
        )

    /**
     * Its decoder reads false or a two-float list back into a single packed value.
     */
    val layoutPairCodec =
        CodecPair(
            LayoutEncoder(0),
            ResponseParser(0),
        )

    /**
     * Same classes as marginCodec with the next mode numbers, so different branches of
     * ConfigHolder and FontEncoder run.
     */
    val opacityCodec = R2.b_2(ConfigHolder(1), FontEncoder(2))

    val borderCodec = R2.b_2(ShapeEncoder(2), ChainedFunction(2))

    val cornerCodec = R2.b_2(FieldEncoder(1), FloatListDecoder(1))

    val lottiePairCodec =
        CodecPair(
            ArrayEncoder(2),
            ViewFactory(0),
        )

    /**
     * Its decoder runs the video check in TranscodedVideoFilter, so decoding returns a Boolean
     * from a VideoItem.
     */
    val streamPairCodec =
        CodecPair(
            BoolEncoder(1),
            TranscodedVideoFilter(0),
        )

    val iconPairCodec =
        CodecPair(
            FieldGetter(1),
            IntWrapper(1),
        )

    object ColorEncoder : (Any?, Any?) -> Any? {
        // The first argument is not read; only the value's a field decides whether false or the
        // encoded value is returned.
        override fun invoke(p1: Any?, p2: Any?): Any? {
            val argb = ((p2 as l0.r_2).a)

            // the packed value 16 is written as false
            return if (argb == 16L)
                false
            else
                B0.D_2.p(argb)
        }
    }

    object ColorDecoder : (Any?) -> Any? {
        override fun invoke(p1: Any?): Any? = if (p1 == false) {
            l0.r_2(l0.r_2.g)
        } else {
            // The Int lands in the high 32 bits with the low half zero, whatever its sign; e.g. 1
            // becomes 4294967296.
            l0.r_2(((p1 as Int).toLong() shl 32))
        }
    }

    /**
     * A null value gives false without calling the codec, and a null result from codec.c also
     * becomes false.
     */
    fun <T : b0.h_2<Original, Saveable>, Original, Saveable> encodeOrFalse(
        value: Original?,
        codec: T,
        ctx: b0.j_2,
    ): Any = value?.let { codec.c(ctx, it) } ?: false
}
