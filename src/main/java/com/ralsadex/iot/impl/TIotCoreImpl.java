/*
 * Implements TIotCore as a singleton that maps Android Handlers onto IIotCoreApi topic and event
 * callbacks. Each (topic, Handler) pair and each event Handler is wrapped once. Topic wrappers are
 * registered with IIotCoreApi, event wrappers with IIotCoreApi and IIotLoginApi, and the wrappers
 * are kept in static lists so duplicates are skipped and removals can find them. Callbacks reach
 * the Handler as Messages: what 0 carries id, topic and payload in the data Bundle, and what 1
 * carries the event code in arg1. Every public method returns false and does nothing while
 * IIotCoreApi.iotServiceSucc is false; monitor, login-URL and reboot calls are delegated to
 * TIotClientImpl.
 */
package com.ralsadex.iot.impl;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralsadex.iot.TIotCore;
import com.ralsadex.iot.TUtils;

import java.util.ArrayList;
import java.util.List;

public class TIotCoreImpl implements TIotCore{

    private final static String  TAG="TIotCoreImpl";
    private static Context mContext;

    /**
     * Static lists shared by all instances; they only hold wrappers whose registration returned 0.
     */
    private static List<TTopicHandler> mTopicHandlerList=new ArrayList<TTopicHandler>();
    private static List<TEventHandler> mEventHandlerList=new ArrayList<TEventHandler>();
    private TIotClientImpl mIotClient=null;
    private IIotCoreApi mIotCoreApi=null;
    private IIotLoginApi mIotLoginApi=null;
    private static TIotCoreImpl sInst;

    /**
     * Creating the core also creates the TIotClientImpl singleton if it does not exist yet.
     */
    private  TIotCoreImpl(Context context) {

        TUtils.logd(TAG, "new instance.\n");
        TIotCoreImpl.mContext = context;

        mIotClient = TIotClientImpl.getInstance(context);

	//两者之前无顺序关系。
        mIotCoreApi = IIotCoreApi.getInstance(mContext);
        mIotLoginApi = IIotLoginApi.getInstance();

    }


    /**
     * Linear search that matches the topic by equals and the Handler by identity; it returns null
     * for a null argument or when nothing matches.
     */
    private TTopicHandler findTopicHandler(String topic,Handler handler){

    	int j = 0;
        int size = mTopicHandlerList.size();

	if (topic == null || handler == null)
	    return null;
        for (j = 0; j < size; j++) {

            TTopicHandler temp = mTopicHandlerList.get(j);
	    if (temp != null) {
            	if(topic.equals(temp.mTopic)&&temp.mHandler==handler){
                    return mTopicHandlerList.get(j);
            	}
	    }

        }
        return null;
    }

    /**
     * Matches by Handler identity only, so one wrapper stands for a Handler across all event
     * sources.
     */
    private TEventHandler findEventHandler(Handler handler){
        int j = 0;
        int size = mEventHandlerList.size();

	if (handler == null)
	    return null;

        for (j = 0; j < size; j++) {
            TEventHandler temp = mEventHandlerList.get(j);
	    if (temp != null) {
	        if(temp.mHandler == handler){
	            return mEventHandlerList.get(j);
        	}
	    }
        }
        return null;
    }

    public static TIotCoreImpl getInstance(Context context) {
        if (sInst == null) {
            sInst = new TIotCoreImpl(context);
        }
        return sInst;
    }

    /**
     * mHandler and mTopic are assigned but not declared here, so they are fields of
     * IIotCoreApi.TTopicHandler.
     */
    public class TTopicHandler extends IIotCoreApi.TTopicHandler{

        public TTopicHandler(String topic, Handler handler) {
            this.mHandler = handler;
            this.mTopic = topic;
        }

        @Override
        public void onTopic(int id,String topic, String payload) {
            if (this.mHandler == null){
                TUtils.loge(TAG,"onTopic IotCore invalid handler");
                    return;
            }

            Message msg = Message.obtain();
            // Message.getData creates an empty Bundle when none is set, so the branch below is
            // only a fallback.
            Bundle b = msg.getData();
            if (b == null) {
                TUtils.logd(TAG,"onTopic Message failure getData");
                b = new Bundle();
                msg.setData(b);
            }
	    //topicid maybe diffrent with topic.
	    b.putInt("id",id);
            b.putString("topic", topic);
            b.putString("payload", payload);
            // what 0 marks a topic message, as opposed to what 1 used for events.
            msg.what = 0;
            this.mHandler.sendMessage(msg);
            TUtils.logd(TAG,"onTopic(),sendMessage(" + topic +") to "+this.mHandler);
        }
    }

    public class TEventHandler extends IIotCoreApi.TEventHandler{
    	public Handler mHandler;

        public TEventHandler(Handler handler) {
            this.mHandler = handler;
        }

        @Override
        public void onEvent(int event){
		if (this.mHandler == null){
		    TUtils.loge(TAG,"onEvent IotCore invalid handler");
			return;
		}
	        //通知的事件不多，不需要复杂的处理。
	        //第一次上电的鉴权和连接
        	if ((event == 10012)||
		    (event == 10028)||
		    (event == 10029)||
		    (event == 10018)){
			//第一次上电，可以发送。
	       		Message msg = Message.obtain();
		    	msg.what = 1;
		    	msg.arg1 = event;
		    	this.mHandler.sendMessage(msg);
	        }

        }
    }

