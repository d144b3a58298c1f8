/*
 * Binder interface for one callback, onCaptured, which carries an optional Bundle between
 * processes. Stub is the receiving side: asInterface returns the local object when it lives in the
 * same process and otherwise wraps the IBinder in Proxy. Proxy packs the call into a Parcel and
 * transacts synchronously. Stub.onTransact then reads the same fields in the same order and calls
 * the real implementation, so both sides must agree on the descriptor, the transaction code and
 * the field layout.
 */
package com.vivo.contentcatcher.server;

public interface IContentCatcherListener2 extends android.os.IInterface
{
  public static abstract class Stub extends android.os.Binder implements com.vivo.contentcatcher.server.IContentCatcherListener2
  {
    private static class Proxy implements com.vivo.contentcatcher.server.IContentCatcherListener2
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
      @Override public void onCaptured(android.os.Bundle result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A leading int, 1 or 0, marks whether a Bundle follows, which lets null cross the
          // binder; onTransact reads this flag first.
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          // Flags 0 makes this a blocking two-way call. If the transaction is not handled and a
          // fallback implementation has been assigned, the call goes to that fallback instead.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCaptured, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCaptured(result);
            return;
          }
          // Rethrows any exception the remote side recorded in the reply.
          _reply.readException();
        }
        finally {
          // Both parcels go back to the pool whether the call succeeded or threw.
          _reply.recycle();
          _data.recycle();
        }
      }
      public static com.vivo.contentcatcher.server.IContentCatcherListener2 sDefaultImpl;
    }
    private static final java.lang.String DESCRIPTOR = "com.vivo.contentcatcher.server.IContentCatcherListener";
    static final int TRANSACTION_onCaptured = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.vivo.contentcatcher.server.IContentCatcherListener2 interface,
     * generating a proxy if needed.
     */
    public static com.vivo.contentcatcher.server.IContentCatcherListener2 asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vivo.contentcatcher.server.IContentCatcherListener2))) {
        return ((com.vivo.contentcatcher.server.IContentCatcherListener2)iin);
      }
      return new com.vivo.contentcatcher.server.IContentCatcherListener2.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    public static com.vivo.contentcatcher.server.IContentCatcherListener2 getDefaultImpl() {
      return com.vivo.contentcatcher.server.IContentCatcherListener2.Stub.Proxy.sDefaultImpl;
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
        case TRANSACTION_onCaptured:
        {
          // Rejects data whose interface token differs from this descriptor, matching
          // writeInterfaceToken on the proxy side.
          data.enforceInterface(descriptor);
          android.os.Bundle _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onCaptured(_arg0);
          // Marks success, so the proxy's readException returns normally.
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
  }
  public void onCaptured(android.os.Bundle result) throws android.os.RemoteException;
}
