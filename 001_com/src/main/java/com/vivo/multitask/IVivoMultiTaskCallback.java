/*
 * Defines a Binder callback that carries an int state and an optional Bundle between processes.
 * Stub.asInterface returns the local object when the binder lives in the same process, and
 * otherwise wraps the remote binder in Proxy. Proxy flattens a call into a parcel holding the
 * interface token, the state, a 1 or 0 Bundle-present flag and then the Bundle. Stub.onTransact
 * reads those fields back in the same order before invoking the receiver's
 * onMultiTaskStateChanged.
 */
package com.vivo.multitask;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVivoMultiTaskCallback extends IInterface {
    void onMultiTaskStateChanged(int i, Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IVivoMultiTaskCallback {
        private static final String DESCRIPTOR = "com.vivo.multitask.IVivoMultiTaskCallback";
        /**
         * Matches the literal 1 that Proxy passes to transact and that onTransact checks, so
         * changing one side alone stops calls from reaching onMultiTaskStateChanged.
         */
        static final int TRANSACTION_onMultiTaskStateChanged = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVivoMultiTaskCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            // Falls back to a Proxy when no local object is registered under DESCRIPTOR, or when
            // the registered object does not implement this interface.
            if (iIn == null || !(iIn instanceof IVivoMultiTaskCallback)) {
                return new Proxy(obj);
            }
            return (IVivoMultiTaskCallback) iIn;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // Codes other than 1 and 1598968902 go to Binder's default handling, while
                // 1598968902 is answered by writing DESCRIPTOR into the reply.
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // Reads the state first and then the presence flag, where a flag of 0 yields a null
            // Bundle; this order must match how Proxy writes the parcel.
            onMultiTaskStateChanged(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            return true;
        }

        private static class Proxy implements IVivoMultiTaskCallback {
            public static IVivoMultiTaskCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.vivo.multitask.IVivoMultiTaskCallback
            public void onMultiTaskStateChanged(int state, Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(state);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Sends one-way with flag 1 (IBinder.FLAG_ONEWAY) and no reply parcel. The
                    // call goes to a registered default implementation only when transact returns
                    // false and such a default exists.
                    if (this.mRemote.transact(1, _data, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().onMultiTaskStateChanged(state, data);
                } finally {
                    // Recycles the obtained parcel on every path, including when transact throws.
                    _data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(IVivoMultiTaskCallback impl) {
            // The already-set check runs before the null check, so any second call throws, even
            // one passing null. On a first call, a null argument only returns false.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IVivoMultiTaskCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
     */
    public static class Default implements IVivoMultiTaskCallback {
        @Override // com.vivo.multitask.IVivoMultiTaskCallback
        public void onMultiTaskStateChanged(int state, Bundle data) throws RemoteException {
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }
    }
}