    @Override
    public boolean addEventHandler(Handler handler){
	if (IIotCoreApi.iotServiceSucc == false)
		return false;

        TUtils.logd(TAG,"addEventHandler handler:" + handler);
	if (handler == null)
	    return false;

        if (findEventHandler(handler) == null) {
            TEventHandler msg = new TEventHandler(handler);
	    if (this.mIotCoreApi.addEventHandler(msg) == 0){
		  // The wrapper must be accepted by both APIs: if the login API refuses it, the core
		  // registration is undone and nothing is recorded.
		  if (this.mIotLoginApi.addEventHandler(msg) == 0){
		      mEventHandlerList.add(msg);
		  }else{
		      this.mIotCoreApi.removeEventHandler(msg);
		  }
	    }
        }else{
            TUtils.logd(TAG,"addEventHandle already added:" + handler );
        }
        return true;
    }

    @Override
    public boolean addTopicHandler(List<String> topicList, Handler handler) {
	if (IIotCoreApi.iotServiceSucc == false)
		return false;

        int j = 0;
        int size = topicList.size();

        TUtils.logd(TAG,"addTopicHandler:topic:" + topicList + ",handler:" + handler);

	if (handler == null)
	    return false;

        for (j = 0; j < size; j++) {
	    if (findTopicHandler(topicList.get(j),handler) == null){
            	TTopicHandler msg = new TTopicHandler(topicList.get(j), handler);

	        //核心底层的addtopic。
	        if (this.mIotCoreApi.addTopicHandler(msg) == 0)
		      mTopicHandlerList.add(msg);
	    }else{
		    TUtils.logd(TAG,"addTopicHandler:topic:" + topicList.get(j) + " already added" );
	    }
        }

        return true;
    }

    @Override
    public boolean addTopicMonitor(List<String> topic, ComponentName componentName, int mCount) {
	if (IIotCoreApi.iotServiceSucc == false)
		return false;

        TUtils.logd(TAG,"addTopicMonitor:topic:" + topic + ",component:" + componentName + ",type:" + mCount);
        return this.mIotClient.addTopicMonitor(topic, componentName, mCount);
    }

    @Override
    public boolean enableConnect(boolean enable) {
	if (IIotCoreApi.iotServiceSucc == false)
		return false;

        return this.mIotCoreApi.enableConnect(enable);
    }

    @Override
    public boolean postData(String topic,String payload) {
        if (IIotCoreApi.iotServiceSucc == false)
		return false;

        TUtils.logd(TAG,"postData:topic:" + topic + ",payload:" + payload);
	try{
	        return this.mIotCoreApi.postData(topic, payload);
	}catch(Exception e){
		e.printStackTrace();
		return false;
	}
    }

    @Override
    public boolean removeEventHandler(Handler handler) {
	if (IIotCoreApi.iotServiceSucc == false)
		return false;

	if (handler == null)
	    return false;

        TEventHandler msg = findEventHandler(handler);
        if (msg != null ){
            //寻址编址，删除。
            this.mIotCoreApi.removeEventHandler(msg);
            this.mIotLoginApi.removeEventHandler(msg);
            mEventHandlerList.remove(msg);
        }

        return true;

    }


    @Override
    public boolean removeTopicHandler(List<String> topicList,Handler handler) {
	if(IIotCoreApi.iotServiceSucc == false)
		return false;

        int j = 0;
        int size = topicList.size();
	TTopicHandler temTTopicHandler;

        TUtils.logd(TAG,"removeTopicHandler:topic:" + topicList + ",handler:" + handler);

	if (handler == null)
	    return false;

        for (j = 0; j < size; j++) {
	    temTTopicHandler = findTopicHandler(topicList.get(j),handler);
	    if (temTTopicHandler != null){
		    //findTopic保证了不需要走普通的删除。
		    if (this.mIotCoreApi.removeTopicHandler(temTTopicHandler) == 0){
              	      mTopicHandlerList.remove(temTTopicHandler);
	    	    }
	    }else{
		    TUtils.loge(TAG,"removeEvnetHandler not find topic" + topicList.get(j));
	    }
        }
        return true;
    }

    @Override
    public boolean removeTopicMonitor(List<String> topic, ComponentName componentName, int mCount) {
	if (IIotCoreApi.iotServiceSucc == false)
		return false;

        TUtils.logd(TAG,"removeTopicMonitor:topic:" + topic + ",component:" + componentName + ",type:" + mCount);
        return this.mIotClient.removeTopicMonitor(topic, componentName, mCount);
    }

    @Override
    public boolean setLoginHostUrl(String url) {
        if (IIotCoreApi.iotServiceSucc == false)
		return false;

        return this.mIotClient.setLoginHostUrl(url);
    }

     @Override
    public boolean thingsServiceReboot() {
        if (IIotCoreApi.iotServiceSucc == false)
		return false;

        return this.mIotClient.thingsServiceReboot();
    }

}
