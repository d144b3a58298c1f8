package com.vivo.ai.gptlinksdk;

import android.os.Bundle;

/**
 * Answers some operations inside this process instead of sending them to a remote service.
 */
public interface LocalHandler {
    boolean willHandle(String operationId);

    IGptLinkRequest onLocalCall(String operationId, String jsonParam, Bundle extras, IGptLinkCallback callback);
}
