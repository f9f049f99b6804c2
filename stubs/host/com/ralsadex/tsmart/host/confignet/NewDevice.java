// Host stand-in (test scope): a device being added: in soft-AP mode (its access point in range, the router info taken over UDP), in BLE mode (advertising, the router info written to its GATT service 0000f100-...), on the LAN (answering the app's UDP search), or a Zigbee gateway letting a sub-device join; on the router it comes online at the cloud stand-in and binds itself with the bind code it was given.
package com.ralsadex.tsmart.host.confignet;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsadex.tsmart.host.cloud.ConfigNetRoutes;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * One device of a product (productKey, category, company), with its own id, MAC and QR token.
 * It hears the app's UDP requests (through {@link Lan}) only on the network the phone is on: its
 * own access point in soft-AP mode, else the router it joined. Given the router and a bind code
 * (over UDP on its access point, or written over BLE) it answers with its MAC, leaves
 * configuration mode, joins the router if the password is right, comes online and binds itself.
 */
public final class NewDevice {

    /** The device's configuration service and the client configuration descriptor. */
    static final UUID CONFIG_SERVICE = UUID.fromString("0000f100-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID INDICATE = UUID.fromString("0000f101-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000f102-0000-1000-8000-00805f9b34fb");
    /** What every device of this maker's access point and BLE name carry. */
    private static final String CONFIG_TAG = "t*ap";
    private static final String AP_PASSWORD = "12345678";
    private static final Pattern DEVID = Pattern.compile("devid=\"([^\"]*)\"");
    private static final Pattern GATEWAY = Pattern.compile("gatewayid=\"([^\"]*)\"");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final ConfigNetRoutes cloud;
    public final String productKey;
    public final String deviceId;
    /** "AA:BB:CC:DD:EE:FF"; also its BLE address. */
    public final String mac;
    public final String category;
    public final String company;
    /** What its QR code carries. */
    public String token;

    private volatile String apSsid;
    private volatile String router;
    private volatile String parentId;
    /** The router info a configuration gave, acted on once the answer is out: ssid, password, bind code. */
    private volatile String[] pending;
    /** A gateway's sub-device being joined, and how far. */
    private volatile NewDevice joining;
    private int joinStep;
    private BluetoothGattCharacteristic indicate;

    private NewDevice(ConfigNetRoutes cloud, String productKey, String category, String company) {
        this.cloud = cloud;
        this.productKey = productKey;
        this.category = category;
        this.company = company;
        this.deviceId = productKey + String.format(Locale.US, "%08d", RANDOM.nextInt(100000000));
        byte[] b = new byte[6];
        RANDOM.nextBytes(b);
        b[0] &= (byte) 0xFC;
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", x));
        }
        this.mac = sb.toString();
        this.token = UUID.randomUUID().toString().replace("-", "");
    }

    public static NewDevice of(ConfigNetRoutes cloud, String productKey, String category, String company) {
        return new NewDevice(cloud, productKey, category, company);
    }

    /** company_category_t*ap_ and the last six hex digits of the MAC: its access point and BLE name. */
    public String configName() {
        return company + "_" + category + "_" + CONFIG_TAG + "_" + mac.replace(":", "").substring(6);
    }

    /** Soft-AP mode: its open-for-configuration access point comes into range. */
    public NewDevice softAp() {
        apSsid = configName();
        ShadowWifiRadio.inRange(apSsid, mac.toLowerCase(Locale.US), 2412, AP_PASSWORD);
        Lan.get().add(this);
        return this;
    }

