package com.ralsadex.tcastsdk.mediacontroller.transport;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralsadex.tcastsdk.mediacontroller.protocol.ProtocolSink;
import com.ralsadex.tcastsdk.util.Message2;
import com.ralsadex.tcastsdk.util.Response2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The TCP link to a TV. Both ways a frame is a 4-byte big-endian length followed by that many
 * bytes of UTF-8 text (see PacketWriter); frames are not encrypted. Everything the link does is
 * told to its ProtocolSink: start2 once connected, onMessage for each frame read, onIdle when
 * nothing was sent for a while, onError on a failure, and stop exactly once when the link ends.
 * A frame that repeats the text of a request still waiting for its answer is that answer.
 */
public final class Connection {

    private static final String TAG = "TCastConnection";
    /** Error codes given to ProtocolSink.onError. */
    public static final int ERROR_CONNECT = 1;
    public static final int ERROR_READ = 2;
    public static final int ERROR_WRITE = 3;

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int MAX_FRAME_BYTES = 1 << 20;

    private final String host;
    private final int port;
    private final ProtocolSink sink;
    private final LinkedList<SyncRequest> pending = new LinkedList<SyncRequest>();
    private final Object lock = new Object();
    private Socket socket;
    private PacketWriter writer;
    private boolean opened;
    private boolean closed;

    public interface ConnectionListener {
        void onWriteIdle();

        void onWriteError();

        /** The main thread's handler, on which the writer reports. */
        final class MainHandler extends Handler {
            private static MainHandler sInstance;

            private MainHandler() {
                super(Looper.getMainLooper());
            }

            public static synchronized MainHandler getInstance() {
                if (sInstance == null || sInstance.getLooper() != Looper.getMainLooper()) {
                    sInstance = new MainHandler();
                }
                return sInstance;
            }
        }
    }

    public Connection(String host, int port, ProtocolSink sink) {
        this.host = host;
        this.port = port;
        this.sink = sink;
    }

    /** Connects and reads in a thread of its own; returns at once. Only the first call acts. */
    public void open() {
        synchronized (lock) {
            if (opened) {
                return;
            }
            opened = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataInputStream in;
                try {
                    Socket s = new Socket();
                    s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                    synchronized (lock) {
                        if (closed) {
                            s.close();
                            return;
                        }
                        socket = s;
                        writer = new PlainPacketWriter(new DataOutputStream(s.getOutputStream()), writeListener);
                    }
                    in = new DataInputStream(s.getInputStream());
                } catch (IOException e) {
                    Log.e(TAG, "connect " + host + ":" + port + " failed: " + e.getMessage());
                    sink.onError(ERROR_CONNECT, e);
                    close();
                    return;
                }
                sink.start2();
                readFrames(in);
            }
        }, "TCastConnection-" + host).start();
    }

    private void readFrames(DataInputStream in) {
        try {
            while (true) {
                int length = in.readInt();
                if (length < 0 || length > MAX_FRAME_BYTES) {
                    throw new IOException("bad frame length " + length);
                }
                byte[] data = new byte[length];
                in.readFully(data);
                String text = new String(data, "utf-8");
                if (!answer(text)) {
                    sink.onMessage(text);
                }
            }
        } catch (IOException e) {
            if (!isClosed()) {
                Log.e(TAG, "read from " + host + " ended: " + e);
                sink.onError(ERROR_READ, e instanceof EOFException ? null : e);
                close();
            }
        }
    }

    /** Hands the frame to the oldest waiting request with the same text, if there is one. */
    private boolean answer(String text) {
        SyncRequest answered = null;
        synchronized (pending) {
            for (Iterator<SyncRequest> it = pending.iterator(); it.hasNext(); ) {
                SyncRequest request = it.next();
                if (request.getData().equals(text)) {
                    it.remove();
                    answered = request;
                    break;
                }
            }
        }
        if (answered == null) {
            return false;
        }
        answered.putResponse(new Response2());
        return true;
    }

    /** Sends a request whose command is its text; its answer is put to it when the TV sends it. */
    public void send(SyncRequest request) {
        request.setData(request.getCommand());
        synchronized (pending) {
            pending.add(request);
        }
        write(request);
    }

    /** Queues a message for sending; dropped while the link is not (or no longer) open. */
    public void write(Message2 message) {
        PacketWriter w;
        synchronized (lock) {
            w = closed ? null : writer;
        }
        if (w != null) {
            w.enqueue(message);
        } else {
            Log.w(TAG, "not connected, dropped: " + message.getData());
        }
    }

    /** Ends the link; the sink is told (stop) once. */
    public void close() {
        Socket s;
        PacketWriter w;
        synchronized (lock) {
            if (closed) {
                return;
            }
            closed = true;
            s = socket;
            w = writer;
        }
        if (w != null) {
            w.close();
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Log.w(TAG, "close: " + e.getMessage());
            }
        }
        synchronized (pending) {
            pending.clear();
        }
        sink.stop();
    }

    private boolean isClosed() {
        synchronized (lock) {
            return closed;
        }
    }

    private final ConnectionListener writeListener = new ConnectionListener() {
        @Override
        public void onWriteIdle() {
            if (!isClosed()) {
                sink.onIdle();
            }
        }

        @Override
        public void onWriteError() {
            if (!isClosed()) {
                sink.onError(ERROR_WRITE, null);
                close();
            }
        }
    };
}
