/*
 * Keeps each constructor argument in a final field and hands it back from the matching Volley
 * hook. The response is passed on with only its cache headers parsed, so decoding the bytes is
 * left to the success listener.
 */
package api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

// POST request with a caller-supplied body and content type that delivers the raw network response
public class RawRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> successListener;
    private final Response.ErrorListener errorListener;

    /**
     * When null, the base Request headers are used instead.
     */
    private final Map<String, String> headers;
    /**
     * Stored and returned as the same array, so changes the caller makes after construction are
     * what gets sent.
     */
    private final byte[] body;
    private final String contentType;

    public RawRequest(String url, Map<String, String> headers, String contentType, byte[] body,
                      Response.Listener<NetworkResponse> successListener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);

        this.successListener = successListener;
        this.errorListener = errorListener;
        this.headers = headers;
        this.contentType = contentType;
        this.body = body;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Cache metadata comes from the reply headers. The data bytes are not decoded here, so
            // any charset handling belongs to the listener.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // Called without a null check, so successListener must be non-null.
        successListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Calls the stored listener directly instead of the base implementation, so errorListener
        // must be non-null.
        errorListener.onErrorResponse(error);
    }
}
