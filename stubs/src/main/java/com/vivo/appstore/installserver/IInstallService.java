// Stand-in for the app store's install service binder interface IInstallService: the caller checks
// it may use the service, registers a callback, and hands over an apk to install; the error helpers
// describe an error code. The Proxy sends each call to the bound service.
package com.vivo.appstore.installserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInstallService extends IInterface {
    String DESCRIPTOR = "com.vivo.appstore.installserver.IInstallService";

    boolean checkPermission() throws RemoteException;

    void registerCallback(InstallCallback callback) throws RemoteException;

    void installApk(ApkInfo apkInfo, boolean silent, int source) throws RemoteException;

    String getErrorCode(int errorCode) throws RemoteException;

    String getVerifyStage(int errorCode) throws RemoteException;

    String getInstallStage(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IInstallService {
        static final int TRANSACTION_checkPermission = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_installApk = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getErrorCode = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getVerifyStage = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getInstallStage = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInstallService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInstallService) {
                return (IInstallService) local;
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
                case TRANSACTION_checkPermission:
                    data.enforceInterface(DESCRIPTOR);
                    boolean allowed = checkPermission();
                    reply.writeNoException();
                    reply.writeInt(allowed ? 1 : 0);
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    registerCallback(InstallCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_installApk:
                    data.enforceInterface(DESCRIPTOR);
                    ApkInfo info = data.readInt() != 0 ? ApkInfo.CREATOR.createFromParcel(data) : null;
                    installApk(info, data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getErrorCode:
                case TRANSACTION_getVerifyStage:
                case TRANSACTION_getInstallStage:
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    String text = code == TRANSACTION_getErrorCode ? getErrorCode(errorCode)
                            : code == TRANSACTION_getVerifyStage ? getVerifyStage(errorCode) : getInstallStage(errorCode);
                    reply.writeNoException();
                    reply.writeString(text);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IInstallService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean checkPermission() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_checkPermission, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(InstallCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void installApk(ApkInfo apkInfo, boolean silent, int source) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (apkInfo != null) {
                        data.writeInt(1);
                        apkInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(silent ? 1 : 0);
                    data.writeInt(source);
                    remote.transact(TRANSACTION_installApk, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private String describe(int code, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getErrorCode(int errorCode) throws RemoteException {
                return describe(TRANSACTION_getErrorCode, errorCode);
            }

            @Override
            public String getVerifyStage(int errorCode) throws RemoteException {
                return describe(TRANSACTION_getVerifyStage, errorCode);
            }

            @Override
            public String getInstallStage(int errorCode) throws RemoteException {
                return describe(TRANSACTION_getInstallStage, errorCode);
            }
        }
    }
}
