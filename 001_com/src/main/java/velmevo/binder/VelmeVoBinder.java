/*
 * Serves backup and restore requests from a bound client; most entry points first run initModule,
 * which checks the calling package by name and signing digest and then instantiates a module class
 * named in this service's own manifest metadata. Synchronous calls run the module on the binder
 * thread, async calls hand the current module to a new thread, and two stream calls move
 * length-prefixed chunks through a ParcelFileDescriptor. Progress and state reach the client
 * through the shared callback field via two adapter objects. setService must supply the service
 * first, since initModule and each prepare call read it.
 */
package velmevo.binder;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import backuprestore.ipc.BackupObserver;
import backuprestore.ipc.BackupRestoreStub;
import backuprestore.ipc.ProgressCallBack2;

import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.easytransfer.chunk.ProgressCallBackWithEncrypt;
import com.vivo.easytransfer.service.EasyTransferService;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import vivo.util.VLog;

public class VelmeVoBinder extends BackupRestoreStub {

    /**
     * Replaced by each successful initModule; the two stream methods reset the module and set this
     * back to null when they finish.
     */
    DataBackupRestore dataBackupRestore = null;
    EasyTransferService service;
    private boolean serviceAttached = false;
    private boolean moduleReady = false;
    /**
     * Checked before each frame in both stream loops; once true, the loop stops and the module and
     * observer get -2 instead of 0.
     */
    public boolean cancelled = false;
    /**
     * Size of the chunk buffer in both stream methods: startRestore hands a buffer this large to
     * writeData, and startBackup feeds each incoming chunk in pieces no larger than this.
     */
    private final int bufferSize = 40960;
    /**
     * Shared by both adapters below; each callback-taking entry point stores its argument here
     * only after initModule succeeds, so a refused caller never replaces the callback of an
     * operation already running.
     */
    ProgressCallBack2 callback;

    /**
     * Adapter given to the module's plain backup and restore calls; it forwards progress and state
     * to callback and drops events once callback is null.
     */
    ProgressCallBack progressCallBack = new ProgressCallBack() {
        @Override
        public void onProgress(int position, int max) {
            if (callback == null) {
                return;
            }
            try {
                callback.onProgress(position, max);
            } catch (RemoteException e) {
                // Dropping the callback after one failed call means the rest of the operation's
                // events are discarded rather than retried against the same client.
                callback = null;
                e.printStackTrace();
            }
        }

        @Override
        public void onStateChanged(int state) {

            VLog.d("VelmeVoBinder", "onStateChanged: " + state);

            if (callback == null) {
                return;
            }
            try {

                callback.onStateChanged(state);
            } catch (RemoteException e) {
                callback = null;
                e.printStackTrace();
            }
        }
    };

    /**
     * Same forwarding as progressCallBack, except progress goes to onEncryptProgress together with
     * the control type; only the two encryption tasks use it.
     */
    ProgressCallBackWithEncrypt progressCallBackWithEncrypt = new ProgressCallBackWithEncrypt() {
        @Override
        public void onProgress(int position, int max, int controlType) {
            if (callback == null) {
                return;
            }
            try {
                callback.onEncryptProgress(position, max, controlType);
            } catch (RemoteException e) {
                callback = null;
                e.printStackTrace();
            }
        }

        @Override
        public void onStateChanged(int state) {
            VLog.d("VelmeVoBinder", "onStateChanged: " + state);

            if (callback == null) {
                return;
            }
            try {

                callback.onStateChanged(state);
            } catch (RemoteException e) {
                callback = null;
                e.printStackTrace();
            }
        }
    };

    /**
     * Loops because InputStream.read may return fewer bytes than requested; returns len once the
     * buffer is filled and throws EOFException if the stream ends first, so a truncated frame
     * never passes silently. With len 0 it returns 0 without reading.
     */
    private int readFully(int len, InputStream in, byte[] buffer) throws IOException {
        int sum = 0;
        while (sum < len) {
            int read = in.read(buffer, sum, len - sum);
            if (read < 0) {
                throw new EOFException();
            }
            sum += read;
        }
        return sum;
    }

