package app.json

import Cb.W0_2
import G2.E_2
import Pb.c_2
import Pb.d_2
import Pb.e_2
import Pb.l_2
import Pb.m_2
import Sb.b_2
import Ub.a_2

/**
 * Unwraps inline descriptors down to their first element. A contextual descriptor
 * with a captured class is looked up in [module] and returned as it is.
 */
fun resolveInline(desc: e_2, module: a_2): e_2 {
    if (desc.d() == l_2.a_2) {
        val kClass = E_2.i(desc)
        if (kClass != null) {
            // The lookup result is discarded; the contextual descriptor itself is returned.
            module.I(kClass, emptyList())
            return desc
        }
    } else if (desc.isInline) {
        // Recursion unwraps nested inline descriptors one level at a time.
        return resolveInline(desc.h(0), module)
    }
    return desc
}

/**
 * Picks the write mode for [desc]. Map keys that are neither primitive nor enum
 * are written as a list when structured map keys are allowed, else they throw.
 */
inline fun b_2.writeModeOf(desc: e_2): I_2 {
    val k = desc.d()
    // Polymorphic kinds are handled before the kind mapping below.
    if (k is c_2) return I_2.POLY_OBJ
    return when (k) {
        m_2.b_2 -> I_2.LIST
        m_2.c_2 -> {
            val kDesc = resolveInline(desc.h(0), b)
            // Primitive or enum keys give MAP.
            when (kDesc.d()) {
                is d_2, l_2.b_2 -> I_2.MAP
                else -> when {
                    // Other key kinds become LIST only when a.c is set.
                    a.c -> I_2.LIST
                    else -> throw W0_2.b(kDesc)
                }
            }
        }

        else -> I_2.OBJ
    }
}
