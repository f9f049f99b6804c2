/*
 * Runs a bounded device search, either for Wi-Fi devices (all of them, or one by MAC) or for the
 * sub-devices of a gateway. start launches a listener thread on the old listen port, a sender
 * thread that broadcasts requests a fixed number of times, and an optional timer thread; stop ends
 * the listener and the sender and clears the running flag that the timer checks before it reports
 * a timeout. Results reach the callback on the listener thread once for each parsed reply: Wi-Fi
 * searches report the whole accumulated set each time, and sub-device searches report each device
 * on its own.
 */
package com.ralsadex.tsmart.sdk.softap.udp;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.Const;
import com.ralsadex.tsmart.sdk.softap.UdpResponseParser;
import com.ralsadex.tsmart.sdk.softap.bean.DeviceInfo;

import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 此类用于设备搜索、设备发现
 * Use to find device  by UDP broadcast
 */
public class UdpDeviceSearcher {

    private static final String TAG = UdpConstant.TAG;
    private boolean isFindSubDev;
    private String gatewayId;
    private DevSearchListener mListener;
    private String softApMac;
    private String randomCode;
    /**
     * Set by start and cleared by stop, and read from the timer thread, hence volatile.
     */
    private volatile boolean running = false;
    private UdpSender mUdpSender;

    private UdpDeviceSearcher(boolean isFindSubDev, String gatewayId, String softApMac, String randomCode) {
        this.isFindSubDev = isFindSubDev;
        this.gatewayId = gatewayId;
        this.softApMac = softApMac;
        this.randomCode = randomCode;
    }

    /**
     * Search for sub device
     * @param gatewayId gateway id
     * @param randomCode random code
     * @return {@link UdpDeviceSearcher}
     */
    public static UdpDeviceSearcher createForSubSearch(String gatewayId, String randomCode) {
        // A sub-device search sends only the searchSubDevice request; no MAC is used in this mode.
        return new UdpDeviceSearcher(true, gatewayId, null, randomCode);
    }

    /**
     * Search for wifi
     * @param softApMac 设备的 mac，为空时搜索所有设备
     * @return UdpDeviceSearcher
     */
    public static UdpDeviceSearcher createForWifiSearch(String softApMac) {
        // The random code is left empty because the Wi-Fi XML request does not use it.
        return new UdpDeviceSearcher(false, null, softApMac, "");
    }

    /** start找到设备 with timeout */
    public void searchDevices(long timeout, SearchTimeoutCallback searchCallback) {
        start(timeout, searchCallback);
    }

    /** Find the device without timeout
    */
    public void searchDevices(SearchCallback searchCallback) {
        // Timeout 0 starts no timer; sending ends after its fixed count, but the listener keeps
        // reporting replies until stop is called.
        start(0, searchCallback);
    }

    private void start(long timeout, SearchCallback searchCallback) {
        // Ends any earlier listener and sender, so a restart does not keep two sockets on the
        // listen port.
        stop();
        mListener = new DevSearchListener(UdpConstant.SELF_LISTEN_PORT_OLD, searchCallback);
        mListener.start();
        mUdpSender = new UdpSender();
        mUdpSender.start();
        // A timer starts only for a positive timeout and a callback that implements
        // SearchTimeoutCallback; a plain SearchCallback passed with a timeout never gets
        // onTimeout.
        if (timeout > 0 && searchCallback instanceof SearchTimeoutCallback) {
            new TimeoutThread(timeout, (SearchTimeoutCallback) searchCallback).start();
        }
        running = true;
    }

    /**
     * Leaves any timer thread running, but because running is now false, the timer calls neither
     * stop nor onTimeout when it wakes.
     */
    public void stop() {
        if (mListener != null) {
            mListener.exit();
            mListener = null;
        }
        if (mUdpSender != null) {
            mUdpSender.exit();
            mUdpSender = null;
        }
        running = false;
    }

    public interface SearchTimeoutCallback extends SearchCallback{
        void onTimeout();
    }

    public interface SearchCallback {
        void onSearchFinished(List<DeviceInfo> deviceList);
    }

    /**
     * Inner, non-static class, so it reads the outer isFindSubDev when choosing how to parse and
     * report.
     */
    public class DevSearchListener extends UdpListener {

        private final Set<DeviceInfo> mDeviceSet = new HashSet<>();
        private SearchCallback mCallback;

        DevSearchListener(int listenPort, SearchCallback callback) {
            super(listenPort, TAG);
            this.mCallback = callback;
        }

