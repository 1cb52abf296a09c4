/*
 * Draws one snackbar entry inside a box that fades and scales with its visibility. The entry
 * counts as visible when item equals current. Visibility sets the timing for two animations,
 * opacity and scale. Their values, a semantics lambda and a box layout are combined, and the child
 * content is invoked last. Each lambda or holder is read back from the composer and is rebuilt
 * only when its inputs change or its slot holds the empty sentinel.
 */
package app.cast.ui

class AnimatedDrawer(
    @JvmField val item: SnackbarData,
    @JvmField val current: SnackbarData,
    @JvmField val items: ArrayList<*>,
    @JvmField val host: SnackbarFadeState,
    @JvmField val title: String
) : (Any?, Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(content: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val children = content as (Any?, Any?) -> Any?
        val composer = composerArg as androidx.compose.runtime.a_2
        var changed = changedArg as Int
        // Bits of changed are only updated from the children check when none of the bits in mask 6
        // are already set.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.A(children)) 4 else 2
        }
        if (composer.s(changed and 1, (changed and 0x13) != 18)) {
            // Only the entry that equals current counts as visible; any other entry animates as
            // leaving.
            val isVisible = item == current
            var delay = 75
            val duration = if (isVisible) 150 else 75
            // Timing example: a visible entry gets duration 150 and delay 75, unless the list from
            // a1.a_2.a(items) has exactly one entry, in which case the delay is 0. A leaving entry
            // always gets duration 75 and delay 0.
            if (!isVisible || a1.a_2.a(items).size == 1) {
                delay = 0
            }
            val opacityEasing = y.r_2.b
            val opacitySpec = y.E_2<Float>(duration, delay, opacityEasing)
            val keyChanged = composer.A(item) or composer.A(host)
            var onFinished = composer.y()
            val empty = androidx.compose.runtime.a_2.a_3.a
            // FadeOutCallback is rebuilt when item or host changed, so it always refers to the
            // current pair.
            if (keyChanged || onFinished === empty) {
                onFinished = FadeOutCallback(item, host)
                composer.t(onFinished)
            }
            val onAnimationFinish = onFinished as () -> Any?

            // Opacity animation
            var alphaHolder = composer.y()
            val unscaled = 1.0f
            if (alphaHolder === empty) {
                // The opacity holder starts at 0 for a visible entry and at 1 for a leaving one.
                // This initial value is set only when the slot is empty.
                alphaHolder = y.e_2.a(if (!isVisible) 1.0f else 0.0f)
                composer.t(alphaHolder)
            }
            val alpha = alphaHolder as y.d_2
            val alphaChanged = composer.A(alpha) or composer.a(isVisible) or composer.A(opacitySpec) or
                composer.I(onAnimationFinish)
            var alphaEffect = composer.y()
            if (alphaChanged || alphaEffect === empty) {
                // Only the opacity effect receives onAnimationFinish, so the fade-out callback is
                // tied to the opacity animation and not to the scale.
                val effect = OpacityAnimation(alpha, isVisible, opacitySpec, onAnimationFinish, null)
                composer.t(effect)
                alphaEffect = effect
            }
            Q.U_2.b(composer, isVisible, alphaEffect as (Any?, Any?) -> Any?)
            val alphaValue = alpha.c

            // Scale animation
            val scaleEasing = y.r_2.a
            // Scale uses the same duration and delay as opacity, but with the easing y.r_2.a
            // instead of y.r_2.b.
            val scaleSpec = y.E_2<Float>(duration, delay, scaleEasing)
            var scaleHolder = composer.y()
            if (scaleHolder === empty) {
                // The scale holder starts at 0.8 for a visible entry and at 1.0 (unscaled) for a
                // leaving one.
                scaleHolder = y.e_2.a(if (isVisible) 0.8f else unscaled)
                composer.t(scaleHolder)
            }
            val scale = scaleHolder as y.d_2
            val scaleChanged = composer.A(scale) or composer.a(isVisible) or composer.A(scaleSpec)
            var scaleEffect = composer.y()
            if (scaleChanged || scaleEffect === empty) {
                scaleEffect = ScaleAnimation(scale, isVisible, scaleSpec, null)
                composer.t(scaleEffect)
            }
            Q.U_2.b(composer, isVisible, scaleEffect as (Any?, Any?) -> Any?)
            val scaleValue = scale.c
            val defaultColor = l0.y_2.a
            // The scale value is passed for both of the first two float arguments, so the entry
            // scales evenly; the alpha value follows them.
            val layered = l0.w_2.a(
                e0.g_2.a_2.a,
                ((scaleValue.b as Q.l1_2).value as Number).toFloat(),
                ((scaleValue.b as Q.l1_2).value as Number).toFloat(),
                ((alphaValue.b as Q.l1_2).value as Number).toFloat(),
                graphics.N_2.a, graphics.E_2.a, false, defaultColor, defaultColor
            )
            val semanticsChanged = composer.a(isVisible) or composer.I(title) or composer.A(item)
            var semantics = composer.y()
            // The semantics lambda is rebuilt when visibility, title or item change, so its
            // content tracks the entry shown.
            if (semanticsChanged || semantics === empty) {
                semantics = SnackbarSemantics(isVisible, title, item)
                composer.t(semantics)
            }
            val modifier = I0.u_2.a(layered, semantics as (Any?) -> Unit)

            // Box layout holding the content
            val measurePolicy = E.c_2.c(e0.b_2.a, false)
            val keyHash = composer.F()
            val localMap = composer.p()
            val materialized = e0.f_2.b(composer, modifier)
            val factory = B0.g_2.a_2.b_5
            // If composer.j() returns null, Hb.e_2.c() is called and a NullPointerException is
            // thrown before any layout work.
            if (composer.j() == null) {
                Hb.e_2.c()
                throw NullPointerException()
            }
            composer.B()
            if (composer.e()) {
                composer.k(factory)
            } else {
                composer.r()
            }
            Q.v1_2.c(composer, measurePolicy, B0.g_2.a_2.e_4)
            Q.v1_2.c(composer, localMap, B0.g_2.a_2.d_4)
            val setKeyHash = B0.g_2.a_2.f
            // keyHash is written again when composer.e() is true or when the stored slot differs
            // from it.
            if (composer.e() || composer.y() != keyHash) {
                composer.t(keyHash)
                composer.b(keyHash, setKeyHash)
            }
            Q.v1_2.c(composer, materialized, B0.g_2.a_2.c_4)
            // The children are invoked only after the measure policy, locals and modifier have
            // been applied to the box.
            children.invoke(composer, changed and 0xe)
            composer.u()
        } else {
            composer.D()
        }
        return Unit
    }
}
