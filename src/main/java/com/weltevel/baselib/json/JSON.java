/*
 * Static helpers that convert between JSON text and Java objects through Gson, check whether a
 * string parses as a JSON object or array, and pull single fields out of a few fixed response
 * shapes with org.json. The Gson helpers build a new Gson on every call, so no state is shared
 * between calls. The field extractors catch every exception and fall back to a default result
 * instead of throwing.
 */
package com.weltevel.baselib.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSON {
    public static <T> T parseObject(String text, Class<T> clazz) {
        return new Gson().fromJson(text, clazz);
    }

    public static <T> T parseObject(String json, Type t) {
        return new Gson().fromJson(json, t);
    }

    /**
     * Builds a list type from the element type with ParameterizedTypeImpl so Gson knows what to
     * create for each element; if parsing throws, the error is printed and an empty ArrayList is
     * returned.
     */
    public static <T> List<T> parseArray(String json, Type type) {
        try {
            Type t = new ParameterizedTypeImpl(type);
            return new Gson().fromJson(json, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static String toJSONString(Object object) {
        // Turning off HTML escaping keeps characters such as <, > and = literal in the output
        // instead of writing them as unicode escapes.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(object);
    }


    /**
     * Any text that fails to parse yields false, just like valid JSON whose root is not an object.
     */
    public static boolean isValidObject(String json) {
        try {
            return JsonParser.parseString(json).isJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isValidArray(String json) {
        try {
            return JsonParser.parseString(json).isJsonArray();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns "" unless "state" equals "success", ignoring case. For example,
     * {"state":"SUCCESS","token":"t1"} gives "t1". A missing key makes getString throw, which is
     * caught, so the result stays "".
     */
    public static String parseFainToken(String json){
        String token = "";
        try {
            JSONObject total = new JSONObject(json);
            String state = total.getString("state");
            if("success".equalsIgnoreCase(state)){
                token = total.getString("token");
            }
        }catch (Exception e){e.printStackTrace();}
        return token;
    }

    /**
     * Unlike the other extractors, the failure result here is null rather than "", so callers must
     * check for null.
     */
    public static String getFainUrl(String json){
        String playUri = null;
        try {
            JSONObject total = new JSONObject(json);
            String state = total.getString("state");
            if("success".equalsIgnoreCase(state)){
                JSONObject data = total.getJSONObject("data");
                playUri = data.getString("url");
            }
        }catch (Exception e){e.printStackTrace();}
        return playUri;
    }

    public static String parseHappyUrl(String json){
        String url = "";
        if(!TextUtils.isEmpty(json)){
            try {
                JSONObject total = new JSONObject(json);
                JSONObject result = total.getJSONObject("result");
                // The regex escapes the question mark, so the text is cut at the first literal
                // "?token". For example, "a/b.m3u8?token=x" becomes "a/b.m3u8". A source without
                // "?token" is returned whole.
                url = result.getString("source").split("\\?token")[0];
            }catch (Exception e){e.printStackTrace();}
        }
        return url;
    }

    public static String parse4GTVJson(String json){
        String playUri = "";
        try {
            JSONObject total = new JSONObject(json);
            boolean success = total.getBoolean("Success");
            if(success){
                JSONObject data = total.getJSONObject("Data");
                JSONArray flstURLs = data.getJSONArray("flstURLs");
                // Only the first entry of flstURLs is used. An empty array makes getString throw,
                // which is caught, so the result is "".
                playUri = flstURLs.getString(0);
            }
        }catch (Exception e){e.printStackTrace();}
        return playUri;
    }



}