    private void closeDescriptor(ParcelFileDescriptor pfd) {
        if (pfd == null) {
            return;
        }
        try {
            pfd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // big-endian 4-byte length prefix
    private byte[] intToBytes(int n) {
        byte[] buf = new byte[4];
        // E.g. n = 40960 (0x0000A000) gives bytes 00 00 A0 00, which bytesToInt turns back into
        // 40960.
        buf[0] = (byte) ((n >> 24) & 0xff);
        buf[1] = (byte) ((n >> 16) & 0xff);
        buf[2] = (byte) ((n >> 8) & 0xff);
        buf[3] = (byte) (n & 0xff);
        return buf;
    }

    private int bytesToInt(byte[] buf) {
        // Masking each byte with 0xff stops sign extension, which would otherwise fill the upper
        // bits with ones for bytes like 0xA0. A first byte of 0x80 or more still yields a negative
        // int, which startBackup refuses.
        return ((buf[0] & 0xff) << 24) | ((buf[1] & 0xff) << 16) | ((buf[2] & 0xff) << 8) | ((buf[3] & 0xff));

    }

    private boolean initModule() {
        VLog.i("VelmeVoBinder", "initModule: start");
        String error = "";
        try {
            // Binder.getCallingUid names the client only while an incoming call is being handled,
            // which holds here because initModule runs from the entry points and not from the
            // worker threads.
            int uid = Binder.getCallingUid();
            String packageName = service.getPackageManager().getNameForUid(uid);
            // The caller passes only with the required name prefix and a matching signing digest;
            // otherwise false is returned and dataBackupRestore keeps its previous value.
            if (SignatureChecker
                    .isTrustedPackage(packageName, SignatureChecker.getSignatureHash(packageName, service.getApplicationContext()))) {
                VLog.d("VelmeVoBinder", "initModule: permissionCheck OK");
                // The class name comes from metadata key easyshare_transfer_key of this service's
                // own package, not the caller's, and the class needs an accessible no-argument
                // constructor for newInstance.
                ApplicationInfo ai = service.getPackageManager().getApplicationInfo(service.getPackageName(), PackageManager.GET_META_DATA);
                String className = ai.metaData.getString("easyshare_transfer_key");
                Class clazz = Class.forName(className);
                dataBackupRestore = (DataBackupRestore) clazz.newInstance();
            } else {
                VLog.i("VelmeVoBinder", "initModule() return false");
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            error = "NameNotFoundException";
            VLog.e("VelmeVoBinder", error, e);
            return false;
        } catch (ClassNotFoundException e) {
            error = "ClassNotFoundException";
            VLog.e("VelmeVoBinder", error, e);
            return false;
        } catch (IllegalAccessException e) {
            error = "IllegalAccessException";
            VLog.e("VelmeVoBinder", error, e);
            return false;
        } catch (InstantiationException e) {
            error = "InstantiationException";
            VLog.e("VelmeVoBinder", error, e);
            return false;
        }
        boolean ret = dataBackupRestore != null;
        VLog.i("VelmeVoBinder", "initModule() return " + ret + ",dataBackupRestore=" + dataBackupRestore);

        VLog.i("VelmeVoBinder", "initModule: end");
        return ret;
    }

    /**
     * Supplies the context that initModule and every prepare call use, so it must run before any
     * binder call arrives.
     */
    public void setService(EasyTransferService service) {
        this.service = service;
        if (service != null) {
            serviceAttached = true;
        }
    }

    /**
     * Runs a synchronous module backup on the binder thread with prepare code 2 and returns the
     * module's result. A refused caller gets -3 directly on the given callback, which is not
     * stored; a failed prepare or any exception sends -1 through the adapter and returns false.
     */
    @Override
    public boolean isPaused(ProgressCallBack2 callback) {
        VLog.d("VelmeVoBinder", "backup: ");

        moduleReady = initModule();
        if (!moduleReady) {
            if (callback != null) {
                try {
                    callback.onStateChanged(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        this.callback = callback;
        try {
            if (dataBackupRestore != null && dataBackupRestore.prepare(service.getApplicationContext(), 2)) {
                return dataBackupRestore.backup(progressCallBack);
            } else {
                progressCallBack.onStateChanged(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressCallBack.onStateChanged(-1);
        }
        return false;

    }

    /**
     * Type -1 is answered with a fixed string before any caller check; any other type loads the
     * module, prepares it with code 0 and returns its getBackupName result, or null on refusal,
     * failed prepare or exception.
     */
    @Override
    public String getPackageName(int type) {
        VLog.i("VelmeVoBinder", "getInfo: called");
        if (type == -1) {
            return "1.1.5.0";
        }
        try {
            moduleReady = initModule();
            if (moduleReady) {
                if (dataBackupRestore.prepare(service.getApplicationContext(), 0)) {
                    VLog.i("VelmeVoBinder", "getInfo: initSuccess");
                    return dataBackupRestore.getBackupName(type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads the module, prepares it with code 1 and returns its verify result for the type and
     * token; false covers a refused caller, a failed prepare and any exception alike.
     */
    @Override
    public boolean checkToken(int type, String token) {
        VLog.i("VelmeVoBinder", "setInfo: called");

        moduleReady = initModule();
        if (moduleReady) {
            try {
                if (dataBackupRestore.prepare(service.getApplicationContext(), 1)) {
                    VLog.i("VelmeVoBinder", "setInfo: initSuccess");

                    return dataBackupRestore.verify(type, token);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Pulls chunks from the module's writeData and writes them to the given descriptor as a 4-byte
     * big-endian length followed by the bytes, ending with a zero length; e.g. chunks of 40960 and
     * 100 bytes produce 4+40960+4+100+4 = 41072 bytes.
     */
    @Override
    public boolean startRestore(ParcelFileDescriptor in, BackupObserver observer) {
        VLog.d("VelmeVoBinder", "getData: ");
        moduleReady = initModule();

        if (!moduleReady) {
            // The descriptor is closed on this path directly, since the stream that would close it
            // is never created.
            closeDescriptor(in);
            if (observer != null) {
                try {
                    observer.onStatus(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        boolean noError = false;
        // The AutoCloseOutputStream owns the descriptor from here, so closing out in the finally
        // block also closes it.
        OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(in);
        try {
            if (dataBackupRestore != null && dataBackupRestore.prepare(service.getApplicationContext(), 4)) {
                int len;
                byte[] buffer = new byte[bufferSize];
                long total = 0;
                // each chunk is written as its length followed by its bytes
                while (!cancelled && (len = dataBackupRestore.writeData(buffer)) != -1) {
                    out.write(intToBytes(len), 0, 4);
                    out.write(buffer, 0, len);
                    total += len;
                    // onSize receives the running total, not the chunk size; chunks of 40960 and
                    // 100 report 40960 and then 41060.
                    observer.onSize(total);
                }

                // a zero length marks the end of the data
                out.write(intToBytes(0), 0, 4);

                // The zero terminator has already been written whether or not the loop was
                // cancelled, so the stream ends the same way in both cases and only the status
                // differs.
                if (cancelled) {
                    dataBackupRestore.onProgress(-2);
                    observer.onStatus(-2);
                } else {
                    dataBackupRestore.onProgress(0);
                    observer.onStatus(0);
                }
                // Also true after a cancel, so the return value means only that no exception
                // occurred.
                noError = true;
            } else {
                try {
                    observer.onStatus(-1);
                } catch (RemoteException re) {
                    re.printStackTrace();
                }
            }
        } catch (Exception e) {
            // On an exception the module gets -1 and is reset and cleared here, so the finally
            // block does not reset it a second time.
            e.printStackTrace();
            try {
                dataBackupRestore.onProgress(-1);
                dataBackupRestore.reset();
                dataBackupRestore = null;
                if (observer != null) {
                    observer.onStatus(-1);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                // After success or cancel the module is reset and the field cleared, so the next
                // call loads a fresh module through initModule.
                if (null != dataBackupRestore) {
                    dataBackupRestore.reset();
                    dataBackupRestore = null;
                }
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return noError;
    }

    /**
     * Reads frames in the format startRestore writes from the given descriptor and feeds their
     * bytes to the module, stopping at a zero length, a cancel or an error; statuses follow the
     * same -3, -2, -1 and 0 pattern.
     */
    @Override
    public boolean startBackup(ParcelFileDescriptor out, BackupObserver observer) {
        VLog.d("VelmeVoBinder", "setData: ");
        moduleReady = initModule();
        if (!moduleReady) {
            closeDescriptor(out);
            if (observer != null) {
                try {
                    observer.onStatus(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        boolean noError = false;
        // The AutoCloseInputStream closes the descriptor when in is closed in the finally block.
        InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(out);
        try {
            if (dataBackupRestore != null && dataBackupRestore.prepare(service.getApplicationContext(), 5)) {
                int len;
                byte[] lenBuffer = new byte[4];
                long total = 0;
                // read length-prefixed chunks until a zero length arrives
                while (!cancelled) {
                    // A stream that ends inside a length or a payload makes readFully throw
                    // EOFException, which takes the -1 error path.
                    readFully(4, in, lenBuffer);
                    len = bytesToInt(lenBuffer);
                    if (len == 0) {
                        break;
                    }
                    // A length with its top bit set arrives as negative; it is refused before the
                    // payload loop, whose remaining count would otherwise start below zero.
                    if (len < 0) {
                        throw new IOException("Invalid chunk length: " + len);
                    }
                    int remaining = len;
                    // Large chunks are fed in pieces of at most bufferSize; e.g. len 100000 feeds
                    // 40960, 40960 and then 18080 bytes.
                    while (remaining > 0) {
                        byte[] buffer = new byte[Math.min(remaining, bufferSize)];
                        // read always equals buffer.length, because readFully throws instead of
                        // returning short.
                        int read = readFully(buffer.length, in, buffer);
                        dataBackupRestore.feed(buffer, 0, read);
                        remaining -= read;
                    }
                    total += len;
                    observer.onSize(total);
                }

                // Cancel is checked only between frames, so a chunk already begun is always fed in
                // full first.
                if (cancelled) {
                    dataBackupRestore.setState(-2);
                    observer.onStatus(-2);
                } else {
                    dataBackupRestore.setState(0);
                    observer.onStatus(0);
                }
                noError = true;
            } else {
                try {
                    observer.onStatus(-1);
                } catch (RemoteException re) {
                    re.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Mirrors the startRestore error path but reports -1 through setState instead of
                // onProgress.
                dataBackupRestore.setState(-1);
                dataBackupRestore.reset();
                dataBackupRestore = null;
                if (observer != null) {
                    observer.onStatus(-1);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            try {
                if (null != dataBackupRestore) {
                    dataBackupRestore.reset();
                    dataBackupRestore = null;
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return noError;

    }

    /**
     * Starts an asynchronous restore on a new thread and returns true as soon as the thread
     * starts; the outcome reaches the client only through callback.
     */
    @Override
    public boolean isRunning(ProgressCallBack2 callback) {
        VLog.d("VelmeVoBinder", "restoreAsync: ");
        moduleReady = initModule();
        if (!moduleReady) {
            if (callback != null) {
                try {
                    callback.onStateChanged(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        this.callback = callback;
        Runnable task = new RestoreAsyncTask();
        new Thread(task).start();
        return true;
    }

    /**
     * Starts an encrypted asynchronous backup with the given control type on a new thread; events
     * go through progressCallBackWithEncrypt.
     */
    @Override
    public boolean registerProgress(ProgressCallBack2 callback, int type) {
        VLog.d("VelmeVoBinder", "backupAsyncWithEncrypt: ");
        moduleReady = initModule();
        if (!moduleReady) {
            if (callback != null) {
                try {
                    callback.onStateChanged(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        this.callback = callback;
        BackupAsyncWithEncryptTask task = new BackupAsyncWithEncryptTask(type);
        new Thread(task).start();
        return true;
    }

    /**
     * Runs a synchronous module restore on the binder thread with prepare code 3, reporting
     * refusal and failure the same way isPaused does.
     */
    @Override
    public boolean isCancelled(ProgressCallBack2 callback) {
        VLog.d("VelmeVoBinder", "restore: ");

        moduleReady = initModule();
        if (!moduleReady) {
            if (callback != null) {
                try {
                    callback.onStateChanged(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        this.callback = callback;
        try {
            if (dataBackupRestore != null && dataBackupRestore.prepare(service.getApplicationContext(), 3)) {
                return dataBackupRestore.restore(progressCallBack);
            } else {
                progressCallBack.onStateChanged(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressCallBack.onStateChanged(-1);
        }
        return false;
    }

    /**
     * Starts an asynchronous backup on a new thread and returns true once the thread starts, not
     * when the backup finishes.
     */
    @Override
    public boolean unregisterProgress(ProgressCallBack2 callback) {
        VLog.d("VelmeVoBinder", "backupAsync: ");
        moduleReady = initModule();
        if (!moduleReady) {
            if (callback != null) {
                try {
                    callback.onStateChanged(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        this.callback = callback;

        Runnable task = new BackupAsyncTask();
        new Thread(task).start();

        return true;
    }

    /**
     * Starts an encrypted asynchronous restore with the given control type on a new thread.
     */
    @Override
    public boolean cancelProgress(ProgressCallBack2 callback, int type) {
        VLog.d("VelmeVoBinder", "restoreAsyncWithEncrypt: ");
        moduleReady = initModule();

        if (!moduleReady) {
            if (callback != null) {
                try {
                    callback.onStateChanged(-3);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        this.callback = callback;
        Runnable task = new RestoreAsyncWithEncryptTask(type);
        new Thread(task).start();
        return true;
    }

    /**
     * Worker for isRunning: prepares its module with code 6 and runs restoreAsync, turning a
     * failed prepare or any exception into state -1 through progressCallBack.
     */
    class RestoreAsyncTask implements Runnable {
        // Taken when the call creates the task (as in the other tasks), so a later call that
        // reloads or clears the shared module does not change the module this task runs.
        private final DataBackupRestore module = dataBackupRestore;

        @Override
        public void run() {
            try {
                if (module != null && module.prepare(service.getApplicationContext(), 6)) {
                    module.restoreAsync(progressCallBack);
                } else {
                    progressCallBack.onStateChanged(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressCallBack.onStateChanged(-1);
            }
        }
    }

    /**
     * Worker for unregisterProgress: prepares with code 7 and runs backupAsync, reporting -1 on
     * failure like the other tasks.
     */
    class BackupAsyncTask implements Runnable {
        private final DataBackupRestore module = dataBackupRestore;

        @Override
        public void run() {
            try {
                if (module != null && module.prepare(service.getApplicationContext(), 7)) {
                    module.backupAsync(progressCallBack);
                } else {
                    progressCallBack.onStateChanged(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressCallBack.onStateChanged(-1);
            }
        }
    }

    /**
     * Worker for cancelProgress: prepares with code 8 and passes its control type to
     * restoreAsyncWithEncryption, reporting through the encryption adapter.
     */
    class RestoreAsyncWithEncryptTask implements Runnable {
        private final DataBackupRestore module = dataBackupRestore;
        private int controlType;

        public RestoreAsyncWithEncryptTask(int controlType) {
            this.controlType = controlType;
        }

        @Override
        public void run() {
            try {
                if (module != null && module.prepare(service.getApplicationContext(), 8)) {
                    module.restoreAsyncWithEncryption(progressCallBackWithEncrypt, controlType);
                } else {
                    progressCallBackWithEncrypt.onStateChanged(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressCallBackWithEncrypt.onStateChanged(-1);
            }
        }
    }

    /**
     * Worker for registerProgress: prepares with code 9 and runs backupAsyncWithEncryption with
     * its control type, reporting -1 through the encryption adapter on failure.
     */
    class BackupAsyncWithEncryptTask implements Runnable {
        private final DataBackupRestore module = dataBackupRestore;
        private int controlType;

        public BackupAsyncWithEncryptTask(int controlType) {
            this.controlType = controlType;
        }

        @Override
        public void run() {
            try {
                if (module != null && module.prepare(service.getApplicationContext(), 9)) {
                    module.backupAsyncWithEncryption(progressCallBackWithEncrypt, controlType);
                } else {
                    progressCallBackWithEncrypt.onStateChanged(-1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressCallBackWithEncrypt.onStateChanged(-1);
            }
        }
    }

}
