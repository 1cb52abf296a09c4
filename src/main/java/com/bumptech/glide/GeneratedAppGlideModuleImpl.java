/*
 * Connects Glide to the app's GlobalGlideModule. Glide builds this class once, and its options,
 * component registrations and manifest-parsing choice all come from that module by plain
 * delegation. No other module classes are excluded, and no request-manager factory of its own is
 * given.
 */
package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.dalvevan.cast.universal.ui.glide.GlobalGlideModule;
import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for an app holding one {@code @GlideModule} (the build
 * runs no annotation processors): Glide finds the app module through this class.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created once in the constructor, so the first three overrides below all forward to this same
     * instance.
     */
    private final GlobalGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new GlobalGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Null supplies no factory of its own, so Glide keeps its default request-manager factory.
        return null;
    }
}
