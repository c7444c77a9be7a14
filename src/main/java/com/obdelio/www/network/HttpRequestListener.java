/*
 * Callbacks for a request's outcome: parsed JSON on success, an error text, or unauthorized.
 */
package com.obdelio.www.network;

import android.content.Context;

import org.json.JSONObject;

public interface HttpRequestListener {
    void onSuccess(JSONObject response);
    void onFail(String error);
    void onUnauthorized(Context cxt);
}
