/*
 * Wraps inflated children in a loading placeholder. When inflation finishes, it makes every
 * descendant transparent and adds an ImageView showing the styled image resource. On the first
 * layout it starts a one-second translation of that image, and each finished animation starts the
 * next, so the sweep repeats. stopLoading cancels the animation, hides the image and sets every
 * descendant back to full alpha.
 */
package com.dalvevan.cast.universal.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvevan.cast.universal.R
import app.cast.util.animateTranslation
import app.cast.util.cancelAnimation

class LoadingAnimationWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private var animationStarted = false

    private val imageResId: Int
    private val color: Int

    private lateinit var refreshView: ImageView

    companion object {

        const val DEFAULT_VALUE = 0
        /**
         * Walks depth first. A nested ViewGroup's descendants are visited before the group itself,
         * and the root is visited last. With a null root, the action is invoked only with null.
         */
        fun forEachView(v: ViewGroup?, action: (View?) -> Unit) {
            if (v != null) {
                for (i in 0 until v.childCount) {
                    val child = v.getChildAt(i)
                    if (child is ViewGroup) {
                        forEachView(child, action)
                    }
                    action.invoke(child)
                }
            }
            action.invoke(v)
        }
    }

    init {
        val styledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.LoadingAnimationWrapper)
        // Index 0 is the image resource and index 1 the color; both fall back to 0 when unset.
        imageResId = styledAttributes.getResourceId(0, DEFAULT_VALUE)
        color = styledAttributes.getColor(1, DEFAULT_VALUE)
        styledAttributes.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        /**
         * 将所有的子控件隐藏
         */
        forEachView(this) { if (it != this) it?.alpha = 0f }
        // Pins the image to the top, bottom and left of this layout, sized by MATCH_CONSTRAINT.
        val lp = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.MATCH_CONSTRAINT).apply {
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            leftToLeft = LayoutParams.PARENT_ID
        }
        refreshView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(imageResId)
            // An elevation of 20 draws the image above the transparent children.
            elevation = 20.0f
            adjustViewBounds = true
        }
        addView(refreshView, lp)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // onLayout runs repeatedly. The flag starts the loop once, after sizes are known, so the
        // widths passed to the animation come from a completed layout.
        if (!animationStarted) {
            animationStarted = true
            startRefreshLoop()
        }
    }

    fun startRefreshLoop() {
        // Passes the image's negative width, this layout's width and 1000 ms, and calls itself
        // again from onAnimationEnd to repeat.
        refreshView.animateTranslation(-refreshView.width.toFloat(),0f,width.toFloat(),0f,1000L,object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                startRefreshLoop()
            }
        })
    }

    fun stopLoading() {
        // The root is included in forEachView, so this layout itself is also returned to full
        // alpha.
        refreshView.cancelAnimation()
        refreshView.visibility = View.GONE
        /**
         * 将所有的子控件显示
         */
        forEachView(this) { it?.alpha = 1f }
    }
}
