package com.vivo.contentcatcher;

/**
 * Callback through which the framework hands back the result of the script it ran in a web view;
 * result 0 means success.
 */
public interface IParseJsResultReceiver extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.contentcatcher.IParseJsResultReceiver
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.contentcatcher.IParseJsResultReceiver";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.contentcatcher.IParseJsResultReceiver interface,
     * generating a proxy if needed.
     */
    public static com.vivo.contentcatcher.IParseJsResultReceiver asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.contentcatcher.IParseJsResultReceiver))) {
        return ((com.vivo.contentcatcher.IParseJsResultReceiver)iin);
      }
      return new com.vivo.contentcatcher.IParseJsResultReceiver.Stub.Proxy(obj);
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
        case TRANSACTION_onJsResultCallback:
        {
          data.enforceInterface(descriptor);
          int _arg0 = data.readInt();
          android.os.Bundle _arg1;
          if ((0!=data.readInt())) {
            _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          int _arg2 = data.readInt();
          this.onJsResultCallback(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.contentcatcher.IParseJsResultReceiver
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
      @Override public void onJsResultCallback(int result, android.os.Bundle bundle, int jsGrabType) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(result);
          if ((bundle!=null)) {
            _data.writeInt(1);
            bundle.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(jsGrabType);
          mRemote.transact(Stub.TRANSACTION_onJsResultCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    static final int TRANSACTION_onJsResultCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void onJsResultCallback(int result, android.os.Bundle bundle, int jsGrabType) throws android.os.RemoteException;
}
