/*
 * asInterface turns a binder into a BackupObserver. A null binder stays null, a same-process
 * object registered under the observer descriptor is returned directly, and any other binder gets
 * an ObserverProxy.
 */
package backuprestore.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ObserverStub extends Binder implements BackupObserver {
    public static BackupObserver asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.vivo.velmevo.IEasyBackupRestoreObserver");
        if (localInterface == null || !(localInterface instanceof BackupObserver)) {
            return new ObserverProxy(binder);
        }
        return (BackupObserver) localInterface;
    }
}
