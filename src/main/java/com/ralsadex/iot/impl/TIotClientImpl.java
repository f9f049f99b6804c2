/*
 * Wraps the remote IotService binder, looked up by name from ServiceManager, and gives singleton
 * access to its topic-monitor, login-URL, network-test and reboot calls. Every public call first
 * goes through getService, which caches the binder. On the first successful lookup, getService
 * creates the IIotCoreApi, adds a ClientIotCoreHandler to it, starts a HandlerThread and registers
 * a boot listener with the service. When the service reports boot completion, IotClientHander
 * polls waitforThingsservice every 200 ms until it succeeds, then re-adds callbacks and sets
 * bNeedReAddTopicAuto. ClientIotCoreHandler then re-adds all topic handlers on event 10025 and
 * clears the flag. Remote failures are logged and turned into false or an empty string.
 */
package com.ralsadex.iot.impl;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.ralsadex.iot.TUtils;
import com.ralsadex.thingsapi.impl.IIotService;
import com.ralsadex.thingsapi.impl.IIotServiceListener;

import java.util.List;

/**
 * general you should use the TIotCore interface
 * when you neet to call some special function which is implemented
 * by IotService,you can use TIotClient.
 */
public class TIotClientImpl{
    private static final String TAG = "TIotClientImpl";
    /**
     * Static, so each constructor call overwrites it; getService hands it to
     * IIotCoreApi.getInstance.
     */
    private static Context mContext;

    private IIotCoreApi mIotCoreApi = null;
    /**
     * Cached binder proxy: null until a lookup succeeds, and only getService ever assigns it.
     */
    private IIotService mIotService = null;
    private static TIotClientImpl sInst;
    //需要在log socket断开时情况下，iotservice启动成功后重新addTOpic
    private boolean bNeedReAddTopicAuto = false;

    private HandlerThread mThread;
    private IotClientHander  mHandler;
    /**
     * Only message code handled by IotClientHander; it is both the first notification and the
     * retry message.
     */
    private static final int MSG_THINGSSERVICE_BOOT_COMPLETED = 1;
    //标记已重试失败的第一阶段次数（没试到iotservice）
    private static int getServiceCount=0;

    public TIotClientImpl(Context context) {

        TIotClientImpl.mContext = context;
    }

    //reAdd topic when iotservice boot completed.
    private IIotServiceListener iServiceListener = new  IIotServiceListener.Stub(){
        @Override
        public void onBootCompleted() throws RemoteException {
            mHandler.sendEmptyMessage(MSG_THINGSSERVICE_BOOT_COMPLETED);
        }
    };

    /**
     * Creates the instance on first call; the context given on later calls is ignored.
     */
    public static TIotClientImpl getInstance(Context context) {
        if (sInst == null) {
            sInst = new TIotClientImpl(context);
        }
        return sInst;
    }


