// Host stand-in (test scope): one request to the cloud stand-in, as its routes read it.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * One REST request: its fields (JSON body of a POST, query of a GET), and the session of the
 * accessToken header.
 */
public final class Call {

    final CloudData data;
    final String path;
    final JsonObject body;
    final Map<String, String> query;
    final String accessToken;
    /** The body as sent, and its Content-Type (for a multipart upload). */
    final byte[] raw;
    final String contentType;

    Call(CloudData data, String path, JsonObject body, Map<String, String> query, String accessToken,
            byte[] raw, String contentType) {
        this.data = data;
        this.path = path;
        this.body = body;
        this.query = query;
        this.accessToken = accessToken;
        this.raw = raw;
        this.contentType = contentType;
    }

    /** A field of the body (or else of the query) as text; an object or array as its JSON; null if absent. */
    public String str(String name) {
        JsonElement e = body.get(name);
        if (e == null || e.isJsonNull()) {
            return query.get(name);
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A field that must be there and not empty. */
    public String need(String name) throws CloudException {
        String v = str(name);
        if (v == null || v.trim().isEmpty()) {
            throw new CloudException(CloudException.BAD_PARAM, "缺少参数 " + name);
        }
        return v.trim();
    }

    /** A field holding an object, or null. */
    public JsonObject obj(String name) {
        JsonElement e = body.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The caller's session, from the accessToken header; refused tokens give the login-conflict code. */
    CloudData.Session session() throws CloudException {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new CloudException(CloudException.NOT_LOGGED_IN, "请先登录");
        }
        CloudData.Session s = data.sessionsByAccess.get(accessToken);
        if (s != null && s.replaced) {
            throw new CloudException(CloudException.TOKEN_REFUSED, "账号已在其他设备登录");
        }
        if (s == null || s.expiry <= System.currentTimeMillis()) {
            throw new CloudException(CloudException.TOKEN_REFUSED, "登录已失效，请重新登录");
        }
        return s;
    }

    /** The caller's account. */
    CloudData.Account account() throws CloudException {
        return data.accounts.get(session().userId);
    }
}
