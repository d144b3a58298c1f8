/*
 * Marshals calls to a remote content-capture service over Android binder, in both directions.
 * Callers pass an IBinder to ContentCatcherServerStub2.asInterface, which returns the
 * implementation directly when it lives in the same process and otherwise wraps the binder in
 * ContentCatcherServerProxy. Each proxy method writes the interface token, its arguments and a
 * listener binder into a Parcel, sends it under a numbered transaction code and waits for the
 * reply. In the service process, onTransact reads the same fields in the same order and calls the
 * abstract method a subclass supplies. Both processes must share the transaction codes and the
 * field order of each method.
 */
package com.vivo.contentcatcher.server;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import vivo.contentcatcher.ITopActivityChangeListener;
import vivo.contentcatcher.ITouchEventListener;
import vivo.contentcatcher.TtsParameter;

/**
 * Every method except getTopComponent returns void and takes a listener binder as its last
 * argument. Through a proxy each call crosses processes, so a call can throw RemoteException if
 * the service process dies or the transaction fails, even when the implementation itself would
 * not.
 */
public interface ContentCatcherServer extends IInterface {

    /**
     * On the wire x comes before y. onTransact reads them with two readInt calls in argument
     * order, so swapping the parameters on one side only would silently exchange the values rather
     * than fail.
     */
    void configure(int x, int y, IContentCatcherListener2 listener) throws RemoteException;

    /**
     * requiredFields travels as a plain Parcel string, so a null passed here arrives as null at
     * the implementation.
     */
    void fetchContent(String requiredFields, IContentCatcherListener2 listener) throws RemoteException;

    /**
     * This is the one call with a result. The reply holds the status, then a 1/0 presence flag,
     * then the ComponentName if the flag is 1, so a null on the service side comes back as null to
     * the caller.
     */
    ComponentName getTopComponent() throws RemoteException;

    /**
     * Every Bundle-taking call here and below uses the same request layout: token, then int 1
     * followed by the bundle (or int 0 alone for null), then the listener binder.
     */
    void pauseCapture(Bundle param, IContentCatcherListener2 listener) throws RemoteException;

    void queryCapture(Bundle param, IContentCatcherListener2 listener) throws RemoteException;

    /**
     * Only the listener's binder is sent, never the listener object, so the service sees the
     * binder that listener.asBinder() returns.
     */
    void registerCallback(IContentCatcherListener2 listener) throws RemoteException;

    void registerTopActivityListener(ITopActivityChangeListener l) throws RemoteException;

    void registerTouchListener(ITouchEventListener l) throws RemoteException;

    void removeContent(String uuid, IContentCatcherListener2 listener) throws RemoteException;

    void resumeCapture(Bundle param, IContentCatcherListener2 listener) throws RemoteException;

    void sendRequest(Bundle param, IContentCatcherListener2 listener) throws RemoteException;

    /**
     * The TtsParameter is written by its own writeToParcel and read back through
     * TtsParameter.CREATOR, so the two must agree on field order in both processes.
     */
    void speak(TtsParameter params, IContentCatcherListener2 listener) throws RemoteException;

    void startCapture(Bundle param, IContentCatcherListener2 listener) throws RemoteException;

    void stopCapture(Bundle param, IContentCatcherListener2 listener) throws RemoteException;

    void syncData(Bundle param, IContentCatcherListener2 listener) throws RemoteException;

    void unregisterCallback(IContentCatcherListener2 listener) throws RemoteException;

    void unregisterTopActivityListener(ITopActivityChangeListener l) throws RemoteException;

    void unregisterTouchListener(ITouchEventListener l) throws RemoteException;

    void updateSettings(Bundle param, IContentCatcherListener2 listener) throws RemoteException;

    public abstract static class ContentCatcherServerStub2 extends Binder implements ContentCatcherServer {
        /**
         * Interface token written first into every request and checked by enforceInterface on
         * arrival. It must match the peer's string exactly, or the check rejects the call with a
         * SecurityException. The string names IContentCatcherServer, not the Java interface here.
         */
        private static final String DESCRIPTOR = "com.vivo.contentcatcher.server.IContentCatcherServer";
        /**
         * These codes are the wire identity of each method and must match the peer's numbering;
         * declaration order does not matter. The numbers run contiguously from 1
         * (IBinder.FIRST_CALL_TRANSACTION) to 19, one per interface method; for example syncData
         * is FIRST_CALL_TRANSACTION + 18.
         */
        static final int TRANSACTION_configure = 2;
        static final int TRANSACTION_fetchContent = 4;
        static final int TRANSACTION_getTopComponent = 7;
        static final int TRANSACTION_pauseCapture = 11;
        static final int TRANSACTION_queryCapture = 13;
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_registerTopActivityListener = 14;
        static final int TRANSACTION_registerTouchListener = 8;
        static final int TRANSACTION_removeContent = 6;
        static final int TRANSACTION_resumeCapture = 12;
        static final int TRANSACTION_sendRequest = 16;
        static final int TRANSACTION_speak = 17;
        static final int TRANSACTION_startCapture = 5;
        static final int TRANSACTION_stopCapture = 10;
        static final int TRANSACTION_syncData = 19;
        static final int TRANSACTION_unregisterCallback = 3;
        static final int TRANSACTION_unregisterTopActivityListener = 15;
        static final int TRANSACTION_unregisterTouchListener = 9;
        static final int TRANSACTION_updateSettings = 18;

