/*
 * Builds one POST per instance. The setters store the params, a flag and the dialog choice, and
 * byPost sends a Volley StringRequest through a single queue that every instance shares. Both the
 * success and the error callback dismiss the optional progress dialog first. They then call the
 * listener with the flag given at setup, which lets one listener tell several requests apart. The
 * params map is read when Volley builds the body, not when byPost is called.
 */
package com.obdelio.www.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdelio.www.utils.Token;

import java.util.Map;

public class NetAccess {

    /**
     * Static so that all requests share one queue, which getQueue creates lazily.
     */
    private static RequestQueue queue;
    private final Context context;
    private final RqData rqData = new RqData();
    /**
     * Passed back unchanged to the listener; stays empty when setFlag is never called.
     */
    private String flag = "";
    private boolean showDialog = true;

    public interface NetAccessListener {
        void onAccessComplete(boolean success, String object, VolleyError error, String flag);
    }

    public NetAccess(Context context) {
        this.context = context;
        rqData.method = Request.Method.POST;
    }

    public NetAccess setParams(Map map) {
        rqData.postdata = map;
        return this;
    }

    //带上本地token
    public NetAccess setParams2(Map map) {
        // Writes the token into the caller's own map, so that map must accept puts.
        map.put("token", Token.getToken(context));
        rqData.postdata = map;
        return this;
    }

    public NetAccess setParams3(Map map) {
        rqData.postdata = map;
        return this;
    }

    public NetAccess setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public NetAccess showDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public void byPost(String url, final NetAccessListener listener) {
        rqData.url = url;
        // The dialog needs a live Activity window. With an application context or a finishing
        // activity no dialog is shown and dialog stays null, which dismiss tolerates.
        final ProgressDialog dialog = showDialog && context instanceof Activity && !((Activity) context).isFinishing()
                ? ProgressDialog.show(context, null, "加载中...") : null;
        StringRequest request = new StringRequest(rqData.method, rqData.url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismiss(dialog);
                listener.onAccessComplete(true, response, null, flag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(dialog);
                listener.onAccessComplete(false, null, error, flag);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body, so its keys and values are
                // expected to be strings despite the raw Map type.
                return rqData.postdata;
            }
        };
        getQueue(context).add(request);
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //系统属性 api.server（如 http://127.0.0.1:8080）存在时，所有请求改发到该地址
    private static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            // Using the application context keeps the shared queue from holding on to whichever
            // activity made the first request.
            queue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String url) {
                    String server = System.getProperty("api.server");
                    // The property is read on every request, so setting it later still redirects.
                    // The regex swaps only the scheme and host part and keeps everything from the
                    // first '/', '?' or '#' after the host.
                    return server == null || server.isEmpty() ? url : url.replaceFirst("^https?://[^/?#]+", server);
                }
            }));
        }
        return queue;
    }
}
