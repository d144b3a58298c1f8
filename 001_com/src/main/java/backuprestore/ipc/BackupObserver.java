/*
 * Callback interface that receives a size value and integer status codes across a binder.
 */
package backuprestore.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface BackupObserver extends IInterface {
    void onSize(long size) throws RemoteException;

    void onStatus(int status) throws RemoteException;
}
