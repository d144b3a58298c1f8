package com.vivo.favorite.base.utils;

/**
 * Fold state listening, under the names the fold callers use; the state itself comes from
 * {@link ConfigManager}.
 */
public final class FoldStateHelper {
    private FoldStateHelper() {
    }

    /** Hears the fold status (1 unfolded, 0 folded); registered with ConfigManager. */
    public interface FoldStatusListener extends ConfigManager.FoldStatusListener {
    }
}
