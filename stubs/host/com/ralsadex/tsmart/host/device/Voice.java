// Host stand-in (test scope): the cloud's voice service: understands the words the app sends and commands the device they name.
package com.ralsadex.tsmart.host.device;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralsadex.tsmart.host.cloud.Cloud;
import com.ralsadex.tsmart.host.cloud.DeviceRoutes;

/**
 * The voice service behind /sys/thing/voice/control ({msgId, params {word, userId}}): finds the
 * user's device whose name the words hold, and the state they ask for ("关" off, else "开" on: its
 * powerSwitch), has the device change, and answers on /sys/{userId}/thing/voice/control_reply
 * with {code, msgId, data {displayType "txt", message}} saying what it did or why it could not.
 */
final class Voice {

    private final Cloud cloud;
    private final DeviceRoutes records;
    private final Devices devices;

    Voice(Cloud cloud, Devices devices) {
        this.cloud = cloud;
        this.records = cloud.devices();
        this.devices = devices;
    }

    void received(String topic, String payload) {
        if (!"/sys/thing/voice/control".equals(topic)) {
            return;
        }
        JsonObject request = new JsonParser().parse(payload).getAsJsonObject();
        JsonObject params = request.getAsJsonObject("params");
        String userId = Devices.text(params, "userId");
        String word = Devices.text(params, "word");
        JsonObject named = null;
        for (String deviceId : records.deviceIds()) {
            JsonObject d = records.device(deviceId);
            String name = d == null ? "" : Devices.text(d, "showName");
            if (!name.isEmpty() && records.users(deviceId).contains(userId) && word.contains(name)) {
                named = d;
            }
        }
        String answer;
        if (named == null) {
            answer = "没有找到你说的设备";
        } else if (!"1".equals(Devices.text(named, "isOnline"))) {
            answer = Devices.text(named, "showName") + "不在线";
        } else if (!word.contains("关") && !word.contains("开")) {
            answer = "你想让" + Devices.text(named, "showName") + "做什么？";
        } else {
            boolean on = !word.contains("关");
            devices.set(Devices.text(named, "deviceId"), "powerSwitch", on ? "1" : "0");
            answer = "好的，已" + (on ? "打开" : "关闭") + Devices.text(named, "showName");
        }
        JsonObject data = new JsonObject();
        data.addProperty("displayType", "txt");
        data.addProperty("message", answer);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "0");
        reply.add("msgId", request.get("msgId"));
        reply.add("data", data);
        cloud.publish("/sys/" + userId + "/thing/voice/control_reply", reply.toString());
    }
}
