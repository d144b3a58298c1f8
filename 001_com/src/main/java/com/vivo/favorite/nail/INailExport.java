/*
 * Defines a Binder interface for controlling the nail process: starting it, killing it, reading
 * its model, checking whether it is enabled, refreshing nails and exiting. The nested stub is the
 * receiving side. It maps transaction codes 1 to 6 onto those six methods. For each code it checks
 * the interface token, writes a no-exception header and then any result. An implementer extends
 * the stub and supplies the six methods.
 */
package com.vivo.favorite.nail;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.vivo.favorite.nail.model.NailModel;

/**
 * Nail相关操作的接口
 */
public interface INailExport extends IInterface {

    /**
     * 开启Nail
     *
     * @throws RemoteException rpc exception
     */
    void startNail() throws RemoteException;

    /**
     * 杀死Nail进程
     *
     * @throws RemoteException rpc exception
     */
    void killNailProcess() throws RemoteException;

    /**
     * 获取当前Nail状态
     *
     * @return NailModel
     * @throws RemoteException rpc exception
     */
    NailModel getNailModel() throws RemoteException;

    /**
     * nail状态判断
     *
     * @return true if nail is enabled
     * @throws RemoteException rpc exception
     */
    boolean isNailEnabled() throws RemoteException;

    /**
     * 刷新Nail
     *
     * @throws RemoteException rpc exception
     */
    void refreshNails() throws RemoteException;

    /**
     * 结束Nail进程
     *
     * @throws RemoteException rpc exception
     */
    void exitProcess() throws RemoteException;

    /**
     * Server-side base class; the Binder framework calls onTransact for each incoming call, so a
     * subclass only has to implement the interface methods.
     */
    abstract class NailExportStub extends Binder implements INailExport {

        /**
         * Interface token; callers must write this exact string first or enforceInterface rejects
         * the call, and it is also the answer to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.vivo.favorite.nail.INailExport";

        public NailExportStub() {
            // Registers this object under the token so a same-process queryLocalInterface with
            // DESCRIPTOR returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes are fixed: 1 startNail, 2 killNailProcess, 3 getNailModel, 4 isNailEnabled, 5
            // refreshNails, 6 exitProcess; a caller must use the same numbering.
            switch (code) {

                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    this.startNail();
                    // The no-exception header is written before any result so the caller's
                    // readException sees success before reading values.
                    reply.writeNoException();
                    return true;

                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    this.killNailProcess();
                    reply.writeNoException();
                    return true;

                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    NailModel nail = this.getNailModel();
                    reply.writeNoException();
                    // A presence flag precedes the model: 1 followed by the parcelled NailModel,
                    // or a lone 0 for null, so the reader checks the int first.
                    if (nail != null) {
                        reply.writeInt(1);
                        nail.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean favoriteEnabled = this.isNailEnabled();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false.
                    reply.writeInt(favoriteEnabled ? 1 : 0);
                    return true;
                }

                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    this.refreshNails();
                    reply.writeNoException();
                    return true;
                }

                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    this.exitProcess();
                    reply.writeNoException();
                    return true;
                }

                default:
                    // Codes outside 1 to 6 fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
