// Stand-in for the app store's assist-install binder interface com.evmerel.appstore.assist.IAssistAidlInterface:
// the store installs the apk at the given path for the caller. assist answers the store's result code
// (1 installed). The Proxy sends the call to the bound service; Stub decodes it on the service side.
package com.evmerel.appstore.assist;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAssistAidlInterface extends IInterface {
    String DESCRIPTOR = "com.evmerel.appstore.assist.IAssistAidlInterface";

    int assist(String apkPath, boolean silent) throws RemoteException;

    abstract class Stub extends Binder implements IAssistAidlInterface {
        static final int TRANSACTION_assist = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAssistAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAssistAidlInterface) {
                return (IAssistAidlInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_assist) {
                data.enforceInterface(DESCRIPTOR);
                int result = assist(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IAssistAidlInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int assist(String apkPath, boolean silent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(apkPath);
                    data.writeInt(silent ? 1 : 0);
                    remote.transact(TRANSACTION_assist, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
