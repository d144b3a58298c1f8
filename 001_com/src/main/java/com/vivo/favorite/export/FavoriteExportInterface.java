/*
 * Binder contract with a single call, getNoteExport, which takes a callback and a flag. The stub
 * decodes incoming transactions and dispatches them to the abstract method that a concrete service
 * implements. No result is written to the reply; the callback is how data goes back.
 */
package com.vivo.favorite.export;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FavoriteExportInterface extends IInterface {
    void getNoteExport(FavoriteNoteCallback callback, boolean isGetAll) throws RemoteException;

    abstract class FavoriteExportStub extends Binder implements FavoriteExportInterface {
        private static final String DESCRIPTOR = "com.vivo.favorite.export.IFavoriteExport";
        private static final int TRANSACTION_getNoteExport = 1;

        public FavoriteExportStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Code 1 checks the interface token and turns the binder into a callback, which is null if
         * none was sent. It then reads the int as isGetAll, where any nonzero value means true,
         * and writes an empty success reply. Other codes fall through to Binder.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getNoteExport: {
                    data.enforceInterface(DESCRIPTOR);
                    getNoteExport(FavoriteNoteCallback.FavoriteNoteCallbackStub.asInterface(data
                                    .readStrongBinder()), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
