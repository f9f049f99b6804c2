/*
 * Drives a Connection against a ServerSocket on the loopback address that plays the TV. Before
 * each test the link opens and the accepted socket becomes the TV side, which reads and writes raw
 * frames with DataInputStream and DataOutputStream, whose ints are big-endian. The ProtocolSink
 * turns each callback into a string in the events queue and keeps each message text, and next()
 * takes events in order, failing after 5 s with nothing. After each test the link, the TV socket
 * and the server are closed.
 */
package com.ralsadex.tcastsdk.mediacontroller.transport;

import com.ralsadex.tcastsdk.mediacontroller.device.protocol.InputStrRequest;
import com.ralsadex.tcastsdk.mediacontroller.protocol.ProtocolSink;
import com.ralsadex.tcastsdk.mediacontroller.request.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The TV link's framing, against a plain socket: each frame is a 4-byte big-endian length and
 * that many bytes of UTF-8 text; commands go out as "150>>" + command and the TV's repeating the
 * text answers them.
 */
@RunWith(RobolectricTestRunner.class)
public class FramingTest {

    private ServerSocket server;
    private Connection connection;
    private Socket tv;
    /**
     * Bounded to 20; add throws once it is full.
     */
    private final BlockingQueue<String> events = new ArrayBlockingQueue<>(20);
    private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void connect() throws IOException {
        // Port 0 takes any free port, and a backlog of 1 suffices for the single link.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        connection = new Connection("127.0.0.1", server.getLocalPort(), new ProtocolSink() {
            @Override
            public void start2() {
                events.add("start");
            }

            @Override
            public void onMessage(String msg) {
                messages.add(msg);
                events.add("message");
            }

            @Override
            public void stop() {
                events.add("stop");
            }

            @Override
            public void onError(int code, Exception cause) {
                events.add("error " + code);
            }

            @Override
            public void onIdle() {
            }
        });
        connection.open();
        // Blocks until the Connection has connected.
        tv = server.accept();
    }

    @After
    public void close() throws IOException {
        connection.close();
        tv.close();
        server.close();
    }

    @Test
    public void framesCountUtf8BytesBothWays() throws Exception {
        // The link reports start before anything else.
        assertEquals("start", next());
        InputStrRequest text = new InputStrRequest();
        text.text = "客厅 TV";
        connection.write(text);
        DataInputStream in = new DataInputStream(tv.getInputStream());
        // The length counts bytes, not characters: the two Chinese characters take 3 bytes each,
        // so the 10 characters make 14 bytes.
        byte[] expected = "113>>客厅 TV".getBytes(StandardCharsets.UTF_8);
        assertEquals(expected.length, in.readInt());
        byte[] got = new byte[expected.length];
        in.readFully(got);
        assertEquals("113>>客厅 TV", new String(got, StandardCharsets.UTF_8));

        // Two frames in one write come apart by their lengths.
        DataOutputStream out = new DataOutputStream(tv.getOutputStream());
        byte[] first = "145>>PLAYING".getBytes(StandardCharsets.UTF_8);
        byte[] second = "223>>GET>>com.tv.launcher::桌面::/i.png".getBytes(StandardCharsets.UTF_8);
        java.io.ByteArrayOutputStream both = new java.io.ByteArrayOutputStream();
        DataOutputStream frames = new DataOutputStream(both);
        frames.writeInt(first.length);
        frames.write(first);
        frames.writeInt(second.length);
        frames.write(second);
        // Both frames go out in one write, so the reader must split them by their lengths rather
        // than by reads.
        out.write(both.toByteArray());
        out.flush();
        assertEquals("message", next());
        assertEquals("message", next());
        assertEquals(java.util.Arrays.asList("145>>PLAYING", "223>>GET>>com.tv.launcher::桌面::/i.png"), messages);
    }

    @Test
    public void aCommandIsAnsweredByTheTvSendingItsTextBack() throws Exception {
        assertEquals("start", next());
        // The request manager sends over the same link and is started before its first request.
        RequestManager requests = new RequestManager(connection);
        requests.start();
        BlockingQueue<String> result = new ArrayBlockingQueue<>(1);
        // A 20 s timeout is far above the 5 s poll below, so the timeout cannot fire before the
        // answer is checked.
        requests.sendRequest("PACKAGEINFO>>com.tv.settings", 20000, new RequestManager.Callback2() {
            @Override
            public void onTimeout(String command) {
                result.add("timeout");
            }

            @Override
            public void onSuccess(String command) {
                result.add("answered " + command);
            }

            @Override
            public void onCancel(String command) {
                result.add("cancelled");
            }
        });
        DataInputStream in = new DataInputStream(tv.getInputStream());
        byte[] got = new byte[in.readInt()];
        in.readFully(got);
        assertEquals("150>>PACKAGEINFO>>com.tv.settings", new String(got, StandardCharsets.UTF_8));
        DataOutputStream out = new DataOutputStream(tv.getOutputStream());
        // Sends the received frame back unchanged as the answer.
        out.writeInt(got.length);
        out.write(got);
        out.flush();
        assertEquals("answered PACKAGEINFO>>com.tv.settings", result.poll(5, TimeUnit.SECONDS));
        // The answer is the request's, not a message of the TV.
        assertEquals(0, messages.size());
    }

    @Test
    public void aFrameLengthOutOfRangeEndsTheLink() throws Exception {
        assertEquals("start", next());
        DataOutputStream out = new DataOutputStream(tv.getOutputStream());
        // A length of -1 is out of range: the link must report a read error, then stop, in that
        // order.
        out.writeInt(-1);
        out.flush();
        assertEquals("error " + Connection.ERROR_READ, next());
        assertEquals("stop", next());
    }

    private String next() throws InterruptedException {
        // The bounded poll makes a missing event fail the test instead of hanging it.
        String e = events.poll(5, TimeUnit.SECONDS);
        assertNotNull("nothing from the link", e);
        return e;
    }
}
