/*
 * Marker type for outputs stored in ComponentRouterRegistry; declares no methods.
 */
package com.vivo.favorite.base.stitcher.datarouter;

public interface ComponentOutput {
}
