/*
 * Subclass of Volley's JsonRequest that sends a preformatted form-encoded string as a POST body
 * and parses the reply as a single JSON object. The other request classes build that string with
 * buildQueryString and pass both listeners straight through.
 */
package api;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FormPostRequest extends JsonRequest<JSONObject> {
    String body;

    public FormPostRequest(String url, String body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(
                Method.POST,
                url,
                body,
                listener,
                errorListener
        );

        this.body = body;
    }

    /**
     * JsonRequest encodes the body string as UTF-8, and getParamsEncoding also defaults to UTF-8,
     * so this header matches the bytes unless that method is overridden.
     */
    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the reply's Content-Type header and falls back to utf-8 when
            // the header names none.
            String jsonString = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));

            // A reply that is not a JSON object, such as a top-level array, throws JSONException
            // and reaches the error listener as a ParseError.
            return Response.success(
                    new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    // Encodes the params as a form body by taking the query part of a built URI
    public static String buildQueryString(String baseUrl, Map<String, String> params) {
        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        // The scheme, host and path of the base URL are dropped. For example, {order_code=A 1}
        // yields order_code=A%201.
        return uriBuilder.build().getEncodedQuery();
    }
}
