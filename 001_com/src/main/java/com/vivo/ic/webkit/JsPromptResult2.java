package com.vivo.ic.webkit;

/**
 * The JavaScript prompt a ChromeClient is asked to show.
 */
public interface JsPromptResult2 extends JsDialogResult {
}
