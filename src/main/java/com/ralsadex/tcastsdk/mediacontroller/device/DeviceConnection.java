package com.ralsadex.tcastsdk.mediacontroller.device;

import android.util.Log;

import com.ralsadex.tcastsdk.mediacontroller.bean.TCLDeviceInfo;
import com.ralsadex.tcastsdk.mediacontroller.core.message.ProtocolMessage;
import com.ralsadex.tcastsdk.mediacontroller.protocol.PostingProtocolSink;
import com.ralsadex.tcastsdk.mediacontroller.protocol.ProtocolSink;
import com.ralsadex.tcastsdk.mediacontroller.protocol.ProtocolV6Handler;
import com.ralsadex.tcastsdk.mediacontroller.request.RequestManager;
import com.ralsadex.tcastsdk.mediacontroller.transport.Connection;
import com.ralsadex.tcastsdk.util.DeviceInfo2;
import com.ralsadex.tcastsdk.util.Message2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One TV found on the network, and the control connection to it (at the TV's address and the
 * port its search answer gave). The TV's messages are ">>"-separated text led by a number code;
 * every one read is handed to the message listeners, in the reading thread. Requests
 * (device.protocol) go out as they are; commands go out as "150>>" + their content through a
 * RequestManager and the TV answers each by sending its text back. TVs of protocol version 6 or
 * more first take a PlayV6 handshake (ProtocolV6Handler); for the others the link is ready once
 * open. The owner's ProtocolCallback hears when the link is ready (onReady), its errors, and
 * when it has ended (onStopped).
 */
public class DeviceConnection extends com.ralsadex.tcastsdk.mediacontroller.core.DeviceConnection {

    private static final String TAG = "TCastDeviceConnection";
    private static final int COMMAND_TIMEOUT_MS = 20 * 1000;

    /**
     * The TV's function code has one digit a feature, '1' where the TV has it. Digit 4 is voice
     * control (read by VoiceControlProxy).
     */
    private static final int FUNCTION_CONTROL = 0;
    private static final int FUNCTION_HOME_KEY = 1;
    private static final int FUNCTION_LIVE_VIDEO = 2;
    private static final int FUNCTION_DOC = 3;
    private static final int FUNCTION_CRAWLER_VIDEO = 5;

    public interface MessageListener {
        void onMessage(String message);
    }

    /** A command for the TV, sent as "150>>" + its content. */
    public interface Command {
        String getContent();
    }

    private final TCLDeviceInfo info;
    private final int port;
    private final ProtocolSink.ProtocolCallback owner;
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();
    private Connection connection;
    private RequestManager requests;
    private ProtocolSink protocol;
    private volatile boolean connected;
    private volatile boolean ended;

    public DeviceConnection(TCLDeviceInfo info, int port, ProtocolSink.ProtocolCallback owner) {
        this.info = info;
        this.port = port;
        this.owner = owner;
    }

    public TCLDeviceInfo getInfo() {
        return info;
    }

    public int getPort() {
        return port;
    }

    public String getIp() {
        return info.getIp();
    }

    public String getFunctionCode() {
        return info.getFunctionCode();
    }

    /** The TV's model (its type). */
    public String getModel() {
        return info.getTVType();
    }

    /** Opens the link unless one is open; the owner hears onReady when it is ready. */
    public synchronized void connect() {
        if (connection != null && !ended) {
            return;
        }
        ended = false;
        // The TV's search answer gives the version; a PlayV6 handshake may then replace it.
        setVersion(info.getProtocolVersion());
        ProtocolSink.ProtocolCallback callback = new ProtocolSink.ProtocolCallback() {
            @Override
            public void onReady() {
                if (!ended) {
                    connected = true;
                    requests.start();
                    owner.onReady();
                }
            }

            @Override
            public void onStopped() {
                Log.i(TAG, "protocol stopped: " + info.getIp());
            }

            @Override
            public void onError(int code, Exception cause) {
                owner.onError(code, cause);
            }

            @Override
            public void onIdle() {
                owner.onIdle();
            }
        };
        if (protocolVersion() >= 6) {
            DeviceInfo2 tv = new DeviceInfo2();
            tv.id = info.getTvDeviceNum();
            protocol = new ProtocolV6Handler(this, tv, callback);
        } else {
            protocol = new PostingProtocolSink(callback);
        }
        connection = new Connection(info.getIp(), port, sink);
        requests = new RequestManager(connection);
        connection.open();
    }

    /** Ends the link; the owner hears onStopped. */
    public synchronized void close() {
        if (connection != null) {
            connection.close();
        }
    }

    /** Whether the link is open and ready. */
    public boolean isConnected() {
        return connected;
    }

    /** Sends a request (device.protocol) as it is. */
    public void send(Message2 request) {
        Connection c = connection;
        if (c != null) {
            c.write(request);
        }
    }

    public void sendCommand(Command command) {
        RequestManager r = requests;
        if (r == null) {
            return;
        }
        r.sendRequest(command.getContent(), COMMAND_TIMEOUT_MS, new RequestManager.Callback2() {
            @Override
            public void onTimeout(String command) {
                Log.w(TAG, "no answer to " + command);
            }

            @Override
            public void onSuccess(String command) {
            }

            @Override
            public void onCancel(String command) {
                Log.i(TAG, "not sent: " + command);
            }
        });
    }

    /** Sends a protocol-session message: "159>>" + type + ">>" + the TV's id. */
    @Override
    public void sendMessage(ProtocolMessage message) {
        Message2 m = new Message2();
        m.setPrefix("159>>");
        m.setData(message.type + ">>" + message.deviceId);
        send(m);
    }

    public void addMessageListener(MessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public boolean supportsControl() {
        return hasFunction(FUNCTION_CONTROL);
    }

    public boolean isSupportHomeKey() {
        return hasFunction(FUNCTION_HOME_KEY);
    }

    public boolean isSupportLiveVideo() {
        return hasFunction(FUNCTION_LIVE_VIDEO);
    }

    public boolean isSupportDoc() {
        return hasFunction(FUNCTION_DOC);
    }

    public boolean isSupportCrawlerVideo() {
        return hasFunction(FUNCTION_CRAWLER_VIDEO);
    }

    private boolean hasFunction(int digit) {
        String code = info.getFunctionCode();
        return code != null && code.length() > digit && code.charAt(digit) == '1';
    }

    private int protocolVersion() {
        try {
            return Integer.parseInt(getVersion());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The end of the link, after anything the protocol posted before it. */
    private void ended() {
        ended = true;
        connected = false;
        requests.stop();
        owner.onStopped();
    }

    /** What the link tells: passed to the protocol, and messages also to the listeners. */
    private final ProtocolSink sink = new ProtocolSink() {
        @Override
        public void start2() {
            protocol.start2();
        }

        @Override
        public void onMessage(String msg) {
            protocol.onMessage(msg);
            for (MessageListener listener : listeners) {
                listener.onMessage(msg);
            }
        }

        @Override
        public void stop() {
            protocol.stop();
            ProtocolSink.ThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ended();
                }
            });
        }

        @Override
        public void onError(int code, Exception cause) {
            protocol.onError(code, cause);
        }

        @Override
        public void onIdle() {
            protocol.onIdle();
        }
    };
}
