/*
 * Binder interface of the callbacks the user-center service makes, in the form the AIDL compiler generates (Stub/Proxy over transact).
 */
package com.ralsadex.usercenter.aidl;
/**
 * All sixteen methods return void, so a call carries only its arguments and the reply brings back
 * just a success or exception status. In the service's addListener case, a listener received from
 * another process becomes a Proxy through Stub.asInterface, so there the service calls these
 * methods across processes.
 */
public interface IUserCenterListener extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.ralsadex.usercenter.aidl.IUserCenterListener
  {
    /**
     * Every Proxy call writes this string as its interface token, and onTransact checks it with
     * enforceInterface, which throws on a mismatch. It is also the key used by attachInterface and
     * queryLocalInterface, so both processes must use exactly this value.
     */
    private static final java.lang.String DESCRIPTOR = "com.ralsadex.usercenter.aidl.IUserCenterListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder returns the
      // object itself and asInterface can skip the proxy inside the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.ralsadex.usercenter.aidl.IUserCenterListener interface,
     * generating a proxy if needed.
     */
    public static com.ralsadex.usercenter.aidl.IUserCenterListener asInterface(android.os.IBinder obj)
    {
      // A null binder, for example a listener that was written as null, maps to a null listener
      // and not to a proxy.
      if ((obj==null)) {
        return null;
      }
      // This is non-null only when obj is a local binder whose attached interface was registered
      // under DESCRIPTOR. In that case calls go straight to the object, with no parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.ralsadex.usercenter.aidl.IUserCenterListener))) {
        return ((com.ralsadex.usercenter.aidl.IUserCenterListener)iin);
      }
      // When no matching local object is found, each call goes through a Proxy that parcels it and
      // sends it over obj.
      return new com.ralsadex.usercenter.aidl.IUserCenterListener.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      // The stub is itself the binder that is written into parcels and handed to other processes.
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // Codes are matched against the TRANSACTION_ constants at the end of Stub. Both ends must
      // number the methods the same way, or a call reaches the wrong method.
      switch (code)
      {
        // Answers the framework's descriptor query, which carries no interface token and so is not
        // checked with enforceInterface.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_isUserLogin:
        {
          // Each case first checks the token that Proxy wrote, then reads the arguments in exactly
          // the order Proxy wrote them. A mismatch in order or count would read the wrong values.
          data.enforceInterface(descriptor);
          boolean _arg0;
          // A boolean travels as an int: Proxy writes 1 or 0, and any non-zero value reads back as
          // true.
          _arg0 = (0!=data.readInt());
          this.isUserLogin(_arg0);
          // Marks success, so readException on the calling side returns normally. If the method
          // throws, this line is never reached.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_userDetail:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // Proxy writes the string as given, so a null json on the sending side arrives here as
          // null.
          _arg0 = data.readString();
          this.userDetail(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onGetAddressSuccess:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onGetAddressSuccess(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onGetAddressFail:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onGetAddressFail(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onEditAddressFinish:
        {
          data.enforceInterface(descriptor);
          // A callback with no arguments still carries the token, so enforceInterface is the only
          // read from data.
          this.onEditAddressFinish();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLoginSuccess:
        {
          data.enforceInterface(descriptor);
          this.onLoginSuccess();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLoginFail:
        {
          data.enforceInterface(descriptor);
          this.onLoginFail();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onAutoLoginSuccess:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          // The uid string is passed on exactly as read and may be null.
          this.onAutoLoginSuccess(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onAutoLoginFail:
        {
          data.enforceInterface(descriptor);
          this.onAutoLoginFail();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLogoutSuccess:
        {
          data.enforceInterface(descriptor);
          this.onLogoutSuccess();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLogoutFail:
        {
          data.enforceInterface(descriptor);
          this.onLogoutFail();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPaySuccess:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          // _arg0 is the order id and _arg1 the product name, which is the order in which
          // Proxy.onPaySuccess writes them.
          this.onPaySuccess(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPayFail:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          // Three strings are read in order: order id, product name, then ext. Proxy.onPayFail
          // writes them in that same order.
          this.onPayFail(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPayQRCodeSuccess:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          // These are the order id, the QR code URL and the origin URL, in that order.
          // onPayQRCodeFail uses the same three-string layout.
          this.onPayQRCodeSuccess(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPayQRCodeFail:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.onPayQRCodeFail(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onMemberExpires:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onMemberExpires(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Any other code goes to Binder, which handles the framework's standard transactions and
          // returns false for the rest.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Stands in for a listener that lives behind another binder. Each method writes the token and
     * its arguments into a parcel, transacts with mRemote, and rethrows any exception the receiver
     * recorded.
     */
    private static class Proxy implements com.ralsadex.usercenter.aidl.IUserCenterListener
    {
      /**
       * The binder that every call is sent to. It is set only in the constructor.
       */
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        // Returns the remote binder rather than the proxy, so the listener can be written into
        // another parcel or compared by identity.
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void isUserLogin(boolean isLogin) throws android.os.RemoteException
      {
        // Both parcels come from a shared pool, so the finally block returns them even when
        // transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The boolean is written as an int, for example true becomes 1, which the stub reads
          // back with 0 != readInt().
          _data.writeInt(((isLogin)?(1):(0)));
          // Flags of 0 make the call synchronous: this thread waits until the receiver's
          // onTransact has finished.
          boolean _status = mRemote.transact(Stub.TRANSACTION_isUserLogin, _data, _reply, 0);
          // Rethrows an exception that the receiving side wrote into the reply. On success it
          // consumes the no-exception marker written by writeNoException.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void userDetail(java.lang.String json) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(json);
          boolean _status = mRemote.transact(Stub.TRANSACTION_userDetail, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onGetAddressSuccess(java.lang.String json) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(json);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGetAddressSuccess, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onGetAddressFail(java.lang.String msg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(msg);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGetAddressFail, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onEditAddressFinish() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // No arguments follow the token, and the receiving case only checks the token.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onEditAddressFinish, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLoginSuccess() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLoginSuccess, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLoginFail() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLoginFail, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onAutoLoginSuccess(java.lang.String uid) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(uid);
          // The receiving case reads one string, so exactly one string is written after the token.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onAutoLoginSuccess, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onAutoLoginFail() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onAutoLoginFail, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLogoutSuccess() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLogoutSuccess, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLogoutFail() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLogoutFail, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onPaySuccess(java.lang.String orderId, java.lang.String productName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Order matters: the stub reads the order id first and then the product name.
          _data.writeString(orderId);
          _data.writeString(productName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPaySuccess, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onPayFail(java.lang.String orderId, java.lang.String productName, java.lang.String ext) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(orderId);
          _data.writeString(productName);
          _data.writeString(ext);
          // ext is the third string, and the stub's onPayFail case reads all three in this order.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPayFail, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onPayQRCodeSuccess(java.lang.String orderId, java.lang.String qrCodeUrl, java.lang.String originUrl) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(orderId);
          _data.writeString(qrCodeUrl);
          // The origin URL goes last, after the order id and the QR code URL.
          _data.writeString(originUrl);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPayQRCodeSuccess, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onPayQRCodeFail(java.lang.String orderId, java.lang.String qrCodeUrl, java.lang.String originUrl) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(orderId);
          _data.writeString(qrCodeUrl);
          _data.writeString(originUrl);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPayQRCodeFail, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onMemberExpires(java.lang.String productName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(productName);
          // As with every proxy method here, the transact result is not used. Only readException
          // decides whether the call reports an error.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMemberExpires, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * The codes start at FIRST_CALL_TRANSACTION and follow the order in which the methods are
     * declared below. Inserting a method shifts every later code, so both processes must be built
     * from the same interface.
     */
    static final int TRANSACTION_isUserLogin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_userDetail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onGetAddressSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onGetAddressFail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onEditAddressFinish = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onLoginSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onLoginFail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onAutoLoginSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_onAutoLoginFail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_onLogoutSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_onLogoutFail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_onPaySuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_onPayFail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_onPayQRCodeSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_onPayQRCodeFail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    /**
     * This is FIRST_CALL_TRANSACTION + 15, the last of sixteen consecutive codes, one for each
     * method.
     */
    static final int TRANSACTION_onMemberExpires = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
  }
  /**
   * Across processes the flag travels as 1 or 0 and is read back as true for any non-zero value.
   */
  public void isUserLogin(boolean isLogin) throws android.os.RemoteException;
  public void userDetail(java.lang.String json) throws android.os.RemoteException;
  public void onGetAddressSuccess(java.lang.String json) throws android.os.RemoteException;
  public void onGetAddressFail(java.lang.String msg) throws android.os.RemoteException;
  public void onEditAddressFinish() throws android.os.RemoteException;
  public void onLoginSuccess() throws android.os.RemoteException;
  public void onLoginFail() throws android.os.RemoteException;
  public void onAutoLoginSuccess(java.lang.String uid) throws android.os.RemoteException;
  public void onAutoLoginFail() throws android.os.RemoteException;
  public void onLogoutSuccess() throws android.os.RemoteException;
  public void onLogoutFail() throws android.os.RemoteException;
  public void onPaySuccess(java.lang.String orderId, java.lang.String productName) throws android.os.RemoteException;
  public void onPayFail(java.lang.String orderId, java.lang.String productName, java.lang.String ext) throws android.os.RemoteException;
  public void onPayQRCodeSuccess(java.lang.String orderId, java.lang.String qrCodeUrl, java.lang.String originUrl) throws android.os.RemoteException;
  public void onPayQRCodeFail(java.lang.String orderId, java.lang.String qrCodeUrl, java.lang.String originUrl) throws android.os.RemoteException;
  public void onMemberExpires(java.lang.String productName) throws android.os.RemoteException;
}
