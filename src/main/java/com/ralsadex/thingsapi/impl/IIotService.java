/*
 * Binder interface of the "tcl_iot" system service, in the form the AIDL compiler generates (Stub/Proxy over transact).
 */
package com.ralsadex.thingsapi.impl;
/**
 * Every method is a blocking call into another process through a Binder, so any of them can throw
 * RemoteException if the far side dies or the transaction fails; callers get an instance from
 * Stub.asInterface.
 */
public interface IIotService extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.ralsadex.thingsapi.impl.IIotService
  {
    /**
     * Both ends must use this exact string: the Proxy writes it as the interface token of each
     * call, and the Stub's enforceInterface rejects a parcel whose token differs with a
     * SecurityException.
     */
    private static final java.lang.String DESCRIPTOR = "com.ralsadex.thingsapi.impl.IIotService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registering the stub under DESCRIPTOR lets queryLocalInterface in asInterface find it, so
      // callers in the same process get this object instead of a Proxy.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.ralsadex.thingsapi.impl.IIotService interface,
     * generating a proxy if needed.
     */
    public static com.ralsadex.thingsapi.impl.IIotService asInterface(android.os.IBinder obj)
    {
      // A null binder, as when the service could not be looked up, yields null rather than a
      // Proxy, so callers must check the result.
      if ((obj==null)) {
        return null;
      }
      // queryLocalInterface returns a non-null object only when the binder lives in this process
      // and was attached under DESCRIPTOR; calls on that object then run directly, with no
      // parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.ralsadex.thingsapi.impl.IIotService))) {
        return ((com.ralsadex.thingsapi.impl.IIotService)iin);
      }
      // Otherwise each call goes through a new Proxy, which parcels its arguments and sends them
      // to the binder.
      return new com.ralsadex.thingsapi.impl.IIotService.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Runs on a Binder thread when a Proxy call arrives: the code picks the case, and each case
     * reads the arguments in exactly the order the matching Proxy method writes them, calls the
     * implementation, and writes the reply.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answers a query for the interface name; unlike the other cases, it checks no token.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_addTopicMonitor:
        {
          // Reads and checks the interface token that the Proxy wrote before any argument;
          // skipping this read would leave the read position in front of the topic list.
          data.enforceInterface(descriptor);
          java.util.List<java.lang.String> _arg0;
          _arg0 = data.createStringArrayList();
          android.content.ComponentName _arg1;
          // A ComponentName comes with a flag int: 1 is followed by the parceled component, while
          // 0 stands alone and means null, mirroring what addTopicMonitor's Proxy writes.
          if ((0!=data.readInt())) {
            _arg1 = android.content.ComponentName.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          int _arg2;
          _arg2 = data.readInt();
          boolean _result = this.addTopicMonitor(_arg0, _arg1, _arg2);
          // The exception header goes before the result because the Proxy calls readException
          // first and only then reads the boolean, which travels as int 1 or 0.
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_removeTopicMonitor:
        {
          data.enforceInterface(descriptor);
          java.util.List<java.lang.String> _arg0;
          _arg0 = data.createStringArrayList();
          android.content.ComponentName _arg1;
          if ((0!=data.readInt())) {
            _arg1 = android.content.ComponentName.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          int _arg2;
          _arg2 = data.readInt();
          boolean _result = this.removeTopicMonitor(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_setLoginHostUrl:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _result = this.setLoginHostUrl(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_testGetNetworkStatus:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.testGetNetworkStatus();
          reply.writeNoException();
          // A String result is written as it is, so a null from the implementation reaches the
          // caller as null.
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_testNotfiyNetworkStatus:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.testNotfiyNetworkStatus();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_testNotfiyTopic:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          // The int id comes first and the two strings after it, the order in which
          // testNotfiyTopic's Proxy writes them.
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          boolean _result = this.testNotfiyTopic(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_thingsServiceReboot:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.thingsServiceReboot();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_registerListener:
        {
          data.enforceInterface(descriptor);
          com.ralsadex.thingsapi.impl.IIotServiceListener _arg0;
          // The listener arrives as a raw binder and is rebuilt through
          // IIotServiceListener.Stub.asInterface before it is registered.
          _arg0 = com.ralsadex.thingsapi.impl.IIotServiceListener.Stub.asInterface(data.readStrongBinder());
          this.registerListener(_arg0);
          reply.writeNoException();
          // No result is written, so the caller reads only the exception header.
          return true;
        }
        default:
        {
          // Codes this stub does not list are left to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Serves a binder in another process: each method obtains two parcels, writes the token and
     * its arguments, makes a blocking transact, reads the exception header and then the result,
     * and recycles both parcels.
     */
    private static class Proxy implements com.ralsadex.thingsapi.impl.IIotService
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
      @Override public boolean addTopicMonitor(java.util.List<java.lang.String> topics, android.content.ComponentName componentName, int type) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStringList(topics);
          // A null component is sent as the single int 0, and a present one as 1 followed by its
          // parceled fields; the Stub reads the flag to know which form follows.
          if ((componentName!=null)) {
            _data.writeInt(1);
            componentName.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(type);
          // Flags 0 make this a two-way call: the thread waits until the service has written its
          // reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_addTopicMonitor, _data, _reply, 0);
          // Rethrows in this process any exception the service wrote into the reply, before the
          // result is read.
          _reply.readException();
          // Any nonzero int reads as true; the Stub writes 1 for true and 0 for false.
          _result = (0!=_reply.readInt());
        }
        finally {
          // Recycling in finally returns both parcels to the pool even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean removeTopicMonitor(java.util.List<java.lang.String> topics, android.content.ComponentName componentName, int type) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStringList(topics);
          if ((componentName!=null)) {
            _data.writeInt(1);
            componentName.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(type);
          boolean _status = mRemote.transact(Stub.TRANSACTION_removeTopicMonitor, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean setLoginHostUrl(java.lang.String url) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null url is written as a null string, and the Stub reads it back as null.
          _data.writeString(url);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setLoginHostUrl, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String testGetNetworkStatus() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_testGetNetworkStatus, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean testNotfiyNetworkStatus() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_testNotfiyNetworkStatus, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean testNotfiyTopic(int id, java.lang.String topic, java.lang.String payload) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The argument order here, an int and then two strings, must match the reads in the
          // Stub's testNotfiyTopic case.
          _data.writeInt(id);
          _data.writeString(topic);
          _data.writeString(payload);
          boolean _status = mRemote.transact(Stub.TRANSACTION_testNotfiyTopic, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean thingsServiceReboot() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_thingsServiceReboot, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void registerListener(com.ralsadex.thingsapi.impl.IIotServiceListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null listener is sent as a null binder; otherwise its binder is passed by reference,
          // not copied, so the service reaches the listener's own object.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
          // Only the exception header is read, since registerListener returns nothing.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION, which is 1, in this order, so addTopicMonitor is
     * 1 and registerListener is 1 + 7 = 8; both ends must agree on these numbers, and reordering
     * them makes a call run another method.
     */
    static final int TRANSACTION_addTopicMonitor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_removeTopicMonitor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_setLoginHostUrl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_testGetNetworkStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_testNotfiyNetworkStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_testNotfiyTopic = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_thingsServiceReboot = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_registerListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
  }
  /**
   * The component may be null; it is parceled behind a presence flag, and the boolean comes back
   * as an int.
   */
  public boolean addTopicMonitor(java.util.List<java.lang.String> topics, android.content.ComponentName componentName, int type) throws android.os.RemoteException;
  public boolean removeTopicMonitor(java.util.List<java.lang.String> topics, android.content.ComponentName componentName, int type) throws android.os.RemoteException;
  public boolean setLoginHostUrl(java.lang.String url) throws android.os.RemoteException;
  public java.lang.String testGetNetworkStatus() throws android.os.RemoteException;
  public boolean testNotfiyNetworkStatus() throws android.os.RemoteException;
  public boolean testNotfiyTopic(int id, java.lang.String topic, java.lang.String payload) throws android.os.RemoteException;
  public boolean thingsServiceReboot() throws android.os.RemoteException;
  /**
   * Returns nothing, but the caller still waits for the service to finish, since its Proxy makes a
   * two-way call.
   */
  public void registerListener(com.ralsadex.thingsapi.impl.IIotServiceListener listener) throws android.os.RemoteException;
}
