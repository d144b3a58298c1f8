/*
 * Runs another local skill chosen by funcId, passing it the nested params bundle and routing its
 * result to the ResultReceiver carried in the outer params. Nesting a second SkillLocalCall is
 * rejected. Any failure, including an unknown funcId that yields no skill, is sent through the
 * receiver with code 1 and retCode 1.
 */
package com.vivo.ai.gptlinksdk.skilllocal;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.vivo.ai.gptlinksdk.IGptLinkCallback;
import com.vivo.ai.gptlinksdk.ResultReceiverCallback;

public class SkillLocalCall implements SkillLocalExecute {
    private static final String TAG = "SkillLocalCall";

    public static final String FUNCID = "_SkillLocalCall";
    private static final String KEY_RECEIVER = "receiver";

    private final SkillLocalFactory mFactory;

    public SkillLocalCall(SkillLocalFactory factory) {
        mFactory = factory;
    }

    @Override
    public void execute(Context context, Bundle params, IGptLinkCallback callback) {
        ResultReceiver resultReceiver = null;
        String funcId = null;
        try {
            // Read first so the catch block can still report failures that occur later in this
            // method.
            resultReceiver = params.getParcelable(KEY_RECEIVER);
            Bundle bundle = params.getBundle("params");
            funcId = params.getString("funcId");
            SkillLocalExecute execute = mFactory.getSkillLocalByFuncId(funcId);
            if (execute instanceof SkillLocalCall) {
                throw new IllegalStateException("SkillLocalCall recursive call not supported");
            }
            onExecute(context, params, callback, bundle, execute);
        } catch (Exception e) {
            if (resultReceiver != null) {
                Bundle resultBundle = new Bundle(2);
                resultBundle.putInt("retCode", 1);
                resultBundle.putString("log", "SkillLocalCall failed: funcId=" + funcId);
                SkillLocalExecute.putPassThroughIfExist(resultBundle, params);
                resultReceiver.send(1, resultBundle);
            }
        }
    }

    /**
     * Override point. The default re-reads the receiver and lets the inner skill answer through a
     * ResultReceiverCallback over it and the outer params, not through the callback argument. A
     * null execute throws here and is reported by execute.
     */
    protected void onExecute(Context context, Bundle param, IGptLinkCallback callback, Bundle bundle, SkillLocalExecute execute) {
        ResultReceiver resultReceiver = param.getParcelable(KEY_RECEIVER);
        execute.execute(context, bundle, new ResultReceiverCallback(resultReceiver, param));
    }
}
