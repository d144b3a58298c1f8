package com.vivo.ai.gptlinksdk.client.api;

import android.content.Context;
import android.os.Bundle;

import com.vivo.ai.gptlinksdk.IGptLinkCallback;
import com.vivo.ai.gptlinksdk.IGptLinkRequest;
import com.vivo.ai.gptlinksdk.client.bean.ClientPackageName;

/**
 * Calls into the copilot service of another app, named by its package.
 */
public interface ICopilotClientCore {
    IGptLinkRequest call(Context context, ClientPackageName clientPkgName, String method, Bundle bundle, IGptLinkCallback iGPTCallback);

    boolean disconnect(ClientPackageName clientPkgName);
}
