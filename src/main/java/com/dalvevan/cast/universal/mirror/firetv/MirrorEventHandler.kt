/*
 * A function object whose behaviour is picked by mode. Mode 0 turns a Long into a cast pause
 * request through FireReceiverController. Any other mode treats the argument as a View and clears
 * a solid placeholder background.
 */
package com.dalvevan.cast.universal.mirror.firetv

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.dalvevan.cast.universal.ui.view.LoadingAnimationWrapper

class MirrorEventHandler(private val mode: Int) : (Any?) -> Any?
{

    override fun invoke(param: Any?): Any?
    {
        when (mode)
        {
            // Here param must be a Long, or the cast throws ClassCastException.
            0 ->
            {
                return FireReceiverController.createCastPauseRequest(param as Long)
            }

            else ->
            {
                val view = param as View
                val defaultValue = LoadingAnimationWrapper.DEFAULT_VALUE
                // Only views tagged loadingPlaceholder with a ColorDrawable background become
                // transparent; other views are left as they are.
                if (view.tag == "loadingPlaceholder")
                {
                    if (view.background is ColorDrawable)
                        view.background = ColorDrawable(Color.TRANSPARENT)
                }
                return Unit
            }
        }
    }
}
