package com.garnevan.snail.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the request classes: a JSON request builder, typed reads of reply fields and
 * the hand-off of a route to a map app.
 */
public class ApiUtils {

    // A request whose reply body is parsed as one JSONObject; an empty body sends none
    public static Request<JSONObject> createJsonRequest(int method, Uri uri, String body,
                                                        Response.Listener<JSONObject> listener,
                                                        Response.ErrorListener errorListener) {
        return new JsonRequest<JSONObject>(method, uri.toString(), body == null || body.isEmpty() ? null : body,
                listener, errorListener) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    return Response.success(new JSONObject(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
    }

    public static String getString(JSONObject json, String key) throws JSONException {
        return json.getString(key);
    }

    public static int getInt(JSONObject json, String key) throws JSONException {
        return json.getInt(key);
    }

    public static double getDouble(JSONObject json, String key) throws JSONException {
        return json.getDouble(key);
    }

    // Missing or null fields (or no object at all) read as "" and 0
    public static String getStringOrEmpty(JSONObject json, String key) {
        return json == null || json.isNull(key) ? "" : json.optString(key, "");
    }

    public static int getIntOrZero(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static double getDoubleOrZero(JSONObject json, String key) {
        return json == null ? 0.0 : json.optDouble(key, 0.0);
    }

    /**
     * Opens a route from (myLat, myLon) to the destination in a map app: AMap's route URI first,
     * else any app that shows a geo: point.
     */
    public static void navigateToMap(Activity activity, double myLat, double myLon,
                                     String destLat, String destLon, String name) {
        Uri route = Uri.parse("androidamap://route").buildUpon()
                .appendQueryParameter("sourceApplication", activity.getPackageName())
                .appendQueryParameter("slat", String.valueOf(myLat))
                .appendQueryParameter("slon", String.valueOf(myLon))
                .appendQueryParameter("sname", "我的位置")
                .appendQueryParameter("dlat", destLat)
                .appendQueryParameter("dlon", destLon)
                .appendQueryParameter("dname", name)
                .appendQueryParameter("dev", "0")
                .appendQueryParameter("t", "0")
                .build();
        Uri point = Uri.parse("geo:" + destLat + "," + destLon
                + "?q=" + destLat + "," + destLon + "(" + Uri.encode(name) + ")");
        for (Uri uri : new Uri[]{route, point}) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            } catch (ActivityNotFoundException e) {
                // try the next kind of map app
            }
        }
        Toast.makeText(activity, "未安装地图应用", Toast.LENGTH_SHORT).show();
    }
}
