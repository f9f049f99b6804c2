/*
 * Sends remote-control input to the device: key codes, mouse moves, text and voice data. Also
 * starts Bluetooth remote pairing and awakening, and routes the device's replies to per-request
 * listeners. One lazily created instance holds the connection inherited from BaseProxy.
 * onDeviceConnected attaches protocolListener to that connection and onDeviceDisconnected detaches
 * it, so replies are seen only while a connection is attached. Replies are strings split on ">>"
 * whose first field is a numeric code; protocolListener uses that code to find a ResponseListener
 * in pendingCallbacks, which pairing fills by request id. Pair results are posted to the main
 * thread, while awaken results from BluetoothAwakener are forwarded directly.
 */
package com.ralsadex.tcastsdk.mediacontroller;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;
import com.ralsadex.tcastsdk.mediacontroller.device.protocol.ControlCommand;
import com.ralsadex.tcastsdk.mediacontroller.device.protocol.InputStrRequest;
import com.ralsadex.tcastsdk.mediacontroller.device.protocol.KeyActionRequest;
import com.ralsadex.tcastsdk.mediacontroller.device.protocol.MouseActionRequest;
import com.ralsadex.tcastsdk.mediacontroller.device.protocol.PairRequest;
import com.ralsadex.tcastsdk.util.BluetoothAwakener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * 远程控制代理
 */
public class TCLRemoteControlProxy extends BaseProxy{
    static final String TAG = TCLRemoteControlProxy.class.getSimpleName();
    //单例模式
    private static volatile TCLRemoteControlProxy instance;
    /**
     * Empty array used only as the monitor for creating the instance.
     */
    private static final byte[] lock = new byte[0];

    /**
     * 遥控配对回调
     */
    public interface PairCallback {
        /**
         * 配对成功回调
         */
        void onPairSuccess();
        /**
         * Each method matches one result code of a pair reply: 0 success, 1 no BLE support, 2
         * invalid MAC, 3 not found, 4 busy, 5 Bluetooth unavailable, 6 fail.
         */
        void onPairFail();
        void onNotSupportBLE();
        void onMacInvalid();
        void onNotFound();
        void onBusy();
        void onBluetoothUnAvailable();
    }

    public interface AwakenCallback {
        void onInvalidBluetoothMac();
        void onBluetoothUnavailable();
        void onBluetoothDisEnabled();
        void onUnbound();
        void onAwakenRequestFail();
        void onAwakenRequestSuccess();
    }

    /**
     * Implements every AwakenCallback method as a no-op, so callers can extend it and override
     * only the events they need.
     */
    public static class BaseAwakenCallback implements AwakenCallback{

        @Override
        public void onInvalidBluetoothMac() {

        }

        @Override
        public void onBluetoothUnavailable() {

        }

        @Override
        public void onBluetoothDisEnabled() {

        }

        @Override
        public void onUnbound() {

        }

        @Override
        public void onAwakenRequestFail() {

        }

        @Override
        public void onAwakenRequestSuccess() {

        }
    }


    public interface ResponseHandler{

    }
    /**
     * Keyed by the reply's protocol code as a decimal string, and filled by
     * pairBluetoothRemoteControl with the request id. A later registration under the same key
     * replaces the earlier listener. A concurrent map lets entries be added and read from
     * different threads.
     */
    private Map<String,ResponseListener> pendingCallbacks = new ConcurrentHashMap<String,ResponseListener>();
    /**
     * Bound to the main looper, so pair callbacks run on the main thread no matter which thread
     * delivered the reply.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private DeviceConnection.MessageListener protocolListener = new DeviceConnection.MessageListener() {
        @Override
        public void onMessage(String message) {
            if(message == null){
                return;
            }
            try{
                // For example, "7>>0" splits into ["7","0"]. Code 7 selects the listener stored
                // under "7", and that listener receives the whole array, code included.
                final String[] cmds = message.split(">>");
                int protocolCode = Integer.parseInt(cmds[0]);
                // Replies with no registered listener are ignored, apart from the switch below.
                ResponseListener responseListener = pendingCallbacks.get(""+protocolCode);
                if(responseListener!=null){
                    responseListener.onResponse(cmds);
                }
                switch (protocolCode){
                    case 249:
                    case 250:
                        break;
                    default:
                        break;
                }
            }catch (Exception e){
                // Any exception in parsing or in a listener is logged and the message dropped.
                // Examples are a non-numeric first field, or a pair reply with no second field.
                Log.e(TAG, "protocol invalid:"+e.getMessage());
            }

        }
    };

    /**
     * cmds[0] holds the protocol code and the later entries hold the reply fields.
     */
    interface ResponseListener{
        void onResponse(final String[] cmds);
    }

    private TCLRemoteControlProxy(){

    }

