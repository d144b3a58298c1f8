// Stand-in for the AI SDK's on-device TextSummaryClient, the handle of a running summary request.
// The on-device model is not part of this build, so no summary runs; cancel marks the handle
// cancelled.
package com.vivo.aisdk.aigc.local;

public class TextSummaryClient {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