        public ContentCatcherServerStub2() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface on this binder
            // return it within the same process, which lets asInterface skip the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A same-process binder yields the implementation itself, so
         * arguments are passed by reference without parceling, and changes the implementation
         * makes to a Bundle are visible to the caller. Any other binder gets a new proxy on each
         * call; nothing is cached here.
         */
        public static ContentCatcherServer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof ContentCatcherServer)) {
                return (ContentCatcherServer) iin;
            }
            return new ContentCatcherServerProxy(obj);
        }

        /**
         * The stub is itself the Binder, so it returns itself; the proxy's version returns the
         * remote binder instead.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Incoming calls from other processes arrive on binder threads, so a subclass's methods
         * may run concurrently. The Bundle and TtsParameter locals declared above each hold one
         * case's unparceled argument.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle startParam;
            Bundle stopParam;
            Bundle pauseParam;
            Bundle resumeParam;
            Bundle queryParam;
            Bundle requestParam;
            Bundle settingsParam;
            TtsParameter ttsParams;
            Bundle syncParam;
            // INTERFACE_TRANSACTION is the framework's query for the descriptor, answered without
            // enforceInterface because the caller is asking what the token is.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    case TRANSACTION_registerCallback:
                        // enforceInterface must be the first read because the proxy writes the
                        // token first. After it, the read position sits at the first argument.
                        data.enforceInterface(DESCRIPTOR);
                        registerCallback(IContentCatcherListener2.Stub.asInterface(data.readStrongBinder()));
                        // writeNoException writes the success status the proxy's readException
                        // consumes. If the implementation throws, this line is skipped and the
                        // exception leaves onTransact.
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_configure:
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right. So configure(10, 20, l) from the
                        // proxy reads 10 as the first readInt, 20 as the second, then the binder,
                        // matching the proxy's write order.
                        configure(data.readInt(), data.readInt(), IContentCatcherListener2.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_unregisterCallback:
                        data.enforceInterface(DESCRIPTOR);
                        unregisterCallback(IContentCatcherListener2.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_fetchContent:
                        data.enforceInterface(DESCRIPTOR);
                        // readString returns null when the proxy wrote a null string.
                        fetchContent(data.readString(), IContentCatcherListener2.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_startCapture:
                        data.enforceInterface(DESCRIPTOR);
                        // The presence flag must be read even when its value is 0. Example: for a
                        // null param the request after the token is just 0 and then the binder.
                        // For a non-null param it is 1, the bundle body, then the binder. Skipping
                        // the flag would make every later read misaligned.
                        if (data.readInt() != 0) {
                            startParam = Bundle.CREATOR.createFromParcel(data);
                        } else {
                            // A null Bundle is forwarded as null, so each Bundle-taking
                            // implementation has to accept a null param.
                            startParam = null;
                        }
                        startCapture(startParam, IContentCatcherListener2.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_removeContent:
                        data.enforceInterface(DESCRIPTOR);
                        removeContent(data.readString(), IContentCatcherListener2.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getTopComponent:
                        data.enforceInterface(DESCRIPTOR);
                        // Status must be written before the result, because the proxy calls
                        // readException before it reads the presence flag.
                        ComponentName _result = getTopComponent();
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value
                            // rather than an argument. The reply layout is status, then 1 and the
                            // component, or status and 0.
                            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case TRANSACTION_registerTouchListener:
                        data.enforceInterface(DESCRIPTOR);
                        // Touch listeners go through ITouchEventListener.Stub rather than the
                        // content listener's stub, so each listener type must be decoded with its
                        // own interface.
                        registerTouchListener(ITouchEventListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_unregisterTouchListener:
                        data.enforceInterface(DESCRIPTOR);
                        unregisterTouchListener(ITouchEventListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    // Layout is identical to startCapture; only the code and the target method
                    // differ.
                    case TRANSACTION_stopCapture:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            stopParam = Bundle.CREATOR.createFromParcel(data);
                        } else {
                            stopParam = null;
                        }
                        stopCapture(stopParam, IContentCatcherListener2.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    // Pause, resume and query share startCapture's flag-then-bundle-then-binder
                    // layout.
                    case TRANSACTION_pauseCapture:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            pauseParam = Bundle.CREATOR.createFromParcel(data);
                        } else {
                            pauseParam = null;
                        }
                        pauseCapture(pauseParam, IContentCatcherListener2.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_resumeCapture:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            resumeParam = Bundle.CREATOR.createFromParcel(data);
                        } else {
                            resumeParam = null;
                        }
                        resumeCapture(resumeParam, IContentCatcherListener2.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_queryCapture:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            queryParam = Bundle.CREATOR.createFromParcel(data);
                        } else {
                            queryParam = null;
                        }
                        queryCapture(queryParam, IContentCatcherListener2.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    // Same single-binder layout as registerTouchListener, decoded as an
                    // ITopActivityChangeListener.
                    case TRANSACTION_registerTopActivityListener:
                        data.enforceInterface(DESCRIPTOR);
                        registerTopActivityListener(ITopActivityChangeListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_unregisterTopActivityListener:
                        data.enforceInterface(DESCRIPTOR);
                        unregisterTopActivityListener(ITopActivityChangeListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    // sendRequest carries the same optional Bundle layout; any meaning of its keys
                    // lives in the implementation.
                    case TRANSACTION_sendRequest:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            requestParam = Bundle.CREATOR.createFromParcel(data);
                        } else {
                            requestParam = null;
                        }
                        sendRequest(requestParam, IContentCatcherListener2.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    // The flag-and-body layout matches the Bundle cases, but the body is decoded
                    // by TtsParameter.CREATOR; with flag 0 speak receives null.
                    case TRANSACTION_speak:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            ttsParams = TtsParameter.CREATOR.createFromParcel(data);
                        } else {
                            ttsParams = null;
                        }
                        speak(ttsParams, IContentCatcherListener2.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    // updateSettings and syncData below use the same optional-Bundle layout as
                    // startCapture.
                    case TRANSACTION_updateSettings:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            settingsParam = Bundle.CREATOR.createFromParcel(data);
                        } else {
                            settingsParam = null;
                        }
                        updateSettings(settingsParam, IContentCatcherListener2.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_syncData:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            syncParam = Bundle.CREATOR.createFromParcel(data);
                        } else {
                            syncParam = null;
                        }
                        syncData(syncParam, IContentCatcherListener2.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes not listed here, including framework codes, go to
                        // Binder.onTransact. It returns false for codes it does not know, and that
                        // false is what the proxy's transact reports.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Replies with just the descriptor string, without a status header.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client-side half of the protocol, holding the remote binder. Every method takes two
         * pooled Parcels, writes the request, makes a blocking two-way transact (flags 0) and
         * reads the status. If transact returns false and defaultImpl is set, the call goes there
         * instead. Both Parcels are recycled in finally.
         */
        private static class ContentCatcherServerProxy implements ContentCatcherServer {
            /**
             * Static, so all proxy instances share it. It is consulted only when transact returns
             * false, and it then receives the original, unparceled arguments.
             */
            public static ContentCatcherServer defaultImpl;
            private IBinder remote;

            ContentCatcherServerProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the wrapped remote binder, not the proxy. Writing a proxy's asBinder into
             * another Parcel therefore forwards the service's own binder.
             */
            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * If transact succeeds, or no default implementation is set, readException reads the
             * status and rethrows any exception the service wrote. Only a false transact combined
             * with a set default sends the call to the default instead.
             */
            @Override
            public void registerCallback(IContentCatcherListener2 listener) throws RemoteException {
                // Parcel.obtain draws from a pool. The finally block returns both Parcels even
                // when transact or readException throws, so neither may be used after the method
                // returns.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    // A null listener is written as a null binder rather than causing an exception
                    // here.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 makes this a synchronous call: the thread blocks until the service's
                    // onTransact has run and filled _reply.
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_registerCallback, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().registerCallback(listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Request layout after the token: x, y, listener binder. For example, configure(10,
             * 20, l) writes 10 then 20, and the stub reads them back in that order.
             */
            @Override
            public void configure(int x, int y, IContentCatcherListener2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    _data.writeInt(x);
                    _data.writeInt(y);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_configure, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        // The fallback receives the caller's own x, y and listener, not values
                        // read from a reply.
                        ContentCatcherServerStub2.getDefaultImpl().configure(x, y, listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Mirrors registerCallback with code 3; the service sees the same binder that
             * listener.asBinder() gave at registration.
             */
            @Override
            public void unregisterCallback(IContentCatcherListener2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_unregisterCallback, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().unregisterCallback(listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Request layout: token, requiredFields string (possibly null), listener binder.
             */
            @Override
            public void fetchContent(String requiredFields, IContentCatcherListener2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    _data.writeString(requiredFields);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_fetchContent, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().fetchContent(requiredFields, listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The request is token, then 1 plus the bundle or 0 alone, then the binder.
             * writeToParcel gets flags 0 because the bundle is an argument, not a return value.
             */
            @Override
            public void startCapture(Bundle param, IContentCatcherListener2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_startCapture, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().startCapture(param, listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same layout as fetchContent, token then string then binder, but under code 6; the
             * uuid may be null.
             */
            @Override
            public void removeContent(String uuid, IContentCatcherListener2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    _data.writeString(uuid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_removeContent, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().removeContent(uuid, listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Unlike the void calls, the condition is inverted so the fallback's result can be
             * returned directly.
             */
            @Override
            public ComponentName getTopComponent() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    // Only a false transact combined with a set default takes this branch. Every
                    // other path reads the reply, even after a false transact with no default.
                    if (!this.remote.transact(ContentCatcherServerStub2.TRANSACTION_getTopComponent, _data, _reply, 0) && ContentCatcherServerStub2.getDefaultImpl() != null) {
                        return ContentCatcherServerStub2.getDefaultImpl().getTopComponent();
                    }
                    _reply.readException();
                    // After the status, a presence flag of 0 yields null; any other value makes
                    // ComponentName.CREATOR read the component that follows.
                    return _reply.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the touch listener's binder, with the same null-to-null-binder rule as
             * the callback registration.
             */
            @Override
            public void registerTouchListener(ITouchEventListener l) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    _data.writeStrongBinder(l != null ? l.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_registerTouchListener, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().registerTouchListener(l);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Counterpart of registerTouchListener under code 9, with an identical layout.
             */
            @Override
            public void unregisterTouchListener(ITouchEventListener l) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    _data.writeStrongBinder(l != null ? l.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_unregisterTouchListener, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().unregisterTouchListener(l);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Shares startCapture's optional-Bundle layout under code 10.
             */
            @Override
            public void stopCapture(Bundle param, IContentCatcherListener2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_stopCapture, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().stopCapture(param, listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 11, optional-Bundle layout. The fallback is called with the same Bundle object
             * the caller passed.
             */
            @Override
            public void pauseCapture(Bundle param, IContentCatcherListener2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_pauseCapture, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().pauseCapture(param, listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 12, same layout as pauseCapture.
             */
            @Override
            public void resumeCapture(Bundle param, IContentCatcherListener2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_resumeCapture, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().resumeCapture(param, listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 13. Like every Bundle call, any answer comes through the listener, not the
             * reply, which carries only the status.
             */
            @Override
            public void queryCapture(Bundle param, IContentCatcherListener2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_queryCapture, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().queryCapture(param, listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 14. Sends the top-activity listener's binder, or a null binder for a null
             * listener.
             */
            @Override
            public void registerTopActivityListener(ITopActivityChangeListener l) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    _data.writeStrongBinder(l != null ? l.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_registerTopActivityListener, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().registerTopActivityListener(l);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 15, the counterpart of registerTopActivityListener, with an identical layout.
             */
            @Override
            public void unregisterTopActivityListener(ITopActivityChangeListener l) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    _data.writeStrongBinder(l != null ? l.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_unregisterTopActivityListener, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().unregisterTopActivityListener(l);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 16, optional-Bundle layout, written with flags 0 like the other arguments.
             */
            @Override
            public void sendRequest(Bundle param, IContentCatcherListener2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_sendRequest, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().sendRequest(param, listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 17. The flag-then-body layout matches the Bundle calls, but the body comes from
             * TtsParameter.writeToParcel.
             */
            @Override
            public void speak(TtsParameter params, IContentCatcherListener2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_speak, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().speak(params, listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 18, optional-Bundle layout identical to startCapture's.
             */
            @Override
            public void updateSettings(Bundle param, IContentCatcherListener2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_updateSettings, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().updateSettings(param, listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 19, the highest code, with the same optional-Bundle layout.
             */
            @Override
            public void syncData(Bundle param, IContentCatcherListener2 listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(ContentCatcherServerStub2.DESCRIPTOR);
                    if (param != null) {
                        _data.writeInt(1);
                        param.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    if (this.remote.transact(ContentCatcherServerStub2.TRANSACTION_syncData, _data, _reply, 0) || ContentCatcherServerStub2.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        ContentCatcherServerStub2.getDefaultImpl().syncData(param, listener);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Exposes the shared fallback the proxy methods consult after a false transact; it returns
         * null when none is set.
         */
        public static ContentCatcherServer getDefaultImpl() {
            return ContentCatcherServerProxy.defaultImpl;
        }
    }
}
