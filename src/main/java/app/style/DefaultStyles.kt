/*
 * Holds one shared k_2 value, built once from fixed arguments.
 */
package app.style

import L0.k0_2
import O.a_2
import V0.f_2

object DefaultStyles {
    val defaultStyle: k0_2 = k0_2.a(k0_2.d, 0L, null, null, 0L, 0L, a_2.a, f_2(f_2.a_2.b, 0, 0), 15204351)
}
