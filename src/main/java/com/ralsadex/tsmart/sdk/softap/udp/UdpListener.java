/*
 * Base thread that receives UDP datagrams on a fixed port: run binds a socket with address reuse,
 * blocks on receive, decodes each datagram as trimmed text and passes the non-empty ones to the
 * subclass's onDataReceived on this thread. exit sets done and closes the socket, which makes the
 * blocked receive throw and ends the loop.
 */
package com.ralsadex.tsmart.sdk.softap.udp;

import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 *  UDP 监听的封装
*/
public abstract class UdpListener extends Thread {
    private volatile boolean done;
    private volatile DatagramSocket ds;
    private final ByteBuffer buffer;
    private int listenPort;
    private final String mTag;

    /**
     * Use UDP to listen broadcast
     *
     * @param udpPort monitor port
     * @param tag TAG of monitor,convenient to find logs for different sub class
     */
    public UdpListener(int udpPort, String tag) {
        done = false;
        // One 2048-byte buffer is reused for every datagram, so a longer datagram is truncated,
        // and each one's text is built before the next receive overwrites the buffer.
        buffer = ByteBuffer.allocate(2048);
        this.listenPort = udpPort;
        mTag = tag;
    }

    @Override
    public void run() {
        super.run();

        TLogUtils.dTag(mTag, " LISTEN START >>> " + listenPort);
        try {
            // Created unbound so SO_REUSEADDR can be set before bind, letting more than one
            // listener, such as both searchers here, bind the same port.
            ds = new DatagramSocket(null);
            ds.setReuseAddress(true);
            ds.bind(new InetSocketAddress(listenPort));
            DatagramPacket dp = new DatagramPacket(buffer.array(), buffer.capacity());

            while (!done) {
                ds.receive(dp);
                // Decoded with the platform default charset; trim removes padding and whitespace
                // before the empty check.
                String data = new String(dp.getData(), dp.getOffset(), dp.getLength()).trim();
                TLogUtils.dTag(mTag, "RECEIVE DATA : " + data);

                if (TextUtils.isEmpty(data)) {
                    continue;
                }
                onDataReceived(data, dp.getSocketAddress());
            }
        } catch (Exception e) {
            TLogUtils.wTag(mTag, " LISTEN ERROR : " + e.getMessage());
        } finally {
            close();
        }

        TLogUtils.dTag(mTag, " LISTEN END <<<  " + listenPort);
    }

    /**
     * 传入的data 已进行过 trim 处理
    */
    protected abstract void onDataReceived(String data, SocketAddress remoteAddress);

    /**
     * The field is cleared before the socket is closed, so a second call does nothing.
     */
    public void close() {
        DatagramSocket socket = ds;
        if (socket != null) {
            ds = null;
            socket.close();
        }
    }

    public void exit() {
        done = true;
        close();
    }

}
