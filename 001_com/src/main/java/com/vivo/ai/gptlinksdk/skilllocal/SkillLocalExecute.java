package com.vivo.ai.gptlinksdk.skilllocal;

import android.content.Context;
import android.os.Bundle;

import com.vivo.ai.gptlinksdk.Const;
import com.vivo.ai.gptlinksdk.IGptLinkCallback;

/**
 * A skill run on this device; the result goes to the callback.
 */
public interface SkillLocalExecute {
    void execute(Context context, Bundle params, IGptLinkCallback callback);

    /**
     * Copies the caller's pass-through bundle from the params into the result, when there is one.
     */
    static void putPassThroughIfExist(Bundle result, Bundle params) {
        if (result == null || params == null) {
            return;
        }
        Bundle passThrough = params.getBundle(Const.KEY_PASSTHROUGH);
        if (passThrough != null) {
            result.putBundle(Const.KEY_PASSTHROUGH, passThrough);
        }
    }
}
