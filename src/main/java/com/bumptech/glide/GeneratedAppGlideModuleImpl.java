package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

/**
 * Hand-written in place of what Glide's annotation processor generates (the processor is not run,
 * it would regenerate the checked-in GlideRequest/GlideRequests).
 * Glide 4.12 finds it with
 *   Class.forName("com.bumptech.glide.GeneratedAppGlideModuleImpl")
 *        .getDeclaredConstructor(Context.class).newInstance(context.getApplicationContext())
 * It must live in package com.bumptech.glide because GeneratedAppGlideModule is package-private.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Glide defaults
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Glide defaults
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
