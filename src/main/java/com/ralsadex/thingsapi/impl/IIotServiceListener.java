/*
 * Binder interface of the listener the "tcl_iot" system service calls when it has booted, in the form the AIDL compiler generates (Stub/Proxy over transact).
 */
package com.ralsadex.thingsapi.impl;
/**
 * attachInterface registers this object, so queryLocalInterface(DESCRIPTOR) returns it in-process
 * and asInterface hands back the stub itself instead of a Proxy.
 */
public interface IIotServiceListener extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.ralsadex.thingsapi.impl.IIotServiceListener
  {
    /**
     * The interface token that the proxy writes and onTransact enforces; both sides must use the
     * same string, or enforceInterface throws SecurityException.
     */
    private static final java.lang.String DESCRIPTOR = "com.ralsadex.thingsapi.impl.IIotServiceListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.ralsadex.thingsapi.impl.IIotServiceListener interface,
     * generating a proxy if needed.
     */
    public static com.ralsadex.thingsapi.impl.IIotServiceListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // In the same process the binder is the stub itself, so calls skip parceling; across
      // processes this is null and a Proxy wraps the binder.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.ralsadex.thingsapi.impl.IIotServiceListener))) {
        return ((com.ralsadex.thingsapi.impl.IIotServiceListener)iin);
      }
      return new com.ralsadex.thingsapi.impl.IIotServiceListener.Stub.Proxy(obj);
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
        // The system's descriptor query; answering with DESCRIPTOR lets a caller check which
        // interface this binder serves.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onBootCompleted:
        {
          // Rejects a parcel whose token is not DESCRIPTOR before the callback runs.
          data.enforceInterface(descriptor);
          this.onBootCompleted();
          // Marks a normal return; the proxy's readException reads this, and would rethrow an
          // exception written in its place.
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Binder handles its own system codes and reports others as not handled.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.ralsadex.thingsapi.impl.IIotServiceListener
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
      @Override public void onBootCompleted() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 makes a blocking two-way call, so the caller waits until the remote
          // onBootCompleted returns.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onBootCompleted, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          // In finally, so both parcels go back to the pool even when transact or readException
          // throws.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Code 1 (FIRST_CALL_TRANSACTION + 0); the Proxy sends it and onTransact matches it, so both
     * must use this constant.
     */
    static final int TRANSACTION_onBootCompleted = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
  }
  public void onBootCompleted() throws android.os.RemoteException;
}
