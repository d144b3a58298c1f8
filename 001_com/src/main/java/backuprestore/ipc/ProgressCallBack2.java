package backuprestore.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Progress callbacks for a running transfer. Any call may throw RemoteException.
 */
public interface ProgressCallBack2 extends IInterface {
    void onComplete(long progress, long total) throws RemoteException;

    void onError(int code) throws RemoteException;

    void onProgress(long progress, long total) throws RemoteException;

    void onStateChanged(int state) throws RemoteException;

    /** Progress of an encrypted transfer; controlType tells which kind of transfer it is. */
    void onEncryptProgress(long progress, long total, int controlType) throws RemoteException;
}