        @Override
        protected void onDataReceived(String data, SocketAddress address) {
            DeviceInfo deviceInfo = null;

            if (data.contains("productKey")) {
                deviceInfo = UdpResponseParser.parseJsonDeviceInfo(data);
            } else if (data.contains("step") || data.contains("resetFlag")) {
                deviceInfo = UdpResponseParser.parseXmlDeviceInfo(data, isFindSubDev);
            }

            if (deviceInfo != null) {
                if (isFindSubDev) {
                    if (mCallback != null) {
                        mCallback.onSearchFinished(Collections.singletonList(deviceInfo));
                    }
                } else {
                    // The HashSet merges replies that DeviceInfo's equals and hashCode treat as
                    // one device, yet the callback still fires for every reply with a fresh copy
                    // of the set; for example, two devices that each answer three times give six
                    // callbacks, the later ones listing both devices.
                    mDeviceSet.add(deviceInfo);
                    if (mCallback != null) {
                        mCallback.onSearchFinished(new ArrayList<>(mDeviceSet));
                    }
                }
            }
        }

        /**
         * Returns a copy, so callers cannot change the set.
         */
        List<DeviceInfo> getDevices() {
            return new ArrayList<>(mDeviceSet);
        }
    }

    /**
     * Waits on a latch with a timeout, then reports onTimeout only if the search is still running.
     */
    private class TimeoutThread extends Thread {
        private CountDownLatch mCountDownLatch = new CountDownLatch(1);
        private long timeout;
        private SearchTimeoutCallback mSearchCallback;

        private TimeoutThread(long timeout, SearchTimeoutCallback searchCallback) {
            this.timeout = timeout;
            this.mSearchCallback = searchCallback;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Returns after timeout milliseconds unless the latch is released first; an
                // interrupt also falls through to the running check.
                mCountDownLatch.await(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // stop runs before onTimeout, so the sockets are already closed when the callback
            // runs.
            if (running) {
                stop();
                mSearchCallback.onTimeout();
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    private class UdpSender extends Thread {
        private volatile boolean done = false;
        private int sendNum = 0;
        private final SearchWordFactory mFactory;
        private volatile MulticastSocket mMulticastSocket;

        /**
         * Sets up its own factory from the outer search's mode, gateway id, MAC and random code.
         */
        UdpSender() {
            this.mFactory = new SearchWordFactory(isFindSubDev);
            mFactory.setGatewayId(gatewayId);
            mFactory.setSoftApMac(softApMac);
            mFactory.setRandomCode(randomCode);
        }

        @Override
        public void run() {
            super.run();
            TLogUtils.dTag(TAG, "sendBroadcast start >>>");
            try {
                InetSocketAddress targetAddr = Const.broadcastTarget();
                mMulticastSocket = new MulticastSocket();
                // A Wi-Fi search makes 100 sends 1500 ms apart, about 148.5 s because no sleep
                // follows the last send; a sub-device search makes 120 sends 1000 ms apart, about
                // 119 s.
                long sendInterval = 1500;
                int totalSendNum = 100;
                if (isFindSubDev) {
                    sendInterval = 1000;
                    totalSendNum = 120;
                }
                while (!done) {
                    try {
                        String words;
                        if (isFindSubDev) {
                            words = mFactory.createWords(false);
                        } else {
                            // Even counts send XML and odd counts send JSON, so the first
                            // broadcast is XML.
                            if (sendNum % 2 == 0) {
                                words = mFactory.createWords(false);
                            } else {
                                words = mFactory.createWords(true);
                            }
                        }
                        DatagramPacket packet = new DatagramPacket(words.getBytes(), words.length(), targetAddr);
                        mMulticastSocket.send(packet);
                        TLogUtils.dTag(TAG, "findDevice:: send success....." + words);
                    } catch (Exception e1) {
                        TLogUtils.dTag(TAG, "findDevice:: send exception....." + e1.getMessage());
                        e1.printStackTrace();
                    }
                    sendNum++;
                    // The count includes failed sends, and an interrupted sleep is only logged, so
                    // sending continues.
                    if (sendNum < totalSendNum) {
                        try {
                            Thread.sleep(sendInterval);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        done = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                TLogUtils.dTag(TAG, "findDevice:: Exception..." + e.getMessage());
            } finally {
                close();
            }
            TLogUtils.dTag(TAG, "sendBroadcast end <<<");
        }

        void close() {
            MulticastSocket socket = mMulticastSocket;
            if (socket != null) {
                mMulticastSocket = null;
                socket.close();
            }
        }

        void exit() {
            done = true;
            close();
        }
    }

}
