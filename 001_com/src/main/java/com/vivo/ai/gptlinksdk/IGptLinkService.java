/*
 * A binder interface for the single call entry point, in the same AIDL shape as the callback
 * interface. Proxy sends the function id, the message, a nullable extras bundle and the callback
 * binder, waits for the reply and turns the returned binder into an IGptLinkRequest. Stub reads
 * those fields in the same order, invokes call on the service and writes the request back. The
 * callback crosses as a binder, so results later flow back through IGptLinkCallback.
 */
package com.vivo.ai.gptlinksdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * 所有的方法，都是在工作线程中执行的。
 * 服务端这些方法都要注意是否是同步操作，以免阻塞。
 */
public interface IGptLinkService extends IInterface {
  public static final String DESCRIPTOR = "com.vivo.ai.gptlinksdk.IGptLinkService";
  
  IGptLinkRequest call(String functionId, String message, Bundle extras, IGptLinkCallback callback) throws RemoteException;
  
  public static abstract class Stub extends Binder implements IGptLinkService {
    /**
     * This is the only code shared with Proxy, and any other code goes to Binder's default
     * handling.
     */
    static final int TRANSACTION_call = 1;
    
    public Stub() {
      attachInterface(this, "com.vivo.ai.gptlinksdk.IGptLinkService");
    }
    
    /**
     * Returns null for a null binder, the local object in the same process, and a Proxy otherwise.
     */
    public static IGptLinkService asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface("com.vivo.ai.gptlinksdk.IGptLinkService");
      if (iInterface != null && iInterface instanceof IGptLinkService)
        return (IGptLinkService)iInterface; 
      return new Proxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code >= 1 && code <= 16777215)
        data.enforceInterface("com.vivo.ai.gptlinksdk.IGptLinkService"); 
      if (code == 1598968902) {
        reply.writeString("com.vivo.ai.gptlinksdk.IGptLinkService");
        return true;
      } 
      if (code != 1)
        return super.onTransact(code, data, reply, flags); 
      String functionId = data.readString();
      String message = data.readString();
      Bundle bundle = (Bundle)IGptLinkService._Parcel.readParcelable(data, Bundle.CREATOR);
      // The callback arrives as a binder and becomes a Proxy unless it lives in this process.
      IGptLinkCallback callback = IGptLinkCallback.Stub.asInterface(data.readStrongBinder());
      // The service's return value is written back as a binder, and a null request travels as a
      // null binder.
      IGptLinkRequest request = call(functionId, message, bundle, callback);
      reply.writeNoException();
      reply.writeStrongInterface(request);
      return true;
    }
    
    private static class Proxy implements IGptLinkService {
      private IBinder mRemote;
      
      Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor() {
        return "com.vivo.ai.gptlinksdk.IGptLinkService";
      }
      
      public IGptLinkRequest call(String functionId, String message, Bundle extras, IGptLinkCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.vivo.ai.gptlinksdk.IGptLinkService");
          data.writeString(functionId);
          data.writeString(message);
          IGptLinkService._Parcel.writeParcelable(data, extras, 0);
          data.writeStrongInterface(callback);
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          // The reply holds the exception status and then the request binder, in the order
          // onTransact writes them; asInterface turns a null binder back into null.
          return IGptLinkRequest.Stub.asInterface(reply.readStrongBinder());
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
  
  public static class Default implements IGptLinkService {
    public IBinder asBinder() {
      return null;
    }
    
    /**
     * Returns no request, so callers of a Default service get null.
     */
    public IGptLinkRequest call(String functionId, String message, Bundle extras, IGptLinkCallback callback) throws RemoteException {
      return null;
    }
  }
  
  class _Parcel {
    /**
     * Uses the same nullable encoding as the callback interface: a presence int, then the object
     * when that int is non-zero.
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
