/*
 * Exposes the note export to remote callers through a FavoriteExportStub. Each getNoteExport call
 * first asks SignatureUtils whether the export application is trusted, and returns silently if it
 * is not. Otherwise, while holding a lock on the shared NoteApiImpl, it sets the implementation's
 * caller flag, runs the export and clears the flag. Since NoteApiImpl reads the flag only before
 * scheduling its asynchronous work, clearing it afterwards does not stop an export that has
 * already started.
 */
package com.vivo.favorite.api.note;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.favorite.api.IStub;
import com.vivo.favorite.export.FavoriteExportInterface;
import com.vivo.favorite.export.FavoriteNoteCallback;
import com.vivo.favorite.services.ExportApplication;

import app.util.SignatureUtils;
import app.util.FavoriteLog;

public class NoteApiStub implements IStub {

    private NoteApiImpl mNoteApiImpl;
    private boolean mIsWhiteListCaller = false;
    private FavoriteExportInterface.FavoriteExportStub mStub;

    public NoteApiStub(Context context) {
        mNoteApiImpl = new NoteApiImpl(context);
        this.mStub = new FavoriteExportInterface.FavoriteExportStub() {
            @Override
            public void getNoteExport(FavoriteNoteCallback noteCallback, boolean isDelay) throws RemoteException {
                // The trust check runs on every call rather than once, so each request is judged
                // on its own.
                boolean isWhiteListCaller = SignatureUtils
                        .isTrustedApp(ExportApplication.instance.getApplication());

                if (!isWhiteListCaller) {
                    FavoriteLog.error("NoteApiImpl", "check error : is not whiteListCaller");
                    return;
                }

                // The lock keeps concurrent binder calls from interleaving the set, export and
                // reset of the shared flag.
                synchronized (mNoteApiImpl) {
                    mIsWhiteListCaller = isWhiteListCaller;
                    mNoteApiImpl.setmIsWhiteListCaller(isWhiteListCaller);
                    mNoteApiImpl.getNoteExport(noteCallback, isDelay);
                    // Both flags are reset, so a later direct call into NoteApiImpl is refused
                    // until this path sets them again.
                    mIsWhiteListCaller = false;
                    mNoteApiImpl.setmIsWhiteListCaller(false);
                }
            }
        };
    }

    @Override
    public IBinder getStub() {
        // Returns the same stub instance on every call.
        return mStub;
    }
}
