/*
 * Chooses how a drawer animates to a target position, picking an animation spec from interaction
 * types. A target interaction takes priority over the last one. Result values are forwarded so
 * callers can suspend.
 */
package app.cast.ui

object DrawerAnimations {

    @JvmField
    val fastSpec: y.E_2<Y0.f_2> = y.E_2(120, y.r_2.a, 2)

    @JvmField
    val slowSpec: y.E_2<Y0.f_2> = y.E_2(150, y.p_2(0.4f, 0.6f), 2)

    @JvmField
    val defaultSpec: y.E_2<Y0.f_2> = y.E_2(120, y.p_2(0.4f, 0.6f), 2)

    /**
     * Animates to [target] with a spec chosen from the target interaction, or else from the
     * last interaction; snaps when no spec applies.
     */
    @JvmStatic
    fun animateToPosition(
        animatable: y.d_2,
        target: Float,
        lastInteraction: C.h_2?,
        targetInteraction: C.h_2?,
        continuation: jb.c_2
    ): Any? {
        // Example: a non-null target interaction of another type leaves spec null, so the drawer
        // snaps even when lastInteraction is set.
        var spec: y.E_2<Y0.f_2>? = null
        if (targetInteraction != null) {
            if (targetInteraction is C.k_2.b_2 || targetInteraction is C.b_2 ||
                targetInteraction is C.f_2 || targetInteraction is C.d_2
            ) {
                spec = fastSpec
            }
        } else if (lastInteraction != null) {
            // For the last interaction, the b_2 types and d_2 use the 150-unit slowSpec, and f_2
            // uses the 120-unit defaultSpec.
            if (lastInteraction is C.k_2.b_2 || lastInteraction is C.b_2) {
                spec = slowSpec
            } else if (lastInteraction is C.f_2) {
                spec = defaultSpec
            } else if (lastInteraction is C.d_2) {
                spec = slowSpec
            }
        }
        if (spec != null) {
            val result = y.d_2.b(animatable, Y0.f_2(target), spec, continuation)
            // COROUTINE_SUSPENDED is returned unchanged so the calling coroutine suspends; any
            // other result is reported as Unit.
            if (result === ib.a_2.COROUTINE_SUSPENDED) {
                return result
            }
            return Unit
        }
        val result = animatable.c(Y0.f_2(target), continuation)
        if (result === ib.a_2.COROUTINE_SUSPENDED) {
            return result
        }
        return Unit
    }
}