    /**
     * Uses the same double-checked, volatile-backed lazy creation as the other proxies, so every
     * caller shares one instance and one pendingCallbacks map.
     */
    public static TCLRemoteControlProxy getInstance() {
        if(instance == null){
            synchronized (lock) {
                if(instance == null){
                    instance = new TCLRemoteControlProxy();
                }
            }
        }
        return instance;
    }
    /**
     * 发送电源键操作
     */
    public void powerKeyAction() {
        sendKeyAction(20);
    }
    /**
     * 发送HOME键操作
     */
    public void homeKeyAction() {
        // Devices that report home-key support get code 45. Every other case, including no
        // connection, falls back to 19, and with no connection sendKeyAction then drops it anyway.
        if (deviceConnection!=null && deviceConnection.isSupportHomeKey()) {
            sendKeyAction(45);
        } else {
            sendKeyAction(19);
        }
    }

    /**
     * 发送MENU键操作
     */
    public void menuKeyAction() { sendKeyAction(18); }

    /**
     * 发送vol_add键操作
     */
    public void volUpKeyAction() {
        sendKeyAction(21);
    }

    /**
     * 发送vol_roll_down键操作
     */
    public void volDownKeyAction() {
        sendKeyAction(22);
    }

    /**
     * 发送channel_add键操作
     */
    public void channelUpKeyAction() {
        sendKeyAction(27);
    }

    /**
     * 发送channel_roll_down键操作
     */
    public void channelDownKeyAction() {
        sendKeyAction(28);
    }

    /**
     * 发送BACK键操作
     */
    public void backKeyAction() {
        sendKeyAction(16);
    }

    /**
     * 发送ENTER键操作
     */
    public void okKeyAction() {
        sendKeyAction(15);
    }

    /**
     * 发送UP键操作
     */
    public void dirUpKeyAction() {
        sendKeyAction(11);
    }

    /**
     * 发送DN键操作
     */
    public void dirDownKeyAction() {
        sendKeyAction(12);
    }

    /**
     * 发送RIGHT键操作
     */
    public void dirRightKeyAction() {
        sendKeyAction(14);
    }

    /**
     * 发送LEFT键操作
     */
    public void dirLeftKeyAction() {
        sendKeyAction(13);
    }

    /**
     * 发送右键鼠标点击操作
     */
    public void mouseRightKeyAction() {
        sendKeyAction(40);
    }

    /**
     * 发送左键鼠标点击操作
     */
    public void mouseLeftKeyAction() {
        sendKeyAction(39);
    }

    /**
     * 发送静音切换操作
     */
    public void muteAction() {
        sendKeyAction(23);
    }

    /**
     * 发送控制操作
     * @param keyCode 控制动作改变代码*/
    public void sendKeyAction(int keyCode) {
        // The code is sent as its decimal text, so 21 becomes "21". Every key helper above goes
        // through here, and nothing is sent unless the connection exists, is connected and the
        // check-package flag is set.
        String keyCodeText = String.valueOf(keyCode);
        if (deviceConnection != null && deviceConnection.isConnected()) {
            if(TCLDeviceManager.getInstance().getCheckPackageFlag()) {
                KeyActionRequest request = new KeyActionRequest();
                request.keyCode = keyCodeText;
                deviceConnection.send(request);
            }
        }
    }

    /**
     * 发送鼠标移动操作
     * @param x 鼠标x轴运动距离
     * @param y 鼠标y轴运动距离
     */
    public void sendMouseAction(int x,int y){
        // x and y are passed through unchanged with no range check or clamping, under the same
        // gate as key actions.
        if(deviceConnection != null && deviceConnection.isConnected()) {
            if(TCLDeviceManager.getInstance().getCheckPackageFlag()) {
                MouseActionRequest request = new MouseActionRequest();
                request.x = x;
                request.y = y;
                deviceConnection.send(request);
            }
        }
    }

    /**
     * 拓展：发送文本到电视
     */
    public void sendInputStr(String inputStr) {
        // The text goes into the request exactly as given, with no length or null check here.
        if (deviceConnection != null && deviceConnection.isConnected()) {
            if(TCLDeviceManager.getInstance().getCheckPackageFlag()) {
                InputStrRequest request = new InputStrRequest();
                request.text = inputStr;
                deviceConnection.send(request);
            }
        }
    }

    /**
     * 发送录音
     * @param audioStr 录音数据
     */
    public void sendVoiceRecord(String audioStr) {
        // The audio data is carried as a ControlCommand whose data field is the given string.
        if (deviceConnection != null && deviceConnection.isConnected()) {
            if(TCLDeviceManager.getInstance().getCheckPackageFlag()) {
                ControlCommand request = new ControlCommand();
                request.data = audioStr;
                deviceConnection.send(request);
            }
        }
    }

