package com.vivo.contentcatcher.server;

/**
 * Binder interface of the special-treatment service: the app registers a back-key listener while
 * it needs global back events.
 */
public interface ISpecialTreatment extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.contentcatcher.server.ISpecialTreatment
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.contentcatcher.server.ISpecialTreatment";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.contentcatcher.server.ISpecialTreatment interface,
     * generating a proxy if needed.
     */
    public static com.vivo.contentcatcher.server.ISpecialTreatment asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.contentcatcher.server.ISpecialTreatment))) {
        return ((com.vivo.contentcatcher.server.ISpecialTreatment)iin);
      }
      return new com.vivo.contentcatcher.server.ISpecialTreatment.Stub.Proxy(obj);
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
        case TRANSACTION_registerBackInputMonitor:
        {
          data.enforceInterface(descriptor);
          com.vivo.contentcatcher.server.IGlobalBackKeyEventListener _arg0 = com.vivo.contentcatcher.server.IGlobalBackKeyEventListener.Stub.asInterface(data.readStrongBinder());
          this.registerBackInputMonitor(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterBackInputMonitor:
        {
          data.enforceInterface(descriptor);
          com.vivo.contentcatcher.server.IGlobalBackKeyEventListener _arg0 = com.vivo.contentcatcher.server.IGlobalBackKeyEventListener.Stub.asInterface(data.readStrongBinder());
          this.unregisterBackInputMonitor(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.contentcatcher.server.ISpecialTreatment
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
      @Override public void registerBackInputMonitor(com.vivo.contentcatcher.server.IGlobalBackKeyEventListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_registerBackInputMonitor, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterBackInputMonitor(com.vivo.contentcatcher.server.IGlobalBackKeyEventListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_unregisterBackInputMonitor, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    static final int TRANSACTION_registerBackInputMonitor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_unregisterBackInputMonitor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
  }
  public void registerBackInputMonitor(com.vivo.contentcatcher.server.IGlobalBackKeyEventListener listener) throws android.os.RemoteException;
  public void unregisterBackInputMonitor(com.vivo.contentcatcher.server.IGlobalBackKeyEventListener listener) throws android.os.RemoteException;
}
