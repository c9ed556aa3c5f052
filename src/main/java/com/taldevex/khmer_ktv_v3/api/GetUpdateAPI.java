package com.taldevex.khmer_ktv_v3.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Fetches JSON from the server with Volley; the listener runs on the main thread.
 */
public class GetUpdateAPI {
    private final RequestQueue requestQueue;

    public GetUpdateAPI(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * GETs url. A failed request hands the listener the error's JSON body (an empty object when it
     * has none), which holds no page, so the caller shows its error state.
     */
    public void mRequestJSONObject(String url, final Response.Listener<JSONObject> listener) {
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, null, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JSONObject body = new JSONObject();
                try {
                    if (error.networkResponse != null) {
                        body = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8));
                    }
                } catch (JSONException ignored) {
                }
                listener.onResponse(body);
            }
        }));
    }
}
