// Stand-in for the device framework's binder interface vivo.accessibilityenhance.server.IEnhanceService:
// takes a request bundle and answers through an IEnhanceCallback. Stub dispatches incoming calls;
// asInterface gives the local object or a proxy that sends the call over the binder.
package vivo.accessibilityenhance.server;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEnhanceService extends IInterface {
    String DESCRIPTOR = "vivo.accessibilityenhance.server.IEnhanceService";

    void requestEnhance(Bundle request, IEnhanceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IEnhanceService {
        static final int TRANSACTION_requestEnhance = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEnhanceService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IEnhanceService) {
                return (IEnhanceService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_requestEnhance) {
                data.enforceInterface(DESCRIPTOR);
                Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                IEnhanceCallback callback = IEnhanceCallback.Stub.asInterface(data.readStrongBinder());
                requestEnhance(request, callback);
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IEnhanceService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void requestEnhance(Bundle request, IEnhanceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_requestEnhance, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
