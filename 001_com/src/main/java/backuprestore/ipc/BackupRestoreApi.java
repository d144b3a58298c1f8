/*
 * Binder interface for backup and restore. It starts operations on a file descriptor with an
 * observer, checks tokens, and registers, queries or cancels progress callbacks.
 */
package backuprestore.ipc;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;

public interface BackupRestoreApi extends IInterface {
    boolean cancelProgress(ProgressCallBack2 callback, int type);

    boolean checkToken(int type, String token);

    String getPackageName(int type);

    boolean isCancelled(ProgressCallBack2 callback);

    boolean isPaused(ProgressCallBack2 callback);

    boolean isRunning(ProgressCallBack2 callback);

    boolean registerProgress(ProgressCallBack2 callback, int type);

    /**
     * The descriptor is null when the caller sent none, as the stub's transaction handling shows.
     */
    boolean startBackup(ParcelFileDescriptor parcelFileDescriptor, BackupObserver backupObserver);

    boolean startRestore(ParcelFileDescriptor parcelFileDescriptor, BackupObserver backupObserver);

    boolean unregisterProgress(ProgressCallBack2 callback);
}
