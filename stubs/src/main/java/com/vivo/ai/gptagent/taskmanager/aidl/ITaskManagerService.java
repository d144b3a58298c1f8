// Stand-in for the assistant task SDK's ITaskManagerService binder interface (the assistant app's task service).
package com.vivo.ai.gptagent.taskmanager.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITaskManagerService extends IInterface {
    String DESCRIPTOR = "com.vivo.ai.gptagent.taskmanager.aidl.ITaskManagerService";

    void send(TaskRequest request) throws RemoteException;

    void sendRequest(TaskRequest request, ITaskManagerCallback callback) throws RemoteException;

    void registerObserver(TaskRequest request, ITaskManagerObserver observer) throws RemoteException;

    void unregisterObserver(TaskRequest request) throws RemoteException;

    abstract class Stub extends Binder implements ITaskManagerService {
        static final int TRANSACTION_send = 1;
        static final int TRANSACTION_sendRequest = 2;
        static final int TRANSACTION_registerObserver = 3;
        static final int TRANSACTION_unregisterObserver = 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITaskManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ITaskManagerService) {
                return (ITaskManagerService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_send: {
                    data.enforceInterface(DESCRIPTOR);
                    TaskRequest request = data.readInt() != 0 ? TaskRequest.CREATOR.createFromParcel(data) : null;
                    send(request);
                    if (reply != null) {
                        reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_sendRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    TaskRequest request = data.readInt() != 0 ? TaskRequest.CREATOR.createFromParcel(data) : null;
                    ITaskManagerCallback callback = ITaskManagerCallback.Stub.asInterface(data.readStrongBinder());
                    sendRequest(request, callback);
                    if (reply != null) {
                        reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_registerObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    TaskRequest request = data.readInt() != 0 ? TaskRequest.CREATOR.createFromParcel(data) : null;
                    ITaskManagerObserver observer = ITaskManagerObserver.Stub.asInterface(data.readStrongBinder());
                    registerObserver(request, observer);
                    if (reply != null) {
                        reply.writeNoException();
                    }
                    return true;
                }
                case TRANSACTION_unregisterObserver: {
                    data.enforceInterface(DESCRIPTOR);
                    TaskRequest request = data.readInt() != 0 ? TaskRequest.CREATOR.createFromParcel(data) : null;
                    unregisterObserver(request);
                    if (reply != null) {
                        reply.writeNoException();
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ITaskManagerService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void send(TaskRequest request) throws RemoteException {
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
                    remote.transact(Stub.TRANSACTION_send, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendRequest(TaskRequest request, ITaskManagerCallback callback) throws RemoteException {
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
                    remote.transact(Stub.TRANSACTION_sendRequest, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerObserver(TaskRequest request, ITaskManagerObserver observer) throws RemoteException {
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
                    data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterObserver(TaskRequest request) throws RemoteException {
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
                    remote.transact(Stub.TRANSACTION_unregisterObserver, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
