/*
 * Builds the welcome dialog's content. It reads the current View, keeps an effect object for it
 * and emits a box node holding a column node. The column contains an element built by a remembered
 * factory and update pair and sized by E.U_2.b(140, 100), followed by text from a string resource.
 * Each node is opened with B(), has its setters applied in a fixed order and is closed by u().
 */
package welcome

import A.j_2
import C0.O_2
import E.i_2
import J.h_2
import L0.F_2
import L0.W_2
import O0.B_2
import O0.C_2
import O0.K_2
import O0.n_2
import O0.u_2
import Q.U_2
import Q.v1_2
import U3.G_2
import android.content.res.Resources
import android.view.View
import androidx.compose.runtime.a_2
import e0.f_2
import e0.g_2
import graphics.E_2
import graphics.r_2

object WelcomeDialogComposables {
    /**
     * Y.f_2 wraps DialogContent with key -1985442998; WelcomeDialog reads this field before
     * calling j_2.a.
     */
    @JvmField
    val welcomeDialogContent: Y.f_2 = Y.f_2(-1985442998, false, DialogContent)

    /** Composable content shown inside the welcome dialog. */
    object DialogContent : (a_2, Int) -> Unit {
        override fun invoke(composer: a_2, changed: Int) {
            if ((changed and 3) == 2 && composer.h()) {
                composer.D()
            } else {
                // The View is read through composer.i(O_2.f_4), and the cast throws if that value
                // is not a View.
                val view = composer.i(O_2.f_4) as View
                composer.J(-1997384283)
                val viewChanged = composer.A(view)
                var effect = composer.y()
                val empty = a_2.a_3.a
                // The h_2 object is rebuilt when A(view) reports a changed view or when the slot
                // is still empty; otherwise the stored one is reused.
                if (viewChanged || effect === empty) {
                    effect = h_2(view, 4)
                    composer.t(effect)
                }
                @Suppress("UNCHECKED_CAST")
                val viewEffect = effect as (Any?) -> Any?
                composer.E()
                U_2.a(view, viewEffect, composer)
                val fontWeight = C_2.f
                // The font family holds a single K_2 entry with weight C_2.f and a fresh B_2,
                // wrapped by B9.a_2.c.
                val fonts = arrayOf<n_2>(K_2(fontWeight, B_2()))
                val fontFamily = u_2(B9.a_2.c(fonts))
                val modifier = g_2.a_2.a
                // The box modifier combines E.U_2.a with a color from r_2.b at 0.7f and E_2.a.
                val boxModifier = j_2.a(E.U_2.a, r_2.b(r_2.b, 0.7f), E_2.a)
                val boxPolicy = E.c_2.c(e0.b_2.e, false)
                val boxKeyHash = composer.m().hashCode()
                val boxLocals = composer.p()
                val boxMaterialized = f_2.b(composer, boxModifier)
                val createNode = B0.g_2.a_2.b_5
                // Node emission needs j() to be non-null; otherwise Hb.e_2.c() runs and a
                // NullPointerException is thrown.
                if (composer.j() == null) {
                    Hb.e_2.c()
                    throw NullPointerException()
                }
                composer.B()
                // When e() is true a node is built with k(createNode); otherwise r() is called, so
                // createNode runs only on that branch.
                if (composer.e()) {
                    composer.k(createNode)
                } else {
                    composer.r()
                }
                val setPolicy = B0.g_2.a_2.e_4
                // Policy, locals, key hash, reuse and modifier are applied in this order, and the
                // column below repeats the same order with its own values.
                v1_2.c(composer, boxPolicy, setPolicy)
                val setLocals = B0.g_2.a_2.d_4
                v1_2.c(composer, boxLocals, setLocals)
                val setKeyHash = B0.g_2.a_2.f
                v1_2.a(composer, boxKeyHash, setKeyHash)
                val reuse = B0.g_2.a_2.g
                v1_2.b(composer, reuse)
                val setModifier = B0.g_2.a_2.c_4
                v1_2.c(composer, boxMaterialized, setModifier)
                val alignment = e0.b_2.m
                val columnPolicy = i_2.a(E.a_2.c, alignment, composer, 54)
                // The key hash and locals are read again here, so the box and the column each
                // record their own values.
                val columnKeyHash = composer.m().hashCode()
                val columnLocals = composer.p()
                val columnMaterialized = f_2.b(composer, modifier)
                if (composer.j() == null) {
                    Hb.e_2.c()
                    throw NullPointerException()
                }
                composer.B()
                if (composer.e()) {
                    composer.k(createNode)
                } else {
                    composer.r()
                }
                v1_2.c(composer, columnPolicy, setPolicy)
                v1_2.c(composer, columnLocals, setLocals)
                v1_2.a(composer, columnKeyHash, setKeyHash)
                v1_2.b(composer, reuse)
                v1_2.c(composer, columnMaterialized, setModifier)
                composer.J(182113721)
                var factory = composer.y()
                // Unlike the view effect, the factory and update objects depend on no key and are
                // created only on first composition.
                if (factory === empty) {
                    factory = W_2(2)
                    composer.t(factory)
                }
                @Suppress("UNCHECKED_CAST")
                val viewFactory = factory as (Any?) -> Any?
                composer.E()
                val viewModifier = E.U_2.b(140, 100)
                composer.J(182129425)
                var update = composer.y()
                if (update === empty) {
                    update = F_2(2)
                    composer.t(update)
                }
                @Suppress("UNCHECKED_CAST")
                val viewUpdate = update as (Any?) -> Any?
                composer.E()
                // The flag 3126 and the null fourth argument are passed to b1.f_2.a unchanged.
                b1.f_2.a(viewFactory, viewModifier, viewUpdate, null, composer, 3126)
                K.v1_2.a
                val textModifier = E.C_2.c(modifier, 10, 0)
                // The string is looked up in the Resources read through O_2.c_4, and the text is
                // styled with size G_2.d(34), the font family above and V0.h_2(3).
                N.c_2.a(
                    (composer.i(O_2.c_4) as Resources).getString(2131886758), textModifier, r_2.c, G_2.d(34), fontFamily, 0L, V0.h_2(3), 0L,
                    0, false, 0, 0, null, composer, 25008
                )
                // The two u() calls close the column and then the box, matching the two B() calls
                // above; dropping either would leave a node open.
                composer.u()
                composer.u()
            }
        }
    }
}
