/*
 * Inflates a tips panel and styles two phrases inside the gallery tips text. The terms-of-service
 * name gets a colour. The privacy-policy name gets a colour, an underline and a URLSpan, and
 * LinkMovementMethod makes that URLSpan open when tapped.
 */
package com.dalvevan.cast.universal.ui.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ViewMakePublicBinding

class MakePublicView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    init {
        val binding = ViewMakePublicBinding.inflate(LayoutInflater.from(context), this, true)

        val tipsContent = binding.tvTipsContent

        val spanString = SpannableStringBuilder()
        val fullContent = context.getString(R.string.gallery_tips_content)
        val termsOfService = context.getString(R.string.tos_name)
        val privatePolicy = context.getString(R.string.private_policy)
        // Both phrases are found with indexOf on the localised full text, so each must appear word
        // for word in it. A missing phrase gives -1, and setSpan then throws on the negative
        // start.
        val termsOfServiceIdx = fullContent.indexOf(termsOfService)
        val privatePolicyIdx = fullContent.indexOf(privatePolicy)
        spanString.append(fullContent)
        //设置颜色
        spanString.setSpan(
            ForegroundColorSpan(Color.parseColor("#0A2463")),
            termsOfServiceIdx,
            termsOfServiceIdx + termsOfService.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        //设置自定义跳转
        spanString.setSpan(
            URLSpan("https://developers.google.com/terms/api-services-user-data-policy#additional_requirements_for_specific_api_scopes"),
            privatePolicyIdx,
            privatePolicyIdx + privatePolicy.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        //链接颜色
        spanString.setSpan(
            ForegroundColorSpan(Color.parseColor("#5183FD")),
            privatePolicyIdx,
            privatePolicyIdx + privatePolicy.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        //自定义下划线
        spanString.setSpan(
            UnderlineSpan(),
            privatePolicyIdx,
            privatePolicyIdx + privatePolicy.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at a phrase's start would take its styling,
        // but text inserted at its end would not. Here the text is set once and never edited.
        tipsContent.text = spanString

        //允许跳转
        binding.tvTipsContent.movementMethod = LinkMovementMethod.getInstance()
    }
}
