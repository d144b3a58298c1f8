package com.vivo.contentcatcher;

/**
 * Callback through which the framework hands back the image it grabbed from a view; result 0 means
 * success.
 */
public interface IParseImageResultReceiver extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.contentcatcher.IParseImageResultReceiver
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.contentcatcher.IParseImageResultReceiver";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.contentcatcher.IParseImageResultReceiver interface,
     * generating a proxy if needed.
     */
    public static com.vivo.contentcatcher.IParseImageResultReceiver asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.contentcatcher.IParseImageResultReceiver))) {
        return ((com.vivo.contentcatcher.IParseImageResultReceiver)iin);
      }
      return new com.vivo.contentcatcher.IParseImageResultReceiver.Stub.Proxy(obj);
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
        case TRANSACTION_onImageResultCallback:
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
          this.onImageResultCallback(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.contentcatcher.IParseImageResultReceiver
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
      @Override public void onImageResultCallback(int result, android.os.Bundle bundle, int imageGrabType) throws android.os.RemoteException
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
          _data.writeInt(imageGrabType);
          mRemote.transact(Stub.TRANSACTION_onImageResultCallback, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    static final int TRANSACTION_onImageResultCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void onImageResultCallback(int result, android.os.Bundle bundle, int imageGrabType) throws android.os.RemoteException;
}
