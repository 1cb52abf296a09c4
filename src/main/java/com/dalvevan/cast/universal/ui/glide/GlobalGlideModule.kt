/*
 * Registers two model loaders with Glide, ahead of its built-in ones, that both produce
 * InputStreams: UriLoader for Uri models and ThumbnailModelLoader for String models. Because they
 * are prepended, Glide tries them first for those types before falling back to its defaults.
 */
package com.dalvevan.cast.universal.ui.glide

import android.content.Context
import android.net.Uri
import com.dalvevan.cast.universal.CastApp
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream
import loaders.UriLoader
import app.drive.ThumbnailModelLoader

@com.bumptech.glide.annotation.GlideModule
class GlobalGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // UriLoader's static context is set here, before its factory is registered, so it is in
        // place before any load can use it.
        UriLoader.appContext = CastApp.getInstance()
        val cr = context.contentResolver
        registry.prepend(Uri::class.java, InputStream::class.java, UriLoader.Factory(cr))
        registry.prepend(String::class.java, InputStream::class.java, ThumbnailModelLoader.Factory())
    }
}
