/*
 * Binder contract for one callback, onNoteExport, which hands a NoteExport back to the caller of
 * the export service. asInterface returns the local object when one is registered under the
 * descriptor; otherwise it wraps the binder in a proxy. The proxy writes a presence flag and the
 * object's fields, then sends transaction 1. If that transaction reports false and a default
 * implementation is set, the call goes to the default instead.
 */
package com.vivo.favorite.export;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FavoriteNoteCallback extends IInterface {

    void onNoteExport(NoteExport noteExport) throws RemoteException;


    abstract class FavoriteNoteCallbackStub extends Binder implements FavoriteNoteCallback {

        /**
         * A null binder gives null. The instanceof check rejects a local interface of another type
         * registered under the same descriptor.
         */
        public static FavoriteNoteCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface("com.vivo.favorite.export.IFavoriteNoteCallback");
            if ((iin != null) && (iin instanceof FavoriteNoteCallback)) {
                return ((FavoriteNoteCallback) iin);
            }
            return new FavoriteNoteCallbackStub.FavoriteNoteCallbackProxy(obj);
        }

        public static FavoriteNoteCallback getDefaultImpl() {
            return FavoriteNoteCallbackStub.FavoriteNoteCallbackProxy.defaultImpl;
        }

        private static class FavoriteNoteCallbackProxy implements FavoriteNoteCallback {
            /**
             * Static fallback shared by every proxy; it stays null until something assigns it.
             */
            public static FavoriteNoteCallback defaultImpl;
            private IBinder remote;

            FavoriteNoteCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onNoteExport(NoteExport noteExport) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.favorite.export.IFavoriteNoteCallback");
                    // Writes 1 followed by the object, or only 0 for null, so the receiver knows
                    // whether a NoteExport follows.
                    if (noteExport != null) {
                        _data.writeInt(1);
                        noteExport.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.remote.transact(1, _data, _reply, 0);
                    if (!_status && FavoriteNoteCallbackStub.getDefaultImpl() != null) {
                        FavoriteNoteCallbackStub.getDefaultImpl().onNoteExport(noteExport);
                        return;
                    }
                    // Rethrows any exception the remote side reported. The finally block recycles
                    // both Parcels on every path, including the early return.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
