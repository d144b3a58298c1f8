/*
 * Carries one integer status back across processes over Binder. An implementation extends
 * AuthCallbackStub, whose onTransact checks the interface token, reads the int and calls
 * onAuthStatus. A holder of a remote binder gets a proxy from asInterface, which writes the token
 * and the int into a Parcel and waits on transact for the reply. Proxy and stub must agree on the
 * descriptor string and on transaction code 1.
 */
package com.vivo.favorite.hiboard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AuthCallback extends IInterface {

    void onAuthStatus(int status) throws RemoteException;


    public static abstract class AuthCallbackStub extends Binder implements AuthCallback {

        static final int TRANSACTION_onAuthStatus = 1;

        public AuthCallbackStub() {
            attachInterface(this, "com.vivo.favorite.hiboard.IHiBoardAuthCallback");
        }

        /**
         * Returns null for a null binder, the stub itself when it lives in this process, and
         * otherwise a proxy that marshals each call.
         */
        public static AuthCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.vivo.favorite.hiboard.IHiBoardAuthCallback");
            return (iInterface == null || !(iInterface instanceof AuthCallback)) ? new AuthCallbackProxy(binder) : (AuthCallback) iInterface;
        }

        public static AuthCallback getDefaultImpl() {
            return AuthCallbackProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.vivo.favorite.hiboard.IHiBoardAuthCallback");
                    return true;
                case TRANSACTION_onAuthStatus:
                    // Throws if the caller wrote a different token, so a parcel meant for another
                    // interface is refused.
                    data.enforceInterface("com.vivo.favorite.hiboard.IHiBoardAuthCallback");
                    onAuthStatus(data.readInt());
                    // The proxy waits for the reply and reads an exception from it.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class AuthCallbackProxy implements AuthCallback {
            public static AuthCallback defaultImpl;
            private IBinder remote;

            AuthCallbackProxy(IBinder iBinder) {
                remote = iBinder;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAuthStatus(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.favorite.hiboard.IHiBoardAuthCallback");
                    data.writeInt(status);
                    // A false result means the remote did not handle the code, and only then, with
                    // a default present, is the call replayed locally; otherwise readException
                    // rethrows any exception the stub recorded.
                    if (remote.transact(1, data, reply, 0) || AuthCallbackStub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        AuthCallbackStub.getDefaultImpl().onAuthStatus(status);
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

        }

    }

}
