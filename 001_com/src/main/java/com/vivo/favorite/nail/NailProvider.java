/*
 * Declares a Binder IPC contract for reading and changing history entities and for reading nail
 * entities, together with the two halves that carry calls across processes. A client turns an
 * IBinder into a NailProvider with NailProviderStub.asInterface. In the same process it gets the
 * service object itself; otherwise it gets a NailProviderProxy that writes each call into a Parcel
 * and sends it with a transaction code. On the service side a concrete subclass of
 * NailProviderStub receives the Parcel in onTransact, reads the arguments in the same order, calls
 * its own method and writes the result back. Proxy and stub share only the descriptor string and
 * the TRANSACTION_ codes, so both must change together.
 */
package com.vivo.favorite.nail;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.favorite.model.NailEntity;
import com.vivo.favorite.model.EvteTraEntity;

import java.util.List;

/**
 * Nail provider.
 */
public interface NailProvider extends IInterface {
    /**
     * 获取所有的NailHistoryEntity
     */
    List<EvteTraEntity> getAllNailHistories() throws RemoteException;

    /**
     * 通过id获得NailHistoryEntity对象
     */
    List<EvteTraEntity> getNailHistoriesByCreateId(long id) throws RemoteException;

    /**
     * 增加历史记录
     */
    long saveEvteTra(EvteTraEntity EvteTraEntity) throws RemoteException;

    /**
     * 更新历史记录
     */
    void updateEvteTra(EvteTraEntity EvteTraEntity) throws RemoteException;

    /**
     * Batch form of updateEvteTra. After crossing processes the list may be null or hold null
     * entries.
     */
    void updateNailHistories(List<EvteTraEntity> evteTraEntities) throws RemoteException;

    /**
     * 删除历史记录
     */
    void deleteEvteTra(EvteTraEntity EvteTraEntity) throws RemoteException;

    /**
     * Sent as a typed list, so a null list or null entries travel as the Parcel's null markers,
     * the same as in updateNailHistories.
     */
    void deleteNailHistories(List<EvteTraEntity> evteTraEntities) throws RemoteException;

    /**
     * Takes no arguments: the proxy sends only the interface token, and the stub checks it before
     * calling the implementation.
     */
    void deleteAllNailHistories() throws RemoteException;

    /**
     * The proxy writes the id as a long and then the flag as an int, and the stub reads them back
     * in that order; no range check is made on either value.
     */
    void updateEvteTraIsAddFavoriteByCreateId(long uuid, int isAddFavorite) throws RemoteException;

    /**
     * The URL is written with writeString, so a null URL reaches the implementation as null.
     */
    void updateEvteTraIsAddFavoriteByUrl(String pageUrl, int isAddFavorite) throws RemoteException;

    /**
     * The only call whose reply holds NailEntity objects; every other query returns EvteTraEntity
     * lists.
     */
    List<NailEntity> getNailEntities(long createId) throws RemoteException;

    /**
     * A concrete subclass supplies every NailProvider method. This class only decodes incoming
     * transactions and routes each one to the matching method.
     */
    abstract class NailProviderStub extends Binder implements NailProvider {
        public NailProviderStub() {
            // Registering this object under the descriptor lets queryLocalInterface in asInterface
            // find it, so callers in the same process skip parceling altogether.
            attachInterface(this, "com.vivo.favorite.nail.INailProvider");
        }

        /**
         * Returns null for a null binder and the local object when the binder lives in this
         * process. Otherwise it wraps the binder in a new proxy on every call, so two calls give
         * two distinct proxy objects for the same service.
         */
        public static NailProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iv = obj.queryLocalInterface("com.vivo.favorite.nail.INailProvider");
            // For a local service this hands back the stub itself, so later calls are plain Java
            // calls: arguments are passed by reference and nothing is written to a Parcel.
            if (iv != null && iv instanceof NailProvider) {
                return (NailProvider) iv;
            }

            return new NailProviderProxy(obj);
        }

