/*
 * Adapts Volley requests to OkHttp. Each call merges the request headers with the extra headers
 * and sends a GET, or a POST with the request body. The OkHttpClient is copied with the request's
 * own timeout. The reply's status, headers and full body are copied into a Volley HttpResponse
 * inside try-with-resources, which closes the OkHttp response.
 */
package com.garnevan.snail.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The Volley stack the app's request queue runs on: each request goes out as one call of the
 * OkHttpClient, and its whole reply is read before the call is closed.
 */
public class ClientHttpStack extends BaseHttpStack {
    private final OkHttpClient client;

    public ClientHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // A copy is taken so putAll does not change the request's own map; an additional header
        // replaces a request header with the same name.
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces rather than appends, so each name is sent once.
            builder.header(header.getKey(), header.getValue());
        }

        // The app sends GET and POST only
        byte[] body = request.getBody();
        if (request.getMethod() == Request.Method.GET) {
            builder.get();
        } else {
            String contentType = request.getBodyContentType();
            // A null content type sends a body with no media type, and a null body is sent as zero
            // bytes. For example, an empty POST still goes out with Content-Length 0.
            builder.post(RequestBody.create(contentType == null ? null : MediaType.parse(contentType),
                    body == null ? new byte[0] : body));
        }

        // newBuilder shares the client's pool and settings; only the connect and read timeouts
        // change, both to Volley's current timeout for this request.
        OkHttpClient timed = client.newBuilder()
                .connectTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS)
                .readTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS)
                .build();
        try (Response response = timed.newCall(builder.build()).execute()) {
            List<Header> responseHeaders = new ArrayList<>();
            Headers received = response.headers();
            for (int i = 0; i < received.size(); i++) {
                responseHeaders.add(new Header(received.name(i), received.value(i)));
            }
            // bytes() reads the whole body into memory before the response closes, so large
            // downloads are held fully in memory.
            return new HttpResponse(response.code(), responseHeaders, response.body().bytes());
        }
    }
}
