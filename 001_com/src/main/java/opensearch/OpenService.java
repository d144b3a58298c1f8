/*
 * Binder IPC contract for a remote search service: clients push search data as strings, delete one
 * package's items or all its data, and register result listeners. Stub.asInterface returns the
 * in-process implementation when the binder has one, otherwise it wraps the binder in Proxy2. Each
 * Proxy2 method writes the interface token and its arguments into a Parcel, transacts under a
 * fixed code, then reads the reply for a remote exception. The codes and argument order must match
 * the service side exactly.
 */
package opensearch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface OpenService extends IInterface {

    /**
     * Items are written with writeList, so each element must be a type Parcel can write.
     */
    void deleteSearchItems(String packageName, List items) throws RemoteException;

    void registerListener(OpenSearchListener listener) throws RemoteException;

    void updateSearchData(String data) throws RemoteException;

    void addSearchData(String data) throws RemoteException;

    void deleteAllSearchData(String packageName) throws RemoteException;

    void unregisterListener(OpenSearchListener listener) throws RemoteException;

    abstract class Stub extends Binder implements OpenService {

        public Stub() {
        }

        /**
         * A null binder yields null, so callers must check the result before use.
         */
        public static OpenService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // The descriptor must equal the token each proxy call writes and the one the
                // remote side registered, or same-process lookup and token checks fail.
                IInterface localInterface = binder.queryLocalInterface("com.vivo.globalsearch.openinterface.IOpenService");
                return localInterface != null && localInterface instanceof OpenService ? (OpenService) localInterface : new Proxy2(binder);
            }
        }

        /**
         * Transaction codes: registerListener 1, unregisterListener 2, addSearchData 5,
         * updateSearchData 6, deleteSearchItems 7, deleteAllSearchData 8.
         */
        private static class Proxy2 implements OpenService {

            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void deleteSearchItems(String packageName, List items) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                // finally recycles both parcels even when transact or readException throws,
                // returning them to the pool.
                try {
                    data.writeInterfaceToken("com.vivo.globalsearch.openinterface.IOpenService");
                    data.writeString(packageName);
                    data.writeList(items);
                    // Flag 0 makes this a two-way call: the thread blocks until the remote side
                    // replies.
                    this.remote.transact(7, data, reply, 0);
                    // Any exception the remote side wrote into the reply is rethrown here in the
                    // caller's thread.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void registerListener(OpenSearchListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.globalsearch.openinterface.IOpenService");
                    // A null listener is sent as a null binder rather than failing locally.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void updateSearchData(String searchData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.globalsearch.openinterface.IOpenService");
                    data.writeString(searchData);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void addSearchData(String searchData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.globalsearch.openinterface.IOpenService");
                    data.writeString(searchData);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void deleteAllSearchData(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.globalsearch.openinterface.IOpenService");
                    data.writeString(packageName);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void unregisterListener(OpenSearchListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.vivo.globalsearch.openinterface.IOpenService");
                    // The listener's binder identifies it, so it must be the same object passed to
                    // registerListener.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