        /**
         * Gives proxies the fallback they call when transact returns false. It reads the proxy's
         * static field, so one value is shared by every proxy in the process.
         */
        public static NailProvider getDefaultImpl() {
            return NailProviderProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case first checks the interface token and then reads arguments in exactly the order
         * the matching proxy method wrote them. It calls the implementation, writes a no-exception
         * header and then any result. Skipping writeNoException would make the proxy's
         * readException misread the first result field.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean result = true;

            switch (code) {
                // The standard interface query replies with the descriptor alone and needs no
                // token check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.vivo.favorite.nail.INailProvider");
                    break;
                case TRANSACTION_getAllNailHistories:
                    data.enforceInterface("com.vivo.favorite.nail.INailProvider");
                    List<EvteTraEntity> nailEntities = this.getAllNailHistories();
                    reply.writeNoException();
                    reply.writeTypedList(nailEntities);
                    break;
                case TRANSACTION_saveEvteTra:
                    data.enforceInterface("com.vivo.favorite.nail.INailProvider");
                    EvteTraEntity nailEntity = null;
                    // An int marker comes before each nullable entity. Zero means null, and any
                    // other value means an entity follows and is rebuilt with the CREATOR.
                    if ((0 != data.readInt())) {
                        nailEntity = EvteTraEntity.CREATOR.createFromParcel(data);
                    }
                    long _result = this.saveEvteTra(nailEntity);
                    reply.writeNoException();
                    // The long returned by saveEvteTra is the whole reply payload, read back with
                    // readLong in the proxy.
                    reply.writeLong(_result);
                    break;
                case TRANSACTION_deleteEvteTra:
                    data.enforceInterface("com.vivo.favorite.nail.INailProvider");
                    EvteTraEntity nailEntity1 = null;
                    if ((0 != data.readInt())) {
                        nailEntity1 = EvteTraEntity.CREATOR.createFromParcel(data);
                    }
                    this.deleteEvteTra(nailEntity1);
                    reply.writeNoException();
                    break;
                case TRANSACTION_deleteAllNailHistories:
                    data.enforceInterface("com.vivo.favorite.nail.INailProvider");
                    this.deleteAllNailHistories();
                    reply.writeNoException();
                    break;
                case TRANSACTION_deleteNailHistories:
                    data.enforceInterface("com.vivo.favorite.nail.INailProvider");
                    // A list written with writeTypedList(null) carries a length of -1, and
                    // createTypedArrayList then returns null. The implementation must therefore
                    // accept a null list here and in updateNailHistories.
                    List<EvteTraEntity> evteTraEntities = data.createTypedArrayList(EvteTraEntity.CREATOR);
                    this.deleteNailHistories(evteTraEntities);
                    reply.writeNoException();
                    break;
                case TRANSACTION_updateEvteTra:
                    data.enforceInterface("com.vivo.favorite.nail.INailProvider");
                    EvteTraEntity nailEntity2 = null;
                    if ((0 != data.readInt())) {
                        nailEntity2 = EvteTraEntity.CREATOR.createFromParcel(data);
                    }
                    this.updateEvteTra(nailEntity2);
                    reply.writeNoException();
                    break;
                case TRANSACTION_getNailHistoriesByCreateId:
                    data.enforceInterface("com.vivo.favorite.nail.INailProvider");
                    // getNailHistoriesByCreateId and getNailEntities both send a single long, so
                    // the code alone tells them apart on the wire.
                    long id0 = data.readLong();
                    List<EvteTraEntity> evteTraEntities1 = this.getNailHistoriesByCreateId(id0);
                    reply.writeNoException();
                    reply.writeTypedList(evteTraEntities1);
                    break;
                case TRANSACTION_updateNailHistories:
                    data.enforceInterface("com.vivo.favorite.nail.INailProvider");
                    List<EvteTraEntity> evteTraEntities2 = data.createTypedArrayList(EvteTraEntity.CREATOR);
                    this.updateNailHistories(evteTraEntities2);
                    reply.writeNoException();
                    break;
                case TRANSACTION_updateEvteTraIsAddFavoriteByCreateId:
                    data.enforceInterface("com.vivo.favorite.nail.INailProvider");
                    long uuid = data.readLong();
                    int isAdd0 = data.readInt();
                    this.updateEvteTraIsAddFavoriteByCreateId(uuid, isAdd0);
                    reply.writeNoException();
                    break;
                case TRANSACTION_updateEvteTraIsAddFavoriteByUrl:
                    data.enforceInterface("com.vivo.favorite.nail.INailProvider");
                    String url0 = data.readString();
                    int isAdd1 = data.readInt();
                    this.updateEvteTraIsAddFavoriteByUrl(url0, isAdd1);
                    reply.writeNoException();
                    break;
                case TRANSACTION_getNailEntities:
                    data.enforceInterface("com.vivo.favorite.nail.INailProvider");
                    long createId0 = data.readLong();
                    List<NailEntity> nailEntities1 = this.getNailEntities(createId0);
                    reply.writeNoException();
                    reply.writeTypedList(nailEntities1);
                    break;
                // Codes this stub does not know go to Binder.onTransact. That handles the
                // framework's own codes and returns false for the rest, and the false becomes the
                // proxy's transact status.
                default:
                    result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return result;
        }

        /**
         * Client half of the contract: each method marshals its arguments, blocks on a synchronous
         * transaction and unmarshals the reply. It keeps no state besides the remote binder.
         */
        private static class NailProviderProxy implements NailProvider {
            /**
             * Static fallback shared by all proxies in the process. It is used only when a
             * transaction returns false.
             */
            public static NailProvider sDefaultImpl;
            /**
             * Set once in the constructor and never replaced; asBinder returns it, so a proxy maps
             * back to the binder it wraps.
             */
            private IBinder mRemote;

            NailProviderProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }


            @Override
            public List<EvteTraEntity> getAllNailHistories() throws RemoteException {
                // Every proxy method follows the same steps: obtain two pooled parcels, write the
                // token and arguments, then transact with flags 0 so the call waits for a reply.
                // It then reads the exception header and result, and recycles both parcels in
                // finally so they return to the pool even if the call throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<EvteTraEntity> _result;
                try {
                    _data.writeInterfaceToken("com.vivo.favorite.nail.INailProvider");
                    boolean _status = mRemote.transact(NailProviderStub.TRANSACTION_getAllNailHistories, _data, _reply, 0);
                    // When transact reports false and a fallback exists, the call is redirected to
                    // it with the original arguments. Without a fallback, control falls through to
                    // readException on the reply as it stands.
                    if (!_status) {
                        if (NailProviderStub.getDefaultImpl() != null) {
                            return NailProviderStub.getDefaultImpl().getAllNailHistories();
                        }
                    }
                    // Rethrows, in this process, an exception the stub reported in its reply
                    // header. That header must be read before any result data.
                    _reply.readException();
                    // Returns null when the service replied with a null list, so callers of the
                    // query methods should handle null as well as an empty list.
                    _result = _reply.createTypedArrayList(EvteTraEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // The reply parcel is already recycled here, which is why the list was fully built
                // from it inside the try block.
                return _result;
            }

            @Override
            public List<EvteTraEntity> getNailHistoriesByCreateId(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<EvteTraEntity> _result;
                try {
                    _data.writeInterfaceToken("com.vivo.favorite.nail.INailProvider");
                    _data.writeLong(id);
                    boolean _status = mRemote.transact(NailProviderStub.TRANSACTION_getNailHistoriesByCreateId, _data, _reply, 0);
                    if (!_status) {
                        if (NailProviderStub.getDefaultImpl() != null) {
                            return NailProviderStub.getDefaultImpl().getNailHistoriesByCreateId(id);
                        }
                    }
                    _reply.readException();
                    _result = _reply.createTypedArrayList(EvteTraEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public long saveEvteTra(EvteTraEntity nailEntity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken("com.vivo.favorite.nail.INailProvider");
                    // Writes the same 1 or 0 null marker the stub checks before rebuilding the
                    // entity. Leaving it out would shift every field read on the other side.
                    if ((nailEntity != null)) {
                        _data.writeInt(1);
                        nailEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(NailProviderStub.TRANSACTION_saveEvteTra, _data, _reply, 0);
                    if (!_status) {
                        if (NailProviderStub.getDefaultImpl() != null) {
                            // The fallback receives the caller's own entity object, not a parceled
                            // copy.
                            return NailProviderStub.getDefaultImpl().saveEvteTra(nailEntity);
                        }
                    }
                    _reply.readException();
                    // The long comes from the writeLong in the stub's saveEvteTra case.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void updateEvteTra(EvteTraEntity nailEntity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.favorite.nail.INailProvider");
                    if ((nailEntity != null)) {
                        _data.writeInt(1);
                        // The entity writes itself with flags 0, and the stub's CREATOR must read
                        // fields in the same order writeToParcel writes them.
                        nailEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(NailProviderStub.TRANSACTION_updateEvteTra, _data, _reply, 0);
                    if (!_status) {
                        if (NailProviderStub.getDefaultImpl() != null) {
                            NailProviderStub.getDefaultImpl().updateEvteTra(nailEntity);
                            return;
                        }
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void updateNailHistories(List<EvteTraEntity> historyEntities) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.favorite.nail.INailProvider");
                    // A null list is written as length -1, and each element gets its own null
                    // marker, which is how null entries survive the crossing.
                    _data.writeTypedList(historyEntities);
                    boolean _status = mRemote.transact(NailProviderStub.TRANSACTION_updateNailHistories, _data, _reply, 0);
                    if (!_status) {
                        if (NailProviderStub.getDefaultImpl() != null) {
                            NailProviderStub.getDefaultImpl().updateNailHistories(historyEntities);
                            return;
                        }
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void deleteEvteTra(EvteTraEntity nailEntity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.favorite.nail.INailProvider");
                    if ((nailEntity != null)) {
                        _data.writeInt(1);
                        nailEntity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(NailProviderStub.TRANSACTION_deleteEvteTra, _data, _reply, 0);
                    if (!_status) {
                        if (NailProviderStub.getDefaultImpl() != null) {
                            NailProviderStub.getDefaultImpl().deleteEvteTra(nailEntity);
                            return;
                        }
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void deleteNailHistories(List<EvteTraEntity> historyEntities) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.favorite.nail.INailProvider");
                    // Uses the same list encoding as updateNailHistories, and the stub decodes it
                    // with the same createTypedArrayList call.
                    _data.writeTypedList(historyEntities);
                    boolean _status = mRemote.transact(NailProviderStub.TRANSACTION_deleteNailHistories, _data, _reply, 0);
                    if (!_status) {
                        if (NailProviderStub.getDefaultImpl() != null) {
                            NailProviderStub.getDefaultImpl().deleteNailHistories(historyEntities);
                            return;
                        }
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteAllNailHistories() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.favorite.nail.INailProvider");
                    // Even with no arguments and no result the call stays synchronous, so when it
                    // returns without throwing the service has finished the delete.
                    boolean _status = mRemote.transact(NailProviderStub.TRANSACTION_deleteAllNailHistories, _data, _reply, 0);
                    if (!_status) {
                        if (NailProviderStub.getDefaultImpl() != null) {
                            NailProviderStub.getDefaultImpl().deleteAllNailHistories();
                            return;
                        }
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateEvteTraIsAddFavoriteByCreateId(long uuid, int isAddFavorite) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.favorite.nail.INailProvider");
                    _data.writeLong(uuid);
                    // Argument order must match the stub's readLong then readInt. Swapping these
                    // would hand the flag's bits to the id.
                    _data.writeInt(isAddFavorite);
                    boolean _status = mRemote.transact(NailProviderStub.TRANSACTION_updateEvteTraIsAddFavoriteByCreateId, _data, _reply, 0);
                    if (!_status) {
                        if (NailProviderStub.getDefaultImpl() != null) {
                            NailProviderStub.getDefaultImpl().updateEvteTraIsAddFavoriteByCreateId(uuid, isAddFavorite);
                            return;
                        }
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateEvteTraIsAddFavoriteByUrl(String pageUrl, int isAddFavorite) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.favorite.nail.INailProvider");
                    // writeString keeps null distinct from an empty string, and the stub's
                    // readString returns whichever was sent.
                    _data.writeString(pageUrl);
                    _data.writeInt(isAddFavorite);
                    boolean _status = mRemote.transact(NailProviderStub.TRANSACTION_updateEvteTraIsAddFavoriteByUrl, _data, _reply, 0);
                    if (!_status) {
                        if (NailProviderStub.getDefaultImpl() != null) {
                            NailProviderStub.getDefaultImpl().updateEvteTraIsAddFavoriteByUrl(pageUrl, isAddFavorite);
                            return;
                        }
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<NailEntity> getNailEntities(long createId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                List<NailEntity> _result;
                try {
                    _data.writeInterfaceToken("com.vivo.favorite.nail.INailProvider");
                    _data.writeLong(createId);
                    boolean _status = mRemote.transact(NailProviderStub.TRANSACTION_getNailEntities, _data, _reply, 0);
                    if (!_status) {
                        if (NailProviderStub.getDefaultImpl() != null) {
                            return NailProviderStub.getDefaultImpl().getNailEntities(createId);
                        }
                    }
                    _reply.readException();
                    // Uses NailEntity.CREATOR, unlike the other two list queries, matching the
                    // element type the stub wrote for this code.
                    _result = _reply.createTypedArrayList(NailEntity.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Both sides resolve calls by these numbers, not by method name. The offsets follow the
         * order of the switch cases, not the order of the interface methods.
         * FIRST_CALL_TRANSACTION is 1, so getAllNailHistories is code 1 and getNailEntities is
         * code 11. Renumbering breaks any peer process built with the old numbers, so a new method
         * must take the next free offset.
         */
        static final int TRANSACTION_getAllNailHistories = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_saveEvteTra = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_deleteEvteTra = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_deleteAllNailHistories = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_deleteNailHistories = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_updateEvteTra = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getNailHistoriesByCreateId = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_updateNailHistories = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_updateEvteTraIsAddFavoriteByCreateId = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_updateEvteTraIsAddFavoriteByUrl = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_getNailEntities = (IBinder.FIRST_CALL_TRANSACTION + 10);
    }
}
