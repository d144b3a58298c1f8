/*
 * Abstract Glide module. It adds a no-op applyOptions hook to the registerComponents hook from
 * GlideModuleBase.
 */
package glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public abstract class GlideAppModule extends GlideModuleBase {

    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Default implementation does nothing.
    }

    /**
     * Returns true unless a subclass overrides it to return false.
     */
    public boolean isManifestParsingEnabled() {
        return true;
    }
}
