// Stand-in for the link SDK's IGptLinkRequest binder interface (the handle of a running skill call:
// the assistant cancels it or passes it more information). Written from its callers in the tree.
package com.vivo.ai.gptlinksdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGptLinkRequest extends IInterface {
  String DESCRIPTOR = "com.vivo.ai.gptlinksdk.IGptLinkRequest";

  void cancel(String reason) throws RemoteException;

  void inform(boolean isComplete, Bundle info) throws RemoteException;

  class Default implements IGptLinkRequest {
    public IBinder asBinder() {
      return null;
    }

    public void cancel(String reason) throws RemoteException {}

    public void inform(boolean isComplete, Bundle info) throws RemoteException {}
  }

  abstract class Stub extends Binder implements IGptLinkRequest {
    static final int TRANSACTION_cancel = 1;
    static final int TRANSACTION_inform = 2;

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IGptLinkRequest asInterface(IBinder binder) {
      if (binder == null)
        return null;
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (iInterface instanceof IGptLinkRequest)
        return (IGptLinkRequest) iInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code >= 1 && code <= 16777215)
        data.enforceInterface(DESCRIPTOR);
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(DESCRIPTOR);
        return true;
      }
      switch (code) {
        case TRANSACTION_cancel:
          cancel(data.readString());
          return true;
        case TRANSACTION_inform: {
          boolean isComplete = data.readInt() != 0;
          Bundle info = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
          inform(isComplete, info);
          return true;
        }
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements IGptLinkRequest {
      private final IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      public IBinder asBinder() {
        return mRemote;
      }

      public void cancel(String reason) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(reason);
          mRemote.transact(TRANSACTION_cancel, data, null, FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }

      public void inform(boolean isComplete, Bundle info) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(isComplete ? 1 : 0);
          if (info != null) {
            data.writeInt(1);
            info.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          mRemote.transact(TRANSACTION_inform, data, null, FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }
    }
  }
}
