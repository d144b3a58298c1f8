/*
 * Client-side proxy that forwards BackupObserver calls over the wrapped binder as synchronous
 * transactions: code 2 for size and code 3 for status.
 */
package backuprestore.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ObserverProxy implements BackupObserver {
    private IBinder remote;

    ObserverProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override // backuprestore.ipc.BackupObserver
    public void onSize(long size) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.velmevo.IEasyBackupRestoreObserver");
            data.writeLong(size);
            // Flag 0 makes the call wait for the reply. readException then rethrows any exception
            // the remote side reported.
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override // backuprestore.ipc.BackupObserver
    public void onStatus(int status) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.vivo.velmevo.IEasyBackupRestoreObserver");
            data.writeInt(status);
            this.remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        // Returns the wrapped remote binder, not this object.
        return this.remote;
    }
}
