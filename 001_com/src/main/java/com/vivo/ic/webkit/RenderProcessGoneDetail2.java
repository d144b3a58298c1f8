package com.vivo.ic.webkit;

/**
 * Tells that the page's render process went away; the kernels give no further detail.
 */
public interface RenderProcessGoneDetail2 {
}
