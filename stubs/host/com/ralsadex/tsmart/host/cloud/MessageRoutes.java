// Host stand-in (test scope): the cloud stand-in's message centre: pages of a sender's messages, deleting them, share requests and replies.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The messages each user holds (CloudData.messages, counted by sender in HomeRoutes): pages of one
 * sender's, newest first, which the reading marks read; deleting a sender's; share requests, sent
 * as the assistant's card message, and their replies, which share the device and tell the user's
 * app by push.
 */
final class MessageRoutes {

    /** The assistant's sender id. */
    static final String ASSISTANT = "9999";

    private final Cloud cloud;
    private final CloudData data;

    private MessageRoutes(Cloud cloud) {
        this.cloud = cloud;
        this.data = cloud.data;
    }

    static void install(Cloud cloud) {
        MessageRoutes r = new MessageRoutes(cloud);
        cloud.route("/v1/commons/get_paging_mes", r::page);
        cloud.route("/v1/commons/del_mes", r::delete);
        cloud.route("/v1/share/reply_share", r::replyShare);
    }

    /** {fromId, offset (the page's index), pageSize}: that page of the sender's messages, newest first. */
    private JsonElement page(Call call) throws CloudException {
        String userId = call.session().userId;
        String fromId = call.need("fromId");
        int page;
        int size;
        try {
            page = Integer.parseInt(call.need("offset"));
            size = Integer.parseInt(call.need("pageSize"));
        } catch (NumberFormatException e) {
            throw new CloudException(CloudException.BAD_PARAM, "分页参数错误");
        }
        List<JsonObject> from = new ArrayList<>();
        for (JsonObject m : messagesOf(userId)) {
            if (fromId.equals(m.get("fromId").getAsString())) {
                from.add(0, m);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = page * size; i < from.size() && i < (page + 1) * size; i++) {
            JsonObject m = from.get(i);
            m.addProperty("read", true);
            JsonObject o = m.deepCopy();
            o.remove("read");
            list.add(o);
        }
        return list;
    }

    /** {fromId}: deletes all the user's messages from that sender. */
    private JsonElement delete(Call call) throws CloudException {
        String userId = call.session().userId;
        String fromId = call.need("fromId");
        for (Iterator<JsonObject> it = messagesOf(userId).iterator(); it.hasNext(); ) {
            if (fromId.equals(it.next().get("fromId").getAsString())) {
                it.remove();
            }
        }
        return null;
    }

    /**
     * {deviceId, shareUserId (the owner)}: accepts the owner's pending request; the device is then
     * the user's too and the user's app is told ("shareDevice"). A request no longer pending is
     * refused.
     */
    private JsonElement replyShare(Call call) throws CloudException {
        String userId = call.session().userId;
        String deviceId = call.need("deviceId");
        String ownerId = call.need("shareUserId");
        String key = deviceId + ":" + userId;
        if (!ownerId.equals(data.shareRequests.get(key)) || !data.devices.containsKey(deviceId)) {
            throw new CloudException(CloudException.SHARE_GONE, "分享邀请已失效");
        }
        data.shareRequests.remove(key);
        data.deviceUsers.get(deviceId).add(userId);
        JsonObject notice = new JsonObject();
        notice.addProperty("deviceId", deviceId);
        cloud.push(userId, "shareDevice", notice);
        return null;
    }

    static String sendMessage(Cloud cloud, String userId, String fromId, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("displayType", "txt");
        m.addProperty("message", text);
        return send(cloud, userId, fromId, m);
    }

    static void requestShare(Cloud cloud, String ownerId, String deviceId, String userId) {
        JsonObject m = new JsonObject();
        synchronized (cloud.data) {
            CloudData.Account owner = cloud.data.accounts.get(ownerId);
            JsonObject device = cloud.data.devices.get(deviceId);
            String name = device.get("deviceName").getAsString();
            cloud.data.shareRequests.put(deviceId + ":" + userId, ownerId);
            JsonObject operate = new JsonObject();
            operate.addProperty("deviceId", deviceId);
            operate.addProperty("shareUserId", ownerId);
            JsonObject content = new JsonObject();
            content.addProperty("buttonTxt", "同意");
            content.add("operateParam", operate);
            JsonObject card = new JsonObject();
            card.addProperty("cardType", "4");
            JsonArray cards = new JsonArray();
            cards.add(card);
            JsonObject display = new JsonObject();
            display.addProperty("deviceName", name);
            display.add("cards", cards);
            JsonArray displayCards = new JsonArray();
            displayCards.add(display);
            m.addProperty("displayType", "displayCard");
            m.addProperty("message", (owner == null ? ownerId : owner.account) + " 邀请您共享设备 " + name);
            m.addProperty("content", content.toString());
            m.add("displayCards", displayCards);
        }
        send(cloud, userId, ASSISTANT, m);
    }

    /** Keeps the message, unread, and pushes it on the user's notify topic (NotifyManager's), to be notified. */
    private static String send(Cloud cloud, String userId, String fromId, JsonObject m) {
        synchronized (cloud.data) {
            m.addProperty("msgId", cloud.data.newMsgId());
            m.addProperty("fromId", fromId);
            m.addProperty("msgTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            List<JsonObject> list = cloud.data.messages.get(userId);
            if (list == null) {
                list = new ArrayList<>();
                cloud.data.messages.put(userId, list);
            }
            JsonObject kept = m.deepCopy();
            kept.addProperty("read", false);
            list.add(kept);
        }
        m.addProperty("showLocation", "notification");
        cloud.publish(String.format("/sys/%s/thing/event/notify", userId), m.toString());
        return m.get("msgId").getAsString();
    }

    private List<JsonObject> messagesOf(String userId) {
        List<JsonObject> list = data.messages.get(userId);
        return list == null ? new ArrayList<JsonObject>() : list;
    }
}
