package com.vivo.favorite.services;

/**
 * Binder callback of grabFavorite: told when the page's link is read, and whether the favorite was then saved.
 */
public interface IFavoriteGrabFavoriteCallback extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.favorite.services.IFavoriteGrabFavoriteCallback
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.favorite.services.IFavoriteGrabFavoriteCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.favorite.services.IFavoriteGrabFavoriteCallback interface,
     * generating a proxy if needed.
     */
    public static com.vivo.favorite.services.IFavoriteGrabFavoriteCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.favorite.services.IFavoriteGrabFavoriteCallback))) {
        return ((com.vivo.favorite.services.IFavoriteGrabFavoriteCallback)iin);
      }
      return new com.vivo.favorite.services.IFavoriteGrabFavoriteCallback.Stub.Proxy(obj);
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
        case TRANSACTION_onUrlCatcherFinished:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.onUrlCatcherFinished(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onFavoriteSuccess:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onFavoriteSuccess(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onFavoriteFail:
        {
          data.enforceInterface(descriptor);
          this.onFavoriteFail();
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.favorite.services.IFavoriteGrabFavoriteCallback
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
      @Override public void onUrlCatcherFinished(boolean succeed, java.lang.String url, java.lang.String title) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((succeed)?(1):(0)));
          _data.writeString(url);
          _data.writeString(title);
          mRemote.transact(Stub.TRANSACTION_onUrlCatcherFinished, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onFavoriteSuccess(java.lang.String favoriteJson) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(favoriteJson);
          mRemote.transact(Stub.TRANSACTION_onFavoriteSuccess, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onFavoriteFail() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onFavoriteFail, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    static final int TRANSACTION_onUrlCatcherFinished = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onFavoriteSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onFavoriteFail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
  }
  public void onUrlCatcherFinished(boolean succeed, java.lang.String url, java.lang.String title) throws android.os.RemoteException;
  public void onFavoriteSuccess(java.lang.String favoriteJson) throws android.os.RemoteException;
  public void onFavoriteFail() throws android.os.RemoteException;
}
