package com.vivo.ic.webkit;

/**
 * The JavaScript dialog a ChromeClient is asked to show.
 */
public interface JsDialogResult {
}
