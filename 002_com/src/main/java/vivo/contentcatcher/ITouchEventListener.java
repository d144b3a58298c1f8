package vivo.contentcatcher;

/**
 * Binder handle of a touch-event listener registered with the catcher server; it is passed through
 * and compared by identity.
 */
public interface ITouchEventListener extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements vivo.contentcatcher.ITouchEventListener
  {
    private static final java.lang.String DESCRIPTOR = "vivo.contentcatcher.ITouchEventListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an vivo.contentcatcher.ITouchEventListener interface,
     * generating a proxy if needed.
     */
    public static vivo.contentcatcher.ITouchEventListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof vivo.contentcatcher.ITouchEventListener))) {
        return ((vivo.contentcatcher.ITouchEventListener)iin);
      }
      return new vivo.contentcatcher.ITouchEventListener.Stub.Proxy(obj);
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
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements vivo.contentcatcher.ITouchEventListener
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
    }
  }
}
