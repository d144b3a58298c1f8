package com.vivo.favorite.services;

/**
 * The favorite service other apps bind to: save, grab, delete and look up favorites, and start a long screenshot.
 */
public interface IFavoriteServer extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.favorite.services.IFavoriteServer
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.favorite.services.IFavoriteServer";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.favorite.services.IFavoriteServer interface,
     * generating a proxy if needed.
     */
    public static com.vivo.favorite.services.IFavoriteServer asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.favorite.services.IFavoriteServer))) {
        return ((com.vivo.favorite.services.IFavoriteServer)iin);
      }
      return new com.vivo.favorite.services.IFavoriteServer.Stub.Proxy(obj);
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
        case TRANSACTION_isFavoriteExists:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _result = this.isFavoriteExists(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isFavoriteClosed:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isFavoriteClosed();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_saveFavorite:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.vivo.favorite.services.IFavoriteRemoteCallback _arg1;
          _arg1 = com.vivo.favorite.services.IFavoriteRemoteCallback.Stub.asInterface(data.readStrongBinder());
          long _arg2;
          _arg2 = data.readLong();
          this.saveFavorite(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_saveFavorite2:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.vivo.favorite.services.IFavoriteRemoteCallback2 _arg1;
          _arg1 = com.vivo.favorite.services.IFavoriteRemoteCallback2.Stub.asInterface(data.readStrongBinder());
          long _arg2;
          _arg2 = data.readLong();
          this.saveFavorite2(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_grabFavoriteByVTouch:
        {
          data.enforceInterface(descriptor);
          com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2 _arg0;
          _arg0 = com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2.Stub.asInterface(data.readStrongBinder());
          this.grabFavoriteByVTouch(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_saveFavoriteByVTouch:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.vivo.favorite.services.IFavoriteRemoteCallback2 _arg1;
          _arg1 = com.vivo.favorite.services.IFavoriteRemoteCallback2.Stub.asInterface(data.readStrongBinder());
          long _arg2;
          _arg2 = data.readLong();
          this.saveFavoriteByVTouch(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_grabFavorite:
        {
          data.enforceInterface(descriptor);
          com.vivo.favorite.services.IFavoriteGrabFavoriteCallback _arg0;
          _arg0 = com.vivo.favorite.services.IFavoriteGrabFavoriteCallback.Stub.asInterface(data.readStrongBinder());
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          long _arg2;
          _arg2 = data.readLong();
          this.grabFavorite(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_grabFavorite2:
        {
          data.enforceInterface(descriptor);
          com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2 _arg0;
          _arg0 = com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2.Stub.asInterface(data.readStrongBinder());
          this.grabFavorite2(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_cancelGrabFavorite2:
        {
          data.enforceInterface(descriptor);
          com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2 _arg0;
          _arg0 = com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2.Stub.asInterface(data.readStrongBinder());
          this.cancelGrabFavorite2(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_cancelGrabFavorite:
        {
          data.enforceInterface(descriptor);
          com.vivo.favorite.services.IFavoriteGrabFavoriteCallback _arg0;
          _arg0 = com.vivo.favorite.services.IFavoriteGrabFavoriteCallback.Stub.asInterface(data.readStrongBinder());
          this.cancelGrabFavorite(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_deleteFavoriteByMd5:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.vivo.favorite.services.IFavoriteRemoteCallback2 _arg1;
          _arg1 = com.vivo.favorite.services.IFavoriteRemoteCallback2.Stub.asInterface(data.readStrongBinder());
          long _arg2;
          _arg2 = data.readLong();
          this.deleteFavoriteByMd5(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_deleteFavorite:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          com.vivo.favorite.services.IFavoriteRemoteCallback2 _arg1;
          _arg1 = com.vivo.favorite.services.IFavoriteRemoteCallback2.Stub.asInterface(data.readStrongBinder());
          long _arg2;
          _arg2 = data.readLong();
          this.deleteFavorite(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startScrollShotSaveFavorite:
        {
          data.enforceInterface(descriptor);
          this.startScrollShotSaveFavorite();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startScrollShotByVTouch:
        {
          data.enforceInterface(descriptor);
          this.startScrollShotByVTouch();
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.favorite.services.IFavoriteServer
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
      @Override public boolean isFavoriteExists(java.lang.String url) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(url);
          mRemote.transact(Stub.TRANSACTION_isFavoriteExists, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isFavoriteClosed() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_isFavoriteClosed, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void saveFavorite(java.lang.String favoriteJson, com.vivo.favorite.services.IFavoriteRemoteCallback callback, long delay) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(favoriteJson);
          _data.writeStrongBinder(((((callback)!=null))?(callback.asBinder()):(null)));
          _data.writeLong(delay);
          mRemote.transact(Stub.TRANSACTION_saveFavorite, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void saveFavorite2(java.lang.String favoriteRaw, com.vivo.favorite.services.IFavoriteRemoteCallback2 callback, long delay) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(favoriteRaw);
          _data.writeStrongBinder(((((callback)!=null))?(callback.asBinder()):(null)));
          _data.writeLong(delay);
          mRemote.transact(Stub.TRANSACTION_saveFavorite2, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void grabFavoriteByVTouch(com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2 callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder(((((callback)!=null))?(callback.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_grabFavoriteByVTouch, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void saveFavoriteByVTouch(java.lang.String favoriteRaw, com.vivo.favorite.services.IFavoriteRemoteCallback2 callback, long delay) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(favoriteRaw);
          _data.writeStrongBinder(((((callback)!=null))?(callback.asBinder()):(null)));
          _data.writeLong(delay);
          mRemote.transact(Stub.TRANSACTION_saveFavoriteByVTouch, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void grabFavorite(com.vivo.favorite.services.IFavoriteGrabFavoriteCallback callback, boolean needSave, long time) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder(((((callback)!=null))?(callback.asBinder()):(null)));
          _data.writeInt(((needSave)?(1):(0)));
          _data.writeLong(time);
          mRemote.transact(Stub.TRANSACTION_grabFavorite, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void grabFavorite2(com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2 callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder(((((callback)!=null))?(callback.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_grabFavorite2, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void cancelGrabFavorite2(com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2 callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder(((((callback)!=null))?(callback.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_cancelGrabFavorite2, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void cancelGrabFavorite(com.vivo.favorite.services.IFavoriteGrabFavoriteCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder(((((callback)!=null))?(callback.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_cancelGrabFavorite, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void deleteFavoriteByMd5(java.lang.String md5, com.vivo.favorite.services.IFavoriteRemoteCallback2 callback, long time) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(md5);
          _data.writeStrongBinder(((((callback)!=null))?(callback.asBinder()):(null)));
          _data.writeLong(time);
          mRemote.transact(Stub.TRANSACTION_deleteFavoriteByMd5, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void deleteFavorite(java.lang.String key, com.vivo.favorite.services.IFavoriteRemoteCallback2 callback, long time) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(key);
          _data.writeStrongBinder(((((callback)!=null))?(callback.asBinder()):(null)));
          _data.writeLong(time);
          mRemote.transact(Stub.TRANSACTION_deleteFavorite, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void startScrollShotSaveFavorite() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_startScrollShotSaveFavorite, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void startScrollShotByVTouch() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_startScrollShotByVTouch, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    static final int TRANSACTION_isFavoriteExists = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_isFavoriteClosed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_saveFavorite = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_saveFavorite2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_grabFavoriteByVTouch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_saveFavoriteByVTouch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_grabFavorite = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_grabFavorite2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_cancelGrabFavorite2 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_cancelGrabFavorite = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_deleteFavoriteByMd5 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_deleteFavorite = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_startScrollShotSaveFavorite = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_startScrollShotByVTouch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
  }
  public boolean isFavoriteExists(java.lang.String url) throws android.os.RemoteException;
  public boolean isFavoriteClosed() throws android.os.RemoteException;
  public void saveFavorite(java.lang.String favoriteJson, com.vivo.favorite.services.IFavoriteRemoteCallback callback, long delay) throws android.os.RemoteException;
  public void saveFavorite2(java.lang.String favoriteRaw, com.vivo.favorite.services.IFavoriteRemoteCallback2 callback, long delay) throws android.os.RemoteException;
  public void grabFavoriteByVTouch(com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2 callback) throws android.os.RemoteException;
  public void saveFavoriteByVTouch(java.lang.String favoriteRaw, com.vivo.favorite.services.IFavoriteRemoteCallback2 callback, long delay) throws android.os.RemoteException;
  public void grabFavorite(com.vivo.favorite.services.IFavoriteGrabFavoriteCallback callback, boolean needSave, long time) throws android.os.RemoteException;
  public void grabFavorite2(com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2 callback) throws android.os.RemoteException;
  public void cancelGrabFavorite2(com.vivo.favorite.services.IFavoriteGrabFavoriteCallback2 callback) throws android.os.RemoteException;
  public void cancelGrabFavorite(com.vivo.favorite.services.IFavoriteGrabFavoriteCallback callback) throws android.os.RemoteException;
  public void deleteFavoriteByMd5(java.lang.String md5, com.vivo.favorite.services.IFavoriteRemoteCallback2 callback, long time) throws android.os.RemoteException;
  public void deleteFavorite(java.lang.String key, com.vivo.favorite.services.IFavoriteRemoteCallback2 callback, long time) throws android.os.RemoteException;
  public void startScrollShotSaveFavorite() throws android.os.RemoteException;
  public void startScrollShotByVTouch() throws android.os.RemoteException;
}
