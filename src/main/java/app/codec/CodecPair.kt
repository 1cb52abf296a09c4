/*
 * Adapts an encoder and a decoder function to b0.h_2; c forwards only to encoder.
 */
package app.codec

class CodecPair(
    val encoder: (b0.j_2, Any?) -> Any?,
    val decoder: (Any?) -> Any?,
) : b0.h_2<Any?, Any?> {
    override fun c(
        ctx: b0.j_2,
        value: Any?,
    ): Any? = encoder(ctx, value)
}
