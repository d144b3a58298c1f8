package callback;

import android.os.RemoteException;

/**
 * Told how a form fill asked for by the assistant ended: onSuccess once the form is filled,
 * onFail with the reason shown to the user.
 */
public interface BlueFillCallback {
    void onSuccess(String msg) throws RemoteException;

    void onFail(String msg) throws RemoteException;
}
