/*
 * Adapts an IGptLinkCallback to a ResultReceiver: a result or destroy is forwarded as a send, and
 * the receiver reference is then dropped. The constructor reads the receiver's private binder
 * field by reflection and links to its death. After that binder dies, nothing more is sent.
 */
package com.vivo.ai.gptlinksdk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.vivo.ai.gptlinksdk.skilllocal.SkillLocalExecute;

import java.lang.reflect.Field;

public class ResultReceiverCallback extends IGptLinkCallback.Stub implements IBinder.DeathRecipient {
    private static final String TAG = "ResultReceiverCallback";
    /**
     * Cached reflective handle to ResultReceiver's private mReceiver field. It stays null if the
     * lookup failed; the constructor's get then throws, which is only logged.
     */
    private static Field sReceiverBinderField;
    private final Bundle mExecuteParams;
    /**
     * Written on the binder death thread and read by callback threads, hence volatile.
     */
    private volatile boolean mBinderDied = false;
    private ResultReceiver mReceiver;

    public ResultReceiverCallback(ResultReceiver receiver, Bundle executeParams) {
        this.mReceiver = receiver;
        this.mExecuteParams = executeParams;
        try {
            IInterface binder = (IInterface) getReceiverBinderField().get(receiver);
            // When the field holds null no death link is made, so sends are never suppressed.
            if (binder != null) {
                binder.asBinder().linkToDeath(this, 0);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "", e);
        }
    }

    @SuppressLint({"SoonBlockedPrivateApi"})
    private static Field getReceiverBinderField() {
        if (sReceiverBinderField != null) {
            return sReceiverBinderField;
        }
        try {
            sReceiverBinderField = ResultReceiver.class.getDeclaredField("mReceiver");
            sReceiverBinderField.setAccessible(true);
        } catch (Exception e) {
            LogUtils.e(TAG, "", e);
        }
        return sReceiverBinderField;
    }

    @Override // android.os.IBinder.DeathRecipient
    public void binderDied() {
        this.mBinderDied = true;
    }

    @Override // com.vivo.ai.gptlinksdk.IGptLinkCallback
    public void destroy() throws RemoteException {
        if (!this.mBinderDied) {
            // Sent with code 1 and no data.
            this.mReceiver.send(1, null);
        }
        this.mReceiver = null;
    }

    @Override // com.vivo.ai.gptlinksdk.IGptLinkCallback
    public void onResult(IGptLinkRequest request, boolean isDelta, Bundle ret) throws RemoteException {
        if (!this.mBinderDied) {
            // A bundle without retCode is sent with code 1, the same code destroy uses.
            int retCode = ret.getInt("retCode", 1);
            SkillLocalExecute.putPassThroughIfExist(ret, this.mExecuteParams);
            this.mReceiver.send(retCode, ret);
        }
        // Each instance handles one onResult or destroy while the receiver lives; a later call
        // finds mReceiver null.
        this.mReceiver = null;
    }
}
