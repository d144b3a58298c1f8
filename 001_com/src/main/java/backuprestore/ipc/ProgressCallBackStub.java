/*
 * asInterface turns a binder into a ProgressCallBack2. A null binder stays null, a same-process
 * object registered under the callback descriptor is returned directly, and any other binder is
 * wrapped in a ProgressCallBackProxy.
 */
package backuprestore.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ProgressCallBackStub extends Binder implements ProgressCallBack2 {
    public static ProgressCallBack2 asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.vivo.velmevo.IEasyBackupRestoreProgressCallBack");
        if (localInterface == null || !(localInterface instanceof ProgressCallBack2)) {
            return new ProgressCallBackProxy(binder);
        }
        return (ProgressCallBack2) localInterface;
    }
}
