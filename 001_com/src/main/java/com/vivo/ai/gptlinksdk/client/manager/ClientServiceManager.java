/*
 * Keeps one binding to a remote IGptLinkService in a single package and sends requests over it.
 * initialize binds by package and action, and call forwards a request when the interface is
 * present. Both record the latest request, so onServiceConnected can send it once the binding
 * completes. The connection callbacks and the death recipient clear the interface and the pending
 * request when the link is lost. unInitialize unbinds and ends the cycle.
 */
package com.vivo.ai.gptlinksdk.client.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.ai.gptlinksdk.IGptLinkCallback;
import com.vivo.ai.gptlinksdk.IGptLinkRequest;
import com.vivo.ai.gptlinksdk.IGptLinkService;
import com.vivo.ai.gptlinksdk.LogUtils;

public class ClientServiceManager {

    private static final String TAG = "ClientServiceManager";

    /**
     * Null until onServiceConnected succeeds; reset to null on disconnect, binder death or a
     * failed linkToDeath.
     */
    private IGptLinkService mClientService = null;
    /**
     * Set by the ServiceConnection callbacks, the death recipient and unInitialize.
     * CopilotClientCore reads it to choose between calling and binding.
     */
    public Boolean isServiceConnected = false;

    /**
     * Becomes true once any bindService call returns true, so unInitialize unbinds only a binding
     * that was actually made; binder death does not clear it.
     */
    private boolean mIsBound = false;

    private Context mApplicationContext = null;
    private String mClientPackageName = "";
    private String mClientServicePath = "";
    //存储上一次调用参数，用于onServiceConnected时再次调用
    private String mCurMethod = "";
    /**
     * Overwritten by both initialize and call along with the method and callback, so only the most
     * recent request is ever sent on connect.
     */
    private Bundle mCurBundle = null;
    private IGptLinkCallback mCurIGptLinkCallback = null;

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Unlinks itself and drops the interface and the pending request but leaves the
            // binding registered, so mIsBound stays true and a later unInitialize still unbinds.
            if (mClientService != null){
                mClientService.asBinder().unlinkToDeath(this, 0);
                mClientService = null;
                isServiceConnected = false;
                mCurMethod = "";
                mCurBundle = null;
                mCurIGptLinkCallback = null;
            }
        }
    };

    private ServiceConnection mConnection = new ServiceConnection() {
        // Replays the request stored by initialize or the last call. An empty method means nothing
        // is pending. A RemoteException from linkToDeath means the binder already died, and the
        // connection is then ignored.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mClientService = IGptLinkService.Stub.asInterface(iBinder);

            try {
                if(mClientService != null){
                    mClientService.asBinder().linkToDeath(deathRecipient, 0);
                }
            } catch (RemoteException e) {
                LogUtils.i(TAG, "ServiceConnection linkToDeath failed e=" + e);
                mClientService = null;
                return;
            }

            LogUtils.i(TAG, "ServiceConnection connection success");

            isServiceConnected = true;
            if (mClientService != null) {
                try {
                    if (!mCurMethod.isEmpty()) {
                        LogUtils.d(TAG, "ServiceConnection call mCurMethod:" + mCurMethod);
                        // The pending request is sent with null as the second argument, the same
                        // as call sends.
                        mClientService.call(mCurMethod, null, mCurBundle, mCurIGptLinkCallback);
                    }
                } catch (RemoteException e) {
                    LogUtils.i(TAG, "ServiceConnection call failed e=" + e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isServiceConnected = false;
            mClientService = null;
            mCurMethod = "";
            mCurBundle = null;
            mCurIGptLinkCallback = null;
        }
    };

    /**
     * Stores the request as pending before forwarding it. When no interface is held it returns
     * null without sending anything. A RemoteException from the service reaches the caller.
     */
    public IGptLinkRequest call(String method, Bundle bundle, IGptLinkCallback iGPTCallback) throws RemoteException {
        mCurMethod = method;
        mCurBundle = bundle;
        mCurIGptLinkCallback = iGPTCallback;
        if (mClientService != null) {
            return mClientService.call(method, null, bundle, iGPTCallback);
        }
        return null;
    }

    public boolean initialize(Context applicationContext, String clientPackageName, String servicePath, String curMethod, Bundle curBundle, IGptLinkCallback curIGptLinkCallback){
        // The application context is used so that bindService and the later unbindService run on
        // the same long-lived context, whatever context the caller passed.
        mApplicationContext = applicationContext.getApplicationContext();
        mClientPackageName = clientPackageName;
        mClientServicePath = servicePath;
        mCurMethod = curMethod;
        mCurBundle = curBundle;
        mCurIGptLinkCallback = curIGptLinkCallback;
        // When already connected no bind is attempted and true is returned; the stored request is
        // not sent by this method.
        if (!isServiceConnected) {
            Intent intent = new Intent();
            intent.setPackage(mClientPackageName);
            intent.setAction(mClientServicePath);
            // The intent has a package and action but no explicit component; if bindService
            // returns false, it is tried once more with the same intent.
            boolean isCanBind = mApplicationContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            LogUtils.i(TAG, "ClientServiceManager initialize isCanBind=" + isCanBind);
            if (!isCanBind) {
                isCanBind = mApplicationContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                LogUtils.i(TAG, "ClientServiceManager initialize isCanBindAgain=" + isCanBind);
            }
            // OR-ing keeps a binding recorded by an earlier successful bind when a later attempt
            // fails.
            mIsBound = mIsBound || isCanBind;
            return isCanBind;
        }
        return true;
    }

    /**
     * Unbinds only while bound and always returns true.
     */
    public boolean unInitialize(){
        if (mIsBound) {
            mApplicationContext.unbindService(mConnection);
            mIsBound = false;
            isServiceConnected = false;
            LogUtils.i(TAG, "ClientServiceManager unInitialize");
        }
        return true;
    }
}