    /**
     * 唤醒蓝牙遥控器
     */
    public void awaken(final String bluetoothMac, final AwakenCallback awakenCallback) {
        // bluetoothMac is passed straight to BluetoothAwakener with no check here. Every listener
        // event is forwarded to awakenCallback, and if that is null the events are ignored.
        BluetoothAwakener.awaken(bluetoothMac, new BluetoothAwakener.AwakenListener() {
            @Override
            public void onInvalidBluetoothMac() {
                if (null != awakenCallback) {
                    awakenCallback.onInvalidBluetoothMac();
                }
            }

            @Override
            public void onBluetoothUnavailable() {
                if (null != awakenCallback) {
                    awakenCallback.onBluetoothUnavailable();
                }
            }

            @Override
            public void onBluetoothDisEnabled() {
                if (null != awakenCallback) {
                    awakenCallback.onBluetoothDisEnabled();
                }
            }

            @Override
            public void onUnbound() {
                if (null != awakenCallback) {
                    awakenCallback.onUnbound();
                }
            }

            @Override
            public void onAwakenRequestFail() {
                if (null != awakenCallback) {
                    awakenCallback.onAwakenRequestFail();
                }
            }

            @Override
            public void onAwakenRequestSuccess() {
                if (null != awakenCallback) {
                    awakenCallback.onAwakenRequestSuccess();
                }
            }

            @Override
            public void onAwakenCompleted() {
                // AwakenCallback has no completion method, so completion is also reported through
                // onAwakenRequestSuccess, and the caller cannot tell the two events apart.
                if (null != awakenCallback) {
                    awakenCallback.onAwakenRequestSuccess();
                }
            }


        });
    }

    /**
     * 根据从遥控器获取的mac地址判断蓝牙遥控器配对接口
     * @param bluetoothMac 待配对的蓝牙遥控器mac地址
     * @return true：配对请求发送成功
     *         false：配对请求发送失败
     */
    public boolean pairBluetoothRemoteControl(String bluetoothMac, final PairCallback pairCallback) {
        // Unlike the other senders, this checks only the connection and not the check-package
        // flag. A true result means the request was sent, not that pairing succeeded; the outcome
        // arrives later through pairCallback.
        if(deviceConnection != null && deviceConnection.isConnected()){

            PairRequest pairRequest = new PairRequest();
            // The listener is registered before the request is sent, so even an immediate reply
            // finds it. It is stored under the request id, which protocolListener matches against
            // a reply's first field.
            pendingCallbacks.put(""+pairRequest.getRequestId(), new ResponseListener() {
                @Override
                public void onResponse(String[] cmds) {
                    // cmds[1] is the result code; a reply without it throws here, and
                    // protocolListener catches and logs that.
                    String connectState = cmds[1];
                    switch (connectState){
                        case "1":
                            // Each case posts to the main handler, so pairCallback runs on the
                            // main thread. A null pairCallback drops the result.
                            if(pairCallback != null) mainHandler.post(new Runnable() {
                                @Override
                                public void run() {pairCallback.onNotSupportBLE();}});
                            break;
                        case "2":
                            if(pairCallback != null) mainHandler.post(new Runnable() {
                                @Override
                                public void run() {pairCallback.onMacInvalid();}});
                            break;
                        case "3":
                            if(pairCallback != null) mainHandler.post(new Runnable() {
                                @Override
                                public void run() {pairCallback.onNotFound();}});
                            break;
                        case "4":
                            if(pairCallback != null) mainHandler.post(new Runnable() {
                                @Override
                                public void run() {pairCallback.onBusy();}});
                            break;
                        case "5":
                            if(pairCallback != null) mainHandler.post(new Runnable() {
                                @Override
                                public void run() {pairCallback.onBluetoothUnAvailable();}});
                            break;
                        case "6":
                            if(pairCallback != null) mainHandler.post(new Runnable() {
                                @Override
                                public void run() {pairCallback.onPairFail();}});
                            break;
                        case "0":
                            if(pairCallback != null) mainHandler.post(new Runnable() {
                                @Override
                                public void run() {pairCallback.onPairSuccess();}});
                            break;
                        // An unknown result code is only logged, and pairCallback hears nothing.
                        default:
                            Log.d(TAG,"connectState = " + connectState);
                            break;
                    }
                }
            });
            pairRequest.setMac(bluetoothMac);
            deviceConnection.send(pairRequest);
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onDeviceConnected(DeviceConnection deviceConnection) {
        super.onDeviceConnected(deviceConnection);
        // Registers on the proxy's deviceConnection field after the superclass call, not on the
        // argument.
        this.deviceConnection.addMessageListener(protocolListener);
    }
    @Override
    public void onDeviceDisconnected(DeviceConnection deviceConnection) {
        // Removed from the argument before the superclass call, so replies stop reaching
        // protocolListener.
        deviceConnection.removeMessageListener(protocolListener);
        super.onDeviceDisconnected(deviceConnection);
    }
}
