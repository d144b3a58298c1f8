package com.vivo.favorite.services;

/**
 * Binder callback of saveFavorite: told whether the favorite was saved.
 */
public interface IFavoriteRemoteCallback extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.favorite.services.IFavoriteRemoteCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.favorite.services.IFavoriteRemoteCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.favorite.services.IFavoriteRemoteCallback interface,
     * generating a proxy if needed.
     */
    public static com.vivo.favorite.services.IFavoriteRemoteCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.favorite.services.IFavoriteRemoteCallback))) {
        return ((com.vivo.favorite.services.IFavoriteRemoteCallback)iin);
      }
      return new com.vivo.favorite.services.IFavoriteRemoteCallback.Stub.Proxy(obj);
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
        case TRANSACTION_onFavoriteRemoteAction:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.onFavoriteRemoteAction(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.favorite.services.IFavoriteRemoteCallback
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
      @Override public void onFavoriteRemoteAction(boolean success) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((success)?(1):(0)));
          mRemote.transact(Stub.TRANSACTION_onFavoriteRemoteAction, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    static final int TRANSACTION_onFavoriteRemoteAction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void onFavoriteRemoteAction(boolean success) throws android.os.RemoteException;
}
