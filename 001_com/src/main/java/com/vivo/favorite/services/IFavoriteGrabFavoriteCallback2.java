package com.vivo.favorite.services;

/**
 * Binder callback of the newer grab calls: told a status code and its value (the favorite as JSON when grabbed).
 */
public interface IFavoriteGrabFavoriteCallback2 extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2 interface,
     * generating a proxy if needed.
     */
    public static com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2 asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2))) {
        return ((com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2)iin);
      }
      return new com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onGrabFavoriteAction:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onGrabFavoriteAction(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onGrabFavoriteAction(int code, java.lang.String value) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(code);
          _data.writeString(value);
          mRemote.transact(Stub.TRANSACTION_onGrabFavoriteAction, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    static final int TRANSACTION_onGrabFavoriteAction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void onGrabFavoriteAction(int code, java.lang.String value) throws android.os.RemoteException;
}