    /**
     * Any exception from the remote call, RemoteException included, yields false.
     */
    public boolean addTopicMonitor(List<String> topic, ComponentName componentName, int mCount) {

	if (getService() == null){
		TUtils.loge(TAG, "addTopicMonitor  failure get service.\n");
		return false;
	}
        try {
            return mIotService.addTopicMonitor(topic, componentName, mCount);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
    * Gets the IotService binder; on first success also initializes the client side.
    * @return the service, or null if it is not available
    */
    public  IIotService getService() {
        // Once the binder is cached, calls skip everything below and return it directly.
        if (mIotService == null) {
		//get too many times is waste.
		if (getServiceCount > 3){
			TUtils.logd(TAG, "getService is null");
			return null;
		}
		getServiceCount++;
		IBinder b = ServiceManager.getService("tcl_iot");
            	// asInterface yields null for a null binder, so an unregistered service ends in
            	// the null check below.
            	this.mIotService = IIotService.Stub.asInterface(b);
		if (mIotService == null){
			TUtils.loge(TAG, "getService binder failure get service.\n");
			return null;
		}


		/*初始化内部逻辑对象*/
             try {
                 // mIotService is already non-null here, so this nested call returns it at once
                 // and does not repeat the setup.
                 this.mIotService = this.getService();
		mIotCoreApi = IIotCoreApi.getInstance(mContext);
		//call addEventHandler  for iotservice.
		mIotCoreApi.addEventHandler(new ClientIotCoreHandler());
		//init the handler message.
		mThread=new HandlerThread("IotClient");
		mThread.start();
		// The handler must exist before registerListener, because onBootCompleted posts straight
		// to mHandler.
		mHandler=new IotClientHander(mThread.getLooper());
                mIotService.registerListener(iServiceListener);

             } catch (RemoteException e) {
                 e.printStackTrace();
             }

        }
        return this.mIotService;
    }

    public boolean removeTopicMonitor(List<String> topic, ComponentName componentName, int mCount) {
	if (getService() == null){
		TUtils.loge(TAG, "removeTopicMonitor  failure get service.\n");
		return false;
	}

        try {
            return mIotService.removeTopicMonitor(topic, componentName, mCount);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public  boolean setLoginHostUrl(String url) {
 	if (getService() == null){
		TUtils.loge(TAG, "setLoginHostUrl  failure get service.\n");
		return false;
	}
        try {
            return mIotService.setLoginHostUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns an empty string both when the service is unavailable and when the remote call
     * throws.
     */
    public String testGetNetworkStatus() {
	if (getService() == null){
		TUtils.loge(TAG, "getNetworkStatus  failure get service.\n");
		return "";
	}

        try {
            return mIotService.testGetNetworkStatus();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    public boolean testNotfiyNetworkStatus() {
	if (getService() == null){
		TUtils.loge(TAG, "notfiyNetworkStatus  failure get service.\n");
		return false;
	}

        try {
            return mIotService.testNotfiyNetworkStatus();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public boolean testNotfiyTopic(int id,String msg, String mCount) {
	if (getService() == null){
		TUtils.loge(TAG, "testNotfiyTopic  failure get service.\n");
		return false;
	}

        try {
            return mIotService.testNotfiyTopic(id,msg, mCount);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
    
    public boolean thingsServiceReboot(){
	if (getService() == null){
		TUtils.loge(TAG, "thingsServiceReboot  failure get service.\n");
		return false;
	}

        try {
            return mIotService.thingsServiceReboot();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    //reAdd topic when iotservice boot completed.
    private class  IotClientHander extends Handler{
		
	public IotClientHander(Looper mLooper) {
		super(mLooper);
	}
	//增加失败重发机制
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_THINGSSERVICE_BOOT_COMPLETED: {
				try{
					if (mIotCoreApi.waitforThingsservice()){
						mIotCoreApi.reAddCallback();
						// Set only after reAddCallback returns normally, so an exception from it
						// leads to another retry instead.
						TIotClientImpl.this.bNeedReAddTopicAuto = true;
					}else{
						TIotClientImpl.this.mHandler.sendEmptyMessageDelayed(MSG_THINGSSERVICE_BOOT_COMPLETED, 200);
					}
				}catch(Exception e){
					TIotClientImpl.this.mHandler.sendEmptyMessageDelayed(MSG_THINGSSERVICE_BOOT_COMPLETED, 200);
					e.printStackTrace();
				}
			}
		}
	}
    }

    //after iotservice boot completed, readd all topics once the socket is connected.
    private class  ClientIotCoreHandler extends IIotCoreApi.TEventHandler{

	@Override
	public void onEvent(int id){
	    TUtils.logd(TAG,"iotcore event:" + id + ",needReAddTopicAuto=" + bNeedReAddTopicAuto);
	    if (bNeedReAddTopicAuto){
		if (id == 10025){
			//需要重新addTopic
			mIotCoreApi.reAddAllTopicHandler();	
			bNeedReAddTopicAuto = false;
		}
	    }
	}
    }
}
