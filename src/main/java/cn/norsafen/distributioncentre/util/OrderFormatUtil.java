/*
 * Parses order text fields that hold a JSON object into maps with three keys, each a prefix plus
 * Name, Tel or Address. Every public method goes through read, so each map always has all three
 * keys. A value is null where the text is empty, is not a JSON object, or lacks that field.
 */
package cn.norsafen.distributioncentre.util;

import android.text.TextUtils;

import cn.norsafen.distributioncentre.api.ApiCache;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单里 JSON 文本字段 {"name","phone","address"} 的解析。缺少的值为 null。
 */
public class OrderFormatUtil {

    /** address → userName, userTel, userAddress */
    public static Map<String, String> getUserTelAndName(String address) {
        return read(address, "user");
    }

    /** store_msg → storeName, storeTel, storeAddress */
    public static Map<String, String> getStoreTelAndName(String storeMsg) {
        return read(storeMsg, "store");
    }

    /** place → placeName, placeTel, placeAddress */
    public static Map<String, String> getPlaceTelAndName(String place) {
        return read(place, "place");
    }

    private static Map<String, String> read(String json, String prefix) {
        JsonObject object = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                object = ApiCache.gson.fromJson(json, JsonObject.class);
            } catch (JsonParseException | ClassCastException e) {
                // not a JSON object: all values stay null
            }
        }
        Map<String, String> map = new HashMap<>();
        // For the prefix "store" the map keys are storeName, storeTel and storeAddress, read from
        // the JSON keys name, phone and address.
        map.put(prefix + "Name", value(object, "name"));
        map.put(prefix + "Tel", value(object, "phone"));
        map.put(prefix + "Address", value(object, "address"));
        return map;
    }

    private static String value(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        // A JSON null counts as missing; a number value becomes its string form, so 123 gives
        // "123".
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
