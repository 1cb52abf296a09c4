/*
 * zza casts provider to k_2, takes a Context from its wrapped object and returns it inside s_2; it
 * throws if provider is unset.
 */
package app.services

import R8.i_2
import R8.k_2
import R8.s_2
import S8.c_2
import android.content.Context

class ContextProvider : c_2 {
    var provider: Any? = null

    override fun zza(): Any {
        val holder = provider as k_2
        val context = (holder.a as i_2).b as Context
        return s_2(context)
    }
}
