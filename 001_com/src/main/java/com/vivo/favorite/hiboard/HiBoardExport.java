/*
 * Lets another process send either a package name, a hash string and an AuthCallback, or a boolean
 * with a package name and hash string, to the implementation over Binder. Both calls are one-way:
 * the proxy writes the interface token and arguments into a Parcel, sends it with FLAG_ONEWAY and
 * returns without waiting. The stub's onTransact reads the arguments back in the same order and
 * dispatches to the implementation. The callback crosses as a strong binder and is rebuilt with
 * AuthCallbackStub.asInterface, so the receiver can answer through onAuthStatus. A static default
 * implementation, which can be set once, takes calls the remote did not handle.
 */
package com.vivo.favorite.hiboard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HiBoardExport extends IInterface {

    void authCallbackAndExposure(String packageName, String hashCode, AuthCallback callback)
            throws RemoteException;


    void saveAuthStateAndClick(boolean consumed, String packageName, String hashCode)
            throws RemoteException;


    public static abstract class HiBoardExportStub extends Binder implements HiBoardExport {

        /**
         * These codes are shared by the proxy's transact calls and the stub's switch; changing one
         * side alone misroutes calls.
         */
        static final int TRANSACTION_authCallbackAndExposure = 1;
        static final int TRANSACTION_saveAuthStateAndClick = 2;

        public HiBoardExportStub() {
            attachInterface(this, "com.vivo.favorite.hiboard.IHiBoardExport");
        }

        public static HiBoardExport asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.vivo.favorite.hiboard.IHiBoardExport");
            return (iInterface == null || !(iInterface instanceof HiBoardExport)) ? new HiBoardExportProxy(binder) : (HiBoardExport) iInterface;
        }

        public static HiBoardExport getDefaultImpl() {
            return HiBoardExportProxy.defaultImpl;
        }

        /**
         * Allows one assignment: after setDefaultImpl(a) returns true, any later call throws, even
         * with null; a first call with null returns false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(HiBoardExport impl) {
            if (HiBoardExportProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                HiBoardExportProxy.defaultImpl = impl;
                return true;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            if (code != INTERFACE_TRANSACTION) {
                boolean _arg0;
                switch (code) {
                    case TRANSACTION_authCallbackAndExposure:
                        data.enforceInterface("com.vivo.favorite.hiboard.IHiBoardExport");
                        // Reads mirror the proxy's write order of package name, hash, then binder;
                        // a null binder becomes a null callback because asInterface returns null
                        // for it.
                        authCallbackAndExposure(data.readString(), data.readString(),
                                AuthCallback.AuthCallbackStub.asInterface(data.readStrongBinder()));
                        return true;
                    case TRANSACTION_saveAuthStateAndClick:
                        data.enforceInterface("com.vivo.favorite.hiboard.IHiBoardExport");
                        // The proxy writes 1 or 0, and any non-zero int reads as true.
                        _arg0 = data.readInt() != 0;
                        saveAuthStateAndClick(_arg0, data.readString(), data.readString());
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("com.vivo.favorite.hiboard.IHiBoardExport");
                return true;
            }

        }

        /**
         * The stub itself is the binder handed to other processes.
         */
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        private static class HiBoardExportProxy implements HiBoardExport {
            public static HiBoardExport defaultImpl;
            private IBinder remote;

            HiBoardExportProxy(IBinder iBinder) {
                remote = iBinder;
            }

            public IBinder asBinder() {
                return remote;
            }

            // One-way call: the stub writes no reply
            @Override
            public void authCallbackAndExposure(String packageName, String hashCode, AuthCallback callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.favorite.hiboard.IHiBoardExport");
                    data.writeString(packageName);
                    data.writeString(hashCode);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // With FLAG_ONEWAY the reply parcel is null and transact returns once the call
                    // is queued; only a false result with a default set replays the call locally.
                    if (!remote.transact(TRANSACTION_authCallbackAndExposure, data, null, IBinder.FLAG_ONEWAY)
                            && HiBoardExportStub.getDefaultImpl() != null) {
                        HiBoardExportStub.getDefaultImpl().authCallbackAndExposure(packageName, hashCode, callback);
                    }
                } finally {
                    data.recycle();
                }
            }

            // One-way call: the stub writes no reply
            @Override
            public void saveAuthStateAndClick(boolean consumed, String packageName, String hashCode)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.favorite.hiboard.IHiBoardExport");
                    // Encoded as 1 or 0 to match the stub's readInt() != 0.
                    data.writeInt(consumed ? 1 : 0);
                    data.writeString(packageName);
                    data.writeString(hashCode);
                    if (!remote.transact(TRANSACTION_saveAuthStateAndClick, data, null, IBinder.FLAG_ONEWAY)
                            && HiBoardExportStub.getDefaultImpl() != null) {
                        HiBoardExportStub.getDefaultImpl().saveAuthStateAndClick(consumed, packageName, hashCode);
                    }
                } finally {
                    data.recycle();
                }
            }

        }
    }

}
