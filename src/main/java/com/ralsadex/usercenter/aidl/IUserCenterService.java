/*
 * Binder interface of the user-center service (app "com.ralsadex.usercenter"), in the form the AIDL compiler generates (Stub/Proxy over transact).
 */
package com.ralsadex.usercenter.aidl;
/**
 * A client gets an instance by passing the service binder to Stub.asInterface. All five methods
 * return void, so none returns data directly. The only way back to the caller that this interface
 * provides is the IUserCenterListener passed to addListener.
 */
public interface IUserCenterService extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.ralsadex.usercenter.aidl.IUserCenterService
  {
    /**
     * The token written by every Proxy call and checked by enforceInterface. It differs from the
     * listener's descriptor, so a listener binder is not taken for this service by asInterface.
     */
    private static final java.lang.String DESCRIPTOR = "com.ralsadex.usercenter.aidl.IUserCenterService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.ralsadex.usercenter.aidl.IUserCenterService interface,
     * generating a proxy if needed.
     */
    public static com.ralsadex.usercenter.aidl.IUserCenterService asInterface(android.os.IBinder obj)
    {
      // A null service binder gives a null service rather than a proxy.
      if ((obj==null)) {
        return null;
      }
      // A non-null local interface means the caller and the service share a process, so calls skip
      // parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.ralsadex.usercenter.aidl.IUserCenterService))) {
        return ((com.ralsadex.usercenter.aidl.IUserCenterService)iin);
      }
      // In every other case, calls are parcelled and sent over obj by Proxy.
      return new com.ralsadex.usercenter.aidl.IUserCenterService.Stub.Proxy(obj);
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
        // Answers the descriptor query without a token check.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_addListener:
        {
          // After the token check, the arguments are read in the order Proxy.addListener wrote
          // them: the listener binder first, then the app id.
          data.enforceInterface(descriptor);
          com.ralsadex.usercenter.aidl.IUserCenterListener _arg0;
          // The listener arrives as a binder. asInterface turns a same-process stub into the
          // object itself, a remote binder into an IUserCenterListener proxy, and a null binder
          // into null.
          _arg0 = com.ralsadex.usercenter.aidl.IUserCenterListener.Stub.asInterface(data.readStrongBinder());
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.addListener(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getUserLoginStatus:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          // The app id is passed on as read, so a null sent by the caller arrives here as null.
          this.getUserLoginStatus(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getUserDetailInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.getUserDetailInfo(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_enterUsercenter:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          // _arg0 is the app id and _arg1 the page, in the order Proxy.enterUsercenter writes
          // them.
          this.enterUsercenter(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_autologin:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          // The app id comes first, then the package name, matching Proxy.autologin.
          this.autologin(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unrecognised codes go to Binder, which returns false for any code it does not itself
          // handle.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.ralsadex.usercenter.aidl.IUserCenterService
    {
      /**
       * The service binder that every request is sent to. It is set only in the constructor.
       */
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
      @Override public void addListener(com.ralsadex.usercenter.aidl.IUserCenterListener listener, java.lang.String appId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null listener is written as a null binder, which the service side turns back into a
          // null listener.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          _data.writeString(appId);
          // Flags of 0 make the call synchronous: the calling thread waits until the service's
          // addListener returns.
          boolean _status = mRemote.transact(Stub.TRANSACTION_addListener, _data, _reply, 0);
          // Rethrows any exception the service wrote into the reply. Otherwise it consumes the
          // success marker.
          _reply.readException();
        }
        finally {
          // Both pooled parcels are returned even if transact or readException threw.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void getUserLoginStatus(java.lang.String appId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getUserLoginStatus, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void getUserDetailInfo(java.lang.String appId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getUserDetailInfo, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void enterUsercenter(java.lang.String appId, java.lang.String page) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          _data.writeString(page);
          // The page is written after the app id, and the service reads the two strings in that
          // order.
          boolean _status = mRemote.transact(Stub.TRANSACTION_enterUsercenter, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void autologin(java.lang.String appId, java.lang.String packageName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(appId);
          _data.writeString(packageName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_autologin, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Codes follow the declaration order below, starting at FIRST_CALL_TRANSACTION. The caller and
     * the service must agree on them, or a request runs the wrong method.
     */
    static final int TRANSACTION_addListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getUserLoginStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getUserDetailInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_enterUsercenter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_autologin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
  }
  public void addListener(com.ralsadex.usercenter.aidl.IUserCenterListener listener, java.lang.String appId) throws android.os.RemoteException;
  public void getUserLoginStatus(java.lang.String appId) throws android.os.RemoteException;
  public void getUserDetailInfo(java.lang.String appId) throws android.os.RemoteException;
  public void enterUsercenter(java.lang.String appId, java.lang.String page) throws android.os.RemoteException;
  public void autologin(java.lang.String appId, java.lang.String packageName) throws android.os.RemoteException;
}
