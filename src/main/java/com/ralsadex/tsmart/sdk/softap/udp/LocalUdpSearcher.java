/*
 * Runs an open-ended local device search: a listener thread bound to the old listen port parses
 * replies, while a sender thread broadcasts XML and JSON search requests in turn, 1500 ms apart,
 * until it is stopped. Both threads are held in static fields, so a process has one search at a
 * time and each start replaces the one before it. Each parsed reply goes to the SearchListener on
 * the receiving thread without de-duplication, so a device that answers every broadcast is
 * reported every time.
 */
package com.ralsadex.tsmart.sdk.softap.udp;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.Const;
import com.ralsadex.tsmart.sdk.softap.UdpResponseParser;
import com.ralsadex.tsmart.sdk.softap.bean.DeviceInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

/**
 *   搜索本地的 设备
*/
public class LocalUdpSearcher {

    private static final String TAG = "LocalUdpSearcher";
    /**
     * Shared by start and stop; null when no search is running.
     */
    private static SearchReceiver sReceiver;
    private static SearchSender sSender;
    // 定时发送间隔
    private static final int SEND_INTERVAL = 1500;

    /**
     * Calls stop first, so a second start tears down the earlier receiver and sender instead of
     * leaving their sockets open; the listener is called on the receiver thread, never on the
     * caller's.
     */
    public static void start(SearchListener listener) {
        stop();

        SearchReceiver searchReceiver = new SearchReceiver(listener);
        searchReceiver.start();
        sReceiver = searchReceiver;

        SearchSender searchSender = new SearchSender();
        searchSender.start();
        sSender = searchSender;
    }

    /**
     * Does nothing when no search is running; exit closes each socket, which wakes the receiver's
     * blocked wait and ends the sender's loop.
     */
    public static void stop() {
        if (sReceiver != null) {
            sReceiver.exit();
            sReceiver = null;
        }

        if (sSender != null) {
            sSender.exit();
            sSender = null;
        }
    }

    public interface SearchListener {
        void onSearched(DeviceInfo device);
    }

    private static class SearchReceiver extends UdpListener {

        private SearchListener mListener;

        SearchReceiver(SearchListener listener) {
            // Binds SELF_LISTEN_PORT_OLD (10074), the same port UdpDeviceSearcher listens on.
            super(UdpConstant.SELF_LISTEN_PORT_OLD, TAG);
            this.mListener = listener;
        }

        /**
         * Replies that carry neither marker, or that the parser turns into null, are dropped
         * without notice.
         */
        @Override
        protected void onDataReceived(String data, SocketAddress socketAddress) {
            DeviceInfo device = null;

            // JSON 格式的回复带 productKey，XML 格式的回复带 resetFlag
            if (data.contains("productKey")) {
                device = UdpResponseParser.parseJsonDeviceInfo(data);
            } else if (data.contains("resetFlag")) {
                device = UdpResponseParser.parseXmlDeviceInfo(data, false);
            }

            if (device != null) {
                mListener.onSearched(device);
            }
        }
    }

    /**
     * Sends until exit is called, with no send limit, and stops at the first IOException.
     */
    private static class SearchSender extends Thread {

        private volatile boolean done = false;
        private volatile MulticastSocket mSocket;
        private SearchWordFactory mFactory;

        SearchSender() {
            // Built with isFindSubDev false and no MAC set, so the XML request is the plain search
            // element with no device id.
            mFactory = new SearchWordFactory(false);
        }

        @Override
        public void run() {
            super.run();
            TLogUtils.dTag(TAG, "search start >>> ");
            try {
                // 创建 连接、准备消息、发送
                mSocket = new MulticastSocket();
                String xmlWords = mFactory.createWords(false);
                String jsonWords = mFactory.createWords(true);

                // 准备数据
                DatagramPacket xmlPacket = buildSendPacket(xmlWords);
                DatagramPacket jsonPacket = buildSendPacket(jsonWords);
                // True sends the XML packet and false the JSON one; flipping it each pass gives
                // XML, JSON, XML and so on, and both packets are built once and reused.
                boolean index = true;

                while (!done) {

                    if (index) {
                        mSocket.send(xmlPacket);
                        TLogUtils.dTag(TAG, "send success:  " + xmlWords);
                    } else {
                        mSocket.send(jsonPacket);
                        TLogUtils.dTag(TAG, "send success:  " + jsonWords);
                    }
                    index = !index;
                    try {
                        // exit does not interrupt this sleep, so the thread can take up to
                        // SEND_INTERVAL to notice done; an interrupt ends the loop.
                        Thread.sleep(SEND_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                close();
            }
            TLogUtils.dTag(TAG, "search end <<< ");
        }

        /**
         * Copying the volatile field to a local keeps the null check and the close on the same
         * object; clearing the field first turns a second call, from exit or the finally block,
         * into a no-op.
         */
        private void close() {
            MulticastSocket socket = mSocket;
            if (socket != null) {
                mSocket = null;
                socket.close();
            }
        }

        void exit() {
            done = true;
            close();
        }

        /**
         * getBytes uses the platform default charset, and the destination comes from
         * Const.broadcastTarget.
         */
        private DatagramPacket buildSendPacket(String stringBuilder) throws UnknownHostException {
            byte[] data = stringBuilder.getBytes();
            DatagramPacket packet = new DatagramPacket(data, data.length);
            packet.setSocketAddress(Const.broadcastTarget());
            return packet;
        }
    }

}
