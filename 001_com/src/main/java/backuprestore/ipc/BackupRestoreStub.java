/*
 * Server-side dispatcher that unpacks incoming binder transactions and calls the matching abstract
 * BackupRestoreApi method, which a subclass implements. Codes 1 to 10 map in order to
 * getPackageName, checkToken, startBackup, isPaused, startRestore, isCancelled,
 * unregisterProgress, isRunning, registerProgress and cancelProgress. Each handled call checks the
 * interface token and reads arguments in the exact order the caller wrote them. It then writes a
 * no-exception header followed by the result, with booleans sent as 1 or 0.
 */
package backuprestore.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public abstract class BackupRestoreStub extends Binder implements BackupRestoreApi {
    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    public BackupRestoreStub() {
        // Registering this object under the descriptor lets queryLocalInterface return it directly
        // to callers in the same process.
        attachInterface(this, "com.vivo.velmevo.IEasyBackupRestore");
    }

    /**
     * Returning true marks a code as handled. Any code other than 1 to 10 or the interface query
     * falls to Binder's default handling.
     */
    @Override // android.os.Binder
    public boolean onTransact(int method, Parcel data, Parcel reply, int flags) throws RemoteException {
        // INTERFACE_TRANSACTION: reply with the descriptor
        if (method != INTERFACE_TRANSACTION) {
            // Both descriptors stay null unless the caller flagged a parcelable as present.
            ParcelFileDescriptor restoreDescriptor = null;
            ParcelFileDescriptor backupDescriptor = null;
            switch (method) {
                case 1:
                    // enforceInterface throws a SecurityException when the parcel's token differs
                    // from this descriptor, and in that case no argument is read.
                    data.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    String packageName = getPackageName(data.readInt());
                    reply.writeNoException();
                    reply.writeString(packageName);
                    return true;
                case 2:
                    data.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    // Arguments are read type first, then token. Swapping the reads would misparse
                    // the parcel.
                    boolean checkToken = checkToken(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(checkToken ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    // A nonzero int before the descriptor means one was written. Zero means null,
                    // and nothing more follows for it.
                    if (data.readInt() != 0) {
                        backupDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(data);
                    }
                    // The observer binder is read after the descriptor and wrapped by
                    // ObserverStub.asInterface, which returns null for a null binder.
                    boolean startBackup = startBackup(backupDescriptor, ObserverStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(startBackup ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    // Progress callbacks arrive as strong binders and are turned into
                    // ProgressCallBack2 objects, either local or proxied.
                    boolean isPaused = isPaused(ProgressCallBackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isPaused ? 1 : 0);
                    return true;
                case 5:
                    data.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    if (data.readInt() != 0) {
                        restoreDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(data);
                    }
                    boolean startRestore = startRestore(restoreDescriptor, ObserverStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(startRestore ? 1 : 0);
                    return true;
                case 6:
                    data.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    boolean isCancelled = isCancelled(ProgressCallBackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isCancelled ? 1 : 0);
                    return true;
                case 7:
                    data.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    boolean unregisterProgress = unregisterProgress(ProgressCallBackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(unregisterProgress ? 1 : 0);
                    return true;
                case 8:
                    data.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    boolean isRunning = isRunning(ProgressCallBackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isRunning ? 1 : 0);
                    return true;
                case 9:
                    data.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    // Here the callback binder comes before the int type, the reverse of
                    // checkToken's int-first order.
                    boolean registerProgress = registerProgress(ProgressCallBackStub.asInterface(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(registerProgress ? 1 : 0);
                    return true;
                case 10:
                    data.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    boolean cancelProgress = cancelProgress(ProgressCallBackStub.asInterface(data.readStrongBinder()), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(cancelProgress ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(method, data, reply, flags);
            }
        }
        // For the interface query the reply carries only the descriptor string, with no exception
        // header.
        reply.writeString("com.vivo.velmevo.IEasyBackupRestore");
        return true;
    }
}
