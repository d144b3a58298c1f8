/*
 * A binder callback handed to the remote service for one call, which turns each result into either
 * a local action or a forwarded result. Every result bundle is stamped with serviceId and
 * operationId taken from the function id. If a SkillLocalFactory supplies an executor for the
 * result's resultType, that executor runs with the caller's callback; otherwise the caller's
 * callback gets the bundle. On completion it reports the outcome through the manager's _report
 * call unless the function is a meta function, may unbind the service, and tells the manager the
 * callback is done.
 */
package com.vivo.ai.gptlinksdk;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.ai.gptlinksdk.skilllocal.SkillLocalExecute;
import com.vivo.ai.gptlinksdk.skilllocal.SkillLocalFactory;

import org.json.JSONObject;

class GptLinkCallback
extends IGptLinkCallback
.Stub
{
    private static final String TAG = "GptLinkCallback";

    /**
     * The caller's callback. It may be null, and then the first result already counts as the end
     * of the call.
     */
    private final IGptLinkCallback mProxy;
    private final GPTLinkManager mLinkManager;
    private final RemoteInfo mRemoteInfo;
    /**
     * When this is true and remote info is present, the service is unbound once the call ends.
     */
    private final boolean mForceUnbind;
    private final String mFuncId;
    private final String mCallSite;

    public GptLinkCallback(final GPTLinkManager manager,
                           final String functionId,
                           final IGptLinkCallback callback,
                           final RemoteInfo remoteInfo, final boolean forceUnbind,
                           final String callSite) {
        mLinkManager = manager;
        mFuncId = functionId;
        mProxy = callback;
        mRemoteInfo = remoteInfo;
        mForceUnbind = forceUnbind;
        mCallSite = callSite;
    }

    @Override
    public void destroy() throws RemoteException {
        if (mProxy != null) {
            mProxy.destroy();
        }
    }
    @Override
    public void onResult(final IGptLinkRequest request, final boolean isComplete, Bundle bundle) throws RemoteException {
        int retCode;
        // A missing bundle or a missing retCode is treated as failure code 1. A null bundle is
        // replaced so the later puts and the report have something to work on.
        retCode = bundle == null ? 1 : bundle.getInt("retCode", 1);
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putInt("retCode", retCode);
        }
        retCode = bundle.getInt("retCode", 1);

        // Only the first two entries of the returned array are used.
        final String[] creList = FuncAddr.fromFunctionId(mFuncId);
        bundle.putString("serviceId", creList[0]);
        bundle.putString("operationId", creList[1]);

        try {
            // 执行本地操作
            final String resultType = bundle.getString("resultType", ""); // 当前操作对应的类型
            final Context context = mLinkManager.getContext();
            LogUtils.d(TAG, "onResult: isComplete="+isComplete+", bundle=" + bundle + ", resultType=" + resultType);
            // The manager's factory is used when it is set, and a default factory otherwise.
            SkillLocalFactory factory = mLinkManager.getSkillLocalFactory();
            if (factory == null) {
                factory = new SkillLocalFactory(); // 使用默认的工厂
            }
            SkillLocalExecute localExecute = factory.getSkillLocalByResultType(resultType);
            boolean localExecuteUsed = false;
            // A local executor takes over delivery: it receives the caller's callback, this method
            // does not forward the bundle, and retCode is reported as 0 whatever the bundle held.
            // Example: a bundle with retCode 3 and a matching resultType is reported as 0.
            if (localExecute!=null){
                localExecute.execute(context, bundle, mProxy);
                localExecuteUsed = true;
                retCode = 0; // 本地执行, 重置为0
            }

            if (!localExecuteUsed && mProxy != null) {
                bundle.putInt("retCode", retCode);
                mProxy.onResult(request, isComplete, bundle);
            }

        } catch (Exception e) {
            // Any failure in local execution or forwarding is sent to the caller as retCode 1 on
            // the same bundle.
            LogUtils.e(TAG, "", e);
            retCode = 1;
            if (mProxy != null) {

                bundle.putInt("retCode", 1);
                mProxy.onResult(request, isComplete, bundle);
            }
        }
        finally {
            // Runs after both success and failure. The report is another call through the manager
            // with no callback, carrying this call's callsite. An error while building or sending
            // it is swallowed, so the cleanup below still runs.
            if (isComplete && !GPTLinkManager.isMetaFunction(mFuncId)) {
                try {
                    final JSONObject params = new JSONObject();
                    params.put("serviceId", creList[0]);
                    params.put("operationId", creList[1]);
                    params.put("retCode", retCode);
                    String jsonValue = params.toString();
                    Bundle extraBundle = new Bundle(1);
                    extraBundle.putString("_callsite", this.mCallSite);
                    this.mLinkManager.call("_report", jsonValue, extraBundle, null);
                } catch (Exception e) {}

            }
            // Cleanup runs when the result is complete, or at once when there is no caller
            // callback to receive further results.
            if (isComplete || this.mProxy == null) {
                if (this.mForceUnbind && this.mRemoteInfo != null) {
                    GptLinkCallback.this.mRemoteInfo.unbindService();
                }
                this.mLinkManager.onCallbackComplete(GptLinkCallback.this);
            }
        }
    }
}
