package com.dalvevan.cast.universal.ui.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dalvevan.cast.universal.databinding.ViewNoStoragePermissionBinding

/**
 * Shown by the photo, video and audio lists while the app may not read the phone's media; its
 * button opens the app's settings page, where the permission is granted.
 */
class NoStoragePermissionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding: ViewNoStoragePermissionBinding =
        ViewNoStoragePermissionBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.tvGoSettings.setOnClickListener {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            )
        }
    }
}
