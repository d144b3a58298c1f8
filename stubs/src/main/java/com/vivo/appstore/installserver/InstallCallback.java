// Stand-in for the app store install service's callback binder interface InstallCallback: the
// service reports install progress, errors, and that the caller's registration was accepted.
package com.vivo.appstore.installserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallCallback extends IInterface {
    String DESCRIPTOR = "com.vivo.appstore.installserver.InstallCallback";

    void onInstallStatusChanged(String packageName, int status, int progress) throws RemoteException;

    void onInstallError(String packageName, int errorCode, int progress) throws RemoteException;

    void onRegisterJoin() throws RemoteException;

    abstract class Stub extends Binder implements InstallCallback {
        static final int TRANSACTION_onInstallStatusChanged = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onInstallError = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onRegisterJoin = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static InstallCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof InstallCallback) {
                return (InstallCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onInstallStatusChanged:
                    data.enforceInterface(DESCRIPTOR);
                    onInstallStatusChanged(data.readString(), data.readInt(), data.readInt());
                    break;
                case TRANSACTION_onInstallError:
                    data.enforceInterface(DESCRIPTOR);
                    onInstallError(data.readString(), data.readInt(), data.readInt());
                    break;
                case TRANSACTION_onRegisterJoin:
                    data.enforceInterface(DESCRIPTOR);
                    onRegisterJoin();
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }

        private static final class Proxy implements InstallCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void send(int code, String packageName, int a, int b, boolean withArgs) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (withArgs) {
                        data.writeString(packageName);
                        data.writeInt(a);
                        data.writeInt(b);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onInstallStatusChanged(String packageName, int status, int progress) throws RemoteException {
                send(TRANSACTION_onInstallStatusChanged, packageName, status, progress, true);
            }

            @Override
            public void onInstallError(String packageName, int errorCode, int progress) throws RemoteException {
                send(TRANSACTION_onInstallError, packageName, errorCode, progress, true);
            }

            @Override
            public void onRegisterJoin() throws RemoteException {
                send(TRANSACTION_onRegisterJoin, null, 0, 0, false);
            }
        }
    }
}
