package com.dalvevan.cast.universal.ui.glide

import android.content.Context
import android.net.Uri
import com.dalvevan.cast.universal.CastApp
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import glidebase.BaseGlideModule
import loaders.UriLoader
import app.drive.ThumbnailModelLoader

class GlobalGlideModule : BaseGlideModule() {
    override fun registerLoaders(context: Context, glide: Glide, registry: Registry) {
        // UriLoader's context is assigned before its factory is registered, so it is set before
        // Glide can build a loader.
        UriLoader.appContext = CastApp.getInstance()
        val cr = context.contentResolver
        registry.h(Uri::class.java, UriLoader.Factory(cr))
        registry.h(String::class.java, ThumbnailModelLoader.Factory())
    }
}
