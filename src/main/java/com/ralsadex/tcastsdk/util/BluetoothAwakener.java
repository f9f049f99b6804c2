package com.ralsadex.tcastsdk.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Wakes a TV's Bluetooth remote control that this phone is paired with, by paging it with a
 * service-discovery request.
 */
public final class BluetoothAwakener {

    public interface AwakenListener {
        void onInvalidBluetoothMac();

        void onBluetoothUnavailable();

        void onBluetoothDisEnabled();

        /** The remote is not paired with this phone. */
        void onUnbound();

        void onAwakenRequestFail();

        /** The request is on its way to the remote. */
        void onAwakenRequestSuccess();

        /** The remote has answered; this awakener reports the request only, not the answer. */
        void onAwakenCompleted();
    }

    private BluetoothAwakener() {
    }

    /** Reports exactly one of the listener's events, in the caller's thread. */
    public static void awaken(String mac, AwakenListener listener) {
        String address = mac == null ? null : mac.toUpperCase();
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            listener.onInvalidBluetoothMac();
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            listener.onBluetoothUnavailable();
            return;
        }
        if (!adapter.isEnabled()) {
            listener.onBluetoothDisEnabled();
            return;
        }
        BluetoothDevice remote = adapter.getRemoteDevice(address);
        if (remote.getBondState() != BluetoothDevice.BOND_BONDED) {
            listener.onUnbound();
            return;
        }
        if (remote.fetchUuidsWithSdp()) {
            listener.onAwakenRequestSuccess();
        } else {
            listener.onAwakenRequestFail();
        }
    }
}
