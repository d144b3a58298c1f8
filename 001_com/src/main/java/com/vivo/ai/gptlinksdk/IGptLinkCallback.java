/*
 * A binder interface through which a service returns the results of a request to the client, in
 * the usual AIDL shape. Stub is the receiving side: onTransact checks the interface token, unpacks
 * the arguments and calls onResult or destroy on the local implementation. Proxy is the sending
 * side and writes the same fields in the same order, so the two must change together. Default does
 * nothing, and _Parcel writes a nullable Parcelable as a presence int followed by its data.
 */
package com.vivo.ai.gptlinksdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IGptLinkCallback extends IInterface {
  public static final String DESCRIPTOR = "com.vivo.ai.gptlinksdk.IGptLinkCallback";
  
  void onResult(IGptLinkRequest request, boolean isComplete, Bundle result) throws RemoteException;
  
  void destroy() throws RemoteException;
  
  public static abstract class Stub extends Binder implements IGptLinkCallback {
    /**
     * These transaction codes are shared by Stub and Proxy, and changing one without the other
     * breaks the wire format.
     */
    static final int TRANSACTION_onResult = 1;
    
    static final int TRANSACTION_destroy = 2;
    
    public Stub() {
      // Registers this object under the descriptor so that queryLocalInterface can find it in the
      // same process.
      attachInterface(this, "com.vivo.ai.gptlinksdk.IGptLinkCallback");
    }
    
    /**
     * In the same process the local object is returned and calls skip parceling. Otherwise a Proxy
     * wraps the remote binder.
     */
    public static IGptLinkCallback asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.vivo.ai.gptlinksdk.IGptLinkCallback");
      if (iInterface != null && iInterface instanceof IGptLinkCallback)
        return (IGptLinkCallback)iInterface; 
      return new Proxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Every call code in this range must start with the descriptor token, or enforceInterface
      // throws. The descriptor query code below lies outside this range.
      if (code >= 1 && code <= 16777215)
        data.enforceInterface("com.vivo.ai.gptlinksdk.IGptLinkCallback"); 
      // The descriptor query is answered by writing the descriptor string.
      if (code == 1598968902) {
        reply.writeString("com.vivo.ai.gptlinksdk.IGptLinkCallback");
        return true;
      } 
      if (code != 1) {
        if (code != 2)
          return super.onTransact(code, data, reply, flags); 
        // destroy is sent one-way, so no reply is written.
        destroy();
      } else {
        IGptLinkRequest request = IGptLinkRequest.Stub.asInterface(data.readStrongBinder());
        // Any non-zero int means true, which matches the 1 or 0 that Proxy writes.
        boolean isComplete = (data.readInt() != 0) ? true : false;
        Bundle bundle = (Bundle)IGptLinkCallback._Parcel.readParcelable(data, Bundle.CREATOR);
        onResult(request, isComplete, bundle);
        reply.writeNoException();
      } 
      return true;
    }
    
    private static class Proxy implements IGptLinkCallback {
      private IBinder mRemote;
      
      Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor() {
        return "com.vivo.ai.gptlinksdk.IGptLinkCallback";
      }
      
      /**
       * A blocking call: it writes the token, the request binder, the completion flag and the
       * bundle, then waits for the reply and rethrows any exception the receiver wrote.
       */
      public void onResult(IGptLinkRequest request, boolean isComplete, Bundle result) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.ai.gptlinksdk.IGptLinkCallback");
          data.writeStrongInterface(request);
          data.writeInt(isComplete ? 1 : 0);
          IGptLinkCallback._Parcel.writeParcelable(data, result, 0);
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      public void destroy() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.vivo.ai.gptlinksdk.IGptLinkCallback");
          // Flag 1 makes this a one-way call that returns without waiting, which is why there is
          // no reply parcel.
          this.mRemote.transact(2, parcel, null, 1);
        } finally {
          parcel.recycle();
        } 
      }
    }
  }
  
  /**
   * Has no binder and ignores every call, so it can fill a place where a callback is required but
   * its results are not needed.
   */
  public static class Default implements IGptLinkCallback {
    public IBinder asBinder() {
      return null;
    }
    
    public void onResult(IGptLinkRequest request, boolean isComplete, Bundle result) throws RemoteException {}
    
    public void destroy() throws RemoteException {}
  }
  
  class _Parcel {
    /**
     * A leading 0 means null, and any other value means the object follows.
     */
    private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
      if (parcel.readInt() != 0)
        return creator.createFromParcel(parcel); 
      return null;
    }
    
    private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int flags) {
      if (value != null) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, flags);
      } else {
        parcel.writeInt(0);
      } 
    }
    
    static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
      return readTypedObject(parcel, creator);
    }
    
    static void writeParcelable(Parcel parcel, Parcelable value, int flags) {
      writeTypedObject(parcel, value, flags);
    }
  }
}
