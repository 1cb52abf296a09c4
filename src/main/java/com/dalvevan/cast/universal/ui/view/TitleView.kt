/*
 * Builds a title bar from the view_title layout with a left and a right image, taken from the
 * left_src and right_src attributes. It forwards clicks on those images to listeners that can be
 * set at any time.
 */
package com.dalvevan.cast.universal.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalvevan.cast.universal.R

class TitleView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    val leftImg: ImageView
    val rightImg: ImageView
    /**
     * Renames the property setter for Java so it does not clash with the setOnLeftClickListener
     * function below, which has the same JVM signature.
     */
    @set:JvmName("assignOnLeftClickListener")
    var onLeftClickListener: ((View) -> Unit)? = null
    private var onRightClickListener: ((View) -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_title, this)
        leftImg = view.findViewById(R.id.ivLeft)
        rightImg = view.findViewById(R.id.ivRight)
        val array = context.obtainStyledAttributes(attrs, R.styleable.titleView)
        // A missing attribute yields 0, and setImageResource(0) leaves that image empty.
        val leftImgId = array.getResourceId(R.styleable.titleView_left_src, 0)
        val rightImgId = array.getResourceId(R.styleable.titleView_right_src, 0)
        leftImg.setImageResource(leftImgId)
        rightImg.setImageResource(rightImgId)
        array.recycle()


        // Each listener is read when the click happens, so one set after construction still
        // applies, and a null listener makes the click do nothing.
        leftImg.setOnClickListener { view1 -> onLeftClickListener?.invoke(view1) }

        rightImg.setOnClickListener { view2 -> onRightClickListener?.invoke(view2) }
    }

    fun setOnLeftClickListener(listener: (View) -> Unit) {
        onLeftClickListener = listener
    }

    fun setOnRightClickListener(listener: (View) -> Unit) {
        onRightClickListener = listener
    }
}
