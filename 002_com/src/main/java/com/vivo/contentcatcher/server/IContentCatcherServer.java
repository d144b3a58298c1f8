package com.vivo.contentcatcher.server;

/**
 * Binder interface of the content catcher server as the app calls it: point and web-view queries,
 * touch-event registration, screenshots, memory dumps and whole-page grabs. Results come back
 * through IContentCatcherListener. The plug-in's ContentCatcherServer answers on the same
 * descriptor and binder, so these transaction codes start after its own.
 */
public interface IContentCatcherServer extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vivo.contentcatcher.server.IContentCatcherServer
  {
    private static final java.lang.String DESCRIPTOR = "com.vivo.contentcatcher.server.IContentCatcherServer";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.contentcatcher.server.IContentCatcherServer interface,
     * generating a proxy if needed.
     */
    public static com.vivo.contentcatcher.server.IContentCatcherServer asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.contentcatcher.server.IContentCatcherServer))) {
        return ((com.vivo.contentcatcher.server.IContentCatcherServer)iin);
      }
      return new com.vivo.contentcatcher.server.IContentCatcherServer.Stub.Proxy(obj);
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
        case TRANSACTION_queryNode:
        {
          data.enforceInterface(descriptor);
          int _arg0 = data.readInt();
          int _arg1 = data.readInt();
          com.vivo.contentcatcher.server.IContentCatcherListener _arg2 = com.vivo.contentcatcher.server.IContentCatcherListener.Stub.asInterface(data.readStrongBinder());
          this.queryNode(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_queryWebViewInfo:
        {
          data.enforceInterface(descriptor);
          com.vivo.contentcatcher.server.IContentCatcherListener _arg0 = com.vivo.contentcatcher.server.IContentCatcherListener.Stub.asInterface(data.readStrongBinder());
          this.queryWebViewInfo(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerContentCatcherTouchEvent:
        {
          data.enforceInterface(descriptor);
          vivo.contentcatcher.ITouchEventListener _arg0 = vivo.contentcatcher.ITouchEventListener.Stub.asInterface(data.readStrongBinder());
          this.registerContentCatcherTouchEvent(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterContentCatcherTouchEvent:
        {
          data.enforceInterface(descriptor);
          vivo.contentcatcher.ITouchEventListener _arg0 = vivo.contentcatcher.ITouchEventListener.Stub.asInterface(data.readStrongBinder());
          this.unregisterContentCatcherTouchEvent(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_dumpSpecifyMemory:
        {
          data.enforceInterface(descriptor);
          android.os.Bundle _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.vivo.contentcatcher.server.IContentCatcherListener _arg1 = com.vivo.contentcatcher.server.IContentCatcherListener.Stub.asInterface(data.readStrongBinder());
          this.dumpSpecifyMemory(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_execuScreenShot:
        {
          data.enforceInterface(descriptor);
          android.os.Bundle _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.vivo.contentcatcher.server.IContentCatcherListener _arg1 = com.vivo.contentcatcher.server.IContentCatcherListener.Stub.asInterface(data.readStrongBinder());
          this.execuScreenShot(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_findWidgetByWholePage:
        {
          data.enforceInterface(descriptor);
          android.os.Bundle _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.vivo.contentcatcher.server.IContentCatcherListener _arg1 = com.vivo.contentcatcher.server.IContentCatcherListener.Stub.asInterface(data.readStrongBinder());
          this.findWidgetByWholePage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_queryCurrentResumeComponentName:
        {
          data.enforceInterface(descriptor);
          android.content.ComponentName _result = this.queryCurrentResumeComponentName();
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_grabWholePage:
        {
          data.enforceInterface(descriptor);
          android.os.Bundle _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          com.vivo.contentcatcher.server.IContentCatcherListener _arg1 = com.vivo.contentcatcher.server.IContentCatcherListener.Stub.asInterface(data.readStrongBinder());
          this.grabWholePage(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vivo.contentcatcher.server.IContentCatcherServer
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
      @Override public void queryNode(int x, int y, com.vivo.contentcatcher.server.IContentCatcherListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(x);
          _data.writeInt(y);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_queryNode, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void queryWebViewInfo(com.vivo.contentcatcher.server.IContentCatcherListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_queryWebViewInfo, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void registerContentCatcherTouchEvent(vivo.contentcatcher.ITouchEventListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_registerContentCatcherTouchEvent, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterContentCatcherTouchEvent(vivo.contentcatcher.ITouchEventListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_unregisterContentCatcherTouchEvent, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void dumpSpecifyMemory(android.os.Bundle params, com.vivo.contentcatcher.server.IContentCatcherListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((params!=null)) {
            _data.writeInt(1);
            params.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_dumpSpecifyMemory, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void execuScreenShot(android.os.Bundle params, com.vivo.contentcatcher.server.IContentCatcherListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((params!=null)) {
            _data.writeInt(1);
            params.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_execuScreenShot, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void findWidgetByWholePage(android.os.Bundle params, com.vivo.contentcatcher.server.IContentCatcherListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((params!=null)) {
            _data.writeInt(1);
            params.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_findWidgetByWholePage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public android.content.ComponentName queryCurrentResumeComponentName() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        android.content.ComponentName _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_queryCurrentResumeComponentName, _data, _reply, 0);
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = android.content.ComponentName.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void grabWholePage(android.os.Bundle params, com.vivo.contentcatcher.server.IContentCatcherListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((params!=null)) {
            _data.writeInt(1);
            params.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          mRemote.transact(Stub.TRANSACTION_grabWholePage, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    static final int TRANSACTION_queryNode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 100);
    static final int TRANSACTION_queryWebViewInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 101);
    static final int TRANSACTION_registerContentCatcherTouchEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 102);
    static final int TRANSACTION_unregisterContentCatcherTouchEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 103);
    static final int TRANSACTION_dumpSpecifyMemory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 104);
    static final int TRANSACTION_execuScreenShot = (android.os.IBinder.FIRST_CALL_TRANSACTION + 105);
    static final int TRANSACTION_findWidgetByWholePage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 106);
    static final int TRANSACTION_queryCurrentResumeComponentName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 107);
    static final int TRANSACTION_grabWholePage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 108);
  }
  public void queryNode(int x, int y, com.vivo.contentcatcher.server.IContentCatcherListener listener) throws android.os.RemoteException;
  public void queryWebViewInfo(com.vivo.contentcatcher.server.IContentCatcherListener listener) throws android.os.RemoteException;
  public void registerContentCatcherTouchEvent(vivo.contentcatcher.ITouchEventListener listener) throws android.os.RemoteException;
  public void unregisterContentCatcherTouchEvent(vivo.contentcatcher.ITouchEventListener listener) throws android.os.RemoteException;
  public void dumpSpecifyMemory(android.os.Bundle params, com.vivo.contentcatcher.server.IContentCatcherListener listener) throws android.os.RemoteException;
  public void execuScreenShot(android.os.Bundle params, com.vivo.contentcatcher.server.IContentCatcherListener listener) throws android.os.RemoteException;
  public void findWidgetByWholePage(android.os.Bundle params, com.vivo.contentcatcher.server.IContentCatcherListener listener) throws android.os.RemoteException;
  public android.content.ComponentName queryCurrentResumeComponentName() throws android.os.RemoteException;
  public void grabWholePage(android.os.Bundle params, com.vivo.contentcatcher.server.IContentCatcherListener listener) throws android.os.RemoteException;
}
