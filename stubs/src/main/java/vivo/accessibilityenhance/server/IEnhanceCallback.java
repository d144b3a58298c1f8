// Stand-in for the device framework's binder interface vivo.accessibilityenhance.server.IEnhanceCallback:
// the service answers a request through it. Stub receives the answer in onResult, which by default
// hands it on to onCallback (callers implement either).
package vivo.accessibilityenhance.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEnhanceCallback extends IInterface {
    String DESCRIPTOR = "vivo.accessibilityenhance.server.IEnhanceCallback";

    void onResult(AccessibilityEnhanceInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IEnhanceCallback {
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEnhanceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IEnhanceCallback) {
                return (IEnhanceCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onResult(AccessibilityEnhanceInfo info) throws RemoteException {
            onCallback(info);
        }

        public void onCallback(AccessibilityEnhanceInfo info) {
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onResult) {
                data.enforceInterface(DESCRIPTOR);
                AccessibilityEnhanceInfo info = data.readInt() != 0
                        ? AccessibilityEnhanceInfo.CREATOR.createFromParcel(data) : null;
                onResult(info);
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements IEnhanceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(AccessibilityEnhanceInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
