/*
 * Streams microphone audio from the phone to the connected TV for voice control. startVoice sends
 * "start" through tvProxy and picks the first microphone setup that initializes. It then runs an
 * Saudioclient thread, which connects a socket to the TV on port 4332 and writes raw recorded
 * bytes until keepRunning is cleared. Clients end through free(): directly on a second startVoice
 * call or in destroy, or 10 ms after stopVoice through handler message 1. The shared recording
 * flag and audioRecord field let an old client clean up without disturbing one started later.
 */
package com.ralsadex.tcastsdk.mediacontroller.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralsadex.tcastsdk.mediacontroller.BaseProxy;
import com.ralsadex.tcastsdk.mediacontroller.protocol.command.ControlCommand;

import java.io.OutputStream;
import java.net.Socket;

public class VoiceControlProxy extends BaseProxy {
    private static VoiceControlProxy instance;

    /**
     * initAudioRecord tries these rates in this order, so 16000 Hz wins whenever the device
     * supports it.
     */
    private static int[] sampleRates = {16000, 44100, 22050, 11025, 8000};
    private AudioRecord audioRecord;
    private boolean recording = false;
    private int minBufferSize = 0;
    private Handler handler;
    protected Saudioclient audioClient;
    private boolean supportVoice = false;

    private VoiceControlProxy() {
        // The no-argument Handler constructor binds to the Looper of the thread that first calls
        // getInstance, so that thread must have one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 is the delayed stop posted by stopVoice. When no client is running it
                // does nothing.
                if (msg.what == 1) {
                    if (audioClient != null) {
                        recording = false;
                        audioClient.free();
                        audioClient = null;
                        Log.v("VoiceControlProxy", "RECORD_END");
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    class Saudioclient extends Thread {

        /**
         * These fields are volatile because the connect thread, the handler thread and the run
         * loop all read or write them.
         */
        volatile OutputStream outputStream = null;
        volatile boolean keepRunning = true;
        String serverIp = "";
        volatile Socket socket;
        /**
         * Captures the AudioRecord that initAudioRecord created just before this client was built.
         * The shared field may later point to a newer recorder.
         */
        AudioRecord recorder = audioRecord;

        public Saudioclient() {
            recording = true;
            if (isTvConnected()) {
                serverIp = tvProxy.getIp();
                // With no IP, keepRunning is false, so run stops and releases the recorder right
                // after startRecording.
                if (serverIp == null) {
                    keepRunning = false;
                    recording = keepRunning;
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The connection is made on its own thread, so the constructor does
                            // not wait for it. A failed connect clears both flags, which ends the
                            // run loop.
                            socket = new Socket(serverIp, 4332);
                            // Sets a 5000 ms read timeout on the socket. The client only writes to
                            // it.
                            socket.setSoTimeout(5000);
                            outputStream = socket.getOutputStream();
                        } catch (Exception e) {
                            keepRunning = false;
                            recording = keepRunning;
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }

        public void free() {
            keepRunning = false;
        }

        public void run() {
            try {

                byte[] buffer = new byte[640];
                recorder.startRecording();
                Log.i("VoiceControlProxy", "startRecording keepRunning = " + keepRunning);
                while (keepRunning) {
                    // Until the connect thread publishes outputStream, the loop spins without
                    // reading the microphone.
                    if (outputStream != null) {
                        int bs = recorder.read(buffer, 0, 640);

                        // Only positive, even byte counts are sent. Error codes (negative values)
                        // and odd counts are dropped.
                        if (bs > 0 && bs % 2 == 0) {
                            Log.i("VoiceControlProxy", "os.write");
                            outputStream.write(buffer, 0, bs);
                        }
                    }

                }
                recorder.stop();
                recorder.release(); // Release audioRecord object
                // Clears the shared field only if it still holds this client's recorder, so a
                // recorder created by a later startVoice is kept.
                if (audioRecord == recorder) {
                    audioRecord = null;
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                recorder.release();
                if (audioRecord == recorder) {
                    audioRecord = null;
                }
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (Exception ignored) {
                }
                // Resets recording only when this is still the current client, so a failing old
                // client does not clear a newer client's flag.
                if (audioClient == this) {
                    recording = false;
                }
            }

        }
    }

    /**
     * Walks 5 rates × 2 encodings × 2 channel layouts, at most 20 attempts. The first combination
     * that has a valid minimum buffer size and reaches STATE_INITIALIZED stays in audioRecord.
     * Combinations that fail to initialize are released before the next attempt.
     */
    private boolean initAudioRecord() {
        short[] audioFormats = {
                AudioFormat.ENCODING_PCM_16BIT,
                AudioFormat.ENCODING_PCM_8BIT
        };
        short[] channelConfigs = {
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.CHANNEL_IN_STEREO
        };
        // Iterate over acceptable sample rates and check for support
        for (int rate : sampleRates) {
            for (short audioFormat : audioFormats) {
                for (short channelConfig : channelConfigs) {
                    try {
                        Log.v("zwh", "Attempting rate " + rate + "Hz, bits: " + audioFormat + ", channel: "
                                + channelConfig);
                        minBufferSize = AudioRecord.getMinBufferSize(rate, channelConfig, audioFormat);
                        if (minBufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, rate, channelConfig, audioFormat,
                                    minBufferSize);
                            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                                return true;
                            }
                            audioRecord.release();
                        }
                    } catch (Exception e) {
                        Log.e("zwh", rate + "Exception, keep trying.", e);
                    }
                }
            }
        }
        return false;
    }

    public static VoiceControlProxy getInstance() {
        if (instance == null) {
            instance = new VoiceControlProxy();
        }
        return instance;
    }

    public void startVoice() {

        Log.i("VoiceControlProxy", "startVoice ");
        if (!isTvConnected()) {
            return;
        }
        if (!isSupportVoiceControl()) {
            return;
        }
        // "start" is sent before the toggle below, so it also goes out when this call ends a
        // running recording.
        sendControlCommand("start");

        // startVoice acts as a toggle: it starts a client when none is recording and stops the
        // current one otherwise.
        if (!recording) {

            if (initAudioRecord()) {
                audioClient = new Saudioclient();
                audioClient.start();
            } else {
                Log.e("VoiceControlProxy", "Microphone is currently not available, please check if it is being used.");
            }
        } else {
            // Cancels any pending delayed stop before freeing the client directly, so the handler
            // does not act on it later.
            handler.removeMessages(1);
            recording = false;
            audioClient.free();
            audioClient = null;
        }
    }

    public void stopVoice() {
        Log.i("VoiceControlProxy", "stopVoice ");
        // Removing earlier messages first makes repeated calls collapse into a single stop, run 10
        // ms after the last call.
        handler.removeMessages(1);
        Message msg = Message.obtain(handler, 1);
        handler.sendMessageDelayed(msg, 10);
    }

    /**
     * Stops the recorder only if it is actively recording. The client thread is told to end and
     * closes its socket.
     */
    public void destroy() {
        sendControlCommand("stop");
        handler.removeMessages(1);
        // A running client stops and releases its own recorder when its loop ends, so this path
        // returns without touching audioRecord.
        if (audioClient != null) {
            recording = false;
            audioClient.free();
            audioClient = null;
            return;
        }
        // With no client, a leftover recorder that is still recording is stopped and released on a
        // separate thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (audioRecord != null) {

                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        try {
                            audioRecord.stop();
                            audioRecord.release(); // Release audioRecord object
                            audioRecord = null;
                            Log.d("aaaaa", "OnPause==>RECORDSTATE_RECORDING");
                        } catch (IllegalStateException e) {

                            Log.e("aaaaa", "IllegalStateException-->" + e);
                        }
                    }
                }
            }

        }).start();

    }

    /**
     * Connection state comes from tvProxy, inherited from BaseProxy. A null tvProxy counts as not
     * connected.
     */
    public final boolean isTvConnected() {
        return (tvProxy != null && tvProxy.isConnected());
    }

    public boolean isSupportVoiceControl() {
        if (!isTvConnected()) {
            Log.i("VoiceControlProxy", "Please connect TV");
            return false;
        }
        String functionCode = tvProxy.getFunctionCode();
        // The fifth character of the function code decides support. '2' or '0' means unsupported,
        // so "11112" gives false. A null or shorter code, such as "1111", counts as supported.
        if (functionCode != null && functionCode.length() > 4 && (functionCode.charAt(4) == '2' || functionCode.charAt(4) == '0')) {
            supportVoice = false;
        } else {
            supportVoice = true;
        }

        return supportVoice;
    }

    /**
     * When the TV is not connected, the command is dropped without any error.
     */
    private void sendControlCommand(String cmd) {
        if (!isTvConnected()) {
            return;
        }
        ControlCommand sdkCmd = new ControlCommand();
        sdkCmd.command = cmd;
        tvProxy.sendCommand(sdkCmd);
    }
}
