// Host stand-in (test scope): the cloud stand-in's shop: the mall tab's banner and products (no pictures), and their pages.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * /v1/thing/shopp_info from the banner entries and products the cloud holds; each has a page the
 * cloud serves under /web/.
 */
final class MallRoutes {

    private final CloudData data;

    private MallRoutes(CloudData data) {
        this.data = data;
    }

    static void install(Cloud cloud) {
        MallRoutes r = new MallRoutes(cloud.data);
        cloud.route("/v1/thing/shopp_info", r::shopInfo);
    }

    /** {heads: banner entries, products}. */
    private JsonElement shopInfo(Call call) throws CloudException {
        call.session();
        JsonArray heads = new JsonArray();
        for (JsonObject b : data.banners) {
            heads.add(b.deepCopy());
        }
        JsonArray products = new JsonArray();
        for (JsonObject p : data.products) {
            products.add(p.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("heads", heads);
        o.add("products", products);
        return o;
    }

    static String addBanner(Cloud cloud, String title) {
        synchronized (cloud.data) {
            String path = MainRoutes.WEB + "banner/" + (cloud.data.banners.size() + 1);
            MainRoutes.page(cloud.data, path, title, title);
            JsonObject b = new JsonObject();
            b.addProperty("pictureUrl", "");
            b.addProperty("detailsUrl", cloud.baseUrl() + path);
            b.addProperty("title", title);
            cloud.data.banners.add(b);
            return cloud.baseUrl() + path;
        }
    }

    static String addProduct(Cloud cloud, String name, String price) {
        synchronized (cloud.data) {
            String path = MainRoutes.WEB + "product/" + (cloud.data.products.size() + 1);
            MainRoutes.page(cloud.data, path, name, name + " " + price);
            JsonObject p = new JsonObject();
            p.addProperty("productName", name);
            p.addProperty("price", price);
            p.addProperty("icon", "");
            p.addProperty("detailsUrl", cloud.baseUrl() + path);
            cloud.data.products.add(p);
            return cloud.baseUrl() + path;
        }
    }
}
