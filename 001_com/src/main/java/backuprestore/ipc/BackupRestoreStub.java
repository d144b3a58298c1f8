package backuprestore.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

/**
 * Server side of the backup and restore binder interface. Subclasses implement BackupRestoreApi;
 * this class only unpacks requests and packs replies.
 */
public abstract class BackupRestoreStub extends Binder implements BackupRestoreApi {
    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    /**
     * Attaching the descriptor lets queryLocalInterface on this binder return this object, so
     * callers in the same process skip parceling.
     */
    public BackupRestoreStub() {
        attachInterface(this, "com.vivo.velmevo.IEasyBackupRestore");
    }

    @Override // android.os.Binder
    public boolean onTransact(int method, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        // 1598968902 is INTERFACE_TRANSACTION: reply with the descriptor
        if (method != 1598968902) {
            ParcelFileDescriptor parcelFileDescriptor = null;
            ParcelFileDescriptor parcelFileDescriptor2 = null;
            // Codes 1 to 10 and the read order in each case form the wire contract with clients.
            // Renumbering codes or reordering reads breaks existing callers. Each case checks the
            // interface token before it reads any argument.
            switch (method) {
                case 1:
                    parcel.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    String packageName = getPackageName(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeString(packageName);
                    return true;
                case 2:
                    parcel.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    // Java evaluates arguments left to right, so the int is read before the
                    // string, in the order the client wrote them.
                    boolean checkToken = checkToken(parcel.readInt(), parcel.readString());
                    parcel2.writeNoException();
                    // Booleans go back as int 1 or 0.
                    parcel2.writeInt(checkToken ? 1 : 0);
                    return true;
                case 3:
                    parcel.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    // A leading int of 0 marks a null descriptor, and nothing more is read for it.
                    // Any other value means a descriptor follows.
                    if (parcel.readInt() != 0) {
                        parcelFileDescriptor2 = ParcelFileDescriptor.CREATOR.createFromParcel(parcel);
                    }
                    boolean startBackup = startBackup(parcelFileDescriptor2, ObserverStub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    parcel2.writeInt(startBackup ? 1 : 0);
                    return true;
                case 4:
                    parcel.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    boolean isPaused = isPaused(ProgressCallBackStub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    parcel2.writeInt(isPaused ? 1 : 0);
                    return true;
                case 5:
                    parcel.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    if (parcel.readInt() != 0) {
                        parcelFileDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(parcel);
                    }
                    boolean startRestore = startRestore(parcelFileDescriptor, ObserverStub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    parcel2.writeInt(startRestore ? 1 : 0);
                    return true;
                case 6:
                    parcel.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    boolean isCancelled = isCancelled(ProgressCallBackStub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    parcel2.writeInt(isCancelled ? 1 : 0);
                    return true;
                case 7:
                    parcel.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    boolean unregisterProgress = unregisterProgress(ProgressCallBackStub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    parcel2.writeInt(unregisterProgress ? 1 : 0);
                    return true;
                case 8:
                    parcel.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    boolean isRunning = isRunning(ProgressCallBackStub.asInterface(parcel.readStrongBinder()));
                    parcel2.writeNoException();
                    parcel2.writeInt(isRunning ? 1 : 0);
                    return true;
                case 9:
                    parcel.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    // Here the callback binder comes before the int, the reverse of checkToken's
                    // int-then-string order.
                    boolean registerProgress = registerProgress(ProgressCallBackStub.asInterface(parcel.readStrongBinder()), parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(registerProgress ? 1 : 0);
                    return true;
                case 10:
                    parcel.enforceInterface("com.vivo.velmevo.IEasyBackupRestore");
                    boolean cancelProgress = cancelProgress(ProgressCallBackStub.asInterface(parcel.readStrongBinder()), parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(cancelProgress ? 1 : 0);
                    return true;
                // Unknown codes go to Binder's own handling.
                default:
                    return super.onTransact(method, parcel, parcel2, flags);
            }
        }
        parcel2.writeString("com.vivo.velmevo.IEasyBackupRestore");
        return true;
    }
}