    /**
     * BLE mode: it advertises its name, which the phone's scans find, and takes GATT connections.
     * The phone's Bluetooth must be on.
     */
    public NewDevice advertising() {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(configName());
        shadowOf(device).setGattConnectionInterceptor(this::onGattConnection);
        byte[] name = configName().getBytes(StandardCharsets.UTF_8);
        byte[] adv = new byte[3 + 2 + name.length];
        adv[0] = 2;
        adv[1] = 0x01;
        adv[2] = 0x06;
        adv[3] = (byte) (name.length + 1);
        adv[4] = 0x09;
        System.arraycopy(name, 0, adv, 5, name.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, SystemClock.elapsedRealtimeNanos()));
        Lan.get().add(this);
        return this;
    }

    /** Its QR code carries this token instead of the one drawn for it; given before it comes online. */
    public NewDevice withToken(String token) {
        this.token = token;
        return this;
    }

    /** On the LAN already (e.g. wired, or reset after an earlier configuration): online, not bound. */
    public NewDevice onLan(String router) {
        this.router = router;
        cloud.online(deviceId, productKey, mac, token, parentId);
        Lan.get().add(this);
        return this;
    }

    /** As a gateway on the LAN: lets the sub-device (reset by its user) join, over three steps. */
    public void letJoin(NewDevice sub) {
        synchronized (this) {
            joinStep = 0;
            joining = sub;
        }
    }

    /** Whether it is on a router and has come online. */
    public boolean isOnline() {
        return router != null;
    }

    synchronized List<String> answer(String request) {
        String network = ShadowWifiRadio.joined();
        if (apSsid != null && apSsid.equals(network)) {
            return request.contains("\"setReq\"") ? Collections.singletonList(configure(request)) : Collections.<String>emptyList();
        }
        if (router == null || !router.equals(network)) {
            return Collections.emptyList();
        }
        List<String> answers = new ArrayList<>();
        if (request.startsWith("<searchSubDevice")) {
            Matcher m = GATEWAY.matcher(request);
            if (m.find() && deviceId.equals(m.group(1)) && joining != null) {
                answers.add(subDeviceStep());
            }
        } else if (request.startsWith("<searchDevice")) {
            Matcher m = DEVID.matcher(request);
            if (!m.find() || m.group(1).isEmpty() || m.group(1).equalsIgnoreCase(mac.replace(":", "").substring(6))) {
                answers.add(xmlInfo());
            }
        } else if (request.contains("\"searchReq\"")) {
            answers.add(jsonInfo());
        }
        return answers;
    }

    /** After its answers are out: a configuration given is acted on. */
    void afterAnswer() {
        String[] given;
        synchronized (this) {
            given = pending;
            pending = null;
        }
        if (given != null) {
            joinRouter(given[0], given[1], given[2]);
        }
    }

    private String configure(String request) {
        JsonObject params = new JsonParser().parse(request).getAsJsonObject().getAsJsonObject("params");
        pending = new String[]{str(params, "ssid"), str(params, "password"), str(params, "bindCode")};
        JsonObject mac = new JsonObject();
        mac.addProperty("mac", this.mac.replace(":", ""));
        JsonObject answer = new JsonObject();
        answer.addProperty("msgId", "123");
        answer.addProperty("method", "setResp");
        answer.add("params", mac);
        return answer.toString();
    }

    /** Leaves configuration mode; with the right password it joins the router, comes online and binds with the code. */
    private void joinRouter(String ssid, String password, String bindCode) {
        if (apSsid != null) {
            ShadowWifiRadio.outOfRange(apSsid);
            apSsid = null;
        }
        if (ShadowWifiRadio.accepts(ssid, password)) {
            onLan(ssid);
            cloud.bindWithCode(bindCode, deviceId);
        }
    }

    private String subDeviceStep() {
        NewDevice sub = joining;
        joinStep = Math.min(joinStep + 1, 3);
        if (joinStep == 3 && !sub.isOnline()) {
            sub.parentId = deviceId;
            sub.onLan(router);
        }
        return "<deviceInfo><tid>" + (joinStep == 3 ? sub.deviceId : "") + "</tid><category>" + sub.category
                + "</category><company>" + sub.company + "</company><devMac>" + sub.mac
                + "</devMac><step>" + joinStep + "</step></deviceInfo>";
    }

    private String xmlInfo() {
        return "<deviceInfo><devName>" + category + "</devName><category>" + category + "</category><brand>"
                + company + "</brand><company>" + company + "</company><version>1.0</version><tid>" + deviceId
                + "</tid><devMac>" + mac + "</devMac><devIP>127.0.0.1</devIP><devPort>10075</devPort>"
                + "<resetFlag>0</resetFlag><clientType>1</clientType></deviceInfo>";
    }

    private String jsonInfo() {
        JsonObject params = new JsonObject();
        params.addProperty("deviceId", deviceId);
        params.addProperty("did", mac);
        params.addProperty("productKey", productKey);
        params.addProperty("ip", "127.0.0.1");
        params.addProperty("port", "10075");
        JsonObject o = new JsonObject();
        o.addProperty("msgId", "123");
        o.addProperty("method", "searchResp");
        o.add("params", params);
        return o.toString();
    }

    // ---- BLE ----

    /** A GATT client connected: it finds the configuration service, and the device hears its writes. */
    private void onGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(CONFIG_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        indicate = new BluetoothGattCharacteristic(INDICATE, BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PERMISSION_READ);
        indicate.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(indicate);
        service.addCharacteristic(write);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(indicate);
        shadow.setGattCallback(new Peripheral(shadow.getGattCallback()));
        shadow.notifyConnection(mac);
    }

    /** The app's GATT callback, with the device's side of each write. */
    private final class Peripheral extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Peripheral(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            app.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            app.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(gatt, characteristic, status);
            String request = new String(characteristic.getValue(), StandardCharsets.UTF_8);
            if (!WRITE.equals(characteristic.getUuid()) || !request.contains("\"setReq\"")) {
                return;
            }
            // Indications reach only a client that enabled them.
            BluetoothGattDescriptor cccd = indicate.getDescriptor(CCCD);
            String answer;
            synchronized (NewDevice.this) {
                answer = configure(request);
            }
            if (cccd.getValue() != null && cccd.getValue()[0] != 0) {
                indicate.setValue(answer);
                app.onCharacteristicChanged(gatt, indicate);
            }
            afterAnswer();
        }
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
